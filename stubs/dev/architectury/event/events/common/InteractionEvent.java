// Stand-in for Architectury API's InteractionEvent: right-click of an item or a block, left-click of a block; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/**
 * Only three of Architectury's interaction events; the library also has entity interaction, client
 * air clicks and farmland trampling.
 */
public interface InteractionEvent {
    Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.of(RightClickItem.class);
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = EventFactory.of(RightClickBlock.class);
    Event<LeftClickBlock> LEFT_CLICK_BLOCK = EventFactory.of(LeftClickBlock.class);

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }

    interface RightClickBlock {
        EventResult click(class_1657 player, class_1268 hand, class_2338 pos, class_2350 face);
    }

    interface LeftClickBlock {
        EventResult click(class_1657 player, class_1268 hand, class_2338 pos, class_2350 face);
    }
}
