/*
 * Draws a label with level, rarity and health above a mob, for whichever renderer calls
 * renderStatus. renderStatus drops the local player, invisible mobs and mobs past the distance
 * cutoff. It reads level and rarity from entity tags, or else from a custom name starting with
 * "TMOD:", then requires canSee to pass before renderNameTag draws the text. init registers
 * nothing, so labels appear only where renderStatus is called.
 */
package com.example.template.client;

import com.example.template.monster.MonsterRarity;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.joml.Matrix4f;

public class MobStatusRenderer {

    public static void init() {
    }

    public static void renderStatus(class_1309 entity, class_4587 poseStack, class_4597 buffer, int packedLight, class_898 dispatcher) {
        // Only class_1308 instances get a label; other living entities return at once.
        if (!(entity instanceof class_1308 mob)) return;
        
        // Don't show for player
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.method_5667().equals(mob.method_5667())) return;

        if (mob.method_5767()) return; // Usually hide info for invisible
        
        double distance = mc.field_1724.method_5858(mob);
        // The cutoff 1024 equals 32 * 32, matching the 32-block note.
        if (distance > 1024) return; // 32 blocks

        String level = "";
        MonsterRarity rarity = MonsterRarity.COMMON;

        // 1. Try to get info from entity tags
        for (String tag : mob.method_5752()) {
            if (tag.startsWith("TemplateMod_Level:")) {
                level = "Lv." + tag.substring("TemplateMod_Level:".length());
            } else if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    rarity = MonsterRarity.valueOf(tag.substring("TemplateMod_Rarity:".length()));
                } catch (Exception ignored) {}
            }
        }

        // 2. Fallback to Custom Name
        if (level.isEmpty()) {
            class_2561 customName = mob.method_5797();
            // Used only when no level tag was found. A name such as TMOD:5:X gives Lv.5, and X
            // must match a MonsterRarity constant. A name with fewer than three parts leaves level
            // empty, so the method returns below.
            if (customName == null || !customName.getString().startsWith("TMOD:")) return;
            String[] data = customName.getString().split(":");
            if (data.length >= 3) {
                level = "Lv." + data[1];
                 try {
                    rarity = MonsterRarity.valueOf(data[2]);
                } catch (Exception ignored) {}
            }
        }
        
        if (level.isEmpty()) return;

        // Visual check: Only render if we can actually see them
        // Strategy: Waterfall
        // 1. Try Eyes (Standard check)
        // 2. Try Chest/Body (if we missed because of sight angle) -> Approximates simple vision
        
        if (!canSee(mc.field_1724, mob)) return;

        // Calculate Health
        float health = mob.method_6032();
        class_3532.method_15386(health);
        // The health is shown to one decimal place: 15.46 shows as " 15.5❤".
        String healthStr = String.format(" %.1f❤", health);

        // Format: "Lv.1 [Color]Rarity [Red]15.5❤"
        class_2561 text = class_2561.method_43470(level + " ")
                .method_10852(rarity.getDisplayName())
                .method_10852(class_2561.method_43470(healthStr).method_27692(class_124.field_1061));

        renderNameTag(dispatcher, poseStack, buffer, text, mob, 15728880); // Full Bright
    }

    // Helper: Visibility Logic
    private static boolean canSee(class_1297 observer, class_1297 target) {
        // Try 1: Eyes
        if (checkVisibility(observer, target, target.method_5836(1.0f))) return true;
        // Try 2: Chest (approx) - covers cases where eyes sticks out of cover/gap
        if (checkVisibility(observer, target, target.method_19538().method_1031(0, target.method_17682() / 2.0, 0))) return true;
        
        // Reached only when both the eye point and the point at half the target's height fail
        // checkVisibility.
        return false;
    }
    
    /**
     * Casts a ray from the observer's eye point to targetPos, excluding the observer. The target
     * counts as visible only when the hit type equals class_239.class_240.field_1333.
     */
    private static boolean checkVisibility(class_1297 observer, class_1297 target, class_243 targetPos) {
        class_243 start = observer.method_5836(1.0f);
        // Raycast from Observer to Target Point
        class_239 result = observer.method_37908().method_17742(new class_3959(
                start, targetPos,
                class_3959.class_3960.field_17558, 
                class_3959.class_242.field_1348, 
                observer
        ));
        return result.method_17783() == class_239.class_240.field_1333;
    }

    private static void renderNameTag(class_898 dispatcher, class_4587 poseStack, class_4597 buffer, class_2561 text, class_1308 mob, int packedLight) {
        // Partial simplified version of vanilla renderNameTag
        
        double distance = dispatcher.method_23168(mob);
        if (distance > 4096.0D) return; // Too far

        boolean isSneaking = mob.method_21751();
        // The label's origin sits 0.5 above the mob's height value.
        float yOffset = mob.method_17682() + 0.5F; // Float above head
        
        // The matching pop at the end restores the caller's pose stack, so these transforms apply
        // only to this label.
        poseStack.method_22903();
        poseStack.method_22904(0.0D, yOffset, 0.0D);
        poseStack.method_22907(dispatcher.method_24197());
        
        float scale = 0.03F;
        // Scales to 0.03 units per font unit and negates the x and y axes.
        poseStack.method_22905(-scale, -scale, scale);
        
        Matrix4f matrix4f = poseStack.method_23760().method_23761();
        float bgOpacity = 0.5F;
        // 0.5 * 255 = 127.5 truncates to 127, so the background colour is 0x7F000000, black at
        // about half opacity.
        int backgroundColor = (int)(bgOpacity * 255.0F) << 24;
        class_327 font = class_310.method_1551().field_1772;
        
        // Integer division happens before the conversion to float: a width of 61 gives x = -30,
        // centering the text over the origin.
        float textWidthHalf = -font.method_27525(text) / 2;
        
        int fullBright = 15728880; // 0xF000F0
        
        // The display mode passed to the font depends on isSneaking, and the text itself is drawn
        // with colour -1.
        font.method_30882(text, textWidthHalf, 0, -1, false, matrix4f, buffer, 
                isSneaking ? class_327.class_6415.field_33994 : class_327.class_6415.field_33993, 
                backgroundColor, fullBright);
                
        poseStack.method_22909();
    }
}
