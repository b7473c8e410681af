// Stand-in for Minecraft's SimpleSoundInstance (intermediary class_1109): only the members this mod calls; not the game.
package net.minecraft;

/** A sound to play: which one and at what pitch. */
public class class_1109 {
    private final class_3414 sound;
    private final float pitch;

    private class_1109(class_3414 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** A user-interface sound (button click, tooltip change). */
    public static class_1109 method_47978(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    /** A user-interface sound (page turn). */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    // ---- host part ----

    public class_3414 sound() {
        return sound;
    }

    public float pitch() {
        return pitch;
    }
}
