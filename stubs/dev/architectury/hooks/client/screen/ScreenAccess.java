// Stand-in for Architectury API's ScreenAccess: lets an event listener add widgets to a screen; not the library.
package dev.architectury.hooks.client.screen;

import net.minecraft.class_4185;
import net.minecraft.class_437;

public interface ScreenAccess {
    class_437 getScreen();

    <T extends class_4185> T addRenderableWidget(T widget);
}
