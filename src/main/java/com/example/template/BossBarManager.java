/*
 * Keeps one static, weakly held set of class_1259 instances that callers add and remove. It can
 * detach a class_3222 from every tracked entry that is also a class_3213, through method_14089.
 */
package com.example.template;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1259;
import net.minecraft.class_3213;
import net.minecraft.class_3222;

public class BossBarManager {
    /**
     * Keys are weak, so an entry that nothing else references leaves the set after garbage
     * collection, even without a removeBossBar call.
     */
    private static final Set<class_1259> ACTIVE_BOSS_BARS = Collections
            .newSetFromMap(new WeakHashMap<class_1259, Boolean>());

    public static void addBossBar(class_1259 bossBar) {
        ACTIVE_BOSS_BARS.add(bossBar);
    }

    public static void removeBossBar(class_1259 bossBar) {
        ACTIVE_BOSS_BARS.remove(bossBar);
    }

    // Clear the player from all tracked boss bars
    public static void removePlayerFromAll(class_3222 player) {
        for (class_1259 bar : ACTIVE_BOSS_BARS) {
            if (bar instanceof class_3213) {
                ((class_3213) bar).method_14089(player);
            }
        }
    }
}
