// Stand-in for Minecraft's Containers (intermediary class_1264): only the members this mod calls; not the game.
package net.minecraft;

/** Dropping a container's contents into the level. */
public class class_1264 {

    /** dropContents: each non-empty slot falls out as an item entity at the block */
    public static void method_5451(class_1937 level, class_2338 pos, class_1263 container) {
        for (int slot = 0; slot < container.method_5439(); slot++) {
            method_5449(level, pos.method_10263(), pos.method_10264(), pos.method_10260(), container.method_5438(slot));
        }
    }

    /** dropItemStack: the stack falls out as an item entity near the place */
    public static void method_5449(class_1937 level, double x, double y, double z, class_1799 stack) {
        if (level.field_9236 || stack.method_7960()) {
            return;
        }
        class_1542 item = new class_1542(level, x + 0.5, y + 0.5, z + 0.5, stack.method_7972());
        item.method_6988();
        level.method_8649(item);
        stack.method_7939(0);
    }
}
