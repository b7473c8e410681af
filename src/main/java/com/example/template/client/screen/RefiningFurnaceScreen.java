/*
 * Builds the client screen for the refining furnace, which has three modes held on the block
 * entity: 0 for smashing, 1 for refining and 2 for automation. The mode, auto-smash and automation
 * handlers first change the local block entity, then send a packet that carries the block
 * position. Some of them then call updateButtons so that visibility and labels follow at once.
 * updateButtons also runs at the end of init and on every tick, so state that changes without a
 * click still shows. The background and foreground drawing branch on the same mode value, and the
 * automation targets only appear while slot 55 holds an item.
 */
package com.example.template.client.screen;

import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.block.menu.RefiningFurnaceMenu;
import com.example.template.config.ModConfig;
import com.example.template.network.C2SUpdateRefiningAutoSmashPacket;
import com.example.template.network.NetworkHandler;
import com.example.template.network.RefiningFurnaceActionPacket;
import com.example.template.network.RefiningFurnaceAutomationPacket;
import com.example.template.network.RefiningFurnaceModePacket;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_757;

/**
 * The generic argument makes field_2797 a RefiningFurnaceMenu, and every handler reaches the block
 * entity and the page through getBlockEntity and getPage on it.
 */
public class RefiningFurnaceScreen extends class_465<RefiningFurnaceMenu> {
    /**
     * The screen reuses this one texture both for the panel and for every extra slot frame it
     * draws.
     */
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/gui/container/shulker_box.png");

    private class_4185 pageButton;
    /**
     * Only the block position is sent, so what this button does depends on the mode the server
     * holds.
     */
    private class_4185 actionButton; 
    private class_4185 smashModeButton;
    private class_4185 refineModeButton;
    private class_4185 automationModeButton;
    private class_4185 autoSmashButton;
    private class_4185 infoButton;

    // 自动化参数按钮记录
    private class_4185 targetLevelDecButton;
    /**
     * The six target-adjust buttons only change local values and resend all of the automation
     * settings. They do not call updateButtons themselves and rely on the tick refresh.
     */
    private class_4185 targetLevelIncButton;
    private class_4185 targetAttrDecButton;
    private class_4185 targetAttrIncButton;
    private class_4185 targetValueDecButton;
    private class_4185 targetValueIncButton;
    private class_4185 startStopButton;

