/*
 * Exercises the mod's monster leveling on a running server: each test sets ModConfig entries,
 * spawns mobs through spawn(), and checks the rarity and level tags, stats, names, gear, drops,
 * boss bars and targeting that follow. configure() writes each entry both to the shared static
 * CUSTOM_MOB_SPAWNS map and to this instance's configured map, so the @AfterEach hook removes
 * exactly the keys the test added. Spawned mobs go into a static list and are handed back after
 * every test. Tests that change other static ModConfig fields save them first and restore them in
 * finally blocks, because the config is global and would otherwise carry into later tests.
 */
package com.example.template.monster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MonsterTest extends StartedMod {
    /** Health bonus of each rarity (COMMON..MYTHIC) and per level, as multiply-total factors. */
    private static final double[] HP_BONUS = {0, 0.5, 1.0, 4.0, 8.0, 16.0};
    /**
     * Indexed by MonsterRarity ordinal, like HP_BONUS. Expected max health is 20 x (1 + bonus +
     * perLevel x level), so EPIC (index 3) at level 50 gives 20 x (1 + 4 + 0.08 x 50) = 180.
     */
    private static final double[] HP_PER_LEVEL = {0.01, 0.02, 0.04, 0.08, 0.16, 0.50};

    /**
     * Static so it keeps growing across test instances. Each spawn moves it 500 blocks, so the
     * 4-block drop search around one mob never reaches another mob's loot.
     */
    private static double nextX = 20000;
    /**
     * A new map for each test instance; only its keys are removed from the global map afterwards.
     */
    private final Map<String, ModConfig.CustomMobConfig> configured = new HashMap<>();

    private static final List<class_1308> spawned = new java.util.ArrayList<>();

    @AfterEach
    void forgetConfiguredAndSpawnedMobs() {
        // Without this removal a later test that expects a random roll, such as the unconfigured
        // zombie test, would still get this test's fixed rarity and level.
        configured.keySet().forEach(ModConfig.CUSTOM_MOB_SPAWNS::remove);
        // Every mob spawned in the test is passed to method_31472, and the list is then emptied so
        // the next test starts with none recorded.
        spawned.forEach(net.minecraft.class_1297::method_31472);
        spawned.clear();
    }

    /**
     * Setting min and max to the same value turns the rarity and level rolls into fixed results,
     * which is what lets tests assert exact numbers.
     */
    private void configure(String mobId, String rarity, int level, boolean equip) {
        ModConfig.CustomMobConfig cfg = new ModConfig.CustomMobConfig();
        cfg.minRarity = cfg.maxRarity = rarity;
        cfg.minLevel = cfg.maxLevel = level;
        cfg.canEquip = equip;
        configured.put(mobId, cfg);
        // The same object goes into both maps, so later edits through configured.get(...) (drops,
        // upgrade caps) reach the spawn logic.
        ModConfig.CUSTOM_MOB_SPAWNS.put(mobId, cfg);
    }

    private static class_3218 overworld() {
        return server.method_30002();
    }

    private static class_3218 dungeon() {
        // The dungeon level is looked up by the mod's key; boss and dungeon tests depend on it
        // being loaded on the test server.
        return server.method_3847(CommonClass.DUNGEON_LEVEL_KEY);
    }

    /** Spawns the mob in a place of its own, with the given tags set before it is added. */
    private static <T extends class_1308> T spawn(class_1299<T> type, class_3218 level, String... tags) {
        T mob = type.method_5883(level);
        // Each mob gets a fresh x, 500 past the previous one, at height 100.
        mob.method_5808(nextX += 500, 100, 0, 0, 0);
        for (String tag : tags) {
            // Tags are added before method_8649 adds the mob to the level, so handling done at
            // spawn time already sees them.
            mob.method_5780(tag);
        }
        level.method_8649(mob);
        spawned.add(mob);
        return mob;
    }

    /** A player strong enough to kill with one hit. */
    private static class_3222 killer() {
        class_3222 player = join("killer");
        // Raises the base of the attribute the zombie's damage is checked against to 1.0E7, so one
        // hit kills any mob spawned here.
        player.method_5996(class_5134.field_23721).method_6192(1.0E7);
        return player;
    }

    private static List<class_1799> dropsAround(class_1308 mob) {
        // Takes every item entity in the mob's bounding box grown by 4 blocks on each side (the
        // filter accepts all) and maps each to its stack.
        return mob.method_37908().method_8390(class_1542.class, mob.method_5829().method_1014(4.0), e -> true)
                .stream().map(class_1542::method_6983).toList();
    }

    private static int count(List<class_1799> drops, class_1792 item) {
        // Adds up stack counts of the matching item, so loot split over several entities is
        // counted in full; gives 0 when nothing matches.
        return drops.stream().filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
    }

    private static String tagValue(class_1308 mob, String prefix) {
        // Returns the text after the prefix of the first matching tag, or null when the mob has no
        // such tag, which tests read as "not leveled".
        return mob.method_5752().stream().filter(t -> t.startsWith(prefix)).map(t -> t.substring(prefix.length()))
                .findFirst().orElse(null);
    }

    @Test
    void aConfiguredMobSpawnsWithItsLevelRarityStatsGearAndName() {
        // canEquip is true here, which is why at least one gear piece is required below.
        configure("minecraft:zombie", "EPIC", 50, true);
        configured.get("minecraft:zombie").weaponMaxUpgrade = 3;
        configured.get("minecraft:zombie").armorMaxUpgrade = 2;
        class_1308 zombie = spawn(class_1299.field_6051, overworld());

        assertEquals("EPIC", tagValue(zombie, "TemplateMod_Rarity:"));
        assertEquals("50", tagValue(zombie, "TemplateMod_Level:"));
        // EPIC: health x(1 + 4 + 0.08 x 50), damage x(1 + 2 + 0.04 x 50), speed x1.2
        assertEquals(20.0 * 9.0, zombie.method_6063(), 1e-3);
        // Current health equal to max health shows the spawn filled the raised maximum rather than
        // leaving vanilla health.
        assertEquals(zombie.method_6063(), zombie.method_6032(), 1e-3);
        assertEquals(3.0 * 5.0, zombie.method_26825(class_5134.field_23721), 1e-3);
        assertEquals(0.23 * 1.2, zombie.method_26825(class_5134.field_23719), 1e-6);
        // The full name is passed as the failure message so a wrong prefix is visible.
        assertTrue(zombie.method_5476().getString().startsWith("[罕见 Lv.50] "), zombie.method_5476().getString());

        // Counts the non-empty slots among the five checked; each must carry an
        // EmeraldUpgradeLevel of at least 1 and at most its cap.
        int pieces = 0;
        for (class_1304 slot : List.of(class_1304.field_6173, class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166)) {
            class_1799 stack = zombie.method_6118(slot);
            if (!stack.method_7960()) {
                pieces++;
                int upgrade = stack.method_7969().method_10550("EmeraldUpgradeLevel");
                // field_6173 is checked against the weapon cap of 3; the other four slots against
                // the armor cap of 2.
                int max = slot == class_1304.field_6173 ? 3 : 2;
                assertTrue(upgrade >= 1 && upgrade <= max, slot + " upgraded to " + upgrade);
            }
        }
        assertTrue(pieces >= 1);
    }

    @Test
    void aMobSpawnedWithoutConfigRollsARarityAndALevelInItsRange() {
        // No configure call, so rarity and level come from the default random roll.
        class_1308 zombie = spawn(class_1299.field_6051, overworld());

        MonsterRarity rarity = MonsterRarity.valueOf(tagValue(zombie, "TemplateMod_Rarity:"));
        int level = Integer.parseInt(tagValue(zombie, "TemplateMod_Level:"));
        // Allowed level range per rarity ordinal, COMMON to MYTHIC; a RARE roll (ordinal 2) must
        // land in 30..70.
        int[][] bounds = {{1, 40}, {20, 60}, {30, 70}, {60, 80}, {70, 90}, {90, 100}};
        assertTrue(level >= bounds[rarity.ordinal()][0] && level <= bounds[rarity.ordinal()][1], rarity + " " + level);
        // For example, LEGENDARY at level 75 expects 20 x (1 + 8 + 0.16 x 75) = 20 x 21 = 420.
        assertEquals(20.0 * (1 + HP_BONUS[rarity.ordinal()] + HP_PER_LEVEL[rarity.ordinal()] * level),
                zombie.method_6063(), 1e-3);
        // getName() gives the prefix text shown for the rolled rarity.
        assertTrue(zombie.method_5476().getString().startsWith("[" + rarity.getName() + " Lv." + level + "] "));

    }

    @Test
    void aMobOfABlacklistedModGetsNoLevelAndNoConfiguredDrops() {
        boolean enabled = ModConfig.ENABLE_MOD_LEVELING_BLACKLIST;
        // Copies the blacklist so its entries can be put back after the test adds to it.
        List<String> blacklist = List.copyOf(ModConfig.DISABLED_MODS_FOR_LEVELING);
        configure("minecraft:zombie", "EPIC", 50, false);
        ModConfig.MobDropConfig diamond = new ModConfig.MobDropConfig();
        diamond.itemId = "minecraft:diamond";
        // A configured diamond drop makes it possible to show that blacklisting also suppresses
        // configured drops, not only leveling.
        configured.get("minecraft:zombie").drops.add(diamond);
        try {
            ModConfig.ENABLE_MOD_LEVELING_BLACKLIST = true;
            // The zombie's id is in the "minecraft" namespace, so it is now covered by the
            // blacklist even though it is configured as EPIC 50.
            ModConfig.DISABLED_MODS_FOR_LEVELING.add("minecraft");
            class_1308 zombie = spawn(class_1299.field_6051, overworld());
            assertEquals(null, tagValue(zombie, "TemplateMod_Rarity:"));
            // Vanilla health of 20 confirms no rarity or level multiplier was applied.
            assertEquals(20.0, zombie.method_6063(), 1e-6);

            killer().method_7324(zombie);
            assertEquals(0, count(dropsAround(zombie), class_1802.field_8477));
        } finally {
            ModConfig.ENABLE_MOD_LEVELING_BLACKLIST = enabled;
            // The list is cleared and refilled in place rather than replaced.
            ModConfig.DISABLED_MODS_FOR_LEVELING.clear();
            ModConfig.DISABLED_MODS_FOR_LEVELING.addAll(blacklist);
        }
    }

    @Test
    void timeAndAdvancementsRaiseTheLevelAndRarityAndToggleConfiguredMobs() {
        class_3222 achiever = join("achiever");
        long dayTime = overworld().method_8532();
        // Every flag and number the test changes is saved here and put back in the finally block.
        boolean dynamic = ModConfig.ENABLE_DYNAMIC_DIFFICULTY, time = ModConfig.ENABLE_TIME_SCALING,
                bonus = ModConfig.ENABLE_ADVANCEMENT_BONUS, toggle = ModConfig.ENABLE_ADVANCEMENT_TOGGLE;
        int interval = ModConfig.TIME_SCALING_INTERVAL_DAYS, perInterval = ModConfig.TIME_SCALING_LEVEL_PER_INTERVAL;
        float rarityPerInterval = ModConfig.TIME_SCALING_RARITY_PER_INTERVAL;
        // Bonus and toggle both hang on the same advancement, so one grant triggers both.
        ModConfig.AdvancementBonusConfig adv = new ModConfig.AdvancementBonusConfig();
        adv.advancementId = "puyu:max_strengthen";
        adv.levelBonus = 10;
        adv.minRarity = "LEGENDARY";
        ModConfig.AdvancementToggleConfig off = new ModConfig.AdvancementToggleConfig();
        off.advancementId = "puyu:max_strengthen";
        off.mobId = "minecraft:skeleton";
        off.targetState = false;
        try {
            ModConfig.ENABLE_DYNAMIC_DIFFICULTY = ModConfig.ENABLE_TIME_SCALING = true;
            ModConfig.TIME_SCALING_INTERVAL_DAYS = 5;
            ModConfig.TIME_SCALING_LEVEL_PER_INTERVAL = 3;
            ModConfig.TIME_SCALING_RARITY_PER_INTERVAL = 1.0F;
            // 240000 ticks at 24000 a day is day 10, two 5-day intervals: the level becomes 20 + 2
            // x 3 = 26 and the rarity rises two steps, from COMMON to RARE.
            overworld().method_29199(240000L); // day 10: two intervals
            configure("minecraft:zombie", "COMMON", 20, false);
            class_1308 zombie = spawn(class_1299.field_6051, overworld());
            assertEquals("RARE", tagValue(zombie, "TemplateMod_Rarity:"));
            assertEquals("26", tagValue(zombie, "TemplateMod_Level:"));

            ModConfig.ENABLE_ADVANCEMENT_BONUS = ModConfig.ENABLE_ADVANCEMENT_TOGGLE = true;
            ModConfig.ADVANCEMENT_BONUSES.add(adv);
            ModConfig.ADVANCEMENT_TOGGLES.add(off);
            // Skeleton fixed at 150, so with the time scaling it is expected at 156 while the
            // toggle is still inactive.
            configure("minecraft:skeleton", "COMMON", 150, false);
            // Not yet achieved: no bonus, no toggle.
            assertEquals("26", tagValue(spawn(class_1299.field_6051, overworld()), "TemplateMod_Level:"));
            assertEquals("156", tagValue(spawn(class_1299.field_6137, overworld()), "TemplateMod_Level:"));

            // Awards the advancement through the player's tracker under the criterion name
            // "granted_by_code".
            achiever.method_14236().method_12878(server.method_3851().method_12896(new class_2960("puyu:max_strengthen")),
                    "granted_by_code");
            class_1308 stronger = spawn(class_1299.field_6051, overworld());
            assertEquals("LEGENDARY", tagValue(stronger, "TemplateMod_Rarity:"));
            // The +10 bonus on top of the time scaling gives 26 + 10 = 36, and the minimum rarity
            // lifts it to LEGENDARY.
            assertEquals("36", tagValue(stronger, "TemplateMod_Level:"));
            assertNotEquals("156", tagValue(spawn(class_1299.field_6137, overworld()), "TemplateMod_Level:"));
            // The toggle writes false into the very config object registered by configure, so the
            // skeleton no longer spawns at its fixed level.
            assertFalse(configured.get("minecraft:skeleton").enabled);
        } finally {
            server.leave(achiever);
            // Day time is restored to the saved value so later tests do not see time scaling.
            overworld().method_29199(dayTime);
            ModConfig.ADVANCEMENT_BONUSES.remove(adv);
            ModConfig.ADVANCEMENT_TOGGLES.remove(off);
            ModConfig.ENABLE_DYNAMIC_DIFFICULTY = dynamic;
            ModConfig.ENABLE_TIME_SCALING = time;
            ModConfig.ENABLE_ADVANCEMENT_BONUS = bonus;
            ModConfig.ENABLE_ADVANCEMENT_TOGGLE = toggle;
            ModConfig.TIME_SCALING_INTERVAL_DAYS = interval;
            ModConfig.TIME_SCALING_LEVEL_PER_INTERVAL = perInterval;
            ModConfig.TIME_SCALING_RARITY_PER_INTERVAL = rarityPerInterval;
        }
    }

    @Test
    void aKilledMobDropsItsConfiguredItemsAndTheStonesOfItsRarity() {
        // MYTHIC at level 1, so the rarity stones below are tested without a high level.
        configure("minecraft:zombie", "MYTHIC", 1, false);
        ModConfig.MobDropConfig diamonds = new ModConfig.MobDropConfig();
        diamonds.itemId = "minecraft:diamond";
        // Equal min and max make the diamond count exactly 2.
        diamonds.minAmount = diamonds.maxAmount = 2;
        ModConfig.MobDropConfig unknown = new ModConfig.MobDropConfig();
        // An id that names no item must be skipped without stopping the other drops.
        unknown.itemId = "minecraft:no_such_item";
        ModConfig.MobDropConfig never = new ModConfig.MobDropConfig();
        never.itemId = "minecraft:emerald";
        // A chance of 0 means the emerald must never drop.
        never.chance = 0.0F;
        configured.get("minecraft:zombie").drops.addAll(List.of(diamonds, unknown, never));
        class_1308 zombie = spawn(class_1299.field_6051, overworld());

        killer().method_7324(zombie);

        assertTrue(zombie.method_29504());
        List<class_1799> drops = dropsAround(zombie);
        assertEquals(2, count(drops, class_1802.field_8477));
        assertEquals(0, count(drops, class_1802.field_8687));
        int upgrade = count(drops, ModItems.WEAPON_UPGRADE_STONE.get());
        // 16, a 10 % chance of one more, and the zombie loot table's 2 % chance of one
        assertTrue(upgrade >= 16 && upgrade <= 18, "upgrade stones " + upgrade);
        // The remaining stone counts are fixed for MYTHIC, with no random extra.
        assertEquals(16, count(drops, ModItems.REFINING_STONE.get()));
        assertEquals(4, count(drops, ModItems.LUCKY_STONE.get()));
        assertEquals(4, count(drops, ModItems.LOCK_STONE.get()));
        assertEquals(4, count(drops, ModItems.UNLOCK_STONE.get()));
    }

    @Test
    void aDungeonMobDropsTheJadeOfItsRarityAndABossDropsJadesAndStarsByTier() {
        // Rarity and level are given as tags at spawn, so no roll takes place; level 101 is where
        // the jade becomes certain.
        class_1308 common = spawn(class_1299.field_6051, dungeon(), "TemplateMod_DungeonMob", "TemplateMod_Rarity:COMMON",
                "TemplateMod_Level:101");
        // Tier 10 sets the boss's jade total to 5 + (10 - 1) = 14.
        class_1308 boss = spawn(class_1299.field_6117, dungeon(), "TemplateMod_DungeonMob", "TemplateMod_Boss1001",
                "TemplateMod_Tier:10");
        class_3222 player = killer();

        player.method_7324(common);
        player.method_7324(boss);

        List<class_1792> jades = List.of(ModItems.NORMAL_JADE.get(), ModItems.UNCOMMON_JADE.get(), ModItems.RARE_JADE.get(),
                ModItems.EPIC_JADE.get(), ModItems.LEGENDARY_JADE.get(), ModItems.ULTIMATE_JADE.get());
        List<class_1799> drops = dropsAround(common);
        assertEquals(1, count(drops, ModItems.NORMAL_JADE.get())); // certain from level 101 on, one drop at most
        // The total over all six jade kinds must also be 1, so no other jade dropped beside the
        // normal one.
        assertEquals(1, jades.stream().mapToInt(jade -> count(drops, jade)).sum());
        List<class_1799> bossDrops = dropsAround(boss);
        assertEquals(14, jades.stream().mapToInt(jade -> count(bossDrops, jade)).sum()); // 5 + (tier - 1)
        assertTrue(count(bossDrops, ModItems.VIOLET_STAR.get()) >= 2);
    }

    @Test
    void aBossGetsTheStatsOfItsTierOnSpawn() {
        // Tier 3 boss; the base values below are set from its tier.
        class_1308 boss = spawn(class_1299.field_6137, dungeon(), "TemplateMod_DungeonMob", "TemplateMod_Boss1002",
                "TemplateMod_Tier:3");

        assertEquals(1600.0, boss.method_5996(class_5134.field_23716).method_6201(), 1e-6); // 800 x 2.0
        // Base values are read rather than totals, so any modifiers do not enter the check.
        assertEquals(12.0, boss.method_5996(class_5134.field_23724).method_6201(), 1e-6);
        assertEquals(12.0, boss.method_5996(class_5134.field_23721).method_6201(), 1e-6);
        // The boss spawns with full health at its new maximum.
        assertEquals(boss.method_6063(), boss.method_6032(), 1e-3);
    }

    @Test
    void aWitchOfHigherRarityDrinksStrongerPotions() {
        // Fixed at RARE, so the effect strength checked below belongs to that rarity.
        configure("minecraft:witch", "RARE", 10, false);
        class_1308 witch = spawn(class_1299.field_6145, overworld());
        witch.method_5639(5);

        // One tick lets the witch act before its effect is read.
        ticks(1);

        // An amplifier of 2 is the strength expected for a RARE witch.
        assertEquals(2, witch.method_6112(class_1294.field_5918).method_5578());
    }

    @Test
    void aBossBarShowsToPlayersNearTheBossUntilTheyGoAwayOrTheBossDies() {
        class_3222 onlooker = join("onlooker");
        // A boss tag without the dungeon tag, spawned in the overworld, still gets a bar.
        class_1308 boss = spawn(class_1299.field_6117, overworld(), "TemplateMod_Boss1000");
        try {
            // Five blocks from the boss is within range, so the next tick adds the bar.
            onlooker.method_5808(boss.method_23317() + 5, 100, 0, 0, 0);
            ticks(1);
            assertEquals(1, onlooker.bossBars.size());
            onlooker.method_5808(boss.method_23317() + 40, 100, 0, 0, 0); // 32 blocks at most
            ticks(1);
            assertTrue(onlooker.bossBars.isEmpty());

            onlooker.method_5808(boss.method_23317() + 5, 100, 0, 0, 0);
            ticks(1);
            assertEquals(1, onlooker.bossBars.size());
            // Moving to another level removes the bar at once, before any tick.
            onlooker.method_14251(dungeon(), 0, 100, 0, 0, 0);
            assertTrue(onlooker.bossBars.isEmpty());

            onlooker.method_14251(overworld(), boss.method_23317() + 5, 100, 0, 0, 0);
            ticks(1);
            assertEquals(1, onlooker.bossBars.size());
            // Killing the boss clears the bar on the next tick.
            killer().method_7324(boss);
            ticks(1);
            assertTrue(onlooker.bossBars.isEmpty());
        } finally {
            server.leave(onlooker);
        }
    }

    @Test
    void inTheDungeonMobsTargetPlayersButNotOtherMobs() {
        class_1308 zombie = spawn(class_1299.field_6051, dungeon(), "TemplateMod_DungeonMob");
        class_1308 other = spawn(class_1299.field_6051, dungeon(), "TemplateMod_DungeonMob");
        class_3222 player = join("prey");
        try {
            // Inside the dungeon a tagged mob refuses another mob as a target and keeps none.
            zombie.method_5980(other);
            assertEquals(null, zombie.method_5968());
            zombie.method_5980(player);
            assertEquals(player, zombie.method_5968());

            // The same kind of mob outside the dungeon does accept another mob, so the rule
            // depends on the dungeon.
            class_1308 outside = spawn(class_1299.field_6051, overworld());
            outside.method_5980(other);
            assertEquals(other, outside.method_5968());
        } finally {
            server.leave(player);
        }
    }
}
