package com.example.template.client.screen;

import com.example.template.block.menu.ForgingTableMenu;
import com.example.template.network.ForgingActionPacket;
import com.example.template.network.NetworkHandler;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

public class ForgingTableScreen extends class_465<ForgingTableMenu> {

    private static final int PANEL_BG = 0xFFC6C6C6; // 面板背景
    private static final int SLOT_BG = 0xFF8B8B8B; // 槽位底色
    private static final int SLOT_BORDER = 0xFF373737; // 槽位边框

    /**
     * The only action the table has. processForgingAction decides what happens from the stone in
     * slot 1.
     */
    private static final int ACTION_FORGE = 0;

    public ForgingTableScreen(ForgingTableMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 176;
        this.field_2779 = 166;
        // 166 - 94 = 72, just above the player inventory at y 84.
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // 锻造按钮：位于幸运石槽与输出槽之间
        this.method_37063(class_4185.method_46430(class_2561.method_43470("锻造"), button -> {
            // Nothing changes locally. The server checks the slots and answers in chat.
            NetworkHandler.sendToServer(new ForgingActionPacket(this.field_2797.getBlockEntity().method_11016(), ACTION_FORGE));
        }).method_46434(this.field_2776 + 65, this.field_2800 + 46, 30, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        this.method_2380(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;
        guiGraphics.method_25294(x, y, x + this.field_2792, y + this.field_2779, PANEL_BG);

        // Every slot of the menu gets a frame, so the layout follows ForgingTableMenu's slot
        // positions. The frame starts 1 px up and left of the 16x16 item.
        for (class_1735 slot : this.field_2797.field_7761) {
            int sx = x + slot.field_7873 - 1;
            int sy = y + slot.field_7872 - 1;
            guiGraphics.method_25294(sx, sy, sx + 18, sy + 18, SLOT_BG);
            guiGraphics.method_49601(sx, sy, 18, 18, SLOT_BORDER);
        }
    }

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51439(this.field_22793, this.field_22785, 8, 6, 0x404040, false);
        guiGraphics.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0x404040, false);
        // 槽位说明：待锻造装备、核心石、幸运石、输出
        guiGraphics.method_51433(this.field_22793, "装备", 7, 38, 0x404040, false);
        guiGraphics.method_51433(this.field_22793, "核心", 26, 38, 0x404040, false);
        guiGraphics.method_51433(this.field_22793, "幸运", 45, 38, 0x404040, false);
        guiGraphics.method_51433(this.field_22793, "产出", 98, 38, 0x404040, false);
    }
}
