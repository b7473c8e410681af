// Stand-in for Minecraft's BlockEntityType (intermediary class_2591): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Set;

/** A kind of block entity: how it is made and on which blocks it lives. */
public class class_2591<T extends class_2586> {
    /** CHEST */
    public static final class_2591<class_2595> field_11914 = register("chest", class_2595::new, class_2246.field_10034);
    /** MOB_SPAWNER */
    public static final class_2591<class_2636> field_11889 = register("mob_spawner", class_2636::new, class_2246.field_10260);
    /** HOPPER */
    public static final class_2591<class_2614> field_11888 = register("hopper", class_2614::new, class_2246.field_10312);

    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    private class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    private static <T extends class_2586> class_2591<T> register(String id, class_5559<T> factory, class_2248 block) {
        return class_2378.method_10226(class_7923.field_41181, id, class_2592.method_20528(factory, block).method_11034(null));
    }

    /** create: a new block entity of this type at the position */
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + class_7923.field_41181.method_10221(this) + "}";
    }

    /** BlockEntitySupplier: makes a block entity at a position */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Builder */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> validBlocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... validBlocks) {
            return new class_2592<>(factory, Set.of(validBlocks));
        }

        /** build: the data-fixer type argument (always null in this mod) is not used */
        public class_2591<T> method_11034(Object dataType) {
            return new class_2591<>(factory, validBlocks);
        }
    }
}
