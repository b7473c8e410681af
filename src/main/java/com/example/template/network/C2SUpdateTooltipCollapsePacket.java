/*
 * Two ints travel through encode and decode in this order: slot index, then delta. apply adjusts
 * an integer NBT counter on the stack in that slot of the player's open menu.
 */
package com.example.template.network;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * Tooltip 折叠状态同步数据包 (C2S)
 * 用于更新服务端当前菜单中指定槽位物品的 Tooltip 折叠层级 NBT。
 */
public class C2SUpdateTooltipCollapsePacket {
    private final int slotId;
    private final int delta;

    public C2SUpdateTooltipCollapsePacket(int slotId, int delta) {
        this.slotId = slotId;
        this.delta = delta;
    }

    public static void encode(C2SUpdateTooltipCollapsePacket packet, class_2540 buf) {
        buf.writeInt(packet.slotId);
        buf.writeInt(packet.delta);
    }

    public static C2SUpdateTooltipCollapsePacket decode(class_2540 buf) {
        return new C2SUpdateTooltipCollapsePacket(buf.readInt(), buf.readInt());
    }

    public static void apply(C2SUpdateTooltipCollapsePacket packet, Supplier<NetworkManager.PacketContext> contextSupplier) {
        NetworkManager.PacketContext context = contextSupplier.get();
        context.queue(() -> {
            class_1657 player = context.getPlayer();
            // Without a player or an open menu there is no slot list to index, so the packet is
            // ignored.
            if (player == null || player.field_7512 == null) return;
            
            // 确认槽位 ID 合法
            if (packet.slotId >= 0 && packet.slotId < player.field_7512.field_7761.size()) {
                class_1799 stack = player.field_7512.method_7611(packet.slotId).method_7677();
                if (!stack.method_7960()) {
                    class_2487 tag = stack.method_7948();
                    // A missing key reads as 0, so a stack without the tag starts at level 0.
                    int current = tag.method_10550("PuyuTooltipCollapse");
                    // The result is clamped to 0..6. With current 5, delta +3 gives 8 and stores
                    // 6; delta -9 stores 0. Empty stacks are skipped above, so no tag is created
                    // on them.
                    int next = Math.max(0, Math.min(6, current + packet.delta));
                    tag.method_10569("PuyuTooltipCollapse", next);
                }
            }
        });
    }
}
