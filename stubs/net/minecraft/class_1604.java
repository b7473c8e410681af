// Stand-in for Minecraft's Pillager (intermediary class_1604): only what the stand-in entity types need; not the game.
package net.minecraft;

public class class_1604 extends class_1308 implements class_1569 {

    public class_1604(class_1299<? extends class_1604> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 24.0);
        baseAttribute(class_5134.field_23721, 5.0);
        baseAttribute(class_5134.field_23719, 0.35);
    }
}
