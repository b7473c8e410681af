// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): only the members this mod calls; not the game.
package net.minecraft;

import org.joml.Quaternionf;

/** The camera is the local player's eyes, facing straight ahead. */
public class class_898 {

    /** Squared distance from the camera to the entity. */
    public double method_23168(class_1297 entity) {
        return class_310.method_1551().field_1724.method_5858(entity);
    }

    public Quaternionf method_24197() {
        return new Quaternionf();
    }
}
