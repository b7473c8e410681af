// Stand-in for Minecraft's BlockEntity (intermediary class_2586): only the members this mod calls; not the game.
package net.minecraft;

/** Data kept at a block position: its type, level, position and state, saved as NBT. */
public class class_2586 {
    private final class_2591<?> type;
    /** level */
    protected class_1937 field_11863;
    /** worldPosition */
    protected final class_2338 field_11867;
    private class_2680 blockState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.blockState = state;
    }

    /** getType */
    public class_2591<?> method_11017() {
        return type;
    }

    /** getLevel */
    public class_1937 method_10997() {
        return field_11863;
    }

    /** setLevel */
    public void method_31662(class_1937 level) {
        this.field_11863 = level;
    }

    /** getBlockPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    /** getBlockState */
    public class_2680 method_11010() {
        return blockState;
    }

    /** setBlockState */
    public void method_31664(class_2680 state) {
        this.blockState = state;
    }

    /** load: reads the saved data; nothing at this level */
    public void method_11014(class_2487 tag) {
    }

    /** saveAdditional: writes the data; nothing at this level */
    protected void method_11007(class_2487 tag) {
    }

    /** saveWithoutMetadata: the data, without id and position */
    public class_2487 method_38244() {
        class_2487 tag = new class_2487();
        method_11007(tag);
        return tag;
    }

    /** setChanged: marks the data for saving (nothing is saved to disk here) */
    public void method_5431() {
    }

    /** setRemoved */
    public void method_11012() {
        this.removed = true;
    }

    /** isRemoved */
    public boolean method_11015() {
        return removed;
    }

    /** getUpdatePacket: what clients are sent on a block update; nothing by default */
    public class_2596<class_2602> method_38235() {
        return null;
    }

    /** getUpdateTag: the data sent to clients; empty by default */
    public class_2487 method_16887() {
        return new class_2487();
    }
}
