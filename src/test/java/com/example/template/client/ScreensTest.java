/*
 * Opens the mod's screens on a fresh player's client and checks three things: the text drawn in a
 * frame, the widgets left visible, and the state that buttons or clicks change. Text comes from
 * frame, which renders once and returns the drawn strings. Buttons come from visibleButtons, read
 * again after each step. Blocks to open are placed by place on new ground each time. Talent tests
 * learn nodes through KeyBindingsTest.learn first, and the rune panel test restores the shared
 * config and its file in a finally block so later tests see the default.
 */
package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;
import com.example.template.client.screen.ForgingTableScreen;
import com.example.template.client.screen.GemBagScreen;
import com.example.template.client.screen.RefiningFurnaceScreen;
import com.example.template.client.screen.RunePanelScreen;
import com.example.template.config.ModConfig;
import com.example.template.menu.GemBagMenu;
import com.example.template.talent.MasteryScreen;
import com.example.template.talent.ProfessionScreen;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4185;
import net.minecraft.class_490;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mod's screens as a fresh player's client opens them: what they show, and what their buttons change. */
class ScreensTest extends StartedMod {
    /**
     * Grows by 4 before each placement, so the first block goes at x 304 and each later call gets
     * ground the earlier ones did not touch.
     */
    private static int nextX = 300;

    /**
     * Returns the client to operator after each test so the next one starts from the same
     * connection.
     */
    @AfterEach
    void giveClientBack() {
        client.leave();
        client.join(operator);
    }

    @Test
    void talentScreensShowThePointsAndLeadToTheMastery() {
        class_3222 player = play("talentScreens");
        TalentNode ultimate = node(TalentType.ULTIMATE_SNIPER, 1);
        // learn clicks the node through the tree, so the points shown below count it.
        KeyBindingsTest.learn(player, ultimate);
        TalentScreen tree = new TalentScreen();
        client.method_1507(tree);
        // The tree opens on page 1; the page button switches to page 2, and the count of 1 appears
        // against each page's own maximum.
        assertTrue(frame().contains("已点天赋: 1 / " + ModConfig.TALENT_PAGE1_MAX_POINTS));
        client.field_1755.clickButton("基础天赋树 (1/2)");
        assertTrue(frame().contains("已点天赋: 1 / " + ModConfig.TALENT_PAGE2_MAX_POINTS));

        // An open screen takes a key on the press alone, so no release or tick is needed here.
        client.pressKey(GLFW.GLFW_KEY_H);
        assertInstanceOf(ProfessionScreen.class, client.field_1755);
        String name = TalentType.ULTIMATE_SNIPER.getDisplayName().getString();
        List<String> shown = frame();
        assertTrue(shown.contains(name));
        assertTrue(shown.contains("暂无"));
        // The entry for a learned ultimate is hit at y 74, 70 left of centre; the mastery screen's
        // title carries the node type's name.
        client.moveMouse(width() / 2 - 70, 74);
        client.clickMouse(0);
        assertInstanceOf(MasteryScreen.class, client.field_1755);
        assertEquals("职业专精天赋树 - " + name, client.field_1755.method_25440().getString());
        // Escape goes back one level, and H from the profession screen returns the very tree
        // instance it was opened from.
        client.pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(ProfessionScreen.class, client.field_1755);
        client.pressKey(GLFW.GLFW_KEY_H);
        assertSame(tree, client.field_1755);
    }

    @Test
    void aLegendaryWithoutAnUltimateIsClickedWhereItIsDrawn() {
        class_3222 player = play("legendScreen");
        KeyBindingsTest.learn(player, node(TalentType.LEGEND_ARCANE_GOD, 2));
        // The profession screen is given a fresh tree as the screen it returns to.
        client.method_1507(new ProfessionScreen(new TalentScreen()));
        assertTrue(frame().contains("暂无"));
        // With no ultimate learned, the legendary entry is hit lower down, at y 125.
        client.moveMouse(width() / 2 - 70, 125);
        client.clickMouse(0);
        assertInstanceOf(MasteryScreen.class, client.field_1755);
    }

