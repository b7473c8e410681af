// Stand-in for Minecraft's StructureTemplateManager (intermediary class_3485): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Optional;

/**
 * Finds structure templates (data/<namespace>/structures/*.nbt). The stand-in reads no structure files, so it finds
 * none and the callers take their own way without one.
 */
public class class_3485 {

    /** get: the template of this id, absent here */
    public Optional<class_3499> method_15094(class_2960 id) {
        return Optional.empty();
    }
}
