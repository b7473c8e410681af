// Stand-in for Minecraft's ChestBlockEntity (intermediary class_2595): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A chest: 27 slots. A loot table set on it ({@link #method_11285}) is rolled into the slots the first time the
 * contents are used, as in Minecraft.
 */
public class class_2595 extends class_2586 implements class_1263 {
    private final class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);
    private class_2960 lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) {
        super(class_2591.field_11914, pos, state);
    }

    /** setLootTable */
    public void method_11285(class_2960 lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    /** unpackLootTable: rolls the pending loot table into the slots */
    public void method_11289(class_1657 player) {
        if (lootTable == null || field_11863 == null || field_11863.method_8503() == null) {
            return;
        }
        class_52 table = field_11863.method_8503().method_3857().getLootTable(lootTable);
        lootTable = null;
        class_8567 params = new class_8567.class_8568((class_3218) field_11863)
                .method_51874(class_181.field_24424, class_243.method_24953(field_11867))
                .method_51877(class_181.field_1226, player)
                .method_51875(class_173.field_1179);
        table.method_329(this, params, lootTableSeed);
    }

    @Override
    public int method_5439() {
        return items.size();
    }

    @Override
    public boolean method_5442() {
        method_11289(null);
        return items.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        method_11289(null);
        return items.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        method_11289(null);
        class_1799 taken = class_1262.method_5430(items, slot, amount);
        if (!taken.method_7960()) {
            method_5431();
        }
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        method_11289(null);
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        method_11289(null);
        items.set(slot, stack);
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Unlike Minecraft, whose check also fails once the level no longer holds this block
        // entity at its position, this stub only compares the player's squared distance to the
        // block's centre against 64 (8 blocks).
        class_243 centre = class_243.method_24953(field_11867);
        return player.method_5649(centre.field_1352, centre.field_1351, centre.field_1350) <= 64.0;
    }

    @Override
    public void method_5448() {
        method_11289(null);
        items.clear();
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        items.clear();
        if (tag.method_10573("LootTable", 8)) {
            lootTable = new class_2960(tag.method_10558("LootTable"));
            lootTableSeed = tag.method_10537("LootTableSeed");
        } else {
            class_1262.method_5429(tag, items);
        }
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (lootTable != null) {
            tag.method_10582("LootTable", lootTable.toString());
            tag.method_10544("LootTableSeed", lootTableSeed);
        } else {
            class_1262.method_5426(tag, items);
        }
    }
}
