// Stand-in for Minecraft's RecipeManager (intermediary class_1863): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The recipes of a server. Recipes are data-pack content, which the stand-in does not load: it holds the game's
 * smelting recipes for the raw metals that blocks drop here (raw iron, raw gold).
 */
public class class_1863 {
    private final List<class_1860<?>> recipes = new ArrayList<>(List.of(
            new Smelting(class_1802.field_33400, class_1802.field_8620),
            new Smelting(class_1802.field_33402, class_1802.field_8695)));

    /** getRecipeFor: the first recipe of that type matching the container */
    @SuppressWarnings("unchecked")
    public <C extends class_1263, T extends class_1860<C>> Optional<T> method_8132(class_3956<T> type, C container, class_1937 level) {
        for (class_1860<?> recipe : recipes) {
            if (recipe.method_17716() == type && ((T) recipe).method_8115(container, level)) {
                return Optional.of((T) recipe);
            }
        }
        return Optional.empty();
    }

    /** A smelting recipe: one item in the first slot cooks into another. */
    private record Smelting(class_1792 input, class_1792 result) implements class_1860<class_1263> {
        @Override
        public boolean method_8115(class_1263 container, class_1937 level) {
            return container.method_5438(0).method_31574(input);
        }

        @Override
        public class_1799 method_8110(class_5455 registryAccess) {
            return new class_1799(result);
        }

        @Override
        public class_3956<?> method_17716() {
            return class_3956.field_17546;
        }
    }
}
