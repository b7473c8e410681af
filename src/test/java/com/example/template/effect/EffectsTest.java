/*
 * Exercises the mod's status effects on mobs and players in the running server, reading health,
 * fire, attribute values and messages after a set number of ticks. Each test gets a fresh player
 * moved to its own spot far out along x, spawns mobs beside it already marked as rolled, gives an
 * effect with a known duration and amplifier, then advances the world with ticks. The asserted
 * numbers depend on the tick counts passed, since the effects act once a second or once every half
 * second.
 */
package com.example.template.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.extension.EntityExtension;

import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;

/** The mod's status effects acting on an entity over ticks. */
class EffectsTest extends StartedMod {
    /** The first six floats of a java.util.Random with this seed are all below 0.05: every chance roll passes. */
    private static final long LOW = 9071497L;
    /**
     * Counts the players made so far, so each gets a spot 500 further along x and mobs from one
     * test stay out of reach of another.
     */
    private static int areas;

    private static class_3222 player(String name) {
        class_3222 player = join(name);
        player.method_5808(600_000 + 500 * ++areas + 0.5, 64, 0.5, 0, 0);
        return player;
    }

    /** A mob at dx, dz from the player, already counted as rolled (no rarity, level or gear of the mod). */
    private static <T extends class_1308> T mob(class_1299<T> type, class_3222 near, double dx, double dz) {
        T mob = type.method_5883(near.method_37908());
        mob.method_5780("TemplateMod_Rarity:COMMON");
        mob.method_5808(near.method_23317() + dx, near.method_23318(), near.method_23321() + dz, 0, 0);
        near.method_37908().method_8649(mob);
        return mob;
    }

    private static void give(class_1308 mob, class_1291 effect, int duration, int amplifier) {
        mob.method_6092(new class_1293(effect, duration, amplifier));
    }

    @Test
    void freezeSlowsByItsLevelAndFrostbitesOnceASecondUntilItEnds() {
        var pillager = mob(class_1299.field_6105, player("freeze"), 0, 2);
        give(pillager, ModEffects.FREEZE.get(), 40, 1);
        // Amplifier 1 leaves 60% of the pillager's 0.35 speed, checked as soon as the effect is
        // given.
        assertEquals(0.35 * 0.6, pillager.method_26825(class_5134.field_23719), 1e-6);
        ticks(1);
        // Frostbite hits on the first tick and again 20 ticks later, taking health to 22 and then
        // 20; by tick 40 the effect has ended, so no third hit lands and the speed is whole again.
        assertEquals(22, pillager.method_6032());
        ticks(20);
        assertEquals(20, pillager.method_6032());
        ticks(19);
        assertEquals(20, pillager.method_6032());
        assertFalse(pillager.method_6059(ModEffects.FREEZE.get()));
        assertEquals(0.35, pillager.method_26825(class_5134.field_23719), 1e-6);
    }

    @Test
    void infernoKeepsTheTargetBurningBurnsByLevelAndBurningTargetsTakeMoreFromPlayers() {
        class_3222 p = player("inferno");
        var warden = mob(class_1299.field_38095, p, 0, 2);
        give(warden, ModEffects.INFERNO.get(), 40, 1);
        ticks(1);
        // Level 1 burns 2 on the first tick and keeps the fire at 40 ticks while the effect lasts.
        assertEquals(498, warden.method_6032());
        assertEquals(40, warden.method_20802());
        ticks(10);
        p.method_7324(warden);
        // The player's 1-point hit lands as 1.2 on the burning warden.
        assertEquals(498 - 1.2F, warden.method_6032(), 0.001F);
    }

    @Test
    void antiHealCancelsHealsWhileItLasts() {
        var pillager = mob(class_1299.field_6105, player("antiheal"), 0, 2);
        pillager.method_5643(pillager.method_48923().method_48831(), 10);
        give(pillager, ModEffects.ANTI_HEAL.get(), 20, 0);
        pillager.method_6025(5);
        // Damaged from 24 to 14, the pillager gains nothing from a 5-point heal while the effect
        // runs, then heals to 19 once its 20 ticks are over.
        assertEquals(14, pillager.method_6032());
        ticks(20);
        pillager.method_6025(5);
        assertEquals(19, pillager.method_6032());
    }

