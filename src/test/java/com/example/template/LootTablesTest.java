package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import org.junit.jupiter.api.Test;

/** The pools the mod adds to vanilla loot tables when they load (LootEvent.MODIFY_LOOT_TABLE). */
class LootTablesTest extends StartedMod {

    /** Kills that many mobs of the type (of plain rarity, killed by no player) at x, then counts the item dropped. */
    private static int killAndCount(class_1299<?> type, double x, int kills, class_1792 item) {
        class_3218 level = server.method_30002();
        for (int i = 0; i < kills; i++) {
            class_1297 mob = type.method_5883(level);
            mob.method_5808(x, 64.0, -5000.0, 0.0F, 0.0F);
            mob.method_5780("TemplateMod_Rarity:COMMON");
            level.method_8649(mob);
            mob.method_5768();
        }
        ticks(1);
        int count = 0;
        for (class_1542 drop : level.method_18467(class_1542.class, new class_238(x - 2, 62, -5002, x + 2, 67, -4998))) {
            if (drop.method_6983().method_31574(item)) {
                count += drop.method_6983().method_7947();
            }
        }
        return count;
    }

    @Test
    void witherSkeletonsDropRefiningStonesAQuarterOfTheTimeAndZombiesNone() {
        class_1792 refining = ModItems.REFINING_STONE.get();
        // one chance in four per kill: 100 kills give 25 on average, never none in practice (0.75^100)
        int stones = killAndCount(class_1299.field_6076, -5000.0, 100, refining);
        assertTrue(stones >= 5 && stones <= 50, "refining stones from 100 wither skeletons: " + stones);
        assertEquals(0, killAndCount(class_1299.field_6051, -5010.0, 100, refining));
    }

    @Test
    void creepersDropUpgradeStonesOnceInFiftyKills() {
        // 2% a kill: 1000 kills give 20 on average
        int stones = killAndCount(class_1299.field_6046, -5020.0, 1000, ModItems.WEAPON_UPGRADE_STONE.get());
        assertTrue(stones >= 5 && stones <= 45, "upgrade stones from 1000 creepers: " + stones);
    }
}
