// Stand-in for Minecraft's LootTable (intermediary class_52): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A loot table: its pools, each rolled in turn. The stand-in's tables hold the pools mods add to them. */
public class class_52 {
    /** EMPTY */
    public static final class_52 field_50 = new class_52();

    private final List<class_55> pools = new ArrayList<>();

    /** Adds a pool (as LootEvent.MODIFY_LOOT_TABLE listeners do). */
    public void addPool(class_55 pool) {
        if (this == field_50) {
            throw new UnsupportedOperationException("The empty loot table takes no pools");
        }
        pools.add(pool);
    }

    /** getRandomItems(params, seed, output): a seed of 0 uses the level's random */
    public void method_51880(class_8567 params, long seed, Consumer<class_1799> output) {
        class_5819 random = seed == 0L ? params.method_51863().method_8409() : class_5819.method_43049(seed);
        for (class_55 pool : pools) {
            pool.method_341(output, random);
        }
    }

    /** getRandomItems(params) */
    public List<class_1799> method_51878(class_8567 params) {
        List<class_1799> items = new ArrayList<>();
        method_51880(params, 0L, items::add);
        return items;
    }

    /** fill: rolls the table into random empty slots of the container (what finds no empty slot is lost) */
    public void method_329(class_1263 container, class_8567 params, long seed) {
        class_5819 random = seed == 0L ? params.method_51863().method_8409() : class_5819.method_43049(seed);
        List<class_1799> items = new ArrayList<>();
        method_51880(params, random.method_43055(), items::add);
        List<Integer> emptySlots = new ArrayList<>();
        for (int slot = 0; slot < container.method_5439(); slot++) {
            if (container.method_5438(slot).method_7960()) {
                emptySlots.add(slot);
            }
        }
        for (class_1799 stack : items) {
            if (emptySlots.isEmpty()) {
                return;
            }
            container.method_5447(emptySlots.remove(random.method_43048(emptySlots.size())), stack);
        }
    }
}
