// Stand-in for Minecraft's ItemTags (intermediary class_3489): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla item tags the mod tests, with their vanilla members. */
public class class_3489 {
    /** SWORDS */
    public static final class_6862<class_1792> field_42611 = tag("swords", "wooden_sword", "stone_sword", "iron_sword",
            "golden_sword", "diamond_sword", "netherite_sword");
    /** AXES */
    public static final class_6862<class_1792> field_42612 = tag("axes", "wooden_axe", "stone_axe", "iron_axe", "golden_axe",
            "diamond_axe", "netherite_axe");
    /** HOES */
    public static final class_6862<class_1792> field_42613 = tag("hoes", "wooden_hoe", "stone_hoe", "iron_hoe", "golden_hoe",
            "diamond_hoe", "netherite_hoe");
    /** PICKAXES */
    public static final class_6862<class_1792> field_42614 = tag("pickaxes", "wooden_pickaxe", "stone_pickaxe", "iron_pickaxe",
            "golden_pickaxe", "diamond_pickaxe", "netherite_pickaxe");
    /** SHOVELS */
    public static final class_6862<class_1792> field_42615 = tag("shovels", "wooden_shovel", "stone_shovel", "iron_shovel",
            "golden_shovel", "diamond_shovel", "netherite_shovel");

    private static class_6862<class_1792> tag(String id, String... members) {
        return class_6862.method_40092(class_7924.field_41197, new class_2960(id)).add(members);
    }
}
