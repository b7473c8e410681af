// Stand-in for Minecraft's CreativeModeInventoryScreen (intermediary class_481): only the members this mod calls; not the game.
package net.minecraft;

/** The creative inventory screen (195 x 136), on its inventory tab: the player's inventory menu. */
public class class_481 extends class_465<class_1703> {

    public class_481(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43473());
        this.field_2792 = 195;
        this.field_2779 = 136;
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
