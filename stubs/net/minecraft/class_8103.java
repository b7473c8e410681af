// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Damage type tags, each with the vanilla damage types (of those known here) it holds. */
public class class_8103 {
    private static final Map<class_6862<class_8110>, Set<class_5321<class_8110>>> MEMBERS = new HashMap<>();

    /** BYPASSES_ARMOR */
    public static final class_6862<class_8110> field_42241 = tag("bypasses_armor", class_8111.field_42337, class_8111.field_42340,
            class_8111.field_42342, class_8111.field_42346, class_8111.field_42348, class_8111.field_42350, class_8111.field_42351,
            class_8111.field_42343, class_8111.field_42345, class_8111.field_42349, class_8111.field_42329, class_8111.field_42347,
            class_8111.GENERIC_KILL);
    /** BYPASSES_INVULNERABILITY */
    public static final class_6862<class_8110> field_42242 = tag("bypasses_invulnerability", class_8111.field_42347, class_8111.GENERIC_KILL);
    /** BYPASSES_COOLDOWN (empty in the game's data) */
    public static final class_6862<class_8110> field_42969 = tag("bypasses_cooldown");
    /** BYPASSES_RESISTANCE */
    public static final class_6862<class_8110> field_42244 = tag("bypasses_resistance", class_8111.field_42347, class_8111.GENERIC_KILL);
    /** IS_FIRE */
    public static final class_6862<class_8110> field_42246 = tag("is_fire", class_8111.field_42335, class_8111.field_42337, class_8111.field_42338,
            class_8111.field_42325);
    /** IS_PROJECTILE */
    public static final class_6862<class_8110> field_42247 = tag("is_projectile", class_8111.field_42321, class_8111.field_42322,
            class_8111.field_42323, class_8111.field_42325, class_8111.field_42327, class_8111.field_42328);
    /** WITCH_RESISTANT_TO */
    public static final class_6862<class_8110> field_42248 = tag("witch_resistant_to", class_8111.field_42349, class_8111.field_42329,
            class_8111.field_42330);
    /** IS_EXPLOSION */
    public static final class_6862<class_8110> field_42249 = tag("is_explosion", class_8111.field_42331, class_8111.field_42332);

    @SafeVarargs
    private static class_6862<class_8110> tag(String id, class_5321<class_8110>... members) {
        class_6862<class_8110> tag = class_6862.method_40092(class_7924.field_42534, new class_2960(id));
        MEMBERS.put(tag, Set.of(members));
        return tag;
    }

    /** Whether the damage type is in the tag. */
    static boolean contains(class_6862<class_8110> tag, class_5321<class_8110> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }
}
