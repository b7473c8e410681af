/*
 * Tests the on-hit effects and right-click skills of the special melee weapons and one bow, and
 * supplies the shared helpers that WeaponSkillsTest imports. armed gives each player its own
 * far-off area, so mobs from different tests never meet. mob places mobs at offsets from that
 * player, and seed fixes an entity's random so chance rolls pass (LOW) or fail (HIGH). fx renders
 * an effect as "amplifier:duration", which is the form most assertions compare. After a direct
 * attack or useItem, effects are read at once. Where behaviour runs on ticks, ticks(n) is called
 * first.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.extension.EntityExtension;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** The special swords and the bow in melee: each one's on-hit effect and right-click skill. */
class WeaponsTest extends StartedMod {
    /** The first six floats of a java.util.Random with this seed are all below 0.05: every chance roll passes. */
    static final long LOW = 9071497L;
    /** The first six floats of a java.util.Random with this seed are all 0.95 or more: every chance roll fails. */
    static final long HIGH = 28968418L;
    /**
     * The main hand, used by every useItem and hold call in these tests.
     */
    static final class_1268 MAIN = class_1268.field_5808;
    /**
     * Counts the players placed so far. Each new one is moved 500 blocks further along x, so no
     * two tests share mobs.
     */
    private static int areas;

    /** A fresh player alone in an area of its own, facing south (+z), holding the weapon (its stats applied). */
    static class_3222 armed(String name, class_1792 weapon) {
        class_3222 player = join(name);
        // The starting x is 200000 plus 500 times the count, plus 0.5 to centre the player on a
        // block.
        player.method_5808(200_000 + 500 * ++areas + 0.5, 64, 0.5, 0, 0);
        hold(player, MAIN, stack(weapon));
        // One tick lets the held weapon's stats reach the player before any test reads them.
        ticks(1);
        return player;
    }

    /** A mob at dx, dz from the player, already counted as rolled (no rarity, level or gear of the mod). */
    static <T extends class_1308> T mob(class_1299<T> type, class_3222 near, double dx, double dz) {
        T mob = type.method_5883(near.method_37908());
        // The tag marks the mob as already rolled, so its health and attack stay at their base
        // values (500 for the warden type, 24 for the other).
        mob.method_5780("TemplateMod_Rarity:COMMON");
        mob.method_5808(near.method_23317() + dx, near.method_23318(), near.method_23321() + dz, 0, 0);
        near.method_37908().method_8649(mob);
        return mob;
    }

    /** "amplifier:duration" of the effect on the entity, or null. */
    static String fx(class_1309 entity, class_1291 effect) {
        class_1293 instance = entity.method_6112(effect);
        // For example, Freeze at amplifier 1 with 160 ticks left gives "1:160". A missing effect
        // gives null rather than a string.
        return instance == null ? null : instance.method_5578() + ":" + instance.method_5584();
    }

    static void seed(class_1309 entity, long seed) {
        entity.method_6051().method_43052(seed);
    }

    static float hp(class_1309 entity) {
        return entity.method_6032();
    }

    static void untilTime(class_3222 player, long time) {
        // The difference is clamped at zero, so a clock already past the target adds no ticks.
        ticks((int) Math.max(0, time - player.method_37908().method_8510()));
    }

    @Test
    void frostBladeFreezesOnHitAndItsSkillSlowsAndFreezesAllWithin20BlocksOnce() {
        class_3222 p = armed("frost", ModItems.HANSHAUNG_BAIYE.get());
        var hit = mob(class_1299.field_6105, p, 0, 2);
        var around = mob(class_1299.field_6105, p, 0, -15);
        var far = mob(class_1299.field_6105, p, 30, 0);
        // With LOW, the Freeze chance on the direct hit is sure to pass.
        seed(p, LOW);
        p.method_7324(hit);
        assertEquals(11.0F, hp(hit));
        assertEquals("0:120", fx(hit, ModEffects.FREEZE.get()));

        p.useItem(MAIN);
        // The skill reaches the mob 15 blocks behind and skips the one 30 blocks away. The count
        // of 2 in the message takes in the earlier target as well.
        assertEquals("1:160", fx(around, ModEffects.FREEZE.get()));
        assertEquals("0:320", fx(around, class_1294.field_5909));
        assertNull(fx(far, ModEffects.FREEZE.get()));
        assertEquals(List.of("§b§l触发技能：寒霜领域！§r§f (已覆盖周围 2 个目标)"), messages(p));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
        // The refused second use adds no chat message.
        assertEquals(1, messages(p).size());
    }

