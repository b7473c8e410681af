/*
 * Exercises PuyuAPI and MonsterLevelApi on live host objects, as another mod would call them. The
 * player test builds gear through the real enhancement path: enhance holds the gear in the main
 * hand and right-clicks once per level, with a fresh god stone in the off hand each time. It then
 * checks the per-slot sums, the total and the null answers. The mob test spawns a zombie, reads
 * its level and rarity tags back through tag, and compares them with the API. A dropped item
 * entity shows the defaults and how tags added by hand are read.
 */
package com.example.template.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.monster.MonsterRarity;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** The APIs called as another mod calls them, on players, items and mobs of the host. */
class ApiTest extends StartedMod {

    @Test
    void puyuApiSumsTheEnhancementAndGrowthOfAPlayersGear() {
        class_3222 p = join("geared");
        // The chestplate is enhanced once while held and then set in the chest slot. The later
        // enhance calls replace the main hand, so it counts only as armor.
        p.method_5673(class_1304.field_6174, enhance(p, stack(class_1802.field_8523), 1));
        class_1799 spare = enhance(p, stack(class_1802.field_8802), 2);
        // The level 2 spare goes into inventory slot 10. Only this spare is counted by the
        // inventory sum of 2, because the last sword stays in the main hand.
        p.method_31548().method_5447(10, spare);
        class_1799 dirt = stack(class_1802.field_8831);
        // The dirt is tagged level 5. getEnhancementLevel reads the tag, but the dirt is not
        // equipment and adds nothing to the player sums.
        dirt.method_7948().method_10569("EmeraldUpgradeLevel", 5);
        p.method_31548().method_5447(11, dirt);
        enhance(p, stack(class_1802.field_8802), 1);

        assertEquals(1, PuyuAPI.getMainhandEnhancementLevel(p));
        assertEquals(0, PuyuAPI.getOffhandEnhancementLevel(p));
        assertEquals(1, PuyuAPI.getArmorEnhancementLevel(p));
        assertEquals(2, PuyuAPI.getInventoryEnhancementLevel(p), "the held sword and the dirt are not counted");
        // 4 = main hand 1 + off hand 0 + armor 1 + inventory 2.
        assertEquals(4, PuyuAPI.getTotalEnhancementLevel(p));
        assertEquals(5, PuyuAPI.getEnhancementLevel(dirt));
        assertFalse(PuyuAPI.isEquipment(dirt));
        assertEquals(3, PuyuAPI.getTotalGrowthLevel(p), "sword, chestplate and the spare sword at level 1");
        assertEquals(0, PuyuAPI.getTotalEnhancementLevel(null));
        assertEquals(0, PuyuAPI.getGrowthLevel(null));
    }

    @Test
    void monsterLevelApiAnswersForLevelledMobsAndTaggedEntities() {
        MonsterLevelApi api = MonsterLevelApi.getInstance();
        class_3218 level = server.method_30002();
        class_1642 zombie = class_1299.field_6051.method_5883(level);
        // The tags are read only after the zombie is added to the level. tag throws if either tag
        // is absent.
        zombie.method_5808(9000, 64, -9000, 0, 0);
        level.method_8649(zombie);
        try {
            // The rarity is not fixed in advance, so the expected values come from the zombie's
            // own tags rather than constants.
            MonsterRarity rarity = MonsterRarity.valueOf(tag(zombie, "TemplateMod_Rarity:"));
            assertEquals(Integer.parseInt(tag(zombie, "TemplateMod_Level:")), api.getEntityLevel(zombie));
            assertEquals(rarity.name(), api.getEntityRarityName(zombie));
            assertEquals(rarity.getTier(), api.getEntityRarityTier(zombie));
            assertEquals(rarity.getName(), api.getEntityRarityDisplayName(zombie));
        } finally {
            // Discarded in finally, so the zombie is removed even when an assertion fails.
            zombie.method_31472();
        }

        // The item entity is never added to the level and has no tags, so the API gives its
        // defaults: level 1, COMMON, tier 0.
        class_1542 item = new class_1542(level, 9000, 64, -9000, stack(class_1802.field_8831));
        assertEquals(1, api.getEntityLevel(item));
        assertEquals("COMMON", api.getEntityRarityName(item));
        assertEquals(0, api.getEntityRarityTier(item));
        assertEquals("普通", api.getEntityRarityDisplayName(item));
        // The unparseable "twelve" is added first, yet the expected level is 12. The lower-case
        // "epic" is still expected to read as EPIC.
        item.method_5780("TemplateMod_Level:twelve");
        item.method_5780("TemplateMod_Level:12");
        item.method_5780("TemplateMod_Rarity:epic");
        assertEquals(12, api.getEntityLevel(item));
        assertEquals("EPIC", api.getEntityRarityName(item));
        assertEquals(MonsterRarity.EPIC.getTier(), api.getEntityRarityTier(item));
        assertEquals("罕见", api.getEntityRarityDisplayName(item));
    }

    /** The gear is enhanced in the main hand with god stones in the off hand, one right click each. */
    private static class_1799 enhance(class_3222 p, class_1799 gear, int times) {
        hold(p, class_1268.field_5808, gear);
        for (int i = 0; i < times; i++) {
            // A new stone is put in the off hand before every click.
            hold(p, class_1268.field_5810, stack(ModItems.GOD_REINFORCEMENT_STONE.get()));
            ticks(5);
            p.useItem(class_1268.field_5808);
        }
        return gear;
    }

    private static String tag(class_1297 entity, String prefix) {
        // Returns the text after the prefix of the first matching tag, e.g. "TemplateMod_Level:7"
        // gives "7". orElseThrow fails the test when no tag matches.
        return entity.method_5752().stream().filter(t -> t.startsWith(prefix)).findFirst().orElseThrow().substring(prefix.length());
    }
}
