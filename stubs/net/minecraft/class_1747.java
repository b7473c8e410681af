// Stand-in for Minecraft's BlockItem (intermediary class_1747): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The item of a block: used on a block face, it places its block there (block entity and all). */
public class class_1747 extends class_1792 {
    private static final Map<class_2248, class_1792> BY_BLOCK = new HashMap<>();

    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** The block item of a block, or null. */
    static class_1792 byBlock(class_2248 block) {
        return BY_BLOCK.get(block);
    }

    /** useOn: places the block */
    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7712(new class_1750(context));
    }

    /** place: sets the block's state for placement where it goes; the stack shrinks by 1 outside creative */
    public class_1269 method_7712(class_1750 context) {
        class_1937 level = context.method_8045();
        class_2338 pos = context.method_8037();
        if (!level.method_8320(pos).method_26215()) {
            return class_1269.field_5814;
        }
        class_2680 state = block.method_9605(context);
        if (state == null) {
            return class_1269.field_5814;
        }
        level.method_8652(pos, state, 11);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.method_29236(level.field_9236);
    }

    /** getDescriptionId: the block's */
    @Override
    public String method_7876() {
        return block.method_9539();
    }
}
