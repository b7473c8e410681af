// Stand-in for Minecraft's LootDataManager (intermediary class_60): only the members this mod calls; not the game.
package net.minecraft;

import dev.architectury.event.events.common.LootEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The loot tables of a server. Vanilla table files are not available here, so each vanilla table starts with no pools:
 * one for each entity type ({@code minecraft:entities/<type>}) and the chest tables of {@link class_39}. When loaded,
 * each is handed once to LootEvent.MODIFY_LOOT_TABLE (as built-in), whose listeners may add pools.
 */
public class class_60 {
    private final Map<class_2960, class_52> tables = new LinkedHashMap<>();

    /** Host: loads the tables, as a server does when it starts. */
    public void load() {
        tables.clear();
        for (class_1299<?> type : class_7923.field_41177) {
            if (class_7923.field_41177.method_10221(type).method_12836().equals("minecraft")) {
                tables.putIfAbsent(type.method_16351(), new class_52());
            }
        }
        for (class_2960 id : class_39.chestTables()) {
            tables.putIfAbsent(id, new class_52());
        }
        for (Map.Entry<class_2960, class_52> entry : tables.entrySet()) {
            class_52 table = entry.getValue();
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(this, entry.getKey(), pool -> table.addPool(pool.method_355()), true);
        }
    }

    /** The table of this id, or the empty table. */
    public class_52 getLootTable(class_2960 id) {
        return tables.getOrDefault(id, class_52.field_50);
    }
}
