/*
 * Checks client rendering that the mod adds: armor model layers baked from the client's model set,
 * the textures the armor layer draws for equipped pieces, the pull property on a drawn bow item,
 * and the field of view while the Chronember is in use. Models are checked by counting cubes
 * through cubes. Armor drawing is checked through the texture of each entry the client recorded in
 * armorDrawn after a frame. Timed effects are checked by stepping client ticks one at a time.
 */
package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;
import com.example.template.client.model.BloodArmorModel;
import com.example.template.client.model.LaxBootsModel;
import com.example.template.client.model.LaxHelmetModel;
import com.example.template.client.model.LaxWingModel;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5272;
import net.minecraft.class_5599;
import net.minecraft.class_630;
import net.minecraft.class_6395;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's armor models, the bow's drawing properties and the Chronember's zoom, on a fresh player's client. */
class ModelsTest extends StartedMod {

    /**
     * Returns the client to operator after each test so the next one starts from the same
     * connection.
     */
    @AfterEach
    void giveClientBack() {
        client.leave();
        client.join(operator);
    }

    @Test
    void theFourArmorLayersAreRegisteredAndBakeIntoTheirModels() {
        class_5599 models = client.method_31974();
        // Each BloodArmorModel part bakes to exactly one cube, with cubes in child parts counted
        // too.
        BloodArmorModel<?> blood = new BloodArmorModel<>(models.method_32072(BloodArmorModel.LAYER_LOCATION));
        assertEquals(List.of(1, 1, 1, 1, 1, 1), List.of(cubes(blood.head), cubes(blood.body), cubes(blood.rightArm),
                cubes(blood.leftArm), cubes(blood.rightLeg), cubes(blood.leftLeg)));
        // These read fields straight off the baked parts, so they fail if the layer's part
        // definitions move the right arm or left leg.
        assertEquals(-5.0F, blood.rightArm.field_3657);
        assertEquals(12.0F, blood.leftLeg.field_3656);

        LaxWingModel<?> wing = new LaxWingModel<>(models.method_32072(LaxWingModel.LAYER_LOCATION));
        // The wing only has to bake some geometry in each of its three groups; exact counts are
        // not pinned.
        assertTrue(cubes(wing.group) > 0 && cubes(wing.group2) > 0 && cubes(wing.group3) > 0);
        LaxHelmetModel<?> helmet = new LaxHelmetModel<>(models.method_32072(LaxHelmetModel.LAYER_LOCATION));
        assertTrue(cubes(helmet.head) > 0);
        LaxBootsModel<?> boots = new LaxBootsModel<>(models.method_32072(LaxBootsModel.LAYER_LOCATION));
        // The boots must match in cube count on both legs, and the right leg is checked at -2.1.
        assertEquals(cubes(boots.left_leg), cubes(boots.right_leg));
        assertEquals(-2.1F, boots.right_leg.field_3657);
    }

