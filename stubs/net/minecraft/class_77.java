// Stand-in for Minecraft's LootItem (intermediary class_77): only the members this mod calls; not the game.
package net.minecraft;

/** A loot entry giving one of an item. */
public class class_77 {
    private final class_1792 item;

    private class_77(class_1792 item) {
        this.item = item;
    }

    /** lootTableItem */
    public static class_77 method_411(class_1935 item) {
        return new class_77(item.method_8389());
    }

    /** The stack this entry gives. */
    class_1799 createItemStack() {
        return new class_1799(item);
    }
}
