// Stand-in for Minecraft's IntArrayTag (intermediary class_2495): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Arrays;

/** An int array tag (type 11); UUIDs are kept as four ints, as in Minecraft. */
public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    /** getAsIntArray */
    public int[] method_10588() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 11;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2495(value.clone());
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            text.append(i > 0 ? "," : "").append(value[i]);
        }
        return text.append(']').toString();
    }
}
