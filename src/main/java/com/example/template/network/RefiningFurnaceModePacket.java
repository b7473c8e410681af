/*
 * Asks to change the mode of a refining furnace. The packet sends a block position and an int
 * mode. When applied, it calls setMode on the block entity of the player's open
 * RefiningFurnaceMenu, but only if that block entity is at the sent position; otherwise nothing
 * changes.
 */
package com.example.template.network;

import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class RefiningFurnaceModePacket {

    private final class_2338 pos;
    private final int mode;

    public RefiningFurnaceModePacket(class_2338 pos, int mode) {
        this.pos = pos;
        this.mode = mode;
    }

    public void encode(class_2540 buf) {
        buf.method_10807(pos);
        // The mode is written after the position, matching decode's read order.
        buf.writeInt(mode);
    }

    public static RefiningFurnaceModePacket decode(class_2540 buf) {
        return new RefiningFurnaceModePacket(buf.method_10811(), buf.readInt());
    }

    public static void apply(RefiningFurnaceModePacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            class_1703 menu = player.field_7512;
            if (menu instanceof RefiningFurnaceMenu refiningMenu) {
                RefiningFurnaceBlockEntity be = refiningMenu.getBlockEntity();
                // The position check keeps a stale or mismatched packet from changing a furnace
                // other than the one whose menu is open.
                if (be.method_11016().equals(packet.pos)) {
                    // The int goes through unchecked; setMode decides what each value means.
                    be.setMode(packet.mode);
                }
            }
        });
    }
}
