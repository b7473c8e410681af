package com.example.template.talent;

import com.example.template.config.ModConfig;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentResetPacket;
import com.example.template.network.TalentUnlockPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.joml.Quaternionf;

/**
 * 天赋树界面。Shows one page of the tree at a time (page 1 basic, page 2 advanced), from
 * TalentTreeRegistry and the unlocked set in ClientTalentData. Clicking a node asks the server to
 * unlock it; the server checks cost, limits and links and sends the new state back, so nothing is
 * changed here. Drag to pan, scroll to zoom, H opens the profession screen.
 */
public class TalentScreen extends class_437 {
    /**
     * Node box size in tree pixels. Nodes sit 45 tree pixels apart, so boxes never touch.
     */
    private static final int NODE_SIZE = 20;

    private int page = 1;
    // 视图中心对应的树坐标与缩放
    private double camX = 0;
    private double camY = 0;
    private float zoom = 0.5f;

    private class_4185 pageButton;

    public TalentScreen() {
        super(class_2561.method_43470("天赋树"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int y = this.field_22790 - 28;

        this.pageButton = class_4185.method_46430(getPageButtonMessage(), button -> {
            // Each page is centred on its own origin, where its root or spiral centre sits.
            this.page = this.page == 1 ? 2 : 1;
            this.camX = 0;
            this.camY = 0;
            button.method_25355(getPageButtonMessage());
        }).method_46434(10, y, 100, 20).method_46431();

        class_4185 resetButton = class_4185.method_46430(class_2561.method_43470("重置天赋"), button -> {
            // The server resets only the highest page that has talents and refunds 25%.
            NetworkHandler.sendToServer(new TalentResetPacket());
        }).method_46434(this.field_22789 - 90, y, 80, 20).method_46431();

        this.method_37063(this.pageButton);
        this.method_37063(resetButton);
    }

    private class_2561 getPageButtonMessage() {
        return class_2561.method_43470(this.page == 1 ? "基础天赋树 (1/2)" : "进阶天赋树 (2/2)");
    }

    private int toScreenX(TalentNode node) {
        return (int) Math.round(this.field_22789 / 2.0 + (node.getX() - camX) * zoom);
    }

    private int toScreenY(TalentNode node) {
        return (int) Math.round(this.field_22790 / 2.0 + (node.getY() - camY) * zoom);
    }

    private int boxSize() {
        return Math.max(6, Math.round(NODE_SIZE * zoom));
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);

        // 1. 连线：先画线，节点盖在线上
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() != page) continue;
            if (node.getParentId() != null) {
                renderLink(guiGraphics, TalentTreeRegistry.getNode(node.getParentId()), node);
            }
            for (String pid : node.getAdditionalParents()) {
                renderLink(guiGraphics, TalentTreeRegistry.getNode(pid), node);
            }
        }

