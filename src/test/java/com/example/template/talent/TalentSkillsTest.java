/*
 * Checks the talents a player triggers: skills cast with Shift and a right click, the Arcane God
 * fireball cast with Ctrl and a right click, the Valkyrie stance started by hitting a block while
 * sneaking, block breaking and arrows. Players and zombies come from TalentEffectsTest's helpers.
 * Each cast goes through rightClick, which holds the key down during one main-hand use, and each
 * result is read from the effects, nearby entities and the player's last message. The world is
 * aged before the tests so cooldowns start ready, and the client rejoins as the operator after
 * each test.
 */
package com.example.template.talent;

import static com.example.template.talent.TalentEffectsTest.talented;
import static com.example.template.talent.TalentEffectsTest.zombie;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import java.util.List;
import java.util.Set;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1665;
import net.minecraft.class_1674;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Active talents: the skill key (Shift + right click), the Arcane God fireball (Ctrl + right click), Valkyrie's stance, blocks and arrows. */
class TalentSkillsTest extends StartedMod {
    /**
     * GLFW key codes for the left Shift and left Control keys, which rightClick holds down.
     */
    private static final int LEFT_SHIFT = 340;
    private static final int LEFT_CONTROL = 341;

    @BeforeAll
    static void aged() {
        TalentTreeTest.agedWorld();
    }

    @AfterEach
    void backToOperator() {
        client.method_1507(null);
        client.join(operator);
    }

    /** The client right-clicks with the main hand, holding that key (0: none) down meanwhile. */
    private static void rightClick(int key) {
        client.tick();
        // A key of 0 skips the press and the release, giving a plain right click.
        if (key != 0) {
            client.pressKey(key);
        }
        client.useItem(class_1268.field_5808);
        if (key != 0) {
            client.releaseKey(key);
        }
    }

    private static String last(class_3222 player) {
        List<String> all = messages(player);
        // Throws when the player has no messages yet, because the index would then be -1.
        return all.get(all.size() - 1);
    }

    @Test
    void shiftRightClickIsTheSkillKeyAndCastsTheLearnedSkill() {
        class_3222 player = talented("ghost", TalentType.LEGEND_GHOST_SNIPER);
        // Neither a plain right click nor a Ctrl right click casts the skill, so no effect
        // appears.
        rightClick(0);
        rightClick(LEFT_CONTROL);
        assertNull(player.method_6112(class_1294.field_5905));
        rightClick(LEFT_SHIFT);
        // 200 ticks are ten seconds of the effect.
        assertEquals(200, player.method_6112(class_1294.field_5905).method_5584());
        assertEquals("§7§l幽灵潜行...", last(player));
    }

    @Test
    void dragonBreathHurtsWhatStandsInItsCloudEachSecondButNotTheCasterAndThenCoolsDown() {
        class_3222 player = talented("dragon", TalentType.LEGEND_DRAGON_MASTER);
        class_1642 zombie = zombie(player);
        // Two blocks along z from the caster, inside the breath's cloud.
        zombie.method_5814(player.method_23317(), player.method_23318(), player.method_23321() + 2);
        float before = zombie.method_6032();
        rightClick(LEFT_SHIFT);
        assertEquals("§6§l御龙尊者：龙息喷吐！", last(player));
        // After 20 ticks, one second, the zombie has lost 3 and the caster nothing.
        ticks(20);
        assertEquals(3.0, before - zombie.method_6032(), 1e-4);
        assertEquals(20.0, player.method_6032(), 1e-4);
        // A second cast during the cooldown only reports the 24 seconds left.
        rightClick(LEFT_SHIFT);
        assertEquals("§6龙息冷却中：24秒", last(player));
    }

    @Test
    void arcaneGodCtrlRightClickThrowsTheFireballThenItCoolsDown() {
        class_3222 plain = talented("notArcane");
        // A player without talents gets no fireball within 3 blocks.
        rightClick(LEFT_CONTROL);
        assertTrue(plain.method_37908().method_18467(class_1674.class, plain.method_5829().method_1014(3.0)).isEmpty(),
                "no fireball without the talent");
        class_3222 player = talented("arcane", TalentType.LEGEND_ARCANE_GOD);
        rightClick(LEFT_CONTROL);
        assertEquals("§c§l奥术至尊：灭世火球！", last(player));
        List<class_1674> fireballs = player.method_37908().method_18467(class_1674.class,
                player.method_5829().method_1014(3.0));
        assertEquals(1, fireballs.size());
        // The tag marks the fireball as the talent's own.
        assertTrue(fireballs.get(0).method_5752().contains("ArcaneFireball"));
        rightClick(LEFT_CONTROL);
        assertEquals("§c烈焰爆发冷却中：60秒", last(player));
    }

    @Test
    void arcaneGodBallsTakeAShareOfTheTargetsMaxHealthAndTheIceBallSlows() {
        class_3222 player = talented("arcaneHits", TalentType.LEGEND_ARCANE_GOD);
        class_1642 zombie = zombie(player);
        // Max health of 100 makes the share easy to read: a config share of 0.2 would take 20.
        zombie.method_5996(class_5134.field_23716).method_6192(100.0);
        zombie.method_6033(100.0F);
        zombie.method_5814(player.method_23317(), player.method_23318(), player.method_23321() + 3);
        rightClick(LEFT_CONTROL);
        // Ten ticks give the fireball time to reach the zombie three blocks away.
        ticks(10);
        assertEquals(100.0 * ModConfig.LEGEND_ARCHMAGE_MAGIC_DAMAGE, 100.0 - zombie.method_6032(), 1e-4);
        // Healed back to 100 so the Shift ball's hit is measured on its own.
        zombie.method_6033(100.0F);
        rightClick(LEFT_SHIFT);
        ticks(10);
        assertEquals(10.0, 100.0 - zombie.method_6032(), 1e-4);
        // The effect the ice ball leaves reads 1 here.
        assertEquals(1, zombie.method_6112(class_1294.field_5909).method_5578());
    }

