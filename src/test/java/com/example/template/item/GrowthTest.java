/*
 * Tests how gear gains growth levels and experience kept in its tag, under keys made from a prefix
 * and Level or XP, and how those levels change attack, armor and digging speed. Talismans, Crimson
 * Finale and jades act on the stack in the other hand, so those tests fill both hands and call
 * useItem; kills, hits taken and broken blocks add experience through the server's own handling.
 * Random gains are checked against ranges, and total folds level and XP back into one experience
 * count so a gain can be compared whatever level it reached.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.mixin.ThrownTridentAccessor;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1642;
import net.minecraft.class_1685;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** Growth of gear: experience talismans, Crimson Finale, jades, and levels from kills, hits and blocks. */
class GrowthTest extends StartedMod {
    /**
     * Next free x for block and trident spots, raised after each use so no two share a place.
     */
    private static int nextX = 3000;

    /**
     * Every call joins a player named growth and fills both hands.
     */
    private static class_3222 holding(class_1799 main, class_1799 off) {
        class_3222 player = join("growth");
        hold(player, class_1268.field_5808, main);
        hold(player, class_1268.field_5810, off);
        return player;
    }

    private static class_1799 grown(class_1792 item, String key, int level) {
        class_1799 stack = stack(item);
        stack.method_7948().method_10569(key, level);
        return stack;
    }

    private static int tagInt(class_1799 stack, String key) {
        return stack.method_7969().method_10550(key);
    }

    /** Growth XP gathered from level 1: 100 to reach level 2, then 120 * (1 + 0.18 * (level - 1)) per level. */
    private static long total(class_1799 stack, String prefix) {
        class_2487 tag = stack.method_7969();
        // Starts from the XP held toward the next level, then adds each finished level's
        // requirement cut to an integer: the pass for level 1 adds 100 and for level 2 adds 120 *
        // 1.18 = 141.6, cut to 141.
        long sum = tag.method_10537(prefix + "XP");
        for (int level = 1; level < tag.method_10550(prefix + "Level"); level++) {
            sum += level == 1 ? 100 : (long) (120.0 * (1.0 + 0.18 * (level - 1)));
        }
        return sum;
    }

