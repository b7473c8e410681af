package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.client.screen.RunePanelScreen;
import com.example.template.menu.RunePanelMenu;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;
import com.example.template.trade.GemTraderData;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_490;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's key bindings and mouse input, pressed on the client of a fresh player. */
class KeyBindingsTest extends StartedMod {

    @AfterEach
    void giveClientBack() {
        client.leave();
        client.join(operator);
    }

    @Test
    void talentKeyOpensTheTalentTreeOnlyWithNoScreenOpen() {
        play("talentKey");
        tap(GLFW_KEY_U);
        assertInstanceOf(TalentScreen.class, client.field_1755);

        GuideBookScreen book = new GuideBookScreen();
        client.method_1507(book);
        tap(GLFW_KEY_U);
        assertSame(book, client.field_1755);
    }

    @Test
    void runePanelKeyOpensThePanelOnTheServerAndTheClient() {
        class_3222 player = play("runeKey");
        tap(GLFW_KEY_I);
        assertInstanceOf(RunePanelMenu.class, player.field_7512);
        assertInstanceOf(RunePanelScreen.class, client.field_1755);
    }

    @Test
    void exitKeyLeavesTheDungeonOnTheSecondPressOnly() {
        class_3222 player = play("exitKey");
        class_2561 shown = client.field_1705.overlayMessage();
        tap(GLFW_KEY_L);
        assertSame(shown, client.field_1705.overlayMessage());

        class_3218 dungeon = server.method_3847(CommonClass.DUNGEON_LEVEL_KEY);
        player.method_14251(dungeon, 0.5, 100, 0.5, 0, 0);
        client.tick();
        tap(GLFW_KEY_L);
        assertEquals("再次按 L 退出当前世界", client.field_1705.overlayMessage().getString());
        assertSame(dungeon, player.method_37908());

        tap(GLFW_KEY_L);
        assertEquals(class_1937.field_25179, player.method_37908().method_27983());
        assertTrue(messages(player).contains("§a已返回重生点。"));
    }

    @Test
    void shiftRightClickUsesTheLearnedSkill() {
        class_3222 player = play("skillKey");
        learn(player, TalentType.LEGEND_GHOST_SNIPER);
        hold(player, class_1268.field_5808, stack(class_1802.field_8606));
        client.tick();

        client.useItem(class_1268.field_5808);
        assertFalse(player.method_6059(class_1294.field_5905));

        client.pressKey(GLFW_KEY_LEFT_SHIFT);
        client.useItem(class_1268.field_5808);
        assertTrue(player.method_6059(class_1294.field_5905));
        assertTrue(messages(player).contains("§7§l幽灵潜行..."));
    }

    @Test
    void ctrlRightClickThrowsTheFireballOnlyWithArcaneGodLearned() {
        class_3222 player = play("fireball");
        hold(player, class_1268.field_5808, stack(class_1802.field_8606));
        while (player.method_37908().method_8510() < 1200) {
            server.tick();
        }
        client.tick();
        client.pressKey(GLFW_KEY_LEFT_CONTROL);
        client.useItem(class_1268.field_5808);
        assertEquals(0, fireballs(player).size());

        learn(player, TalentType.LEGEND_ARCANE_GOD);
        client.pressKey(GLFW_KEY_LEFT_CONTROL);
        client.useItem(class_1268.field_5808);
        assertEquals(1, fireballs(player).size());
        assertTrue(messages(player).contains("§c§l奥术至尊：灭世火球！"));

        client.useItem(class_1268.field_5808);
        assertEquals(1, fireballs(player).size());
        assertTrue(messages(player).contains("§c烈焰爆发冷却中：60秒"));
    }

    @Test
    void rejectKeyDropsTheGemTraderOffer() {
        class_3222 player = play("rejectKey");
        tap(GLFW_KEY_SEMICOLON);
        assertTrue(messages(player).contains("你当前没有需要拒绝的报价。"));

        hold(player, class_1268.field_5808, stack(ModItems.GEM_TRADER_DOLL.get()));
        client.tick();
        client.useItem(class_1268.field_5808);
        assertTrue(GemTraderData.get(player).getCurrentOffer() != null);
        hold(player, class_1268.field_5808, class_1799.field_8037);

        tap(GLFW_KEY_SEMICOLON);
        assertNull(GemTraderData.get(player).getCurrentOffer());
        assertTrue(messages(player).contains("message.puyu.gem_trader.offer_rejected"));
    }

