/*
 * Opens every loot box in the sender's inventory at once. apply first empties each slot holding
 * LOOT_BOX while summing their counts. It then rolls one reward per box through
 * OpenLootBoxPacket.rollWeightedEntry and inserts it, dropping what the inventory rejects. Unlike
 * single opening, no result packet is sent, rewards get no rarity tag, and the player gets a chat
 * summary instead.
 */
package com.example.template.network;

import com.example.template.ModItems;

import dev.architectury.networking.NetworkManager;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class OpenAllLootBoxesPacket {
    public static void encode(OpenAllLootBoxesPacket packet, class_2540 buf) {
    }

    public static OpenAllLootBoxesPacket decode(class_2540 buf) {
        return new OpenAllLootBoxesPacket();
    }

    public static void apply(OpenAllLootBoxesPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            
            int totalBoxes = 0;
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_31574(ModItems.LOOT_BOX.get())) {
                    totalBoxes += stack.method_7947();
                    // Slots are cleared during the count, so all boxes are consumed before any
                    // reward is rolled.
                    player.method_31548().method_5447(i, class_1799.field_8037); // Clear the slot
                }
            }
            
            // With no boxes the handler exits without any message.
            if (totalBoxes <= 0) return;
            
            Random random = new Random();
            int itemsGiven = 0;
            int itemsDropped = 0;
            
            for (int i = 0; i < totalBoxes; i++) {
                OpenLootBoxPacket.LootEntry winningEntry = OpenLootBoxPacket.rollWeightedEntry(random);
                
                // Pool entries are shared by every roll, so each reward handed out is a copy.
                class_1799 reward = winningEntry.stack.method_7972();
                // Rewards the insert call rejects are dropped through method_7328 and counted in
                // itemsDropped. That count alone selects which message is sent below.
                if (player.method_31548().method_7394(reward)) {
                    itemsGiven++;
                } else {
                    player.method_7328(reward, false);
                    itemsDropped++;
                }
            }
            
            if (itemsDropped > 0) {
                player.method_7353(class_2561.method_43470("§a成功一键开启了 " + totalBoxes + " 个玉石宝箱！"), false);
                player.method_7353(class_2561.method_43470("§6背包已满，其中 " + itemsDropped + " 件物品掉落在地上。"), false);
            } else {
                player.method_7353(class_2561.method_43470("§a成功一键开启了 " + totalBoxes + " 个玉石宝箱，物品已存入背包。"), false);
            }
        });
    }
}
