// Stand-in for Minecraft's DamageSources (intermediary class_8109): only the members this mod calls; not the game.
package net.minecraft;

/** Makes damage sources of the vanilla types (reached from Entity.damageSources() and Level.damageSources()). */
public class class_8109 {

    private static class_1282 source(class_5321<class_8110> type, class_1297 direct, class_1297 causing) {
        return new class_1282(type, direct, causing);
    }

    /** inFire */
    public class_1282 method_48794() {
        return source(class_8111.field_42335, null, null);
    }

    /** lightningBolt */
    public class_1282 method_48809() {
        return source(class_8111.field_42336, null, null);
    }

    /** onFire */
    public class_1282 method_48813() {
        return source(class_8111.field_42337, null, null);
    }

    /** fellOutOfWorld */
    public class_1282 method_48829() {
        return source(class_8111.field_42347, null, null);
    }

    /** generic */
    public class_1282 method_48830() {
        return source(class_8111.field_42348, null, null);
    }

    /** magic */
    public class_1282 method_48831() {
        return source(class_8111.field_42349, null, null);
    }

    /** dragonBreath */
    public class_1282 method_48833() {
        return source(class_8111.field_42351, null, null);
    }

    /** genericKill */
    public class_1282 method_51847() {
        return source(class_8111.GENERIC_KILL, null, null);
    }

    /** playerAttack */
    public class_1282 method_48802(class_1657 player) {
        return source(class_8111.field_42320, player, player);
    }

    /** mobAttack */
    public class_1282 method_48812(class_1309 mob) {
        return source(class_8111.field_42360, mob, mob);
    }

    /** thrown: a thrown projectile and its thrower */
    public class_1282 method_48811(class_1297 projectile, class_1297 thrower) {
        return source(class_8111.field_42328, projectile, thrower);
    }

    /** mobProjectile: a projectile and the mob that shot it */
    public class_1282 method_48815(class_1297 projectile, class_1309 shooter) {
        return source(class_8111.field_42323, projectile, shooter);
    }

    /** thorns */
    public class_1282 method_48818(class_1297 source) {
        return source(class_8111.field_42330, source, source);
    }

    /** explosion: the exploding thing and who caused it (a player's makes a player explosion) */
    public class_1282 method_48819(class_1297 direct, class_1297 causing) {
        return source(causing instanceof class_1657 ? class_8111.field_42332 : class_8111.field_42331, direct, causing);
    }
}
