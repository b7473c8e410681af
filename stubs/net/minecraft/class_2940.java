// Stand-in for Minecraft's EntityDataAccessor (intermediary class_2940): only the members this mod calls; not the game.
package net.minecraft;

/** The key of one synched entity value: an id and the value's type. */
public class class_2940<T> {
    private final int id;
    private final class_2941<T> serializer;

    public class_2940(int id, class_2941<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** getId */
    public int method_12713() {
        return id;
    }
}
