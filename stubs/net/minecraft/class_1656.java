// Stand-in for Minecraft's Abilities (intermediary class_1656): only the members this mod calls; not the game.
package net.minecraft;

/** What a player may do, set from the game mode (see class_3222.method_7336). */
public class class_1656 {
    /** invulnerable */
    public boolean field_7480;
    /** flying */
    public boolean field_7479;
    /** mayfly */
    public boolean field_7478;
    /** instabuild (creative) */
    public boolean field_7477;
}
