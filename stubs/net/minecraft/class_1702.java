// Stand-in for Minecraft's FoodData (intermediary class_1702): only the members this mod calls; not the game.
package net.minecraft;

/** A player's food level (0-20), saturation and exhaustion; plain numbers, no hunger ticking. */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    /** eat: adds food (capped at 20) and saturation (food x modifier x 2, capped at the food level). */
    public void method_7585(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    /** needsFood: below a full 20 */
    public boolean method_7587() {
        return foodLevel < 20;
    }

    /** getFoodLevel */
    public int method_7586() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** setSaturation */
    public void method_7581(float saturation) {
        this.saturationLevel = saturation;
    }

    /** addExhaustion (capped at 40) */
    public void method_7583(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }
}
