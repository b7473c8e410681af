/*
 * Keeps the latest refining result from the network and draws it as a fading overlay in the top
 * quarter of the screen for five seconds. handleRefiningResult stores the item, its attribute list
 * and a start time in static fields. renderOverlay reads them on each call, drops the list once
 * the time has passed, and skips attribute names that match no RefinedAttribute constant.
 */
package com.example.template.client;

import com.example.template.network.RefiningResultPacket;
import com.example.template.refining.RefinedAttribute;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class RefiningClientHandler {
    private static class_1799 lastRefinedItem = class_1799.field_8037;
    /**
     * A null list means there is nothing to draw. renderOverlay sets it back to null after the
     * display time, so later calls return at the first check.
     */
    private static List<RefiningResultPacket.AttributeData> lastAttributes = null;
    private static long displayStartTime = 0L;
    private static final long DISPLAY_DURATION = 5000; // 5 seconds

    /**
     * A new result replaces any result still on screen and restarts the five-second timer.
     */
    public static void handleRefiningResult(class_1799 itemStack, List<RefiningResultPacket.AttributeData> attributes) {
        lastRefinedItem = itemStack;
        lastAttributes = attributes;
        displayStartTime = System.currentTimeMillis();
    }

    public static void renderOverlay(class_332 guiGraphics, float partialTick) {
        if (lastAttributes == null || lastRefinedItem.method_7960()) {
            return;
        }

        long elapsed = System.currentTimeMillis() - displayStartTime;
        if (elapsed > DISPLAY_DURATION) {
            lastAttributes = null;
            return;
        }

        class_310 mc = class_310.method_1551();
        int width = mc.method_22683().method_4486();
        int height = mc.method_22683().method_4502();
        
        // Fade in/out alpha
        float alpha = 1.0f;
        if (elapsed < 500) {
            // Example: elapsed 250 gives 0.5. Between 500 and 4000 the alpha stays 1.0. Elapsed
            // 4500 gives (5000 - 4500) / 1000 = 0.5, and the alpha falls to 0 at 5000.
            alpha = elapsed / 500.0f;
        } else if (elapsed > 4000) {
            alpha = (DISPLAY_DURATION - elapsed) / 1000.0f;
        }
        
        // The alpha goes into the top byte of textColor: 0.5 gives 127 << 24 | 0xFFFFFF =
        // 0x7FFFFFFF, which is half-transparent white.
        int centerX = width / 2;
        int centerY = height / 4; // Top quarter of screen

        // Render Header
        int textColor = ((int)(alpha * 255.0f) << 24) | 0xFFFFFF;
        class_2561 itemName = lastRefinedItem.method_7964();
        guiGraphics.method_27534(mc.field_1772, class_2561.method_43470("§d§l[洗炼成功] ").method_10852(itemName), centerX, centerY, textColor);

        // Render Attributes
        for (int i = 0; i < lastAttributes.size(); i++) {
            RefiningResultPacket.AttributeData data = lastAttributes.get(i);
            try {
                // valueOf throws on an unknown name. The catch skips that line but the index still
                // advances, so a gap is left where it would have been.
                RefinedAttribute attr = RefinedAttribute.valueOf(data.name);
                class_2561 attrText = attr.getDisplayName(data.value);
                // Lines start 15 pixels below the header and are spaced 12 apart: the third (i =
                // 2) sits at centerY + 39.
                guiGraphics.method_27534(mc.field_1772, attrText, centerX, centerY + 15 + i * 12, textColor);
            } catch (Exception e) {
                // Ignore invalid names
            }
        }
    }
}
