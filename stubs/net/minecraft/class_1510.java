// Stand-in for Minecraft's EnderDragon (intermediary class_1510): only the members this mod calls; not the game.
package net.minecraft;

public class class_1510 extends class_1308 implements class_1569 {

    public class_1510(class_1299<? extends class_1510> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 200.0);
    }

    @Override
    public boolean method_5822() {
        return false;
    }
}
