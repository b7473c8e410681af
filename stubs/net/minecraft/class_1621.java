// Stand-in for Minecraft's Slime (intermediary class_1621): only the members this mod calls; not the game.
package net.minecraft;

/** A slime of size 1 (the smallest; there is no splitting here). */
public class class_1621 extends class_1308 implements class_1569 {

    public class_1621(class_1299<? extends class_1621> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 1.0);
        baseAttribute(class_5134.field_23719, 0.3);
    }
}