    @Test
    void runePanelShowsItsCostAgainstTheLimitAndItsToggleIsSaved() throws IOException {
        class_3222 player = play("panel");
        hold(player, class_1268.field_5808, stack(ModItems.YUBAN13.get()));
        client.tick();
        client.pressKey(GLFW.GLFW_KEY_I);
        client.releaseKey(GLFW.GLFW_KEY_I);
        client.tick();
        assertInstanceOf(RunePanelScreen.class, client.field_1755);
        // The cost line starts at 0 against RUNE_COST_LIMIT.
        assertTrue(frame().contains("费用: 0/" + ModConfig.RUNE_COST_LIMIT));

        class_1703 menu = player.field_7512;
        // These slot clicks go straight to the server menu: after clicks on slots 37 and 0 the
        // cursor holds a stack, and the next click goes on slot 5.
        menu.clickSlot(37, player);
        menu.clickSlot(0, player);
        assertFalse(menu.method_34255().method_7960());
        menu.clickSlot(5, player);
        ticks(1);
        List<String> shown = frame();
        // After the tick the limit in the cost line reads RUNE_COST_LIMIT + 4; only the prefix and
        // suffix are checked, and the frame text is printed if the check fails.
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("费用: ") && s.endsWith("/" + (ModConfig.RUNE_COST_LIMIT + 4))), shown::toString);

        try {
            // The toggle clears the static config flag, relabels the first widget and writes the
            // file; with the flag off the inventory screen gets no widgets at all.
            client.field_1755.clickButton("背包按钮:开");
            assertFalse(ModConfig.SHOW_RUNE_PANEL_BUTTON);
            assertTrue(client.field_1755.widgets().get(0).method_25369().getString().equals("背包按钮:关"));
            String saved = Files.readString(Path.of("config/puyu.json"), StandardCharsets.UTF_8);
            assertTrue(saved.contains("\"显示背包按钮_show_inventory_button\": false"));
            client.method_1507(new class_490(client.field_1724));
            assertTrue(client.field_1755.widgets().isEmpty());
        } finally {
            // The flag is a shared static and the file persists, so both go back to the default
            // even when an assertion above fails.
            ModConfig.SHOW_RUNE_PANEL_BUTTON = true;
            ModConfig.save();
        }
    }

    @Test
    void refiningFurnaceScreenShowsTheButtonsAndLabelsOfItsMode() {
        class_3222 player = play("furnaceScreen");
        class_2338 pos = place(player, ModItems.REFINING_FURNACE.get());
        client.useItemOn(pos, class_2350.field_11036);
        assertInstanceOf(RefiningFurnaceScreen.class, client.field_1755);
        // The block entity is read from the server world so that mode changes can be checked at
        // their source.
        RefiningFurnaceBlockEntity furnace = (RefiningFurnaceBlockEntity) player.method_37908().method_8321(pos);
        assertTrue(frame().contains("粉碎石"));
        // On first open the input page shows the label and these six buttons; one label is matched
        // by its untranslated key.
        assertEquals(List.of("精炼", "自动", "输出页", "粉碎", "gui.puyu.refining_furnace.auto_smash_off", "?"), visibleButtons());

        // The page button switches the client menu to page 1, hides three buttons and the label,
        // and is itself relabelled; a second click returns to the input page.
        client.field_1755.clickButton("输出页");
        assertEquals(1, ((RefiningFurnaceMenu) client.field_1724.field_7512).getPage());
        assertEquals(List.of("精炼", "自动", "输入页", "?"), visibleButtons());
        assertFalse(frame().contains("粉碎石"));
        client.field_1755.clickButton("输入页");

        // The mode buttons set the block entity's mode to 1 and then 2, and each change alters
        // both the drawn text and the button set.
        client.field_1755.clickButton("精炼");
        assertEquals(1, furnace.getMode());
        assertTrue(frame().contains("精炼功能"));
        assertEquals(List.of("粉碎", "自动", "精炼", "?"), visibleButtons());

        client.field_1755.clickButton("自动");
        assertEquals(2, furnace.getMode());
        // The pointer goes 164 right and 10 down from the top-left of a centred 176 by 166 area
        // (width / 2 - 88 equals (width - 176) / 2 for an even width), where hovering draws the
        // auto-mode help lines.
        client.moveMouse(width() / 2 - 88 + 164, height() / 2 - 83 + 10);
        List<String> shown = frame();
        assertTrue(shown.contains("自动处理配置"));
        assertTrue(shown.contains("§7请放入待处理装备"));
        assertTrue(shown.contains("◆ 自动处理说明 ◆"));
        assertEquals(List.of("粉碎", "精炼", "?", "开始"), visibleButtons());
    }

    @Test
    void forgingTableScreenShowsItsSlotLabels() {
        class_3222 player = play("tableScreen");
        class_2338 pos = place(player, ModItems.FORGING_TABLE.get());
        client.useItemOn(pos, class_2350.field_11036);
        assertInstanceOf(ForgingTableScreen.class, client.field_1755);
        // All four slot labels must appear in one frame.
        assertTrue(frame().containsAll(List.of("装备", "核心", "幸运", "产出")));
        assertEquals(List.of("锻造"), visibleButtons());
    }

    @Test
    void gemBagShowsItsSixRowsAndTheGemsPutIn() {
        class_3222 player = play("gemBag");
        hold(player, class_1268.field_5808, stack(ModItems.GEM_BAG.get()));
        client.tick();
        client.useItem(class_1268.field_5808);
        assertInstanceOf(GemBagScreen.class, client.field_1755);
        GemBagMenu menu = (GemBagMenu) player.field_7512;
        // The menu holds the bag's 54 slots followed by the player's 36.
        assertEquals(54 + 36, menu.field_7761.size());

        // The gem goes into inventory slot 9; menu slot 54, the first one after the bag's, is
        // clicked to pick it up, and bag slot 0 to put it down.
        player.method_31548().method_5447(9, stack(ModItems.RED_SEAL_GEM.get()));
        menu.clickSlot(54, player);
        menu.clickSlot(0, player);
        ticks(1);
        // Hovering the first bag slot, 8 + 8 and 18 + 8 in from the screen area's top-left (its
        // top is height / 2 - 111), draws the gem's name as a tooltip.
        client.moveMouse(width() / 2 - 88 + 8 + 8, height() / 2 - 111 + 18 + 8);
        assertTrue(frame().contains(stack(ModItems.RED_SEAL_GEM.get()).method_7964().getString()));
    }

    @Test
    void guideBookTurnsPagesJumpsFromTheDirectoryAndGoesBack() {
        class_3222 player = play("book");
        hold(player, class_1268.field_5808, stack(ModItems.PUYU_BOOK.get()));
        client.tick();
        client.useItem(class_1268.field_5808);
        assertInstanceOf(GuideBookScreen.class, client.field_1755);
        assertTrue(frame().contains("璞玉指南 - 基础篇 (1/3)"));
        assertEquals(List.of(">"), visibleButtons());

        // One press of the next button shows the page marked 3 of 3, with the back-to-directory
        // button matched by its untranslated key.
        client.field_1755.clickButton(">");
        List<String> shown = frame();
        assertTrue(shown.contains("璞玉指南 - 资料篇 (3/3)"));
        assertTrue(shown.contains("1.1 强化 - 盔甲 (I)"));
        assertEquals(List.of("<", ">", "gui.puyu.guide_book.back_to_directory"), visibleButtons());

        client.field_1755.clickButton("gui.puyu.guide_book.back_to_directory");
        assertTrue(frame().contains("璞玉指南 - 基础篇 (1/3)"));
        // The book area is 292 by 180 and centred; with a scaled size of 480 by 270 the click
        // lands at (94 + 42, 45 + 71) = (136, 116), on a directory entry that jumps to the section
        // headed 2.1.
        int left = (width() - 292) / 2;
        int top = (height() - 180) / 2;
        client.moveMouse(left + 32 + 10, top + 44 + 22 + 5);
        client.clickMouse(0);
        assertTrue(frame().contains("2.1 粉碎：基础奖励 (I)"));
    }

    private static TalentNode node(TalentType type, int page) {
        // Picks the first registered node of the given type on the given page, failing the test if
        // there is none.
        return TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == type && n.getPage() == page)
                .findFirst().orElseThrow();
    }

    /** The player places the block item on a fresh stone block beside it and empties its hand; returns the block's place. */
    private static class_2338 place(class_3222 player, net.minecraft.class_1792 blockItem) {
        // Stone is set directly in the server world and the player is put 2 along x at y 65; the
        // hand is emptied after placing so later uses on the block open it rather than placing
        // again.
        class_2338 ground = new class_2338(nextX += 4, 64, 300);
        player.method_37908().method_8501(ground, class_2246.field_10340.method_9564());
        player.method_5808(ground.method_10263() + 2, 65, ground.method_10260(), 0.0F, 0.0F);
        hold(player, class_1268.field_5808, stack(blockItem));
        client.tick();
        client.useItemOn(ground, class_2350.field_11036);
        hold(player, class_1268.field_5808, class_1799.field_8037);
        client.tick();
        return ground.method_10084();
    }

    private static List<String> visibleButtons() {
        // Keeps only widgets with both flags field_22764 and field_22763 set, in widget order, as
        // their label strings.
        return client.field_1755.widgets().stream().filter(b -> b.field_22764 && b.field_22763)
                .map(class_4185::method_25369).map(class_2561::getString).toList();
    }

    private static List<String> frame() {
        // Renders one frame and returns every string it drew, so each call reflects the state at
        // that moment.
        return client.renderFrame().text();
    }

    private static int width() {
        return client.method_22683().method_4486();
    }

    private static int height() {
        return client.method_22683().method_4502();
    }
}
