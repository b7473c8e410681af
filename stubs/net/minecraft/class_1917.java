// Stand-in for Minecraft's BaseSpawner (intermediary class_1917): only the members this mod calls; not the game.
package net.minecraft;

/** What a mob spawner spawns. */
public class class_1917 {
    private class_1299<?> entityType;

    /** setEntityId */
    public void method_8274(class_1299<?> type, class_1937 level, class_5819 random, class_2338 pos) {
        this.entityType = type;
    }

    @Override
    public String toString() {
        return "BaseSpawner{" + entityType + "}";
    }
}
