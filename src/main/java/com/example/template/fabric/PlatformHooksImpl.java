package com.example.template.fabric;

import com.example.template.PlatformHooks;

import dev.architectury.platform.Platform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2680;

/**
 * Fabric-side static implementations of the platform hooks. Break-speed handlers sit in a static
 * list and run in registration order, each receiving the speed the previous one returned. Curio
 * queries combine the curios and trinkets helpers, gated on which of those mods the platform
 * reports as loaded.
 */
public class PlatformHooksImpl {
    private static final List<PlatformHooks.BreakSpeedHandler> BREAK_SPEED_HANDLERS = new ArrayList<>();

    public static float getBreakSpeed(class_1657 player, class_2680 state, float currentSpeed) {
        float speed = currentSpeed;
        // Worked example: a speed of 1.0 through a doubling handler and then a plus-one handler
        // ends at 3.0; with no handlers the input is returned unchanged.
        for (PlatformHooks.BreakSpeedHandler handler : BREAK_SPEED_HANDLERS) {
            speed = handler.getBreakSpeed(player, state, speed);
        }
        return speed;
    }

    public static void registerBreakSpeed(PlatformHooks.BreakSpeedHandler handler) {
        BREAK_SPEED_HANDLERS.add(handler);
    }

    public static boolean isCurio(class_1799 stack) {
        // Curios are asked first; if they say no, the trinkets answer is final when that mod is
        // loaded.
        if (Platform.isModLoaded("curios") && FabricCuriosHelper.isCurio(stack)) return true;
        if (Platform.isModLoaded("trinkets")) return FabricTrinketsHelper.isTrinket(stack);
        return false;
    }

    public static List<class_1799> getCurios(class_1657 player) {
        List<class_1799> items = new ArrayList<>();
        if (Platform.isModLoaded("curios")) items.addAll(FabricCuriosHelper.getCurios(player));
        // Curio stacks come first, then trinket stacks; with both mods loaded, the lists are
        // concatenated without removing duplicates.
        if (Platform.isModLoaded("trinkets")) items.addAll(FabricTrinketsHelper.getTrinkets(player));
        return items;
    }
}
