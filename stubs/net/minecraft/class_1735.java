// Stand-in for Minecraft's Slot (intermediary class_1735): only the members this mod calls; not the game.
package net.minecraft;

/** One slot of a menu, showing slot {@code slot} of a container. */
public class class_1735 {
    private final int slot;
    /** container */
    public final class_1263 field_7871;
    /** index: this slot's place in its menu's slot list, set when the menu adds it. */
    public int field_7874;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    public class_1735(class_1263 container, int slot, int x, int y) {
        this.field_7871 = container;
        this.slot = slot;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getItem */
    public class_1799 method_7677() {
        return field_7871.method_5438(slot);
    }

    /** hasItem */
    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    /** set */
    public void method_7673(class_1799 stack) {
        field_7871.method_5447(slot, stack);
        method_7668();
    }

    /** setByPlayer */
    public void method_48931(class_1799 stack) {
        method_7673(stack);
    }

    /** remove: splits up to {@code amount} off this slot's stack. */
    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(slot, amount);
    }

    /** setChanged */
    public void method_7668() {
        field_7871.method_5431();
    }

    /** mayPlace */
    public boolean method_7680(class_1799 stack) {
        return true;
    }

    /** mayPickup */
    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** onTake */
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** getMaxStackSize */
    public int method_7675() {
        return field_7871.method_5444();
    }

    /** getMaxStackSize for this stack */
    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    /** isActive */
    public boolean method_7682() {
        return true;
    }
}
