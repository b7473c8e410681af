// Stand-in for Minecraft's HumanoidModel (intermediary class_572): only the members this mod calls; not the game.
package net.minecraft;

/** A humanoid model: head, body, arms and legs, taken by name from a baked root. No animation here. */
public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    public class_572(class_630 root) {
        this.field_3398 = root.method_32086("head");
        this.field_3391 = root.method_32086("body");
        this.field_3401 = root.method_32086("right_arm");
        this.field_27433 = root.method_32086("left_arm");
        this.field_3392 = root.method_32086("right_leg");
        this.field_3397 = root.method_32086("left_leg");
    }

    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                            float headPitch) {
    }

    @Override
    public void method_2828(class_4587 poseStack, class_4588 buffer, int packedLight, int packedOverlay, float red,
                            float green, float blue, float alpha) {
        for (class_630 part : new class_630[]{field_3398, field_3391, field_3401, field_27433, field_3392, field_3397}) {
            part.method_22699(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
