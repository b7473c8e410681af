/*
 * Defines a helmet model for living entities as one head part with visible boxes in a nested tree.
 * createBodyLayer builds the tree on a 128 by 64 texture, the constructor takes the part named
 * head from the baked root, and method_2828 draws that one part. Only head is kept in a field, so
 * every group and bone below it is reached through it and is posed relative to it. LAYER_LOCATION
 * ("puyu", "lax_helmet", "main") ties the definition to the root the constructor receives, and
 * method_2819 is empty, so no per-frame posing happens here.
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

public class LaxHelmetModel<T extends class_1309> extends class_583<T> {
	public static final class_5601 LAYER_LOCATION = new class_5601(new class_2960("puyu", "lax_helmet"), "main");
	/**
	 * Public and final: set once from the root, after which outside code can read or pose the
	 * part.
	 */
	public final class_630 head;

	/**
	 * root must have a direct child named head, as createBodyLayer adds it.
	 */
	public LaxHelmetModel(class_630 root) {
		this.head = root.method_32086("head");
	}

	/**
	 * Each part is added with method_32117 under a parent and its pivot is given relative to that
	 * parent, which is why groups with the same child poses end up in different places.
	 */
	public static class_5607 createBodyLayer() {
		class_5609 meshdefinition = new class_5609();
		class_5610 partdefinition = meshdefinition.method_32111();

		// head has no boxes of its own and pivots at 0,0,0, so its children's pivots are measured
		// from the origin.
		class_5610 head = partdefinition.method_32117("head", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

		head.method_32117("cube_r1", class_5606.method_32108().method_32101(-8, 21).method_32098(-4.0F, -1.0F, -1.0F, 8.0F, 1.0F, 7.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, -8.0F, -5.0F, 0.2618F, 0.0F, 0.0F));

		head.method_32117("cube_r2", class_5606.method_32108().method_32101(22, 46).method_32098(-9.0F, -2.0F, -1.0F, 10.0F, 2.0F, 9.0F, new class_5605(0.0F)), class_5603.method_32091(4.0F, -7.0F, -4.0F, 0.1309F, 0.0F, 0.0F));

		// cube_r3 and cube_r4 sit at x -5 and 5 with last rotation values -0.0873 and 0.0873; only
		// cube_r3 wraps its box between method_32096() and method_32106(false).
		head.method_32117("cube_r3", class_5606.method_32108().method_32101(60, 9).method_32096().method_32098(-1.0F, -2.0F, -1.0F, 2.0F, 7.0F, 2.0F, new class_5605(0.0F)).method_32106(false), class_5603.method_32091(-5.0F, -7.0F, -5.0F, 0.1745F, 0.0F, -0.0873F));

		head.method_32117("cube_r4", class_5606.method_32108().method_32101(35, 1).method_32098(-1.0F, -2.0F, -1.0F, 2.0F, 7.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(5.0F, -7.0F, -5.0F, 0.1745F, 0.0F, 0.0873F));

		// group2 and group, added below, share tilt and y but sit at x -4 and 6, and their three
		// children use matching boxes and poses with only texture offsets differing (102,5 vs
		// 76,4), giving copies 10 apart on x.
		class_5610 group2 = head.method_32117("group2", class_5606.method_32108(), class_5603.method_32091(-4.0F, -10.0F, -1.0F, -0.1745F, 0.0F, 0.0F));

		group2.method_32117("cube_r5", class_5606.method_32108().method_32101(102, 5).method_32098(-2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 9.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 4.0F, -4.0F, 0.5236F, 0.0F, 0.0F));

		group2.method_32117("cube_r6", class_5606.method_32108().method_32101(102, 5).method_32098(-2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 9.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 1.0F, 1.0F, 0.2182F, 0.0F, 0.0F));

		// The third child stands its box upright, 2 by 9 by 2 reaching to y -9, where its two
		// siblings use 2 by 2 by 9.
		group2.method_32117("cube_r7", class_5606.method_32108().method_32101(102, 5).method_32098(-2.0F, -9.0F, 0.0F, 2.0F, 9.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 0.0F, 0.0F, -0.6109F, 0.0F, 0.0F));

		class_5610 group = head.method_32117("group", class_5606.method_32108(), class_5603.method_32091(6.0F, -10.0F, -1.0F, -0.1745F, 0.0F, 0.0F));

		group.method_32117("cube_r8", class_5606.method_32108().method_32101(76, 4).method_32098(-2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 9.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 4.0F, -4.0F, 0.5236F, 0.0F, 0.0F));

		group.method_32117("cube_r9", class_5606.method_32108().method_32101(76, 4).method_32098(-2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 9.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 1.0F, 1.0F, 0.2182F, 0.0F, 0.0F));

		group.method_32117("cube_r10", class_5606.method_32108().method_32101(76, 4).method_32098(-2.0F, -9.0F, 0.0F, 2.0F, 9.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(0.0F, 0.0F, 0.0F, -0.6109F, 0.0F, 0.0F));

		// bone2 pivots at y 24, so its children use y values near -30 to come back near the head:
		// cube_r12 at -30 sits at 24 - 30 = -6 relative to head.
		class_5610 bone2 = head.method_32117("bone2", class_5606.method_32108(), class_5603.method_32090(0.0F, 24.0F, 0.0F));

		bone2.method_32117("cube_r11", class_5606.method_32108().method_32101(72, 23).method_32098(-4.0F, -17.0F, -2.0F, 10.0F, 10.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(-1.0F, -16.0F, 3.0F, -0.1745F, 0.0F, 0.0F));

		// cube_r12 and cube_r13 share box size and y, sit at x 5 and -5 with z rotation 0.1309 and
		// -0.1309, and only cube_r13 is wrapped in method_32096()/method_32106(false).
		bone2.method_32117("cube_r12", class_5606.method_32108().method_32101(104, 19).method_32098(-1.0F, -3.0F, -5.0F, 2.0F, 10.0F, 10.0F, new class_5605(0.0F)), class_5603.method_32091(5.0F, -30.0F, 0.0F, 0.0F, 0.0F, 0.1309F));

		bone2.method_32117("cube_r13", class_5606.method_32108().method_32101(39, 23).method_32096().method_32098(-1.0F, -3.0F, -5.0F, 2.0F, 10.0F, 10.0F, new class_5605(0.0F)).method_32106(false), class_5603.method_32091(-5.0F, -30.0F, 0.0F, 0.0F, 0.0F, -0.1309F));

		// bone and bone3 pivot at 0,0,0 and hold no boxes, so they only group children whose
		// pivots count from bone2's y of 24.
		class_5610 bone = bone2.method_32117("bone", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

		bone.method_32117("cube_r14", class_5606.method_32108().method_32101(53, 3).method_32098(0.0F, -3.0F, -1.0F, 2.0F, 3.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(-1.0F, -30.0F, -4.0F, 0.4363F, 0.0F, 0.0F));

		bone.method_32117("cube_r15", class_5606.method_32108().method_32101(54, 62).method_32098(0.0F, -2.0F, -1.0F, 10.0F, 2.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(-5.0F, -31.0F, -5.0F, 0.2182F, 0.0F, 0.0F));

		// cube_r16 and cube_r17 sit at x -0.1027 and 0.1027 with the same y and z and texture
		// offset 123,59; their rotation values are near opposites but not exact negatives.
		bone.method_32117("cube_r16", class_5606.method_32108().method_32101(123, 59).method_32096().method_32098(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 0.0F, new class_5605(0.0F)).method_32106(false), class_5603.method_32091(-0.1027F, -30.435F, -5.1512F, -0.0078F, 0.4318F, -1.247F));

		bone.method_32117("cube_r17", class_5606.method_32108().method_32101(123, 59).method_32098(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 0.0F, new class_5605(0.0F)), class_5603.method_32091(0.1027F, -30.435F, -5.1512F, 0.0F, -0.4363F, 1.2217F));

		// The box spans x -12 to 0 from a pivot at x 6, so before rotation it reaches from x -6 to
		// 6, centred on head.
		bone.method_32117("cube_r18", class_5606.method_32108().method_32101(-11, 60).method_32098(-12.0F, -2.0F, 0.0F, 12.0F, 1.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(6.0F, -31.0F, -6.0F, 0.2182F, 0.0F, 0.0F));

		class_5610 bone3 = bone2.method_32117("bone3", class_5606.method_32108(), class_5603.method_32090(0.0F, 0.0F, 0.0F));

		// cube_r19 and cube_r20 sit at x -5 and 5 with z rotation 0.3054 and -0.3054; only
		// cube_r20 is wrapped in method_32096()/method_32106(false).
		bone3.method_32117("cube_r19", class_5606.method_32108().method_32101(-8, -8).method_32098(-1.0F, -2.0F, -4.0F, 2.0F, 2.0F, 10.0F, new class_5605(0.0F)), class_5603.method_32091(-5.0F, -23.0F, -1.0F, 0.0F, 0.0F, 0.3054F));

		bone3.method_32117("cube_r20", class_5606.method_32108().method_32101(-8, -8).method_32096().method_32098(-1.0F, -2.0F, -4.0F, 2.0F, 2.0F, 10.0F, new class_5605(0.0F)).method_32106(false), class_5603.method_32091(5.0F, -23.0F, -1.0F, 0.0F, 0.0F, -0.3054F));

		bone3.method_32117("cube_r21", class_5606.method_32108().method_32101(71, 51).method_32098(-4.0F, -2.0F, -1.0F, 10.0F, 2.0F, 2.0F, new class_5605(0.0F)), class_5603.method_32091(-1.0F, -23.0F, 5.0F, 0.3054F, 0.0F, 0.0F));

		// The texture is 128 by 64, twice the boots' size on each axis, and offsets such as 123,59
		// are laid out against it.
		return class_5607.method_32110(meshdefinition, 128, 64);
	}

	/**
	 * Left empty: the entity, limb and angle arguments are ignored, and head with its children
	 * keeps the pose it was built with or last given.
	 */
	@Override
	public void method_2819(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	/**
	 * Draws head with the caller's arguments unchanged; every nested group and box is reached
	 * through it, since no other part is held.
	 */
	public void method_2828(class_4587 poseStack, class_4588 vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

		head.method_22699(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
