// Stand-in for Minecraft's EntityModel (intermediary class_583): only the members this mod calls; not the game.
package net.minecraft;

/** A model of an entity: posed from the entity each frame, then drawn into a buffer. */
public abstract class class_583<T extends class_1297> {

    protected class_583() {
    }

    public abstract void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                                     float headPitch);

    public abstract void method_2828(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay,
                                     float red, float green, float blue, float alpha);
}
