/*
 * Answers false for every stack and returns a new empty list for every player, so
 * PlatformHooksImpl gains no items from this path.
 */
package com.example.template.fabric;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class FabricCuriosHelper {
    public static boolean isCurio(class_1799 stack) {
        return false;
    }

    public static List<class_1799> getCurios(class_1657 player) {
        return new ArrayList<>();
    }
}
