/*
 * Carries a block position and an auto-smash flag from the client and applies the flag to a
 * refining furnace on the server. encode and decode must keep the same field order, position then
 * boolean. apply acts only when the sender's open menu is a RefiningFurnaceMenu whose block entity
 * sits at the sent position.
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

/**
 * 炼炉自动粉碎配置包
 * 从客户端发送到服务端，用于同步玩家在 GUI 中修改的自动粉碎配置。
 */
public class C2SUpdateRefiningAutoSmashPacket {

    private final class_2338 pos;
    private final boolean autoSmash;

    public C2SUpdateRefiningAutoSmashPacket(class_2338 pos, boolean autoSmash) {
        this.pos = pos;
        this.autoSmash = autoSmash;
    }

    public void encode(class_2540 buf) {
        buf.method_10807(this.pos);
        buf.writeBoolean(this.autoSmash);
    }

    public static C2SUpdateRefiningAutoSmashPacket decode(class_2540 buf) {
        return new C2SUpdateRefiningAutoSmashPacket(buf.method_10811(), buf.readBoolean());
    }

    public static void apply(C2SUpdateRefiningAutoSmashPacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_3222 player = (class_3222) context.getPlayer();
            class_1703 menu = player.field_7512;
            
            // 校验玩家当前打开的菜单是否是炼炉菜单
            if (menu instanceof RefiningFurnaceMenu refiningMenu) {
                RefiningFurnaceBlockEntity be = refiningMenu.getBlockEntity();
                // 校验方块位置是否匹配
                if (be.method_11016().equals(packet.pos)) {
                    be.setAutoSmash(packet.autoSmash);
                }
            }
        });
    }
}
