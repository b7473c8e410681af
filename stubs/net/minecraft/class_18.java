// Stand-in for Minecraft's SavedData (intermediary class_18): only the members this mod calls; not the game.
package net.minecraft;

/** Data kept by a level's data storage under a name, saved as a compound tag. */
public abstract class class_18 {
    private boolean dirty;

    /** save: writes the data into the tag and returns it */
    public abstract class_2487 method_75(class_2487 tag);

    /** setDirty */
    public void method_80() {
        dirty = true;
    }

    /** isDirty */
    public boolean method_79() {
        return dirty;
    }
}
