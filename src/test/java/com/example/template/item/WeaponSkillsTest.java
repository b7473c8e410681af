/*
 * Checks the right-click skills of the special swords whose effects are spread over time and that
 * run partly on server ticks. Each test arms a fresh player through the helpers in WeaponsTest,
 * places mobs at fixed offsets, fires the skill with useItem, and then advances the server with
 * ticks(n) before it reads health, effects, attributes, chat messages and the weapon's or the
 * player's persistent data. Most tests also check that a second use right after the first gives
 * field_5811. The timings in the asserts set the schedule each skill must keep, to the exact tick.
 */
package com.example.template.item;

import static com.example.template.item.WeaponsTest.HIGH;
import static com.example.template.item.WeaponsTest.MAIN;
import static com.example.template.item.WeaponsTest.armed;
import static com.example.template.item.WeaponsTest.fx;
import static com.example.template.item.WeaponsTest.hp;
import static com.example.template.item.WeaponsTest.mob;
import static com.example.template.item.WeaponsTest.untilTime;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.extension.PlayerExtension;

import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** The special swords whose right-click skills run over time, driven by server ticks. */
class WeaponSkillsTest extends StartedMod {

    /**
     * The world's tick counter, the same clock that untilTime advances.
     */
    private static long time(class_3222 player) {
        return player.method_37908().method_8510();
    }

    /**
     * The player's persistent compound, where some skills keep flags such as TitetSkillActive and
     * GuishenYinActive outside the item stack.
     */
    private static class_2487 data(class_3222 player) {
        return ((PlayerExtension) player).getPersistentData();
    }

    @Test
    void judgementSendsAWaveEverySecondForTenSecondsAndHealsBelowHalfHealth() {
        class_3222 p = armed("judgement", ModItems.JUDGEMENT.get());
        var warden = mob(class_1299.field_38095, p, 0, 6);
        p.useItem(MAIN);
        // After one second exactly one wave has landed, so the health lost so far is the per-wave
        // damage that the later asserts scale from.
        ticks(20);
        float perSecond = 500 - hp(warden);
        assertEquals(2, perSecond, 0.001F, "one hit of 10% of the player's max health, however many points overlap it");
        // Another 180 ticks brings the total to 200, which is ten waves. Forty more ticks show
        // that an eleventh wave never comes.
        ticks(180);
        assertEquals(500 - 10 * perSecond, hp(warden), 0.01F);
        ticks(40);
        assertEquals(500 - 10 * perSecond, hp(warden), 0.01F);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // The player is set to 9 of 20 health, which is below half. One second later the health is
        // 9.2, so the skill heals 0.2 per second in that range.
        p.method_6033(9);
        ticks(20);
        assertEquals(9.2F, hp(p), 0.001F);
    }

    @Test
    void lightveinLaserHitsAlongTheBeamOnlyAndHoldingItBlindsThoseAround() {
        class_3222 p = armed("lightvein", ModItems.LIGHTVEIN.get());
        var ahead = mob(class_1299.field_38095, p, 0, 20);
        var aside = mob(class_1299.field_38095, p, 4, 10);
        // The close mob at 3,3 is off the line straight ahead, so it keeps its full 24 health. It
        // is still near enough to get the effect that the mob at 4,10 does not.
        var close = mob(class_1299.field_6105, p, 3, 3);
        p.useItem(MAIN);
        assertEquals(500 - 37.5F, hp(ahead), 0.01F);
        assertEquals(500, hp(aside));
        assertEquals(24, hp(close));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
        ticks(20);
        assertEquals(0, close.method_6112(class_1294.field_5919).method_5578());
        assertNull(fx(aside, class_1294.field_5919));
    }

