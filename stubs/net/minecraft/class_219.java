// Stand-in for Minecraft's LootItemRandomChanceCondition (intermediary class_219): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.Predicate;

/** A loot condition that holds with a fixed chance. */
public class class_219 implements Predicate<class_5819> {
    private final float probability;

    private class_219(float probability) {
        this.probability = probability;
    }

    /** randomChance */
    public static class_219 method_932(float probability) {
        return new class_219(probability);
    }

    /** Whether the condition holds for this roll. */
    @Override
    public boolean test(class_5819 random) {
        return random.method_43057() < probability;
    }
}
