// Stand-in for Minecraft's LootContextParams (intermediary class_181): only the members this mod calls; not the game.
package net.minecraft;

/** The parameters of loot rolls. */
public class class_181 {
    /** THIS_ENTITY */
    public static final class_169<class_1297> field_1226 = create("this_entity");
    /** LAST_DAMAGE_PLAYER */
    public static final class_169<class_1657> field_1233 = create("last_damage_player");
    /** KILLER_ENTITY */
    public static final class_169<class_1297> field_1230 = create("killer_entity");
    /** ORIGIN */
    public static final class_169<class_243> field_24424 = create("origin");
    /** BLOCK_STATE */
    public static final class_169<class_2680> field_1224 = create("block_state");
    /** BLOCK_ENTITY */
    public static final class_169<class_2586> field_1228 = create("block_entity");
    /** TOOL */
    public static final class_169<class_1799> field_1229 = create("tool");

    private static <T> class_169<T> create(String id) {
        return new class_169<>(new class_2960(id));
    }
}
