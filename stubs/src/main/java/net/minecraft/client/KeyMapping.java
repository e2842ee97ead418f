// Stand-in for Minecraft's KeyMapping: a named key with its press count and held state; the launcher's `key NAME` presses it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final String category;
    private final int keyCode;
    private final IKeyConflictContext context;
    private boolean isDown;
    private int clickCount;
    private boolean registered;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.keyCode = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKeyCode() { return keyCode; }
    public IKeyConflictContext getKeyConflictContext() { return context; }
    public boolean matches(int keyCode) { return keyCode == this.keyCode; }

    public boolean isDown() { return isDown && context.isActive(); }
    public void setDown(boolean down) { isDown = down; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** One press of the key (as a key-down event would give). */
    public void press() { clickCount++; }

    public void setRegistered() { registered = true; }
    public boolean isRegistered() { return registered; }

    /** All mappings created so far, by name. */
    public static Collection<KeyMapping> all() { return Collections.unmodifiableCollection(ALL.values()); }

    /** Finds a mapping by its full name ("key.goetia.open_abilities"), or by its last part ("open_abilities"). */
    public static KeyMapping byName(String name) {
        KeyMapping exact = ALL.get(name);
        if (exact != null) return exact;
        for (KeyMapping key : ALL.values()) if (key.name.endsWith("." + name)) return key;
        return null;
    }

    /** Presses the mapping bound to this key code, as the game does on a key event. */
    public static void click(int keyCode) {
        for (KeyMapping key : ALL.values()) if (key.keyCode == keyCode) key.press();
    }

    public static void set(int keyCode, boolean down) {
        for (KeyMapping key : ALL.values()) if (key.keyCode == keyCode) key.setDown(down);
    }

    public static void releaseAll() { for (KeyMapping key : ALL.values()) key.setDown(false); }

    @Override public int compareTo(KeyMapping other) { return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category); }
    @Override public String toString() { return name; }
}
