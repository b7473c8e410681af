/*
 * Builds the refining furnace's container view over one block entity whose mode decides which slot
 * group is active. In mode 0, currentPage picks either a 27-slot upper grid plus a SMASHING_STONE
 * slot or a read-only 27-slot lower grid. Mode 1 shows a 3x3 grid and a read-only output, and mode
 * 2 shows six purification slots. The purification slots reuse container indices 55-60, which the
 * mode 1 grid also covers, so the same stored stacks appear under whichever mode is active.
 * Shift-clicks from the furnace go to the player, and shift-clicks from the player go to the
 * current mode's group.
 */
package com.example.template.block.menu;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.item.ItemTypeUtils;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3914;

public class RefiningFurnaceMenu extends class_1703 {
    private final RefiningFurnaceBlockEntity blockEntity;
    private final class_1937 level;
    /**
     * Kept only in this menu, not in the block entity; mode 0 grids check for exactly 0 or 1, so
     * any other value hides both.
     */
    private int currentPage = 0; // 0上, 1下

    public RefiningFurnaceMenu(int id, class_1661 inv, class_2540 extraData) {
        this(id, inv, inv.field_7546.method_37908().method_8321(extraData.method_10811()));
        // The mode is read only when at least four bytes remain after the position, so a buffer
        // holding just the position leaves the block entity's mode as it was.
        if (extraData.readableBytes() >= 4) this.blockEntity.setMode(extraData.readInt());
    }

