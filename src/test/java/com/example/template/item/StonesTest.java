/*
 * Tests the upgrade stones and gear fusion through a started game: an item in the main hand is
 * right-clicked against gear or a book in the off hand, and stack counts, NBT values and chat
 * messages are checked. holding joins a player with both hands filled, use clicks and waits out
 * the cooldown, and gear and level write and read EmeraldUpgradeLevel. keepConfig saves the static
 * ModConfig values before each test and zeroes the breakthrough-stone drop chance; restoreConfig
 * puts all five back afterwards, so a test may overwrite rates freely. Random outcomes are either
 * forced with rates of 0 or 100, or checked over enough tries that a miss is vanishingly unlikely.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stones used on gear: a stone in one hand, the gear in the other, right-click. */
class StonesTest extends StartedMod {
    /**
     * Saved copies of the shared ModConfig values, taken before each test and put back after it.
     */
    private int[] weaponRates;
    private int[] armorRates;
    private int toolLow;
    private int dualRate;
    private float dropChance;

    @BeforeEach
    void keepConfig() {
        weaponRates = ModConfig.WEAPON_SUCCESS_RATES;
        armorRates = ModConfig.ARMOR_SUCCESS_RATES;
        toolLow = ModConfig.TOOL_SUCCESS_RATE_LOW;
        dualRate = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;
        dropChance = ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE;
        // The drop chance is zeroed for every test, so none depends on it; restoreConfig puts the
        // saved value back.
        ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE = 0.0f;
    }

    @AfterEach
    void restoreConfig() {
        ModConfig.WEAPON_SUCCESS_RATES = weaponRates;
        ModConfig.ARMOR_SUCCESS_RATES = armorRates;
        ModConfig.TOOL_SUCCESS_RATE_LOW = toolLow;
        ModConfig.DUAL_UPGRADE_SUCCESS_RATE = dualRate;
        ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE = dropChance;
    }

    private static class_3222 holding(class_1799 main, class_1799 off) {
        // Every call joins a player under the same name.
        class_3222 player = join("stones");
        hold(player, class_1268.field_5808, main);
        hold(player, class_1268.field_5810, off);
        return player;
    }

    /** Right-click with the main hand, then wait out the stone's cooldown. */
    private static void use(class_3222 player) {
        player.useItem(class_1268.field_5808);
        ticks(4);
    }

    private static class_1799 stones(class_1792 item, int count) {
        return new class_1799(item, count);
    }

    private static class_1799 gear(class_1792 item, int level) {
        // Level 0 writes no tag, so the gear counts as plain and level reads it back as 0.
        class_1799 stack = stack(item);
        if (level > 0) {
            stack.method_7948().method_10569("EmeraldUpgradeLevel", level);
        }
        return stack;
    }

    private static int level(class_1799 stack) {
        // A stack without a tag counts as level 0 instead of reading from a missing tag.
        return stack.method_7985() ? stack.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
    }

