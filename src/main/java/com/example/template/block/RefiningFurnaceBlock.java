/*
 * Defines a horizontally facing block that owns a RefiningFurnaceBlockEntity. Placing it turns its
 * front toward the player, and using it on the server opens that entity's extended menu. A ticker
 * forwards each world tick to RefiningFurnaceBlockEntity.tick, and replacing it with a different
 * block scatters the entity's inventory before removal.
 */
package com.example.template.block;

import com.example.template.ModBlockEntities;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

// Refining Furnace方块类
public class RefiningFurnaceBlock extends class_2237 {
    /**
     * Shared horizontal facing property; it must be registered in method_9515 before the
     * constructor's default state can set it.
     */
    public static final class_2753 FACING = class_2383.field_11177;

    public RefiningFurnaceBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state faces north until placement picks a direction.
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // Takes the opposite of the placer's horizontal direction, so a player looking north
        // places a block whose front faces south, toward them.
        return this.method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Model rendering is returned because the entity-block base class does not render the
        // block model by default.
        return class_2464.field_11458;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the server opens menus, which is also what makes the cast to the server player type
        // valid.
        if (!level.field_9236) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof RefiningFurnaceBlockEntity be) {
                ExtendedMenuProvider menuProvider = be;
                MenuRegistry.openExtendedMenu((class_3222) player, menuProvider);
            }
        }
        return class_1269.method_29236(level.field_9236);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only when the requested type is the registered refining furnace
        // type, which keeps the cast in the lambda valid; any other type gets null and no ticker.
        return method_31618(type, ModBlockEntities.REFINING_FURNACE_ENTITY.get(),
                (lvl, pos, st, blockEntity) -> RefiningFurnaceBlockEntity.tick(lvl, pos, st, (RefiningFurnaceBlockEntity) blockEntity));
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RefiningFurnaceBlockEntity(pos, state);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        // Items drop only when the block itself changes, not on a plain state change such as a new
        // facing, so rotating keeps the inventory.
        if (state.method_26204() != newState.method_26204()) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof RefiningFurnaceBlockEntity) {
                ((RefiningFurnaceBlockEntity) blockEntity).drops();
            }
        }
        // The super call comes after dropping, so the block entity is still present when drops()
        // reads it.
        super.method_9536(state, level, pos, newState, isMoving);
    }
}
