// Stand-in for Minecraft's RecipeManager (intermediary class_1863): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The recipes of a server. Recipes are data-pack content, which the stand-in does not load: it holds none. */
public class class_1863 {
    private final List<class_1860<?>> recipes = new ArrayList<>();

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
}