    private static String last(class_3222 player) {
        List<String> all = messages(player);
        // An empty string when nothing was sent lets assertions compare and fail without throwing.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    @Test
    void upgradeStoneRaisesSwordArmorAndToolOneLevelAndNamesTheLevel() {
        // Success rates of 100 make each upgrade certain; the loop checks a sword, a chestplate
        // and a tool alike.
        ModConfig.WEAPON_SUCCESS_RATES = new int[] {100};
        ModConfig.ARMOR_SUCCESS_RATES = new int[] {100};
        ModConfig.TOOL_SUCCESS_RATE_LOW = 100;
        for (class_1792 item : new class_1792[] {class_1802.field_8802, class_1802.field_8058, class_1802.field_8377}) {
            class_1799 stone = stones(ModItems.WEAPON_UPGRADE_STONE.get(), 3);
            class_1799 target = gear(item, 0);
            class_3222 player = holding(stone, target);
            // Two uses from a stack of 3 leave 1 stone and level 2, and the display name gains the
            // prefix "[+2] ".
            use(player);
            use(player);
            assertEquals(2, level(target), item.toString());
            assertEquals(1, stone.method_7947());
            assertTrue(target.method_7964().getString().startsWith("[+2] "), target.method_7964().getString());
            assertTrue(messages(player).contains("§a强化成功！当前等级: +2"));
        }
    }

    @Test
    void aStoneWithNothingElseOrOnAPlainItemIsKept() {
        // A stone with an empty off hand is neither spent nor answered with a message.
        class_1799 alone = stones(ModItems.WEAPON_UPGRADE_STONE.get(), 2);
        class_3222 player = holding(alone, class_1799.field_8037);
        use(player);
        assertEquals(2, alone.method_7947());
        assertTrue(messages(player).isEmpty());

        class_1799 stone = stones(ModItems.WEAPON_UPGRADE_STONE.get(), 2);
        // A diamond is not gear, so it is refused with a message, the stone count stays 2 and no
        // tag is added.
        class_1799 diamond = stack(class_1802.field_8477);
        class_3222 other = holding(stone, diamond);
        use(other);
        assertEquals(2, stone.method_7947());
        assertFalse(diamond.method_7985());
        assertEquals("§c无法对该物品使用此功能石！", last(other));
    }

    @Test
    void aFailedUpgradeLowersTheLevelOnlyFromTen() {
        // A rate of 0 makes every upgrade at +10 fail, so only the level-drop roll is left to
        // chance.
        ModConfig.WEAPON_SUCCESS_RATES = new int[] {0};
        class_1799 stone = stones(ModItems.WEAPON_UPGRADE_STONE.get(), 64);
        class_1799 sword = gear(class_1802.field_8802, 10);
        class_3222 player = holding(stone, sword);
        // All 64 stones are spent: once the sword falls to +9, the remaining failures cost
        // nothing, so it ends at exactly 9. Staying at +10 through all 64 tries has odds of
        // 0.8^64, about 6 in 10 million.
        for (int i = 0; i < 64; i++) {
            use(player);
        }
        // Each failure at +10 has a 1 in 5 chance to drop a level; below 10 nothing is lost.
        assertEquals(9, level(sword));
        assertTrue(stone.method_7960());
        assertTrue(messages(player).contains("§4强化失败，装备等级下降至 +9"));
        assertTrue(messages(player).contains("§c强化失败！"));
    }

    @Test
    void fromTheFusionLevelOnlyTheGodStoneUpgradesAloneAndNothingPassesTheMaximum() {
        ModConfig.WEAPON_SUCCESS_RATES = new int[] {0};
        class_1799 stone = stones(ModItems.WEAPON_UPGRADE_STONE.get(), 2);
        // At +20 a plain upgrade stone is refused with a message, and neither the level nor the
        // stone count changes.
        class_1799 sword = gear(class_1802.field_8802, 20);
        class_3222 player = holding(stone, sword);
        use(player);
        assertEquals(20, level(sword));
        assertEquals(2, stone.method_7947());
        assertEquals("§c等级 >= 20 时，必须双持两件同等级同种武器进行融合强化！", last(player));

        // A god stone in the main hand lifts the same +20 sword to 21 and spends one stone, even
        // with the rate still at 0.
        class_1799 god = hold(player, class_1268.field_5808, stones(ModItems.GOD_REINFORCEMENT_STONE.get(), 2));
        use(player);
        assertEquals(21, level(sword));
        assertEquals(1, god.method_7947());
        assertTrue(messages(player).contains("§6不殆玉已生效！100% 成功！"));

        // Gear already at WEAPON_MAX_LEVEL is refused without spending the god stone.
        class_1799 top = hold(player, class_1268.field_5810, gear(class_1802.field_8802, ModConfig.WEAPON_MAX_LEVEL));
        use(player);
        assertEquals(ModConfig.WEAPON_MAX_LEVEL, level(top));
        assertEquals(1, god.method_7947());
        assertEquals("§c这件武器已经达到最高强化等级！", last(player));

        hold(player, class_1268.field_5810, sword);
        use(player);
        assertEquals(22, level(sword), "the last god stone of a stack works alike");
    }

    @Test
    void aLuckyStoneDoublesTheNextChanceOnce() {
        // A 50 % rate doubled by luck becomes 100 %, so the final upgrade below is certain.
        ModConfig.WEAPON_SUCCESS_RATES = new int[] {50};
        class_1799 lucky = stones(ModItems.LUCKY_STONE.get(), 2);
        class_1799 sword = gear(class_1802.field_8802, 0);
        class_3222 player = holding(lucky, sword);
        // The first use marks the sword with UpgradeLucky and spends one lucky stone; a second use
        // is refused and spends nothing.
        use(player);
        assertTrue(sword.method_7969().method_10577("UpgradeLucky"));
        assertEquals(1, lucky.method_7947());
        use(player);
        assertEquals(1, lucky.method_7947());
        assertEquals("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！", last(player));

        // Luck blocks the breakthrough stone, then makes the 50% upgrade certain and is used up.
        class_1799 breakthrough = hold(player, class_1268.field_5808, stones(ModItems.BREAKTHROUGH_STONE.get(), 1));
        use(player);
        assertEquals(1, breakthrough.method_7947());
        assertEquals("§c幸运石与突破石不能同时使用！", last(player));
        // With luck the 50 % upgrade succeeds, raising the sword to level 1 and clearing the flag.
        hold(player, class_1268.field_5808, stones(ModItems.WEAPON_UPGRADE_STONE.get(), 1));
        use(player);
        assertEquals(1, level(sword));
        assertFalse(sword.method_7969().method_10577("UpgradeLucky"));
        assertTrue(messages(player).contains("§d幸运加成已生效！当前成功率：100%"));
    }

    @Test
    void aBreakthroughStoneRaisesTwoLevelsButNotInTheFusionPhase() {
        ModConfig.WEAPON_SUCCESS_RATES = new int[] {90};
        ModConfig.ARMOR_SUCCESS_RATES = new int[] {90};
        class_1799 stone = stones(ModItems.BREAKTHROUGH_STONE.get(), 3);
        class_1799 sword = gear(class_1802.field_8802, 3);
        class_3222 player = holding(stone, sword);
        // The sword goes from +3 to +5, and the chestplate after it from 0 to 2, each spending one
        // stone: 3 leaves 1.
        use(player);
        assertEquals(5, level(sword));
        assertEquals("§a强化成功！当前等级: +5", last(player));
        class_1799 chestplate = hold(player, class_1268.field_5810, gear(class_1802.field_8058, 0));
        use(player);
        assertEquals(2, level(chestplate));
        assertEquals(1, stone.method_7947());

        // A +20 sword is in the fusion phase, so the breakthrough stone is refused and kept.
        class_1799 fused = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 20));
        use(player);
        assertEquals(20, level(fused));
        assertEquals(1, stone.method_7947());
        assertEquals("§c突破石无法在武器的融合阶段使用！", last(player));
    }

    @Test
    void anEnchantedBookTakesThreeBreakthroughsEachRaisingItsEnchantment() {
        class_1799 stone = stones(ModItems.BREAKTHROUGH_STONE.get(), 64);
        class_1799 book = stack(class_1802.field_8598);
        // A book with Sharpness 1 is built as a list of compound tags, each with an id and a lvl,
        // under StoredEnchantments.
        class_2487 sharpness = new class_2487();
        sharpness.method_10582("id", "minecraft:sharpness");
        sharpness.method_10569("lvl", 1);
        class_2499 stored = new class_2499();
        stored.add(sharpness);
        book.method_7948().method_10566("StoredEnchantments", stored);
        class_3222 player = holding(stone, book);
        for (int i = 0; i < 60; i++) {
            use(player);
        }
        // 80%, 50% then 20% chances: over 60 stones all three land, and a fourth is refused.
        assertEquals(3, book.method_7969().method_10550("PuyuBreakthroughCount"));
        // Three breakthroughs raise the stored level from 1 to 4; type 10 asks for the list's
        // compound entries.
        assertEquals(4, book.method_7969().method_10554("StoredEnchantments", 10).method_10602(0).method_10550("lvl"));
        // The count before the fourth try shows that the refusal spends nothing.
        int left = stone.method_7947();
        use(player);
        assertEquals(left, stone.method_7947());
        assertEquals("§c无法对该物品使用此功能石！", last(player));
    }

    @Test
    void twoEqualSwordsFuseIntoOneLevelHigher() {
        // A rate of 100 makes the fusion certain; useItem is called directly here, without use's
        // wait.
        ModConfig.DUAL_UPGRADE_SUCCESS_RATE = 100;
        class_1799 main = gear(class_1802.field_8802, 20);
        class_1799 off = gear(class_1802.field_8802, 20);
        class_3222 player = holding(main, off);
        // Two +20 swords fuse: the main one becomes +21 and the off-hand sacrifice is consumed.
        player.useItem(class_1268.field_5808);
        assertEquals(21, level(main));
        assertTrue(off.method_7960());

        // A +20 sacrifice no longer matches the +21 main sword, so it is kept and the needed level
        // is named.
        class_1799 lower = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 20));
        player.useItem(class_1268.field_5808);
        assertEquals(21, level(main));
        assertEquals(1, lower.method_7947());
        assertEquals("§c祭品武器等级不匹配！需要一件 +21 的同种武器。", last(player));

        // Below the fusion level two equal swords are just two swords.
        class_1799 low = hold(player, class_1268.field_5808, gear(class_1802.field_8802, 3));
        class_1799 low2 = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 3));
        // The message count before the click shows that equal low-level swords produce no message
        // at all.
        int before = messages(player).size();
        player.useItem(class_1268.field_5808);
        assertEquals(3, level(low));
        assertEquals(1, low2.method_7947());
        assertEquals(before, messages(player).size());
    }

    @Test
    void aFailedFusionAlwaysCostsTheSacrificeAndDestroysOrLowersTheTargetOrSparesIt() {
        // A rate of 0 makes every fusion fail, so each try shows only which loss is rolled.
        ModConfig.DUAL_UPGRADE_SUCCESS_RATE = 0;
        class_3222 player = join("fusion");
        int destroyed = 0;
        int lowered = 0;
        // Each try holds a fresh pair of +20 swords. Missing a destroyed result over 60 tries has
        // odds of 0.75^60, about 3 in 100 million, and missing a lowered one 0.5^60.
        for (int i = 0; i < 60; i++) {
            class_1799 main = hold(player, class_1268.field_5808, gear(class_1802.field_8802, 20));
            class_1799 off = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 20));
            player.useItem(class_1268.field_5808);
            // The sacrifice is gone on every failure; the main sword is then counted as destroyed,
            // lowered to 19, or spared at 20.
            assertTrue(off.method_7960());
            if (main.method_7960()) {
                destroyed++;
            } else if (level(main) == 19) {
                lowered++;
            } else {
                assertEquals(20, level(main));
            }
        }
        // 25% destroyed, 50% lowered, 25% spared: over 60 tries both losses show.
        assertTrue(destroyed > 0 && lowered > 0, destroyed + " destroyed, " + lowered + " lowered");
        assertTrue(messages(player).contains("§4装备已因强化失败而自毁！"));
    }

    @Test
    void theRainbowGemIdentifiesTheQualityOfGearGrownToFifty() {
        class_1799 gem = stones(ModItems.RAINBOW_GEM.get(), 3);
        class_1799 sword = stack(class_1802.field_8802);
        // A WeaponLevel of exactly 50 is the lowest the gem accepts, as the 49 case below shows.
        sword.method_7948().method_10569("WeaponLevel", 50);
        class_3222 player = holding(gem, sword);
        use(player);
        // The quality is read back by enum name, and the number of InherentAttributes entries must
        // match that quality's inherent slot count.
        ItemQuality quality = ItemQuality.valueOf(sword.method_7969().method_10558("ItemQuality"));
        assertEquals(quality.getInherentSlots(), sword.method_7969().method_10554("InherentAttributes", 10).size());
        assertEquals(2, gem.method_7947());
        assertTrue(last(player).startsWith("§d§l[鉴定成功] §f装备品阶鉴定为："), last(player));
        // A second identification is refused and does not spend a gem.
        use(player);
        assertEquals(2, gem.method_7947());
        assertTrue(messages(player).contains("§c该装备已经鉴定过品阶了！"));

        // Armour is identified the same way through ArmorLevel 50, spending the second gem.
        class_1799 helmet = hold(player, class_1268.field_5810, stack(class_1802.field_8805));
        helmet.method_7948().method_10569("ArmorLevel", 50);
        use(player);
        assertTrue(helmet.method_7969().method_10545("ItemQuality"));
        assertEquals(1, gem.method_7947());

        class_1799 young = hold(player, class_1268.field_5810, stack(class_1802.field_8802));
        // One level short, the gem is refused, no quality is written and the count stays at 1.
        young.method_7948().method_10569("WeaponLevel", 49);
        use(player);
        assertFalse(young.method_7969().method_10545("ItemQuality"));
        assertEquals(1, gem.method_7947());
        assertTrue(messages(player).contains("§c该装备成长等级尚未达到 50 级，无法使用虹色宝石！"));
    }

    private static class_2499 lines(class_1799 stack) {
        // The refined lines are read as a list of compound tags, type 10, under RefinedAttributes.
        return stack.method_7969().method_10554("RefinedAttributes", 10);
    }

    @Test
    void refiningRollsThreeLinesAndALockedLineSurvivesTheNextRoll() {
        class_1799 refining = stones(ModItems.REFINING_STONE.get(), 3);
        class_1799 sword = stack(class_1802.field_8802);
        // A lock stone on an unrefined sword is refused, so both lock stones remain in the main
        // hand.
        class_3222 player = holding(stones(ModItems.LOCK_STONE.get(), 2), sword);
        use(player);
        assertTrue(messages(player).contains("§c该物品没有洗炼属性，无法锁定！"));
        assertEquals(2, player.method_6047().method_7947());

        // One refining stone rolls exactly three lines and leaves 2 stones.
        hold(player, class_1268.field_5808, refining);
        use(player);
        assertEquals(3, lines(sword).size());
        assertEquals(2, refining.method_7947());
        assertTrue(messages(player).contains("§d洗炼成功！获得新词条！"));

        // The single lock stone is spent, and the loop finds that the locked line is the one with
        // the highest AttributeValue.
        class_1799 lock = hold(player, class_1268.field_5808, stones(ModItems.LOCK_STONE.get(), 1));
        use(player);
        assertTrue(lock.method_7960());
        class_2487 locked = null;
        double highest = 0;
        for (int i = 0; i < 3; i++) {
            class_2487 line = lines(sword).method_10602(i);
            highest = Math.max(highest, line.method_10574("AttributeValue"));
            if (line.method_10577("Locked")) {
                locked = line.method_10553();
            }
        }
        assertEquals(highest, locked.method_10574("AttributeValue"), 0.0001);

        // On the next roll the locked line comes back unchanged in the first position, and the two
        // new lines never repeat its attribute name.
        hold(player, class_1268.field_5808, refining);
        use(player);
        assertEquals(3, lines(sword).size());
        assertEquals(locked, lines(sword).method_10602(0));
        for (int i = 1; i < 3; i++) {
            assertFalse(lines(sword).method_10602(i).method_10558("AttributeName").equals(locked.method_10558("AttributeName")));
        }

        // The first unlock clears the flag and spends one stone; the second finds nothing locked
        // and spends nothing.
        class_1799 unlock = hold(player, class_1268.field_5808, stones(ModItems.UNLOCK_STONE.get(), 2));
        use(player);
        assertFalse(lines(sword).method_10602(0).method_10577("Locked"));
        assertEquals(1, unlock.method_7947());
        use(player);
        assertEquals(1, unlock.method_7947());
        assertTrue(messages(player).contains("§c该物品目前没有锁定的属性！"));
    }

    @Test
    void sneakingWithRefiningStonesRefinesUntilALineIsAtItsTop() {
        float chance = ModConfig.REFINING_MAX_VALUE_CHANCE;
        // A chance of 1.0 makes a top-value line possible on each roll, and the old value goes
        // back in finally.
        ModConfig.REFINING_MAX_VALUE_CHANCE = 1.0f;
        try {
            class_1799 refining = stones(ModItems.REFINING_STONE.get(), 64);
            class_1799 sword = stack(class_1802.field_8802);
            class_3222 player = holding(refining, sword);
            // While sneaking, one use keeps refining until a line reaches its top; the stones
            // spent, between 1 and 63, must match the count in the message.
            player.method_5660(true);
            use(player);
            int spent = 64 - refining.method_7947();
            assertTrue(spent > 0 && spent < 64, "spent " + spent);
            assertTrue(messages(player).contains("§d自动洗炼完成！共消耗 §e" + spent + " §d个洗炼石。"));
            assertEquals("§6§l已洗炼出满数值词条！", last(player));
        } finally {
            ModConfig.REFINING_MAX_VALUE_CHANCE = chance;
        }
    }

    @Test
    void refiningAPlainItemIsRefused() {
        // Refining a diamond is refused and the stone is kept.
        class_1799 refining = stones(ModItems.REFINING_STONE.get(), 1);
        class_3222 player = holding(refining, stack(class_1802.field_8477));
        use(player);
        assertEquals(1, refining.method_7947());
        assertEquals("§c无法对该物品使用此功能石！", last(player));
    }

    @Test
    void smashingAHighSwordGivesItsMaterials() {
        class_1799 stone = stones(ModItems.SMASHING_STONE.get(), 2);
        // Smashing a +20 sword uses one stone, removes the sword, and puts the listed material
        // counts into the inventory.
        class_1799 sword = gear(class_1802.field_8802, 20);
        class_3222 player = holding(stone, sword);
        use(player);
        assertTrue(sword.method_7960());
        assertEquals(1, stone.method_7947());
        assertEquals("§e物品已粉碎，获得了强化材料！", last(player));
        int upgrade = player.method_31548().method_18861(ModItems.WEAPON_UPGRADE_STONE.get());
        assertTrue(upgrade == 7 || upgrade == 10, "upgrade stones " + upgrade);
        assertEquals(1, player.method_31548().method_18861(ModItems.LUCKY_STONE.get()));
        assertEquals(2, player.method_31548().method_18861(ModItems.LOCK_STONE.get()));
        assertEquals(2, player.method_31548().method_18861(ModItems.UNLOCK_STONE.get()));
        assertEquals(1, player.method_31548().method_18861(ModItems.BREAKTHROUGH_STONE.get()));
        assertTrue(player.method_31548().method_18861(ModItems.REFINING_STONE.get()) >= 3);

        // A level-0 sword has no upgrade tag, so the smash is refused and neither item is spent.
        class_1799 plain = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 0));
        use(player);
        assertEquals(1, plain.method_7947());
        assertEquals(1, stone.method_7947());
        assertTrue(messages(player).contains("§c该物品没有强化等级，无法粉碎！"));
    }

    @Test
    void smashingWithTheLastStoneLeavesTheMaterialsInTheFreedHand() {
        // Smashing with the last stone empties the main hand, and the materials still arrive with
        // the same upgrade-stone count.
        class_3222 player = holding(stones(ModItems.SMASHING_STONE.get(), 1), gear(class_1802.field_8802, 20));
        use(player);
        int upgrade = player.method_31548().method_18861(ModItems.WEAPON_UPGRADE_STONE.get());
        assertTrue(upgrade == 7 || upgrade == 10, "upgrade stones " + upgrade);
    }

    @Test
    void smashingIdentifiedGearSometimesGivesTheSoulOfItsQuality() {
        // Each of the 64 tries smashes a fresh +1 sword marked EPIC. Getting no soul at all has
        // odds of 0.8^64, about 6 in 10 million.
        class_1799 stone = stones(ModItems.SMASHING_STONE.get(), 64);
        class_3222 player = holding(stone, class_1799.field_8037);
        for (int i = 0; i < 64; i++) {
            class_1799 sword = hold(player, class_1268.field_5810, gear(class_1802.field_8802, 1));
            sword.method_7969().method_10582("ItemQuality", "EPIC");
            use(player);
        }
        // A 1 in 5 chance each time: over 64 smashes a soul shows, and only of the item's quality.
        assertTrue(player.method_31548().method_18861(ModItems.EPIC_SOUL.get()) > 0);
        // No RARE soul may appear, because only souls of the item's own quality drop.
        assertEquals(0, player.method_31548().method_18861(ModItems.RARE_SOUL.get()));
    }
}
