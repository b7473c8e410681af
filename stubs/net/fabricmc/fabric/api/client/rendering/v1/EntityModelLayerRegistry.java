// Stand-in for Fabric API's EntityModelLayerRegistry: keeps each model layer location with its layer definition provider; not the library.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_5601;
import net.minecraft.class_5607;

public final class EntityModelLayerRegistry {
    private static final Map<class_5601, TexturedModelDataProvider> PROVIDERS = new LinkedHashMap<>();

    private EntityModelLayerRegistry() {
    }

    public static void registerModelLayer(class_5601 location, TexturedModelDataProvider provider) {
        PROVIDERS.put(location, provider);
    }

    /** The registered layers, in order (host part: the client's model set bakes from them). */
    public static Map<class_5601, TexturedModelDataProvider> layers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    @FunctionalInterface
    public interface TexturedModelDataProvider {
        class_5607 createModelData();
    }
}
