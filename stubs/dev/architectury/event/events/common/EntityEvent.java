// Stand-in for Architectury API's EntityEvent: hurt, death and entity-added events; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

/**
 * Holds three of Architectury's entity events; the library declares more, such as spawn checks and
 * animal taming.
 */
public interface EntityEvent {
    Event<LivingHurt> LIVING_HURT = EventFactory.of(LivingHurt.class);
    Event<LivingDeath> LIVING_DEATH = EventFactory.of(LivingDeath.class);
    Event<Add> ADD = EventFactory.of(Add.class);

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }

    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    interface Add {
        EventResult add(class_1297 entity, class_1937 level);
    }
}
