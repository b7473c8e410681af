// Stand-in for Minecraft's BowItem (intermediary class_1753): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A bow: using it starts drawing (up to 72000 ticks, BOW animation). The stand-in shoots nothing on release: no
 * arrows are made here.
 */
public class class_1753 extends class_1811 {

    public class_1753(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        player.method_6019(hand);
        return class_1271.method_22428(player.method_5998(hand));
    }

    @Override
    public int method_7881(class_1799 stack) {
        return 72000;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }
}
