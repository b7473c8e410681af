package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.extension.MobDataExtension;

import java.util.EnumSet;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1355;
import net.minecraft.class_2338;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MixinMob implements MobDataExtension {

    @Shadow protected class_1355 field_6201;

    /**
     * Registered on class_1308 so every mob syncs a level (default -1) and a rarity (default ""),
     * both defined in onDefineSynchedData.
     */
    @Unique
    private static final class_2940<Integer> TM_LEVEL = class_2945.method_12791(class_1308.class, class_2943.field_13327);
    @Unique
    private static final class_2940<String> TM_RARITY = class_2945.method_12791(class_1308.class, class_2943.field_13326);

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void onRegisterGoals(CallbackInfo ci) {
        class_1308 mob = (class_1308) (Object) this;
        // Only mobs whose method_5752 contains "TemplateMod_Boss1001" get the goal, at priority 2.
        if (mob.method_5752().contains("TemplateMod_Boss1001")) {
            // Add Goal to prefer open spaces
            this.field_6201.method_6277(2, new OpenSpaceGoal(mob));
        }
    }

    @Unique
    private static class OpenSpaceGoal extends class_1352 {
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

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void onDefineSynchedData(CallbackInfo ci) {
        ((class_1308) (Object) this).method_5841().method_12784(TM_LEVEL, -1);
        ((class_1308) (Object) this).method_5841().method_12784(TM_RARITY, "");
    }

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(class_1309 target, CallbackInfo ci) {
        class_1308 mob = (class_1308) (Object) this;
        // Target filtering happens only on the server side.
        if (mob.method_37908().field_9236) return;
        
        // Check if we are in a dungeon
        if (target != null && mob.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            // If target is a mob (and not player), cancel it.
            // This preserves attacks on players.
            if (target instanceof class_1308) {
                // In the dungeon, targeting another class_1308 is cancelled and the previous
                // target is kept. A null target still passes, so clearing works.
                ci.cancel();
            }
        }
    }

    @Override
    public int template$getLevel() {
        return ((class_1308) (Object) this).method_5841().method_12789(TM_LEVEL);
    }

    @Override
    public void template$setLevel(int lvl) {
        ((class_1308) (Object) this).method_5841().method_12778(TM_LEVEL, lvl);
    }

    @Override
    public String template$getRarity() {
        return ((class_1308) (Object) this).method_5841().method_12789(TM_RARITY);
    }

    @Override
    public void template$setRarity(String rarity) {
        ((class_1308) (Object) this).method_5841().method_12778(TM_RARITY, rarity == null ? "" : rarity);
    }
}