        // 2. 节点
        boolean hasUltimate = hasPage1Ultimate();
        TalentNode hovered = null;
        int size = boxSize();
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() != page) continue;
            int sx = toScreenX(node) - size / 2;
            int sy = toScreenY(node) - size / 2;
            // Nodes fully outside the screen are skipped.
            if (sx + size < 0 || sy + size < 0 || sx > this.field_22789 || sy > this.field_22790) continue;

            boolean isHovered = mouseX >= sx && mouseX < sx + size && mouseY >= sy && mouseY < sy + size;
            if (isHovered) hovered = node;

            int fill;
            if (ClientTalentData.isNodeUnlocked(node.getId())) {
                fill = 0xFF2E7D32;
            } else if (isReachable(node, hasUltimate)) {
                fill = 0xFF6B5A1E;
            } else {
                fill = 0xFF1E1E1E;
            }
            int border = isHovered ? 0xFFFFFFFF : getTierColor(node.getType());
            guiGraphics.method_25294(sx - 1, sy - 1, sx + size + 1, sy + size + 1, border);
            guiGraphics.method_25294(sx, sy, sx + size, sy + size, fill);
            // Icons are 16 px, so they are drawn only when the box is big enough to hold one.
            if (size >= 18 && node.getType().getIcon() != null) {
                guiGraphics.method_51427(node.getType().getIcon(), sx + (size - 16) / 2, sy + (size - 16) / 2);
            }
        }

        // 3. 标题与点数
        int centerX = this.field_22789 / 2;
        guiGraphics.method_27534(this.field_22793, this.field_22785, centerX, 8, 0xFFFFFF);
        int used = 0;
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null && node.getPage() == page) used++;
        }
        // Same limits as TalentUnlockPacket: page 1 adds the player's bonus, page 2 does not.
        int limit = page == 1 ? ModConfig.TALENT_PAGE1_MAX_POINTS + ClientTalentData.getTalentLimitBonus() : ModConfig.TALENT_PAGE2_MAX_POINTS;
        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("已点天赋: " + used + " / " + limit).method_27692(class_124.field_1065), centerX, 20, 0xFFFFFF);

        // Widgets are drawn over the tree, and the tooltip last of all.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        if (hovered != null) {
            guiGraphics.method_51434(this.field_22793, buildTooltip(hovered, hasUltimate), mouseX, mouseY);
        }
    }

    /**
     * Draws a 2 px line from parent to child as one fill rotated into place. Links whose bounding
     * box lies outside the screen, and links to another page or to an unknown id, are skipped.
     */
    private void renderLink(class_332 guiGraphics, TalentNode parent, TalentNode child) {
        if (parent == null || parent.getPage() != child.getPage()) return;
        int x1 = toScreenX(parent);
        int y1 = toScreenY(parent);
        int x2 = toScreenX(child);
        int y2 = toScreenY(child);
        if (Math.max(x1, x2) < 0 || Math.max(y1, y2) < 0 || Math.min(x1, x2) > this.field_22789 || Math.min(y1, y2) > this.field_22790) return;

        boolean parentUnlocked = ClientTalentData.isNodeUnlocked(parent.getId());
        boolean childUnlocked = ClientTalentData.isNodeUnlocked(child.getId());
        int color = parentUnlocked && childUnlocked ? 0xFFFFD700 : (parentUnlocked || childUnlocked ? 0xFF9E9E9E : 0xFF404040);

        int length = (int) Math.round(Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1)));
        float angle = (float) Math.atan2(y2 - y1, x2 - x1);
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(x1, y1, 0);
        guiGraphics.method_51448().method_22907(new Quaternionf().rotationZ(angle));
        guiGraphics.method_25294(0, -1, length, 1, color);
        guiGraphics.method_51448().method_22909();
    }

    /**
     * Border colour by talent tier: legendary gold, ultimate purple, epic pink, basic green, the
     * rest grey.
     */
    private int getTierColor(TalentType type) {
        if (type.isLegendary()) return 0xFFFFAA00;
        if (type.isUltimate()) return 0xFFAA00FF;
        if (type.isEpic()) return 0xFFFF55FF;
        if (type.isBasic()) return 0xFF55FF55;
        return 0xFF8B8B8B;
    }

    /**
     * Page 2 opens only after a page-1 ultimate is unlocked, the same rule TalentUnlockPacket
     * applies to players outside creative mode.
     */
    private boolean hasPage1Ultimate() {
        for (String id : ClientTalentData.getUnlockedNodes()) {
            TalentNode node = TalentTreeRegistry.getNode(id);
            if (node != null && node.getType().isUltimate() && node.getPage() == 1) return true;
        }
        return false;
    }

    /**
     * The client-side copy of the server's link rule: a node with no parent, or one whose parent,
     * any extra parent or any child is unlocked, can be unlocked next. Only used for colouring.
     */
    private boolean isReachable(TalentNode node, boolean hasUltimate) {
        if (node.getPage() == 2 && !hasUltimate) return false;
        if (node.getParentId() == null || ClientTalentData.isNodeUnlocked(node.getParentId())) return true;
        for (String pid : node.getAdditionalParents()) {
            if (ClientTalentData.isNodeUnlocked(pid)) return true;
        }
        for (String cid : node.getChildrenIds()) {
            if (ClientTalentData.isNodeUnlocked(cid)) return true;
        }
        return false;
    }

    private List<class_2561> buildTooltip(TalentNode node, boolean hasUltimate) {
        List<class_2561> tooltip = new ArrayList<>();
        TalentType type = node.getType();
        tooltip.add(type.getDisplayName().method_27661().method_27692(class_124.field_1067));
        // The description is filled in with this node's own value.
        tooltip.add(class_2561.method_43470(TalentDescriptionHelper.getDynamicDescription(type, type.getRawDescription(), node.getValue())).method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43473());
        // Page 1 costs reinforcement stones and page 2 golden stones, as in TalentUnlockPacket.
        String itemName = node.getPage() == 1 ? "强化石" : "黄金石";
        tooltip.add(class_2561.method_43470("消耗: " + node.getCost() + " 个" + itemName).method_27692(class_124.field_1054));
        if (ClientTalentData.isNodeUnlocked(node.getId())) {
            tooltip.add(class_2561.method_43470("已解锁").method_27692(class_124.field_1060));
        } else if (node.getPage() == 2 && !hasUltimate) {
            tooltip.add(class_2561.method_43470("需要先点出第一阶天赋树的终极天赋").method_27692(class_124.field_1061));
        } else if (isReachable(node, hasUltimate)) {
            tooltip.add(class_2561.method_43470("点击解锁").method_27692(class_124.field_1075));
        } else {
            tooltip.add(class_2561.method_43470("需要前置天赋解锁").method_27692(class_124.field_1061));
        }
        return tooltip;
    }

    /**
     * Widgets get the click first. A left click on a locked node of the shown page sends one
     * unlock request; the server's reply updates ClientTalentData.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        int size = boxSize();
        for (TalentNode node : TalentTreeRegistry.getAllNodes()) {
            if (node.getPage() != page) continue;
            int sx = toScreenX(node) - size / 2;
            int sy = toScreenY(node) - size / 2;
            if (mouseX >= sx && mouseX < sx + size && mouseY >= sy && mouseY < sy + size) {
                if (!ClientTalentData.isNodeUnlocked(node.getId())) {
                    NetworkHandler.sendToServer(new TalentUnlockPacket(node.getId()));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dragging moves the view. The drag is in screen pixels, so it is divided by the zoom to move
     * the same distance in the tree.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        this.camX -= dragX / zoom;
        this.camY -= dragY / zoom;
        return true;
    }

    /**
     * Each wheel step zooms by 10%, between 0.15 and 2.0, around the screen centre.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        float factor = amount > 0 ? 1.1f : 1.0f / 1.1f;
        this.zoom = Math.max(0.15f, Math.min(2.0f, this.zoom * factor));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // 72 = H, the same key that leads back here from ProfessionScreen.
        if (keyCode == 72) {
            class_310.method_1551().method_1507(new ProfessionScreen(this));
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
