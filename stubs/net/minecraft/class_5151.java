// Stand-in for Minecraft's Equipable (intermediary class_5151): only the members this mod calls; not the game.
package net.minecraft;

/** An item worn in an equipment slot. */
public interface class_5151 {

    /** getEquipmentSlot */
    class_1304 method_7685();
}
