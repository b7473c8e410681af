// Stand-in for Minecraft's Vex (intermediary class_1634): only the members this mod calls; not the game.
package net.minecraft;

public class class_1634 extends class_1308 implements class_1569 {

    public class_1634(class_1299<? extends class_1634> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 14.0);
        baseAttribute(class_5134.field_23721, 4.0);
    }
}
