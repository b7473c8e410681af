// Stand-in for Minecraft's LootContextParamSets (intermediary class_173): only the members this mod calls; not the game.
package net.minecraft;

/** The kinds of loot roll (which parameters they take; not checked here). */
public class class_173 {
    /** CHEST */
    public static final class_173 field_1179 = new class_173("chest");
    /** ENTITY */
    public static final class_173 field_1173 = new class_173("entity");
    /** BLOCK */
    public static final class_173 field_1172 = new class_173("block");

    private final String name;

    private class_173(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
