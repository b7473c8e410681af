/*
 * After each inventory screen of the two checked types initializes, adds a rune panel button
 * beside it when ModConfig.SHOW_RUNE_PANEL_BUTTON is set. Clicking it sends the same open request
 * as the rune panel key.
 */
package com.example.template.client;

import com.example.template.config.ModConfig;
import com.example.template.network.NetworkHandler;
import com.example.template.network.OpenRunePanelPacket;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_481;
import net.minecraft.class_490;

public class InventoryButtonHandler {

    public static void init() {
        ClientGuiEvent.INIT_POST.register((screen, access) -> {
            // The flag is read on every screen init, so a change applies the next time one of
            // these screens opens.
            if (!ModConfig.SHOW_RUNE_PANEL_BUTTON) return;

            if (screen instanceof class_490 || screen instanceof class_481) {
                // Anchor to top-right of inventory
                // Inventory GUI size is 176x166 usually
                int baseWidth = (screen instanceof class_481) ? 195 : 176;
                int baseHeight = 166;
                
                int left = (screen.field_22789 - baseWidth) / 2;
                int top = (screen.field_22790 - baseHeight) / 2;
                
                // Place button just outside the top-right corner
                class_4185 btn = class_4185.method_46430(class_2561.method_43470("符文"), b -> {
                    NetworkHandler.sendToServer(new OpenRunePanelPacket());
                }).method_46434(left + baseWidth + 4, top + 4, 40, 20).method_46431(); // 40x20 size
                
                access.addRenderableWidget(btn);
            }
        });
    }
}
