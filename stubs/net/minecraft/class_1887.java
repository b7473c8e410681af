// Stand-in for Minecraft's Enchantment (intermediary class_1887): only the members this mod calls; not the game.
package net.minecraft;

/** An enchantment, here only its highest level. */
public class class_1887 {
    private final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /** getMaxLevel */
    public int method_8183() {
        return maxLevel;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41176.method_10221(this));
    }
}
