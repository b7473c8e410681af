/*
 * Runs the dungeon features end to end on the test server: stones are built by hand with the tags
 * an identified stone carries, a player uses one, and the test advances ticks past the 300-tick
 * entry delay before checking the dungeon level, the player's persistent data, affix effects,
 * timers, waves, chests, bosses and each way out. Because every test shares one dungeon level,
 * most of them make the player leave in a finally block, and those that spawn mobs remove them
 * there too. Template tests first save a structure into the overworld under a dungeon type's name
 * and delete it again at the end; a config value that is changed is restored.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.monster.MonsterRarity;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1324;
import net.minecraft.class_1614;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2595;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DungeonTest extends StartedMod {

    private static class_3218 dungeon() {
        return server.method_3847(CommonClass.DUNGEON_LEVEL_KEY);
    }

    /** An identified dungeon stone, as a stone identified by a breakthrough stone and rerolled carries it. */
    private static class_1799 stone(String type, int level, DungeonAffix... affixes) {
        // Builds a stone directly in the identified state, skipping the breakthrough-stone roll so
        // type, level and affixes are fixed for the test.
        class_1799 stone = stack(ModItems.DUNGEON_STONE.get());
        class_2487 tag = stone.method_7948();
        tag.method_10582("DungeonType", type);
        // DungeonTypeFixed set to true is what lets the stone be used; the blank stone in the
        // first test lacks these tags and is refused.
        tag.method_10556("DungeonTypeFixed", true);
        tag.method_10569("DungeonLevel", level);
        class_2499 list = new class_2499();
        for (DungeonAffix affix : affixes) {
            // Affixes are stored by enum name, which affixesOf reads back with
            // DungeonAffix.valueOf.
            list.add(class_2519.method_23256(affix.name()));
        }
        tag.method_10566("DungeonAffixes", list);
        return stone;
    }

    private static boolean inDungeon(class_3222 player) {
        // Compares dimension keys, so being in the dungeon means being in the level registered
        // under DUNGEON_LEVEL_KEY.
        return player.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY);
    }

    /** A fresh player uses the stone and waits the 15 seconds (300 ticks) of the announced entry. */
    private static class_3222 enter(String name, class_1799 stone) {
        class_3222 player = join(name);
        hold(player, class_1268.field_5808, stone);
        player.useItem(class_1268.field_5808);
        // 300 ticks is the 15 seconds of the announced delay at 20 ticks per second.
        ticks(300);
        // Fails right here if entry did not happen, so tests built on enter never run their checks
        // outside the dungeon.
        assertTrue(inDungeon(player));
        return player;
    }

    @Test
    void rightClickWithAnIdentifiedStoneTakesThePlayerIntoTheDungeonFifteenSecondsLater() {
        class_3222 player = join("entrant");
        try {
            class_1799 blank = hold(player, class_1268.field_5808, stack(ModItems.DUNGEON_STONE.get()));
            player.useItem(class_1268.field_5808);
            // An unidentified stone is refused with the message telling the player to identify it
            // first.
            assertEquals("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。", last(player));
            assertEquals(1, blank.method_7947());

            class_1799 stone = hold(player, class_1268.field_5808, stone("viper", 3));
            player.useItem(class_1268.field_5808);
            assertTrue(messages(player).contains("§e15秒后进入副本，请保持周围空间安全。"));
            assertTrue(stone.method_7960());
            // Waiting 299 ticks and then one more pins the entry to exactly the 300th tick: the
            // player is still outside after 299.
            ticks(299);
            assertFalse(inDungeon(player));
            ticks(1);

            assertTrue(inDungeon(player));
            assertTrue(messages(player).contains("§d进入副本世界（" + CommonClass.getDungeonDisplayName("viper") + " Lv.3）"));
            assertTrue(player.method_6059(class_1294.field_5907));
            assertEquals(3, player.method_31548().method_18861(class_1802.field_8634));
            assertFalse(player.method_7337());
            class_2487 data = ((PlayerExtension) player).getPersistentData();
            // Worked: level 3 is two tiers above 1, so both bounds rise by 2 × 2 = 4, from 40 to
            // 44 here and from 80 to 84 on the next line.
            assertEquals(44, data.method_10550("DungeonMinLevel")); // 40..80 raised by 2 per tier above 1
            assertEquals(84, data.method_10550("DungeonMaxLevel"));

            // No structure template: the spawn area alone is built, a 5 x 5 stone brick floor under the player.
            class_2338 feet = player.method_24515();
            // Covers the 5 × 5 square from -2 to 2 around the player's feet, checking the floor
            // below, the open space at foot height and the block at y 0 under each column.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    assertTrue(dungeon().method_8320(feet.method_10069(dx, -1, dz)).method_27852(class_2246.field_10056));
                    assertTrue(dungeon().method_8320(feet.method_10069(dx, 0, dz)).method_26215());
                    assertTrue(dungeon().method_8320(new class_2338(feet.method_10263() + dx, 0, feet.method_10260() + dz))
                            .method_27852(class_2246.field_9987));
                }
            }
            ticks(40); // and no wave comes: no structure bounds were recorded
            assertTrue(dungeon().method_8390(class_1308.class, player.method_5829().method_1014(64.0),
                    mob -> mob.method_5752().contains("TemplateMod_DungeonMob")).isEmpty());
        } finally {
            server.leave(player);
        }
    }

    @Test
    void aStoneRefusedInsideLeavesTheRunningDungeonsLevelRange() {
        // Entered at level 1, whose range is the base 40 to 80 with no rise.
        class_3222 player = enter("refused", stone("viper", 1));
        try {
            class_1799 another = hold(player, class_1268.field_5808, stone("viper", 10));
            player.useItem(class_1268.field_5808);
            assertEquals("§c副本中无法再次使用副本石。", last(player));
            assertEquals(1, another.method_7947());
            class_2487 data = ((PlayerExtension) player).getPersistentData();
            // The range is still 40 to 80: a level 10 stone would have raised it by (10 − 1) × 2 =
            // 18, to 58 to 98, had it been accepted.
            assertEquals(40, data.method_10550("DungeonMinLevel"));
            assertEquals(80, data.method_10550("DungeonMaxLevel"));
        } finally {
            server.leave(player);
        }
    }

    /** Leaves the dungeon as a player can: sneaking, with a dungeon stone used in the main hand. */
    private static void sneakOut(class_3222 player) {
        // Sneaking is switched on only around the use and off again afterwards, so later steps in
        // the test act as a standing player.
        player.method_5660(true);
        hold(player, class_1268.field_5808, stack(ModItems.DUNGEON_STONE.get()));
        player.useItem(class_1268.field_5808);
        player.method_5660(false);
    }

    /** Spawns a mob of the dungeon (tagged as its waves are) next to the player. */
    private static <T extends class_1308> T spawnNear(class_3222 player, class_1299<T> type, int dx, String... tags) {
        T mob = type.method_5883(player.method_37908());
        // The mob is placed dx blocks along x and 3 blocks along z from the player, at the
        // player's height.
        mob.method_5808(player.method_23317() + dx, player.method_23318(), player.method_23321() + 3, 0, 0);
        // The dungeon tag must be added before the mob is added to the level: the spawn lock
        // checked in theSpawnLockRefusesMobsThatAreNotTheDungeons refuses untagged mobs.
        mob.method_5780("TemplateMod_DungeonMob");
        for (String tag : tags) {
            // Extra tags, such as a fixed TemplateMod_Rarity, are applied in the same way before
            // the spawn.
            mob.method_5780(tag);
        }
        player.method_37908().method_8649(mob);
        return mob;
    }

    @Test
    void aBreakthroughStoneIdentifiesADungeonStoneThenRaisesItsLevelUpToTheMaximum() {
        class_3222 player = join("identifier");
        // Ten breakthrough stones in the main hand act on the two blank stones in the off hand.
        class_1799 breakthrough = hold(player, class_1268.field_5808, new class_1799(ModItems.BREAKTHROUGH_STONE.get(), 10));
        class_1799 blanks = hold(player, class_1268.field_5810, new class_1799(ModItems.DUNGEON_STONE.get(), 2));

        player.useItem(class_1268.field_5808);

        assertEquals(1, blanks.method_7947());
        assertFalse(blanks.method_7985()); // only the split-off stone is identified
        // The identified stone is looked for in the whole inventory, since it is split off from
        // the off-hand pair.
        class_1799 identified = findIdentified(player);
        class_2487 tag = identified.method_7969();
        assertTrue(CommonClass.CUSTOM_STRUCTURES.contains(tag.method_10558("DungeonType")));
        assertTrue(tag.method_10577("DungeonTypeFixed"));
        int level = tag.method_10550("DungeonLevel");
        // A fresh identification rolls a level from 1 to 6 and a type from CUSTOM_STRUCTURES.
        assertTrue(level >= 1 && level <= 6);
        assertEquals("§a副本石已鉴定：随机 Lv." + level, last(player));
        // One breakthrough stone was spent: 10 became 9.
        assertEquals(9, breakthrough.method_7947());

        class_1799 bloodTide = hold(player, class_1268.field_5810, stack(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()));
        ticks(5); // the stone's cooldown
        player.useItem(class_1268.field_5808);
        assertTrue(CommonClass.BLOOD_TIDE_STRUCTURES.contains(bloodTide.method_7969().method_10558("DungeonType")));
        // For a blood tide stone the level is mirrored into TemplateMod_Tier.
        assertEquals(bloodTide.method_7969().method_10550("DungeonLevel"), bloodTide.method_7969().method_10550("TemplateMod_Tier"));

        class_1799 nine = hold(player, class_1268.field_5810, stone("viper", 9));
        ticks(5);
        player.useItem(class_1268.field_5808);
        // Worked: from level 9, even the largest step of +3 would reach 12, and +1 already reaches
        // 10, so every roll ends at 10.
        assertEquals(10, nine.method_7969().method_10550("DungeonLevel")); // +1 to +3, capped at 10
        assertEquals("§a副本石已升级至 Lv.10", last(player));
        ticks(5);
        // At the maximum another use changes neither the level nor the type.
        player.useItem(class_1268.field_5808);
        assertEquals(10, nine.method_7969().method_10550("DungeonLevel"));
        assertEquals("viper", nine.method_7969().method_10558("DungeonType"));
    }

    private static class_1799 findIdentified(class_3222 player) {
        // Walks every inventory slot and fails the test if no dungeon stone with tags is found.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(ModItems.DUNGEON_STONE.get()) && stack.method_7985()) {
                return stack;
            }
        }
        throw new AssertionError("no identified dungeon stone");
    }

    private static String last(class_3222 player) {
        List<String> messages = messages(player);
        return messages.get(messages.size() - 1);
    }

    @Test
    void aRefiningStoneRerollsTheAffixesOfAnIdentifiedStoneOnly() {
        class_3222 player = join("reroller");
        class_1799 refining = hold(player, class_1268.field_5808, new class_1799(ModItems.REFINING_STONE.get(), 5));
        hold(player, class_1268.field_5810, stack(ModItems.DUNGEON_STONE.get()));

        player.useItem(class_1268.field_5808);
        // A refining stone used on an unidentified stone is refused and all 5 refining stones
        // remain.
        assertTrue(messages(player).contains("§c未鉴定的副本石无法洗炼！请先鉴定副本结构。"));
        assertEquals(5, refining.method_7947());

        class_1799 stone = hold(player, class_1268.field_5810, stone("victoria", 2));
        ticks(5);
        player.useItem(class_1268.field_5808);
        // One refining stone is spent on the identified stone.
        assertEquals(4, refining.method_7947());
        assertEquals("§d副本石洗炼成功！获得新词缀！", last(player));
        List<DungeonAffix> affixes = affixesOf(stone);
        // Three affixes, all different, with at least one from the positive list and one from the
        // negative list.
        assertEquals(3, affixes.size());
        assertEquals(3, affixes.stream().distinct().count());
        assertTrue(affixes.stream().anyMatch(DungeonAffix.getPositives()::contains));
        assertTrue(affixes.stream().anyMatch(DungeonAffix.getNegatives()::contains));
        // The tooltip comes from the client side and must show the affix heading and each affix's
        // display name.
        List<String> tooltip = client.tooltipOf(stone).stream().map(net.minecraft.class_2561::getString).toList();
        assertTrue(tooltip.contains("§6--- 副本词缀 ---"));
        assertTrue(tooltip.containsAll(affixes.stream().map(DungeonAffix::getDisplayName).toList()));

        ticks(5);
        player.useItem(class_1268.field_5808);
        assertEquals(3, affixesOf(stone).size()); // replaced, not added to
    }

    private static List<DungeonAffix> affixesOf(class_1799 stone) {
        // Type 8 is the NBT string tag, matching the string entries stone() writes.
        class_2499 list = stone.method_7969().method_10554("DungeonAffixes", 8);
        List<DungeonAffix> affixes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            affixes.add(DungeonAffix.valueOf(list.method_10608(i)));
        }
        return affixes;
    }

    /** The leader makes a team, the member joins it and accepts the leader's battle. */
    private static void teamUp(class_3222 leader, class_3222 member, String team) {
        ticks(1); // a battle invited at game time 0 counts as none
        // Every team command runs at permission level 0, as an ordinary player would type it.
        server.runCommand(leader, "puyu team create " + team, 0);
        server.runCommand(leader, "puyu team invite " + member.method_5820(), 0);
        server.runCommand(member, "puyu team accept " + team, 0);
        server.runCommand(leader, "puyu team battle", 0);
        server.runCommand(member, "puyu team battle accept", 0);
    }

    @Test
    void aTeamLeadersStoneTakesTheAcceptedMembersAlongAndTheBattleEndsWhenTheLastOneLeaves() {
        class_3222 leader = join("leader");
        class_3222 member = join("member");
        try {
            teamUp(leader, member, "dungeonteam");

            class_1799 own = hold(member, class_1268.field_5808, stone("viper", 1));
            member.useItem(class_1268.field_5808);
            // Once the member has accepted the battle, their own stone is refused and stays in
            // their hand.
            assertEquals("§c你已接受战斗邀请，无法使用自己的副本石。", last(member));
            assertEquals(1, own.method_7947());

            hold(leader, class_1268.field_5808, stone("skytown", 4));
            leader.useItem(class_1268.field_5808);
            // The leader's stone starts a countdown that is announced to the member as well.
            assertEquals("§e队长开启了副本挑战！§f15秒§e后进入...", last(member));
            ticks(300);
            assertTrue(inDungeon(leader));
            // Both players are moved in by the one stone after the same 300 ticks.
            assertTrue(inDungeon(member));
            assertTrue(messages(member).contains("§d进入副本世界（" + CommonClass.getDungeonDisplayName("skytown") + " Lv.4）"));

            // The member leaves first; the battle must still be running for the leader until the
            // leader leaves too.
            sneakOut(member);
            assertFalse(inDungeon(member));
            assertEquals("§a已返回重生点。", last(member));
            sneakOut(leader);
            assertFalse(inDungeon(leader));
            // After the last player has left, accepting again reports the battle as expired, so
            // the battle ended with them.
            server.runCommand(member, "puyu team battle accept", 0);
            assertEquals("§c战斗邀请已过期或尚未发起。", last(member));
        } finally {
            server.leave(leader);
            server.leave(member);
        }
    }

    @Test
    void healingFountainAndFullMealAffixesHealAndFeedThePlayerInside() {
        class_3222 player = enter("fed", stone("westlibrary", 1, DungeonAffix.HEALING_FOUNTAIN, DungeonAffix.FULL_MEAL));
        try {
            // Hunger is set to 10 first, so the one point FULL_MEAL adds within 300 ticks shows as
            // 11.
            player.method_7344().method_7580(10);
            ticks(300);
            // The effect checked here must be present by then, from HEALING_FOUNTAIN.
            assertTrue(player.method_6059(class_1294.field_5924));
            assertEquals(11, player.method_7344().method_7586());
        } finally {
            server.leave(player);
        }
    }

    @Test
    void rageBerserkAndVerminAffixesStrengthenAndMultiplyTheMobsInside() {
        class_3222 player = enter("raged", stone("europevilla", 1, DungeonAffix.RAGE, DungeonAffix.BERSERK,
                DungeonAffix.VERMIN));
        try {
            class_1308 zombie = spawnNear(player, class_1299.field_6051, 0);
            // Rarity and level are read back from the tags the mod puts on the mob when it spawns.
            MonsterRarity rarity = MonsterRarity.valueOf(tag(zombie, "TemplateMod_Rarity:"));
            int level = Integer.parseInt(tag(zombie, "TemplateMod_Level:"));
            // Stone level 1 puts the mob in the base range of 40 to 80.
            assertTrue(level >= 40 && level <= 80, "level " + level); // the range of the player's stone
            double[] hpBonus = {0, 0.5, 1.0, 4.0, 8.0, 16.0};
            double[] hpPerLevel = {0.01, 0.02, 0.04, 0.08, 0.16, 0.50};
            // Worked: a mob of rarity ordinal 0 at level 50 gets (1 + 0 + 0.01 × 50) × 1.2 = 1.8,
            // so 20 base health becomes 36. The trailing 1.2 is the affix boost on top of rarity
            // scaling.
            double factor = (1 + hpBonus[rarity.ordinal()] + hpPerLevel[rarity.ordinal()] * level) * 1.2;
            assertEquals(20.0 * factor, zombie.method_6063(), 1e-3);
            class_1324 attackSpeed = zombie.method_5996(class_5134.field_23723);
            // The attack speed value must be its base times 1.25.
            assertEquals(attackSpeed.method_6201() * 1.25, attackSpeed.method_6194(), 1e-6);

            // The player's attribute is raised to 1.0E7 so that each of the 50 attacks below kills
            // a common zombie.
            player.method_5996(class_5134.field_23721).method_6192(1.0E7);
            for (int i = 0; i < 50; i++) {
                player.method_7324(spawnNear(player, class_1299.field_6051, 4, "TemplateMod_Rarity:COMMON"));
            }
            // At least one entity of the checked type must appear within 16 blocks after the
            // kills, the multiplying effect of the affixes.
            assertFalse(dungeon().method_8390(class_1614.class, player.method_5829().method_1014(16.0), e -> true).isEmpty());
        } finally {
            // All mobs within 16 blocks are removed so they do not stay in the shared dungeon
            // level for later tests.
            dungeon().method_8390(class_1308.class, player.method_5829().method_1014(16.0), e -> true)
                    .forEach(class_1308::method_31472);
            server.leave(player);
        }
    }

    private static String tag(class_1308 mob, String prefix) {
        // Returns the text after the first tag with the prefix; orElseThrow fails the test if the
        // mob has no such tag.
        return mob.method_5752().stream().filter(t -> t.startsWith(prefix)).map(t -> t.substring(prefix.length()))
                .findFirst().orElseThrow();
    }

    @Test
    void theDivineAffixAddsThirtyPercentToAHitOnUndead() {
        class_3222 player = enter("divine", stone("pirateship", 1, DungeonAffix.DIVINE));
        try {
            class_1308 undead = spawnNear(player, class_1299.field_6137, 0, "TemplateMod_Rarity:COMMON");

            player.method_7324(undead); // 1 damage, no armor

            // Worked: one point of damage × 1.3 from DIVINE takes 1.3 from 20 health, leaving
            // 18.7.
            assertEquals(20.0F - 1.3F, undead.method_6032(), 1e-4);
        } finally {
            server.leave(player);
        }
    }

    @Test
    void theTimerReturnsThePlayerWhenItsTimeIsUp() {
        class_3222 player = enter("late", stone("cherrycastle", 1));
        try {
            // 54000 ticks is 45 minutes; stopping 10 ticks short leaves the player still inside.
            ticks(54000 - 10); // 45 minutes
            assertTrue(inDungeon(player));
            // By then the countdown of the last five minutes has been shown.
            assertTrue(messages(player).contains("§e副本即将关闭: §c05:00")); // the last five minutes are counted down
            // Ten ticks later the timer runs out and the player is sent back.
            ticks(10);
            assertFalse(inDungeon(player));
            assertTrue(messages(player).contains("§a已返回重生点。"));
        } finally {
            server.leave(player);
        }
    }

    @Test
    void theTimeRemainingShowsAMinuteInsideWhateverTheTickOfEntry() {
        // Worked: if the game time modulo 20 is 7, the test waits 30 − 7 = 23 ticks, reaching a
        // time that is 10 modulo 20; the stone is then used 10 ticks into a second.
        ticks((int) (30 - server.method_30002().method_8510() % 20)); // the stone is used 10 ticks past a whole second
        class_3222 player = enter("reminded", stone("cherrycastle", 1));
        try {
            // 1220 ticks is 61 seconds inside the dungeon, so the reminder must appear even though
            // entry fell mid-second.
            ticks(1220);
            assertTrue(messages(player).contains("\u00a7e\u526f\u672c\u5269\u4f59\u65f6\u95f4: \u00a7f43\u520659\u79d2"));
        } finally {
            server.leave(player);
        }
    }

    @Test
    void theEnduranceAffixKeepsThePlayerInsideFifteenMinutesLonger() {
        class_3222 player = enter("enduring", stone("cherrycastle", 1, DungeonAffix.ENDURANCE));
        try {
            // The extra 20 ticks cover the limit that is only checked every 20 ticks, so both
            // checks are past 45 minutes.
            ticks(54000 + 20); // past 45 minutes for both limits (one of them checks every 20 ticks)
            assertTrue(inDungeon(player));
            // Worked: 54000 + 20 + 18000 − 20 = 72000 ticks, 60 minutes, the 45 minutes plus the
            // 15 from ENDURANCE.
            ticks(18000 - 20);
            assertFalse(inDungeon(player));
        } finally {
            server.leave(player);
        }
    }

    @Test
    void aPlayersSummonTargetsAndHurtsTheDungeonsMobs() {
        class_3222 player = enter("summoner", stone("villadistrict", 1));
        class_1308 summon = class_1299.field_6051.method_5883(player.method_37908());
        class_1308 mob = spawnNear(player, class_1299.field_6051, 0, "TemplateMod_Rarity:COMMON");
        try {
            ((EntityExtension) summon).getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
            summon.method_5808(player.method_23317(), player.method_23318(), player.method_23321() - 3, 0, 0);
            player.method_37908().method_8649(summon);
            ticks(5); // summons look for a target every 5 ticks
            assertEquals(mob, summon.method_5968());
            float health = mob.method_6032();
            // The damage source is attributed to the summon, so the hit is counted as coming from
            // it.
            mob.method_5643(mob.method_48923().method_48812(summon), 5.0F);
            assertTrue(mob.method_6032() < health);
        } finally {
            // Both mobs are removed before the player leaves, so neither stays in the shared
            // level.
            summon.method_31472();
            mob.method_31472();
            server.leave(player);
        }
    }

    @Test
    void pressingTheExitKeyTwiceInTheDungeonReturnsThePlayer() {
        class_3222 player = enter("exiting", stone("villadistrict", 1));
        try {
            // The client must act as this player for its key presses to reach this player.
            client.join(player);
            client.tick();
            client.pressKey(GLFW.GLFW_KEY_L);
            client.releaseKey(GLFW.GLFW_KEY_L);
            ticks(1);
            assertTrue(inDungeon(player));
            // The first press of L only shows the prompt to press again; the player stays inside.
            assertEquals("再次按 L 退出当前世界", client.field_1705.overlayMessage().getString());

            client.pressKey(GLFW.GLFW_KEY_L);
            client.releaseKey(GLFW.GLFW_KEY_L);
            ticks(1);
            assertFalse(inDungeon(player));
            assertEquals("§a已返回重生点。", last(player));
            // Leaving this way also removes ActiveDungeonAffixes from the player's persistent
            // data.
            assertFalse(((PlayerExtension) player).getPersistentData().method_10545("ActiveDungeonAffixes"));
        } finally {
            // The client is handed back to the operator for the tests that follow.
            client.join(operator);
            server.leave(player);
        }
    }

    @Test
    void theSpawnLockRefusesMobsThatAreNotTheDungeons() {
        class_3218 dungeon = dungeon();
        class_1308 foreign = class_1299.field_6051.method_5883(dungeon);
        // The entities are placed far out at x -3000, away from the players of other tests.
        foreign.method_5808(-3000, 100, 0, 0, 0);
        class_1308 wave = class_1299.field_6051.method_5883(dungeon);
        wave.method_5808(-3000, 100, 0, 0, 0);
        wave.method_5780("TemplateMod_DungeonMob");
        net.minecraft.class_1297 wither = class_1299.field_6119.method_5883(dungeon);
        wither.method_5808(-3000, 100, 0, 0, 0);

        // The untagged mob is refused and never enters the level's entity list.
        assertFalse(dungeon.method_8649(foreign));
        // The same kind of mob is accepted once it carries the dungeon tag.
        assertTrue(dungeon.method_8649(wave));
        // The entity held in wither is accepted without the tag.
        assertTrue(dungeon.method_8649(wither));
        assertFalse(dungeon.entities().contains(foreign));
        class_1308 outside = class_1299.field_6051.method_5883(server.method_30002());
        // The lock applies only to the dungeon level; the same kind of untagged mob spawns
        // normally in the overworld.
        assertTrue(server.method_30002().method_8649(outside));
    }

    /**
     * Counts saved templates so each one gets its own corner in the overworld.
     */
    private static int templates;

    /**
     * Level art saved as a structure block saves it: a 24 x 24 floor, the player's spawn marker (a structure block),
     * a chest and, for a boss room, the boss marker (a jigsaw).
     */
    private static class_2960 saveTemplate(String name, boolean boss) {
        class_3218 level = server.method_30002();
        // Pre-incremented, so the first template sits at x -50100, the next at -50200, 100 blocks
        // apart and never overlapping a 24-block build.
        class_2338 corner = new class_2338(-50000 - 100 * ++templates, 150, 0);
        for (int x = 0; x < 24; x++) {
            for (int z = 0; z < 24; z++) {
                level.method_8652(corner.method_10069(x, 0, z), class_2246.field_10056.method_9564(), 3);
            }
        }
        // The spawn marker at (3, 1, 3) is where the player is placed when the dungeon is built.
        level.method_8652(corner.method_10069(3, 1, 3), class_2246.field_10465.method_9564(), 3);
        // The template's own chest, at (20, 1, 20).
        level.method_8652(corner.method_10069(20, 1, 20), class_2246.field_10034.method_9564(), 3);
        if (boss) {
            // The boss marker at the room's centre, (12, 1, 12), only in boss templates.
            level.method_8652(corner.method_10069(12, 1, 12), class_2246.field_16540.method_9564(), 3);
        }
        class_2960 id = new class_2960("puyu", name);
        // Saves the 24 × 6 × 24 box under the "puyu" namespace with the given name, which is how a
        // dungeon type finds its template.
        server.method_27727().method_15091(id).method_15174(level, corner, new class_2382(24, 6, 24), false, null);
        return id;
    }

    /**
     * Scans the same 24 × 6 × 24 box the template covers, starting at the build's origin.
     */
    private static List<class_2595> chestsIn(class_2338 origin) {
        List<class_2595> chests = new ArrayList<>();
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 6; y++) {
                for (int z = 0; z < 24; z++) {
                    if (dungeon().method_8321(origin.method_10069(x, y, z)) instanceof class_2595 chest) {
                        chests.add(chest);
                    }
                }
            }
        }
        return chests;
    }

    /**
     * Counts slots that hold anything, not item totals.
     */
    private static int stacks(class_2595 chest) {
        int count = 0;
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            count += chest.method_5438(slot).method_7960() ? 0 : 1;
        }
        return count;
    }

    private static boolean holds(class_2595 chest, net.minecraft.class_1792 item) {
        for (int slot = 0; slot < chest.method_5439(); slot++) {
            if (chest.method_5438(slot).method_31574(item)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void aDungeonBuiltFromItsTemplateFillsItsChestsSendsAWaveAndIsClearedWhenItsPlayerLeaves() {
        // The "viper" dungeon is built from the "spanishsquare" template.
        class_2960 template = saveTemplate("spanishsquare", false);
        float spawnChance = ModConfig.DUNGEON_SPAWN_CHANCE_BASE;
        // A spawn chance of 1.0 leaves the wave's placement to the random rolls alone; the old
        // value is put back in finally.
        ModConfig.DUNGEON_SPAWN_CHANCE_BASE = 1.0F;
        class_3222 player = null;
        try {
            player = enter("explorer", stone("viper", 1, DungeonAffix.TREASURE));
            class_2338 spawn = player.method_24515();
            // Worked: the marker sits at origin + (3, 1, 3) and the player's feet one block above
            // it at (3, 2, 3), so origin is the spawn minus (3, 2, 3).
            class_2338 origin = spawn.method_10069(-3, -2, -3); // the player stands on the spawn marker's place
            assertTrue(dungeon().method_8320(origin.method_10069(20, 0, 20)).method_27852(class_2246.field_10056));
            // The spawn marker block is removed from the built copy.
            assertFalse(dungeon().method_8320(origin.method_10069(3, 1, 3)).method_27852(class_2246.field_10465)); // marker taken

            List<class_2595> chests = chestsIn(origin);
            class_2595 marked = (class_2595) dungeon().method_8321(origin.method_10069(20, 1, 20));
            // The chest from the template is filled differently, with the experience talisman, and
            // is left out of the checks that follow.
            assertTrue(holds(marked, ModItems.EXPERIENCE_TALISMAN.get()));
            chests.remove(marked);
            // Besides it, at least 10 more chests are placed, each holding a loot box and a weapon
            // upgrade stone.
            assertTrue(chests.size() >= 10, chests.size() + " chests");
            for (class_2595 chest : chests) {
                assertTrue(holds(chest, ModItems.LOOT_BOX.get()));
                assertTrue(holds(chest, ModItems.WEAPON_UPGRADE_STONE.get()));
            }
            // Half a chest (13 of 27 stacks) without TREASURE, 30 % more with it.
            assertTrue(chests.stream().anyMatch(chest -> stacks(chest) > 13));

            // the wave's rolls (which cells and sample points get mobs) come from one draw of the dungeon's random
            dungeon().field_9229.method_43052(1L);
            // 40 ticks is enough for the first wave to arrive.
            ticks(40);
            // The box covers the built template, 24 × 6 × 24 from the origin.
            class_238 area = new class_238(origin.method_10263(), origin.method_10264(), origin.method_10260(),
                    origin.method_10263() + 24, origin.method_10264() + 6, origin.method_10260() + 24);
            List<class_1308> wave = dungeon().method_8390(class_1308.class, area,
                    mob -> mob.method_5752().contains("TemplateMod_DungeonMob"));
            assertFalse(wave.isEmpty());
            for (class_1308 mob : wave) {
                assertTrue(mob.method_6118(net.minecraft.class_1304.field_6169).method_31574(class_1802.field_8267));
                // 100 is 10 squared, leaving room below the 12 blocks of the intended distance.
                assertTrue(mob.method_24515().method_10262(spawn) >= 100.0); // 12 blocks from the spawn, give or take a step
            }

            // Leaving removes the dungeon's wave mobs too.
            sneakOut(player);
            assertTrue(wave.stream().allMatch(class_1308::method_31481));
        } finally {
            ModConfig.DUNGEON_SPAWN_CHANCE_BASE = spawnChance;
            // The template is deleted so later tests of the same type build without it.
            server.method_27727().method_15087(template);
            if (player != null) {
                server.leave(player);
            }
        }
    }

    @Test
    void aBloodTideDungeonSpawnsItsBossAtTheMarkerWithTheStatsOfItsTier() {
        // Blood tide types are numbered, so the template is saved under "1001" and the stone's
        // type set to the same name.
        class_2960 template = saveTemplate("1001", true);
        class_3222 player = null;
        try {
            class_1799 stone = stack(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());
            stone.method_7948().method_10569("DungeonLevel", 3);
            stone.method_7948().method_10582("DungeonType", "1001");
            stone.method_7948().method_10556("DungeonTypeFixed", true);
            player = enter("challenger", stone);
            assertTrue(messages(player).contains("§d进入副本世界（" + CommonClass.getDungeonDisplayName("1001") + "（创世主宰boss） Lv.3）"));
            // Same offset as in the template test: the player stands above the spawn marker.
            class_2338 origin = player.method_24515().method_10069(-3, -2, -3);

            // The boss is searched for only in the block of the boss marker at (12, 1, 12).
            List<class_1308> bosses = dungeon().method_8390(class_1308.class, new class_238(origin.method_10069(12, 1, 12)),
                    mob -> mob.method_5752().contains("TemplateMod_Boss1001"));
            assertEquals(1, bosses.size());
            class_1308 boss = bosses.get(0);
            assertEquals(1200.0, boss.method_6063(), 1e-3); // 600 x 2.0 at tier 3
            // The boss starts at full health.
            assertEquals(boss.method_6063(), boss.method_6032(), 1e-3);
            assertTrue(boss.method_5752().contains("TemplateMod_Tier:3"));

            ticks(41); // no wave in a blood tide dungeon; the boss bar shows to the player in its room
            // The only tagged mob in the whole build is the boss, since a blood tide dungeon sends
            // no wave.
            assertEquals(1, dungeon().method_8390(class_1308.class, new class_238(origin).method_1009(24, 6, 24),
                    mob -> mob.method_5752().contains("TemplateMod_DungeonMob")).size());
            // The player in the boss room sees exactly one boss bar.
            assertEquals(1, player.bossBars.size());
        } finally {
            server.method_27727().method_15087(template);
            if (player != null) {
                server.leave(player);
            }
        }
    }

    @Test
    void theBossWarningReachesTheEnteringTeam() {
        class_2960 template = saveTemplate("1002", true);
        class_3222 leader = join("warned");
        class_3222 member = join("warnedmember");
        try {
            teamUp(leader, member, "bossteam");
            class_1799 stone = hold(leader, class_1268.field_5808, stack(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()));
            stone.method_7948().method_10569("DungeonLevel", 1);
            stone.method_7948().method_10582("DungeonType", "1002");
            stone.method_7948().method_10556("DungeonTypeFixed", true);
            leader.useItem(class_1268.field_5808);
            ticks(300);
            String warning = "§c§l[警告] " + CommonClass.getDungeonDisplayName("1002") + " 已开启，创世巨兽 咆哮降临！";
            // Both the leader and the accepted member receive the boss warning.
            assertTrue(messages(leader).contains(warning));
            assertTrue(messages(member).contains(warning));
            // Exactly one boss near the leader shows that the team was placed in a single build
            // rather than one each.
            assertEquals(1, dungeon().method_8390(class_1308.class, new class_238(leader.method_24515()).method_1009(24, 6, 24),
                    mob -> mob.method_5752().contains("TemplateMod_Boss1002")).size(), "the team shares one build");
        } finally {
            server.method_27727().method_15087(template);
            server.leave(leader);
            server.leave(member);
        }
    }

    @Test
    void shiftScrollingTurnsAStoneHeldInTheOffHand() {
        class_3222 player = join("offhand");
        try {
            client.join(player);
            // The game mode is changed as in the next test, where turning a stone needs it.
            player.method_7336(class_1934.field_9220);
            class_1799 held = hold(player, class_1268.field_5810, stone("viper", 2));
            client.tick();
            client.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            client.scrollMouse(1.0);
            // With shift held, one step up turns the off-hand stone from viper to victoria.
            assertEquals("victoria", held.method_7969().method_10558("DungeonType"));
        } finally {
            client.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            client.join(operator);
            server.leave(player);
        }
    }

    @Test
    void aCreativePlayerShiftScrollsThroughTheTypesOfTheHeldStone() {
        class_3222 player = join("builder");
        try {
            client.join(player);
            class_1799 held = hold(player, class_1268.field_5808, stone("viper", 2));
            client.tick();
            client.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            client.scrollMouse(1.0);
            assertEquals("viper", held.method_7969().method_10558("DungeonType")); // survival: nothing changes

            // After the game mode change the same scroll turns the stone.
            player.method_7336(class_1934.field_9220);
            client.tick();
            client.scrollMouse(1.0);
            assertEquals("victoria", held.method_7969().method_10558("DungeonType"));
            assertEquals("§a副本石切换至: §e" + CommonClass.getDungeonDisplayName("victoria"), last(player));
            client.scrollMouse(-1.0);
            client.scrollMouse(-1.0);
            // Worked: two steps down from victoria go back through viper to spanishsquare, the
            // type before viper.
            assertEquals("spanishsquare", held.method_7969().method_10558("DungeonType"));

            class_1799 bloodTide = hold(player, class_1268.field_5808, stack(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()));
            client.tick();
            client.scrollMouse(1.0);
            assertEquals("1000", bloodTide.method_7969().method_10558("DungeonType")); // no type yet: the first
            client.scrollMouse(1.0);
            assertEquals("heaven_door", bloodTide.method_7969().method_10558("DungeonType")); // up from the first wraps
        } finally {
            // Shift is released and the client handed back to the operator even if an assertion
            // failed.
            client.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            client.join(operator);
            server.leave(player);
        }
    }
}
