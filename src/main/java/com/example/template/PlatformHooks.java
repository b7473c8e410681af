package com.example.template;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2680;

public class PlatformHooks {
    @FunctionalInterface
    public interface BreakSpeedHandler {
        float getBreakSpeed(class_1657 player, class_2680 state, float original);
    }

    /**
     * Returns the break speed for the given player and state, as computed by the
     * platform.
     */
    @ExpectPlatform
    public static float getBreakSpeed(class_1657 player, class_2680 state, float original) {
        // In common, delegate to the platform implementation
        return com.example.template.fabric.PlatformHooksImpl.getBreakSpeed(player, state, original);
    }

    /**
     * Registers a new break speed handler.
     */
    @ExpectPlatform
    public static void registerBreakSpeed(BreakSpeedHandler handler) {
        com.example.template.fabric.PlatformHooksImpl.registerBreakSpeed(handler);
    }

    @ExpectPlatform
    public static boolean isCurio(class_1799 stack) {
        return com.example.template.fabric.PlatformHooksImpl.isCurio(stack);
    }

    @ExpectPlatform
    public static List<class_1799> getCurios(class_1657 player) {
        // The result may be null. Every caller in PuyuAPI treats null as an empty list.
        return com.example.template.fabric.PlatformHooksImpl.getCurios(player);
    }
}
