// Stand-in for Architectury API's LootEvent: loot tables handed to listeners as they load, to add pools; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_2960;
import net.minecraft.class_55;

public interface LootEvent {
    Event<ModifyLootTable> MODIFY_LOOT_TABLE = EventFactory.of(ModifyLootTable.class);

    interface ModifyLootTable {
        /** lootTables: the host's table manager, unused by this mod. */
        void modifyLootTable(Object lootTables, class_2960 id, LootTableModificationContext context, boolean builtin);
    }

    interface LootTableModificationContext {
        void addPool(class_55.class_56 pool);
    }
}