    @Test
    void verdantGlowSlashHealsAndABigHitMakesTheNextSlashStrongerAndReady() {
        class_3222 p = armed("verdant", ModItems.VERDANT_GLOW.get());
        // The world clock is moved to tick 320 before the skill is used, so the skill's checks on
        // world time start from a known value.
        untilTime(p, 320);
        var warden = mob(class_1299.field_38095, p, 0, 5);
        // The player drops from 20 to 16, so the 4 that the first slash heals shows up as a return
        // to exactly 20.
        p.method_5643(p.method_48923().method_48831(), 4);
        ticks(1);
        p.useItem(MAIN);
        float slash = 500 - hp(warden);
        // The slash deals 9.75 per hit (75% of 13). The total must be a whole multiple of that,
        // because the warden can be hit more than once.
        assertTrue(slash > 0 && Math.abs(slash / 9.75F - Math.round(slash / 9.75F)) < 0.001F, "75% of 13 per hit: " + slash);
        assertEquals(20, hp(p), 0.001F);
        assertTrue(p.method_7357().method_7904(ModItems.VERDANT_GLOW.get()));
        ticks(10);

        // A hit of 10 is the big hit that arms the passive. It leaves 10 health, and the enhanced
        // slash then heals 8 of it.
        p.method_5643(p.method_48923().method_48831(), 10);
        ticks(1);
        assertTrue(messages(p).contains("§a§l触发被动：碎芒！§r§7 (下一次翠斩已强化)"));
        float before = hp(warden);
        p.useItem(MAIN);
        // The enhanced slash deals the full 13 per hit rather than 75% of it, so its damage equals
        // the first slash divided by 0.75.
        assertEquals(slash / 0.75F, before - hp(warden), 0.01F);
        assertEquals(18, hp(p), 0.001F, "the enhanced slash heals 40% of 20");
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void voidScytheFirstSlashHitsAllWithin8BlocksAndKillingPoisonedHeals() {
        class_3222 p = armed("voidscythe", ModItems.VOIDSCYTHE.get());
        var warden = mob(class_1299.field_38095, p, 0, 4);
        p.useItem(MAIN);
        assertEquals(500 - 4.8F, hp(warden), 0.01F);
        assertTrue(messages(p).contains("§2§l释放技能：毒斩！"));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        var poisoned = mob(class_1299.field_6105, p, 4, 0);
        // The mob gets the poison effect at amplifier 1 for 100 ticks. Killing a poisoned mob is
        // what sets off the heal.
        poisoned.method_6092(new net.minecraft.class_1293(class_1294.field_5899, 100, 1));
        p.method_6033(10);
        p.method_7324(poisoned);
        assertFalse(poisoned.method_5805());
        // 2% of 20 max health is 0.4, so the player goes from 10 to 10.4.
        assertEquals(10.4F, hp(p), 0.001F);
        assertTrue(messages(p).contains("§2§l毒噬：回复了 2% 生命值"));
    }

    @Test
    void excaliburWaveCostsExperienceAndMovesAQuarterBlockEachTickAndAvalonSavesAtLowHealth() {
        class_3222 p = armed("excalibur", ModItems.EXCALIBUR.get());
        // The player is given 100 experience. The wave takes 15 of it, leaving 85.
        p.method_7255(100);
        var warden = mob(class_1299.field_38095, p, 0, 10);
        p.useItem(MAIN);
        assertEquals(85, p.field_7495);
        // The wave moves a quarter block each tick. After 30 ticks it has gone 7.5 blocks and has
        // not reached the warden at 10 blocks. By tick 50 it has gone 12.5 blocks and has passed
        // it.
        ticks(30);
        assertEquals(500, hp(warden));
        ticks(20);
        assertEquals(500 - 22.5F - 75, hp(warden), 0.01F);
        assertEquals(0, warden.method_6112(class_1294.field_5911).method_5578());
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // Avalon triggers at low health only once the world clock reaches tick 2400. Below 3
        // health it gives two effects at amplifier 4.
        untilTime(p, 2400);
        p.method_6033(3);
        ticks(1);
        assertEquals(4, p.method_6112(class_1294.field_5907).method_5578());
        assertEquals(4, p.method_6112(class_1294.field_5924).method_5578());
        assertTrue(messages(p).contains("§b§l遥远的理想乡 (Avalon) 开启！"));
    }

    @Test
    void avalonRegenerationVHealsOneEveryThreeTicks() {
        class_3222 p = armed("avalon", ModItems.EXCALIBUR.get());
        untilTime(p, 2400);
        p.method_6033(3);
        ticks(1);
        float start = hp(p);
        ticks(30);
        // Regeneration at amplifier 4 heals one point every three ticks, so 30 ticks add exactly
        // 10.
        assertEquals(start + 10, hp(p), 0.001F);
    }

    @Test
    void titetCutsHitsAndFreezesAttackersAndItsPactMakesInvulnerableThenBursts() {
        class_3222 p = armed("titet", ModItems.TITET.get());
        var attacker = mob(class_1299.field_6105, p, 10, 0);
        var close = mob(class_1299.field_38095, p, 0, 3);
        // A hit of 10 takes only 7 from 20, leaving 13. The attacker 10 blocks away is frozen for
        // 300 ticks at amplifier 1.
        p.method_5643(p.method_48923().method_48812(attacker), 10);
        assertEquals(13, hp(p), 0.001F);
        assertEquals("1:300", fx(attacker, ModEffects.FREEZE.get()));

        p.useItem(MAIN);
        assertTrue(data(p).method_10577("TitetSkillActive"));
        // While the pact is active, damage is refused and the player's own attacks deal nothing
        // until the burst.
        assertFalse(p.method_5643(p.method_48923().method_48812(attacker), 10));
        p.method_7324(close);
        assertEquals(500, hp(close));
        // The burst lands on tick 200 exactly: nothing happens at 199 ticks, and at 200 the close
        // warden takes 64 and the pact flag is cleared.
        ticks(199);
        assertEquals(500, hp(close));
        assertEquals(10, p.method_6112(class_1294.field_5909).method_5578());
        ticks(1);
        assertEquals(500 - 64, hp(close), 0.01F);
        assertEquals("9:59", fx(close, class_1294.field_5909));
        assertFalse(data(p).method_10577("TitetSkillActive"));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
    }

    @Test
    void heartwardRaisesAllStatsForTwentySecondsThenTakesHalfTheHealth() {
        class_3222 p = armed("heartward", ModItems.HEARTWARD.get());
        p.useItem(MAIN);
        // With the skill active, max health and current health go from 20 to 35 and movement speed
        // goes from 0.1 to 0.175.
        assertEquals(35, p.method_6063(), 0.001);
        assertEquals(35, hp(p), 0.001F);
        assertEquals(0.175, p.method_26825(class_5134.field_23719), 0.0001);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));
        // Another hotbar slot is selected so the sword is no longer in hand. This shows the
        // 400-tick timer and its aftermath still run without it.
        p.method_31548().field_7545 = 1;
        ticks(400);
        assertEquals(20, p.method_6063(), 0.001);
        assertEquals(20, hp(p), 0.001F);
        ticks(20);
        // Twenty ticks after the boost ends, the player loses half of the restored 20 health and
        // gets three effects lasting 599 ticks.
        assertEquals(10, hp(p), 0.001F);
        assertEquals("0:599", fx(p, class_1294.field_5911));
        assertEquals("1:599", fx(p, class_1294.field_5909));
        assertEquals("1:599", fx(p, class_1294.field_5901));

