// Stand-in for Minecraft's GoalSelector (intermediary class_1355): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A mob's goals by priority; each tick running goals go on or stop, and idle goals may start. */
public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();

    /** addGoal: lower priority numbers come first. */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** tick: stops running goals that may not continue, starts idle ones that can run, ticks the running ones. */
    public void method_6275() {
        for (Entry entry : List.copyOf(goals)) {
            if (entry.running && !entry.goal.method_6266()) {
                entry.running = false;
                entry.goal.method_6270();
            } else if (!entry.running && entry.goal.method_6264()) {
                entry.running = true;
                entry.goal.method_6269();
            }
            if (entry.running) {
                entry.goal.method_6268();
            }
        }
    }

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
