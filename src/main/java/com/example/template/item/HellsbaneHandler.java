/*
 * Wires the Hellsbane sword into game events through Architectury. A per-player post-tick check,
 * once a second on the server, removes the demonize damage modifier when no Hellsbane in the
 * inventory still has an open demonize window. A living-death listener rewards each player within
 * 10 blocks who holds a Hellsbane in the main hand: it raises a stored health bonus by 0.05 up to
 * 1.0, records the kill time and passes the kill on to the item.
 */
package com.example.template.item;

import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5134;

public class HellsbaneHandler {
    public static void init() {
        TickEvent.PLAYER_POST.register((player) -> {
            if (player.method_37908().field_9236) return;
            // The check runs only when world time is a multiple of 20 and returns at once unless
            // the modifier is present, so the inventory scan stays rare.
            if (player.method_37908().method_8510() % 20 == 0) {
                class_1324 damageAttr = player.method_5996(class_5134.field_23721);
                if (damageAttr == null || damageAttr.method_6199(HellsbaneItem.DEMONIZE_DAMAGE_ID) == null) return;

                boolean stillDemonized = false;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    // The window ends at the stored end time plus extra time; a missing extra key
                    // reads as 0, so the end time alone applies.
                    if (stack.method_31574(ModItems.HELLSBANE.get()) && stack.method_7985() && stack.method_7969().method_10545("DemonizeEndTime")) {
                        long endTime = stack.method_7969().method_10537("DemonizeEndTime") + stack.method_7969().method_10550("DemonizeExtraTime");
                        if (player.method_37908().method_8510() < endTime) {
                            stillDemonized = true;
                            break;
                        }
                    }
                }
                // No stack in any slot has an open window, so the modifier is removed even if the
                // sword that applied it is no longer in the inventory.
                if (!stillDemonized) {
                    HellsbaneItem.removeDemonizeModifier(player);
                }
            }
        });

        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // The search box is the dead entity's bounding box grown by 10 blocks in each
            // direction; only players holding a Hellsbane in the main hand are returned.
            List<class_1657> nearbyPlayers = entity.method_37908().method_8390(class_1657.class,
                    entity.method_5829().method_1014(10.0),
                    p -> p.method_6047().method_31574(ModItems.HELLSBANE.get()));
            for (class_1657 player : nearbyPlayers) {
                class_1799 stack = player.method_6047();
                // A missing bonus key reads as 0. For example, 0.95 becomes min(1.0, 1.0) = 1.0
                // and the message shows +100%.
                float currentBonus = stack.method_7948().method_10583("HellDomainHealthBonus");
                if (currentBonus < 1.0f) {
                    float newBonus = Math.min(1.0f, currentBonus + 0.05f);
                    stack.method_7948().method_10548("HellDomainHealthBonus", newBonus);
                    stack.method_7948().method_10544("HellDomainLastKillTime", player.method_37908().method_8510());
                    HellsbaneItem.updateHealthBonus(player, newBonus);
                    player.method_7353(class_2561.method_43470("§d§l魔域共鸣：血量上限提升！(+" + String.format("%.0f%%", newBonus * 100.0f) + ")").method_27692(class_124.field_1076), true);
                } else {
                    // At the cap the bonus stays the same, but the kill time is still refreshed.
                    stack.method_7948().method_10544("HellDomainLastKillTime", player.method_37908().method_8510());
                }
                // Runs for every nearby holder, whether capped or not.
                HellsbaneItem.onDemonizeKill(stack, player);
            }
            // Returning pass lets the death go ahead and lets other listeners run.
            return EventResult.pass();
        });
    }
}
