// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (intermediary class_2622): only the members this mod calls; not the game.
package net.minecraft;

/** A block entity's update data, for clients. */
public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 tag;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    /** create: from the block entity's update tag */
    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11016(), blockEntity.method_11017(), blockEntity.method_16887());
    }

    @Override
    public String toString() {
        return "BlockEntityData{" + pos + ", " + type + ", " + tag + "}";
    }
}
