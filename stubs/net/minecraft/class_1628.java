// Stand-in for Minecraft's Spider (intermediary class_1628): only the members this mod calls; not the game.
package net.minecraft;

public class class_1628 extends class_1308 implements class_1569 {

    public class_1628(class_1299<? extends class_1628> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 16.0);
        baseAttribute(class_5134.field_23719, 0.3);
    }
}
