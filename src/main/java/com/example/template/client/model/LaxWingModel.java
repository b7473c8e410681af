/*
 * Builds and draws a fixed model. createBodyLayer declares a tree of named parts: body, then
 * group, then two sub-groups of five flat cubes each. The constructor takes the baked root of that
 * tree and looks the same names back up. The two sub-groups fan their cubes in mirrored arcs, and
 * the pose-setting method changes nothing, so every frame draws the shape as declared.
 */
package com.example.template.client.model;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

public class LaxWingModel<T extends class_1309> extends class_583<T> {
    /**
     * Shared key for this layer, built from the id puyu:lax_wing and the layer name main.
     */
    public static final class_5601 LAYER_LOCATION =
            new class_5601(new class_2960("puyu", "lax_wing"), "main");

    /**
     * Each of these fields holds a part found by name in the constructor; group2 and group3 are
     * children of group, which is a child of body.
     */
    public final class_630 body;
    public final class_630 group;
    public final class_630 group2;
    public final class_630 group3;

    /**
     * The lookups must run parent first and use the exact names given in createBodyLayer, since
     * each one searches the part fetched just before it; a part renamed there has to be renamed
     * here too.
     */
    public LaxWingModel(class_630 root) {
        this.body = root.method_32086("body");
        this.group = body.method_32086("group");
        this.group2 = group.method_32086("group2");
        this.group3 = group.method_32086("group3");
    }

    public static class_5607 createBodyLayer() {
        class_5609 meshdefinition = new class_5609();
        class_5610 partdefinition = meshdefinition.method_32111();

        // body sits at the origin with no cubes of its own and serves as the root that the render
        // method draws.
        class_5610 body = partdefinition.method_32117("body", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // group is offset by (-8, 9, 11) from body and holds both fans; its own cube list is
        // empty.
        class_5610 group = body.method_32117("group", class_5606.method_32108(), class_5603.method_32090(-8.0F, 9.0F, 11.0F));

        class_5610 group2 = group.method_32117("group2", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // Every cube in group2 shares the pair (56, 5), the pivot (8, -8, -8) and a second
        // argument of -4. They differ in the first and fourth arguments, which move together in
        // steps of 3 from 20 to 32, and in the z rotation, which steps by 0.1309 from -1.0472 to
        // -1.5708.
        group2.method_32117("cube_r1", class_5606.method_32108().method_32101(56, 5).method_32098(-23.0F, -4.0F, 0.0F, 23.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.4399F));

        group2.method_32117("cube_r2", class_5606.method_32108().method_32101(56, 5).method_32098(-20.0F, -4.0F, 0.0F, 20.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.5708F));

        group2.method_32117("cube_r3", class_5606.method_32108().method_32101(56, 5).method_32098(-26.0F, -4.0F, 0.0F, 26.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.309F));

        group2.method_32117("cube_r4", class_5606.method_32108().method_32101(56, 5).method_32098(-29.0F, -4.0F, 0.0F, 29.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.1781F));

        group2.method_32117("cube_r5", class_5606.method_32108().method_32101(56, 5).method_32098(-32.0F, -4.0F, 0.0F, 32.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.0472F));

        class_5610 group3 = group.method_32117("group3", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

        // group3 repeats group2's cubes with a second argument of 0 instead of -4 and rotations
        // stepping from -1.5708 down to -2.0944, so the two fans mirror each other about -1.5708:
        // -1.5708 + 0.5236 gives cube_r5's -1.0472, and -1.5708 - 0.5236 gives cube_r10's -2.0944.
        group3.method_32117("cube_r6", class_5606.method_32108().method_32101(56, 5).method_32098(-23.0F, 0.0F, 0.0F, 23.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.7017F));

        group3.method_32117("cube_r7", class_5606.method_32108().method_32101(56, 5).method_32098(-20.0F, 0.0F, 0.0F, 20.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.5708F));

        group3.method_32117("cube_r8", class_5606.method_32108().method_32101(56, 5).method_32098(-26.0F, 0.0F, 0.0F, 26.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.8326F));

        group3.method_32117("cube_r9", class_5606.method_32108().method_32101(56, 5).method_32098(-29.0F, 0.0F, 0.0F, 29.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -1.9635F));

        group3.method_32117("cube_r10", class_5606.method_32108().method_32101(56, 5).method_32098(-32.0F, 0.0F, 0.0F, 32.0F, 4.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(8.0F, -8.0F, -8.0F, 0.0F, 0.0F, -2.0944F));

        return class_5607.method_32110(meshdefinition, 128, 64);
    }

    @Override
    public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Static model, no animation
    }

    @Override
    public void method_2828(class_4587 poseStack, class_4588 vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only body is drawn directly; group, group2 and group3 come along because createBodyLayer
        // nested them under it, so a new part must also be attached under body for this call to
        // draw it.
        body.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
