// Stand-in for Minecraft's IntegerProperty: a block-state property over an integer range.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final int min, max;
    /**
     * Minecraft throws when min is below 0 or max is not above min; no check here.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class, range(min, max)); this.min = min; this.max = max;
    }
    private static List<Integer> range(int min, int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        return list;
    }
    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    public int getMin() { return min; }
    public int getMax() { return max; }
    @Override public String getName(Integer value) { return value.toString(); }
}
