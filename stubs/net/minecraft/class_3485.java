// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Finds structure templates (data/<namespace>/structures/*.nbt, and those saved in the world by structure blocks).
 * The stand-in reads no structure files: it finds only the templates saved here (getOrCreate, then the template's
 * fillFromWorld, as a structure block's save does); without one the callers take their own way.
 */
public class class_3485 {
    private final Map<class_2960, class_3499> templates = new HashMap<>();

    /** get: the template of this id, if one was saved */
    public Optional<class_3499> method_15094(class_2960 id) {
        return Optional.ofNullable(templates.get(id));
    }

    /** getOrCreate: the template of this id, a new empty one kept under it when there is none */
    public class_3499 method_15091(class_2960 id) {
        return templates.computeIfAbsent(id, key -> new class_3499());
    }

    /** remove: forgets the template of this id */
    public void method_15087(class_2960 id) {
        templates.remove(id);
    }
}
