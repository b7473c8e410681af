// Stand-in for Minecraft's WitherSkeleton (intermediary class_1639): only the members this mod calls; not the game.
package net.minecraft;

public class class_1639 extends class_1547 {

    public class_1639(class_1299<? extends class_1639> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23721, 4.0);
    }
}
