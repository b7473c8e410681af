// Stand-in for Minecraft's Block (intermediary class_2248): only the members this mod calls; not the game.
package net.minecraft;

import java.util.List;

/** A block type, with its state definition and default state. */
public class class_2248 extends class_4970 implements class_1935 {
    /** stateDefinition */
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.create();
        method_9590(field_10647.method_11664());
    }

    /** createBlockStateDefinition: adds the block's properties; none by default */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** registerDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** defaultBlockState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** getStateForPlacement: the default state */
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    /** asItem: its block item, or air */
    @Override
    public class_1792 method_8389() {
        class_1792 item = class_1747.byBlock(this);
        return item != null ? item : class_1802.field_8162;
    }

    /** getDescriptionId: {@code block.<namespace>.<path>} of the registered id */
    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** The destroy time given in the properties (0 breaks at once, negative cannot be broken). */
    float destroyTime() {
        return properties.destroyTime;
    }

    /** getDrops(state, level, pos, blockEntity, entity, tool): the drops for breaking it with that tool */
    public static List<class_1799> method_9609(class_2680 state, class_3218 level, class_2338 pos, class_2586 blockEntity,
            class_1297 entity, class_1799 tool) {
        class_8567.class_8568 params = new class_8567.class_8568(level)
                .method_51874(class_181.field_24424, class_243.method_24953(pos))
                .method_51874(class_181.field_1229, tool)
                .method_51877(class_181.field_1226, entity)
                .method_51877(class_181.field_1228, blockEntity);
        return state.method_26189(params);
    }

    /** popResource: drops the stack as an item entity at the centre of the block */
    public static void method_9577(class_1937 level, class_2338 pos, class_1799 stack) {
        if (level.field_9236 || stack.method_7960()) {
            return;
        }
        class_1542 item = new class_1542(level, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        item.method_6988();
        level.method_8649(item);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
