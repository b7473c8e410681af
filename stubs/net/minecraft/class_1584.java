// Stand-in for Minecraft's Ravager (intermediary class_1584): only the members this mod calls; not the game.
package net.minecraft;

public class class_1584 extends class_1308 implements class_1569 {

    public class_1584(class_1299<? extends class_1584> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 100.0);
        baseAttribute(class_5134.field_23721, 12.0);
        baseAttribute(class_5134.field_23718, 0.75);
        baseAttribute(class_5134.field_23719, 0.3);
    }
}
