// Stand-in for Minecraft's BaseEntityBlock (intermediary class_2237): only the members this mod calls; not the game.
package net.minecraft;

/** A block with a block entity, made when the block is set ({@link class_1937#method_8652}). */
public abstract class class_2237 extends class_2248 {

    protected class_2237(class_4970.class_2251 properties) {
        super(properties);
    }

    /** newBlockEntity */
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);

    /** getTicker: what ticks the block entity each level tick; none by default */
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return null;
    }

    /** createTickerHelper: the ticker if the block entity is of the expected type, else none */
    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> given, class_2591<E> expected,
            class_5558<? super E> ticker) {
        return expected == given ? (class_5558<A>) ticker : null;
    }

    /** getRenderShape: drawn by its block entity renderer, not as a model */
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
