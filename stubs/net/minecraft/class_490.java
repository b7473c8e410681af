// Stand-in for Minecraft's InventoryScreen (intermediary class_490): only the members this mod calls; not the game.
package net.minecraft;

/** The player's inventory screen (176 x 166), showing the player's inventory menu. */
public class class_490 extends class_465<class_1703> {

    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(),
                class_2561.method_43471("container.crafting"));
    }

    /** The panel, then the tooltip of the item under the mouse. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
    }
}
