// Stand-in for Minecraft's RenderLayer (intermediary class_3887): only the members this mod calls; not the game.
package net.minecraft;

/** A layer an entity renderer draws over its model (armour, held items...). */
public abstract class class_3887<T extends class_1297, M extends class_583<T>> {
    private final class_3883<T, M> renderer;

    public class_3887(class_3883<T, M> renderer) {
        this.renderer = renderer;
    }

    public M method_17165() {
        return renderer.method_4038();
    }

    public abstract void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, T entity, float limbSwing,
                                     float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                                     float headPitch);
}
