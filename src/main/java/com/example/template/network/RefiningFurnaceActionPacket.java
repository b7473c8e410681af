/*
 * Asks for a refining-furnace action at a given block position. When applied, a queued task passes
 * the sending player and the furnace block entity to CommonClass.processRefiningFurnaceAction. It
 * does so only when the player's open container (field_7512) is a RefiningFurnaceMenu whose block
 * entity sits at the packet's position, so a packet naming any other furnace does nothing.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class RefiningFurnaceActionPacket {

    private final class_2338 pos;

    public RefiningFurnaceActionPacket(class_2338 pos) {
        this.pos = pos;
    }

    /**
     * Only the position goes on the wire; decode reads it back with the matching call.
     */
    public void encode(class_2540 buf) {
        buf.method_10807(pos);
    }

    public static RefiningFurnaceActionPacket decode(class_2540 buf) {
        return new RefiningFurnaceActionPacket(buf.method_10811());
    }

    public static void apply(RefiningFurnaceActionPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            class_1703 menu = player.field_7512;
            if (menu instanceof RefiningFurnaceMenu refiningMenu) {
                RefiningFurnaceBlockEntity be = refiningMenu.getBlockEntity();
                // equals is required rather than ==, because decode always builds a new position
                // object.
                if (be.method_11016().equals(packet.pos)) {
                    // 调用公共类的处理方法
                    CommonClass.processRefiningFurnaceAction(player, be);
                }
            }
        });
    }
}
