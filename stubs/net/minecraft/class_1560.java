// Stand-in for Minecraft's EnderMan (intermediary class_1560): only the members this mod calls; not the game.
package net.minecraft;

public class class_1560 extends class_1308 implements class_1569 {

    public class_1560(class_1299<? extends class_1560> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 40.0);
        baseAttribute(class_5134.field_23721, 7.0);
        baseAttribute(class_5134.field_23719, 0.3);
    }
}
