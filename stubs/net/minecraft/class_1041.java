// Stand-in for Minecraft's Window (intermediary class_1041): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** The game window: a handle, a GUI-scaled size and the keys held down in it. */
public class class_1041 {
    private final long handle;
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    private final Set<Integer> heldKeys = new HashSet<>();

    public class_1041(long handle, int guiScaledWidth, int guiScaledHeight) {
        this.handle = handle;
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4486() {
        return guiScaledWidth;
    }

    public int method_4502() {
        return guiScaledHeight;
    }

    // ---- host part: the keyboard state GLFW would hold ----

    public boolean isKeyHeld(int key) {
        return heldKeys.contains(key);
    }

    public void setKeyHeld(int key, boolean held) {
        if (held) {
            heldKeys.add(key);
        } else {
            heldKeys.remove(key);
        }
    }

    public void releaseAll() {
        heldKeys.clear();
    }

    /** GLFW modifier bits of the held keys: shift 1, control 2, alt 4, super 8. */
    public int modifiers() {
        int mods = 0;
        if (isKeyHeld(340) || isKeyHeld(344)) mods |= 1;
        if (isKeyHeld(341) || isKeyHeld(345)) mods |= 2;
        if (isKeyHeld(342) || isKeyHeld(346)) mods |= 4;
        if (isKeyHeld(343) || isKeyHeld(347)) mods |= 8;
        return mods;
    }
}
