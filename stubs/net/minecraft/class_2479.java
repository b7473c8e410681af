// Stand-in for Minecraft's ByteArrayTag (intermediary class_2479): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Arrays;

/** A byte array tag (type 7). */
public class class_2479 implements class_2520 {
    private final byte[] value;

    public class_2479(byte[] value) {
        this.value = value;
    }

    /** getAsByteArray */
    public byte[] method_10521() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 7;
    }

    @Override
    public class_2520 method_10707() {
        return new class_2479(value.clone());
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2479 other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) {
            text.append(i > 0 ? "," : "").append(value[i]).append('B');
        }
        return text.append(']').toString();
    }
}
