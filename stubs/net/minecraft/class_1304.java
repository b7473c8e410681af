// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1304 {
    /** MAINHAND */
    field_6173(class_1305.field_6177, 0, "mainhand"),
    /** OFFHAND */
    field_6171(class_1305.field_6177, 1, "offhand"),
    /** FEET */
    field_6166(class_1305.field_6178, 0, "feet"),
    /** LEGS */
    field_6172(class_1305.field_6178, 1, "legs"),
    /** CHEST */
    field_6174(class_1305.field_6178, 2, "chest"),
    /** HEAD */
    field_6169(class_1305.field_6178, 3, "head");

    private final class_1305 type;
    private final int index;
    private final String name;

    class_1304(class_1305 type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    /** getType: hand or armor */
    public class_1305 method_5925() {
        return type;
    }

    /** getIndex: 0-1 for hands, 0-3 (feet to head) for armor */
    public int method_5927() {
        return index;
    }

    /** getName, e.g. "mainhand" or "head" */
    public String method_5923() {
        return name;
    }

    /** Type */
    public static enum class_1305 {
        /** HAND */
        field_6177,
        /** ARMOR */
        field_6178
    }
}
