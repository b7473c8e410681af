// Stand-in for Minecraft's Tag (intermediary class_2520): only the members this mod calls; not the game.
package net.minecraft;

/**
 * A value of an NBT tree. Type ids as in Minecraft: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte array,
 * 8 string, 9 list, 10 compound, 11 int array; 99 asks for any number.
 */
public interface class_2520 {

    /** getId: the type id */
    byte method_10711();

    /** copy: a deep copy */
    class_2520 method_10707();

    /** getAsString: the value as text */
    String method_10714();
}
