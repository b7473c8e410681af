// Stand-in for Minecraft's Silverfish (intermediary class_1614): only the members this mod calls; not the game.
package net.minecraft;

public class class_1614 extends class_1308 implements class_1569 {

    public class_1614(class_1299<? extends class_1614> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 8.0);
        baseAttribute(class_5134.field_23721, 1.0);
        baseAttribute(class_5134.field_23719, 0.25);
    }
}
