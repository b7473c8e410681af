// Stand-in for Minecraft's RecipeType (intermediary class_3956): only the members this mod calls; not the game.
package net.minecraft;

/** A kind of recipe. */
public interface class_3956<T extends class_1860<?>> {
    /** SMELTING */
    class_3956<class_1860<class_1263>> field_17546 = new class_3956<>() {
        @Override
        public String toString() {
            return "smelting";
        }
    };
}
