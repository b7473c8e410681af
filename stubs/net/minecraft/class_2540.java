// Stand-in for Minecraft's FriendlyByteBuf (intermediary class_2540): only the members this mod calls; not the game.
package net.minecraft;

public class class_2540 {
}
