// Stand-in for Minecraft's LightningBolt (intermediary class_1538): only the members this mod calls; not the game.
package net.minecraft;

public class class_1538 extends class_1297 {
}
