/*
 * Runs client-side setup. It registers two item model properties for ModItems.MIASMAScale and
 * starts the tooltip, input, HUD, inventory-button and tooltip-edit handlers. It also binds each
 * custom menu type to the screen class that displays it.
 */
package com.example.template.client;

import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.mixin.client.ItemPropertiesAccessor;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.class_2960;

public class ClientInit {
    public static void init() {
        // The "pull" property is 0 without an entity or when the entity's method_6030 is not this
        // exact stack. Otherwise it is (method_7935 − method_6014) / 20, so values of 72000 and
        // 71990 give 0.5.
        ItemPropertiesAccessor.callRegister(ModItems.MIASMAScale.get(), new class_2960("pull"), (stack, level, entity, seed) -> {
            if (entity == null) {
                return 0.0F;
            }
            return entity.method_6030() != stack ? 0.0F : (stack.method_7935() - entity.method_6014()) / 20.0F;
        });
        // The "pulling" property is 1 only while the entity exists, method_6115 is true and
        // method_6030 returns this same stack instance; otherwise it is 0.
        ItemPropertiesAccessor.callRegister(ModItems.MIASMAScale.get(), new class_2960("pulling"), (stack, level, entity, seed) -> {
            return entity != null && entity.method_6115() && entity.method_6030() == stack ? 1.0F : 0.0F;
        });
        
        // Each init adds its own listener, and this is the order in which they are registered.
        // AttributeMergeTooltipHandler is added after the handlers that append sections.
        RefiningTooltipHandler.init();
        WeaponTooltipHandler.init();
        ArmorTooltipHandler.init();
        ToolTooltipHandler.init();
        EmeraldUpgradeTooltipHandler.init();
        BreakthroughTooltipHandler.init();
        AttributeMergeTooltipHandler.init();
        ClientInputHandler.init();
        ClientGuiEvent.RENDER_HUD.register(RefiningClientHandler::renderOverlay);

        // Each factory casts the generic menu to a concrete menu class. A menu type bound here to
        // the wrong class would fail with ClassCastException when its screen is created.
        MenuRegistry.registerScreenFactory(ModMenuTypes.FORGING_TABLE_MENU.get(), (menu, inventory, title) -> 
            new com.example.template.client.screen.ForgingTableScreen((com.example.template.block.menu.ForgingTableMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenuTypes.REFINING_FURNACE_MENU.get(), (menu, inventory, title) -> 
            new com.example.template.client.screen.RefiningFurnaceScreen((com.example.template.block.menu.RefiningFurnaceMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenuTypes.RUNE_PANEL_MENU.get(), (menu, inventory, title) -> 
            new com.example.template.client.screen.RunePanelScreen((com.example.template.menu.RunePanelMenu) menu, inventory, title));
        MenuRegistry.registerScreenFactory(ModMenuTypes.GEM_BAG_MENU.get(), (menu, inventory, title) -> 
            new com.example.template.client.screen.GemBagScreen((com.example.template.menu.GemBagMenu) menu, inventory, title));

        InventoryButtonHandler.init();
        TooltipEditHandler.init();
    }
}
