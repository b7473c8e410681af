// Stand-in for Minecraft's AttributeModifier (intermediary class_1322): only the members this mod calls; not the game.
package net.minecraft;

import java.util.UUID;

/** An id, a name, an amount and how it combines; equal when the ids are equal. */
public class class_1322 {
    private final UUID id;
    private final String name;
    private final double amount;
    private final class_1323 operation;

    public class_1322(UUID id, String name, double amount, class_1323 operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID method_6189() {
        return id;
    }

    /** getName */
    public String method_6185() {
        return name;
    }

    /** getOperation */
    public class_1323 method_6182() {
        return operation;
    }

    /** getAmount */
    public double method_6186() {
        return amount;
    }

    /** save: Name, Amount, Operation (0, 1, 2) and UUID. */
    public class_2487 method_26860() {
        class_2487 tag = new class_2487();
        tag.method_10582("Name", name);
        tag.method_10549("Amount", amount);
        tag.method_10569("Operation", operation.ordinal());
        tag.method_25927("UUID", id);
        return tag;
    }

    /** load: the reverse of save; null when the tag does not hold a modifier. */
    public static class_1322 method_26859(class_2487 tag) {
        try {
            UUID id = tag.method_25926("UUID");
            int op = tag.method_10550("Operation");
            return new class_1322(id, tag.method_10558("Name"), tag.method_10574("Amount"), class_1323.values()[op]);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_1322 other && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    /** Operation: ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL. */
    public static enum class_1323 {
        /** ADDITION: added to the base. */
        field_6328,
        /** MULTIPLY_BASE: adds amount x (base + additions). */
        field_6330,
        /** MULTIPLY_TOTAL: multiplies the total by (1 + amount). */
        field_6331
    }
}
