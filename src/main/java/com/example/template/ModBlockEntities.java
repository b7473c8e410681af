/*
 * Queues two class_2591 entries in a deferred registry under the "puyu" namespace and submits them
 * through register(). Each entry is built from its block entity constructor and a block read from
 * ModBlocks. The suppliers call ModBlocks.FORGING_TABLE.get() and REFINING_FURNACE.get() only when
 * they are resolved, so the block registry has to be populated first.
 */
package com.example.template;

import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_7924;

public class ModBlockEntities {
        public static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES = DeferredRegister
                        .create("puyu", class_7924.field_41255);

        public static final RegistrySupplier<class_2591<ForgingTableBlockEntity>> FORGING_TABLE_ENTITY = BLOCK_ENTITIES
                        .register("forging_table", () -> class_2591.class_2592
                                        .method_20528(ForgingTableBlockEntity::new, (class_2248) ModBlocks.FORGING_TABLE.get())
                                        .method_11034(null));

        public static final RegistrySupplier<class_2591<RefiningFurnaceBlockEntity>> REFINING_FURNACE_ENTITY = BLOCK_ENTITIES
                        .register("refining_furnace", () -> class_2591.class_2592
                                        .method_20528(RefiningFurnaceBlockEntity::new, (class_2248) ModBlocks.REFINING_FURNACE.get())
                                        .method_11034(null));

        /**
         * Until this runs, neither queued entry is registered, and the two public suppliers have
         * nothing to resolve to.
         */
        public static void register() {
                BLOCK_ENTITIES.register();
        }
}
