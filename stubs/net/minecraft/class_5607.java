// Stand-in for Minecraft's LayerDefinition (intermediary class_5607): only the members this mod calls; not the game.
package net.minecraft;

/** A mesh ready to bake into a model part tree (the texture size only matters for drawing, so it is not kept). */
public class class_5607 {
    private final class_5609 mesh;

    private class_5607(class_5609 mesh) {
        this.mesh = mesh;
    }

    public static class_5607 method_32110(class_5609 mesh, int textureWidth, int textureHeight) {
        return new class_5607(mesh);
    }

    /** Bakes a fresh root part. */
    public class_630 method_32109() {
        return mesh.method_32111().bake();
    }
}
