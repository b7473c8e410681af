// Stand-in for Minecraft's ContainerLevelAccess (intermediary class_3914): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.BiFunction;

/** Where a menu's block stands: a level and a position. */
public interface class_3914 {

    /** evaluate: the function applied to the level and position. */
    <T> T method_17396(BiFunction<class_1937, class_2338, T> function, T defaultValue);

    /** create */
    static class_3914 method_17392(class_1937 level, class_2338 pos) {
        return new class_3914() {
            @Override
            public <T> T method_17396(BiFunction<class_1937, class_2338, T> function, T defaultValue) {
                return function.apply(level, pos);
            }
        };
    }
}
