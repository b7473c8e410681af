/*
 * Replaces vanilla armor drawing for four custom armor item types on humanoid entities. At the
 * start of each layer render, onRender calls one renderer per item type for each slot it covers.
 * Each renderer checks the equipped stack, builds its model from the baked layer, and copies the
 * parent model's current pose onto the matching parts. It then draws the model with its texture,
 * plus a glint pass when the stack is foiled. onRenderArmorPiece cancels the vanilla per-slot draw
 * for the same item types, so these pieces are drawn only once.
 */
package com.example.template.mixin;

import com.example.template.client.model.BloodArmorModel;
import com.example.template.client.model.LaxBootsModel;
import com.example.template.client.model.LaxHelmetModel;
import com.example.template.client.model.LaxWingModel;
import com.example.template.item.BloodTideArmorItem;
import com.example.template.item.LaxBootsArmorItem;
import com.example.template.item.LaxHelmetArmorItem;
import com.example.template.item.LaxWingArmorItem;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_970.class)
public abstract class MixinHumanoidArmorLayer<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {

    /**
     * Each texture is bound through class_1921.method_25448 in its renderer; paths are in the puyu
     * namespace.
     */
    private static final class_2960 BLOOD_TIDE_TEXTURE = new class_2960("puyu", "textures/models/armor/blood_tide.png");
    private static final class_2960 LAX_WING_TEXTURE = new class_2960("puyu", "textures/models/armor/lax_wing.png");
    private static final class_2960 LAX_HELMET_TEXTURE = new class_2960("puyu", "textures/models/armor/lax_helmet.png");
    private static final class_2960 LAX_BOOTS_TEXTURE = new class_2960("puyu", "textures/models/armor/lax_boots.png");

    /**
     * Exists only to satisfy the superclass constructor so the class compiles.
     */
    public MixinHumanoidArmorLayer(class_3883<T, M> parentLayer) {
        super(parentLayer);
    }

