// Stand-in for Minecraft's EntityDataSerializers (intermediary class_2943): only the members this mod calls; not the game.
package net.minecraft;

public class class_2943 {
    /** INT */
    public static final class_2941<Integer> field_13327 = new class_2941<>() {
    };
    /** STRING */
    public static final class_2941<String> field_13326 = new class_2941<>() {
    };
}
