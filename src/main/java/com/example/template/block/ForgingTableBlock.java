/*
 * Runs the forging table block, which owns a ForgingTableBlockEntity, opens its menu when used and
 * drops its slots when broken. Use is handled only on the server: it looks up the block entity at
 * the clicked position and opens the extended menu that the entity itself provides. Each placed
 * block gets its own block entity from method_10123, and method_9536 empties it before the default
 * removal runs.
 */
package com.example.template.block;

import com.example.template.block.entity.ForgingTableBlockEntity;

import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

// 锻造台方块类
public class ForgingTableBlock extends class_2237 {

    public ForgingTableBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Only the server opens the menu; the client call just returns the same sided result.
        if (!level.field_9236) {
            class_2586 blockEntity = level.method_8321(pos);
            // If no forging table entity is at pos, nothing opens, but the use still counts as
            // handled.
            if (blockEntity instanceof ForgingTableBlockEntity be) {
                // The block entity is its own menu provider, so no separate provider object is
                // built.
                ExtendedMenuProvider menuProvider = be;
                // The block entity writes its position as the extra data, which the client-side
                // ForgingTableMenu constructor reads back.
                MenuRegistry.openExtendedMenu((class_3222) player, menuProvider);
            }
        }
        // The result depends only on the side flag, so it is the same whether or not a menu
        // opened.
        return class_1269.method_29236(level.field_9236);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placement gets a new entity bound to that position and state.
        return new ForgingTableBlockEntity(pos, state);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        // Same rule as the refining furnace: the four slots drop only when the block itself is
        // replaced, and before super removes the block entity.
        if (state.method_26204() != newState.method_26204()) {
            class_2586 blockEntity = level.method_8321(pos);
            if (blockEntity instanceof ForgingTableBlockEntity) {
                ((ForgingTableBlockEntity) blockEntity).drops();
            }
        }
        // Always called, so the default removal still runs when only the state changes within the
        // same block.
        super.method_9536(state, level, pos, newState, isMoving);
    }
}
