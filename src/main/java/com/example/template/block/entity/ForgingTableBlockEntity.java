/*
 * Holds a four-slot item container for a forging table that saves its stacks to block data and
 * opens a ForgingTableMenu. Opening the menu writes the block position as extra data. Every slot
 * is open to automation on every face, with no item or direction checks.
 */
package com.example.template.block.entity;

import com.example.template.ModBlockEntities;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

public class ForgingTableBlockEntity extends class_2586 implements ExtendedMenuProvider, class_1278 {
    // 4个输入槽
    private final class_2371<class_1799> inventory = class_2371.method_10213(4, class_1799.field_8037);

    public ForgingTableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.FORGING_TABLE_ENTITY.get(), pos, state);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.puyu.forging_table");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int id, class_1661 inventory, class_1657 player) {
        return new ForgingTableMenu(id, inventory, this);
    }

    @Override
    public void saveExtraData(class_2540 buf) {
        // Only the block position is written; nothing else about the table goes with the menu-open
        // data.
        buf.method_10807(this.field_11867);
    }

    @Override
    public int[] method_5494(class_2350 side) {
        // Every face sees all four slots, and the two checks below accept any item in any slot, so
        // hoppers can both insert and extract anywhere.
        return new int[]{0, 1, 2, 3};
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 side) {
        return true;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 side) {
        return true;
    }

    @Override
    public int method_5439() {
        return inventory.size();
    }

    @Override
    public boolean method_5442() {
        // Reports empty only if every slot is empty; the first non-empty stack returns false at
        // once.
        for (class_1799 stack : inventory) {
            if (!stack.method_7960()) return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return inventory.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Splits up to amount items off the stack in that slot through the shared inventory
        // helper.
        return class_1262.method_5430(inventory, slot, amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(inventory, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        inventory.set(slot, stack);
        // Marks the entity changed so the new contents get saved.
        this.method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        inventory.clear();
    }

    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        // The inventory is the only saved state; method_11014 reads it back through the matching
        // helper.
        class_1262.method_5426(nbt, inventory);
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        class_1262.method_5429(nbt, inventory);
    }

    // 爆出物品
    public void drops() {
        // Spawns every stack as item entities in the world at this block's position.
        class_1264.method_5451(this.field_11863, this.field_11867, this);
    }
}
