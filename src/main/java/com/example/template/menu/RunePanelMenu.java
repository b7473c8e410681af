/*
 * Shows a ten-slot rune panel alongside the player's inventory and hotbar. The panel loads its
 * contents from the player's persistent data under "RunePanel" when built and writes them back
 * when the menu is removed. Each rune slot enforces three rules on placement: listed items may sit
 * only in given slots, no item may appear twice, and the summed rune cost must stay within
 * ModConfig.RUNE_COST_LIMIT plus a bonus from a YUBAN13 in the panel. calculateTotalCost totals
 * the costs and halves the first slot of each group when a COSMIC_JADE_TABLET is present. It is
 * used before placing, before taking out, and again after a slot changes, when an item that pushed
 * the total over is ejected.
 */
package com.example.template.menu;

import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.JadeTabletItem;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class RunePanelMenu extends class_1703 {
    private final class_1657 player;
    private final class_1277 container;

    public static final int SLOT_COUNT = 10;

    public RunePanelMenu(int id, class_1661 playerInv) {
        super(ModMenuTypes.RUNE_PANEL_MENU.get(), id);
        this.player = playerInv.field_7546;
        // Built before loadFromPlayer, which writes saved stacks straight into it.
        this.container = new class_1277(SLOT_COUNT);

        // Load from player persistent data
        loadFromPlayer();

        // Rune slots (10 total)
        
        int startX = 8;
        int startY = 26;
        int slotSize = 18;
        int gap = 8; 
        // Slots sit in groups of two 18-pixel slots with 8 pixels between groups, which gives
        // group left edges of 8, 52 and 96; slots 4 and 9 stand alone in the third group.
        int groupWidth = 36; // 2 slots * 18px
        
        // Row 1: 5 Slots
        // Slot 0 -> X=8
        // Slot 2 -> X=8+36+8=52
        // Slot 4 -> X=52+36+8=96
        
        int x1 = startX;
        int x2 = x1 + groupWidth + gap;
        int x3 = x2 + groupWidth + gap;
        
        // Slot 0
        method_7621(new RestrictedRuneSlot(container, 0, x1 + 0, startY, playerInv.field_7546));
        // Slot 1
        method_7621(new RestrictedRuneSlot(container, 1, x1 + slotSize, startY, playerInv.field_7546));
        
        // Slot 2
        method_7621(new RestrictedRuneSlot(container, 2, x2 + 0, startY, playerInv.field_7546));
        // Slot 3
        method_7621(new RestrictedRuneSlot(container, 3, x2 + slotSize, startY, playerInv.field_7546));

        // Slot 4
        method_7621(new RestrictedRuneSlot(container, 4, x3, startY, playerInv.field_7546));
        
        // Row 2: 5 Slots (5-9)
        
        int row2Y = startY + 18 + 6; // Gap between rows
        
        // Slot 5 -> Left
        method_7621(new RestrictedRuneSlot(container, 5, x1 + 0, row2Y, playerInv.field_7546));
        // Slot 6
        method_7621(new RestrictedRuneSlot(container, 6, x1 + slotSize, row2Y, playerInv.field_7546));
        
        // Slot 7 -> Mid
        method_7621(new RestrictedRuneSlot(container, 7, x2 + 0, row2Y, playerInv.field_7546));
        // Slot 8
        method_7621(new RestrictedRuneSlot(container, 8, x2 + slotSize, row2Y, playerInv.field_7546));

        // Slot 9 -> Right
        method_7621(new RestrictedRuneSlot(container, 9, x3, row2Y, playerInv.field_7546));

        // Player Inventory
        int invY = startY + 58; 
        // Row 2 sits 24 pixels below row 1, at y 50; the inventory starts at y 84 and the hotbar
        // at y 142, with inventory indices 9 to 35 as menu slots 10 to 36 and the hotbar as 37 to
        // 45.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                method_7621(new class_1735(playerInv, col + row * 9 + 9, 8 + col * slotSize, invY + row * slotSize));
            }
        }
        for (int col = 0; col < 9; ++col) {
            method_7621(new class_1735(playerInv, col, 8 + col * slotSize, invY + 58));
        }
    }

    private void addCategorySlots(int x, int y, int startIndex) {
    }

    /**
     * Returns the panel's own container, so changes made through it go straight into the rune
     * slots.
     */
    public class_1263 getContainer() {
        return container;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Returns true for every player, so this check never closes the panel.
        return true;
    }
    
    @Override
    public void method_7595(class_1657 player) {
        // Saving after the base handling stores whatever the slots hold at that point; this is the
        // only place the panel is written back to the player.
        super.method_7595(player);
        saveToPlayer();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 itemstack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);

        if (slot != null && slot.method_7681()) {
            class_1799 stackInSlot = slot.method_7677();
            itemstack = stackInSlot.method_7972();

            if (index >= SLOT_COUNT) {
                // Moving from Player Inventory to Rune Slots
                boolean canPlaceSomewhere = false;
                // Scans for an empty rune slot whose method_7680 accepts the stack, so a rune
                // blocked by slot, duplicate or cost rules is refused before any merge; an
                // occupied slot doesn't count even if it holds the same item.
                for (int i = 0; i < SLOT_COUNT; i++) {
                    class_1735 targetSlot = this.field_7761.get(i);
                    if (targetSlot.method_7677().method_7960() && targetSlot.method_7680(stackInSlot)) {
                        canPlaceSomewhere = true;
                        break;
                    }
                }
                
                if (!canPlaceSomewhere) {
                    return class_1799.field_8037;
                }

                if (!this.method_7616(stackInSlot, 0, SLOT_COUNT, false)) {
                    return class_1799.field_8037;
                }
            } else {
                // Moving from Rune Slots to Player Inventory
                if (!this.method_7616(stackInSlot, SLOT_COUNT, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            }

            // The merge shrinks stackInSlot in place; an emptied slot is cleared, otherwise the
            // slot is told its contents changed.
            if (stackInSlot.method_7960()) {
                slot.method_7673(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }

        return itemstack;
    }
    
    private void loadFromPlayer() {
        // For a player that isn't a PlayerExtension nothing is loaded and the panel stays empty.
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) { // 10 = CompoundTag
                class_2487 panelTag = data.method_10562("RunePanel");
                // Entries go in by list position, so entry i fills slot i; entries past the tenth
                // are ignored, and a shorter list leaves the remaining slots untouched.
                class_2499 items = panelTag.method_10554("Items", 10);
                
                for (int i = 0; i < Math.min(items.size(), SLOT_COUNT); i++) {
                    class_1799 stack = class_1799.method_7915(items.method_10602(i));
                    container.method_5447(i, stack);
                }
            }
        }
            }
    
    private void saveToPlayer() {
        // Builds a new panel tag and writes all ten slots, empty ones included, so list positions
        // match slot indices on the next load; the previous RunePanel tag is replaced.
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            class_2487 panelTag = new class_2487();
            class_2499 items = new class_2499();
            
            for (int i = 0; i < SLOT_COUNT; i++) {
                class_1799 stack = container.method_5438(i);
                class_2487 itemTag = new class_2487();
                stack.method_7953(itemTag);
                items.add(itemTag);
            }
            panelTag.method_10566("Items", items);
            data.method_10566("RunePanel", panelTag);
        }
    }

    /**
     * Keeps its own references to the player, the container and its slot index; the index decides
     * which listed items may go here and which slot is skipped in the cross-slot checks.
     */
    private class RestrictedRuneSlot extends class_1735 {
        private final class_1657 player;
        private final class_1277 container;
        private final int index;

        public RestrictedRuneSlot(class_1277 container, int index, int x, int y, class_1657 player) {
            super(container, index, x, y);
            this.player = player;
            this.container = container;
            this.index = index;
        }

        /**
         * Blocks taking an item out in two cases. A YUBAN13 can be removed only when every other
         * slot is empty, because its bonus raises the limit the rest of the panel relies on. A
         * COSMIC_JADE_TABLET can be removed only while the panel, totalled without it, stays
         * within the limit plus any YUBAN13 bonus.
         */
        @Override
        public boolean method_7674(class_1657 playerIn) {
            // If holding YUBAN13 in this slot, check if any other slot is occupied
            class_1799 currentStack = this.method_7677();
            if (!currentStack.method_7960() && currentStack.method_31574(ModItems.YUBAN13.get())) {
                for (int i = 0; i < SLOT_COUNT; i++) {
                    if (i != this.index) {
                        class_1799 other = container.method_5438(i);
                        if (!other.method_7960()) {
                            return false;
                        }
                    }
                }
            }
            // A cosmic tablet can be taken out only when the panel stays within the limit
            // without its halving.
            if (!currentStack.method_7960() && currentStack.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
                int bonus = 0;
                for (int i = 0; i < SLOT_COUNT; i++) {
                    class_1799 s = container.method_5438(i);
                    if (!s.method_7960() && s.method_31574(ModItems.YUBAN13.get())) {
                        // The bonus is 4 plus half a point per star, truncated: 3 stars give 5.5,
                        // stored as 5.
                        bonus = (int)(4.0f + (JadeTabletItem.getStars(s) * 0.5f));
                    }
                }
                // Passing the empty stack at this slot's index totals the panel as if the tablet
                // were gone, so the halving applies only if another slot still holds a cosmic
                // tablet.
                if (calculateTotalCost(container, class_1799.field_8037, this.index) > ModConfig.RUNE_COST_LIMIT + bonus) {
                    return false;
                }
            }
            return super.method_7674(playerIn);
        }

        /**
         * Accepts a stack only if it passes three checks in turn: the item's allowed slot indices,
         * no other slot holding the same item, and the panel's total cost with the stack placed
         * here staying within the limit.
         */
        @Override
        public boolean method_7680(class_1799 stack) {
            if (stack.method_7960()) return false;
            
            // 1. Specific Slot Restrictions
            boolean validSlot = false;
            
            // Each listed item maps to one slot or one pair of slots; for example YUBAN1 fits only
            // slot 9 and YUBAN8 only slot 5 or 6, while any unlisted item may go in any slot.
            if (stack.method_31574(ModItems.YUBAN1.get())) {
                validSlot = (index == 9);
            } else if (stack.method_31574(ModItems.YUBAN7.get())) {
                validSlot = (index == 4);
            } else if (stack.method_31574(ModItems.YUBAN11.get())) {
                validSlot = (index == 4);
            } else if (stack.method_31574(ModItems.YUBAN8.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN13.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN6.get())) {
                validSlot = (index == 9);
            } else if (stack.method_31574(ModItems.YUBAN2.get())) {
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.YUBAN10.get())) {
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.YUBAN14.get())) {
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.YUBAN15.get())) {
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.YUBAN16.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN17.get())) {
                validSlot = (index == 2 || index == 3);
            } else if (stack.method_31574(ModItems.YUBAN18.get())) {
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.YUBAN19.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN20.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN22.get())) {
                validSlot = (index == 5 || index == 6);
            } else if (stack.method_31574(ModItems.YUBAN3.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.YUBAN12.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.YUBAN4.get())) {
                // Allow placing on Slot 2 or 3
                validSlot = (index == 2 || index == 3);
            } else if (stack.method_31574(ModItems.WARMTH_JADE_TABLET.get())) {
                // Allow placing on Slot 2 or 3
                validSlot = (index == 2 || index == 3);
            } else if (stack.method_31574(ModItems.YUBAN9.get())) {
                // Allow placing on Slot 2 or 3
                validSlot = (index == 2 || index == 3);
            } else if (stack.method_31574(ModItems.FARWAY_JADE_TABLET.get())) {
                // Allow placing on Slot 2 or 3
                validSlot = (index == 2 || index == 3);
            } else if (stack.method_31574(ModItems.YUBAN5.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.YUBAN21.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.ABYSSAL_JADE_TABLET.get())) {
                // Allow placing on Slot 7 or 8
                validSlot = (index == 7 || index == 8);
            } else if (stack.method_31574(ModItems.LATE_AUTUMN_JADE_TABLET.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.SUNSET_VIOLET_TABLET.get())) {
                validSlot = (index == 0 || index == 1);
            } else if (stack.method_31574(ModItems.POLARIS_JADE_TABLET.get())) {
                validSlot = (index == 9);
            } else if (stack.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
                validSlot = (index == 4);
            } else {
                // General runes: allowed in any slot
                validSlot = true;
            }
            
            if (!validSlot) return false;

            // 2. Cross-Slot Restriction: the same rune may not sit in two slots
            // Check other slots for the same item (regardless of stars)
            for (int i = 0; i < SLOT_COUNT; i++) {
                if (i != index) {
                    class_1799 other = container.method_5438(i);
                    if (!other.method_7960() && other.method_31574(stack.method_7909())) {
                        // Found same rune in another slot -> Reject
                        return false;
                    }
                }
            }

            // 3. Total Cost Restriction
            // Check if adding this item exceeds the total limit (with YUBAN13 buff)
            
            // Check if YUBAN13 is present in panel or being placed
            int yubanBonus = 0;
            class_1799 yuban13 = class_1799.field_8037;
            // Note: 'stack' is what we are putting in.
            
            // 1. Identify YUBAN13
            for (int i = 0; i < SLOT_COUNT; i++) {
                // The incoming stack stands in for this slot's contents, so a YUBAN13 being placed
                // already counts, and one being replaced here no longer does.
                class_1799 s = (i == index) ? stack : container.method_5438(i);
                if (!s.method_7960() && s.method_31574(ModItems.YUBAN13.get())) {
                    yuban13 = s;
                }
            }
            
            if (!yuban13.method_7960()) {
                // Dynamic Bonus: 4 + (Stars * 0.5)
                int stars = JadeTabletItem.getStars(yuban13);
                // For example, 4 stars give 4 + 2 = 6; with no YUBAN13 the bonus stays 0.
                yubanBonus = (int)(4.0f + (stars * 0.5f));
            }
            
            int effectiveLimit = ModConfig.RUNE_COST_LIMIT + yubanBonus;
            // calculateTotalCost sees stack in place of this slot's current item, so the total is
            // the panel's cost after the placement.
            int totalCost = calculateTotalCost(container, stack, index);
            if (totalCost > effectiveLimit) {
                return false;
            }

            return super.method_7680(stack);
        }

        @Override
        public void method_7668() {
            // Re-totals the actual contents with no simulated stack (index -1). If the sum is over
            // the limit, only this slot is cleared, whichever item caused the excess.
            super.method_7668();
            
            // Note: setChanged is called after the item is placed in the slot.
            // So we need to check if we exceeded the limit.
            
            int yubanBonus = 0;
            class_1799 yuban13 = class_1799.field_8037;
            for (int i = 0; i < SLOT_COUNT; i++) {
                class_1799 s = container.method_5438(i);
                if (!s.method_7960() && s.method_31574(ModItems.YUBAN13.get())) {
                    yuban13 = s;
                }
            }
            
            if (!yuban13.method_7960()) {
                int stars = JadeTabletItem.getStars(yuban13);
                yubanBonus = (int)(4.0f + (stars * 0.5f));
            }

            int effectiveLimit = ModConfig.RUNE_COST_LIMIT + yubanBonus;
            int totalCost = calculateTotalCost(container, class_1799.field_8037, -1);
            
            if (totalCost > effectiveLimit) {
                // Limit exceeded, remove item and return to player
                class_1799 toReturn = container.method_5438(index);
                if (!toReturn.method_7960()) {
                    container.method_5447(index, class_1799.field_8037);
                    // The slot is emptied on both sides, but the item is handed back only where
                    // the level isn't client-side; if it can't be inserted into the inventory, it
                    // is dropped instead.
                    if (!player.method_37908().field_9236) {
                        // Try to give it to the player, else drop
                        boolean inserted = player.method_7270(toReturn.method_7972());
                        if (!inserted) {
                             player.method_7328(toReturn.method_7972(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums getRuneCost over the ten slots, with carriedStack standing in for slot targetIndex:
     * pass -1 to use the container as it is, or the empty stack to simulate a removal. If any of
     * those stacks is a COSMIC_JADE_TABLET, costs in slots 0, 2, 4, 5, 7 and 9 are halved with
     * integer division, so a cost of 5 counts as 2.
     */
    public static int calculateTotalCost(class_1263 container, class_1799 carriedStack, int targetIndex) {
        // Check for COSMIC_JADE_TABLET to halve costs of First Slots (0, 2, 4, 5, 7, 9)
        // Check if it is present in the panel (simulated or actual)
        boolean hasCosmic = false;
        for(int i=0; i<SLOT_COUNT; i++) {
             class_1799 s = (i == targetIndex) ? carriedStack : container.method_5438(i);
             if (!s.method_7960() && s.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
                 hasCosmic = true;
                 break;
             }
        }
        // Also check carriedStack if it IS the cosmic tablet being placed causing check
        if (!hasCosmic && !carriedStack.method_7960() && carriedStack.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
            hasCosmic = true;
        }


        int total = 0;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Halving is per slot, so a cosmic tablet, which method_7680 allows only in slot 4,
            // halves its own cost as well.
            class_1799 stack = (i == targetIndex) ? carriedStack : container.method_5438(i);
            if (!stack.method_7960()) {
                int cost = ItemTypeUtils.getRuneCost(stack);
                if (hasCosmic && isFirstSlot(i)) {
                    cost = cost / 2;
                }
                total += cost;
            }
        }
        return total;
    }

    /**
     * Slots 4 and 9 count as first slots even though each stands alone in its group.
     */
    public static boolean isFirstSlot(int slotIndex) {
        // First slot of each group: 0, 2, 4 (row 1) and 5, 7, 9 (row 2)
        return slotIndex == 0 || slotIndex == 2 || slotIndex == 4 ||
               slotIndex == 5 || slotIndex == 7 || slotIndex == 9;
    }
}
