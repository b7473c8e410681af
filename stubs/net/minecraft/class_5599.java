// Stand-in for Minecraft's EntityModelSet (intermediary class_5599): only the members this mod calls; not the game.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;

/** The client's model layers: those registered through Fabric's EntityModelLayerRegistry. */
public class class_5599 {

    /** Bakes a fresh model part tree from the layer's definition. */
    public class_630 method_32072(class_5601 layer) {
        EntityModelLayerRegistry.TexturedModelDataProvider provider = EntityModelLayerRegistry.layers().get(layer);
        if (provider == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return provider.createModelData().method_32109();
    }
}
