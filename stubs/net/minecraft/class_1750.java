// Stand-in for Minecraft's BlockPlaceContext (intermediary class_1750): only the members this mod calls; not the game.
package net.minecraft;

/** Placing a block: it goes in the clicked block if that is air, else next to it on the clicked face. */
public class class_1750 extends class_1838 {

    public class_1750(class_1838 context) {
        super(context.method_8036(), context.method_20287(),
                new class_3965(class_243.method_24953(context.method_8037()), context.method_8038(), context.method_8037(), false));
    }

    /** getClickedPos: where the block goes */
    @Override
    public class_2338 method_8037() {
        class_2338 clicked = super.method_8037();
        return method_8045().method_8320(clicked).method_26215() ? clicked : clicked.method_10093(method_8038());
    }
}
