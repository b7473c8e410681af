// Stand-in for Minecraft's MobEffects (intermediary class_1294): only the members this mod calls; not the game.
package net.minecraft;

/**
 * The vanilla effects the mod names, registered under their usual ids (e.g. "minecraft:slowness"); speed, slowness,
 * haste, mining fatigue, strength, weakness and health boost change their attribute per level.
 */
public class class_1294 {
    /** SPEED */
    public static final class_1291 field_5904 = register("speed", class_4081.field_18271, 3402751)
            .method_5566(class_5134.field_23719, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, class_1322.class_1323.field_6331);
    /** SLOWNESS */
    public static final class_1291 field_5909 = register("slowness", class_4081.field_18272, 9154528)
            .method_5566(class_5134.field_23719, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, class_1322.class_1323.field_6331);
    /** HASTE */
    public static final class_1291 field_5917 = register("haste", class_4081.field_18271, 14270531)
            .method_5566(class_5134.field_23723, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, class_1322.class_1323.field_6331);
    /** MINING_FATIGUE */
    public static final class_1291 field_5901 = register("mining_fatigue", class_4081.field_18272, 4866583)
            .method_5566(class_5134.field_23723, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, class_1322.class_1323.field_6331);
    /** STRENGTH */
    public static final class_1291 field_5910 = register("strength", class_4081.field_18271, 16762624)
            .method_5566(class_5134.field_23721, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, class_1322.class_1323.field_6328);
    /** JUMP_BOOST */
    public static final class_1291 field_5913 = register("jump_boost", class_4081.field_18271, 16646020);
    /** NAUSEA */
    public static final class_1291 field_5916 = register("nausea", class_4081.field_18272, 5578058);
    /** REGENERATION: heals 1 every 50 >> amplifier ticks (see class_1291). */
    public static final class_1291 field_5924 = register("regeneration", class_4081.field_18271, 13458603);
    /** RESISTANCE: each level takes 20% off incoming damage (see class_1309 hurt). */
    public static final class_1291 field_5907 = register("resistance", class_4081.field_18271, 9520880);
    /** FIRE_RESISTANCE: fire damage does not hurt. */
    public static final class_1291 field_5918 = register("fire_resistance", class_4081.field_18271, 16750848);
    /** INVISIBILITY */
    public static final class_1291 field_5905 = register("invisibility", class_4081.field_18271, 16185078);
    /** BLINDNESS */
    public static final class_1291 field_5919 = register("blindness", class_4081.field_18272, 2039587);
    /** NIGHT_VISION */
    public static final class_1291 field_5925 = register("night_vision", class_4081.field_18271, 12779366);
    /** HUNGER */
    public static final class_1291 field_5903 = register("hunger", class_4081.field_18272, 5797459);
    /** WEAKNESS */
    public static final class_1291 field_5911 = register("weakness", class_4081.field_18272, 4738376)
            .method_5566(class_5134.field_23721, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, class_1322.class_1323.field_6328);
    /** POISON: deals 1 every 25 >> amplifier ticks, never below 1 health (see class_1291). */
    public static final class_1291 field_5899 = register("poison", class_4081.field_18272, 8889187);
    /** WITHER */
    public static final class_1291 field_5920 = register("wither", class_4081.field_18272, 7561558);
    /** HEALTH_BOOST */
    public static final class_1291 field_5914 = register("health_boost", class_4081.field_18271, 16284963)
            .method_5566(class_5134.field_23716, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, class_1322.class_1323.field_6328);
    /** ABSORPTION */
    public static final class_1291 field_5898 = register("absorption", class_4081.field_18271, 2445989);
    /** LEVITATION */
    public static final class_1291 field_5902 = register("levitation", class_4081.field_18272, 13565951);
    /** DARKNESS */
    public static final class_1291 field_38092 = register("darkness", class_4081.field_18272, 2696993);

    private static class_1291 register(String id, class_4081 category, int color) {
        return class_2378.method_10226(class_7923.field_41174, id, new class_1291(category, color));
    }
}
