/*
 * Drives the forging table end to end through the operator and the client. The table is placed
 * from its block item, opened by a client right click, filled with StartedMod.put and worked by
 * pressing the screen's forge button. Menu slots 36 to 39 are the table's slots 0 to 3. Going by
 * the tests, those hold the gear, the stone, the lucky stone or sacrifice, and the output. After
 * each forge the slots and the operator's messages are checked. Every table stands at a new x, so
 * no test sees another's table.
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
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.menu.ForgingTableMenu;
import com.example.template.client.screen.ForgingTableScreen;
import com.example.template.config.ModConfig;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_437;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The forging table as the operator (the player the client is joined to) uses it: placed, opened, filled, forged, broken. */
class ForgingTableTest extends StartedMod {
    /**
     * Advanced by 4 before each use, so the first table stands at x 4004, the next at 4008.
     */
    private static int nextX = 4000;

    @AfterEach
    void closeMenus() {
        // Runs after every test, so the next one starts with no open menu or screen, an empty main
        // hand and an empty inventory slot 9, the slot put uses.
        operator.method_7346();
        client.method_1507(null);
        operator.method_6122(class_1268.field_5808, class_1799.field_8037);
        operator.method_31548().method_5447(9, class_1799.field_8037);
    }

    @Test
    void tablePlacedOpenedFilledAndForgedThroughItsButton() {
        class_2338 pos = placeTable();
        assertTrue(level().method_8320(pos).method_27852(ModBlocks.FORGING_TABLE.get()));
        assertTrue(hand().method_7960(), "the block item is used up");

        class_1703 menu = open(pos);
        assertInstanceOf(ForgingTableScreen.class, client.field_1755);
        // Menu slot 36 is the table's slot 0.
        put(menu, 36, stack(class_1802.field_8802));
        put(menu, 37, new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 2));
        put(menu, 38, stack(ModItems.LUCKY_STONE.get()));
        // field_7512 on the client's player is its open menu. The count 2 read there is the stone
        // stack put on the server side.
        assertEquals(2, ((ForgingTableMenu) client.field_1724.field_7512).getBlockEntity().method_5438(1).method_7947(),
                "the client's copy of the menu shows the slots");
        forge();

