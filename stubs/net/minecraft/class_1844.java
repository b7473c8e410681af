// Stand-in for Minecraft's PotionUtils (intermediary class_1844): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Potion effects kept on an item stack's tag under CustomPotionEffects (and CustomPotionColor). */
public class class_1844 {

    /** getMobEffects: the stack's CustomPotionEffects, in order. */
    public static List<class_1293> method_8067(class_1799 stack) {
        List<class_1293> effects = new ArrayList<>();
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10573("CustomPotionEffects", 9)) {
            class_2499 list = tag.method_10554("CustomPotionEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                class_1293 effect = class_1293.method_5583(list.method_10602(i));
                if (effect != null) {
                    effects.add(effect);
                }
            }
        }
        return effects;
    }

    /** getColor: CustomPotionColor when set, else the average colour of the effects (a default without any). */
    public static int method_8064(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10573("CustomPotionColor", 99)) {
            return tag.method_10550("CustomPotionColor");
        }
        List<class_1293> effects = method_8067(stack);
        if (effects.isEmpty()) {
            return 16253176;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        for (class_1293 effect : effects) {
            int color = effect.method_5579().method_5556();
            r += (color >> 16) & 255;
            g += (color >> 8) & 255;
            b += color & 255;
        }
        int n = effects.size();
        return (r / n) << 16 | (g / n) << 8 | b / n;
    }

    /** setCustomEffects: replaces the stack's CustomPotionEffects with these; an empty list changes nothing. */
    public static class_1799 method_8056(class_1799 stack, Collection<class_1293> effects) {
        if (effects.isEmpty()) {
            return stack;
        }
        class_2499 list = new class_2499();
        for (class_1293 effect : effects) {
            list.add(effect.method_5582(new class_2487()));
        }
        stack.method_7948().method_10566("CustomPotionEffects", list);
        return stack;
    }
}
