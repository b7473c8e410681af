// Stand-in for Minecraft's Gui, the in-game HUD (intermediary class_329): only the members this mod calls; not the game.
package net.minecraft;

public class class_329 {
    private class_2561 overlayMessage;

    /** Shows a message above the hotbar. */
    public void method_1758(class_2561 message, boolean animateColor) {
        overlayMessage = message;
    }

    /** The message shown above the hotbar, or null (host part). */
    public class_2561 overlayMessage() {
        return overlayMessage;
    }
}
