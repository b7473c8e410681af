// Stand-in for Minecraft's HitResult (intermediary class_239): only the members this mod calls; not the game.
package net.minecraft;

/** What a ray or a projectile hit: nothing, a block or an entity, and where. */
public abstract class class_239 {
    protected final class_243 field_1329;

    protected class_239(class_243 location) {
        this.field_1329 = location;
    }

    /** getType */
    public abstract class_240 method_17783();

    /** Type */
    public static enum class_240 {
        /** MISS */
        field_1333,
        /** BLOCK */
        field_1332,
        /** ENTITY */
        field_1331
    }
}
