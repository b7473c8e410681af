/*
 * Builds the forging table's container view: 36 player inventory slots, then four block-entity
 * slots, three inputs and one output at container index 3, each with its own placement and pickup
 * rules. An output stack carrying the boolean tag PuyuForgingPreview counts as a preview, and any
 * other non-empty output counts as real. While a real output is present the inputs are locked and
 * only the output can be taken. Whenever any of the four slots changes, method_7609 runs, drops a
 * preview when level.field_9236 is false, and sends the new contents.
 */
package com.example.template.block.menu;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.api.PuyuAPI;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.item.ItemTypeUtils;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_3914;

public class ForgingTableMenu extends class_1703 {
    /**
     * Holds the four forging slots; the menu reads slots 0 and 3 directly to decide what the other
     * slots accept.
     */
    private final ForgingTableBlockEntity blockEntity;
    private final class_1937 level;

    public ForgingTableMenu(int id, class_1661 inv, class_2540 extraData) {
        // Reads a block position from the opening buffer and looks up the block entity at that
        // position in the player's level.
        this(id, inv, inv.field_7546.method_37908().method_8321(extraData.method_10811()));
    }

    public ForgingTableMenu(int id, class_1661 inv, class_2586 entity) {
        super(ModMenuTypes.FORGING_TABLE_MENU.get(), id);
        this.blockEntity = ((ForgingTableBlockEntity) entity);
        this.level = inv.field_7546.method_37908();

        // Player slots are added first, so they take menu indices 0-35 and the forging slots take
        // 36-39; method_7601 relies on this layout.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // 0: 待锻造装备
        this.method_7621(new class_1735(blockEntity, 0, 7, 48) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // The base slot accepts upgradable weapons, armor, tools or DUNGEON_STONE.
                return CommonClass.isUpgradableWeapon(stack) || CommonClass.isUpgradableArmor(stack) || CommonClass.isUpgradableTool(stack) || stack.method_31574(ModItems.DUNGEON_STONE.get());
            }

            @Override
            public void method_7668() {
                super.method_7668();
                // Notifying the menu here clears a stale preview as soon as the base item changes.
                ForgingTableMenu.this.method_7609(ForgingTableMenu.this.blockEntity);
            }

            // Inputs are locked while a real result waits in slot 3, so materials cannot be pulled
            // out after the result exists.
            @Override
            public boolean method_7674(class_1657 player) { return !hasRealOutput(); }
        });

        // 1: 核心石
        this.method_7621(new class_1735(blockEntity, 1, 26, 48) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // Any mod stone is accepted regardless of the base item.
                if (CommonClass.isModStone(stack)) return true;
                class_1799 baseItem = ForgingTableMenu.this.blockEntity.method_5438(0);
                if (!baseItem.method_7960()) {
                    // HANSHAUNG_BAIYE and MINGYAN_FENXIN pair with each other: with one in the
                    // base slot, only the other is accepted here.
                    if (baseItem.method_31574(ModItems.HANSHAUNG_BAIYE.get())) return stack.method_31574(ModItems.MINGYAN_FENXIN.get());
                    else if (baseItem.method_31574(ModItems.MINGYAN_FENXIN.get())) return stack.method_31574(ModItems.HANSHAUNG_BAIYE.get());
                }
                return false;
            }
            @Override
            public void method_7668() {
                super.method_7668();
                ForgingTableMenu.this.method_7609(ForgingTableMenu.this.blockEntity);
            }
            @Override
            public boolean method_7674(class_1657 player) { return !hasRealOutput(); }
        });

        // 2: 幸运石
        this.method_7621(new class_1735(blockEntity, 2, 45, 48) {
            @Override
            public boolean method_7680(class_1799 stack) {
                if (stack.method_31574(ModItems.LUCKY_STONE.get())) return true;
                class_1799 baseItem = ForgingTableMenu.this.blockEntity.method_5438(0);
                if (baseItem.method_7960()) return false;
                // Once the base reaches the dual-reinforcement threshold, this slot also takes a
                // second copy of the same item at the same level; for example, a base at level 10
                // with threshold 8 accepts another copy at level 10 but rejects one at level 9.
                int currentLv = PuyuAPI.getEnhancementLevel(baseItem);
                int threshold = ItemTypeUtils.getDualReinforcementThreshold(baseItem);
                if (currentLv >= threshold) {
                    return stack.method_31574(baseItem.method_7909()) && PuyuAPI.getEnhancementLevel(stack) == currentLv;
                }
                return false;
            }
            @Override
            public void method_7668() {
                super.method_7668();
                ForgingTableMenu.this.method_7609(ForgingTableMenu.this.blockEntity);
            }
            @Override
            public boolean method_7674(class_1657 player) { return !hasRealOutput(); }
        });

        // 3: 输出槽
        this.method_7621(new class_1735(blockEntity, 3, 98, 48) {
            // Nothing can be placed into the output, and it can be picked up only when it holds a
            // real result, never a preview.
            @Override public boolean method_7680(class_1799 stack) { return false; }
            @Override public boolean method_7674(class_1657 player) { return hasRealOutput(); }
            // Taking the result notifies the menu so the result can be recomputed.
            @Override public void method_7667(class_1657 player, class_1799 stack) {
                super.method_7667(player, stack);
                ForgingTableMenu.this.method_7609(ForgingTableMenu.this.blockEntity);
            }
            @Override public void method_7668() {
                super.method_7668();
                ForgingTableMenu.this.method_7609(ForgingTableMenu.this.blockEntity);
            }
        });
    }

    @Override
    public void method_7609(class_1263 inv) {
        super.method_7609(inv);
        // The preview is handled only when level.field_9236 is false.
        if (!level.field_9236) updateResult();
    }

    private boolean isPreview(class_1799 stack) {
        // The tag check runs first so method_7969 is only read on stacks that have a tag.
        return !stack.method_7960() && stack.method_7985() && stack.method_7969().method_10577("PuyuForgingPreview");
    }

    /**
     * Only a non-preview stack in slot 3 counts, so an empty or preview output leaves the inputs
     * unlocked.
     */
    private boolean hasRealOutput() {
        class_1799 out = blockEntity.method_5438(3);
        return !out.method_7960() && !isPreview(out);
    }

    private void updateResult() {
        class_1799 out = blockEntity.method_5438(3);
        // Only a preview is discarded; a real result stays until the player takes it.
        if (isPreview(out)) blockEntity.method_5447(3, class_1799.field_8037);
        this.method_7623();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Menu indices 36-38 are the inputs and 39 is the output; 0-35 are player slots.
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();

        // 输出槽中的预览品不可取出
        if (index == 39 && isPreview(stack)) return class_1799.field_8037;

        // 保护 0-2 号输入位
        if (index >= 36 && index <= 38 && hasRealOutput()) return class_1799.field_8037;

        // Player stacks are merged only into 36-38, never into the output. Forging stacks go to
        // the player slots, filling from the end.
        if (index < 36) { if (!this.method_7616(stack, 36, 39, false)) return class_1799.field_8037; }
        else if (!this.method_7616(stack, 0, 36, true)) return class_1799.field_8037;

        // If the whole stack moved, the slot is emptied; otherwise method_7668 is called on the
        // slot with the remainder.
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return copy;
    }

    /**
     * Valid while method_17695 accepts the player for the block entity's position and the block of
     * its current state.
     */
    @Override public boolean method_7597(class_1657 player) { return method_17695(class_3914.method_17392(level, blockEntity.method_11016()), player, blockEntity.method_11010().method_26204()); }
    /**
     * Maps inventory indices 9-35 onto three rows of 18-pixel cells; for example, row 1, column 2
     * is index 20 at x 44, y 102.
     */
    private void addPlayerInventory(class_1661 playerInventory) { for (int i = 0; i < 3; ++i) for (int l = 0; l < 9; ++l) this.method_7621(new class_1735(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18)); }
    /**
     * Hotbar indices 0-8 form one row at y 142.
     */
    private void addPlayerHotbar(class_1661 playerInventory) { for (int i = 0; i < 9; ++i) this.method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142)); }
    public ForgingTableBlockEntity getBlockEntity() { return blockEntity; }
}