    @Test
    void armorLayerDrawsEachCustomPieceWithItsOwnModelAndNoDefault() {
        class_3222 player = play("armorModels");
        class_1799 leggings = stack(ModItems.BLOOD_TIDE_LEGGINGS.get());
        // Fortune at level 1 gives the leggings an enchantment list, which adds the extra drawn
        // entry right after them.
        class_2487 enchantment = new class_2487();
        enchantment.method_10582("id", "minecraft:fortune");
        enchantment.method_10569("lvl", 1);
        class_2499 enchantments = new class_2499();
        enchantments.add(enchantment);
        leggings.method_7948().method_10566("Enchantments", enchantments);
        player.method_5673(class_1304.field_6169, stack(ModItems.LAX_HELMET.get()));
        player.method_5673(class_1304.field_6174, stack(ModItems.LAX_WING.get()));
        player.method_5673(class_1304.field_6172, leggings);
        player.method_5673(class_1304.field_6166, stack(ModItems.LAX_BOOTS.get()));
        client.tick();
        client.renderFrame();
        // String.valueOf turns a null texture into "null", so the entry drawn without a texture is
        // matched by that text; the other entries give one texture per custom piece.
        assertEquals(List.of("puyu:textures/models/armor/blood_tide.png", "null", "puyu:textures/models/armor/lax_wing.png",
                "puyu:textures/models/armor/lax_helmet.png", "puyu:textures/models/armor/lax_boots.png"), textures());

        // Emptying the leggings' slot, putting BLOOD_TIDE_HELMET where the wing was and a vanilla
        // item where LAX_HELMET was leaves only the boots and the vanilla diamond texture, so the
        // misplaced helmet draws nothing.
        player.method_5673(class_1304.field_6172, class_1799.field_8037);
        player.method_5673(class_1304.field_6174, stack(ModItems.BLOOD_TIDE_HELMET.get()));
        player.method_5673(class_1304.field_6169, stack(class_1802.field_8805));
        client.tick();
        client.renderFrame();
        assertEquals(List.of("puyu:textures/models/armor/lax_boots.png", "minecraft:textures/models/armor/diamond_layer_1.png"),
                textures());
    }

    @Test
    void bowPullGrowsWithTheTicksTheDrawnStackIsHeld() {
        class_3222 player = play("bowPull");
        hold(player, class_1268.field_5808, stack(ModItems.MIASMAScale.get()));
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8107, 16));
        client.tick();
        class_6395 pull = class_5272.method_27878(ModItems.MIASMAScale.get(), new class_2960("pull"));
        // Before any use the property reads 0 on the held stack.
        assertEquals(0.0F, pull.method_36566(client.field_1724.method_6047(), client.field_1687, client.field_1724, 0));

        client.useItem(class_1268.field_5808);
        // Ten ticks of holding use give 0.5.
        for (int i = 0; i < 10; i++) {
            client.tick();
        }
        class_1799 drawn = client.field_1724.method_6030();
        assertEquals(0.5F, pull.method_36566(drawn, client.field_1687, client.field_1724, 0));
        // A copy with equal contents and a null holder both read 0, so the value is tied to the
        // very stack the holder is using.
        assertEquals(0.0F, pull.method_36566(drawn.method_7972(), client.field_1687, client.field_1724, 0));
        assertEquals(0.0F, pull.method_36566(drawn, client.field_1687, null, 0));
    }

    @Test
    void chronemberZoomStartsAtThirtyTicksAndPeaksAtSixtyWhenTheHoldEnds() {
        class_3222 player = play("zoom");
        hold(player, class_1268.field_5808, stack(ModItems.CHRONEMBER.get()));
        client.tick();
        client.useItem(class_1268.field_5808);
        // Through 29 ticks of use the view stays at 70; after 60 ticks in all it reaches 70 * 0.7
        // = 49, checked within 0.001.
        for (int i = 0; i < 29; i++) {
            client.tick();
        }
        assertEquals(70.0F, client.fieldOfView(), 1.0E-3F);
        for (int i = 0; i < 31; i++) {
            client.tick();
        }
        assertEquals(70.0F * 0.7F, client.fieldOfView(), 1.0E-3F);
        // The 61st tick ends the hold, and the view is back at 70 on that same tick rather than
        // easing out.
        client.tick();
        assertEquals(70.0F, client.fieldOfView(), 1.0E-3F);
    }

    private static int cubes(class_630 part) {
        // Counts the cubes in a part and, recursively, in all of its children; a part with one
        // cube and two single-cube children gives 3.
        return part.cubes().size() + part.children().values().stream().mapToInt(ModelsTest::cubes).sum();
    }

    private static List<String> textures() {
        // Maps each entry the client recorded as drawn by the armor layer to the text of its
        // texture.
        return client.armorDrawn.stream().map(class_1921::texture).map(String::valueOf).toList();
    }
}
