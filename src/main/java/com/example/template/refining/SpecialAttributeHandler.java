/*
 * Adds rare extra drops when a player kills a mob. A living-death listener checks the killer's
 * special refining attributes and spawns bonus items at the mob's position. init registers the
 * listener, so it must run during setup before any kill can trigger a drop. Every path returns
 * pass, so the listener never cancels the death.
 */
package com.example.template.refining;

import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public class SpecialAttributeHandler {
    /**
     * One shared Random serves every roll and every drop's scatter.
     */
    private static final Random RANDOM = new Random();

    public static void init() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Returns early when field_9236 is set; past this point the level is cast to
            // class_3218, which dropItem needs.
            if (entity.method_37908().field_9236) return EventResult.pass();

            if (entity instanceof class_1308 mob) {
                // Only class_1308 deaths whose damage source's method_5529 is a player count;
                // every other death falls through to pass.
                class_1297 attacker = source.method_5529();
                if (attacker instanceof class_1657 player) {
                    class_3218 level = (class_3218) entity.method_37908();

                    // 灵魂收割者
                    if (RefiningHandler.hasAnySpecialAttribute(player, RefiningHandler.SpecialAttribute.SOUL_REAPER)) {
                        // There is a 1% chance per kill, and a success picks a common or uncommon
                        // soul with equal odds, about 0.5% each.
                        if (RANDOM.nextFloat() < 0.01f) {
                            class_1799 soul = RANDOM.nextBoolean() ? new class_1799(ModItems.COMMON_SOUL.get()) : new class_1799(ModItems.UNCOMMON_SOUL.get());
                            dropItem(level, mob, soul);
                            player.method_7353(class_2561.method_43470("§d§l[灵魂收割者] 触发：额外收割了一个灵魂！"), true);
                        }
                    }

                    // 刻印家
                    if (RefiningHandler.hasAnySpecialAttribute(player, RefiningHandler.SpecialAttribute.ENGRAVER)) {
                        // Matches substrings of the registry id, so any id containing a word such
                        // as "skeleton" qualifies. A failed roll falls through to the next
                        // else-if, so an id containing two of these words gets a second 0.1%
                        // chance. At most one material drops per kill.
                        String idStr = net.minecraft.class_7923.field_41177.method_10221(mob.method_5864()).toString();
                        if (idStr.contains("skeleton") && RANDOM.nextFloat() < 0.001f) {
                            dropItem(level, mob, new class_1799(ModItems.SKULL_HEAD.get()));
                            player.method_7353(class_2561.method_43470("§b§l[刻印家] 触发：额外获得了刻印材料！"), true);
                        } else if (idStr.contains("bat") && RANDOM.nextFloat() < 0.001f) {
                            dropItem(level, mob, new class_1799(ModItems.BAT_WING.get()));
                            player.method_7353(class_2561.method_43470("§b§l[刻印家] 触发：额外获得了刻印材料！"), true);
                        } else if (idStr.contains("enderman") && RANDOM.nextFloat() < 0.001f) {
                            dropItem(level, mob, new class_1799(ModItems.BLACK_PEARL.get()));
                            player.method_7353(class_2561.method_43470("§b§l[刻印家] 触发：额外获得了刻印材料！"), true);
                        } else if (idStr.contains("witch") && RANDOM.nextFloat() < 0.001f) {
                            dropItem(level, mob, new class_1799(ModItems.WIZARD_HAT.get()));
                            player.method_7353(class_2561.method_43470("§b§l[刻印家] 触发：额外获得了刻印材料！"), true);
                        } else if (idStr.contains("slime") && RANDOM.nextFloat() < 0.001f) {
                            dropItem(level, mob, new class_1799(ModItems.EMERALD_SLAB.get()));
                            player.method_7353(class_2561.method_43470("§b§l[刻印家] 触发：额外获得了刻印材料！"), true);
                        }
                    }
                }
            }
            return EventResult.pass();
        });
    }

    /**
     * Spawns the stack at the mob's coordinates. The three values passed to method_18800 are 0.2
     * on the middle axis and Gaussian values with standard deviation 0.05 on the other two.
     */
    private static void dropItem(class_3218 level, class_1308 mob, class_1799 stack) {
        class_1542 itemEntity = new class_1542(level, mob.method_23317(), mob.method_23318(), mob.method_23321(), stack);
        itemEntity.method_18800((RANDOM.nextGaussian()) * 0.05D, 0.2D, (RANDOM.nextGaussian()) * 0.05D);
        level.method_8649(itemEntity);
    }
}
