// Stand-in for Minecraft's AdvancementProgress (intermediary class_167): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A player's progress on one advancement: the criteria granted so far. */
public class class_167 {
    private final class_161 advancement;
    private final Set<String> granted = new LinkedHashSet<>();

    public class_167(class_161 advancement) {
        this.advancement = advancement;
    }

    /** isDone: every criterion granted (and there is at least one) */
    public boolean method_740() {
        return !advancement.method_682().isEmpty() && granted.containsAll(advancement.method_682());
    }

    /** getRemainingCriteria */
    public Iterable<String> method_731() {
        List<String> remaining = new ArrayList<>(advancement.method_682());
        remaining.removeAll(granted);
        return remaining;
    }

    /** grantProgress: true if the criterion exists and was not granted before */
    public boolean method_743(String criterion) {
        return advancement.method_682().contains(criterion) && granted.add(criterion);
    }
}
