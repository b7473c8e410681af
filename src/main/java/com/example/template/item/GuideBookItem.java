package com.example.template.item;

import com.example.template.client.GuideBookClientHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * The guide book (id puyu_book): right click opens GuideBookScreen. Nothing happens on the
 * server.
 */
public class GuideBookItem extends class_1792 {
    public GuideBookItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The screen is client-only, so it is opened only from the client-side call.
        if (level.field_9236) {
            GuideBookClientHandler.openGuideBook();
        }
        return class_1271.method_29237(stack, level.field_9236);
    }
}
