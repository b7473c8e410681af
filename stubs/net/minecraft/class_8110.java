// Stand-in for Minecraft's DamageType (intermediary class_8110): here only the type named by damage type keys; not the game.
package net.minecraft;

/** Damage types are known here only by their keys (class_8111); this class just types those keys. */
public final class class_8110 {
    private class_8110() {
    }
}
