/*
 * Fabric client entry point. It registers six key mappings taken from ClientInputHandler, then
 * runs ClientInit.init(). Finally it registers four entity model layers, each pairing a model's
 * LAYER_LOCATION with its createBodyLayer factory. The layers are passed as method references, so
 * each body layer is built when the registry calls the factory, not at this point.
 */
package com.example.template.fabric.client;

import com.example.template.client.ClientInit;
import com.example.template.client.ClientInputHandler;
import com.example.template.client.model.BloodArmorModel;
import com.example.template.client.model.LaxBootsModel;
import com.example.template.client.model.LaxHelmetModel;
import com.example.template.client.model.LaxWingModel;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

public class TemplateModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeyMappingRegistry.register(ClientInputHandler.TALENT_KEY);
        KeyMappingRegistry.register(ClientInputHandler.RUNE_PANEL_KEY);
        KeyMappingRegistry.register(ClientInputHandler.EXIT_DUNGEON_KEY);
        KeyMappingRegistry.register(ClientInputHandler.TALENT_SKILL_KEY);
        KeyMappingRegistry.register(ClientInputHandler.REJECT_OFFER_KEY);
        KeyMappingRegistry.register(ClientInputHandler.EDIT_TOOLTIP_KEY);
        ClientInit.init();

        EntityModelLayerRegistry.registerModelLayer(BloodArmorModel.LAYER_LOCATION, BloodArmorModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(LaxWingModel.LAYER_LOCATION, LaxWingModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(LaxHelmetModel.LAYER_LOCATION, LaxHelmetModel::createBodyLayer);
        EntityModelLayerRegistry.registerModelLayer(LaxBootsModel.LAYER_LOCATION, LaxBootsModel::createBodyLayer);
    }
}
