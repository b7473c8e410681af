// Stand-in for Minecraft's SoundEvents (intermediary class_3417): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla sounds the mod plays. Sound does nothing here, so each is a bare {@link class_3414}. */
public class class_3417 {
    /**
     * Unlike the game, where each sound event carries its own sound id and is registered under it,
     * these instances hold no id, so they differ from one another only by object identity.
     */
    public static final class_3414 field_14550 = new class_3414();
    public static final class_3414 field_14559 = new class_3414();
    public static final class_3414 field_14581 = new class_3414();
    public static final class_3414 field_14588 = new class_3414();
    public static final class_3414 field_14627 = new class_3414();
    public static final class_3414 field_14633 = new class_3414();
    public static final class_3414 field_14649 = new class_3414();
    public static final class_3414 field_14657 = new class_3414();
    public static final class_3414 field_14665 = new class_3414();
    public static final class_3414 field_14671 = new class_3414();
    public static final class_3414 field_14688 = new class_3414();
    public static final class_3414 field_14703 = new class_3414();
    public static final class_3414 field_14706 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_14733 = new class_3414();
    public static final class_3414 field_14778 = new class_3414();
    public static final class_3414 field_14792 = new class_3414();
    public static final class_3414 field_14803 = new class_3414();
    public static final class_3414 field_14822 = new class_3414();
    public static final class_3414 field_14865 = new class_3414();
    public static final class_3414 field_14879 = new class_3414();
    public static final class_3414 field_14890 = new class_3414();
    public static final class_3414 field_14910 = new class_3414();
    public static final class_3414 field_14931 = new class_3414();
    public static final class_3414 field_14933 = new class_3414();
    public static final class_3414 field_14970 = new class_3414();
    public static final class_3414 field_14978 = new class_3414();
    public static final class_3414 field_14981 = new class_3414();
    public static final class_3414 field_15001 = new class_3414();
    public static final class_3414 field_15008 = new class_3414();
    public static final class_3414 field_15013 = new class_3414();
    public static final class_3414 field_15015 = new class_3414();
    public static final class_3414 field_15016 = new class_3414();
    public static final class_3414 field_15045 = new class_3414();
    public static final class_3414 field_15058 = new class_3414();
    public static final class_3414 field_15067 = new class_3414();
    public static final class_3414 field_15075 = new class_3414();
    public static final class_3414 field_15081 = new class_3414();
    public static final class_3414 field_15082 = new class_3414();
    public static final class_3414 field_15117 = new class_3414();
    public static final class_3414 field_15119 = new class_3414();
    public static final class_3414 field_15136 = new class_3414();
    public static final class_3414 field_15150 = new class_3414();
    public static final class_3414 field_15152 = new class_3414();
    public static final class_3414 field_15168 = new class_3414();
    public static final class_3414 field_15193 = new class_3414();
    public static final class_3414 field_15195 = new class_3414();
    public static final class_3414 field_15197 = new class_3414();
    public static final class_3414 field_15206 = new class_3414();
    public static final class_3414 field_15231 = new class_3414();
    public static final class_3414 field_15239 = new class_3414();
    public static final class_3414 field_17481 = new class_3414();
    public static final class_3414 field_19148 = new class_3414();
    public static final class_3414 field_19344 = new class_3414();
    public static final class_3414 field_21866 = new class_3414();
    public static final class_3414 field_23060 = new class_3414();
    public static final class_3414 field_26980 = new class_3414();
    public static final class_3414 field_38075 = new class_3414();

    /** The equip sounds of the vanilla armor materials ({@link class_1740}). */
    public static final class_3414 field_14761 = new class_3414();
    public static final class_3414 field_14862 = new class_3414();
    public static final class_3414 field_15103 = new class_3414();
    public static final class_3414 field_14684 = new class_3414();
}
