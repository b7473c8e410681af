// Stand-in for Architectury API's ClientTooltipEvent: an item's tooltip lines, open to change, fired by the stand-in client; not the library.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public interface ClientTooltipEvent {
    Event<Item> ITEM = EventFactory.of(Item.class);

    interface Item {
        void append(class_1799 stack, List<class_2561> lines, class_1836 flag);
    }
}
