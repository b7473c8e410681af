/*
 * Asks the server to send the sender back out of the dungeon. The packet carries nothing, so
 * encode writes nothing and decode always returns a new instance.
 */
package com.example.template.network;

import com.example.template.CommonClass;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * 退出副本请求，由客户端在副本中连按两次 L 发送。没有数据。
 */
public class ExitDungeonPacket {

    public static void encode(ExitDungeonPacket packet, class_2540 buf) {
    }

    public static ExitDungeonPacket decode(class_2540 buf) {
        return new ExitDungeonPacket();
    }

    public static void apply(ExitDungeonPacket packet, Supplier<NetworkManager.PacketContext> context) {
        // Queued so the return runs on the game thread; the player cast assumes the server side.
        context.get().queue(() -> {
            CommonClass.returnFromDungeon((class_3222) context.get().getPlayer());
        });
    }
}
