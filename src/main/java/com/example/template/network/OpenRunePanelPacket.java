/*
 * Carries no payload: the packet's arrival alone is the request. When applied, it queues a task
 * through the packet context. If the sending player is a class_3222, that task opens RunePanelMenu
 * through Architectury's MenuRegistry. The menu provider writes no extra data and supplies a fixed
 * literal title, and encode and decode are matching no-ops.
 */
package com.example.template.network;

import com.example.template.menu.RunePanelMenu;

import dev.architectury.networking.NetworkManager;
import dev.architectury.registry.menu.ExtendedMenuProvider;
import dev.architectury.registry.menu.MenuRegistry;

import java.util.function.Supplier;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class OpenRunePanelPacket {
    
    public OpenRunePanelPacket() {
    }
    
    public static void encode(OpenRunePanelPacket pkt, class_2540 buf) {
        // 无数据
    }
    
    public static OpenRunePanelPacket decode(class_2540 buf) {
        return new OpenRunePanelPacket();
    }
    
    public static void apply(OpenRunePanelPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_1657 player = context.get().getPlayer();
            // Any other player type is ignored, and nothing opens.
            if (player instanceof class_3222) {
                class_3222 serverPlayer = (class_3222) player;
                
                // saveExtraData writes nothing, so anything reading this menu's extra data on the
                // other side must expect an empty buffer.
                MenuRegistry.openExtendedMenu(serverPlayer, new ExtendedMenuProvider() {
                    @Override
                    public void saveExtraData(class_2540 buf) {
                        // 无需保存额外数据
                    }
                    
                    @Override
                    public class_2561 method_5476() {
                        return class_2561.method_43470("符文玉板栏");
                    }
                    
                    @Override
                    public class_1703 createMenu(int containerId, class_1661 playerInventory, class_1657 player) {
                        // A new RunePanelMenu is built for every open from only the container id
                        // and inventory; the player argument is not used.
                        return new RunePanelMenu(containerId, playerInventory);
                    }
                });
            }
        });
    }
}
