package com.example.template.network;

import com.example.template.item.LootRarity;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Server to client: the result of one opened loot box. winner is the rarity-tagged copy of the
 * reward, and candidates is the 50-item strip with the winner at index 40.
 */
public class LootBoxResultPacket {

    private final class_1799 winner;
    private final List<class_1799> candidates;

    public LootBoxResultPacket(class_1799 winner, List<class_1799> candidates) {
        this.winner = winner;
        this.candidates = candidates;
    }

    /**
     * The winner first, then the count and the candidates in order. decode reads them back in
     * the same order.
     */
    public static void encode(LootBoxResultPacket packet, class_2540 buf) {
        buf.method_10793(packet.winner);
        buf.writeInt(packet.candidates.size());
        for (class_1799 stack : packet.candidates) {
            buf.method_10793(stack);
        }
    }

    public static LootBoxResultPacket decode(class_2540 buf) {
        class_1799 winner = buf.method_10819();
        int size = buf.readInt();
        List<class_1799> candidates = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            candidates.add(buf.method_10819());
        }
        return new LootBoxResultPacket(winner, candidates);
    }

    /**
     * Runs on the client, where the context's player is the local player. The result is shown
     * as one chat line, with the rarity name in the rarity's colour.
     */
    public static void apply(LootBoxResultPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_1657 player = context.get().getPlayer();
            if (player == null || packet.winner.method_7960()) return;

            class_5250 message = class_2561.method_43470("§6[玉石宝箱] §f开出了 ");
            // The tag is written by OpenLootBoxPacket. A missing or unknown name leaves out the
            // rarity part.
            try {
                LootRarity rarity = LootRarity.valueOf(packet.winner.method_7948().method_10558("LootRarity"));
                message.method_10852(class_2561.method_43470("[" + rarity.getName() + "] ").method_27692(rarity.getColor()));
            } catch (IllegalArgumentException ignored) {}
            message.method_10852(packet.winner.method_7964());
            message.method_10852(class_2561.method_43470(" §7x" + packet.winner.method_7947()));
            player.method_7353(message, false);
        });
    }
}
