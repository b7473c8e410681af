/*
 * Tests the gem trader doll held in the main hand: a first use makes an offer, and later uses
 * trade for it, reject it when sneaking, or replace it once a day has passed. Key tests attach the
 * client to the trader and press semicolon or shift. Before each test the offer rates and break
 * chances in ModConfig are saved and overwritten, and after it they are restored, because these
 * static fields would otherwise leak into later tests.
 */
package com.example.template.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class GemTraderTest extends StartedMod {
    private static final class_1268 MAIN = class_1268.field_5808;
    private static final String NEW_OFFER = "message.puyu.gem_trader.new_offer";
    /** The first float of a java.util.Random with this seed is below 0.05. */
    private static final long LOW_ROLL = 9071497L;
    /**
     * Static, so it keeps counting across tests and every trader gets a new spot.
     */
    private static int places;
    private float[] rates;
    private float rejectBreak;
    private float tradeBreak;

    @BeforeEach
    void onlyNormalJadeOffersAndNoBreaking() {
        rates = ModConfig.DOLL_OFFER_RATES;
        rejectBreak = ModConfig.DOLL_REJECT_BREAK_CHANCE;
        tradeBreak = ModConfig.DOLL_TRADE_BREAK_CHANCE;
        // Rate 1 for the first kind and 0 for the rest; the first test reads that as NORMAL
        // required jade.
        ModConfig.DOLL_OFFER_RATES = new float[]{1, 0, 0, 0, 0, 0};
        ModConfig.DOLL_REJECT_BREAK_CHANCE = 0;
        ModConfig.DOLL_TRADE_BREAK_CHANCE = 0;
    }

    @AfterEach
    void restoreConfig() {
        ModConfig.DOLL_OFFER_RATES = rates;
        ModConfig.DOLL_REJECT_BREAK_CHANCE = rejectBreak;
        ModConfig.DOLL_TRADE_BREAK_CHANCE = tradeBreak;
    }

    @Test
    void dollOffersADealAndTradesItForJadeFromInventoryAndBag() {
        class_3222 p = trader("buyer");
        p.useItem(MAIN);
        assertEquals(List.of(NEW_OFFER), messages(p));
        class_2487 offer = offer(p);
        assertEquals("NORMAL", offer.method_10558("RequiredJade"));
        int cost = offer.method_10550("RequiredAmount");
        p.useItem(MAIN);
        assertEquals("message.puyu.gem_trader.not_enough_jade", last(p), "nothing to pay with: the offer waits");

        // 5 loose jade in slot 8, the bag in slot 9, and 50 jade dropped at the player's position;
        // one tick lets the bag take those 50.
        p.method_31548().method_5447(8, new class_1799(ModItems.NORMAL_JADE.get(), 5));
        class_1799 bag = new class_1799(ModItems.GEM_BAG.get());
        p.method_31548().method_5447(9, bag);
        p.method_37908().method_8649(new class_1542(p.method_37908(), p.method_23317(), p.method_23318(), p.method_23321(),
                new class_1799(ModItems.NORMAL_JADE.get(), 50)));
        ticks(1);
        assertEquals(50, inBag(bag), "jade lying on the ground goes into the bag");
        p.useItem(MAIN);
        assertTrue(messages(p).contains("message.puyu.gem_trader.trade_success"), "a trade may also grant protection");
        assertEquals(0, p.method_31548().method_18861(ModItems.NORMAL_JADE.get()), "loose jade is spent first");
        // Payment takes the 5 loose jade before the bag: with a cost of 12, 5 come from slot 8 and
        // 7 from the bag, leaving 43 = 55 - 12.
        assertEquals(55 - cost, inBag(bag));
        // The reward is rebuilt from the offer's Offer tag, and the player must now hold exactly
        // that many of its item.
        class_1799 reward = class_1799.method_7915(offer.method_10562("Offer"));
        assertEquals(reward.method_7947(), p.method_31548().method_18861(reward.method_7909()));
        assertFalse(offer(p).method_10545("DealId"), "the offer is done");
    }

    @Test
    void anOfferLastsOneDayAndIsRejectedBySneakingOrByTheKey() {
        class_3222 p = trader("rejecter");
        class_3218 level = p.method_51469();
        long day = level.method_8532();
        p.useItem(MAIN);
        // 24000 ticks is one Minecraft day; the finally puts the time back so later tests start on
        // the original day.
        level.method_29199(day + 24000);
        try {
            p.useItem(MAIN);
        } finally {
            level.method_29199(day);
        }
        assertEquals(List.of(NEW_OFFER, NEW_OFFER), messages(p), "a new day brings a new offer instead of a trade");

        // Using the doll with method_5660 set to true rejects the offer; it is reset to false so
        // the next use makes an offer again.
        p.method_5660(true);
        p.useItem(MAIN);
        p.method_5660(false);
        assertEquals("message.puyu.gem_trader.offer_rejected", last(p));
        assertFalse(offer(p).method_10545("DealId"));

        p.useItem(MAIN);
        // Sets the tag that the key rejection then reports as protection used and removes.
        p.method_6047().method_7948().method_10556("PuyuNextRejectionProtected", true);
        // Key presses go through the client, so it is attached to this player; finally gives it
        // back to operator for later tests.
        client.join(p);
        try {
            pressRejectKey();
            assertTrue(messages(p).contains("message.puyu.gem_trader.protection_used"));
            assertEquals("message.puyu.gem_trader.offer_rejected", last(p));
            assertFalse(p.method_6047().method_7969().method_10545("PuyuNextRejectionProtected"), "the protection is used up");
            assertEquals(1, p.method_6047().method_7947());
            pressRejectKey();
            assertEquals("你当前没有需要拒绝的报价。", last(p));
        } finally {
            client.leave();
            client.join(operator);
        }
    }

    @Test
    void theRejectKeyBreaksNoDollWhenTheConfigSaysNever() {
        class_3222 p = trader("keyrejecter");
        p.useItem(MAIN);
        client.join(p);
        try {
            // Seeding with LOW_ROLL makes the next random float low, so count 1 shows the zero
            // reject chance held, not a lucky high roll.
            p.method_6051().method_43052(LOW_ROLL);
            pressRejectKey();
            assertEquals("message.puyu.gem_trader.offer_rejected", last(p));
            assertEquals(1, p.method_6047().method_7947());
        } finally {
            client.leave();
            client.join(operator);
        }
    }

    @Test
    void holdingShiftOnTheClientRejectsTheOffer() {
        class_3222 p = trader("shifter");
        p.useItem(MAIN);
        client.join(p);
        try {
            // Shift is held through one client tick before the client uses the doll, and released
            // only after.
            client.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            client.tick();
            client.useItem(MAIN);
            client.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
            assertEquals("message.puyu.gem_trader.offer_rejected", last(p));
        } finally {
            client.leave();
            client.join(operator);
        }
    }

    @Test
    void dollBreaksOnARejectionOrAfterATradeByTheConfiguredChance() {
        // Chances of 1 make both a rejection and a finished trade break the doll, leaving the hand
        // empty.
        ModConfig.DOLL_REJECT_BREAK_CHANCE = 1;
        ModConfig.DOLL_TRADE_BREAK_CHANCE = 1;
        class_3222 p = trader("breaker");
        p.useItem(MAIN);
        p.method_5660(true);
        p.useItem(MAIN);
        p.method_5660(false);
        assertEquals("message.puyu.gem_trader.doll_broken", last(p));
        assertTrue(p.method_6047().method_7960());

        p = trader("tradebreaker");
        p.useItem(MAIN);
        // 64 jade has to cover the offer's cost so the trade succeeds before the doll
        // self-destructs.
        p.method_31548().method_5447(8, new class_1799(ModItems.NORMAL_JADE.get(), 64));
        p.useItem(MAIN);
        assertEquals("message.puyu.gem_trader.doll_self_destructed", last(p));
        assertTrue(messages(p).contains("message.puyu.gem_trader.trade_success"));
        assertTrue(p.method_6047().method_7960());
    }

    private static void pressRejectKey() {
        client.pressKey(GLFW.GLFW_KEY_SEMICOLON);
        client.releaseKey(GLFW.GLFW_KEY_SEMICOLON);
        client.tick();
    }

    /** A fresh player alone at a place of its own, holding a doll. */
    private static class_3222 trader(String name) {
        class_3222 p = join(name);
        // Each trader stands 64 blocks further along negative x: the first at -5064, the second at
        // -5128, both at y 64 and z 5000.
        p.method_5808(-5000 - 64 * ++places, 64, 5000, 0, 0);
        hold(p, MAIN, stack(ModItems.GEM_TRADER_DOLL.get()));
        return p;
    }

    private static class_2487 offer(class_3222 p) {
        // The offer sits in the player's persistent data under PuyuGemTrader, then CurrentOffer; a
        // finished or rejected one no longer has DealId.
        return ((PlayerExtension) p).getPersistentData().method_10562("PuyuGemTrader").method_10562("CurrentOffer");
    }

    private static int inBag(class_1799 bag) {
        int count = 0;
        // Tag type 10 asks for a list of compounds; jade entries are matched by registry id and
        // their Count summed, so entries of 30 and 20 give 50.
        class_2499 items = bag.method_7948().method_10554("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 entry = items.method_10602(i);
            if (entry.method_10558("id").equals(class_7923.field_41178.method_10221(ModItems.NORMAL_JADE.get()).toString())) {
                count += entry.method_10550("Count");
            }
        }
        return count;
    }

    private static String last(class_3222 p) {
        List<String> messages = messages(p);
        return messages.get(messages.size() - 1);
    }
}
