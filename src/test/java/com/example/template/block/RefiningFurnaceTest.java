/*
 * Drives the refining furnace through its screen, as ForgingTableTest drives the table. It is
 * placed from its block item, opened by a client right click, filled with StartedMod.put, and
 * worked by buttons that press finds by their label. Three modes are covered: smashing upgraded
 * gear into upgrade stones, by button or automatically after 20 ticks; refining nine items of one
 * quality into the next; and automation that upgrades or refines toward a target chosen with the
 * screen's buttons. Hoppers above and below show which faces take inputs and which give outputs.
 * The config values a test changes are restored in finally.
 */
package com.example.template.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.template.ModBlocks;
import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;
import com.example.template.client.screen.RefiningFurnaceScreen;
import com.example.template.config.ModConfig;
import com.example.template.refining.RefinedAttribute;
import net.minecraft.class_1268;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2499;
import net.minecraft.class_2614;
import net.minecraft.class_3218;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The refining furnace as the operator (the player the client is joined to) uses it through its screen. Menu slots:
 * 36-62 smash inputs (container 0-26), 63 smashing stone (27), 91-99 refine grid (55-63), 100-105 automation
 * (55-60), 106 refine output (64).
 */
class RefiningFurnaceTest extends StartedMod {
    /**
     * The auto-smash button's label is matched as this exact text.
     */
    private static final String AUTO_SMASH_OFF = "gui.puyu.refining_furnace.auto_smash_off";
    /**
     * Advanced by 4 before each use, so the furnaces stand at x 6004, 6008 and so on, at z 60.
     */
    private static int nextX = 6000;

    @AfterEach
    void closeMenus() {
        operator.method_7346();
        client.method_1507(null);
        operator.method_6122(class_1268.field_5808, class_1799.field_8037);
        operator.method_31548().method_5447(9, class_1799.field_8037);
    }

    @Test
    void furnacePlacedOpenedAndSmashesUpgradedGearThroughItsButton() {
        class_2338 pos = placeFurnace();
        assertTrue(level().method_8320(pos).method_27852(ModBlocks.REFINING_FURNACE.get()));
        class_1703 menu = open(pos);
        assertInstanceOf(RefiningFurnaceScreen.class, client.field_1755);
        // The +6 sword goes to container slot 0 and the +0 sword to slot 1. Three smashing stones
        // go to slot 27.
        put(menu, 36, sword(6));
        put(menu, 37, sword(0));
        put(menu, 63, new class_1799(ModItems.SMASHING_STONE.get(), 3));
        press("粉碎");

        RefiningFurnaceBlockEntity furnace = furnace(pos);
        assertTrue(furnace.method_5438(0).method_7960(), "the +6 sword is smashed");
        assertTrue(furnace.method_5438(1).method_31574(class_1802.field_8802), "a +0 sword is left alone");
        // Three stones went in and one item was smashed, leaving two.
        assertEquals(2, furnace.method_5438(27).method_7947(), "one stone per smashed item");
        // count sums the upgrade stones over container slots 28 to 54.
        assertTrue(count(furnace, ModItems.WEAPON_UPGRADE_STONE.get()) >= 2, "+6 returns 2 or 3 upgrade stones");
        assertEquals("§e精炼炉粉碎了 1 件装备！", last());
    }

    @Test
    void smashingNeedsAStoneAndUpgradedGear() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        assertFalse(put(menu, 63, stack(ModItems.LUCKY_STONE.get())), "the stone slot takes only smashing stones");
        put(menu, 36, sword(6));
        press("粉碎");
        assertEquals("§c缺少粉碎石！", last());
        // Without a stone nothing is smashed, and the sword keeps its level.
        assertEquals(6, furnace(pos).method_5438(0).method_7969().method_10550("EmeraldUpgradeLevel"));