        class_3222 dropped = armed("heartward_drop", ModItems.HEARTWARD.get());
        dropped.useItem(MAIN);
        // Emptying the hand while the skill is active puts max health and speed back on the next
        // tick.
        hold(dropped, MAIN, class_1799.field_8037);
        ticks(1);
        assertEquals(20, dropped.method_6063(), 0.001);
        assertEquals(0.1, dropped.method_26825(class_5134.field_23719), 0.0001);
    }

    @Test
    void abandonmoonFiresABeamEachSecondAndALethalHitStartsGuishenYin() {
        class_3222 p = armed("abandonmoon", ModItems.ABANDONMOON.get());
        var warden = mob(class_1299.field_38095, p, 0, 6);
        p.useItem(MAIN);
        assertEquals(500 - 6, hp(warden), 0.01F);
        // The first beam fires at use, and the second fires only on tick 20.
        ticks(19);
        assertEquals(500 - 6, hp(warden), 0.01F);
        ticks(1);
        assertEquals(500 - 12, hp(warden), 0.01F);
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // A hit of 30 would be lethal. Instead it is refused, health stays at 20, two effects are
        // given, and the GuishenYinActive flag is set.
        assertFalse(p.method_5643(p.method_48923().method_48831(), 30));
        assertEquals(20, hp(p), 0.001F);
        assertEquals(2, p.method_6112(class_1294.field_5910).method_5578());
        assertEquals(4, p.method_6112(class_1294.field_5907).method_5578());
        assertTrue(data(p).method_10577("GuishenYinActive"));
    }

    @Test
    void astralCoreGuardTakesAFifthAndStrikesBackTwiceItThenEnergyOverclocks() {
        class_3222 p = armed("astral", ModItems.ASTRAL_CORE.get());
        var warden = mob(class_1299.field_38095, p, 0, 3);
        p.useItem(MAIN);
        // While guarding, a hit of 10 costs only 2 (a fifth). The 4 that goes back to the warden
        // 160 ticks later is twice the 2 taken.
        p.method_5643(p.method_48923().method_48812(warden), 10);
        assertEquals(18, hp(p), 0.001F);
        ticks(160);
        assertEquals(500 - 4, hp(warden), 0.01F);
        assertTrue(messages(p).contains("§e§l雷核爆发！§r§f 反弹了 §c4.0§f 点雷电伤害！"));
        assertEquals(class_1269.field_5811, p.useItem(MAIN));

        // After 1000 idle ticks the core holds 5 energy. The next attack reads 0 from method_7344,
        // sets max health to 15 and boosts the following attack to 24.
        ticks(1000);
        assertEquals(5, p.method_6047().method_7969().method_10550("AstralEnergy"));
        p.method_7324(warden);
        assertEquals(0, p.method_7344().method_7586());
        assertEquals(15, p.method_6063(), 0.001);
        ticks(10);
        float before = hp(warden);
        p.method_7324(warden);
        assertEquals(24, before - hp(warden), 0.01F);

        // out of the inventory the core ends the overclock, and later its energy bonus
        class_1799 core = p.method_6047();
        hold(p, MAIN, class_1799.field_8037);
        ticks(1);
        assertEquals(20, p.method_6063(), 0.001);
        hold(p, MAIN, core);
        // The core is held for 400 more ticks so it gains energy again. Putting it away then
        // leaves the attribute at 4, with no energy bonus.
        ticks(400);
        assertTrue(core.method_7969().method_10550("AstralEnergy") > 0);
        hold(p, MAIN, class_1799.field_8037);
        ticks(1);
        assertEquals(4, p.method_26825(class_5134.field_23723), 0.0001);
    }

    @Test
    void hellsbaneDemonizeCostsHealthForAttackAndKillsAroundExtendItAndRaiseMaxHealth() {
        class_3222 p = armed("hellsbane", ModItems.HELLSBANE.get());
        p.useItem(MAIN);
        ticks(20);
        // Demonize costs 0.4 health per second, so 20 becomes 19.6 after 20 ticks.
        assertEquals(19.6F, hp(p), 0.001F);
        assertTrue(p.method_26825(class_5134.field_23721) > 24);

        var prey = mob(class_1299.field_6105, p, 0, 2);
        p.method_7324(prey);
        assertFalse(prey.method_5805());
        // The kill raises max health by 1 and stores 20 in DemonizeExtraTime on the weapon stack.
        assertEquals(21, p.method_6063(), 0.001);
        assertEquals(20, p.method_6047().method_7969().method_10550("DemonizeExtraTime"));
        assertTrue(messages(p).contains("§c§l灵魂吞噬：魔化时间延长！"));
        // After 600 ticks the attack attribute is back to 24 and the cooldown starts. The extra
        // max health lasts until the weapon leaves the hand.
        ticks(600);
        assertEquals(24, p.method_26825(class_5134.field_23721), 1e-6);
        assertTrue(p.method_7357().method_7904(ModItems.HELLSBANE.get()));
        assertTrue(messages(p).contains("§7§l魔化状态已平息..."));
        assertEquals(21, p.method_6063(), 0.001);
        hold(p, MAIN, class_1799.field_8037);
        ticks(1);
        assertEquals(20, p.method_6063(), 0.001);
    }

    @Test
    void chronemberShortPressThrowsABladeAndAThreeSecondHoldStartsADuel() {
        class_3222 p = armed("chronember", ModItems.CHRONEMBER.get());
        p.useItem(MAIN);
        // A hold of 61 ticks with no mob nearby gives only the no-target message and ends the use.
        ticks(61);
        assertTrue(messages(p).contains("§c周围没有可以决斗的目标。"));
        assertFalse(p.method_6115());

        var warden = mob(class_1299.field_38095, p, 0, 5);
        p.useItem(MAIN);
        ticks(10);
        // The world's random is seeded with HIGH before the release, so the chance rolls in the
        // thrown blade's hit fail and the damage is exactly 3.
        p.method_37908().field_9229.method_43052(HIGH);
        p.method_6075();
        assertEquals(497, hp(warden), 0.01F);
        assertTrue(p.method_7357().method_7904(ModItems.CHRONEMBER.get()));
        ticks(40);

        // The player is hurt first, so the duel's full heal to 20 can be seen.
        p.method_5643(p.method_48923().method_48831(), 5);
        p.useItem(MAIN);
        // A 61-tick hold with the warden near starts the duel: the player is moved to y 310 with
        // the warden 3 blocks south.
        ticks(61);
        assertTrue(messages(p).contains("§6§l时空流转，决斗开始！"));
        assertEquals(310, p.method_23318(), 0.001);
        assertEquals(p.method_23321() + 3, warden.method_23321(), 0.001);
        assertEquals(20, hp(p), 0.001F);
        assertTrue(data(p).method_10545("RiverOfTimeTimer"));
        // A sword is put in the main hand whose lethal-hit passive would otherwise set
        // GuishenYinActive. The duel taking the hit first leaves that flag unset.
        p.method_6122(MAIN, stack(ModItems.ABANDONMOON.get()));
        p.method_5643(p.method_48923().method_48831(), 50);
        assertTrue(messages(p).contains("§4§l你输掉了决斗，身体遭到了时空的噬咬！"), "the duel takes the lethal hit");
        assertFalse(data(p).method_10577("GuishenYinActive"));
    }

    @Test
    void qingxiaoChargesInStepsAndReleasesAFlyingSwordOrCoolsDownWhenNotReleased() {
        class_3222 p = armed("qingxiao", ModItems.QINGXIAO.get());
        var warden = mob(class_1299.field_38095, p, 0, 6);
        p.useItem(MAIN);
        assertTrue(messages(p).contains("§b开始第 1 次蓄力..."));
        // The first charge step takes 100 ticks, costs 1 health and raises speed from 0.1 to 0.15.
        ticks(100);
        assertTrue(messages(p).contains("§a§l完成第 1 次蓄力！"));
        assertEquals(19, hp(p), 0.001F);
        assertEquals(0.15, p.method_26825(class_5134.field_23719), 0.0001);
        ticks(61);
        p.useItem(MAIN);
        assertEquals(500 - 2.75F, hp(warden), 0.01F);
        // The warden is given regeneration at amplifier 1 after the hit. Its health stays put for
        // 59 ticks because the sword blocks healing for 3 seconds.
        warden.method_6092(new class_1293(class_1294.field_5924, 100, 1));
        ticks(59);
        assertEquals(500 - 2.75F, hp(warden), 0.01F, "no healing for 3 s");
        assertTrue(p.method_7357().method_7904(ModItems.QINGXIAO.get()));

        class_3222 late = armed("qingxiao_late", ModItems.QINGXIAO.get());
        late.useItem(MAIN);
        // Charging for 100 ticks and then not releasing for 122 more puts the core on cooldown.
        // The speed bonus stays until the sword leaves the hand.
        ticks(100 + 61 + 61);
        assertTrue(messages(late).contains("§c超过3秒未释放技能，核心进入冷却"));
        assertTrue(late.method_7357().method_7904(ModItems.QINGXIAO.get()));
        assertEquals(0.15, late.method_26825(class_5134.field_23719), 0.0001);
        hold(late, MAIN, class_1799.field_8037);
        ticks(1);
        assertEquals(0.1, late.method_26825(class_5134.field_23719), 0.0001);
    }

    @Test
    void qingxiaoSecondSwordHalvesTheArmorForThreeSeconds() throws InterruptedException {
        class_3222 p = armed("qingxiao_armor", ModItems.QINGXIAO.get());
        var warden = mob(class_1299.field_38095, p, 0, 6);
        warden.method_5996(class_5134.field_23724).method_6192(10);
        p.useItem(MAIN);
        ticks(100);
        p.useItem(MAIN);
        ticks(100 + 61);
        p.useItem(MAIN);
        p.useItem(MAIN);
        assertEquals(5, warden.method_6096());
        // The armor comes back after wall-clock time, not after ticks, so the test sleeps 3.1
        // seconds before one tick lets the change show.
        Thread.sleep(3100);
        ticks(1);
        assertEquals(10, warden.method_6096());
    }
}
