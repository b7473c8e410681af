// Stand-in for Minecraft's Vindicator (intermediary class_1632): only the members this mod calls; not the game.
package net.minecraft;

public class class_1632 extends class_1308 implements class_1569 {

    public class_1632(class_1299<? extends class_1632> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 24.0);
        baseAttribute(class_5134.field_23721, 5.0);
        baseAttribute(class_5134.field_23719, 0.35);
    }
}
