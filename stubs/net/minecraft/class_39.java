// Stand-in for Minecraft's BuiltInLootTables (intermediary class_39): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** The ids of the vanilla loot tables the mod rolls. */
public class class_39 {
    /** SIMPLE_DUNGEON */
    public static final class_2960 field_356 = new class_2960("chests/simple_dungeon");
    /** STRONGHOLD_CORRIDOR */
    public static final class_2960 field_842 = new class_2960("chests/stronghold_corridor");
    /** ABANDONED_MINESHAFT */
    public static final class_2960 field_472 = new class_2960("chests/abandoned_mineshaft");
    /** BASTION_TREASURE */
    public static final class_2960 field_24046 = new class_2960("chests/bastion_treasure");
    /** END_CITY_TREASURE */
    public static final class_2960 field_274 = new class_2960("chests/end_city_treasure");

    /** The chest tables above, which the server's loot data holds from the start. */
    static List<class_2960> chestTables() {
        return List.of(field_356, field_842, field_472, field_24046, field_274);
    }
}
