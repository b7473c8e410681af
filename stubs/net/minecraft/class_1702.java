// Stand-in for Minecraft's FoodData (intermediary class_1702): only the members this mod calls; not the game.
package net.minecraft;

public class class_1702 {
}
