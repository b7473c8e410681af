// Stand-in for Minecraft's Enchantments (intermediary class_1893): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla enchantments used here, registered under their usual ids. */
public class class_1893 {
    /** FORTUNE */
    public static final class_1887 field_9130 = register("fortune", 3);
    /** LOOTING (read by {@link class_1890#method_8226}) */
    public static final class_1887 field_9110 = register("looting", 3);

    private static class_1887 register(String id, int maxLevel) {
        return class_2378.method_10226(class_7923.field_41176, id, new class_1887(maxLevel));
    }
}
