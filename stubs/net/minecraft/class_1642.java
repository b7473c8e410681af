// Stand-in for Minecraft's Zombie (intermediary class_1642): only the members this mod calls; not the game.
package net.minecraft;

public class class_1642 extends class_1308 implements class_1569 {

    public class_1642(class_1299<? extends class_1642> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23721, 3.0);
        baseAttribute(class_5134.field_23724, 2.0);
        baseAttribute(class_5134.field_23719, 0.23);
    }

    @Override
    public class_1310 method_6046() {
        return class_1310.field_6289;
    }
}
