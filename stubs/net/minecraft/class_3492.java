// Stand-in for Minecraft's StructurePlaceSettings (intermediary class_3492): only the members this mod calls; not the game.
package net.minecraft;

/** How a structure template is placed. */
public class class_3492 {
    private boolean ignoreEntities;

    /** setIgnoreEntities */
    public class_3492 method_15133(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    @Override
    public String toString() {
        return "StructurePlaceSettings{ignoreEntities=" + ignoreEntities + "}";
    }
}
