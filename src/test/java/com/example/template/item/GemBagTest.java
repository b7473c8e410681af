/*
 * Checks the gem bag through its menu and through item pickup. Each test gives a fresh player,
 * placed alone, the bag in the main hand; open uses it and casts the open menu to GemBagMenu, and
 * count reads one bag slot, so the checks pair what the menu shows with what reaches the player's
 * own inventory. Gems put in by clicks or picked up are kept in the bag and shown again when it is
 * reopened.
 */
package com.example.template.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.menu.GemBagMenu;
import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class GemBagTest extends StartedMod {
    /**
     * The bag takes menu slots 0 to 53, so 54 is the first main inventory slot after the hotbar,
     * inventory index 9, and 55 is index 10.
     */
    private static final int FIRST_INVENTORY_SLOT = 54;
    private static int places;

    @Test
    void bagOpensByUseStoresGemsAndRefusesOthers() {
        class_3222 p = standAlone("bagger");
        hold(p, class_1268.field_5808, stack(ModItems.GEM_BAG.get()));
        p.method_31548().method_5447(9, new class_1799(ModItems.RED_SEAL_GEM.get(), 5));
        p.method_31548().method_5447(10, new class_1799(class_1802.field_8831, 3));
        GemBagMenu menu = open(p);
        menu.shiftClickSlot(FIRST_INVENTORY_SLOT, p);
        menu.shiftClickSlot(FIRST_INVENTORY_SLOT + 1, p);
        // Picks the dirt up onto the cursor, tries to place it in bag slot 1, and puts it back at
        // index 10 when the bag refuses it.
        menu.clickSlot(FIRST_INVENTORY_SLOT + 1, p);
        menu.clickSlot(1, p);
        assertEquals(3, menu.method_34255().method_7947(), "dirt stays on the cursor");
        menu.clickSlot(FIRST_INVENTORY_SLOT + 1, p);
        p.method_7346();

        // Reopening shows the stored contents, so the gems stay in the bag after the menu is
        // closed.
        menu = open(p);
        assertEquals(5, count(menu, 0, ModItems.RED_SEAL_GEM.get()), "the gems are kept in the bag");
        assertTrue(menu.method_7611(1).method_7677().method_7960());
        assertEquals(3, p.method_31548().method_5438(10).method_7947());
        menu.shiftClickSlot(0, p);
        assertEquals(5, p.method_31548().method_18861(ModItems.RED_SEAL_GEM.get()), "shift-click takes the gems out again");
    }

    @Test
    void gemsPickedUpGoIntoTheBagAndShowInItsMenu() {
        class_3222 p = standAlone("picker");
        hold(p, class_1268.field_5808, stack(ModItems.GEM_BAG.get()));
        drop(p, new class_1799(ModItems.BLUE_SEAL_GEM.get(), 3));
        drop(p, new class_1799(class_1802.field_8831, 2));
        ticks(1);
        assertEquals(0, p.method_31548().method_18861(ModItems.BLUE_SEAL_GEM.get()));
        assertEquals(2, p.method_31548().method_18861(class_1802.field_8831), "dirt is picked up as usual");
        assertEquals(3, count(open(p), 0, ModItems.BLUE_SEAL_GEM.get()));
        p.method_7346();
        // A gem thrown by the player lands at its feet but is not taken into the bag within the
        // tick.
        p.method_7328(new class_1799(ModItems.BLUE_SEAL_GEM.get(), 1), false);
        ticks(1);
        assertEquals(3, count(open(p), 0, ModItems.BLUE_SEAL_GEM.get()), "a gem the player drops stays out");
    }

    @Test
    void aFullBagThatWasOpenedLeavesTheNextGemOutside() {
        class_3222 p = standAlone("full");
        hold(p, class_1268.field_5808, stack(ModItems.GEM_BAG.get()));
        // 54 * 99 fills all 54 slots with 99 each, the per-slot amount checked at the end.
        drop(p, new class_1799(ModItems.BLACK_SEAL_GEM.get(), 54 * 99));
        ticks(1);
        // The bag is opened and closed once after filling, the condition the test name ties to the
        // next gem being left outside.
        open(p);
        p.method_7346();
        drop(p, new class_1799(ModItems.RED_SEAL_GEM.get(), 1));
        ticks(1);
        assertEquals(1, p.method_31548().method_18861(ModItems.RED_SEAL_GEM.get()), "no room in the bag: the gem goes to the inventory");
        GemBagMenu menu = open(p);
        for (int slot = 0; slot < 54; slot++) {
            assertEquals(99, count(menu, slot, ModItems.BLACK_SEAL_GEM.get()));
        }
    }

    /** A fresh player standing alone, away from the others, so only it picks up what lies at its feet. */
    private static class_3222 standAlone(String name) {
        class_3222 p = join(name);
        // Each player stands 64 blocks further along x than the one before.
        p.method_5808(5000 + 64 * ++places, 64, 5000, 0, 0);
        return p;
    }

    private static void drop(class_3222 p, class_1799 stack) {
        p.method_37908().method_8649(new class_1542(p.method_37908(), p.method_23317(), p.method_23318(), p.method_23321(), stack));
    }

    private static GemBagMenu open(class_3222 p) {
        p.useItem(class_1268.field_5808);
        return assertInstanceOf(GemBagMenu.class, p.field_7512);
    }

    private static int count(GemBagMenu menu, int slot, class_1792 item) {
        class_1799 stack = menu.method_7611(slot).method_7677();
        // An empty slot or a different item counts as 0.
        return stack.method_7909() == item ? stack.method_7947() : 0;
    }
}
