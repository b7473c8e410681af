// Stand-in for Minecraft's Mob (intermediary class_1308): only the members this mod calls; not the game.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * A living entity with goals (registered by registerGoals in the constructor, ticked in aiStep), a target,
 * a navigation that finds no paths, and equipment that drops at death by its drop chance.
 */
public class class_1308 extends class_1309 {
    /** goalSelector */
    protected class_1355 field_6201 = new class_1355();
    /** targetSelector */
    protected class_1355 field_6185 = new class_1355();
    private final class_1408 navigation = new class_1408();
    private final Map<class_1304, Float> dropChances = new EnumMap<>(class_1304.class);
    private class_1309 target;
    private boolean persistenceRequired;
    private boolean aggressive;

    public class_1308(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
        if (level != null && !level.field_9236) {
            method_5959();
        }
    }

    /** registerGoals: kinds of mob add their goals here (called by the constructor on the server side). */
    protected void method_5959() {
    }

    /** defineSynchedData (MixinMob defines the level and rarity values here) */
    @Override
    protected void method_5693() {
        super.method_5693();
    }

    /** getTarget, or null */
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget (null clears it) */
    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return navigation;
    }

    /** setAggressive */
    public void method_19540(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** setPersistenceRequired: the mob is never despawned (nothing despawns here anyway) */
    public void method_5971() {
        this.persistenceRequired = true;
    }

    /** setDropChance: the chance (0 to 1, above 1 always) that the slot's item drops at death; 0.085 by default */
    public void method_5946(class_1304 slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** finalizeSpawn: the last step of spawning; nothing is rolled here, the group data comes back unchanged. */
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 reason, class_1315 spawnData, class_2487 tag) {
        return spawnData;
    }

    @Override
    protected void dropEquipment() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (!stack.method_7960() && chance > 0.0F && method_6051().method_43057() < chance) {
                method_5775(stack);
                method_5673(slot, class_1799.field_8037);
            }
        }
    }

    /** aiStep: then the target goals and the goals tick (server side). */
    @Override
    public void method_6007() {
        super.method_6007();
        if (!method_37908().field_9236) {
            field_6185.method_6275();
            field_6201.method_6275();
        }
    }
}
