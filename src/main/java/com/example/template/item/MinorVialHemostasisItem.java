/*
 * Adds a drinkable healing item that each player can use at most three times in any rolling window
 * of 1200 ticks. Right-click starts use only if canUse finds room in that player's list of
 * timestamps. When use finishes, the server checks the limit again, heals 20% of max health
 * (capped at 50), stores the game time through recordUsage, and removes one item unless the
 * player's field_7477 ability is set. All players share the static USAGE_TRACKER map. It is keyed
 * by UUID, and every access synchronizes on the map itself.
 */
package com.example.template.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class MinorVialHemostasisItem extends class_1792 {
    private static final int MAX_USES_PER_MINUTE = 3;
    private static final long MINUTE_IN_TICKS = 1200;
    /**
     * The map is held only in memory, so counts start fresh after a restart. Old timestamps are
     * pruned from a player's list, but the player's key is never removed.
     */
    private static final Map<UUID, List<Long>> USAGE_TRACKER = new HashMap<>();

    public MinorVialHemostasisItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        // The limit is checked again here because uses can finish after the limit was reached. A
        // refused finish returns the stack unchanged and skips the superclass call.
        if (!level.field_9236 && entity instanceof class_1657 player) {
            if (!canUse(player, level)) {
                player.method_7353(class_2561.method_43471("item.puyu.minor_vial_hemostasis.cooldown").method_27692(class_124.field_1061), true);
                return stack;
            }

            float maxHealth = player.method_6063();
            // For example, 40 max health heals 8. 300 max health would give 60, which the cap cuts
            // to 50.
            float healAmount = Math.min(maxHealth * 0.20f, 50.0f);
            player.method_6025(healAmount);
            
            // Usage is recorded only after a successful heal, so a refused attempt does not count
            // toward the limit.
            recordUsage(player, level);
            
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
        }
        return super.method_7861(stack, level, entity);
    }

    @Override
    public int method_7881(class_1799 stack) {
        return 16;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946; // DRINK
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // This runs on both sides, but only the server sends the refusal message, so it is not
        // shown twice.
        if (canUse(player, level)) {
            player.method_6019(hand);
            return class_1271.method_22428(stack);
        } else {
            if (!level.field_9236) {
               player.method_7353(class_2561.method_43471("item.puyu.minor_vial_hemostasis.cooldown").method_27692(class_124.field_1061), true);
            }
            return class_1271.method_22431(stack);
        }
    }

    private boolean canUse(class_1657 player, class_1937 level) {
        long currentTime = level.method_8510();
        synchronized (USAGE_TRACKER) {
            List<Long> timestamps = USAGE_TRACKER.computeIfAbsent(player.method_5667(), k -> new ArrayList<>());
            
            // 清除过期的记录
            timestamps.removeIf(t -> currentTime - t > MINUTE_IN_TICKS);
            
            return timestamps.size() < MAX_USES_PER_MINUTE;
        }
    }

    private void recordUsage(class_1657 player, class_1937 level) {
        synchronized (USAGE_TRACKER) {
            List<Long> timestamps = USAGE_TRACKER.computeIfAbsent(player.method_5667(), k -> new ArrayList<>());
            // This stores the current game time; canUse prunes it once it is too old.
            timestamps.add(level.method_8510());
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.puyu.minor_vial_hemostasis.desc1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.puyu.minor_vial_hemostasis.desc2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.puyu.minor_vial_hemostasis.limit").method_27692(class_124.field_1054));
        super.method_7851(stack, level, tooltip, flag);
    }
}
