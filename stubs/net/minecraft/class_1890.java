// Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Reading and choosing enchantments. */
public class class_1890 {

    /** getItemEnchantmentLevel: the level of an enchantment in the stack's "Enchantments" list, 0 if absent */
    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960() || stack.method_7969() == null) {
            return 0;
        }
        String id = class_7923.field_41176.method_10221(enchantment).toString();
        class_2499 list = stack.method_7969().method_10554("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            if (entry.method_10558("id").equals(id)) {
                return Math.max(0, Math.min(255, entry.method_10550("lvl")));
            }
        }
        return 0;
    }

    /** getMobLooting: the looting level of the entity's main-hand item */
    public static int method_8226(class_1309 entity) {
        return method_8225(class_1893.field_9110, entity.method_6047());
    }

    /**
     * selectEnchantment: for an enchanting power {@code level}, one to three different registered enchantments, each
     * at a level that grows with the power (a power of 30 or more gives the highest level). None for a power below 1.
     */
    public static List<class_1889> method_8230(class_5819 random, class_1799 stack, int level, boolean allowTreasure) {
        List<class_1889> chosen = new ArrayList<>();
        List<class_1887> candidates = new ArrayList<>(class_7923.field_41176.method_10220().toList());
        if (level < 1 || candidates.isEmpty()) {
            return chosen;
        }
        int count = 1 + (level >= 15 ? random.method_43048(2) : 0) + (level >= 30 ? random.method_43048(2) : 0);
        while (chosen.size() < count && !candidates.isEmpty()) {
            class_1887 enchantment = candidates.remove(random.method_43048(candidates.size()));
            int max = enchantment.method_8183();
            int enchantmentLevel = Math.max(1, Math.min(max, (int) Math.ceil(max * Math.min(level, 30) / 30.0)));
            chosen.add(new class_1889(enchantment, enchantmentLevel));
        }
        return chosen;
    }
}
