// Stand-in for Minecraft's DamageTypes (intermediary class_8111): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Keys of the vanilla damage types (e.g. "minecraft:magic"), each with its death-message id. */
public class class_8111 {
    /**
     * Death-message ids are kept in this static map, keyed by damage type key; in the game, each
     * id is the msgId field of the DamageType registered for that key.
     */
    private static final Map<class_5321<class_8110>, String> MSG_IDS = new HashMap<>();

    /** PLAYER_ATTACK */
    public static final class_5321<class_8110> field_42320 = key("player_attack", "player");
    /** ARROW */
    public static final class_5321<class_8110> field_42321 = key("arrow", "arrow");
    /** TRIDENT */
    public static final class_5321<class_8110> field_42322 = key("trident", "trident");
    /** MOB_PROJECTILE */
    public static final class_5321<class_8110> field_42323 = key("mob_projectile", "mob");
    /** FIREBALL */
    public static final class_5321<class_8110> field_42325 = key("fireball", "fireball");
    /** WITHER_SKULL */
    public static final class_5321<class_8110> field_42327 = key("wither_skull", "witherSkull");
    /** THROWN */
    public static final class_5321<class_8110> field_42328 = key("thrown", "thrown");
    /** INDIRECT_MAGIC */
    public static final class_5321<class_8110> field_42329 = key("indirect_magic", "indirectMagic");
    /** THORNS */
    public static final class_5321<class_8110> field_42330 = key("thorns", "thorns");
    /** EXPLOSION */
    public static final class_5321<class_8110> field_42331 = key("explosion", "explosion");
    /** PLAYER_EXPLOSION */
    public static final class_5321<class_8110> field_42332 = key("player_explosion", "explosion.player");
    /** IN_FIRE */
    public static final class_5321<class_8110> field_42335 = key("in_fire", "inFire");
    /** LIGHTNING_BOLT */
    public static final class_5321<class_8110> field_42336 = key("lightning_bolt", "lightningBolt");
    /** ON_FIRE */
    public static final class_5321<class_8110> field_42337 = key("on_fire", "onFire");
    /** LAVA */
    public static final class_5321<class_8110> field_42338 = key("lava", "lava");
    /** IN_WALL */
    public static final class_5321<class_8110> field_42340 = key("in_wall", "inWall");
    /** DROWN */
    public static final class_5321<class_8110> field_42342 = key("drown", "drown");
    /** STARVE */
    public static final class_5321<class_8110> field_42343 = key("starve", "starve");
    /** CACTUS */
    public static final class_5321<class_8110> field_42344 = key("cactus", "cactus");
    /** FALL */
    public static final class_5321<class_8110> field_42345 = key("fall", "fall");
    /** FLY_INTO_WALL */
    public static final class_5321<class_8110> field_42346 = key("fly_into_wall", "flyIntoWall");
    /** FELL_OUT_OF_WORLD */
    public static final class_5321<class_8110> field_42347 = key("out_of_world", "outOfWorld");
    /** GENERIC */
    public static final class_5321<class_8110> field_42348 = key("generic", "generic");
    /** MAGIC */
    public static final class_5321<class_8110> field_42349 = key("magic", "magic");
    /** WITHER */
    public static final class_5321<class_8110> field_42350 = key("wither", "wither");
    /** DRAGON_BREATH */
    public static final class_5321<class_8110> field_42351 = key("dragon_breath", "dragonBreath");
    /** FALLING_BLOCK */
    public static final class_5321<class_8110> field_42356 = key("falling_block", "fallingBlock");
    /** MOB_ATTACK */
    public static final class_5321<class_8110> field_42360 = key("mob_attack", "mob");
    /** GENERIC_KILL (its intermediary name is not known here) */
    public static final class_5321<class_8110> GENERIC_KILL = key("generic_kill", "genericKill");

    private static class_5321<class_8110> key(String id, String msgId) {
        class_5321<class_8110> key = class_5321.method_29179(class_7924.field_42534, new class_2960(id));
        MSG_IDS.put(key, msgId);
        return key;
    }

    /** The death-message id of a damage type, e.g. "magic". */
    static String msgId(class_5321<class_8110> type) {
        return MSG_IDS.getOrDefault(type, "generic");
    }
}
