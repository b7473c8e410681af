// Stand-in for Minecraft's EnchantmentInstance (intermediary class_1889): only the members this mod calls; not the game.
package net.minecraft;

/** An enchantment at a level. */
public class class_1889 {
    /** enchantment */
    public final class_1887 field_9093;
    /** level */
    public final int field_9094;

    public class_1889(class_1887 enchantment, int level) {
        this.field_9093 = enchantment;
        this.field_9094 = level;
    }
}
