// Stand-in for Minecraft's RangedAttribute (intermediary class_1329): only the members this mod calls; not the game.
package net.minecraft;

public class class_1329 extends class_1320 {
    /** minValue */
    private final double field_6352;
    /** maxValue (MixinRangedAttribute raises it after construction) */
    private final double field_6351;

    public class_1329(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        this.field_6352 = minValue;
        this.field_6351 = maxValue;
        if (minValue > maxValue) {
            throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        }
        if (defaultValue < minValue || defaultValue > maxValue) {
            throw new IllegalArgumentException("Default value must lie between the minimum and maximum value!");
        }
    }

    /** sanitizeValue: NaN becomes the minimum; anything else is clamped to [min, max]. */
    @Override
    public double method_6165(double value) {
        return Double.isNaN(value) ? field_6352 : Math.max(field_6352, Math.min(field_6351, value));
    }
}
