// Stand-in for Minecraft's DimensionType (intermediary class_2874): only the members this mod calls; not the game.
package net.minecraft;

import com.google.gson.JsonObject;

/** The kind of a level; the stand-in keeps its build range (min_y and height of the dimension_type file). */
public class class_2874 {
    /** The overworld's type (minecraft:overworld). */
    public static final class_2874 OVERWORLD = new class_2874(-64, 384);

    final int minY;
    final int height;

    public class_2874(int minY, int height) {
        this.minY = minY;
        this.height = height;
    }

    /** The type of a {@code dimension_type} file. */
    public static class_2874 fromJson(JsonObject json) {
        return new class_2874(json.get("min_y").getAsInt(), json.get("height").getAsInt());
    }
}