    @Test
    void intenseFireBurnsEveryHalfSecondThroughFireResistanceAndCountsAsBurning() {
        var warden = mob(class_1299.field_38095, player("intensefire"), 0, 2);
        give(warden, class_1294.field_5918, 100, 0);
        give(warden, ModEffects.INTENSE_FIRE.get(), 20, 0);
        assertTrue(warden.method_5809());
        ticks(1);
        // One point of burn lands on the first tick even with fire resistance, which stays on.
        assertEquals(499, warden.method_6032());
        assertTrue(warden.method_6059(class_1294.field_5918));
        ((EntityExtension) warden).getPersistentData().method_10548("LupoRossoFireDamage", 3);
        ticks(10);
        assertTrue(warden.method_6032() <= 499 - 3);
    }

    @Test
    void acidPoisonTakesOnePercentOfArmorEachSecondUpToHalf() {
        class_3222 p = player("acid");
        var zombie = mob(class_1299.field_6051, p, 0, 2);
        give(zombie, ModEffects.ACID_POISON.get(), 40, 0);
        ticks(1);
        // Each second takes 1% of the zombie's 2.0 armor: 1.98 after the first tick, 1.96 a second
        // later, and 2.0 again once the 40 ticks end.
        assertEquals(1.98, zombie.method_26825(class_5134.field_23724), 1e-6);
        ticks(20);
        assertEquals(1.96, zombie.method_26825(class_5134.field_23724), 1e-6);
        ticks(20);
        assertEquals(2.0, zombie.method_26825(class_5134.field_23724), 1e-6, "the armor comes back when the effect ends");

        var worn = mob(class_1299.field_6051, p, 2, 0);
        ((EntityExtension) worn).getPersistentData().method_10548("AcidArmorReduction", 0.495F);
        give(worn, ModEffects.ACID_POISON.get(), 40, 0);
        ticks(21);
        assertEquals(1.0, worn.method_26825(class_5134.field_23724), 1e-6);
    }

    @Test
    void chaosHurtsTheAttackerBackOnceForHalfItsHitMoreByLevel() {
        class_3222 p = player("chaos");
        var warden = mob(class_1299.field_38095, p, 0, 2);
        p.method_6092(new class_1293(ModEffects.CHAOS.get(), 100, 1));
        // Seeding the player's random with LOW makes the recoil chance roll pass.
        p.method_6051().method_43052(LOW);
        p.method_7324(warden);
        assertEquals(499, warden.method_6032());
        // The warden takes the 1-point hit and the player, under amplifier 1, loses 0.75 of its 20
        // health, more than half the hit.
        assertEquals(20 - 0.75F, p.method_6032(), 0.001F);
        assertTrue(messages(p).contains("§d§l[混沌] 遭受了混沌反噬！"));
    }

    @Test
    void bloodCorrosionSendsHalfOfTheMarkedOnesHealsToTheStrixtoothHolder() {
        class_3222 p = player("corrosion");
        hold(p, class_1268.field_5808, stack(ModItems.STRIXTOOTH.get()));
        p.method_6033(10);
        var pillager = mob(class_1299.field_6105, p, 0, 2);
        pillager.method_5643(pillager.method_48923().method_48831(), 10);
        give(pillager, ModEffects.BLOOD_CORROSION.get(), 100, 0);
        pillager.method_6025(4);
        // The 4-point heal brings the marked pillager from 14 to 18 and sends half of it, 2, to
        // the holder, from 10 to 12.
        assertEquals(18, pillager.method_6032());
        assertEquals(12, p.method_6032());
    }

    @Test
    void bloodFeastHealsFromHurtsAroundAndAddsLifestealToMeleeHits() {
        class_3222 p = player("bloodfeast");
        hold(p, class_1268.field_5808, stack(class_1802.field_8371));
        ticks(1);
        p.method_6092(new class_1293(ModEffects.BLOOD_FEAST.get(), 400, 0));
        p.method_6033(10);
        var pillager = mob(class_1299.field_6105, p, 0, 8);
        pillager.method_5643(pillager.method_48923().method_48831(), 8);
        // A hurt of 8 eight blocks away heals the player by 2.
        assertEquals(12, p.method_6032(), 0.001F);
        var warden = mob(class_1299.field_38095, p, 0, 2);
        p.method_7324(warden);
        assertEquals(494, warden.method_6032());
        // The 6-point melee hit heals 1.5 twice, once as a hurt near the player and once as
        // lifesteal, the same quarter that turned the 8-point hurt into 2.
        assertEquals(12 + 1.5F + 1.5F, p.method_6032(), 0.001F);
        assertNotNull(p.method_6112(ModEffects.BLOOD_FEAST.get()));
    }
}
