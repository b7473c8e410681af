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

/**
 * Full blood tide armor set as one model with the six humanoid roots. MixinHumanoidArmorLayer
 * copies the wearer's limb poses onto these parts and switches on only the parts of the slot being
 * drawn.
 */
public class BloodArmorModel<T extends class_1309> extends class_583<T> {
	/**
	 * Key for this mesh layer. The namespace, path and layer name together form the key.
	 */
	public static final class_5601 LAYER_LOCATION = new class_5601(new class_2960("puyu", "blood_armor"), "main");
	public final class_630 head;
	public final class_630 body;
	public final class_630 rightArm;
	public final class_630 leftArm;
	public final class_630 rightLeg;
	public final class_630 leftLeg;

	/**
	 * These child names must match the top-level part names given in createBodyLayer.
	 */
	public BloodArmorModel(class_630 root) {
		this.head = root.method_32086("head");
		this.body = root.method_32086("body");
		this.rightArm = root.method_32086("right_arm");
		this.leftArm = root.method_32086("left_arm");
		this.rightLeg = root.method_32086("right_leg");
		this.leftLeg = root.method_32086("left_leg");
	}

	/**
	 * Builds the mesh on the 64 by 32 armor texture layout. Pivots are the humanoid ones, so the
	 * poses copied from the wearer's model line up. Every box is inflated by 1.0 so the armor sits
	 * just outside the skin.
	 */
	public static class_5607 createBodyLayer() {
		class_5609 meshdefinition = new class_5609();
		class_5610 partdefinition = meshdefinition.method_32111();
		class_5605 deformation = new class_5605(1.0F);

		partdefinition.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32098(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, deformation), class_5603.method_32090(0.0F, 0.0F, 0.0F));

		partdefinition.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32098(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, deformation), class_5603.method_32090(0.0F, 0.0F, 0.0F));

		// The left limbs reuse the right limbs' UV, mirrored, as on vanilla armor textures.
		partdefinition.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32098(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), class_5603.method_32090(-5.0F, 2.0F, 0.0F));

		partdefinition.method_32117("left_arm", class_5606.method_32108().method_32101(40, 16).method_32096().method_32098(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation).method_32106(false), class_5603.method_32090(5.0F, 2.0F, 0.0F));

		partdefinition.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation), class_5603.method_32090(-1.9F, 12.0F, 0.0F));

		partdefinition.method_32117("left_leg", class_5606.method_32108().method_32101(0, 16).method_32096().method_32098(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, deformation).method_32106(false), class_5603.method_32090(1.9F, 12.0F, 0.0F));

		return class_5607.method_32110(meshdefinition, 64, 32);
	}

	/**
	 * No per-frame pose is applied here: the armor layer copies the wearer's pose onto each part
	 * before drawing.
	 */
	@Override
	public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Draws all six roots. Parts the layer switched off (field_3665 false) draw nothing.
	 */
	public void method_2828(class_4587 poseStack, class_4588 vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		head.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		body.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		rightArm.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		leftArm.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		rightLeg.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		leftLeg.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
