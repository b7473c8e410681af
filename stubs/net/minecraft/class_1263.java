// Stand-in for Minecraft's Container (intermediary class_1263): only the members this mod calls; not the game.
package net.minecraft;

public interface class_1263 {

    /** getContainerSize */
    int method_5439();

    /** isEmpty */
    boolean method_5442();

    /** getItem */
    class_1799 method_5438(int slot);

    /** removeItem: splits up to {@code amount} off the slot's stack. */
    class_1799 method_5434(int slot, int amount);

    /** removeItemNoUpdate: takes the whole stack out of the slot. */
    class_1799 method_5441(int slot);

    /** setItem */
    void method_5447(int slot, class_1799 stack);

    /** setChanged */
    void method_5431();

    /** stillValid */
    boolean method_5443(class_1657 player);

    /** clearContent */
    void method_5448();

    /** getMaxStackSize */
    default int method_5444() {
        return 64;
    }
}
