// Stand-in for Minecraft's HumanoidArmorLayer (intermediary class_970): only the members this mod calls; not the game.
package net.minecraft;

/**
 * Draws the armour a living entity wears: for each armour slot, an armour item made for that slot asks for its
 * material's texture buffer (inner model for the legs, outer for the rest) and, when enchanted, the glint buffer.
 */
public class class_970<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    private final A innerModel;
    private final A outerModel;

    public class_970(class_3883<T, M> renderer, A innerModel, A outerModel) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int packedLight, T entity, float limbSwing,
                            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        method_4169(poseStack, buffer, entity, class_1304.field_6174, packedLight, outerModel);
        method_4169(poseStack, buffer, entity, class_1304.field_6172, packedLight, innerModel);
        method_4169(poseStack, buffer, entity, class_1304.field_6166, packedLight, outerModel);
        method_4169(poseStack, buffer, entity, class_1304.field_6169, packedLight, outerModel);
    }

    private void method_4169(class_4587 poseStack, class_4597 buffer, T entity, class_1304 slot, int packedLight, A model) {
        class_1799 stack = entity.method_6118(slot);
        if (stack.method_7909() instanceof class_1738 armor && armor.method_7685() == slot) {
            int layer = slot == class_1304.field_6172 ? 2 : 1;
            class_2960 texture = new class_2960("textures/models/armor/" + armor.material.method_7694() + "_layer_" + layer + ".png");
            model.method_2828(poseStack, buffer.getBuffer(class_1921.method_25448(texture)), packedLight,
                    class_4608.field_21444, 1.0F, 1.0F, 1.0F, 1.0F);
            if (stack.method_7958()) {
                model.method_2828(poseStack, buffer.getBuffer(class_1921.method_27949()), packedLight,
                        class_4608.field_21444, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
    }
}
