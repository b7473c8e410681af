// Stand-in for Minecraft's TridentItem (intermediary class_1835): only the members this mod calls; not the game.
package net.minecraft;

public class class_1835 extends class_1792 {
}
