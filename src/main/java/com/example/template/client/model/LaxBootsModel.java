/*
 * Defines a boot model for living entities. createBodyLayer builds a tree of named parts under
 * left_leg and right_leg on a 64 by 32 texture. The constructor later takes those two named parts
 * from a baked root, and method_2828 draws them. The names passed to method_32117 in
 * createBodyLayer and to method_32086 in the constructor must stay the same, because the
 * constructor's lookups rely on them. method_2819 does nothing, so any pose comes from the layer
 * definition or from outside code that changes the public leg fields.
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

public class LaxBootsModel<T extends class_1309> extends class_583<T> {
	/**
	 * The namespace "puyu", path "lax_boots" and layer name "main" form one key, and the layer
	 * built by createBodyLayer and the root handed to the constructor must be tied to this same
	 * key.
	 */
	public static final class_5601 LAYER_LOCATION = new class_5601(new class_2960("puyu", "lax_boots"), "main");
	/**
	 * Public and final: set once from the root, after which outside code can read or pose the
	 * part.
	 */
	public final class_630 left_leg;
	public final class_630 right_leg;

	/**
	 * root must have direct children named left_leg and right_leg, as createBodyLayer adds them;
	 * the nested bone and cube parts are not kept in fields.
	 */
	public LaxBootsModel(class_630 root) {
		this.left_leg = root.method_32086("left_leg");
		this.right_leg = root.method_32086("right_leg");
	}

	/**
	 * Each leg is added to the root with an empty cube list and a pivot only, and the boxes are
	 * then attached under it, so every child pose is measured from that leg's pivot.
	 */
	public static class_5607 createBodyLayer() {
		class_5609 meshdefinition = new class_5609();
		class_5610 partdefinition = meshdefinition.method_32111();

		// The left leg pivot x is 1.9 and the right leg's is -2.1, so the two pivots sit 4.0 apart
		// on x while sharing y 12 and z 0.
		class_5610 left_leg = partdefinition.method_32117("left_leg", class_5606.method_32108(), class_5603.method_32090(1.9F, 12.0F, 0.0F));

		// cube_r1 and cube_r2 share box size and pose values except pivot y (12 vs 13) and texture
		// offset (48,0 vs -1,30); the box's third size is 0, so each is a flat sheet.
		left_leg.method_32117("cube_r1", class_5606.method_32108().method_32101(48, 0).method_32098(-4.0F, -2.0F, 1.0F, 8.0F, 2.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.1F, 12.0F, 3.0F, -0.4363F, 0.0F, 0.0F));

		left_leg.method_32117("cube_r2", class_5606.method_32108().method_32101(-1, 30).method_32098(-4.0F, -2.0F, 1.0F, 8.0F, 2.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.1F, 13.0F, 3.0F, -0.4363F, 0.0F, 0.0F));

		// bone's pivot x of -1.9 cancels left_leg's 1.9, putting its five boxes at x 0 in the root
		// frame: an 8 by 2 by 8 base at y 0, with four 1-wide boxes from y -2 running along its
		// edges.
		left_leg.method_32117("bone", class_5606.method_32108().method_32101(-7, -6).method_32098(-2.0F, 0.0F, -4.0F, 8.0F, 2.0F, 8.0F, new class_5605(0.0F))
				.method_32101(-5, -5).method_32098(-2.0F, -2.0F, -4.0F, 1.0F, 2.0F, 7.0F, new class_5605(0.0F))
				.method_32101(-5, -5).method_32098(5.0F, -2.0F, -3.0F, 1.0F, 2.0F, 7.0F, new class_5605(0.0F))
				.method_32101(0, 1).method_32098(-2.0F, -2.0F, 3.0F, 7.0F, 2.0F, 1.0F, new class_5605(0.0F))
				.method_32101(1, 1).method_32098(-1.0F, -2.0F, -4.0F, 7.0F, 2.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32090(-1.9F, 12.0F, 0.0F));

		// bone2 and bone3 are empty pivots with the same tilt, at x -1.9 and 5.1 (7 apart), so
		// their identical child pairs repeat in two places.
		class_5610 bone2 = left_leg.method_32117("bone2", class_5606.method_32108(), class_5603.method_32091(-1.9F, 12.0F, -2.0F, -0.1745F, 0.0F, 0.0F));

		// cube_r3 and cube_r4 share texture and box; only pivot z (1 vs 2) and the first rotation
		// value (-0.9599 vs -0.5236) differ.
		bone2.method_32117("cube_r3", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 1.0F, -0.9599F, 0.0F, 0.0F));

		bone2.method_32117("cube_r4", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 2.0F, -0.5236F, 0.0F, 0.0F));

		class_5610 bone3 = left_leg.method_32117("bone3", class_5606.method_32108(), class_5603.method_32091(5.1F, 12.0F, -2.0F, -0.1745F, 0.0F, 0.0F));

		bone3.method_32117("cube_r5", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 1.0F, -0.9599F, 0.0F, 0.0F));

		bone3.method_32117("cube_r6", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 2.0F, -0.5236F, 0.0F, 0.0F));

		// The right leg repeats the left leg's children value for value under new names, and only
		// the leg's own pivot differs, so a geometry change on one side must be copied to the
		// other to keep them alike.
		class_5610 right_leg = partdefinition.method_32117("right_leg", class_5606.method_32108(), class_5603.method_32090(-2.1F, 12.0F, 0.0F));

		right_leg.method_32117("cube_r7", class_5606.method_32108().method_32101(48, 0).method_32098(-4.0F, -2.0F, 1.0F, 8.0F, 2.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.1F, 12.0F, 3.0F, -0.4363F, 0.0F, 0.0F));

		right_leg.method_32117("cube_r8", class_5606.method_32108().method_32101(-1, 30).method_32098(-4.0F, -2.0F, 1.0F, 8.0F, 2.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.1F, 13.0F, 3.0F, -0.4363F, 0.0F, 0.0F));

		// bone4 also pivots at x -1.9, so with the right leg at -2.1 this box group lands at x
		// -4.0 in the root frame, against 0 for the left group.
		right_leg.method_32117("bone4", class_5606.method_32108().method_32101(-7, -6).method_32098(-2.0F, 0.0F, -4.0F, 8.0F, 2.0F, 8.0F, new class_5605(0.0F))
				.method_32101(-5, -5).method_32098(-2.0F, -2.0F, -4.0F, 1.0F, 2.0F, 7.0F, new class_5605(0.0F))
				.method_32101(-5, -5).method_32098(5.0F, -2.0F, -3.0F, 1.0F, 2.0F, 7.0F, new class_5605(0.0F))
				.method_32101(0, 1).method_32098(-2.0F, -2.0F, 3.0F, 7.0F, 2.0F, 1.0F, new class_5605(0.0F))
				.method_32101(1, 1).method_32098(-1.0F, -2.0F, -4.0F, 7.0F, 2.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32090(-1.9F, 12.0F, 0.0F));

		class_5610 bone5 = right_leg.method_32117("bone5", class_5606.method_32108(), class_5603.method_32091(-1.9F, 12.0F, -2.0F, -0.1745F, 0.0F, 0.0F));

		bone5.method_32117("cube_r9", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 1.0F, -0.9599F, 0.0F, 0.0F));

		bone5.method_32117("cube_r10", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 2.0F, -0.5236F, 0.0F, 0.0F));

		class_5610 bone6 = right_leg.method_32117("bone6", class_5606.method_32108(), class_5603.method_32091(5.1F, 12.0F, -2.0F, -0.1745F, 0.0F, 0.0F));

		bone6.method_32117("cube_r11", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 1.0F, -0.9599F, 0.0F, 0.0F));

		bone6.method_32117("cube_r12", class_5606.method_32108().method_32101(58, 29).method_32098(0.0F, -7.0F, 0.0F, 1.0F, 7.0F, 1.0F, new class_5605(0.0F)), class_5603.method_32091(-2.0F, 0.0F, 2.0F, -0.5236F, 0.0F, 0.0F));

		// All texture offsets above, including the negative ones, are taken against this 64 by 32
		// size.
		return class_5607.method_32110(meshdefinition, 64, 32);
	}

	/**
	 * Left empty: the entity, limb and angle arguments are ignored, and parts keep the pose they
	 * were built with or last given.
	 */
	@Override
	public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Draws only the two leg parts, passing every argument through unchanged; the bone and cube
	 * children are reached through them, which is why the constructor keeps no fields for them.
	 */
	public void method_2828(class_4587 poseStack, class_4588 vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

		left_leg.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		right_leg.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