    /**
     * Runs before the vanilla armor pieces are drawn. Blood Tide is tried in all four slots
     * because one item class covers every slot, while each Lax piece is tried only in the slot it
     * belongs to. A renderer draws nothing unless the stack in that slot is its item and the
     * item's own slot equals the slot passed. For example, a Blood Tide chestplate is drawn only
     * by the call passing field_6174; the other three calls see other stacks.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/LivingEntity;FFFFFF)V", at = @At("HEAD"))
    public void onRender(class_4587 poseStack, class_4597 buffer, int packedLight, T livingEntity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        puyu$renderBloodTideArmor(poseStack, buffer, livingEntity, class_1304.field_6169, packedLight);
        puyu$renderBloodTideArmor(poseStack, buffer, livingEntity, class_1304.field_6174, packedLight);
        puyu$renderBloodTideArmor(poseStack, buffer, livingEntity, class_1304.field_6172, packedLight);
        puyu$renderBloodTideArmor(poseStack, buffer, livingEntity, class_1304.field_6166, packedLight);
        puyu$renderLaxWingArmor(poseStack, buffer, livingEntity, class_1304.field_6174, packedLight);
        puyu$renderLaxHelmetArmor(poseStack, buffer, livingEntity, class_1304.field_6169, packedLight);
        puyu$renderLaxBootsArmor(poseStack, buffer, livingEntity, class_1304.field_6166, packedLight);
    }       

    /**
     * Builds a fresh model from the baked layer on every call, so no model state carries over
     * between entities or frames.
     */
    @Unique
    private void puyu$renderBloodTideArmor(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight) {
        class_1799 itemStack = entity.method_6118(slot);
        if (itemStack.method_7909() instanceof BloodTideArmorItem armorItem) {
            if (armorItem.method_7685() == slot) {
                BloodArmorModel<T> model = new BloodArmorModel<>(class_310.method_1551().method_31974().method_32072(BloodArmorModel.LAYER_LOCATION));
                // method_17165 gives the parent model this layer decorates; its parts hold the
                // pose already animated for this frame.
                class_572<T> parentModel = (class_572<T>) (Object) method_17165();
                
                puyu$copyModelPart(parentModel.field_3398, model.head);
                puyu$copyModelPart(parentModel.field_3391, model.body);
                puyu$copyModelPart(parentModel.field_3401, model.rightArm);
                puyu$copyModelPart(parentModel.field_27433, model.leftArm);
                puyu$copyModelPart(parentModel.field_3392, model.rightLeg);
                puyu$copyModelPart(parentModel.field_3397, model.leftLeg);

                // Only the parts for the given slot are shown: the head for field_6169, the body
                // and both arms for field_6174, and both legs for field_6172 or field_6166. A full
                // set is therefore drawn as four separate passes over the same model shape, each
                // showing different parts.
                model.head.field_3665 = slot == class_1304.field_6169;
                model.body.field_3665 = slot == class_1304.field_6174;
                model.rightArm.field_3665 = slot == class_1304.field_6174;
                model.leftArm.field_3665 = slot == class_1304.field_6174;
                model.rightLeg.field_3665 = slot == class_1304.field_6172 || slot == class_1304.field_6166;
                model.leftLeg.field_3665 = slot == class_1304.field_6172 || slot == class_1304.field_6166;
                class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_25448(BLOOD_TIDE_TEXTURE));
                // First pass uses the texture with no overlay and full white RGBA, so the texture
                // colours are drawn unchanged.
                model.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                // A foiled stack is drawn a second time with the same pose and parts into the
                // glint buffer.
                if (itemStack.method_7958()) {
                    model.method_2828(poseStack, buffer.getBuffer(class_1921.method_27949()), packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Only the body part follows the parent pose and is shown; onRender calls this only with
     * field_6174.
     */
    @Unique
    private void puyu$renderLaxWingArmor(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight) {
        class_1799 itemStack = entity.method_6118(slot);
        if (itemStack.method_7909() instanceof LaxWingArmorItem armorItem) {
            if (armorItem.method_7685() == slot) {
                LaxWingModel<T> model = new LaxWingModel<>(class_310.method_1551().method_31974().method_32072(LaxWingModel.LAYER_LOCATION));
                class_572<T> parentModel = (class_572<T>) (Object) method_17165();
                
                puyu$copyModelPart(parentModel.field_3391, model.body);
                model.body.field_3665 = true;
                class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_25448(LAX_WING_TEXTURE));
                model.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                if (itemStack.method_7958()) {
                    model.method_2828(poseStack, buffer.getBuffer(class_1921.method_27949()), packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Same flow as the wing renderer, but it copies and shows only the head part; onRender calls
     * this only with field_6169.
     */
    @Unique
    private void puyu$renderLaxHelmetArmor(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight) {
        class_1799 itemStack = entity.method_6118(slot);
        if (itemStack.method_7909() instanceof LaxHelmetArmorItem armorItem) {
            if (armorItem.method_7685() == slot) {
                LaxHelmetModel<T> model = new LaxHelmetModel<>(class_310.method_1551().method_31974().method_32072(LaxHelmetModel.LAYER_LOCATION));
                class_572<T> parentModel = (class_572<T>) (Object) method_17165();
                
                puyu$copyModelPart(parentModel.field_3398, model.head);
                model.head.field_3665 = true;
                class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_25448(LAX_HELMET_TEXTURE));
                model.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                if (itemStack.method_7958()) {
                    model.method_2828(poseStack, buffer.getBuffer(class_1921.method_27949()), packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Copies both leg poses and shows both legs; onRender calls this only with field_6166.
     */
    @Unique
    private void puyu$renderLaxBootsArmor(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight) {
        class_1799 itemStack = entity.method_6118(slot);
        if (itemStack.method_7909() instanceof LaxBootsArmorItem armorItem) {
            if (armorItem.method_7685() == slot) {
                LaxBootsModel<T> model = new LaxBootsModel<>(class_310.method_1551().method_31974().method_32072(LaxBootsModel.LAYER_LOCATION));
                class_572<T> parentModel = (class_572<T>) (Object) method_17165();
                
                puyu$copyModelPart(parentModel.field_3397, model.left_leg);
                puyu$copyModelPart(parentModel.field_3392, model.right_leg);

                model.left_leg.field_3665 = true;
                model.right_leg.field_3665 = true;
                class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_25448(LAX_BOOTS_TEXTURE));
                model.method_2828(poseStack, vertexConsumer, packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                if (itemStack.method_7958()) {
                    model.method_2828(poseStack, buffer.getBuffer(class_1921.method_27949()), packedLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * Cancels at the start, so vanilla never draws any of the four custom item types, whatever the
     * slot. The test is on item class alone, while drawing happens only in onRender's renderers.
     */
    @Inject(method = "renderArmorPiece", at = @At("HEAD"), cancellable = true)
    private void onRenderArmorPiece(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight, A defaultModel, CallbackInfo ci) {
        class_1799 itemStack = entity.method_6118(slot);
        if (itemStack.method_7909() instanceof BloodTideArmorItem || itemStack.method_7909() instanceof LaxWingArmorItem || itemStack.method_7909() instanceof LaxHelmetArmorItem || itemStack.method_7909() instanceof LaxBootsArmorItem) {
            ci.cancel();
        }
    }

    /**
     * Copies position and the three rotation fields only. Visibility and any other part state stay
     * as they were, which is why every caller sets visibility after copying.
     */
    @Unique
    private void puyu$copyModelPart(class_630 source, class_630 target) {
        target.field_3657 = source.field_3657;
        target.field_3656 = source.field_3656;
        target.field_3655 = source.field_3655;
        target.field_3654 = source.field_3654;
        target.field_3675 = source.field_3675;
        target.field_3674 = source.field_3674;
    }
}
