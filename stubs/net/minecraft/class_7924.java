// Stand-in for Minecraft's Registries (intermediary class_7924): only the members this mod calls; not the game.
package net.minecraft;

/** The keys of the registries: each names a registry held by {@link class_7923} (or, for levels, the server). */
public class class_7924 {
    /** ITEM */
    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    /** BLOCK */
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    /** BLOCK_ENTITY_TYPE */
    public static final class_5321<class_2378<class_2591<?>>> field_41255 = key("block_entity_type");
    /** ENTITY_TYPE */
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = key("entity_type");
    /** ATTRIBUTE */
    public static final class_5321<class_2378<class_1320>> field_41251 = key("attribute");
    /** MOB_EFFECT */
    public static final class_5321<class_2378<class_1291>> field_41208 = key("mob_effect");
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");
    /** MENU */
    public static final class_5321<class_2378<class_3917<?>>> field_41207 = key("menu");
    /** CREATIVE_MODE_TAB */
    public static final class_5321<class_2378<class_1761>> field_44688 = key("creative_mode_tab");
    /** DAMAGE_TYPE */
    public static final class_5321<class_2378<class_8110>> field_42534 = key("damage_type");
    /** DIMENSION: the levels of a server */
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
    /** DIMENSION_TYPE */
    public static final class_5321<class_2378<class_2874>> field_41241 = key("dimension_type");
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");

    private static <T> class_5321<class_2378<T>> key(String name) {
        return class_5321.method_29180(new class_2960("minecraft", name));
    }
}
