// Stand-in for Minecraft's EntityDataSerializers (intermediary class_2943): only the members this mod calls; not the game.
package net.minecraft;

public class class_2943 {
}
