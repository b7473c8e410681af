/*
 * Carries a forging table position and an action code from client to server. On arrival it acts
 * only when the player's open menu is a forging table at that same position, so a request for a
 * closed or different table does nothing. encode and decode must keep the same order: position
 * first, then the int.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class ForgingActionPacket {

    private final class_2338 pos;
    private final int actionType;

    public ForgingActionPacket(class_2338 pos, int actionType) {
        this.pos = pos;
        this.actionType = actionType;
    }

    public void encode(class_2540 buf) {
        buf.method_10807(pos);
        buf.writeInt(actionType);
    }

    public static ForgingActionPacket decode(class_2540 buf) {
        return new ForgingActionPacket(buf.method_10811(), buf.readInt());
    }

    public static void apply(ForgingActionPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            // The menu the player has open now, read on the game thread when the queued task runs.
            class_1703 menu = player.field_7512;
            // Acts only on the forging table whose menu the player has open, and only when it is
            // the one at the sent position.
            if (menu instanceof ForgingTableMenu forgingMenu) {
                ForgingTableBlockEntity be = forgingMenu.getBlockEntity();
                // Compared by coordinates, so a stale packet from an earlier table at another spot
                // is ignored.
                if (be.method_11016().equals(packet.pos)) {
                    // 调用公共类的处理方法
                    CommonClass.processForgingAction(player, be, packet.actionType);
                }
            }
        });
    }
}
