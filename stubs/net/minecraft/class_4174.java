// Stand-in for Minecraft's FoodProperties (intermediary class_4174): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** What eating a food gives: nutrition, saturation and effects with their chances. */
public class class_4174 {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<Effect> effects;

    private class_4174(int nutrition, float saturationModifier, boolean canAlwaysEat, List<Effect> effects) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
        this.effects = effects;
    }

    /** getNutrition */
    public int method_19230() {
        return nutrition;
    }

    /** getSaturationModifier */
    public float method_19231() {
        return saturationModifier;
    }

    /** canAlwaysEat */
    public boolean method_19232() {
        return canAlwaysEat;
    }

    /** The effects given on eating, each with the chance (0 to 1) that it is given. */
    public List<Effect> effects() {
        return effects;
    }

    /** An effect of a food and its chance. */
    public record Effect(class_1293 effect, float chance) {
    }

    /** Builder */
    public static class class_4175 {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        /** nutrition */
        public class_4175 method_19238(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod */
        public class_4175 method_19237(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** alwaysEat */
        public class_4175 method_19240() {
            this.canAlwaysEat = true;
            return this;
        }

        /** effect(instance, chance) */
        public class_4175 method_19239(class_1293 effect, float chance) {
            effects.add(new Effect(effect, chance));
            return this;
        }

        /** build */
        public class_4174 method_19242() {
            return new class_4174(nutrition, saturationModifier, canAlwaysEat, List.copyOf(effects));
        }
    }
}
