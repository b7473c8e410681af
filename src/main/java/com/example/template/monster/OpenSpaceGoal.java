package com.example.template.monster;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_2338;

/**
 * Makes a mob walk now and then to the most open nearby spot. MixinMob adds it to mobs tagged
 * "TemplateMod_Boss1001". It lives outside the mixin package because Mixin refuses to load a
 * class from there that is not a mixin.
 */
public class OpenSpaceGoal extends class_1352 {
    private final class_1308 mob;
    private double x;
    private double y;
    private double z;

    public OpenSpaceGoal(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // A 1-in-100 roll gates every check. When method_5968 is non-null, a second
        // method_43056 roll can also skip it.
        if (this.mob.method_6051().method_43048(100) != 0) return false; // Only run occasionally
        if (this.mob.method_5968() != null && this.mob.method_6051().method_43056()) return false; // Don't always if target exists

        // Find a nearby open space
        class_2338 bestPos = null;
        int maxAirCount = -1;

        class_2338 center = this.mob.method_24515();
        for (int i = 0; i < 10; ++i) {
            int rx = this.mob.method_6051().method_43048(16) - 8;
            int ry = this.mob.method_6051().method_43048(4) - 2;
            int rz = this.mob.method_6051().method_43048(16) - 8;
            class_2338 pos = center.method_10069(rx, ry, rz);

            // A sample counts only if both pos and the position above it pass method_26215.
            // Among the ten samples the highest count wins, with ties keeping the earlier one.
            if (this.mob.method_37908().method_8320(pos).method_26215() && this.mob.method_37908().method_8320(pos.method_10084()).method_26215()) {
                int airCount = 0;
                for (class_2338 neighbor : class_2338.method_10097(pos.method_10069(-1, 0, -1), pos.method_10069(1, 2, 1))) {
                    if (this.mob.method_37908().method_8320(neighbor).method_26215()) {
                        airCount++;
                    }
                }

                if (airCount > maxAirCount) {
                    maxAirCount = airCount;
                    bestPos = pos;
                }
            }
        }

        // A count of more than 15 passing positions in the box around pos is required.
        if (bestPos != null && maxAirCount > 15) { // Threshold for "open-ness"
            // The 0.5 offsets aim at the block centre on x and z; y stays at the block's base.
            this.x = bestPos.method_10263() + 0.5;
            this.y = bestPos.method_10264();
            this.z = bestPos.method_10260() + 0.5;
            return true;
        }
        return false;
    }

    @Override
    public void method_6269() {
        this.mob.method_5942().method_6337(this.x, this.y, this.z, 1.0);
    }

    @Override
    public boolean method_6266() {
        return !this.mob.method_5942().method_6357();
    }
}
