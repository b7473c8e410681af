// Stand-in for Minecraft's ModelLayerLocation (intermediary class_5601): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Objects;

/** Names a model layer: a model id and a layer name ("main"). */
public class class_5601 {
    private final class_2960 model;
    private final String layer;

    public class_5601(class_2960 model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5601 other && model.equals(other.model) && layer.equals(other.layer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, layer);
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
