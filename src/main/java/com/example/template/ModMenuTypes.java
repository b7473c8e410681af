/*
 * Queues four menu types in a "puyu" deferred registry, each made by MenuRegistry.ofExtended, so
 * each factory receives a data buffer from whoever opens the menu. The two block menus pass
 * constructor references that take the buffer directly. The rune panel factory ignores the buffer.
 * The gem bag factory reads one class_1799 from the buffer before it builds its menu.
 */
package com.example.template;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1799;
import net.minecraft.class_3917;
import net.minecraft.class_7924;

@SuppressWarnings("null")
public class ModMenuTypes {
        public static final DeferredRegister<class_3917<?>> MENU_TYPES = DeferredRegister.create("puyu",
                        class_7924.field_41207);

        public static final RegistrySupplier<class_3917<com.example.template.block.menu.ForgingTableMenu>> FORGING_TABLE_MENU = MENU_TYPES
                        .register("forging_table", () -> MenuRegistry
                                        .ofExtended(com.example.template.block.menu.ForgingTableMenu::new));

        public static final RegistrySupplier<class_3917<com.example.template.block.menu.RefiningFurnaceMenu>> REFINING_FURNACE_MENU = MENU_TYPES
                        .register("refining_furnace", () -> MenuRegistry
                                        .ofExtended(com.example.template.block.menu.RefiningFurnaceMenu::new));

        public static final RegistrySupplier<class_3917<com.example.template.menu.RunePanelMenu>> RUNE_PANEL_MENU = MENU_TYPES
                        .register("rune_panel", () -> MenuRegistry
                                        .ofExtended((id, inventory, extraData) -> {
                                                // extraData is never read, so anything the opener
                                                // writes for this menu is ignored.
                                                return new com.example.template.menu.RunePanelMenu(id, inventory);
                                        }));

        public static final RegistrySupplier<class_3917<com.example.template.menu.GemBagMenu>> GEM_BAG_MENU = MENU_TYPES
                        .register("gem_bag_menu", () -> MenuRegistry
                                        .ofExtended((id, inv, buf) -> {
                                                // The opener has to write this stack as the buffer's
                                                // first value, because this read takes it from the
                                                // start of the buffer and hands it to GemBagMenu.
                                                class_1799 stack = buf.method_10819();
                                                return new com.example.template.menu.GemBagMenu(id, inv, stack);
                                        }));

        public static void register() {
                MENU_TYPES.register();
        }
}
