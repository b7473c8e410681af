// Stand-in for Minecraft's Creeper (intermediary class_1548): only the members this mod calls; not the game.
package net.minecraft;

public class class_1548 extends class_1308 implements class_1569 {

    public class_1548(class_1299<? extends class_1548> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23719, 0.25);
    }
}
