// Stand-in for Minecraft's BuiltInRegistries (intermediary class_7923): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's registries. Loading this class also loads the classes of vanilla constants (Items, Blocks, MobEffects,
 * Attributes, EntityTypes, Enchantments, ...), which register themselves here under their usual {@code minecraft:} ids.
 */
public class class_7923 {
    private static final Map<class_5321<?>, class_2378<?>> BY_KEY = new LinkedHashMap<>();

    /** ITEM (unknown ids give minecraft:air) */
    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197, "air");
    /** BLOCK (unknown ids give minecraft:air) */
    public static final class_2378<class_2248> field_41175 = create(class_7924.field_41254, "air");
    /** ENTITY_TYPE (unknown ids give minecraft:pig) */
    public static final class_2378<class_1299<?>> field_41177 = create(class_7924.field_41266, "pig");
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190 = create(class_7924.field_41251, null);
    /** MOB_EFFECT */
    public static final class_2378<class_1291> field_41174 = create(class_7924.field_41208, null);
    /** ENCHANTMENT */
    public static final class_2378<class_1887> field_41176 = create(class_7924.field_41265, null);
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = create(class_7924.field_41255, null);
    /** MENU */
    public static final class_2378<class_3917<?>> field_41187 = create(class_7924.field_41207, null);
    /** CREATIVE_MODE_TAB */
    public static final class_2378<class_1761> field_44687 = create(class_7924.field_44688, null);

    /** Classes whose constants register vanilla entries; loaded once, after the registries exist. */
    private static final String[] VANILLA = {
        "class_2246", "class_1802", "class_1893", "class_1294", "class_5134", "class_1299"
    };

    static {
        for (String name : VANILLA) {
            try {
                Class.forName("net.minecraft." + name, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static <T> class_2378<T> create(class_5321<class_2378<T>> key, String defaultPath) {
        class_2378<T> registry = new class_2378<>(key, defaultPath == null ? null : new class_2960("minecraft", defaultPath));
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry named by a key of {@link class_7924} (host lookup, as the game's registry access gives it). */
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> registry(class_5321<? extends class_2378<T>> key) {
        class_2378<?> registry = BY_KEY.get(key);
        if (registry == null) {
            throw new IllegalArgumentException("No registry " + key);
        }
        return (class_2378<T>) registry;
    }
}
