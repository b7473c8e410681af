/*
 * Drives the jade tablets through a started game. Tablets held in both hands merge when used. A
 * key press or an inventory button opens a rune panel whose slots take tablets under slot and cost
 * rules, and socketed tablets then change health, attributes and hits over server ticks. Each test
 * joins its own player, builds stacks with tablet, and moves them with put or direct clicks. Panel
 * clicks run inside playAs so the client acts as that player, and playAs hands the client back to
 * the operator even when an assertion throws.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.client.screen.RunePanelScreen;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.menu.RunePanelMenu;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_490;
import net.minecraft.class_5134;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class JadeTabletsTest extends StartedMod {
    private static final class_1268 MAIN = class_1268.field_5808;
    private static final class_1268 OFF = class_1268.field_5810;
    /**
     * Menu index of the first hotbar slot: items set in inventory slot 0 are picked up by clicking
     * this menu slot.
     */
    private static final int HOTBAR_0 = 37;

    @Test
    void twoEqualTabletsMergeIntoTheRicherOne() {
        class_3222 p = join("merge");
        // A plain tablet plus a value-1 tablet merges into value 2 in the main hand and empties
        // the off hand.
        hold(p, MAIN, stack(ModItems.LATE_AUTUMN_JADE_TABLET.get()));
        hold(p, OFF, tablet(ModItems.LATE_AUTUMN_JADE_TABLET.get(), 1));
        p.useItem(MAIN);
        assertEquals(2, value(p.method_6047()));
        assertTrue(p.method_6079().method_7960());

        // The hand holding more keeps the merge: 20 + 16 = 36, capped to 32 in the off hand, while
        // the main hand empties.
        hold(p, OFF, tablet(ModItems.LATE_AUTUMN_JADE_TABLET.get(), 20));
        hold(p, MAIN, tablet(ModItems.LATE_AUTUMN_JADE_TABLET.get(), 16));
        p.useItem(MAIN);
        assertEquals(32, value(p.method_6079()), "the off hand held more: it keeps the sum, capped at 32");
        assertTrue(p.method_6047().method_7960());

        // With both tablets at the cap of 32 the merge is refused, and the refusal must be the
        // last message sent.
        hold(p, MAIN, tablet(ModItems.LATE_AUTUMN_JADE_TABLET.get(), 32));
        p.useItem(MAIN);
        assertEquals("§c该玉板已达到最高强化等级！", messages(p).get(messages(p).size() - 1));
        assertEquals(32, value(p.method_6047()), "two full tablets are both kept");
        // A tablet of another kind in the main hand is left as a single item beside the full
        // off-hand tablet.
        hold(p, MAIN, stack(ModItems.SUNSET_VIOLET_TABLET.get()));
        p.useItem(MAIN);
        assertEquals(1, p.method_6047().method_7947(), "different tablets do not merge");
        assertEquals(32, value(p.method_6079()));
    }

    @Test
    void runePanelOpensByKeyAndInventoryButtonAndKeepsItsTablets() {
        class_3222 p = join("panel");
        playAs(p, () -> {
            // The tablet starts in inventory slot 0, which is menu slot 37, and the shift-click is
            // expected to land it in rune slot 9.
            p.method_31548().method_5447(0, stack(ModItems.POLARIS_JADE_TABLET.get()));
            RunePanelMenu menu = openPanelByKey(p);
            menu.shiftClickSlot(HOTBAR_0, p);
            assertEquals(ModItems.POLARIS_JADE_TABLET.get(), menu.method_7611(9).method_7677().method_7909());
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
            assertNull(client.field_1755);

            // Opening the panel a second way, by the inventory screen's button with the given
            // label, checks that the tablet stayed in slot 9 on both the server's and the client's
            // menu after the first close.
            client.method_1507(new class_490(client.field_1724));
            client.field_1755.clickButton("符文");
            assertInstanceOf(RunePanelScreen.class, client.field_1755);
            assertEquals(ModItems.POLARIS_JADE_TABLET.get(), p.field_7512.method_7611(9).method_7677().method_7909());
            assertEquals(ModItems.POLARIS_JADE_TABLET.get(), client.field_1724.field_7512.method_7611(9).method_7677().method_7909(),
                    "the client's panel shows it too");
        });
    }

    @Test
    void runeSlotsTakeATabletOnlyInItsSlotsOnceAndWithinTheCostLimit() {
        int limit = ModConfig.RUNE_COST_LIMIT;
        // A known limit of 12 makes the cost sums below exact; ModConfig is static and shared, so
        // the old value goes back in finally.
        ModConfig.RUNE_COST_LIMIT = 12;
        class_3222 p = join("rules");
        try {
            playAs(p, () -> {
                RunePanelMenu menu = openPanelByKey(p);
                // Late autumn in slot 0 and sunset violet in slot 1 cost 4 each, so 8 of 12 is
                // spent before polaris is tried.
                assertTrue(put(menu, p, ModItems.LATE_AUTUMN_JADE_TABLET.get(), 0));
                assertTrue(!put(menu, p, ModItems.LATE_AUTUMN_JADE_TABLET.get(), 1), "a tablet goes in once");
                assertTrue(!put(menu, p, ModItems.SUNSET_VIOLET_TABLET.get(), 2), "slots 0 and 1 only");
                assertTrue(put(menu, p, ModItems.SUNSET_VIOLET_TABLET.get(), 1));
                assertTrue(!put(menu, p, ModItems.POLARIS_JADE_TABLET.get(), 9), "4 + 4 + 8 is over 12");
                assertTrue(put(menu, p, ModItems.COSMIC_JADE_TABLET.get(), 4), "cosmic halves the first slots: 2 + 4 + 2");
                assertTrue(put(menu, p, ModItems.POLARIS_JADE_TABLET.get(), 9), "2 + 4 + 2 + 4 is the limit");
                assertTrue(put(menu, p, ModItems.YUBAN13.get(), 5), "yuban 13 raises the limit by 4");
                // Clicking the yuban 13 slot with an empty cursor would pick the tablet up; the
                // cursor staying empty shows the slot kept it.
                menu.clickSlot(5, p);
                assertTrue(menu.method_34255().method_7960(), "yuban 13 stays while other tablets are in");
                // One tick lets the server's state reach the client before the frame is rendered
                // and its text searched.
                ticks(1);
                assertTrue(client.renderFrame().text().contains("费用: 13/16"), "the client shows the halved cost and the raised limit");
                client.pressKey(GLFW.GLFW_KEY_ESCAPE);
            });
        } finally {
            ModConfig.RUNE_COST_LIMIT = limit;
        }
    }

    @Test
    void socketedTabletsStrengthenHitsOnUnarmouredTargetsAndTurnWithHealth() {
        class_3222 p = join("socketed");
        playAs(p, () -> {
            RunePanelMenu menu = openPanelByKey(p);
            // A value-2 tablet is carried from the hotbar to rune slot 0 by two plain clicks; the
            // assertion below calls it one-star.
            p.method_31548().method_5447(0, tablet(ModItems.LATE_AUTUMN_JADE_TABLET.get(), 2));
            menu.clickSlot(HOTBAR_0, p);
            menu.clickSlot(0, p);
            put(menu, p, ModItems.POLARIS_JADE_TABLET.get(), 9);
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        });
        ticks(1);
        assertTrue(messages(p).contains("§d§l紫极：昂扬！属性大幅提升，生命减半。"));
        class_3222 target = join("unarmoured");
        // The expected loss traces an unarmed hit of 1 scaled twice: 1 × 1.5 × 1.6 = 2.4, leaving
        // 17.6 of the target's 20.
        p.method_7324(target);
        assertEquals(20.0F - 1.5F * 1.6F, target.method_6032(), 1e-4, "polaris above half health x1.5, one-star late autumn x1.6");
        assertEquals(10.0, p.method_26825(class_5134.field_23716), 1e-6, "and halves max health");
        // Health 4 is below half of the halved maximum of 10, so after one tick polaris switches
        // to its low-health effect and the maximum becomes 20 × 3 = 60.
        p.method_6033(4.0F);
        ticks(1);
        assertEquals(60.0, p.method_26825(class_5134.field_23716), 1e-6, "polaris at low health triples max health");
    }

    @Test
    void spiritTabletDissipatesWhenItsTimeAfterTheLastKillRunsOut() {
        class_3222 p = join("dissipating");
        playAs(p, () -> {
            assertTrue(put(openPanelByKey(p), p, ModItems.YUBAN11.get(), 4));
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        });
        // The player's persistent data is read by reference, so the flag checked at the end is
        // visible without reading it again.
        class_2487 data = ((PlayerExtension) p).getPersistentData();
        ticks(1);
        // Setting the last kill to the current game time after the first tick starts the countdown
        // from now.
        data.method_10544("Yuban11LastKill", p.method_37908().method_8510());
        // 900 ticks is 45 s, inside the 48 s window, so the player must still be alive at health
        // 1; the next 90 ticks reach 49.5 s, past it.
        ticks(900);
        assertEquals(1.0F, p.method_6032());
        ticks(90); // 48 s for a tablet without stars
        assertTrue(data.method_10577("Yuban11DissipateTriggered"));
        assertEquals(0.0F, p.method_6032());
    }

    @Test
    void spiritAndThornsTabletsTakeTheirModifiersAlongWhenTakenOut() {
        class_3222 p = join("takenout");
        // A base of 10 for this attribute gives a known value to check once both tablets are
        // removed.
        p.method_5996(class_5134.field_23724).method_6192(10.0);
        playAs(p, () -> {
            RunePanelMenu menu = openPanelByKey(p);
            assertTrue(put(menu, p, ModItems.YUBAN11.get(), 4));
            assertTrue(put(menu, p, ModItems.YUBAN14.get(), 7));
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
            ticks(1);
            // With both tablets socketed, max health must read 1 after a tick.
            assertEquals(1.0, p.method_26825(class_5134.field_23716), 1e-6);
            menu = openPanelByKey(p);
            // Shift-clicking rune slots 4 and 7 moves both tablets back out of the panel.
            menu.shiftClickSlot(4, p);
            menu.shiftClickSlot(7, p);
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        });
        ticks(1);
        // One tick after removal both attributes are back at their bases, 20 and 10, so neither
        // tablet left a modifier behind.
        assertEquals(20.0, p.method_26825(class_5134.field_23716), 1e-6);
        assertEquals(10.0, p.method_26825(class_5134.field_23724), 1e-6);
    }

    @Test
    void blazingTabletHealsOnePercentOfMaxHealthEachSecondWhileBurning() {
        class_3222 p = socketed("blazing", ModItems.YUBAN8.get());
        // Health 50 of 100 leaves room to see the gain.
        p.method_6033(50.0F);
        // Burning, with fire resistance so that the fire takes nothing back.
        p.method_6092(new class_1293(class_1294.field_5918, 200, 0));
        // Fire for 200 ticks outlasts the 20-tick wait; 20 ticks is one second, so 1 % of 100
        // gives 50 + 1 = 51.
        p.method_20803(200);
        ticks(20);
        assertEquals(51.0, p.method_6032(), 1e-4);
    }

    @Test
    void magicTabletRaisesMaxHealthOnceByItsBonus() {
        class_3222 p = socketed("magic", ModItems.YUBAN19.get());
        // 1.5 % for each point of the cost limit left over the tablet's own cost of 4 (no stars).
        assertEquals(100.0 * (1 + (ModConfig.RUNE_COST_LIMIT - 4) * 0.015), p.method_26825(class_5134.field_23716), 1e-4);
    }

    @Test
    void magicTabletTakenOutLeavesNoBonus() {
        class_3222 p = socketed("magicout", ModItems.YUBAN19.get());
        playAs(p, () -> {
            // Shift-clicking rune slot 5 takes the tablet back out.
            openPanelByKey(p).shiftClickSlot(5, p);
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        });
        // 21 ticks covers a full once-a-second refresh, so the bonus must be gone and max health
        // back at its base of 100.
        ticks(21);
        assertEquals(100.0, p.method_26825(class_5134.field_23716), 1e-4);
    }

    /** A player with max health 100 puts the tablet in the first wisdom slot (5); a second passes (attributes are refreshed each second). */
    private static class_3222 socketed(String name, class_1792 tablet) {
        class_3222 p = join(name);
        // A base of 100 makes the percent effects read as whole numbers.
        p.method_5996(class_5134.field_23716).method_6192(100.0);
        playAs(p, () -> {
            assertTrue(put(openPanelByKey(p), p, tablet, 5));
            client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        });
        // 21 ticks is one more than a second, so at least one refresh has run before the player is
        // returned.
        ticks(21);
        return p;
    }

    private static class_1799 tablet(class_1792 item, int value) {
        class_1799 stack = stack(item);
        // The total value lives in the stack's tag under JadeTotalValue; value reads the same key
        // back.
        stack.method_7948().method_10569("JadeTotalValue", value);
        return stack;
    }

    private static int value(class_1799 tablet) {
        return tablet.method_7969().method_10550("JadeTotalValue");
    }

    /** The tablet is picked up from the first hotbar slot and put down on the rune slot; left on the cursor it goes back. */
    private static boolean put(RunePanelMenu menu, class_3222 p, class_1792 item, int slot) {
        p.method_31548().method_5447(0, stack(item));
        menu.clickSlot(HOTBAR_0, p);
        menu.clickSlot(slot, p);
        // An empty cursor means the slot took the tablet; otherwise the tablet is clicked back
        // into hotbar slot 0, so the next put starts with an empty cursor.
        boolean placed = menu.method_34255().method_7960();
        if (!placed) {
            menu.clickSlot(HOTBAR_0, p);
        }
        return placed;
    }

    private static RunePanelMenu openPanelByKey(class_3222 p) {
        // The key is pressed and released, then one client tick handles it; both the open screen
        // and the player's open menu are checked before the menu is returned.
        client.pressKey(GLFW.GLFW_KEY_I);
        client.releaseKey(GLFW.GLFW_KEY_I);
        client.tick();
        assertInstanceOf(RunePanelScreen.class, client.field_1755);
        return assertInstanceOf(RunePanelMenu.class, p.field_7512);
    }

    /** The client plays as this player for the run, then as the operator again. */
    private static void playAs(class_3222 player, Runnable run) {
        // The client leaves and rejoins as the operator in finally, so a failed assertion does not
        // leave later tests playing as this player.
        client.join(player);
        try {
            run.run();
        } finally {
            client.leave();
            client.join(operator);
        }
    }
}