        // Moves the +6 sword out to inventory slot 9, leaving container slot 0 free. The next put
        // overwrites that inventory slot.
        menu.clickSlot(36, operator);
        menu.clickSlot(0, operator);
        put(menu, 36, sword(0));
        put(menu, 63, stack(ModItems.SMASHING_STONE.get()));
        press("粉碎");
        assertEquals("§c没有可粉碎的有效装备！", last());
        // The stone is kept when there is nothing to smash.
        assertEquals(1, furnace(pos).method_5438(27).method_7947());
    }

    @Test
    void refineModeMergesNineOfOneQualityIntoTheNextQuality() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        // This press switches to refine mode, mode 1. The later press with the same label runs the
        // refine.
        press("精炼");
        assertEquals(1, furnace(pos).getMode(), "the mode button reaches the server");
        // Container slot 55 gets a COMMON sword as the template, and slots 56 to 63 get eight
        // COMMON souls. That makes the nine items.
        put(menu, 91, quality(sword(0), "COMMON"));
        for (int i = 92; i <= 99; i++) {
            put(menu, i, stack(ModItems.COMMON_SOUL.get()));
        }
        press("精炼");

        RefiningFurnaceBlockEntity furnace = furnace(pos);
        class_1799 result = furnace.method_5438(64);
        assertTrue(result.method_31574(class_1802.field_8802));
        assertEquals("UNCOMMON", result.method_7969().method_10558("ItemQuality"));
        assertEquals(1, result.method_7969().method_10554("InherentAttributes", 10).size(), "one inherent line at UNCOMMON");
        for (int slot = 55; slot <= 63; slot++) {
            assertTrue(furnace.method_5438(slot).method_7960());
        }
        assertEquals("§d§l[精炼成功] §f合成出了新的品阶装备！", last());
    }

    @Test
    void refiningRefusesMixedQualitiesAndSoulsAlone() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        press("精炼");
        // Only eight souls go in, leaving menu slot 99 empty for the first refusal.
        for (int i = 91; i <= 98; i++) {
            put(menu, i, stack(ModItems.COMMON_SOUL.get()));
        }
        press("精炼");
        assertEquals("§c精炼需要放满 9 件装备或对应品阶的灵魂！", last());
        // With nine souls and no gear, the refusal changes to the one about a template.
        put(menu, 99, stack(ModItems.COMMON_SOUL.get()));
        press("精炼");
        assertEquals("§c至少需要放入 1 件装备作为模版，不能全是灵魂！", last());
        // The ninth soul is picked up and dropped into inventory slot 9, making room for a RARE
        // sword among the COMMON souls.
        menu.clickSlot(99, operator);
        menu.clickSlot(0, operator);
        put(menu, 99, quality(sword(0), "RARE"));
        press("精炼");
        assertEquals("§c放入的所有物品品阶必须完全一致！", last());
        assertTrue(furnace(pos).method_5438(64).method_7960());
        // Container slot 55 still holds its soul, so no refusal used anything up.
        assertEquals(1, furnace(pos).method_5438(55).method_7947(), "nothing is used up");
    }

    @Test
    void autoSmashButtonSmashesOnceASecond() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        // Switches auto-smash on. The sword and the stone go in after the switch.
        press(AUTO_SMASH_OFF);
        assertTrue(furnace(pos).isAutoSmash(), "the switch reaches the server");
        put(menu, 36, sword(6));
        put(menu, 63, stack(ModItems.SMASHING_STONE.get()));
        // Nothing is smashed after 19 ticks; the 20th tick smashes the sword.
        ticks(19);
        assertFalse(furnace(pos).method_5438(0).method_7960());
        ticks(1);
        assertTrue(furnace(pos).method_5438(0).method_7960());
        assertTrue(count(furnace(pos), ModItems.WEAPON_UPGRADE_STONE.get()) >= 2);
    }

    @Test
    void automationUpgradesToTheTargetLevelAndStops() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        // Switches to automation mode, mode 2.
        press("自动");
        assertEquals(2, furnace(pos).getMode());
        put(menu, 100, sword(0));
        // Three upgrade stones go to container slot 56, next to the +0 sword in slot 55.
        put(menu, 101, new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 3));
        ticks(1);
        client.tick();
        for (int i = 0; i < 9; i++) {
            press("-");
        }
        assertEquals(1, furnace(pos).getTargetLevel());
        press("开始");
        assertTrue(furnace(pos).isAutoProcessing());
        ticks(30);
        RefiningFurnaceBlockEntity furnace = furnace(pos);
        assertEquals(1, furnace.method_5438(55).method_7969().method_10550("EmeraldUpgradeLevel"));
        // A target of 1 takes the sword from +0 to +1, so one of the three stones is used and two
        // remain.
        assertEquals(2, furnace.method_5438(56).method_7947(), "it stops once the target is reached");
        assertFalse(furnace.isAutoProcessing());
    }

    @Test
    void automationRefinesUntilTheTargetLineComesAndLocksIt() {
        float chance = ModConfig.REFINING_MAX_VALUE_CHANCE;
        // Pinned to 1.0 for this test and restored in finally.
        ModConfig.REFINING_MAX_VALUE_CHANCE = 1.0F;
        try {
            class_2338 pos = placeFurnace();
            class_1703 menu = open(pos);
            press("自动");
            put(menu, 100, stack(class_1802.field_8377));
            // The refining stones land in container slot 59 and the lock stone in slot 60,
            // matching the checks below.
            put(menu, 104, new class_1799(ModItems.REFINING_STONE.get(), 64));
            put(menu, 105, stack(ModItems.LOCK_STONE.get()));
            ticks(1);
            client.tick();
            // Three presses of ">" move the target line kind to FORTUNE's ordinal.
            for (int i = 0; i < 3; i++) {
                press(">");
            }
            assertEquals(RefinedAttribute.FORTUNE.ordinal(), furnace(pos).getTargetAttributeIndex(), "the pickaxe's fourth line kind");
            press("开始");
            // Each refine rolls 3 of the pickaxe's 14 line kinds: 64 stones miss FORTUNE with odds below 1e-6.
            ticks(64 * 10);

            RefiningFurnaceBlockEntity furnace = furnace(pos);
            assertFalse(furnace.isAutoProcessing());
            class_2499 lines = furnace.method_5438(55).method_7969().method_10554("RefinedAttributes", 10);
            boolean locked = false;
            for (int i = 0; i < lines.size(); i++) {
                // Sets locked if any refined line is a FORTUNE line that also carries the Locked
                // flag.
                locked |= lines.method_10602(i).method_10558("AttributeName").equals("FORTUNE") && lines.method_10602(i).method_10577("Locked");
            }
            // The supplier prints the lines in the failure message.
            assertTrue(locked, lines::toString);
            assertTrue(furnace.method_5438(60).method_7960(), "the lock stone is used");
            // Fewer than 64 refining stones remain, so at least one refine ran.
            assertTrue(furnace.method_5438(59).method_7947() < 64);
        } finally {
            ModConfig.REFINING_MAX_VALUE_CHANCE = chance;
        }
    }

    @Test
    void hoppersFeedTheInputsFromAboveAndEmptyTheOutputsBelow() {
        class_2338 pos = placeFurnace();
        class_1703 menu = open(pos);
        press(AUTO_SMASH_OFF);
        put(menu, 63, stack(ModItems.SMASHING_STONE.get()));
        operator.method_7346();
        // Hoppers are set directly above and below the furnace.
        class_2614 above = hopper(pos.method_10084());
        class_2614 below = hopper(pos.method_10074());
        // The +6 sword goes in the upper hopper's first slot and a smashing stone in its second.
        above.method_5447(0, sword(6));
        above.method_5447(1, stack(ModItems.SMASHING_STONE.get()));
        // One tick is enough for the upper hopper to move the sword into container slot 0.
        ticks(1);
        RefiningFurnaceBlockEntity furnace = furnace(pos);
        assertEquals(6, furnace.method_5438(0).method_7969().method_10550("EmeraldUpgradeLevel"), "the top face feeds the inputs");
        assertTrue(below.method_5442(), "the bottom face gives no inputs");
        ticks(9);
        // After 9 more ticks the stone from above lands in input slot 1, not the stone slot. Slot
        // 27 still holds only the one stone put by hand.
        assertTrue(furnace.method_5438(1).method_31574(ModItems.SMASHING_STONE.get()), "a stone from above lands among the inputs");
        assertEquals(1, furnace.method_5438(27).method_7947());

        // With auto-smash on, the sword is smashed within these ticks, and the lower hopper pulls
        // upgrade stones out.
        ticks(30);
        assertTrue(furnace.method_5438(0).method_7960(), "smashed");
        assertTrue(below.method_5438(0).method_31574(ModItems.WEAPON_UPGRADE_STONE.get()), "the bottom face gives the outputs");
    }

    // --- helpers ---

    private static class_3218 level() {
        return operator.method_51469();
    }

    private static String last() {
        List<String> all = messages(operator);
        return all.get(all.size() - 1);
    }

    private static class_1799 sword(int level) {
        class_1799 sword = stack(class_1802.field_8802);
        sword.method_7948().method_10569("EmeraldUpgradeLevel", level);
        return sword;
    }

    private static class_1799 quality(class_1799 stack, String quality) {
        stack.method_7948().method_10582("ItemQuality", quality);
        return stack;
    }

    private static int count(RefiningFurnaceBlockEntity furnace, class_1792 item) {
        int total = 0;
        // Sums every stack of the item over container slots 28 to 54, e.g. stacks of 2 and 1 give
        // 3.
        for (int slot = 28; slot <= 54; slot++) {
            if (furnace.method_5438(slot).method_31574(item)) {
                total += furnace.method_5438(slot).method_7947();
            }
        }
        return total;
    }

    private static class_2614 hopper(class_2338 pos) {
        // Sets a hopper block at the position and returns its block entity, cast to class_2614.
        level().method_8501(pos, class_2246.field_10312.method_9564());
        return (class_2614) level().method_8321(pos);
    }

    /** The operator places a furnace with its block item on a fresh stone block; returns where it stands. */
    private static class_2338 placeFurnace() {
        // Each furnace stands 4 blocks further along x at z 60, on the stone block place puts
        // down.
        return place(ModItems.REFINING_FURNACE.get(), nextX += 4, 60);
    }

    private static RefiningFurnaceBlockEntity furnace(class_2338 pos) {
        return (RefiningFurnaceBlockEntity) level().method_8321(pos);
    }

    /** The client right-clicks the furnace with an empty hand; returns the server's open menu. */
    private static class_1703 open(class_2338 pos) {
        // The hand is emptied so the right click works on the block rather than using an item.
        operator.method_6122(class_1268.field_5808, class_1799.field_8037);
        client.useItemOn(pos, class_2350.field_11036);
        // Fails here if the click did not open the furnace's menu.
        assertInstanceOf(RefiningFurnaceMenu.class, operator.field_7512);
        return operator.field_7512;
    }

    /** Clicks the visible, active button of the client's screen showing this text. */
    private static void press(String label) {
        class_437 screen = client.field_1755;
        List<class_4185> widgets = screen.widgets();
        for (int i = 0; i < widgets.size(); i++) {
            class_4185 button = widgets.get(i);
            // Only buttons that are both visible and active are matched. The first match in widget
            // order is clicked by its index.
            if (button.field_22764 && button.field_22763 && button.method_25369().getString().equals(label)) {
                assertTrue(screen.clickButton(i));
                return;
            }
        }
        // Fails the test when no shown, active button has the label.
        throw new AssertionError("no button " + label);
    }
}
