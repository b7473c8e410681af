// Stand-in for Minecraft's TieredItem (intermediary class_1831): only the members this mod calls; not the game.
package net.minecraft;

/** An item made of a tier, which gives its durability. */
public class class_1831 extends class_1792 {
    private final class_1832 tier;

    public class_1831(class_1832 tier, class_1792.class_1793 properties) {
        super(properties.method_7898(tier.method_8025()));
        this.tier = tier;
    }

    /** getTier */
    public class_1832 method_8022() {
        return tier;
    }
}
