// Stand-in for Minecraft's NumericTag (intermediary class_2514): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Objects;

/**
 * A number tag. The stand-in keeps every numeric type (byte 1, short 2, int 3, long 4, float 5, double 6) in this one
 * class, with its type id; {@link class_2497} is the int kind.
 */
public class class_2514 implements class_2520 {
    private final byte id;
    private final Number value;

    class_2514(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    static class_2514 ofLong(long value) {
        return new class_2514((byte) 4, value);
    }

    static class_2514 ofFloat(float value) {
        return new class_2514((byte) 5, value);
    }

    static class_2514 ofDouble(double value) {
        return new class_2514((byte) 6, value);
    }

    static class_2514 ofByte(byte value) {
        return new class_2514((byte) 1, value);
    }

    /** getAsLong */
    public long method_10699() {
        return value.longValue();
    }

    /** getAsInt */
    public int method_10701() {
        return value.intValue();
    }

    /** getAsByte */
    public byte method_10698() {
        return value.byteValue();
    }

    /** getAsDouble */
    public double method_10697() {
        return value.doubleValue();
    }

    /** getAsFloat */
    public float method_10700() {
        return value.floatValue();
    }

    @Override
    public byte method_10711() {
        return id;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String method_10714() {
        return value.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2514 other && id == other.id && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value);
    }

    @Override
    public String toString() {
        return switch (id) {
            case 1 -> value + "b";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> value.toString();
        };
    }
}
