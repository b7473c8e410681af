// Stand-in for Minecraft's MemoryModuleType (intermediary class_4140): only the members this mod calls; not the game.
package net.minecraft;

import java.util.UUID;

/** The kinds of memory a brain (class_4095) can hold; the ones the mod clears or sets. */
public class class_4140<U> {
    /** ATTACK_TARGET */
    public static final class_4140<class_1309> field_22355 = new class_4140<>();
    /** HURT_BY */
    public static final class_4140<class_1282> field_18451 = new class_4140<>();
    /** HURT_BY_ENTITY */
    public static final class_4140<class_1309> field_18452 = new class_4140<>();
    /** ANGRY_AT */
    public static final class_4140<UUID> field_22333 = new class_4140<>();
    /** NEAREST_ATTACKABLE */
    public static final class_4140<class_1309> field_30243 = new class_4140<>();
    /** ROAR_TARGET (warden) */
    public static final class_4140<class_1309> field_38112 = new class_4140<>();
    /** DIG_COOLDOWN (warden) */
    public static final class_4140<class_3902> field_38103 = new class_4140<>();

    private class_4140() {
    }
}
