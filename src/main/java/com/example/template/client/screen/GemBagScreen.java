package com.example.template.client.screen;

import com.example.template.menu.GemBagMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Uses the vanilla large-chest texture, whose layout matches GemBagMenu: six rows of bag slots
 * from y 18, the player inventory from y 139 and the hotbar at y 197.
 */
public class GemBagScreen extends class_465<GemBagMenu> {
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/gui/container/generic_54.png");
    private static final int ROWS = 6;

    public GemBagScreen(GemBagMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        // 114 + 6 × 18 = 222, the full height of the texture.
        this.field_2779 = 114 + ROWS * 18;
        this.field_25270 = this.field_2779 - 94;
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
        // Top part: the title bar and the six bag rows. Bottom part: the 96 px player inventory
        // strip, which starts at v 126 in the texture.
        guiGraphics.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, ROWS * 18 + 17);
        guiGraphics.method_25302(TEXTURE, x, y + ROWS * 18 + 17, 0, 126, this.field_2792, 96);
    }
}
