// Stand-in for Minecraft's SynchedEntityData (intermediary class_2945): only the members this mod calls; not the game.
package net.minecraft;

public class class_2945 {
}
