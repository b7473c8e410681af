// Stand-in for Minecraft's Advancement (intermediary class_161): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** An advancement: its id and the names of its criteria, all of which must be granted for it to be done. */
public class class_161 {
    private final class_2960 id;
    private final List<String> criteria;

    public class_161(class_2960 id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    /** The criterion names (Minecraft's getCriteria maps them to their triggers, which the stand-in does not keep). */
    public List<String> method_682() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }
}
