// Stand-in for Minecraft's Evoker (intermediary class_1564): only the members this mod calls; not the game.
package net.minecraft;

public class class_1564 extends class_1308 implements class_1569 {

    public class_1564(class_1299<? extends class_1564> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 24.0);
        baseAttribute(class_5134.field_23719, 0.5);
    }
}