    public RefiningFurnaceMenu(int id, class_1661 inv, class_2586 entity) {
        super(ModMenuTypes.REFINING_FURNACE_MENU.get(), id);
        this.blockEntity = ((RefiningFurnaceBlockEntity) entity);
        this.level = inv.field_7546.method_37908();

        // Player slots take menu indices 0-35; furnace slots follow in order, so upper grid 36-62,
        // smashing slot 63, lower grid 64-90, mode 1 grid 91-99, purification 100-105, and mode 1
        // output 106.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // --- 分解模式上区 [0-26], 粉碎石 [27] ---
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Container index j + i * 9 gives 0-26; for example, row 2, column 4 is index 22
                // at x 80, y 54.
                this.method_7621(new class_1735(blockEntity, j + i * 9, 8 + j * 18, 18 + i * 18) {
                    // Upper grid cells accept any item and are active only in mode 0 on page 0.
                    @Override public boolean method_7682() { return blockEntity.getMode() == 0 && currentPage == 0; }
                });
            }
        }
        this.method_7621(new class_1735(blockEntity, 27, 186, 36) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.SMASHING_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 0 && currentPage == 0; }
        });

        // --- 分解模式下区 [28-54] ---
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // The lower grid covers container indices 28-54 at the same screen positions as
                // the upper grid; method_7682 decides which grid is active.
                this.method_7621(new class_1735(blockEntity, 28 + j + i * 9, 8 + j * 18, 18 + i * 18) {
                    // The lower grid rejects all placement, so its contents can only be taken out.
                    @Override public boolean method_7680(class_1799 stack) { return false; }
                    @Override public boolean method_7682() { return blockEntity.getMode() == 0 && currentPage == 1; }
                });
            }
        }

        // --- 灵魂模式 [55-63] ---
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                // Covers container indices 55-63; for example, i = 2, j = 1 gives 62.
                int slot = 55 + j + i * 3;
                this.method_7621(new class_1735(blockEntity, slot, 44 + j * 18, 18 + i * 18) {
                    @Override public boolean method_7680(class_1799 stack) {
                        // && binds tighter than ||, so a stack passes either with a tag containing
                        // ItemQuality or when CommonClass.isSoul accepts it; the tag check guards
                        // the method_7969 read.
                        return stack.method_7985() && stack.method_7969().method_10545("ItemQuality") || CommonClass.isSoul(stack);
                    }
                    @Override public boolean method_7682() { return blockEntity.getMode() == 1; }
                });
            }
        }

        // --- 提纯模式 [55-60] ---
        this.method_7621(new class_1735(blockEntity, 55, 15, 20) {
            @Override public boolean method_7680(class_1799 stack) { return CommonClass.isUpgradable(stack) || ItemTypeUtils.isCurio(stack); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        this.method_7621(new class_1735(blockEntity, 56, 60, 20) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.WEAPON_UPGRADE_STONE.get()) || stack.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        this.method_7621(new class_1735(blockEntity, 57, 78, 20) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.LUCKY_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        this.method_7621(new class_1735(blockEntity, 58, 96, 20) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.BREAKTHROUGH_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        this.method_7621(new class_1735(blockEntity, 59, 132, 20) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.REFINING_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        this.method_7621(new class_1735(blockEntity, 60, 150, 20) {
            @Override public boolean method_7680(class_1799 stack) { return stack.method_31574(ModItems.LOCK_STONE.get()); }
            @Override public boolean method_7682() { return blockEntity.getMode() == 2; }
        });
        // 灵魂模式输出 [64]
        this.method_7621(new class_1735(blockEntity, 64, 128, 36) {
            @Override public boolean method_7680(class_1799 stack) { return false; }
            @Override public boolean method_7682() { return blockEntity.getMode() == 1; }
        });
    }

    /**
     * No range check: a page other than 0 or 1 hides both mode 0 grids.
     */
    public void setPage(int page) { this.currentPage = page; }
    public int getPage() { return this.currentPage; }
    public RefiningFurnaceBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public class_1799 method_7601(class_1657 p, int i) {
        class_1799 copy = class_1799.field_8037; class_1735 slot = (class_1735)this.field_7761.get(i);
        if (slot != null && slot.method_7681()) {
            class_1799 orig = slot.method_7677(); copy = orig.method_7972();
            // Every furnace slot from menu index 36 up is merged back into player slots 0-35,
            // filling from the end.
            if (i >= 106) { if (!method_7616(orig, 0, 36, true)) return class_1799.field_8037; }
            else if (i >= 100) { if (!method_7616(orig, 0, 36, true)) return class_1799.field_8037; }
            else if (i >= 91) { if (!method_7616(orig, 0, 36, true)) return class_1799.field_8037; }
            else if (i >= 64) { if (!method_7616(orig, 0, 36, true)) return class_1799.field_8037; }
            else if (i >= 36) { if (!method_7616(orig, 0, 36, true)) return class_1799.field_8037; }
            else {
                // A SMASHING_STONE goes only to menu 63. Other items go to the upper grid 36-62
                // and never to the read-only lower grid.
                if (blockEntity.getMode() == 0) {
                    if (orig.method_31574(ModItems.SMASHING_STONE.get())) {
                        if (!method_7616(orig, 63, 64, false)) return class_1799.field_8037;
                    } else {
                        if (!method_7616(orig, 36, 63, false)) return class_1799.field_8037;
                    }
                } else if (blockEntity.getMode() == 1) {
                    // Mode 1 targets menu 91-99 and mode 2 targets 100-105; for any other mode no
                    // merge is tried.
                    if (!method_7616(orig, 91, 100, false)) return class_1799.field_8037;
                } else if (blockEntity.getMode() == 2) {
                    if (!method_7616(orig, 100, 106, false)) return class_1799.field_8037;
                }
            }
            // An emptied source slot is cleared; otherwise method_7668 is called on it.
            if (orig.method_7960()) slot.method_48931(class_1799.field_8037); else slot.method_7668();
        }
        return copy;
    }

    /**
     * Valid while method_17695 accepts the player for the furnace's position and the block of its
     * current state.
     */
    @Override public boolean method_7597(class_1657 p) { return method_17695(class_3914.method_17392(level, blockEntity.method_11016()), p, blockEntity.method_11010().method_26204()); }
    /**
     * Inventory indices 9-35 go in three rows starting at y 84, below the furnace slots.
     */
    private void addPlayerInventory(class_1661 inv) { for (int i = 0; i < 3; ++i) for (int l = 0; l < 9; ++l) this.method_7621(new class_1735(inv, l + i * 9 + 9, 8 + l * 18, 84 + i * 18)); }
    private void addPlayerHotbar(class_1661 inv) { for (int i = 0; i < 9; ++i) this.method_7621(new class_1735(inv, i, 8 + i * 18, 142)); }
}
