/*
 * Drives the client with raw key presses and mouse moves on a fresh player, then checks the screen
 * and tooltip that result. Each test gets its player from play, hands items over through hold, and
 * reads tooltips as plain strings through tooltip. tap lets a game tick consume a press, while
 * keyFrame lets a rendered frame consume it. learn is shared with ScreensTest, which uses it to
 * give a player a talent node through the real tree screen.
 */
package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentScreen;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_490;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's key bindings and mouse input, pressed on the client of a fresh player. */
class KeyBindingsTest extends StartedMod {

    /**
     * Runs after each test: the client leaves that test's player and rejoins as operator, so the
     * next test starts from the same connection.
     */
    @AfterEach
    void giveClientBack() {
        client.leave();
        client.join(operator);
    }

    @Test
    void talentKeyOpensTheTalentTreeOnlyWithNoScreenOpen() {
        // With no screen open, a single tick after the press opens the talent tree.
        play("talentKey");
        tap(GLFW_KEY_U);
        assertInstanceOf(TalentScreen.class, client.field_1755);

        // With another screen already showing, the same key leaves that screen in place instead of
        // replacing it.
        GuideBookScreen book = new GuideBookScreen();
        client.method_1507(book);
        tap(GLFW_KEY_U);
        assertSame(book, client.field_1755);
    }

    @Test
    void editKeyMovesATooltipSectionToAnotherPage() {
        class_3222 player = play("editKey");
        hold(player, class_1268.field_5808, stack(ModItems.HANSHAUNG_BAIYE.get()));
        // The tick lets the client see the held item before the inventory is opened over it.
        client.tick();
        class_1799 blade = openInventoryHoveringHotbarSlot0();
        List<String> full = tooltip(blade);
        // Index 2 of the unedited tooltip is the first line of the section that the keys below
        // move.
        assertEquals("◆ 武器技能 ◆", full.get(2));

        keyFrame(GLFW_KEY_P);
        keyFrame(GLFW_KEY_DOWN);
        keyFrame(GLFW_KEY_DOWN);
        keyFrame(GLFW_KEY_LEFT_ALT);
        keyFrame(GLFW_KEY_RIGHT);
        keyFrame(GLFW_KEY_P);

        List<String> second = tooltip(blade);
        // The new page starts with the four moved lines, carries the page marker at index 5, and
        // no longer holds the first line of the full tooltip.
        assertEquals(full.subList(2, 6), second.subList(0, 4));
        assertTrue(second.get(5).contains("[第 2 页 / 共 2 页]"));
        assertFalse(second.contains(full.get(0)));

        // Backspace between two P presses undoes the layout, so the tooltip again matches the
        // unedited one line for line.
        keyFrame(GLFW_KEY_P);
        keyFrame(GLFW_KEY_BACKSPACE);
        keyFrame(GLFW_KEY_P);
        assertEquals(full, tooltip(blade));
    }

    @Test
    void tabAndCapsLockCollapseTooltipSectionsOnBothSides() {
        class_3222 player = play("collapse");
        class_1799 sword = stack(class_1802.field_8802);
        // An empty list under RefinedAttributes is enough for the tooltip to show the section
        // header checked below.
        sword.method_7948().method_10566("RefinedAttributes", new net.minecraft.class_2499());
        // hold returns the server's own stack, whose tag shows what the client's key presses send
        // back.
        class_1799 onServer = hold(player, class_1268.field_5808, sword);
        client.tick();
        class_1799 local = openInventoryHoveringHotbarSlot0();
        assertTrue(tooltip(local).contains("◆ 洗炼属性 ◆"));

        // Caps Lock before any Tab leaves the server stack without the collapse tag at all.
        keyFrame(GLFW_KEY_CAPS_LOCK);
        assertFalse(onServer.method_7969().method_10545("PuyuTooltipCollapse"));

        // Tab stores 1 on the server stack and hides the header in the client's tooltip; Caps Lock
        // afterwards stores 0 and brings it back.
        keyFrame(GLFW_KEY_TAB);
        assertEquals(1, onServer.method_7969().method_10550("PuyuTooltipCollapse"));
        assertFalse(tooltip(local).contains("◆ 洗炼属性 ◆"));

        keyFrame(GLFW_KEY_CAPS_LOCK);
        assertEquals(0, onServer.method_7969().method_10550("PuyuTooltipCollapse"));
        assertTrue(tooltip(local).contains("◆ 洗炼属性 ◆"));
    }

    /**
     * Press and release both happen before the tick, so the tick sees a completed click; used for
     * keys handled with no screen in the way.
     */
    private static void tap(int key) {
        client.pressKey(key);
        client.releaseKey(key);
        client.tick();
    }

    /** A key press and release, then a frame (which builds the hovered item's tooltip). */
    private static void keyFrame(int key) {
        client.pressKey(key);
        client.releaseKey(key);
        client.renderFrame();
    }

    /**
     * Flattens each tooltip line to its string so lines can be compared with equals and contains.
     */
    private static List<String> tooltip(class_1799 stack) {
        return client.tooltipOf(stack).stream().map(class_2561::getString).toList();
    }

    /** Opens the inventory screen with the mouse over the first hotbar slot; returns the client's stack there. */
    private static class_1799 openInventoryHoveringHotbarSlot0() {
        client.method_1507(new class_490(client.field_1724));
        // The offsets centre a 176 by 166 area; with a scaled width of 480, left is (480 - 176) /
        // 2 = 152 and the pointer goes to x 168. The frame after the move lets the screen pick up
        // the hover.
        int left = (client.method_22683().method_4486() - 176) / 2;
        int top = (client.method_22683().method_4502() - 166) / 2;
        client.moveMouse(left + 8 + 8, top + 142 + 8);
        client.renderFrame();
        return client.field_1724.method_31548().method_5438(0);
    }

    /** The player learns the node through the talent tree, in creative mode (a click on it in the middle of the screen). */
    static void learn(class_3222 player, TalentNode node) {
        // Creative is remembered so that only a player who started outside it is switched back
        // afterwards.
        boolean creative = player.method_7337();
        player.method_7336(class_1934.field_9220);
        client.tick();
        client.method_1507(new TalentScreen());
        // The tree opens on page 1, so a page-2 node needs the page button pressed first.
        if (node.getPage() == 2) {
            client.field_1755.clickButton("基础天赋树 (1/2)");
        }
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // Starting at the centre, a drag with button 0 by half the node's coordinates, negated,
        // pans the tree; the click back at the centre is then relied on to land on the node.
        client.moveMouse(width / 2.0, height / 2.0);
        client.dragMouse(0, -node.getX() * 0.5, -node.getY() * 0.5);
        client.moveMouse(width / 2.0, height / 2.0);
        client.clickMouse(0);
        // Closing the screen and the final tick let the learned node and the restored game mode
        // reach the client before the caller goes on.
        client.method_1507(null);
        if (!creative) {
            player.method_7336(class_1934.field_9215);
        }
        client.tick();
    }
}