    @Test
    void infernoBladeSetsInfernoAndFireOnHitAndOnAllWithin20BlocksWithItsSkill() {
        class_3222 p = armed("inferno", ModItems.MINGYAN_FENXIN.get());
        var hit = mob(class_1299.field_6105, p, 0, 2);
        var around = mob(class_1299.field_6105, p, 15, 0);
        p.method_7324(hit);
        assertEquals("0:80", fx(hit, ModEffects.INFERNO.get()));
        // The hit sets the target on fire for 80 ticks, the same length as Inferno. The skill uses
        // 320 for both.
        assertEquals(80, hit.method_20802());

        p.useItem(MAIN);
        assertEquals("0:320", fx(around, ModEffects.INFERNO.get()));
        assertEquals(320, around.method_20802());
        assertEquals(List.of("§c§l触发技能：冥焰领域！§r§6 (已点燃周围 2 个目标)"), messages(p));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void herfenStacksFreezeOnHitHitsFrozenHarderAndItsSkillRootsTargetsFrozenThreeLevels() {
        class_3222 p = armed("herfen", ModItems.HERFEN.get());
        var frozen = mob(class_1299.field_38095, p, 0, 2);
        var fresh = mob(class_1299.field_38095, p, 3, 0);
        // The warden loses 20, then 25, then 26. Each hit is stronger as Freeze stacks, and
        // ticks(10) before each hit lets it deal full damage.
        float[] expected = {480, 455, 429};
        for (int i = 0; i < 3; i++) {
            ticks(10);
            seed(p, LOW);
            p.method_7324(frozen);
            assertEquals(expected[i], hp(frozen), 0.01F);
        }
        assertEquals("2:580", fx(frozen, ModEffects.FREEZE.get())); // 200, then 190 + 200, then 380 + 200
        assertTrue(messages(p).contains("§b§l[赫芬] 触发凝寒！"));

        ticks(10);
        p.useItem(MAIN);
        // frozen III: 50% of attack and 75% more, both 35% stronger on a frozen target; the freeze becomes a root.
        assertEquals(429 - 13.5F - 20.25F, hp(frozen), 0.01F);
        assertNull(fx(frozen, ModEffects.FREEZE.get()));
        assertEquals("9:60", fx(frozen, class_1294.field_5909));
        // The mob that is not frozen takes the unboosted half of 20 (10) and is frozen for 200
        // ticks at amplifier 0.
        assertEquals(490, hp(fresh), 0.01F);
        assertEquals("0:200", fx(fresh, ModEffects.FREEZE.get()));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void serpentBladeArmsOneVenomousHitThatPoisonsAndPoisonedTargetsTakeMoreDamage() {
        class_3222 p = armed("serpent", ModItems.SERPENT_BLADE.get());
        // The world clock is moved to tick 720 first, so the cooldown left when the skill is used
        // again reads exactly 36 seconds.
        untilTime(p, 720);
        var first = mob(class_1299.field_38095, p, 0, 2);
        var second = mob(class_1299.field_38095, p, 2, 0);
        p.useItem(MAIN);
        assertTrue(messages(p).contains("§2§l蛇咬已准备！下一击将附带剧毒！"));
        p.method_7324(first);
        assertEquals("6:360", fx(first, class_1294.field_5899));
        p.method_7324(second);
        // Only the first hit after arming carries the poison, so the second mob gets none.
        assertNull(fx(second, class_1294.field_5899));
        p.method_7324(first);
        // poison VII: +70%; within the first hit's cooldown only what it exceeds that hit by is dealt
        assertEquals(500 - 13.6F, hp(first), 0.01F);
        assertTrue(messages(p).contains("§2毒性爆发！伤害提升: 70%"));

        p.useItem(MAIN);
        assertEquals("§c蛇咬技能冷却中，剩余 36 秒", messages(p).get(messages(p).size() - 1));
    }

    @Test
    void silentFrostSkillGivesInfernoAndFreezeVAndCutsStatsThenAHitBringsChaos() {
        class_3222 p = armed("silentfrost", ModItems.SILENT_FROST_BLAZE_NETHER.get());
        var warden = mob(class_1299.field_38095, p, 0, 2);
        var far = mob(class_1299.field_38095, p, 30, 0);
        p.useItem(MAIN);
        assertEquals("4:300", fx(warden, ModEffects.INFERNO.get()));
        assertEquals("4:300", fx(warden, ModEffects.FREEZE.get()));
        // The skill cuts the warden's max health and attack to 75%: 500 becomes 375 and 30 becomes
        // 22.5. The warden 30 blocks away is not reached.
        assertEquals(375, warden.method_6063(), 0.01);
        assertEquals(375, hp(warden), 0.01);
        assertEquals(22.5, warden.method_26825(class_5134.field_23721), 0.01);
        assertNull(fx(far, ModEffects.FREEZE.get()));

        // HIGH gives Chaos here and LOW does not, so this roll sets Chaos when it fails the
        // chance.
        seed(p, HIGH);
        p.method_7324(warden);
        assertEquals("0:300", fx(warden, ModEffects.CHAOS.get()));
        assertTrue(messages(p).contains("§d§l[寂霜焚冥] 目标陷入了混沌状态！"));

        var other = mob(class_1299.field_38095, p, -2, 0);
        seed(p, LOW);
        p.method_7324(other);
        assertEquals(300, other.method_6112(ModEffects.FREEZE.get()).method_5584());
        assertNull(fx(other, ModEffects.CHAOS.get()));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // the cut lasts 30 seconds: the removals waiting that long run now
        for (Runnable task : ((ScheduledThreadPoolExecutor) VoidScytheItem.SCHEDULER).getQueue()) {
            if (((ScheduledFuture<?>) task).getDelay(TimeUnit.SECONDS) > 20) task.run();
        }
        ticks(1);
        assertEquals(500, warden.method_6063(), 0.01);
        assertEquals(30, warden.method_26825(class_5134.field_23721), 0.01);
    }

    @Test
    void thunderspikeMarksOnHitAndDashAndAKillOnAMarkedTargetResetsTheDashAndChains() {
        class_3222 p = armed("thunderspike", ModItems.THUNDERSPIKE.get());
        var marked = mob(class_1299.field_6105, p, 0, 3);
        var next = mob(class_1299.field_38095, p, 4, 3);
        p.method_7324(marked);
        assertEquals("0:200", fx(marked, ModEffects.LIGHTNING_MARK.get()));
        ticks(10);
        p.useItem(MAIN);
        // The dash deals 10 and the mark adds 3.5 to the 24-health mob, and the mark rises to
        // amplifier 1. The warden at 4,3 is outside the dash.
        assertEquals(24 - 10 - 3.5F, hp(marked), 0.01F);
        assertEquals("1:200", fx(marked, ModEffects.LIGHTNING_MARK.get()));
        assertEquals(500, hp(next));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        ticks(10);
        // Two more hits, each after ten ticks, bring the mark to three stacks and kill the mob.
        p.method_7324(marked);
        ticks(10);
        p.method_7324(marked);
        assertFalse(marked.method_5805());
        // three marks: 80% of the attack to the nearest living one
        assertEquals(492, hp(next), 0.01F);
        // The kill on a marked target resets the dash, so the item is not on cooldown.
        assertFalse(p.method_7357().method_7904(ModItems.THUNDERSPIKE.get()));
        assertTrue(messages(p).contains("§e§l雷棘标记被引爆：雷影棘刺已重置！"));
    }

    @Test
    void lupoRossoCritsGnawAndItsAmbushDashesThroughTheNearestEnemyTwice() {
        class_3222 p = armed("lupo", ModItems.LUPO_ROSSO.get());
        p.useItem(MAIN);
        // Without a target in range, the ambush sends its message and starts no cooldown.
        assertEquals(List.of("§c§l范围内没有有效的突击目标！"), messages(p));
        assertFalse(p.method_7357().method_7904(ModItems.LUPO_ROSSO.get()));

        var warden = mob(class_1299.field_38095, p, 0, 2);
        // A fall distance of 1 while off the ground makes the hit a critical hit: 18 damage, one
        // Gnaw stack.
        p.field_6017 = 1.0F;
        p.method_24830(false);
        p.method_7324(warden);
        assertEquals(500 - 18, hp(warden), 0.01F);
        assertEquals(1, p.method_6047().method_7969().method_10550("GnawStacks"));
        p.method_24830(true);
        p.field_6017 = 0;

        ticks(10);
        p.useItem(MAIN);
        // The first dash deals 6, sets 160 ticks of fire and stores 0.6 fire damage on the warden.
        // It also carries the player from z 0.5 through the warden to z 5.5.
        assertEquals(482 - 6, hp(warden), 0.01F);
        assertEquals("0:160", fx(warden, ModEffects.INTENSE_FIRE.get()));
        assertEquals(0.6F, ((EntityExtension) warden).getPersistentData().method_10583("LupoRossoFireDamage"), 0.001F);
        assertEquals(5.5, p.method_23321(), 0.001);
        // The second pass comes 11 ticks later, deals 9 and moves the player back to z -2.5.
        ticks(11);
        assertEquals(-2.5, p.method_23321(), 0.001);
        assertEquals(476 - 9, hp(warden), 0.01F);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // on the ground the roll crits too: 2 stacks give 6 %
        p.method_6047().method_7948().method_10569("GnawStacks", 2);
        var grounded = mob(class_1299.field_38095, p, 2, 0);
        seed(p, LOW);
        p.method_7324(grounded);
        assertEquals(3, p.method_6047().method_7969().method_10550("GnawStacks"));
        // The hit of 12 is a critical hit (1.5) and gains 6% from the stacks, so 12 × 1.5 × 1.06 =
        // 19.08.
        assertEquals(500 - 12 * 1.56F, hp(grounded), 0.01F);
    }

    @Test
    void sovereignStunsAllAroundAndAKillMayArmADashThatHitsTheWholePath() {
        class_3222 p = armed("sovereign", ModItems.SOVEREIGN.get());
        var prey = mob(class_1299.field_6105, p, -4, 0);
        p.useItem(MAIN);
        // The stun puts the effect at amplifier 254 for 60 ticks and adds 60 ticks of ANTI_HEAL to
        // every mob around.
        assertEquals("254:60", fx(prey, class_1294.field_5909));
        assertEquals("0:60", fx(prey, ModEffects.ANTI_HEAL.get()));
        assertEquals(List.of("§5§l触发技能：主宰！§r§d (已震慑周围 1 个目标)"), messages(p));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        p.method_7324(prey);
        ticks(10);
        // With LOW the kill is sure to arm the dash, which is kept as HegemonyReady on the weapon
        // stack.
        seed(p, LOW);
        p.method_7324(prey);
        assertFalse(prey.method_5805());
        assertTrue(p.method_6047().method_7969().method_10577("HegemonyReady"));

        var ahead = mob(class_1299.field_38095, p, 0, 5);
        p.method_7324(ahead);
        assertEquals(500 - 14 - 14, hp(ahead), 0.01F); // the hit, then the dash
        assertFalse(p.method_6047().method_7969().method_10577("HegemonyReady"));
        // Using up the dash clears the flag and gives the player 20 ticks of the effect at
        // amplifier 254.
        assertEquals("254:20", fx(p, class_1294.field_5907));
    }

    @Test
    void reversionTakesAShareOfCurrentHealthByChanceAndItsFifthHitPiercesArmor() {
        class_3222 p = armed("reversion", ModItems.REVERSION.get());
        var warden = mob(class_1299.field_38095, p, 0, 2);
        seed(p, LOW);
        p.method_7324(warden);
        // 15% of the 489 left is 73.35, which the message rounds to 73.4.
        assertEquals(489 - 489 * 0.15F, hp(warden), 0.01F); // the hit's 11, then 15 % of what is left
        assertTrue(messages(p).contains("§6§l触发技能：归乡！§r§e (额外造成了 73.4 点伤害)"));

        var wither = mob(class_1299.field_6119, p, 3, 0);
        float[] lost = new float[5];
        for (int i = 0; i < 5; i++) {
            ticks(10);
            // HIGH makes the share-of-health roll fail, so only plain hits and the fifth-hit
            // pierce change the damage.
            seed(p, HIGH);
            float before = hp(wither);
            p.method_7324(wither);
            lost[i] = before - hp(wither);
        }
        assertEquals(lost[0], lost[3], 0.001F);
        assertEquals(lost[3] + 11 * 4 / 25F * 0.5F, lost[4], 0.001F); // the fifth adds half the attack's share of armor 4
        assertEquals(1, messages(p).stream().filter(m -> m.startsWith("§b§l触发技能：斩叶！")).count());
    }

    @Test
    void thunderstrikeBoltsAndChainsOnHitAndItsRingStrikesAllWithin16Blocks() {
        class_3222 p = armed("thunderstrike", ModItems.THUNDERSTRIKE.get());
        var struck = mob(class_1299.field_38095, p, 0, 2);
        var chained = mob(class_1299.field_38095, p, 2, 2);
        seed(p, LOW);
        p.method_7324(struck);
        // The chained warden at 2,2 takes 2.75, which is half of the 5.5 bolt.
        assertEquals(500 - 22 - 5.5F, hp(struck), 0.01F); // the hit, then the bolt
        assertEquals(500 - 2.75F, hp(chained), 0.01F);
        assertTrue(messages(p).contains("§e§l触发被动：残雷！"));

        ticks(10);
        float before = hp(struck) + hp(chained);
        p.useItem(MAIN);
        ticks(1);
        // The ring strikes each warden again for the same 5.5 and 2.75 one tick after use.
        assertEquals(before - 5.5F - 2.75F, hp(struck) + hp(chained), 0.01F);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void strixtoothMarksAfterThreeHitsInFiveSecondsAndItsSkillGivesBloodFeast() {
        class_3222 p = armed("strixtooth", ModItems.STRIXTOOTH.get());
        var warden = mob(class_1299.field_38095, p, 0, 2);
        p.method_7324(warden);
        // Two hits close together leave no mark. The third within five seconds gives Blood
        // Corrosion for 600 ticks.
        p.method_7324(warden);
        assertNull(fx(warden, ModEffects.BLOOD_CORROSION.get()));
        p.method_7324(warden);
        assertEquals("0:600", fx(warden, ModEffects.BLOOD_CORROSION.get()));

        p.useItem(MAIN);
        assertEquals("0:400", fx(p, ModEffects.BLOOD_FEAST.get()));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void predateShieldsOnHitStacksAttackOnKillsAndItsLeapSmashesOnLanding() {
        class_3222 p = armed("predate", ModItems.PREDATE.get());
        var warden = mob(class_1299.field_38095, p, 0, 2);
        var prey = mob(class_1299.field_6105, p, 2, 0);
        // The player drops to 16 so that the heal from the kill shows. The hit on the warden then
        // grants 0.18, which is read back from method_6067.
        p.method_5643(p.method_48923().method_48831(), 4);
        p.method_7324(warden);
        assertEquals(0.18F, p.method_6067(), 0.001F);
        p.method_7324(prey);
        ticks(10);
        p.method_7324(prey);
        assertFalse(prey.method_5805());
        // The kill heals 0.6 and raises attack by 5%, from 18 to 18.9.
        assertEquals(16.6F, hp(p), 0.01F);
        assertEquals(18.9, p.method_26825(class_5134.field_23721), 0.001);

        p.useItem(MAIN);
        // The leap sets upward velocity to 0.9. Nothing lands on the next tick while the player is
        // still airborne.
        assertEquals(0.9, p.method_18798().field_1351, 0.001);
        ticks(1);
        assertEquals(482, hp(warden), 0.01F);
        // Zeroing the velocity ends the leap. On the next tick the landing hits the warden for the
        // current 18.9 attack and gives the player the effect at amplifier 1 for 160 ticks.
        p.method_18800(0, 0, 0);
        ticks(1);
        assertEquals(482 - 18.9F, hp(warden), 0.01F);
        assertEquals("1:160", fx(p, class_1294.field_5904));
        ticks(100);
        // The attack bonus from kills wears off within 100 ticks, leaving 18.
        assertEquals(18, p.method_26825(class_5134.field_23721), 0.001);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void miasmaScaleArrowsLeaveAPoisonCloudAndTurnPoisonIntoAcid() {
        class_3222 p = armed("miasma", ModItems.MIASMAScale.get());
        // Two arrows are added to the inventory, one for each draw.
        p.method_31548().method_7394(new class_1799(class_1802.field_8107, 2));
        var target = mob(class_1299.field_38095, p, 0, 6);
        var beside = mob(class_1299.field_6105, p, 1.5, 6);
        var away = mob(class_1299.field_6105, p, 6, 6);
        p.useItem(MAIN);
        // The bow is drawn for 20 ticks, released, and given 3 ticks of flight. The cloud poisons
        // the mob 1.5 blocks from the target but not the one 6 blocks away, nor the player.
        ticks(20);
        p.method_6075();
        ticks(3);
        assertTrue(hp(target) < 500);
        assertTrue(fx(target, class_1294.field_5899).startsWith("1:"));
        assertTrue(fx(beside, class_1294.field_5899).startsWith("1:"));
        assertNull(fx(away, class_1294.field_5899));
        assertNull(fx(p, class_1294.field_5899));
        assertNull(fx(target, ModEffects.ACID_POISON.get()));
        assertTrue(messages(p).contains("§2§l触发技能：毒雾！"));
        p.useItem(MAIN);
        // A second arrow on a target that is already poisoned gives ACID_POISON at amplifier 0.
        ticks(20);
        p.method_6075();
        ticks(3);
        assertTrue(fx(target, ModEffects.ACID_POISON.get()).startsWith("0:"));
    }
}
