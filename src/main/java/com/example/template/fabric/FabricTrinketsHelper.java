/*
 * Detects trinket items and collects a player's equipped trinket stacks by reaching the Trinkets
 * API purely through reflection, so nothing links to it at compile time. init() resolves three API
 * members once and caches them in static fields. isTrinket tries item tags first and uses the API
 * lookup only as a fallback. getTrinkets walks the player's trinket component through its forEach.
 * Any reflective failure ends in false or in a list holding whatever was gathered so far, never in
 * a thrown exception.
 */
package com.example.template.fabric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

public class FabricTrinketsHelper {
    private static final String TRINKETS_API_CLASS = "dev.emi.trinkets.api.TrinketsApi";
    private static final class_6862<class_1792> TRINKETS_ALL_TAG =
            class_6862.method_40092(class_7923.field_41178.method_30517(),
            new class_2960("trinkets", "all"));

    private static Method getTrinketComponentMethod;
    private static Method getTrinketMethod;
    private static Object defaultTrinket;
    /**
     * Set true only after all three lookups succeed, so a failed init leaves it false and the next
     * call tries the reflection again.
     */
    private static boolean initialized = false;

    private static void init() {
        if (initialized) return;
        try {
            Class<?> apiClass = Class.forName(TRINKETS_API_CLASS);
            getTrinketComponentMethod = apiClass.getMethod("getTrinketComponent", class_1309.class);
            getTrinketMethod = apiClass.getMethod("getTrinket", class_1792.class);
            // Invoked with a null receiver because getDefaultTrinket is called as a static method;
            // the result is kept for the equality test in isTrinket.
            defaultTrinket = apiClass.getMethod("getDefaultTrinket").invoke(null);
            initialized = true;
        } catch (Exception e) {
            // Trinkets API not available or structure changed
            initialized = false;
        }
    }

    public static boolean isTrinket(class_1799 stack) {
        // Empty stacks are never trinkets, so no tag or API work is done for them.
        if (stack.method_7960()) return false;

        // Check tag first
        if (stack.method_31573(class_6862.method_40092(class_7923.field_41178.method_30517(),
                new class_2960("trinkets", "all")))) {
            return true;
        }

        // Check if the item has any tag in the trinkets namespace
        if (stack.method_40133().anyMatch(tag -> tag.comp_327().method_12836().equals("trinkets"))) {
            return true;
        }

        init();
        if (initialized && getTrinketMethod != null) {
            try {
                Object trinket = getTrinketMethod.invoke(null, stack.method_7909());
                // A null result, or the shared default trinket object, counts as not a trinket;
                // only an item-specific trinket object gives true.
                if (trinket == null || trinket.equals(defaultTrinket)) {
                    return false;
                }
                return true;
            } catch (Exception ignored) {}
        }

        return false;
    }

    public static List<class_1799> getTrinkets(class_1657 player) {
        List<class_1799> items = new ArrayList<>();

        init();
        if (initialized && getTrinketComponentMethod != null) {
            try {
                // The API returns an Optional, so a player without a component simply yields the
                // empty list.
                Optional<?> componentOpt = (Optional<?>) getTrinketComponentMethod.invoke(null, player);
                if (componentOpt.isPresent()) {
                    Object component = componentOpt.get();
                    // The trinket component exposes forEach((ref, stack) -> ...)
                    Method forEachMethod = component.getClass().getMethod("forEach", BiConsumer.class);
                    // The slot reference is ignored; only non-empty stacks are kept, in the order
                    // the component visits them.
                    forEachMethod.invoke(component, (BiConsumer<Object, class_1799>) (ref, stack) -> {
                        if (!stack.method_7960()) {
                            items.add(stack);
                        }
                    });
                }
            } catch (Exception ignored) {}
        }

        return items;
    }
}
