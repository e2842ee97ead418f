/*
 * Three shapes a door block can take, each written as its lowercase id in block state data.
 */
package br.com.valmetor.goetia;

import net.minecraft.util.StringRepresentable;

public enum MagicalDoorPart implements StringRepresentable {
    SINGLE("single"),
    LEFT("left"),
    RIGHT("right");

    private final String id;

    MagicalDoorPart(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
