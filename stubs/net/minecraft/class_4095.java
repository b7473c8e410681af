// Stand-in for Minecraft's Brain (intermediary class_4095): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A living entity's memories, some of them with a time to live in ticks; no behaviours run here. */
public class class_4095<E extends class_1309> {
    private final Map<class_4140<?>, Object> memories = new HashMap<>();
    private final Map<class_4140<?>, Long> expiries = new HashMap<>();

    /** eraseMemory */
    public <U> void method_18875(class_4140<U> type) {
        memories.remove(type);
        expiries.remove(type);
    }

    /** setMemoryWithExpiry: the memory is forgotten after that many ticks. */
    public <U> void method_24525(class_4140<U> type, U value, long ticksToLive) {
        memories.put(type, value);
        expiries.put(type, ticksToLive);
    }

    /** Counts down the memories' times to live and forgets the expired ones (called from the entity's tick). */
    void tickMemories() {
        for (class_4140<?> type : java.util.List.copyOf(expiries.keySet())) {
            long left = expiries.get(type) - 1;
            if (left <= 0) {
                method_18875(type);
            } else {
                expiries.put(type, left);
            }
        }
    }
}
