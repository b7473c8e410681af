// Stand-in for Minecraft's Attribute (intermediary class_1320): only the members this mod calls; not the game.
package net.minecraft;

public class class_1320 {
    private final double defaultValue;
    private final String descriptionId;

    protected class_1320(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    /** getDefaultValue */
    public double method_6169() {
        return defaultValue;
    }

    /** sanitizeValue: a plain attribute accepts any value. */
    public double method_6165(double value) {
        return value;
    }

    /** getDescriptionId, e.g. "attribute.name.generic.max_health". */
    public String method_26830() {
        return descriptionId;
    }
}
