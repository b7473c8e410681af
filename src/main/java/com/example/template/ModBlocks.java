/*
 * Queues two class_2248 blocks in a "puyu" deferred registry and submits them through register().
 * Each block is built lazily from a chain of class_4970.class_2251 settings. Both blocks pass the
 * same class_3620 and class_2498 arguments to their chains.
 */
package com.example.template;

import com.example.template.block.ForgingTableBlock;
import com.example.template.block.RefiningFurnaceBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2248;
import net.minecraft.class_2498;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7924;

public class ModBlocks {
        public static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create("puyu",
                        class_7924.field_41254);

        public static final RegistrySupplier<class_2248> FORGING_TABLE = BLOCKS.register("forging_table",
                        () -> new ForgingTableBlock(
                                        class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
                                                        .method_9629(5.0f, 6.0f)
                                                        .method_9626(class_2498.field_11533).method_22488()));

        public static final RegistrySupplier<class_2248> REFINING_FURNACE = BLOCKS.register("refining_furnace",
                        () -> new RefiningFurnaceBlock(
                                        class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
                                                        .method_9632(3.5f).method_9626(class_2498.field_11533)));

        /**
         * ModBlockEntities reads FORGING_TABLE and REFINING_FURNACE inside its suppliers, so this
         * registration has to take effect before those suppliers are resolved.
         */
        public static void register() {
                BLOCKS.register();
        }
}
