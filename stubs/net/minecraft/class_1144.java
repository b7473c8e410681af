// Stand-in for Minecraft's SoundManager (intermediary class_1144): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing; keeps the sounds it was asked to play, in order. */
public class class_1144 {
    private final List<class_1109> played = new ArrayList<>();

    public void method_4873(class_1109 sound) {
        played.add(sound);
    }

    /** The sounds played so far (host part). */
    public List<class_1109> played() {
        return played;
    }
}
