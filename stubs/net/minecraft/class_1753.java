// Stand-in for Minecraft's BowItem (intermediary class_1753): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A bow: using it starts drawing (up to 72000 ticks, BOW animation); letting go shoots an arrow from the inventory
 * the way the player looks, faster the longer it was drawn.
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

    /**
     * releaseUsing: a player with an arrow (or in creative) shoots one, at full speed after 20 ticks of drawing and
     * not at all under a tenth of it; the arrow is used up outside creative.
     */
    @Override
    public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
        if (!(user instanceof class_1657 player)) {
            return;
        }
        class_1799 ammo = class_1799.field_8037;
        for (int slot = 0; slot < player.method_31548().method_5439() && ammo.method_7960(); slot++) {
            if (player.method_31548().method_5438(slot).method_31574(class_1802.field_8107)) {
                ammo = player.method_31548().method_5438(slot);
            }
        }
        float seconds = (method_7881(stack) - timeLeft) / 20.0F;
        float power = Math.min(1.0F, (seconds * seconds + seconds * 2.0F) / 3.0F);
        if (ammo.method_7960() && !player.method_7337() || power < 0.1F) {
            return;
        }
        if (!level.field_9236) {
            class_1665 arrow = new class_1665(level, player);
            arrow.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, power * 3.0F, 1.0F);
            level.method_8649(arrow);
        }
        if (!player.method_7337()) {
            ammo.method_7934(1);
        }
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
