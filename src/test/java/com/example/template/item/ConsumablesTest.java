/*
 * Uses the mod's consumables as a player on the server and checks the results in inventory,
 * health, food, effects, persistent data and chat messages. Items are used through the player's
 * useItem, with eat running the use for the ticks a food or drink takes; two tests hand the client
 * to a joined player with playAs, so key presses, screens and client item use reach that player.
 * Tests that change a ModConfig value read it first and put it back in finally, so a failed
 * assertion does not change later tests.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentScreen;
import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConsumablesTest extends StartedMod {
    private static final class_1268 MAIN = class_1268.field_5808;

    @Test
    void goldenStarUsedTwiceResetsTheFirstTalentPageWithARefund() {
        float rate = ModConfig.GOLDEN_STAR_REFUND_RATE;
        // With the rate at 1, the one stone spent on the root talent comes back as one stone on
        // reset.
        ModConfig.GOLDEN_STAR_REFUND_RATE = 1;
        try {
            class_3222 p = play("star");
            // The upgrade stone placed in slot 9 pays for the root talent bought below and is gone
            // afterward.
            p.method_31548().method_5447(9, new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1));
            playAs(p, () -> {
                client.pressKey(GLFW.GLFW_KEY_U);
                client.releaseKey(GLFW.GLFW_KEY_U);
                client.tick();
                assertInstanceOf(TalentScreen.class, client.field_1755);
                // Clicks the middle of the talent screen, where the test expects the root talent
                // node to sit.
                client.moveMouse(client.field_1755.field_22789 / 2.0, client.field_1755.field_22790 / 2.0);
                client.clickMouse(0);
            });
            assertEquals(1, talents(p), "the root talent is bought with the stone");
            assertEquals(0, p.method_31548().method_18861(ModItems.WEAPON_UPGRADE_STONE.get()));

            if (p.method_37908().method_8510() < 40) {
                ticks(40);
            }
            hold(p, MAIN, stack(ModItems.GOLDEN_STAR.get()));
            p.useItem(MAIN);
            assertEquals("§e再次右键以确认重置第一页天赋", last(p));
            assertEquals(1, talents(p), "one use only asks for confirmation");
            p.useItem(MAIN);
            assertEquals("§a天赋已重置！返还了 1 个强化石", last(p));
            assertEquals(0, talents(p));
            assertTrue(p.method_6047().method_7960(), "the star is used up");
            assertEquals(1, p.method_31548().method_18861(ModItems.WEAPON_UPGRADE_STONE.get()));

            // With no talent left to reset, the second use ends on the no-talent message and the
            // star stays in hand.
            hold(p, MAIN, stack(ModItems.GOLDEN_STAR.get()));
            p.useItem(MAIN);
            p.useItem(MAIN);
            assertEquals("§7你没有已解锁的第一页天赋或专精", last(p));
            assertEquals(1, p.method_6047().method_7947(), "nothing to reset: the star is kept");
        } finally {
            ModConfig.GOLDEN_STAR_REFUND_RATE = rate;
        }
    }

    @Test
    void rechargedBerryFeedsAndByItsChanceRaisesTheFirstPageTalentLimit() {
        float chance = ModConfig.RECHARGED_BERRY_CHANCE;
        class_3222 p = join("berry");
        try {
            // Food starts at 4 so each berry's gain shows: 4 to 10, then 10 to 16.
            p.method_7344().method_7580(4);
            hold(p, MAIN, new class_1799(ModItems.RECHARGED_BERRY.get(), 2));
            // Chance 1 makes the first berry raise the talent limit; chance 0 makes the second add
            // nothing, so the stored bonus stays 1.
            ModConfig.RECHARGED_BERRY_CHANCE = 1;
            eat(p, 32);
            assertEquals("§a你的第一页天赋上限提升了 1 点！ (当前: 1/40)", last(p));
            assertEquals(10, p.method_7344().method_7586());
            assertTrue(p.method_6059(class_1294.field_5925), "night vision");
            ModConfig.RECHARGED_BERRY_CHANCE = 0;
            eat(p, 32);
            assertEquals(16, p.method_7344().method_7586());
            assertEquals(1, ((PlayerExtension) p).getPersistentData().method_10550("TalentLimitBonus"));
            assertTrue(p.method_6047().method_7960());
        } finally {
            ModConfig.RECHARGED_BERRY_CHANCE = chance;
        }
    }

    @Test
    void hemostasisVialHealsAFifthOfMaxHealthThreeTimesAMinute() {
        class_3222 p = join("vial");
        p.method_6033(10.0F);
        hold(p, MAIN, new class_1799(ModItems.MINOR_VIAL_HEMOSTASIS.get(), 4));
        eat(p, 16);
        // Each drink heals a fifth of the 20 maximum: 10 to 14, then 18, then 20, the last one
        // capped at the maximum.
        assertEquals(14.0F, p.method_6032(), 1e-4);
        assertEquals(3, p.method_6047().method_7947());
        eat(p, 16);
        eat(p, 16);
        assertEquals(20.0F, p.method_6032(), 1e-4);
        // The fourth use within the minute does not start, posts the cooldown key as a message and
        // keeps the last vial.
        p.useItem(MAIN);
        assertFalse(p.method_6115(), "a fourth drink within the minute does not start");
        assertEquals("item.puyu.minor_vial_hemostasis.cooldown", last(p));
        assertEquals(1, p.method_6047().method_7947());
    }

    @Test
    void upgradedApplesGiveTheirEffects() {
        class_3222 p = join("apples");
        eatOne(p, ModItems.UPGRADED_APPLE.get());
        assertEquals(2, p.method_6112(class_1294.field_5924).method_5578(), "regeneration III");
        assertEquals(1, p.method_6112(class_1294.field_5898).method_5578(), "absorption II");
        eatOne(p, ModItems.UPGRADED_GOLDEN_APPLE.get());
        assertEquals(3, p.method_6112(class_1294.field_5924).method_5578(), "regeneration IV");
        assertEquals(1, p.method_6112(class_1294.field_5907).method_5578(), "resistance II");
        assertTrue(p.method_6059(class_1294.field_5918), "fire resistance");
    }

    @Test
    void lootBoxOpensOneBoxOrWithShiftAllAndTheClientIsToldTheReward() {
        class_3222 p = join("boxes");
        hold(p, MAIN, new class_1799(ModItems.LOOT_BOX.get(), 2));
        // Two boxes in hand plus three in inventory slot 9.
        p.method_31548().method_5447(9, new class_1799(ModItems.LOOT_BOX.get(), 3));
        playAs(p, () -> {
            client.useItem(MAIN);
            assertEquals(1, p.method_6047().method_7947(), "one box is opened");
            List<class_1799> rewards = rewards(p);
            assertEquals(1, rewards.size());
            class_1799 reward = rewards.get(0);
            String shown = last(client.field_1724);
            assertTrue(shown.startsWith("§6[玉石宝箱] §f开出了 "), shown);
            assertTrue(shown.endsWith(reward.method_7964().getString() + " §7x" + reward.method_7947()), shown);

            // Sneaking on the client then opens all four boxes left: the one remaining in hand and
            // the three in slot 9.
            client.field_1724.method_5660(true);
            client.useItem(MAIN);
            assertTrue(messages(p).contains("§a成功一键开启了 4 个玉石宝箱，物品已存入背包。"));
            assertEquals(0, p.method_31548().method_18861(ModItems.LOOT_BOX.get()));
            assertFalse(rewards(p).isEmpty());
        });
    }

    private static void eat(class_3222 p, int useTicks) {
        // The use must start for the ticks to count; useTicks is 32 for the foods and 16 for the
        // vial.
        p.useItem(MAIN);
        assertTrue(p.method_6115(), "the use starts");
        ticks(useTicks);
    }

    private static void eatOne(class_3222 p, class_1792 food) {
        hold(p, MAIN, stack(food));
        eat(p, 32);
    }

    private static int talents(class_3222 p) {
        // Counts the unlocked talent nodes kept in the player's persistent data list.
        return ((PlayerExtension) p).getPersistentData().method_10554("template_mod_talent_nodes", 8).size();
    }

    private static List<class_1799> rewards(class_3222 p) {
        // Every non-empty stack that is not a loot box counts as a reward, so the inventory must
        // hold nothing else.
        return p.method_31548().field_7547.stream()
                .filter(s -> !s.method_7960() && s.method_7909() != ModItems.LOOT_BOX.get()).toList();
    }

    private static String last(class_1657 p) {
        // Throws when the player has no messages yet, since the index size - 1 is then -1.
        List<class_2561> messages = p.messages;
        return messages.get(messages.size() - 1).getString();
    }

    /** The client plays as this player for the run, then as the operator again. */
    private static void playAs(class_3222 player, Runnable run) {
        client.join(player);
        try {
            run.run();
        } finally {
            // Leaving and rejoining as the operator runs even on failure, so the next test starts
            // with the operator client.
            client.leave();
            client.join(operator);
        }
    }
}
