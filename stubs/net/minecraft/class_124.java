// Stand-in for Minecraft's ChatFormatting (intermediary class_124): only the members this mod calls; not the game.
package net.minecraft;

/** The colours and styles this mod uses; each knows its name in component JSON and whether it is a colour. */
public enum class_124 {
    /** DARK_BLUE */
    field_1058("dark_blue", true),
    /** DARK_GREEN */
    field_1077("dark_green", true),
    /** DARK_AQUA */
    field_1062("dark_aqua", true),
    /** DARK_RED */
    field_1079("dark_red", true),
    /** DARK_PURPLE */
    field_1064("dark_purple", true),
    /** GOLD */
    field_1065("gold", true),
    /** GRAY */
    field_1080("gray", true),
    /** DARK_GRAY */
    field_1063("dark_gray", true),
    /** BLUE */
    field_1078("blue", true),
    /** GREEN */
    field_1060("green", true),
    /** AQUA */
    field_1075("aqua", true),
    /** RED */
    field_1061("red", true),
    /** LIGHT_PURPLE */
    field_1076("light_purple", true),
    /** YELLOW */
    field_1054("yellow", true),
    /** WHITE */
    field_1068("white", true),
    /** BOLD */
    field_1067("bold", false),
    /** ITALIC */
    field_1056("italic", false);

    private final String jsonName;
    private final boolean color;

    class_124(String jsonName, boolean color) {
        this.jsonName = jsonName;
        this.color = color;
    }

    String jsonName() {
        return jsonName;
    }

    boolean isColor() {
        return color;
    }

    static class_124 byJsonName(String name) {
        for (class_124 formatting : values()) {
            if (formatting.jsonName.equals(name)) {
                return formatting;
            }
        }
        return null;
    }
}
