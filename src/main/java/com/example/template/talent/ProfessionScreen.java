/*
 * Lists the ultimate and legendary specializations implied by the client's unlocked talent nodes
 * and opens a MasteryScreen for the one clicked. Rendering and click handling each rebuild both
 * sets from ClientTalentData and TalentTreeRegistry. The click handler recomputes the render's
 * vertical layout by hand, so the spacing numbers in the two methods must stay in step. ESC or H
 * returns to the screen this one was opened from.
 */
package com.example.template.talent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ProfessionScreen extends class_437 {
    /**
     * The screen restored on ESC or H.
     */
    private final class_437 lastScreen;

    public ProfessionScreen(class_437 lastScreen) {
        super(class_2561.method_43470("职业专精"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        guiGraphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);

        Set<TalentType> ultimates = new HashSet<>();
        Set<TalentType> legendaries = new HashSet<>();
        
        // Rebuilt every frame. An ultimate type never also lands in the legendary set, and ids the
        // registry cannot resolve are ignored.
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null) {
                if (node.getType().isUltimate()) ultimates.add(node.getType());
                else if (node.getType().isLegendary()) legendaries.add(node.getType());
            }
        }

        // Layout: header at 50; entries start at 70 and are spaced 25 apart; an empty list's
        // placeholder takes 15; then a 10 gap and a 20-tall header come before the legendary
        // entries.
        int yOffset = 50;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("已解锁终极专精:").method_27695(class_124.field_1065, class_124.field_1067), centerX - 100, yOffset, 0xFFFFFF);
        yOffset += 20;

        if (ultimates.isEmpty()) {
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("暂无").method_27692(class_124.field_1080), centerX - 80, yOffset, 0xFFFFFF);
            yOffset += 15;
        } else {
            for (TalentType type : ultimates) {
                renderProfessionEntry(guiGraphics, type, centerX - 80, yOffset, mouseX, mouseY);
                yOffset += 25;
            }
        }

        yOffset += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("已解锁传说专精:").method_27695(class_124.field_1065, class_124.field_1067), centerX - 100, yOffset, 0xFFFFFF);
        yOffset += 20;

        if (legendaries.isEmpty()) {
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("暂无").method_27692(class_124.field_1080), centerX - 80, yOffset, 0xFFFFFF);
            yOffset += 15;
        } else {
            for (TalentType type : legendaries) {
                renderProfessionEntry(guiGraphics, type, centerX - 80, yOffset, mouseX, mouseY);
                yOffset += 25;
            }
        }

        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("按 ESC 或 H 返回天赋树").method_27692(class_124.field_1054), centerX, this.field_22790 - 30, 0xFFFFFF);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * The icon, when present, is drawn 4 above y and the name 25 to the right. The hover box is
     * 150 wide and 20 tall from y-4, the same box the click handler tests.
     */
    private void renderProfessionEntry(class_332 guiGraphics, TalentType type, int x, int y, int mouseX, int mouseY) {
        class_1799 icon = type.getIcon();
        if (icon != null) {
            guiGraphics.method_51427(icon, x, y - 4);
        }
        class_2561 displayName = type.getDisplayName();
        guiGraphics.method_27535(this.field_22793, displayName, x + 25, y, 0xFFFFFF);

        boolean hovering = mouseX >= x && mouseX <= x + 150 && mouseY >= y - 4 && mouseY <= y + 16;
        if (hovering) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(type.getDisplayName().method_27661().method_27692(class_124.field_1067));
            tooltip.add(class_2561.method_43470(type.getDescription()).method_27692(class_124.field_1080));
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43470("点击进入专精天赋树").method_27692(class_124.field_1075));
            guiGraphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        // 70 is the first entry's y in the render (50 + 20). The 30 added below equals the
        // render's 10 gap plus its 20 header. With one ultimate, legendary entries start at 70 +
        // 25 + 30 = 125, matching 95 + 10 + 20 in the render.
        int yOffset = 70;

        Set<TalentType> ultimates = getProfessionSet(true);
        for (TalentType type : ultimates) {
            // centerX - 80 to centerX + 70 is the 150-wide hover box of each entry.
            if (mouseX >= centerX - 80 && mouseX <= centerX + 70 && mouseY >= yOffset - 4 && mouseY <= yOffset + 16) {
                class_310.method_1551().method_1507(new MasteryScreen(this, type));
                return true;
            }
            yOffset += 25;
        }
        if (ultimates.isEmpty()) yOffset += 15;

        yOffset += 30;
        Set<TalentType> legendaries = getProfessionSet(false);
        for (TalentType type : legendaries) {
            if (mouseX >= centerX - 80 && mouseX <= centerX + 70 && mouseY >= yOffset - 4 && mouseY <= yOffset + 16) {
                class_310.method_1551().method_1507(new MasteryScreen(this, type));
                return true;
            }
            yOffset += 25;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Uses the same filter as the render loop; isUltimate picks which of the two disjoint sets
     * comes back.
     */
    private Set<TalentType> getProfessionSet(boolean isUltimate) {
        Set<TalentType> set = new HashSet<>();
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null) {
                if (isUltimate && node.getType().isUltimate()) set.add(node.getType());
                else if (!isUltimate && node.getType().isLegendary()) set.add(node.getType());
            }
        }
        return set;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 256 = ESC, 72 = H
        if (keyCode == 256 || keyCode == 72) { 
            class_310.method_1551().method_1507(lastScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
