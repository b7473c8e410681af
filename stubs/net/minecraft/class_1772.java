// Stand-in for Minecraft's EnchantedBookItem (intermediary class_1772): only the members this mod calls; not the game.
package net.minecraft;

/** An enchanted book: its enchantments are stored in the tag's "StoredEnchantments" list ({id, lvl}). */
public class class_1772 extends class_1792 {

    public class_1772(class_1792.class_1793 properties) {
        super(properties);
    }

    /** getEnchantments: the stored list (a new empty list when there is none) */
    public static class_2499 method_7806(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        return tag != null ? tag.method_10554("StoredEnchantments", 10) : new class_2499();
    }

    /** addEnchantment: stores the enchantment, or raises the level of the one already stored */
    public static void method_7807(class_1799 stack, class_1889 instance) {
        class_2499 list = method_7806(stack);
        String id = class_7923.field_41176.method_10221(instance.field_9093).toString();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            if (entry.method_10558("id").equals(id)) {
                if (entry.method_10550("lvl") < instance.field_9094) {
                    entry.method_10569("lvl", instance.field_9094);
                }
                return;
            }
        }
        class_2487 entry = new class_2487();
        entry.method_10582("id", id);
        entry.method_10569("lvl", instance.field_9094);
        list.add(entry);
        stack.method_7948().method_10566("StoredEnchantments", list);
    }
}
