/*
 * Asks the server to cast the fireball for the sending player. encode writes nothing and decode
 * returns a new empty instance, so only the packet's arrival matters.
 */
package com.example.template.network;

import com.example.template.talent.TalentEventHandler;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * 奥术之神火球请求：客户端按住 Ctrl 右键时发送。没有数据。
 */
public class ArcaneGodFireballPacket {

    public static void encode(ArcaneGodFireballPacket packet, class_2540 buf) {
    }

    public static ArcaneGodFireballPacket decode(class_2540 buf) {
        return new ArcaneGodFireballPacket();
    }

    public static void apply(ArcaneGodFireballPacket packet, Supplier<NetworkManager.PacketContext> context) {
        // Queued so the talent handler runs on the game thread rather than the network thread.
        context.get().queue(() -> {
            TalentEventHandler.handleArcaneGodFire((class_3222) context.get().getPlayer());
        });
    }
}
