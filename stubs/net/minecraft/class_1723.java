// Stand-in for Minecraft's InventoryMenu (intermediary class_1723): the player's inventory menu the inventory screen shows; not the game.
package net.minecraft;

/**
 * The player's inventory menu with the game's slot order: 0 crafting result, 1-4 crafting grid, 5-8 armour (head
 * first), 9-35 main inventory, 36-44 hotbar, 45 offhand. Crafting does nothing here; shift-click moves nothing.
 */
public class class_1723 extends class_1703 {

    public class_1723(class_1661 inventory, boolean active, class_1657 owner) {
        super(null, 0);
        class_1277 crafting = new class_1277(5);
        method_7621(new class_1735(crafting, 0, 154, 28));
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                method_7621(new class_1735(crafting, 1 + col + row * 2, 98 + col * 18, 18 + row * 18));
            }
        }
        for (int i = 0; i < 4; i++) {
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, 142));
        }
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
