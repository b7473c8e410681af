// Stand-in for Architectury API's ClientGuiEvent: after a screen builds its widgets, and the in-game HUD; not the library.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.hooks.client.screen.ScreenAccess;
import net.minecraft.class_332;
import net.minecraft.class_437;

public interface ClientGuiEvent {
    Event<ScreenInitPost> INIT_POST = EventFactory.of(ScreenInitPost.class);
    Event<RenderHud> RENDER_HUD = EventFactory.of(RenderHud.class);

    interface ScreenInitPost {
        void init(class_437 screen, ScreenAccess access);
    }

    interface RenderHud {
        void renderHud(class_332 graphics, float tickDelta);
    }
}