    @Test
    void editKeyMovesATooltipSectionToAnotherPage() {
        class_3222 player = play("editKey");
        hold(player, class_1268.field_5808, stack(ModItems.HANSHAUNG_BAIYE.get()));
        client.tick();
        class_1799 blade = openInventoryHoveringHotbarSlot0();
        List<String> full = tooltip(blade);
        assertEquals("◆ 武器技能 ◆", full.get(2));

        keyFrame(GLFW_KEY_P);
        keyFrame(GLFW_KEY_DOWN);
        keyFrame(GLFW_KEY_DOWN);
        keyFrame(GLFW_KEY_LEFT_ALT);
        keyFrame(GLFW_KEY_RIGHT);
        keyFrame(GLFW_KEY_P);

        List<String> second = tooltip(blade);
        assertEquals(full.subList(2, 6), second.subList(0, 4));
        assertTrue(second.get(5).contains("[第 2 页 / 共 2 页]"));
        assertFalse(second.contains(full.get(0)));

        keyFrame(GLFW_KEY_P);
        keyFrame(GLFW_KEY_BACKSPACE);
        keyFrame(GLFW_KEY_P);
        assertEquals(full, tooltip(blade));
    }

    @Test
    void tabAndCapsLockCollapseTooltipSectionsOnBothSides() {
        class_3222 player = play("collapse");
        class_1799 sword = stack(class_1802.field_8802);
        sword.method_7948().method_10566("RefinedAttributes", new net.minecraft.class_2499());
        class_1799 onServer = hold(player, class_1268.field_5808, sword);
        client.tick();
        class_1799 local = openInventoryHoveringHotbarSlot0();
        assertTrue(tooltip(local).contains("◆ 洗炼属性 ◆"));

        keyFrame(GLFW_KEY_CAPS_LOCK);
        assertFalse(onServer.method_7969().method_10545("PuyuTooltipCollapse"));

        keyFrame(GLFW_KEY_TAB);
        assertEquals(1, onServer.method_7969().method_10550("PuyuTooltipCollapse"));
        assertFalse(tooltip(local).contains("◆ 洗炼属性 ◆"));

        keyFrame(GLFW_KEY_CAPS_LOCK);
        assertEquals(0, onServer.method_7969().method_10550("PuyuTooltipCollapse"));
        assertTrue(tooltip(local).contains("◆ 洗炼属性 ◆"));
    }

    @Test
    void shiftWheelOnADungeonStoneChoosesTheDungeonInCreativeOnly() {
        class_3222 player = play("wheel");
        class_1799 stone = hold(player, class_1268.field_5808, stack(ModItems.DUNGEON_STONE.get()));
        client.tick();
        client.pressKey(GLFW_KEY_LEFT_SHIFT);
        client.scrollMouse(-1);
        assertEquals("", stone.method_7948().method_10558("DungeonType"));

        player.method_7336(class_1934.field_9220);
        client.tick();
        client.scrollMouse(-1);
        assertEquals(CommonClass.CUSTOM_STRUCTURES.get(0), stone.method_7969().method_10558("DungeonType"));
        client.scrollMouse(1);
        List<String> all = CommonClass.CUSTOM_STRUCTURES;
        assertEquals(all.get(all.size() - 1), stone.method_7969().method_10558("DungeonType"));
        assertTrue(stone.method_7969().method_10577("DungeonTypeFixed"));
    }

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

    private static List<String> tooltip(class_1799 stack) {
        return client.tooltipOf(stack).stream().map(class_2561::getString).toList();
    }

    /** Opens the inventory screen with the mouse over the first hotbar slot; returns the client's stack there. */
    private static class_1799 openInventoryHoveringHotbarSlot0() {
        client.method_1507(new class_490(client.field_1724));
        int left = (client.method_22683().method_4486() - 176) / 2;
        int top = (client.method_22683().method_4502() - 166) / 2;
        client.moveMouse(left + 8 + 8, top + 142 + 8);
        client.renderFrame();
        return client.field_1724.method_31548().method_5438(0);
    }

    /** The player learns the first node of this type through the talent tree, in creative mode. */
    private static void learn(class_3222 player, TalentType type) {
        learn(player, TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == type).findFirst().orElseThrow());
    }

    /** The player learns the node through the talent tree, in creative mode (a click on it in the middle of the screen). */
    static void learn(class_3222 player, TalentNode node) {
        boolean creative = player.method_7337();
        player.method_7336(class_1934.field_9220);
        client.tick();
        client.method_1507(new TalentScreen());
        if (node.getPage() == 2) {
            client.field_1755.clickButton("基础天赋树 (1/2)");
        }
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        client.moveMouse(width / 2.0, height / 2.0);
        client.dragMouse(0, -node.getX() * 0.5, -node.getY() * 0.5);
        client.moveMouse(width / 2.0, height / 2.0);
        client.clickMouse(0);
        client.method_1507(null);
        if (!creative) {
            player.method_7336(class_1934.field_9215);
        }
        client.tick();
    }

    private static List<class_1297> fireballs(class_3222 player) {
        return player.method_37908().method_8335(null, player.method_5829().method_1014(8.0)).stream()
                .filter(e -> e.method_5752().contains("ArcaneFireball")).toList();
    }
}
