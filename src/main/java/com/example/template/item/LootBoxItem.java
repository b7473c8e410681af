package com.example.template.item;

import com.example.template.network.NetworkHandler;
import com.example.template.network.OpenAllLootBoxesPacket;
import com.example.template.network.OpenLootBoxPacket;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * 玉石宝箱. Opening happens on the server: the client only sends the request, and the packet
 * handlers take the boxes and give the rewards.
 */
public class LootBoxItem extends class_1792 {
    public LootBoxItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Sent from the client-side call only, so one click sends one request.
        if (level.field_9236) {
            if (player.method_5715()) {
                // Shift opens every box in the inventory at once, without the spin display.
                NetworkHandler.sendToServer(new OpenAllLootBoxesPacket());
            } else {
                NetworkHandler.sendToServer(new OpenLootBoxPacket());
            }
        }
        return class_1271.method_29237(stack, level.field_9236);
    }

}