    private static String last(class_3222 player) {
        List<String> all = messages(player);
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    private static double mainHandAttack(class_1799 stack) {
        // Sums every mainhand attack damage modifier on the stack, so changes from growth show in
        // the total.
        return stack.method_7926(class_1304.field_6173).get(class_5134.field_23721).stream()
                .mapToDouble(class_1322::method_6186).sum();
    }

    @Test
    void talismansAddGrowthExperienceToTheItemInTheOtherHand() {
        class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 2);
        class_1799 sword = grown(class_1802.field_8802, "WeaponLevel", 1);
        class_3222 player = holding(talisman, sword);
        player.useItem(class_1268.field_5808);
        long gained = total(sword, "Weapon");
        // One normal talisman gives between 50 and 200, and only one of the two is spent.
        assertTrue(gained >= 50 && gained <= 200, "gained " + gained);
        assertEquals(1, talisman.method_7947());

        class_1799 senior = new class_1799(ModItems.SENIOR_EXPERIENCE_TALISMAN.get(), 1);
        class_1799 helmet = grown(class_1802.field_8805, "ArmorLevel", 1);
        hold(player, class_1268.field_5808, senior);
        hold(player, class_1268.field_5810, helmet);
        player.useItem(class_1268.field_5808);
        long armorGained = total(helmet, "Armor");
        assertTrue(armorGained >= 2000 && armorGained <= 3000, "gained " + armorGained);
        // Reaching level 10 from level 1 takes 100 plus 141, 163, 184, 206, 228, 249, 271 and 292,
        // 1834 in all, so any gain of at least 2000 ends at level 10 or higher.
        assertTrue(tagInt(helmet, "ArmorLevel") >= 10);
        assertTrue(player.method_6047().method_7960());

        // Sneaking spends the whole stack at once.
        class_1799 three = hold(player, class_1268.field_5808, new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 3));
        class_1799 other = hold(player, class_1268.field_5810, grown(class_1802.field_8371, "WeaponLevel", 1));
        player.method_5660(true);
        player.useItem(class_1268.field_5808);
        assertTrue(three.method_7960());
        long gainedAtOnce = total(other, "Weapon");
        assertEquals("§a一键使用了 3 个经验符，获得 " + gainedAtOnce + " 经验", last(player));
        // Three talismans give three times the 50 to 200 range of one.
        assertTrue(gainedAtOnce >= 150 && gainedAtOnce <= 600);
    }

    @Test
    void talismansRefuseGearWithoutGrowthOrAtItsCap() {
        class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 1);
        class_1799 fresh = stack(class_1802.field_8802);
        class_3222 player = holding(talisman, fresh);
        player.useItem(class_1268.field_5808);
        // The talisman is not spent and the fresh sword stays as it was.
        assertEquals(1, talisman.method_7947());
        assertFalse(fresh.method_7985());
        assertEquals("§c该装备尚未开启成长等级，无法使用经验护符！", last(player));

        class_1799 capped = hold(player, class_1268.field_5810, grown(class_1802.field_8802, "WeaponLevel", 100));
        player.useItem(class_1268.field_5808);
        assertEquals(1, talisman.method_7947());
        // At the level-100 cap the XP stays 0 and the talisman is kept.
        assertEquals(0, capped.method_7969().method_10537("WeaponXP"));
        assertEquals("§c该装备等级已满，无法继续注入经验！", last(player));
    }

    @Test
    void crimsonFinaleRaisesTheCapOfLevelHundredGearOnce() {
        class_1799 finale = new class_1799(ModItems.CRIMSON_FINALE.get(), 3);
        class_3222 player = holding(finale, class_1799.field_8037);
        player.useItem(class_1268.field_5808);
        assertEquals(3, finale.method_7947());
        assertEquals("§c请将需要突破的100级装备放在副手！", last(player));

        class_1799 young = hold(player, class_1268.field_5810, grown(class_1802.field_8802, "WeaponLevel", 99));
        player.useItem(class_1268.field_5808);
        assertEquals(3, finale.method_7947());
        assertFalse(young.method_7969().method_10545("MaxGrowthLevel"));
        assertEquals("§c装备等级(99)未达到100级，无法突破！", last(player));

        class_1799 sword = hold(player, class_1268.field_5810, grown(class_1802.field_8802, "WeaponLevel", 100));
        player.useItem(class_1268.field_5808);
        // Breaking through at level 100 sets the cap to 120 and spends one Crimson Finale; a
        // second use is refused and costs nothing.
        assertEquals(120, tagInt(sword, "MaxGrowthLevel"));
        assertEquals(2, finale.method_7947());
        player.useItem(class_1268.field_5808);
        assertEquals(2, finale.method_7947());
        assertEquals("§c该装备已经完成过突破(当前上限: 120)！", last(player));

        // Past the old cap the sword takes experience again.
        hold(player, class_1268.field_5808, new class_1799(ModItems.SENIOR_EXPERIENCE_TALISMAN.get(), 1));
        player.useItem(class_1268.field_5808);
        assertTrue(sword.method_7969().method_10537("WeaponXP") >= 2000);
    }

    @Test
    void jadesRepairTheItemInTheOtherHandByTheirAmount() {
        class_1799 sword = stack(class_1802.field_8802);
        sword.method_7974(500);
        class_3222 player = holding(class_1799.field_8037, sword);
        // Remaining damage after each jade from 500: the grades repair 1, 10, 50 and 300, and the
        // last repairs the 139 that was left.
        int[] left = {499, 489, 439, 139, 0};
        List<class_1792> jades = List.of(ModItems.NORMAL_JADE.get(), ModItems.UNCOMMON_JADE.get(), ModItems.RARE_JADE.get(),
                ModItems.EPIC_JADE.get(), ModItems.LEGENDARY_JADE.get());
        for (int i = 0; i < jades.size(); i++) {
            class_1799 jade = hold(player, class_1268.field_5808, new class_1799(jades.get(i), 2));
            player.useItem(class_1268.field_5808);
            assertEquals(left[i], sword.method_7919());
            assertEquals(1, jade.method_7947());
        }
        // The message gives the 139 points actually repaired by the last jade.
        assertEquals("§a§l宝玉修复：装备已修复 139 点 耐久！", last(player));

        // A whole sword is not repaired and the jade is kept.
        class_1799 jade = hold(player, class_1268.field_5808, new class_1799(ModItems.ULTIMATE_JADE.get(), 1));
        player.useItem(class_1268.field_5808);
        assertEquals(1, jade.method_7947());
        class_1799 worn = hold(player, class_1268.field_5810, stack(class_1802.field_8377));
        // On a pickaxe damaged by 1200 the ultimate jade repairs all of it and reports 满额 in place
        // of a number.
        worn.method_7974(1200);
        player.useItem(class_1268.field_5808);
        assertEquals(0, worn.method_7919());
        assertTrue(jade.method_7960());
        assertEquals("§a§l宝玉修复：装备已修复 满额 耐久！", last(player));
    }

    private static class_1642 zombie(class_3222 near, String rarity, int level) {
        class_1642 zombie = class_1299.field_6051.method_5883(near.method_37908());
        // Rarity and level go in as entity tags, the same form EffectsTest uses to mark its mobs.
        zombie.method_5780("TemplateMod_Rarity:" + rarity);
        zombie.method_5780("TemplateMod_Level:" + level);
        zombie.method_5808(near.method_23317() + 1, near.method_23318(), near.method_23321(), 0, 0);
        near.method_37908().method_8649(zombie);
        return zombie;
    }

    private static void kill(class_3222 player, class_1642 zombie) {
        // Attacks at most 100 times, 10 ticks apart, and stops once the zombie dies; the assertion
        // below fails if it is still alive after that.
        for (int i = 0; i < 100 && zombie.method_5805(); i++) {
            player.method_7324(zombie);
            ticks(10);
        }
        assertFalse(zombie.method_5805());
    }

    @Test
    void killsGrowTheSwordByTheMobsRarityAndLevelAndRaiseItsDamage() {
        class_1799 sword = stack(class_1802.field_8802);
        class_3222 player = holding(sword, class_1799.field_8037);
        double base = mainHandAttack(sword);
        kill(player, zombie(player, "EPIC", 1));
        // 300 experience: 100 to level 2, 141 to level 3, 59 left.
        assertEquals(3, tagInt(sword, "WeaponLevel"));
        assertEquals(59, sword.method_7969().method_10537("WeaponXP"));
        // Adding 1 to the modifier sum before scaling, the level-3 sword's total is 1.004 times
        // what it was at the start.
        assertEquals((1 + base) * 1.004 - 1, mainHandAttack(sword), 1e-6);

        // A legendary mob at level 11 gives 1500 * 1.1 and the pinnacle duel advancement.
        kill(player, zombie(player, "LEGENDARY", 11));
        // 300 from the first kill plus 1650 from this one.
        assertEquals(300 + 1650, total(sword, "Weapon"));
        assertTrue(player.method_14236().method_12882(server.method_3851().method_12896(new class_2960("puyu", "pinnacle_duel"))).method_740());

        // A kill with something that is not a weapon grows nothing.
        class_1799 diamond = hold(player, class_1268.field_5808, stack(class_1802.field_8477));
        kill(player, zombie(player, "EPIC", 1));
        assertFalse(diamond.method_7985());

        // A thrown trident grows itself, not a trident still held.
        player.method_5814(nextX++, 64, 3000);
        class_1799 held = hold(player, class_1268.field_5808, stack(class_1802.field_8547));
        class_1685 thrown = new class_1685(player.method_37908(), player, stack(class_1802.field_8547));
        thrown.method_18799(new class_243(3.0, 0.0, 0.0));
        class_1642 target = zombie(player, "EPIC", 1);
        // With 1 health the target dies to the trident's first hit in the tick, giving the epic
        // kill's 300 and level 3 to the thrown stack.
        target.method_6033(1.0F);
        player.method_37908().method_8649(thrown);
        ticks(1);
        assertFalse(target.method_5805());
        assertEquals(3, tagInt(((ThrownTridentAccessor) thrown).getTridentItem(), "WeaponLevel"));
        assertFalse(held.method_7985());
    }

    @Test
    void hitsTakenGrowTheArmorWornAndRaiseItsArmor() {
        class_3222 victim = join("victim");
        class_3222 attacker = join("attacker");
        class_1799 chestplate = stack(class_1802.field_8523);
        victim.method_5673(class_1304.field_6174, chestplate);
        for (int i = 0; i < 40; i++) {
            attacker.method_7324(victim);
            // Health is reset after each hit so the victim lives through all 40.
            victim.method_6033(victim.method_6063());
        }
        // Each hit gives 100, 50, 20 or nothing, half the time something: over 40 hits the chestplate grows.
        long gained = total(chestplate, "Armor");
        // Every possible gain is a multiple of 10, so any sum of them is too.
        assertTrue(gained > 0 && gained % 10 == 0, "gained " + gained);
        int level = tagInt(chestplate, "ArmorLevel");
        assertTrue(level >= 2, "level " + level);
        double armor = chestplate.method_7926(class_1304.field_6174).get(class_5134.field_23724).stream()
                .mapToDouble(class_1322::method_6186).sum();
        // Each level past the first adds 0.1% to the chestplate's 6 armor.
        assertEquals(6 * (1 + (level - 1) * 0.001), armor, 1e-5);
    }

    @Test
    void brokenBlocksGrowTheToolButNotAnotherItem() {
        class_3222 player = holding(stack(class_1802.field_8377), class_1799.field_8037);
        class_1799 pickaxe = player.method_6047();
        class_2338 pos = new class_2338(nextX++, 64, 3000);
        player.method_37908().method_8501(pos, class_2246.field_10340.method_9564());
        assertTrue(player.breakBlock(pos));
        // One stone block gives exactly one of 5, 20, 50 or 100.
        assertTrue(List.of(5L, 20L, 50L, 100L).contains(total(pickaxe, "Tool")), "gained " + total(pickaxe, "Tool"));

        class_1799 diamond = hold(player, class_1268.field_5808, stack(class_1802.field_8477));
        player.method_37908().method_8501(pos, class_2246.field_10340.method_9564());
        assertTrue(player.breakBlock(pos));
        assertFalse(diamond.method_7985());
    }

    @Test
    void toolLevelsAndReinforcementSpeedUpDigging() {
        class_3222 player = holding(stack(class_1802.field_8377), class_1799.field_8037);
        var stone = class_2246.field_10340.method_9564();
        // The plain pickaxe digs stone at 8.0.
        assertEquals(8.0F, player.method_7351(stone), 1e-4);
        // Level 51: 50 * 0.3% = 15% faster.
        class_1799 grown = hold(player, class_1268.field_5808, grown(class_1802.field_8377, "ToolLevel", 51));
        assertEquals(9.2F, player.method_7351(stone), 1e-4);
        // Reinforced to +10: 1.2 more per level.
        grown.method_7969().method_10569("EmeraldUpgradeLevel", 10);
        assertEquals(21.2F, player.method_7351(stone), 1e-4);
        // From +36 on: 34.8 + 4 per level past 29, and the whole speed times 1.1.
        grown.method_7969().method_10569("EmeraldUpgradeLevel", 36);
        // 34.8 + 4 * (36 - 29) = 62.8 added to 9.2, then times 1.1, about 79.2; the looser
        // tolerance allows for float rounding.
        assertEquals((9.2F + 62.8F) * 1.1F, player.method_7351(stone), 1e-3);
        // A level on something that is not a tool does nothing.
        hold(player, class_1268.field_5808, grown(class_1802.field_8477, "ToolLevel", 51));
        // A diamond in hand digs at 1.0, whatever its ToolLevel.
        assertEquals(1.0F, player.method_7351(stone), 1e-4);
    }
}
