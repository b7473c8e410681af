// Stand-in for Minecraft's SpawnerBlockEntity (intermediary class_2636): only the members this mod calls; not the game.
package net.minecraft;

/** A mob spawner's block entity; it keeps the type to spawn (spawning itself is not run here). */
public class class_2636 extends class_2586 {
    private final class_1917 spawner = new class_1917();

    public class_2636(class_2338 pos, class_2680 state) {
        super(class_2591.field_11889, pos, state);
    }

    /** getSpawner */
    public class_1917 method_11390() {
        return spawner;
    }
}
