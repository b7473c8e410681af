// Stand-in for Minecraft's Ingredient (intermediary class_1856): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/** The items accepted for a recipe slot or a repair. */
public class class_1856 implements Predicate<class_1799> {
    private final List<class_1792> items;

    private class_1856(List<class_1792> items) {
        this.items = items;
    }

    /** of(items) */
    public static class_1856 method_8091(class_1935... items) {
        return new class_1856(java.util.Arrays.stream(items).map(class_1935::method_8389).toList());
    }

    /** test: whether the stack is one of the items */
    @Override
    public boolean test(class_1799 stack) {
        return stack != null && items.contains(stack.method_7909());
    }
}
