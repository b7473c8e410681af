/*
 * Shows the menu's slots on a flat gray panel, labels six item columns, and prints a rune cost
 * against a limit. It also adds a button beside the panel that flips and saves a config flag. The
 * constructor fixes the panel at 176 by 166, and the background and label passes read that size
 * together with the left and top offsets in field_2776 and field_2800. Slots 0 to 9 are treated as
 * item slots, and the cost limit grows when one of them holds a YUBAN13 stack.
 */
package com.example.template.client.screen;

import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.item.JadeTabletItem;
import com.example.template.menu.RunePanelMenu;

import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

public class RunePanelScreen extends class_465<RunePanelMenu> {

    private static final int SLOT_BG = 0xFFC6C6C6; // 槽位填充色
    private static final int SLOT_BORDER = 0xFF8B8B8B; // 槽位外边框

    public RunePanelScreen(RunePanelMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        // field_2792 and field_2779 act as the panel's width and height: the background fill spans
        // them, the button is placed past field_2792, and the cost text is right-aligned against
        // it.
        this.field_2792 = 176;
        this.field_2779 = 166;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The handler flips the flag and saves it before relabeling, so the button text shows the
        // value just stored. The button sits 4 px right of the panel's right edge; for example, a
        // left offset of 100 gives x = 100 + 176 + 4 = 280.
        this.method_37063(class_4185.method_46430(getToggleButtonMessage(), b -> {
            ModConfig.SHOW_RUNE_PANEL_BUTTON = !ModConfig.SHOW_RUNE_PANEL_BUTTON;
            ModConfig.save();
            b.method_25355(getToggleButtonMessage());
        }).method_46434(field_2776 + field_2792 + 4, field_2800 + 4, 64, 20).method_46431());
    }

    private class_2561 getToggleButtonMessage() {
        return class_2561.method_43470("背包按钮:" + (ModConfig.SHOW_RUNE_PANEL_BUTTON ? "开" : "关"));
    }

    @Override
    protected void method_2389(class_332 guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;

        // 整体面板背景（淡灰）
        guiGraphics.method_25294(x, y, x + field_2792, y + field_2779, 0xFFD0D0D0);

        // 道具槽（0..9）
        for (int i = 0; i < Math.min(10, this.field_2797.field_7761.size()); i++) {
            class_1735 s = this.field_2797.field_7761.get(i);
            // Each square is 18 by 18 and starts 1 px up and left of the slot position, so a slot
            // at (8, 18) with the panel at (100, 50) gets a square from (107, 67) to (125, 85);
            // the cap keeps a menu with fewer than 10 slots in range.
            int sx = x + s.field_7873 - 1;
            int sy = y + s.field_7872 - 1;
            guiGraphics.method_25294(sx, sy, sx + 18, sy + 18, SLOT_BG);
            guiGraphics.method_49601(sx, sy, 18, 18, SLOT_BORDER);
        }

        // 其余容器/背包槽
        int firstInv = 10; // 0-4 道具第一行，5-9 道具第二行
        int total = this.field_2797.field_7761.size();
        for (int i = firstInv; i < total; i++) {
            class_1735 s = this.field_2797.field_7761.get(i);
            int sx = x + s.field_7873 - 1;
            int sy = y + s.field_7872 - 1;
            guiGraphics.method_25294(sx, sy, sx + 18, sy + 18, SLOT_BG);
            guiGraphics.method_49601(sx, sy, 18, 18, SLOT_BORDER);
        }
    }

    @Override
    protected void method_2388(class_332 guiGraphics, int mouseX, int mouseY) {
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("符文玉板栏"), 6, 6, 0x404040, false);
        // The second label is placed 94 px above the panel bottom, which is y = 72 for the 166
        // height.
        guiGraphics.method_51439(this.field_22793, this.field_29347, 8, this.field_2779 - 94, 0x404040, false);
        // 道具区标题
        int baseX = 8, gap = 8;
        int topY = 14, bottomY = 38;
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("强攻"), baseX + 0 * 36, topY, 0x202020, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("敏捷"), baseX + 1 * 36 + gap, topY, 0x202020, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("天运"), baseX + 2 * 36 + 2 * gap, topY, 0x202020, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("智慧"), baseX + 0 * 36, bottomY, 0x202020, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("磐石"), baseX + 1 * 36 + gap, bottomY, 0x202020, false);
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470("灾厄"), baseX + 2 * 36 + 2 * gap, bottomY, 0x202020, false);
        // costs
        int cost = RunePanelMenu.calculateTotalCost(this.field_2797.getContainer(), this.field_2797.method_34255(), -1);
        int extra = 0;
        class_1799 y13 = class_1799.field_8037;
        // Only the first 10 slots are searched, and the loop stops at the first YUBAN13 stack, so
        // a second one adds nothing.
        for (int i = 0; i < 10 && i < this.field_2797.field_7761.size(); i++) {
            class_1735 s = this.field_2797.field_7761.get(i);
            if (s != null && s.method_7681() && s.method_7677().method_31574(ModItems.YUBAN13.get())) {
                y13 = s.method_7677();
                break;
            }
        }
        // extra stays 0 unless a match was found; otherwise it is 4 plus half a point per star,
        // truncated to an int, so 3 stars give 4 + 1.5 = 5.5, stored as 5.
        if (!y13.method_7960()) {
            int stars = JadeTabletItem.getStars(y13);
            extra = (int) (4.0F + stars * 0.5F);
        }
        int limit = ModConfig.RUNE_COST_LIMIT + extra;
        String costText = "费用: " + cost + "/" + limit;
        int tw = this.field_22793.method_1727(costText);
        // Right-aligning by the measured width keeps the text's right end 6 px inside the panel's
        // right edge, however many digits the cost and limit have.
        guiGraphics.method_51439(this.field_22793, class_2561.method_43470(costText), this.field_2792 - tw - 6, 6, 0xAA0000, false);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // method_25420 runs first so everything super draws lands over it, and method_2380 comes
        // last so its output sits on top of the slots.
        this.method_25420(guiGraphics);
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
        this.method_2380(guiGraphics, mouseX, mouseY);
    }
}
