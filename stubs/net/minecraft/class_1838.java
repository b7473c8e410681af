// Stand-in for Minecraft's UseOnContext (intermediary class_1838): only the members this mod calls; not the game.
package net.minecraft;

/** A player using the item in a hand on a block face. */
public class class_1838 {
    private final class_1657 player;
    private final class_1268 hand;
    private final class_3965 hitResult;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
    }

    /** getLevel */
    public class_1937 method_8045() {
        return player.method_37908();
    }

    /** getPlayer */
    public class_1657 method_8036() {
        return player;
    }

    /** getHand */
    public class_1268 method_20287() {
        return hand;
    }

    /** getItemInHand */
    public class_1799 method_8041() {
        return player.method_5998(hand);
    }

    /** getClickedPos: the block clicked */
    public class_2338 method_8037() {
        return hitResult.method_17777();
    }

    /** getClickedFace */
    public class_2350 method_8038() {
        return hitResult.method_17780();
    }

    /** getHorizontalDirection: the way the player faces */
    public class_2350 method_8042() {
        return class_2350.method_10150(player.method_36454());
    }
}
