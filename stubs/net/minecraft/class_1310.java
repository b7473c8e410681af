// Stand-in for Minecraft's MobType (intermediary class_1310): only the members this mod calls; not the game.
package net.minecraft;

/** The creature group of a living entity (see class_1309.method_6046). */
public class class_1310 {
    /** DEFAULT */
    public static final class_1310 field_6290 = new class_1310();
    /** UNDEAD */
    public static final class_1310 field_6289 = new class_1310();
}
