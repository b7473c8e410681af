// Stand-in for Minecraft's BlockState (intermediary class_2680): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A block with values for its properties. Equal when block and values are equal. */
public class class_2680 {
    private final class_2248 block;
    private final Map<class_2753, class_2350> values;

    class_2680(class_2248 block, Map<class_2753, class_2350> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** is(block) */
    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    /** is(tag) */
    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(class_7923.field_41175.method_10221(block));
    }

    /** isAir */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** isSolid: not air, not a liquid, and entities cannot pass through it */
    public boolean method_51367() {
        return !method_26215() && block.properties.hasCollision;
    }

    /** hasBlockEntity */
    public boolean method_31709() {
        return block instanceof class_2237;
    }

    /** getFluidState */
    public class_3610 method_26227() {
        return block.properties.fluid;
    }

    /** getDestroySpeed: the block's destroy time (negative: unbreakable) */
    public float method_26214(class_1937 level, class_2338 pos) {
        return block.destroyTime();
    }

    /** getDrops */
    public List<class_1799> method_26189(class_8567.class_8568 params) {
        return block.method_9560(this, params);
    }

    /** setValue: the state with this property changed */
    public class_2680 method_11657(class_2753 property, class_2350 value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.method_11898().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<class_2753, class_2350> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