    @Test
    void valkyrieShiftLeftClickGivesThreeSecondsWithoutDamage() {
        class_3222 player = talented("stance", TalentType.LEGEND_VALKYRIE);
        // The block under the player's feet, hit from above.
        class_2338 below = player.method_24515().method_10074();
        player.hitBlock(below, class_2350.field_11036);
        assertNull(player.method_6112(class_1294.field_5907), "not without sneaking");

        // Sneaking while hitting the block starts the stance.
        player.method_5660(true);
        player.hitBlock(below, class_2350.field_11036);
        assertEquals("§e§l女武神：无畏姿态！(攻击已封印)", last(player));
        class_1642 zombie = zombie(player);
        player.method_5643(player.method_48923().method_48812(zombie), 5.0F);
        // The 5 damage from the zombie is ignored during the stance.
        assertEquals(20.0, player.method_6032(), 1e-4);

        // 61 ticks pass the three seconds (60 ticks). The stance ends, the cooldown keeps a new
        // hit on the block from saying anything, and damage lands again: 20 - 5 = 15.
        int said = player.messages.size();
        ticks(61);
        player.hitBlock(below, class_2350.field_11036);
        assertEquals(said, player.messages.size(), "cooling down");
        player.method_5643(player.method_48923().method_48812(zombie), 5.0F);
        assertEquals(15.0, player.method_6032(), 1e-4);
    }

    @Test
    void treasureHunterBreakingABlockDropsATreasureBesideIt() {
        float chance = ModConfig.LEGEND_TREASURE_HUNTER_CHANCE;
        try {
            // Forced to 1.0 so the treasure always drops. The finally block restores the shared
            // static for later tests.
            ModConfig.LEGEND_TREASURE_HUNTER_CHANCE = 1.0F;
            class_3222 player = talented("treasure", TalentType.LEGEND_TREASURE_HUNTER);
            class_2338 pos = player.method_24515().method_10069(5, 0, 0);
            // A block is placed five blocks along x for the player to break.
            player.method_37908().method_8501(pos, class_2246.field_10340.method_9564());
            assertTrue(player.breakBlock(pos));
            // Counts only drops of the four treasure items within one block of the spot, so the
            // broken block's own drop doesn't count.
            List<class_1542> treasures = player.method_37908().method_18467(class_1542.class, new class_238(pos).method_1014(1.0))
                    .stream().filter(item -> Set.of(class_1802.field_8477, class_1802.field_8687, class_1802.field_8695,
                            class_1802.field_8620).contains(item.method_6983().method_7909())).toList();
            assertEquals(1, treasures.size());
        } finally {
            ModConfig.LEGEND_TREASURE_HUNTER_CHANCE = chance;
        }
    }

    @Test
    void arrowsOfAGodEyeArcherFlyFasterAndFallNot() {
        class_3222 player = talented("archer", TalentType.PROJECTILE_SPEED, TalentType.LEGEND_GOD_EYE);
        class_1665 arrow = new class_1665(player.method_37908(), player);
        // A unit velocity along z makes the added speed read directly as 1 + the talent value.
        arrow.method_18799(new class_243(0.0, 0.0, 1.0));
        player.method_37908().method_8649(arrow);
        assertEquals(1.0 + TalentData.getTalentValue(player, TalentType.PROJECTILE_SPEED), arrow.method_18798().field_1350, 1e-6);
        // The God Eye arrow has its gravity turned off.
        assertTrue(arrow.method_5740());

        class_3222 plain = talented("plainarcher");
        class_1665 other = new class_1665(plain.method_37908(), plain);
        other.method_18799(new class_243(0.0, 0.0, 1.0));
        plain.method_37908().method_8649(other);
        // The arrow of a player without talents keeps its velocity and still falls.
        assertEquals(1.0, other.method_18798().field_1350, 1e-6);
        assertFalse(other.method_5740());
    }

    @Test
    void shadowSovereignsArmedHitStrikesOnceMoreAndDisarms() {
        class_3222 player = talented("sovereign", TalentType.ULTIMATE_PALADIN, TalentType.LEGEND_SHADOW_SOVEREIGN);
        class_1642 zombie = zombie(player);
        zombie.method_5996(class_5134.field_23716).method_6192(1000.0);
        zombie.method_6033(1000.0F);
        // Shift casts the sovereign's skill first, and the hit below then uses it up.
        rightClick(LEFT_SHIFT);
        player.method_7324(zombie);
        // The paladin's undead bonus makes the fist's 1 a 1.5, and the extra hit's 1.5 a 2.25.
        assertEquals(1.5 + 2.25, 1000.0 - zombie.method_6032(), 1e-4);
        // The effect the skill gave is gone after that hit.
        assertNull(player.method_6112(class_1294.field_5905));
        assertEquals("§8§l影之君主：破隐一击！伤害翻倍！", last(player));
    }
}
