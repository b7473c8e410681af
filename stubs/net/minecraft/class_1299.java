// Stand-in for Minecraft's EntityType (intermediary class_1299): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.BiFunction;

/**
 * A kind of entity: its id (registered as e.g. "minecraft:zombie"), its size and how to make one.
 * The vanilla types the mod and the stand-ins use are here.
 */
public class class_1299<T extends class_1297> {
    /** PLAYER (players are made by their own constructors, not by create) */
    public static final class_1299<class_1657> field_6097 = register("player", (type, level) -> null, 0.6F, 1.8F);
    /** ITEM */
    public static final class_1299<class_1542> field_6052 = register("item", class_1542::new, 0.25F, 0.25F);
    /** AREA_EFFECT_CLOUD */
    public static final class_1299<class_1295> field_6083 = register("area_effect_cloud", class_1295::new, 6.0F, 0.5F);
    /** LIGHTNING_BOLT */
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1538::new, 0.0F, 0.0F);
    /** EVOKER_FANGS */
    public static final class_1299<class_1669> field_6060 = register("evoker_fangs", class_1669::new, 0.5F, 0.8F);
    /** ARROW */
    public static final class_1299<class_1665> field_6122 = register("arrow", class_1665::new, 0.5F, 0.5F);
    /** TRIDENT */
    public static final class_1299<class_1685> field_6127 = register("trident", class_1685::new, 0.5F, 0.5F);
    /** SNOWBALL */
    public static final class_1299<class_1680> field_6068 = register("snowball", class_1680::new, 0.25F, 0.25F);
    /** POTION */
    public static final class_1299<class_1686> field_6045 = register("potion", class_1686::new, 0.25F, 0.25F);
    /** ENDER_PEARL */
    public static final class_1299<class_1684> field_6082 = register("ender_pearl", class_1684::new, 0.25F, 0.25F);
    /** FIREBALL */
    public static final class_1299<class_1674> field_6066 = register("fireball", class_1674::new, 1.0F, 1.0F);
    /** WITHER_SKULL */
    public static final class_1299<class_1687> field_6130 = register("wither_skull", class_1687::new, 0.3125F, 0.3125F);
    /** ZOMBIE */
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new, 0.6F, 1.95F);
    /** SKELETON */
    public static final class_1299<class_1613> field_6137 = register("skeleton", class_1613::new, 0.6F, 1.99F);
    /** WITHER_SKELETON */
    public static final class_1299<class_1639> field_6076 = register("wither_skeleton", class_1639::new, 0.7F, 2.4F);
    /** SILVERFISH */
    public static final class_1299<class_1614> field_6125 = register("silverfish", class_1614::new, 0.4F, 0.3F);
    /** CREEPER */
    public static final class_1299<class_1548> field_6046 = register("creeper", class_1548::new, 0.6F, 1.7F);
    /** SPIDER */
    public static final class_1299<class_1628> field_6079 = register("spider", class_1628::new, 1.4F, 0.9F);
    /** ENDERMAN */
    public static final class_1299<class_1560> field_6091 = register("enderman", class_1560::new, 0.6F, 2.9F);
    /** BAT */
    public static final class_1299<class_1420> field_6108 = register("bat", class_1420::new, 0.5F, 0.9F);
    /** SLIME */
    public static final class_1299<class_1621> field_6069 = register("slime", class_1621::new, 0.52F, 0.52F);
    /** WITCH */
    public static final class_1299<class_1640> field_6145 = register("witch", class_1640::new, 0.6F, 1.95F);
    /** PILLAGER */
    public static final class_1299<class_1604> field_6105 = register("pillager", class_1604::new, 0.6F, 1.95F);
    /** VINDICATOR */
    public static final class_1299<class_1632> field_6117 = register("vindicator", class_1632::new, 0.6F, 1.95F);
    /** EVOKER */
    public static final class_1299<class_1564> field_6090 = register("evoker", class_1564::new, 0.6F, 1.95F);
    /** VEX */
    public static final class_1299<class_1634> field_6059 = register("vex", class_1634::new, 0.4F, 0.8F);
    /** RAVAGER */
    public static final class_1299<class_1584> field_6134 = register("ravager", class_1584::new, 1.95F, 2.2F);
    /** WARDEN */
    public static final class_1299<class_7260> field_38095 = register("warden", class_7260::new, 0.9F, 2.9F);
    /** WITHER */
    public static final class_1299<class_1528> field_6119 = register("wither", class_1528::new, 0.9F, 3.5F);

    private final String id;
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float width;
    private final float height;

    private class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory,
            float width, float height) {
        return class_2378.method_10226(class_7923.field_41177, id, new class_1299<>(id, factory, width, height));
    }

    /** create: a new entity of this type in the level (not yet added to it). */
    public T method_5883(class_1937 level) {
        return factory.apply(this, level);
    }

    /** getDescriptionId, e.g. "entity.minecraft.zombie" */
    public String method_5882() {
        return "entity.minecraft." + id;
    }

    /** getDescription: the type's translatable name */
    public class_2561 method_5897() {
        return class_2561.method_43471(method_5882());
    }

    /** getDefaultLootTable, e.g. "minecraft:entities/zombie" */
    public class_2960 method_16351() {
        return new class_2960("minecraft", "entities/" + id);
    }

    float width() {
        return width;
    }

    float height() {
        return height;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
