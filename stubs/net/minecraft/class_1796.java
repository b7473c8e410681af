// Stand-in for Minecraft's ItemCooldowns (intermediary class_1796): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A player's item cooldowns, counted in the player's own ticks. */
public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tickCount;

    /** isOnCooldown */
    public boolean method_7904(class_1792 item) {
        Integer end = endTicks.get(item);
        return end != null && end > tickCount;
    }

    /** addCooldown: the item is cooling down for that many ticks from now. */
    public void method_7906(class_1792 item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    /** removeCooldown */
    public void method_7900(class_1792 item) {
        endTicks.remove(item);
    }

    /** tick: one tick passes; finished cooldowns are dropped. */
    public void method_7903() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