    /**
     * The size is 176 by 166, so the inventory label sits 94 pixels above the bottom edge, at y
     * 72.
     */
    public RefiningFurnaceScreen(RefiningFurnaceMenu pMenu, class_1661 pPlayerInventory, class_2561 pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.field_2792 = 176;
        this.field_2779 = 166;
        this.field_25270 = this.field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // i and j are the panel's left and top edges, and all buttons are placed relative to them.
        // A negative offset such as i - 32 puts the mode column outside the panel on the left.
        int i = this.field_2776;
        int j = this.field_2800;

        // 粉碎模式按钮
        this.smashModeButton = class_4185.method_46430(class_2561.method_43470("粉碎"), button -> {
                    // The mode is set locally before the packet is sent, so the updateButtons call
                    // two lines later already sees the new mode without waiting for a server sync.
                    this.field_2797.getBlockEntity().setMode(0);
                    NetworkHandler.sendToServer(new RefiningFurnaceModePacket(this.field_2797.getBlockEntity().method_11016(), 0));
                    updateButtons();
                })
                .method_46434(i - 32, j + 20, 30, 20)
                .method_46431();

        // 精炼模式按钮
        this.refineModeButton = class_4185.method_46430(class_2561.method_43470("精炼"), button -> {
                    // The same pattern as the smash button is used, with mode value 1.
                    this.field_2797.getBlockEntity().setMode(1);
                    NetworkHandler.sendToServer(new RefiningFurnaceModePacket(this.field_2797.getBlockEntity().method_11016(), 1));
                    updateButtons();
                })
                .method_46434(i - 32, j + 45, 30, 20)
                .method_46431();

        // 自动化模式按钮
        this.automationModeButton = class_4185.method_46430(class_2561.method_43470("自动"), button -> {
                    // The same pattern is used with mode value 2, which shows the automation
                    // target buttons when slot 55 is filled.
                    this.field_2797.getBlockEntity().setMode(2);
                    NetworkHandler.sendToServer(new RefiningFurnaceModePacket(this.field_2797.getBlockEntity().method_11016(), 2));
                    updateButtons();
                })
                .method_46434(i - 32, j + 70, 30, 20)
                .method_46431();

        // 输入/输出槽分页切换
        this.pageButton = class_4185.method_46430(class_2561.method_43470(this.field_2797.getPage() == 0 ? "输出页" : "输入页"), button -> {
                    // 1 - page flips between 0 and 1. The page lives only on the menu, and no
                    // packet is sent for it.
                    int newPage = 1 - this.field_2797.getPage();
                    this.field_2797.setPage(newPage);
                    // The label names the page that the next click leads to: on page 0 it reads
                    // 输出页.
                    button.method_25355(newPage == 0 ? class_2561.method_43470("输出页") : class_2561.method_43470("输入页"));
                    updateButtons();
                })
                .method_46434(i + 92, j - 18, 76, 16)
                .method_46431();

        // 自动粉碎开关
        this.autoSmashButton = class_4185.method_46430(class_2561.method_43471("gui.puyu.refining_furnace.auto_smash_off"), button -> {
                    // The new state is derived from the local copy, so a copy that is out of date
                    // with the server flips from that stale value.
                    boolean newState = !this.field_2797.getBlockEntity().isAutoSmash();
                    this.field_2797.getBlockEntity().setAutoSmash(newState);
                    NetworkHandler.sendToServer(new C2SUpdateRefiningAutoSmashPacket(this.field_2797.getBlockEntity().method_11016(), newState));
                    updateButtons();
                })
                .method_46434(i + 8, j - 18, 80, 16)
                .method_46431();

        // 执行动作按钮 (粉碎 / 精炼)
        this.actionButton = class_4185.method_46430(class_2561.method_43470("开始"), button -> {
                    NetworkHandler.sendToServer(new RefiningFurnaceActionPacket(this.field_2797.getBlockEntity().method_11016()));
                })
                .method_46434(i + 178, j + 54, 32, 16) // 右侧空白区域
                .method_46431();

        // 信息按钮
        this.infoButton = class_4185.method_46430(class_2561.method_43470("?"), button -> {
        }).method_46434(i + 158, j + 4, 12, 12).method_46431();

        // --- 自动化模式下的配置按钮 ---
        // 目标等级 - / +
        this.targetLevelDecButton = class_4185.method_46430(class_2561.method_43470("-"), button -> {
            // The level is kept within 0 to 20, so pressing - at 0 leaves it at 0.
            int val = Math.max(0, this.field_2797.getBlockEntity().getTargetLevel() - 1);
            this.field_2797.getBlockEntity().setTargetLevel(val);
            sendAutomationUpdate();
        }).method_46434(i + 75, j + 44, 12, 12).method_46431();
        this.targetLevelIncButton = class_4185.method_46430(class_2561.method_43470("+"), button -> {
            int val = Math.min(20, this.field_2797.getBlockEntity().getTargetLevel() + 1);
            this.field_2797.getBlockEntity().setTargetLevel(val);
            sendAutomationUpdate();
        }).method_46434(i + 115, j + 44, 12, 12).method_46431();

        // 目标词条 < / >
        this.targetAttrDecButton = class_4185.method_46430(class_2561.method_43470("<"), button -> {
            // Slot 55 holds the item being processed. With it empty, or with no attributes in its
            // pool, the click does nothing.
            class_1799 targetItem = this.field_2797.getBlockEntity().method_5438(55);
            if (targetItem.method_7960()) return;
            List<RefinedAttribute> pool = RefiningHandler.getAvailableAttributes(targetItem);
            if (pool.isEmpty()) return;
            // The stored value is an enum ordinal, not a position in the pool, so the loop
            // searches for where that ordinal sits in this item's pool.
            int currentOrdinal = this.field_2797.getBlockEntity().getTargetAttributeIndex();
            // If the ordinal is not in the pool, for example after the item is swapped, the
            // position falls back to 0, so < then lands on the last entry.
            int poolIdx = 0;
            for (int idx = 0; idx < pool.size(); idx++) {
                if (pool.get(idx).ordinal() == currentOrdinal) { poolIdx = idx; break; }
            }
            int size = pool.size();
            // Adding size keeps the left operand non-negative, because Java's % keeps the sign of
            // the dividend. With size 4 and position 0 this gives (0 - 1 + 4) % 4 = 3.
            int nextIdx = (poolIdx - 1 + size) % size;
            this.field_2797.getBlockEntity().setTargetAttributeIndex(pool.get(nextIdx).ordinal());
            sendAutomationUpdate();
        }).method_46434(i + 75, j + 59, 12, 12).method_46431();
        this.targetAttrIncButton = class_4185.method_46430(class_2561.method_43470(">"), button -> {
            class_1799 targetItem = this.field_2797.getBlockEntity().method_5438(55);
            if (targetItem.method_7960()) return;
            List<RefinedAttribute> pool = RefiningHandler.getAvailableAttributes(targetItem);
            if (pool.isEmpty()) return;
            int currentOrdinal = this.field_2797.getBlockEntity().getTargetAttributeIndex();
            int poolIdx = 0;
            for (int idx = 0; idx < pool.size(); idx++) {
                if (pool.get(idx).ordinal() == currentOrdinal) { poolIdx = idx; break; }
            }
            int size = pool.size();
            // Wraps forward: with size 4 and position 3 the next index is 0. When the stored
            // ordinal was not found, > moves to index 1.
            int nextIdx = (poolIdx + 1) % size;
            this.field_2797.getBlockEntity().setTargetAttributeIndex(pool.get(nextIdx).ordinal());
            sendAutomationUpdate();
        }).method_46434(i + 115, j + 59, 12, 12).method_46431();

        // 目标数值 - / +
        this.targetValueDecButton = class_4185.method_46430(class_2561.method_43470("-"), button -> {
            // The value moves in steps of 0.01 between 0.01 and 0.15. At 0.01, pressing - computes
            // 0.00, and max raises it back to 0.01.
            double val = Math.max(0.01, this.field_2797.getBlockEntity().getTargetAttributeValue() - 0.01);
            this.field_2797.getBlockEntity().setTargetAttributeValue(val);
            sendAutomationUpdate();
        }).method_46434(i + 75, j + 74, 12, 12).method_46431();
        this.targetValueIncButton = class_4185.method_46430(class_2561.method_43470("+"), button -> {
            // The upper bound is the fixed 0.15 here, while the foreground shows its MAX figure
            // from the config.
            double val = Math.min(0.15, this.field_2797.getBlockEntity().getTargetAttributeValue() + 0.01);
            this.field_2797.getBlockEntity().setTargetAttributeValue(val);
            sendAutomationUpdate();
        }).method_46434(i + 115, j + 74, 12, 12).method_46431();

        // 开始/停止按钮
        this.startStopButton = class_4185.method_46430(class_2561.method_43470("开始"), button -> {
            // The toggle is computed from the local flag and then sent along with all the other
            // automation values. updateButtons then switches the label between 开始 and 停止.
            boolean active = !this.field_2797.getBlockEntity().isAutoProcessing();
            this.field_2797.getBlockEntity().setAutoProcessing(active);
            sendAutomationUpdate();
            updateButtons();
        }).method_46434(i + 180, j + 65, 32, 16).method_46431();

        // Every button is registered whatever the mode. Which ones show is decided only by the
        // flags that updateButtons sets.
        this.method_37063(this.smashModeButton);
        this.method_37063(this.refineModeButton);
        this.method_37063(this.automationModeButton);
        this.method_37063(this.pageButton);
        this.method_37063(this.actionButton);
        this.method_37063(this.autoSmashButton);
        this.method_37063(this.infoButton);
        
        this.method_37063(this.targetLevelDecButton);
        this.method_37063(this.targetLevelIncButton);
        this.method_37063(this.targetAttrDecButton);
        this.method_37063(this.targetAttrIncButton);
        this.method_37063(this.targetValueDecButton);
        this.method_37063(this.targetValueIncButton);
        this.method_37063(this.startStopButton);

        // This call gives the starting visibility, enabled flags and labels for the current mode,
        // page and slot state.
        updateButtons();
    }

