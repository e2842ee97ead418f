// Stand-in for Blaze3D's InputConstants: key kinds (Type) and which keys are held (set by the launcher's key actions).
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {}

    /** Whether the key (a GLFW key code) is held down in the given window. */
    public static boolean isKeyDown(long window, int key) { return HELD.contains(key); }

    /** Marks a key held or released (the launcher's input). */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key); else HELD.remove(key);
    }

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
