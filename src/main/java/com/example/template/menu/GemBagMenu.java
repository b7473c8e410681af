/*
 * Shows a 54-slot grid backed by a single item stack, placed above the player's 27 inventory slots
 * and 9 hotbar slots. The grid's contents are stored in that stack's tag under "Items". The
 * constructor loads the tag into the grid. The grid's change hook then writes the whole list back
 * after every change, so the stack stays in step while the menu is open. Quick-moving sends grid
 * items to the player side and lets only gems into the grid. The grid slots also refuse GemBagItem
 * stacks and hold up to 99 items.
 */
package com.example.template.menu;

import com.example.template.ModMenuTypes;
import com.example.template.item.GemBagItem;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

import org.jetbrains.annotations.NotNull;

public class GemBagMenu extends class_1703 {
    private final class_1799 bagStack; // The item stack being viewed
    private final class_1277 container;

    // Client-side constructor
    public GemBagMenu(int id, class_1661 playerInventory) {
        // Passes the empty stack, so loadFromNBT is skipped and the grid starts empty; with that
        // stack saveToNBT does nothing and method_7597 returns false.
        this(id, playerInventory, class_1799.field_8037);
    }

    // Full constructor with ItemStack
    public GemBagMenu(int id, class_1661 playerInventory, class_1799 bagStack) {
        super(ModMenuTypes.GEM_BAG_MENU.get(), id);
        this.bagStack = bagStack;
        
        // 6 rows x 9 columns = 54 slots
        this.container = new class_1277(54) {
            @Override
            public void method_5431() {
                super.method_5431();
                saveToNBT();
            }
            
            @Override
            public int method_5444() {
                // Allow large stack sizes for gems
                return 99;
            }
        };

        // Load items from NBT if valid
        if (!bagStack.method_7960()) {
            loadFromNBT();
        }

        // Gem bag slots (6 rows)
        for (int row = 0; row < 6; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Container indices run row by row, so row 2, column 3 is index 21 at x 62, y 54;
                // menu slots 0 to 53 are therefore the grid, which method_7601 relies on.
                this.method_7621(new GemSlot(this.container, col + (row * 9), 8 + col * 18, 18 + row * 18));
            }
        }

        // Player inventory (3 rows)
        int startY = 139;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 become menu slots 54 to 80, and the hotbar below takes
                // indices 0 to 8 as menu slots 81 to 89.
                this.method_7621(new class_1735(playerInventory, col + (row * 9) + 9, 8 + col * 18, startY + row * 18));
            }
        }

        // Hotbar
        int hotbarY = 197; // startY + 58
        for (int col = 0; col < 9; ++col) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, hotbarY));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 itemstack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);

        if (slot != null && slot.method_7681()) {
            class_1799 itemstack1 = slot.method_7677();
            itemstack = itemstack1.method_7972();

            if (index < 54) {
                // From bag to player inventory
                if (!this.method_7616(itemstack1, 54, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else {
                // From player inventory to bag - only gems allowed
                if (isGem(itemstack1)) {
                     if (!this.method_7616(itemstack1, 0, 54, false)) {
                        return class_1799.field_8037;
                     }
                } else {
                    // Not a gem, don't move
                    return class_1799.field_8037;
                }
            }

            // The merge shrinks itemstack1 in place: an emptied slot is set to empty, otherwise
            // the slot is told its contents changed.
            if (itemstack1.method_7960()) {
                slot.method_7673(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }

        return itemstack;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Validate that we are still viewing the same item
        if (bagStack.method_7960()) return false; // If stack was empty/invalid, close.
        
        // Check if the player still holds the item
        return player.method_6047() == bagStack || player.method_6079() == bagStack 
               || player.method_6047().method_31574(bagStack.method_7909()) || player.method_6079().method_31574(bagStack.method_7909());
    }

    // --- NBT Persistence ---

    private void loadFromNBT() {
        // The list is read only when "Items" holds a list, so a bag without saved contents opens
        // with an empty grid.
        class_2487 tag = this.bagStack.method_7948();
        
        if (tag.method_10573("Items", 9)) { // Tag.TAG_LIST is 9
            class_2499 listTag = tag.method_10554("Items", 10); // 10 = Compound
            this.container.method_7659(listTag);
        }
    }

    private void saveToNBT() {
        // Returns early for the empty stack that the client-side constructor passes in.
        if (bagStack.method_7960()) return;
        
        class_2487 tag = this.bagStack.method_7948();
        tag.method_10566("Items", this.container.method_7660());
    }
    
    // --- Helper ---
    
    public static boolean isGem(class_1799 stack) {
        return GemBagItem.isGem(stack);
    }

    // Custom Slot
    private static class GemSlot extends class_1735 {
        public GemSlot(class_1277 container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean method_7680(@NotNull class_1799 stack) {
             // A stack whose item is a GemBagItem is refused even if isGem accepts it, so a bag
             // cannot be put inside a bag.
             return isGem(stack) && !(stack.method_7909() instanceof GemBagItem);
        }
        
        @Override
        public int method_7675() {
            // Matches the container's limit of 99, so a gem slot can hold up to 99 items.
            return 99;
        }
        
        @Override
        public int method_7676(@NotNull class_1799 stack) {
            return isGem(stack) ? 99 : super.method_7676(stack);
        }
    }
}