    /**
     * The values are read back after the handler's setter has run, so the packet carries the value
     * just changed together with the other three unchanged ones.
     */
    private void sendAutomationUpdate() {
        RefiningFurnaceBlockEntity be = this.field_2797.getBlockEntity();
        NetworkHandler.sendToServer(new RefiningFurnaceAutomationPacket(
                be.method_11016(),
                be.getTargetLevel(),
                be.getTargetAttributeIndex(),
                be.getTargetAttributeValue(),
                be.isAutoProcessing()
        ));
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // A per-tick refresh is needed because slot 55 can fill or empty, or the flags can change
        // from the server, without any click on this screen.
        updateButtons(); // 实时更新按钮状态
    }

    @Override
    public void method_25394(class_332 pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Drawing goes background first, then the superclass, then the slot tooltip. The info
        // tooltip is built afterwards, so it is drawn last.
        this.method_25420(pGuiGraphics);
        super.method_25394(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.method_2380(pGuiGraphics, pMouseX, pMouseY);

        // The info button's click handler is empty, so hovering over its 12 by 12 area, checked on
        // every frame, is the only way it acts.
        if (this.infoButton != null && this.infoButton.method_25405(pMouseX, pMouseY)) {
            List<class_2561> tooltip = new ArrayList<>();
            // The tooltip text follows the mode held on the block entity, so it changes as soon as
            // a mode button is clicked.
            int mode = this.field_2797.getBlockEntity().getMode();
            if (mode == 0) {
                tooltip.add(class_2561.method_43470("◆ 粉碎功能说明 ◆").method_27695(class_124.field_1065, class_124.field_1067));
                tooltip.add(class_2561.method_43470("作用: ").method_27692(class_124.field_1054).method_10852(class_2561.method_43470("将不需要的强化装备粉碎为材料").method_27692(class_124.field_1068)));
                tooltip.add(class_2561.method_43470("功能: ").method_27692(class_124.field_1054).method_10852(class_2561.method_43470("消耗粉碎石，批量处理输入槽中的装备").method_27692(class_124.field_1068)));
                tooltip.add(class_2561.method_43470("注意事项:").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43470("- 只有强化等级 > 0 的装备可以粉碎").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("- 每次操作消耗 1 个粉碎石").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("- 产出包含洗炼石、幸运石、突破石等").method_27692(class_124.field_1080));
            } else if (mode == 1) {
                tooltip.add(class_2561.method_43470("◆ 精炼功能说明 ◆").method_27695(class_124.field_1075, class_124.field_1067));
                tooltip.add(class_2561.method_43470("作用: ").method_27692(class_124.field_1075).method_10852(class_2561.method_43470("提升装备的品阶（Quality）").method_27692(class_124.field_1068)));
                tooltip.add(class_2561.method_43470("功能: ").method_27692(class_124.field_1075).method_10852(class_2561.method_43470("9合1合成，随机选取一件放入的装备作为产物，并提升至下一品阶").method_27692(class_124.field_1068)));
                tooltip.add(class_2561.method_43470("示例: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("放入木剑/石剑/金剑各3把，产出其中随机1件的升阶版").method_27692(class_124.field_1063)));
                tooltip.add(class_2561.method_43470("注意事项:").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43470("- 必须放满 3x3 网格中的 9 个槽位").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("- 9件装备的品阶必须完全一致").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("- 神话（Mythic）品质装备无法再精炼").method_27692(class_124.field_1080));
            } else {
                tooltip.add(class_2561.method_43470("◆ 自动处理说明 ◆").method_27695(class_124.field_1076, class_124.field_1067));
                tooltip.add(class_2561.method_43470("功能 1: 自动强化").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43470(" - 槽位: [装备] [强化石] [幸运石]").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470(" - 停止条件: 达到目标等级、宝石耗尽或装备碎裂").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("功能 2: 自动洗练").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43470(" - 槽位: [装备] [洗练石] [锁定石]").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470(" - 停止条件: 刷出目标属性且数值达标、宝石耗尽").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("提示: 点击开始后每 0.5 秒处理一次").method_27692(class_124.field_1075));
            }
            pGuiGraphics.method_51434(this.field_22793, tooltip, pMouseX, pMouseY);
        }
    }

    /**
     * All inputs are re-read on each call, from the block entity or from the menu's page, so
     * nothing is cached between calls.
     */
    private void updateButtons() {
        int mode = this.field_2797.getBlockEntity().getMode();
        int page = this.field_2797.getPage();
        boolean auto = this.field_2797.getBlockEntity().isAutoSmash();
        boolean autoProc = this.field_2797.getBlockEntity().isAutoProcessing();
        class_1799 targetItem = this.field_2797.getBlockEntity().method_5438(55); // 自动处理目标槽
        boolean hasItem = !targetItem.method_7960();
        
        this.pageButton.field_22764 = (mode == 0); // 只有在粉碎模式显示翻页按钮
        this.autoSmashButton.field_22764 = (mode == 0 && page == 0);
        this.autoSmashButton.method_25355(auto ?
                class_2561.method_43471("gui.puyu.refining_furnace.auto_smash_on") :
                class_2561.method_43471("gui.puyu.refining_furnace.auto_smash_off"));

        // The action button shows only on page 0 of the smash or refine mode. Its label is 粉碎 for
        // mode 0 and 精炼 otherwise.
        this.actionButton.field_22764 = ((mode == 0 || mode == 1) && page == 0);
        this.actionButton.method_25355(mode == 0 ? class_2561.method_43470("粉碎") : class_2561.method_43470("精炼"));

        // 模式按钮选中状态处理
        this.smashModeButton.field_22763 = (mode != 0);
        // The button of the current mode gets false, and the other two get true.
        this.refineModeButton.field_22763 = (mode != 1);
        this.automationModeButton.field_22763 = (mode != 2);

        // 自动化参数显示控制
        boolean isAutoMode = (mode == 2);
        // The parameter buttons need both automation mode and an item in slot 55.
        this.targetLevelDecButton.field_22764 = isAutoMode && hasItem;
        this.targetLevelIncButton.field_22764 = isAutoMode && hasItem;
        this.targetAttrDecButton.field_22764 = isAutoMode && hasItem;
        this.targetAttrIncButton.field_22764 = isAutoMode && hasItem;
        this.targetValueDecButton.field_22764 = isAutoMode && hasItem;
        this.targetValueIncButton.field_22764 = isAutoMode && hasItem;
        
        // The start/stop button shows in automation mode even when slot 55 is empty.
        this.startStopButton.field_22764 = isAutoMode;
        this.startStopButton.method_25355(autoProc ? class_2561.method_43470("停止") : class_2561.method_43470("开始"));
    }

    @Override
    protected void method_2389(class_332 pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // The shader, colour and texture are set before any blit, so later draws are not tinted by
        // earlier state.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = this.field_2776;
        int y = this.field_2800;

        // 渲染主背景
        pGuiGraphics.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779);

        int mode = this.field_2797.getBlockEntity().getMode();

        // 1. 粉碎模式第一页：渲染粉碎石槽位背景
        if (mode == 0 && this.field_2797.getPage() == 0) {
            // The 18 by 18 region at (7, 17) of the texture is reused as a slot frame. Here it is
            // drawn outside the panel on the right, at x+185, with its caption above at y+25.
            pGuiGraphics.method_25302(TEXTURE, x + 185, y + 35, 7, 17, 18, 18);
            pGuiGraphics.method_51433(this.field_22793, "粉碎石", x + 178, y + 25, 0xFFFFFF, true);
        }

        // 2. 精炼模式：渲染 3x3 槽位和箭头
        if (mode == 1) {
            // The solid fill covers 162 by 54 pixels from (7, 17), three rows of 18, so only the
            // frames drawn after it show in that area.
            pGuiGraphics.method_25294(x + 7, y + 17, x + 169, y + 71, 0xFFC6C6C6);

            for (int r = 0; r < 3; ++r) {
                for (int c = 0; c < 3; ++c) {
                    // For example, r = 2 and c = 2 puts the last frame at (x+79, y+53), so the
                    // grid spans x+43 to x+97.
                    int slotX = x + 43 + c * 18;
                    int slotY = y + 17 + r * 18;
                    pGuiGraphics.method_25302(TEXTURE, slotX, slotY, 7, 17, 18, 18);
                }
            }

            // 箭头 -> (文字箭头增强可见性)
            pGuiGraphics.method_51433(this.field_22793, "➡", x + 105, y + 40, 0x404040, false);

            // 精炼产物槽
            pGuiGraphics.method_25302(TEXTURE, x + 127, y + 35, 7, 17, 18, 18);
            pGuiGraphics.method_51433(this.field_22793, "精炼功能", x + 65, y + 6, 0x404040, false);
        }

        // 3. 自动化模式：渲染槽位框和标题
        if (mode == 2) {
            // The same fill as refine mode clears the area before the six automation frames are
            // drawn.
            pGuiGraphics.method_25294(x + 7, y + 17, x + 169, y + 71, 0xFFC6C6C6);
            // 参数区域槽位框
            pGuiGraphics.method_25302(TEXTURE, x + 14, y + 19, 7, 17, 18, 18); // 装备槽
            pGuiGraphics.method_25302(TEXTURE, x + 59, y + 19, 7, 17, 18, 18); // 强化石
            pGuiGraphics.method_25302(TEXTURE, x + 77, y + 19, 7, 17, 18, 18); // 幸运石
            pGuiGraphics.method_25302(TEXTURE, x + 95, y + 19, 7, 17, 18, 18); // 突破石
            pGuiGraphics.method_25302(TEXTURE, x + 131, y + 19, 7, 17, 18, 18); // 洗练石
            pGuiGraphics.method_25302(TEXTURE, x + 149, y + 19, 7, 17, 18, 18); // 锁定石
            
            pGuiGraphics.method_51433(this.field_22793, "自动处理配置", x + 55, y + 6, 0x404040, false);
            
            // 槽位下方的功能说明文字
            if (!this.field_2797.getBlockEntity().method_5438(55).method_7960()) {
                pGuiGraphics.method_51433(this.field_22793, "§8装", x + 19, y + 38, 0x404040, false);
                pGuiGraphics.method_51433(this.field_22793, "§8强", x + 64, y + 38, 0x404040, false);
                pGuiGraphics.method_51433(this.field_22793, "§8幸", x + 82, y + 38, 0x404040, false);
                pGuiGraphics.method_51433(this.field_22793, "§8突", x + 100, y + 38, 0x404040, false);
                pGuiGraphics.method_51433(this.field_22793, "§8洗", x + 136, y + 38, 0x404040, false);
                pGuiGraphics.method_51433(this.field_22793, "§8锁", x + 154, y + 38, 0x404040, false);
            }
        }
    }

    @Override
    protected void method_2388(class_332 pGuiGraphics, int pMouseX, int pMouseY) {
        // Coordinates here are relative to the panel, unlike the background pass, which adds x and
        // y. field_25270 is the 72 set in the constructor.
        pGuiGraphics.method_51439(this.field_22793, this.field_22785, 8, 6, 4210752, false);
        pGuiGraphics.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 4210752, false);

        int mode = this.field_2797.getBlockEntity().getMode();
        
        // 显示自动化目标信息
        if (mode == 2) {
            class_1799 targetItem = this.field_2797.getBlockEntity().method_5438(55);
            if (!targetItem.method_7960()) {
                int targetLevel = this.field_2797.getBlockEntity().getTargetLevel();
                // The pool is fetched again each frame from the current item, so the shown name
                // follows any change to slot 55.
                List<RefinedAttribute> pool = RefiningHandler.getAvailableAttributes(targetItem);
                int currentOrdinal = this.field_2797.getBlockEntity().getTargetAttributeIndex();
                int attrIdx = 0;
                // A missing ordinal falls back to index 0, the same as in the < and > handlers, so
                // the name shown is the entry those buttons step from.
                for (int i = 0; i < pool.size(); i++) {
                    if (pool.get(i).ordinal() == currentOrdinal) { attrIdx = i; break; }
                }
                double targetValue = this.field_2797.getBlockEntity().getTargetAttributeValue();
                // Only the text before the first space of the display name is kept. An empty pool
                // shows 无, and get is then never called on the empty list.
                String attrName = pool.isEmpty() ? "无" : pool.get(attrIdx).getDisplayName(0).getString().split(" ")[0];
                
                pGuiGraphics.method_51433(this.field_22793, "目标等级: §l+" + targetLevel, 10, 46, 4210752, false);
                pGuiGraphics.method_51433(this.field_22793, "目标词条: §l" + attrName, 10, 61, 4210752, false);
                // The int cast truncates rather than rounds, so a config value of 0.155 shows as
                // 15.
                int maxPercent = (int)(ModConfig.REFINING_MAX_VALUE * 100);
                // The product is rounded to the nearest whole percent. For example, 0.15 gives 15.
                // The MAX figure comes from ModConfig.REFINING_MAX_VALUE, not from the 0.15 cap on
                // the "+" button.
                pGuiGraphics.method_51433(this.field_22793, "目标数值: §l" + Math.round(targetValue * 100) + "% §r(MAX: " + maxPercent + "%)", 10, 76, 4210752, false);
            } else {
                // Shown in automation mode whenever slot 55 is empty, in place of the three target
                // lines.
                pGuiGraphics.method_51433(this.field_22793, "§7请放入待处理装备", 45, 45, 4210752, false);
            }
        }
    }
}