        ForgingTableBlockEntity table = table(pos);
        class_1799 result = table.method_5438(3);
        assertTrue(result.method_31574(class_1802.field_8802));
        assertEquals(1, result.method_7969().method_10550("EmeraldUpgradeLevel"));
        assertTrue(result.method_7969().method_10577("UpgradeLucky"), "the lucky stone of slot 2 acts after the upgrade");
        assertTrue(table.method_5438(0).method_7960());
        // Two stones went in and one is left, so a forge uses one stone.
        assertEquals(1, table.method_5438(1).method_7947());
        assertTrue(table.method_5438(2).method_7960());
        assertTrue(messages(operator).contains("§a精锻完成，成果已生成在输出槽！"));
        assertFalse(operator.field_7512 instanceof ForgingTableMenu, "the menu closes after forging");
    }

    @Test
    void forgingWithNoStoneIsRefusedAndChangesNoSlot() {
        class_2338 pos = placeTable();
        class_1703 menu = open(pos);
        put(menu, 36, stack(class_1802.field_8802));
        forge();
        assertEquals("§c请放入装备和功能石！", last());
        assertTrue(table(pos).method_5438(0).method_31574(class_1802.field_8802));
        assertTrue(table(pos).method_5438(3).method_7960());
    }

    @Test
    void slotsTakeOnlyTheirItemsAndARealResultLocksTheInputs() {
        class_2338 pos = placeTable();
        class_1703 menu = open(pos);
        // put returns false when the cursor still holds the stack after the click on the slot.
        assertFalse(put(menu, 36, stack(class_1802.field_8477)), "a diamond is no gear");
        assertFalse(put(menu, 37, stack(class_1802.field_8477)), "a diamond is no stone");
        assertFalse(put(menu, 38, stack(ModItems.WEAPON_UPGRADE_STONE.get())), "slot 2 wants a lucky stone");
        assertFalse(put(menu, 39, stack(class_1802.field_8802)), "nothing goes into the output");

        put(menu, 36, stack(class_1802.field_8802));
        put(menu, 37, new class_1799(ModItems.GOD_REINFORCEMENT_STONE.get(), 2));
        forge();
        // Forging closed the menu, so it is opened again. The first result still waits in slot 3.
        menu = open(pos);
        put(menu, 36, stack(class_1802.field_8802));
        // With an empty cursor, this click tries to pick up the stone.
        menu.clickSlot(37, operator);
        assertTrue(menu.method_34255().method_7960(), "the stone cannot be taken while the result waits");
        forge();
        assertEquals("§c请先取走输出槽中的物品！", last());
        // The refused forge used nothing: one of the two stones went on the first forge, and the
        // other is still there.
        assertEquals(1, table(pos).method_5438(1).method_7947());

        // Picks the result out of the output onto the cursor.
        menu.clickSlot(39, operator);
        assertEquals(1, menu.method_34255().method_7969().method_10550("EmeraldUpgradeLevel"), "the result is taken");
        // Drops the result into menu slot 0, which is inventory slot 9. The output is now empty.
        menu.clickSlot(0, operator);
        menu.clickSlot(37, operator);
        assertEquals(1, menu.method_34255().method_7947(), "with the output empty the stone can be taken again");
        // Puts the stone back in its slot.
        menu.clickSlot(37, operator);
    }

    @Test
    void upgradeAtTheDualThresholdNeedsAnEqualSacrifice() {
        int rate = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;
        // A rate of 100 makes the dual upgrade certain. The configured value is restored in
        // finally, so other tests are not affected.
        ModConfig.DUAL_UPGRADE_SUCCESS_RATE = 100;
        try {
            // The gear is at exactly the threshold level, where a sacrifice of the same level is
            // needed.
            int level = ModConfig.WEAPON_DUAL_THRESHOLD;
            class_2338 pos = placeTable();
            class_1703 menu = open(pos);
            put(menu, 36, sword(level));
            put(menu, 37, stack(ModItems.WEAPON_UPGRADE_STONE.get()));
            assertFalse(put(menu, 38, sword(level - 1)), "a sacrifice of another level is refused");
            forge();
            assertTrue(messages(operator).contains("§c该等级强化需要消耗一件同等级同种装备放入宝石槽！"));
            // The refused forge kept the stone.
            assertEquals(1, table(pos).method_5438(1).method_7947());

            assertTrue(put(menu, 38, sword(level)));
            forge();
            assertEquals(level + 1, table(pos).method_5438(3).method_7969().method_10550("EmeraldUpgradeLevel"));
            assertTrue(table(pos).method_5438(2).method_7960(), "the sacrifice is used up");
        } finally {
            ModConfig.DUAL_UPGRADE_SUCCESS_RATE = rate;
        }
    }

    @Test
    void aSealGemIsTakenOnceAndAFilledWhiteGemIsKept() {
        class_2338 pos = placeTable();
        class_1703 menu = open(pos);
        class_1799 sword = stack(class_1802.field_8802);
        sword.method_7948().method_10582("ItemQuality", "LEGENDARY");
        put(menu, 36, sword);
        put(menu, 37, new class_1799(ModItems.RED_SEAL_GEM.get(), 3));
        forge();
        class_1799 sealed = table(pos).method_5438(3);
        // "SealAttributes" is read as a list of compounds, NBT type 10. Sealing gives one line.
        assertEquals(1, sealed.method_7969().method_10554("SealAttributes", 10).size());
        // Three gems went in and two are left.
        assertEquals(2, table(pos).method_5438(1).method_7947(), "one gem for one seal line");

        // A second table takes the sealed gear. A copy goes in, because the first table's output
        // still holds the sealed stack.
        pos = placeTable();
        menu = open(pos);
        put(menu, 36, sealed.method_7972());
        put(menu, 37, stack(ModItems.WHITE_SEAL_GEM.get()));
        forge();
        assertTrue(table(pos).method_5438(3).method_7969().method_10554("SealAttributes", 10).isEmpty());
        assertTrue(table(pos).method_5438(1).method_7969().method_10545("StoredAttribute"), "the filled gem stays");
    }

    @Test
    void brokenTableDropsItsContents() {
        class_2338 pos = placeTable();
        class_1703 menu = open(pos);
        put(menu, 36, stack(class_1802.field_8802));
        put(menu, 37, new class_1799(ModItems.LUCKY_STONE.get(), 3));
        operator.method_7346();
        assertTrue(operator.breakBlock(pos));
        assertTrue(level().method_8320(pos).method_26215());
        // Collects the item entities within one block around the table's position.
        List<class_1799> dropped = level().method_18467(class_1542.class, new class_238(pos).method_1014(1.0)).stream()
                .map(class_1542::method_6983).toList();
        assertTrue(dropped.stream().anyMatch(s -> s.method_31574(class_1802.field_8802)));
        assertTrue(dropped.stream().anyMatch(s -> s.method_31574(ModItems.LUCKY_STONE.get()) && s.method_7947() == 3));
    }

    // --- helpers ---

    private static class_3218 level() {
        return operator.method_51469();
    }

    private static class_1799 hand() {
        return operator.method_6047();
    }

    private static String last() {
        // Returns the newest message. Fails with an exception if the operator has none.
        List<String> all = messages(operator);
        return all.get(all.size() - 1);
    }

    private static class_1799 sword(int level) {
        class_1799 sword = stack(class_1802.field_8802);
        sword.method_7948().method_10569("EmeraldUpgradeLevel", level);
        return sword;
    }

    /** The operator places a table with its block item on a fresh stone block; returns where it stands. */
    private static class_2338 placeTable() {
        // Each table stands 4 blocks further along x at z 40. place returns the block above the
        // stone it places.
        return place(ModItems.FORGING_TABLE.get(), nextX += 4, 40);
    }

    private static ForgingTableBlockEntity table(class_2338 pos) {
        return (ForgingTableBlockEntity) level().method_8321(pos);
    }

    /** The client right-clicks the table with an empty hand; returns the server's open menu. */
    private static class_1703 open(class_2338 pos) {
        // The hand is emptied so the right click works on the block rather than using an item.
        operator.method_6122(class_1268.field_5808, class_1799.field_8037);
        client.useItemOn(pos, class_2350.field_11036);
        // Fails here if the click did not open the table's menu.
        assertInstanceOf(ForgingTableMenu.class, operator.field_7512);
        return operator.field_7512;
    }

    /** Presses the forge button of the client's screen. */
    private static void forge() {
        // clickButton is given the button's label, and its result is asserted, so a missing button
        // fails the test.
        assertTrue(((class_437) client.field_1755).clickButton("锻造"));
    }
}
