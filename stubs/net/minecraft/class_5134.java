// Stand-in for Minecraft's Attributes (intermediary class_5134): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla attributes the mod names, registered under their usual ids (e.g. "minecraft:generic.max_health"). */
public class class_5134 {
    /** MAX_HEALTH */
    public static final class_1320 field_23716 = register("generic.max_health", new class_1329("attribute.name.generic.max_health", 20.0, 1.0, 1024.0));
    /** KNOCKBACK_RESISTANCE */
    public static final class_1320 field_23718 = register("generic.knockback_resistance", new class_1329("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0));
    /** MOVEMENT_SPEED */
    public static final class_1320 field_23719 = register("generic.movement_speed", new class_1329("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0));
    /** FLYING_SPEED */
    public static final class_1320 field_23720 = register("generic.flying_speed", new class_1329("attribute.name.generic.flying_speed", 0.4, 0.0, 1024.0));
    /** ATTACK_DAMAGE */
    public static final class_1320 field_23721 = register("generic.attack_damage", new class_1329("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    /** ATTACK_KNOCKBACK */
    public static final class_1320 field_23722 = register("generic.attack_knockback", new class_1329("attribute.name.generic.attack_knockback", 0.0, 0.0, 5.0));
    /** ATTACK_SPEED */
    public static final class_1320 field_23723 = register("generic.attack_speed", new class_1329("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0));
    /** ARMOR */
    public static final class_1320 field_23724 = register("generic.armor", new class_1329("attribute.name.generic.armor", 0.0, 0.0, 30.0));
    /** ARMOR_TOUGHNESS */
    public static final class_1320 field_23725 = register("generic.armor_toughness", new class_1329("attribute.name.generic.armor_toughness", 0.0, 0.0, 20.0));
    /** LUCK */
    public static final class_1320 field_23726 = register("generic.luck", new class_1329("attribute.name.generic.luck", 0.0, -1024.0, 1024.0));
    /** JUMP_STRENGTH (horses) */
    public static final class_1320 field_23728 = register("horse.jump_strength", new class_1329("attribute.name.horse.jump_strength", 0.7, 0.0, 2.0));

    /**
     * Each attribute is registered exactly as built, so none is marked syncable, unlike the game,
     * which marks attributes such as max health and movement speed to be sent to clients.
     */
    private static class_1320 register(String id, class_1320 attribute) {
        return class_2378.method_10226(class_7923.field_41190, id, attribute);
    }
}
