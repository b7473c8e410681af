/*
 * Draws a mastery screen for one profession with three clickable 32-pixel slots for the attack,
 * defense and utility paths, each showing its level out of 5, and turns a click on a slot into an
 * upgrade request sent to the server. Drawing and clicking share one layout: both place the slots
 * at the screen centre offset by -120, 0 and +120 horizontally and 40 pixels above centre, and
 * both use the same inclusive box test, so moving a slot means changing both places. Levels are
 * read from ClientTalentData on every frame and click. An upgrade costs the current level plus one
 * violet star, checked against the local player's inventory before a TalentMasteryUpgradePacket is
 * sent. Key code 256 returns to the screen that opened this one.
 */
package com.example.template.talent;

import com.example.template.ModItems;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentMasteryUpgradePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Holds no level or star state of its own: every value shown is read again when drawn, so a change
 * in ClientTalentData or the inventory appears on the next frame without rebuilding the screen.
 */
public class MasteryScreen extends class_437 {
    /**
     * Screen to switch back to when key code 256 is pressed; it is set once in the constructor and
     * never replaced.
     */
    private final class_437 lastScreen;
    /**
     * Selects which mastery levels are read, which utility bonus lines the tooltip lists, and
     * which profession the upgrade packet names.
     */
    private final TalentType profession;

    /**
     * The title is a fixed prefix joined to the profession's display name, and the render method
     * draws it centred at the top of the screen.
     */
    public MasteryScreen(class_437 lastScreen, TalentType profession) {
        super(class_2561.method_43470("职业专精天赋树 - " + profession.getDisplayName().getString()));
        this.lastScreen = lastScreen;
        this.profession = profession;
    }

    /**
     * Draws in a fixed order each frame: background first so everything else lands on top, then
     * the title, the three slots with any hovered tooltip, the violet star count at the top left,
     * the return hint 30 pixels above the bottom edge, and last the parent's own rendering.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        // Integer halves of the screen size; for a 427 by 240 screen the three slots are centred
        // at x 93, 213 and 333, all at y 80.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        guiGraphics.method_27534(this.field_22793, this.field_22785, centerX, 20, 0xFFFFFF);
        
        // 绘制三个专精路径
        renderMasteryPath(guiGraphics, "ATTACK", "攻击专精", new class_1799(class_1802.field_8802), centerX - 120, centerY - 40, mouseX, mouseY);
        // These offsets must match the ones in the click handler, or a slot would be drawn in one
        // place and respond to clicks in another.
        renderMasteryPath(guiGraphics, "DEFENSE", "防御专精", new class_1799(class_1802.field_8058), centerX, centerY - 40, mouseX, mouseY);
        renderMasteryPath(guiGraphics, "UTILITY", "功能专精", new class_1799(class_1802.field_8335), centerX + 120, centerY - 40, mouseX, mouseY);
        
        // 显示当前紫星数量
        int starCount = class_310.method_1551().field_1724.method_31548().method_18861(ModItems.VIOLET_STAR.get());
        // The count comes from the local player's inventory for the violet star item, the same
        // source the upgrade check uses, so the figure shown is the one a click is judged against.
        guiGraphics.method_25303(this.field_22793, "持有紫星: " + starCount, 20, 40, 0xFFFF00);
        
        // Positioned from the screen height so the hint stays near the bottom edge at any window
        // size.
        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("按 ESC 返回职业专精界面").method_27692(class_124.field_1054), centerX, this.field_22790 - 30, 0xFFFFFF);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws one slot centred on (x, y) and, while the cursor is over it, a tooltip built from the
     * current level and the profession. pathId picks the bonus text and matches the identifiers
     * the click handler sends; any value other than ATTACK or DEFENSE is shown as the utility
     * path.
     */
    private void renderMasteryPath(class_332 guiGraphics, String pathId, String pathName, class_1799 icon, int x, int y, int mouseX, int mouseY) {
        // Read fresh on each call, so the slot shows whatever level the client data holds during
        // this frame.
        int level = ClientTalentData.getMasteryLevel(profession, pathId);
        int size = 32;
        // Top-left corner of the box; a slot centred at x 93 spans 77 to 109.
        int bx = x - size/2;
        int by = y - size/2;

        // Bounds are inclusive at both ends, so the hover area is 33 pixels wide, one more than
        // the drawn box; checkClick uses the same test, so hover and click agree.
        boolean isHovered = mouseX >= bx && mouseX <= bx + size && mouseY >= by && mouseY <= by + size;
        // Both colours carry a full alpha byte of 0xFF, so the outline is opaque: yellow while
        // hovered, grey otherwise.
        int borderColor = isHovered ? 0xFFFFFF00 : 0xFFAAAAAA;
        // The outline is a rectangle one pixel larger on every side, filled first; the black
        // rectangle drawn next covers all of it but a 1-pixel border, so swapping these two calls
        // would hide the outline.
        guiGraphics.method_25294(bx - 1, by - 1, bx + size + 1, by + size + 1, borderColor);
        guiGraphics.method_25294(bx, by, bx + size, by + size, 0xFF000000);

        // 绘制图标
        guiGraphics.method_51448().method_22903();
        // The offset of 8 centres a 16-pixel item in the 32-pixel box, since (32 - 16) / 2 = 8;
        // the push above and the pop below keep this offset from moving anything drawn later.
        guiGraphics.method_51448().method_46416(bx + 8, by + 8, 0);
        // A scale of 1 on every axis leaves the icon at its normal size.
        guiGraphics.method_51448().method_22905(1.0f, 1.0f, 1.0f);
        guiGraphics.method_51427(icon, 0, 0);
        // Must pair with the push above; without it every later draw this frame would inherit the
        // slot offset.
        guiGraphics.method_51448().method_22909();

        // 绘制等级
        String levelText = level + " / 5";
        // The cap of 5 is written out here, in the tooltip check and in upgrade(), so changing the
        // cap means changing all three. The text is centred 20 pixels below the slot centre, just
        // under the box, whose lower edge is 16 pixels below.
        guiGraphics.method_25300(this.field_22793, levelText, x, y + 20, 0xFFFFFF);
        
        // 名称显示在上方并居中
        guiGraphics.method_25300(this.field_22793, pathName, x, y - 30, 0x00FF00);

        // Tooltip lines are gathered in order: name, current level, cost or max-level notice, a
        // blank line, the per-level heading, then the bonus lines for this path.
        if (isHovered) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470(pathName).method_27695(class_124.field_1060, class_124.field_1067));
            tooltip.add(class_2561.method_43470("当前等级: " + level).method_27692(class_124.field_1080));
            
            // The cost equals the number of the next level: going from 0 to 1 costs 1 star and
            // from 4 to 5 costs 5, so a full path costs 1+2+3+4+5 = 15 stars.
            if (level < 5) {
                int cost = level + 1;
                tooltip.add(class_2561.method_43470("升级消耗: " + cost + "x 紫星").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43470("点击升级").method_27692(class_124.field_1075));
            } else {
                // At the cap no cost or click prompt is offered, which matches upgrade(), since it
                // does nothing at level 5 either.
                tooltip.add(class_2561.method_43470("已达最高等级").method_27692(class_124.field_1061));
            }
            
            // A line with no text separates the status lines from the bonus description.
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43470("每级加成:").method_27692(class_124.field_1065));
            // Attack and defense show the same bonus text for every profession; only the utility
            // path's text depends on the profession.
            if (pathId.equals("ATTACK")) {
                tooltip.add(class_2561.method_43470("+2% 全属性伤害").method_27692(class_124.field_1068));
            } else if (pathId.equals("DEFENSE")) {
                tooltip.add(class_2561.method_43470("+2% 全属性减伤").method_27692(class_124.field_1068));
            } else {
                // 功能专精：根据职业显示特定加成
                if (profession == TalentType.ULTIMATE_VAMPIRE) {
                    // Each branch of this chain adds the lines for one profession, tested by
                    // identity in order; the first match supplies the text, and a profession that
                    // matches none falls through to the final else.
                    tooltip.add(class_2561.method_43470("+5% 满血攻击力提升").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_TANK) {
                    // Some professions list two bonuses, each as its own tooltip line, and every
                    // line states the gain for one level.
                    tooltip.add(class_2561.method_43470("+3% 生命上限").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 减伤").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_ASSASSIN) {
                    tooltip.add(class_2561.method_43470("+20% 暴击伤害加成").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_TITAN) {
                    tooltip.add(class_2561.method_43470("+2% 基础属性提升").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_BERSERKER) {
                    tooltip.add(class_2561.method_43470("+5% 死亡后回血").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_SNIPER) {
                    tooltip.add(class_2561.method_43470("+10% 远程伤害距离加成上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_RANGER) {
                    tooltip.add(class_2561.method_43470("+5% 移动速度").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_NINJA) {
                    tooltip.add(class_2561.method_43470("+4% 受击闪现概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_ARCHMAGE) {
                    tooltip.add(class_2561.method_43470("+1% 尖牙触发概率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+5 尖牙伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_WARLOCK) {
                    tooltip.add(class_2561.method_43470("+4% 减益效果施加概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_SUMMONER) {
                    tooltip.add(class_2561.method_43470("+10% 召唤物全属性").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_NECROMANCER) {
                    tooltip.add(class_2561.method_43470("+0.5% 吸血光环倍率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_DRAGON_BLOOD) {
                    tooltip.add(class_2561.method_43470("+6% 攻击点燃概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_VOID_WALKER) {
                    tooltip.add(class_2561.method_43470("+4% 虚空伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_STORM_CALLER) {
                    tooltip.add(class_2561.method_43470("+3% 攻击引雷概率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+4% 雨天伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_PALADIN) {
                    tooltip.add(class_2561.method_43470("+10% 对亡灵伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_GUARDIAN) {
                    tooltip.add(class_2561.method_43470("+0.4秒 击晕持续时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_EXPLORER) {
                    tooltip.add(class_2561.method_43470("+5% 移动速度").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_MINER) {
                    tooltip.add(class_2561.method_43470("+4% 概率双倍矿产").method_27692(class_124.field_1068));
                } else if (profession == TalentType.ULTIMATE_ALCHEMIST) {
                    tooltip.add(class_2561.method_43470("+5% 清除负面效果概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_VOID_GOD) {
                    // The legend professions continue the same chain in the same per-level format.
                    tooltip.add(class_2561.method_43470("+0.3% 抹除非Boss生物概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SPACE_MASTER) {
                    tooltip.add(class_2561.method_43470("+0.2% 最大生命虚空伤害").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 弹射物闪避").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SHADOW_WALKER) {
                    tooltip.add(class_2561.method_43470("+20% 背刺暴击伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_THUNDER_GOD) {
                    tooltip.add(class_2561.method_43470("+2% 招雷概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SEA_SOVEREIGN) {
                    tooltip.add(class_2561.method_43470("+4% 攻击力").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+3% 防御力").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_STORM_LORD) {
                    tooltip.add(class_2561.method_43470("-4% 周围生物防御力").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_LICH_KING) {
                    tooltip.add(class_2561.method_43470("+1 召唤骷髅数量").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DEATH_GOD) {
                    tooltip.add(class_2561.method_43470("+1% 最大生命伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SOUL_HARVESTER) {
                    tooltip.add(class_2561.method_43470("+1 灵魂上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_GOD_EYE) {
                    tooltip.add(class_2561.method_43470("+30% 远程伤害上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SHADOW_DANCER) {
                    tooltip.add(class_2561.method_43470("+0.1倍 潜行伤害倍率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.2% 最大生命虚空伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_BLOOD_DEMON) {
                    tooltip.add(class_2561.method_43470("+0.1 防御/1%损血").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+5% 复活血量").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_BATTLE_GOD) {
                    tooltip.add(class_2561.method_43470("+5% 攻击上限").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+5% 血量上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ASURA) {
                    tooltip.add(class_2561.method_43470("+5% 攻速上限").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+5% 移速上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SHADOW_DANCER) {
                    tooltip.add(class_2561.method_43470("+5% 虚空打击几率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DEATH_WHISPER) {
                    tooltip.add(class_2561.method_43470("+1% 斩杀血量上限").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.6% 真实伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_VOID_REAPER) {
                    tooltip.add(class_2561.method_43470("+0.4秒 无敌时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SHADOW_SOVEREIGN) {
                    tooltip.add(class_2561.method_43470("-2秒 技能冷却时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_THUNDER_FLASH) {
                    tooltip.add(class_2561.method_43470("+1% 瞬移概率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 攻击增强").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_BLOOD_ANCESTOR) {
                    tooltip.add(class_2561.method_43470("+5% 护盾上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_NIGHT_STALKER) {
                    tooltip.add(class_2561.method_43470("+0.05倍 血量与伤害倍率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SCARLET_DEVIL) {
                    tooltip.add(class_2561.method_43470("+6秒 属性提升持续时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_CURSE_KING) {
                    tooltip.add(class_2561.method_43470("+1 骷髅头爆炸伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_SOUL_EATER) {
                    tooltip.add(class_2561.method_43470("+1% 复活后血量").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_VOID_ALCHEMIST) {
                    tooltip.add(class_2561.method_43470("+1格 生效半径").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("-0.6秒 冷却时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_MOUNTAIN_GIANT) {
                    // This branch adds three lines, more than any other branch in the chain.
                    tooltip.add(class_2561.method_43470("+20点 基础生命值").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1格 普攻击飞距离").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1点 真实伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ETERNAL_COLOSSUS) {
                    tooltip.add(class_2561.method_43470("+2% 常驻减伤").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 百分比伤害减免").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_STAR_CRUSHER) {
                    tooltip.add(class_2561.method_43470("+4% 引力场额外伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_KALEIDOSCOPE) {
                    tooltip.add(class_2561.method_43470("+0.4秒 失明时间").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 反击概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_WORLD_WALL) {
                    tooltip.add(class_2561.method_43470("+3% 伤害减免").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1% 闪避率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_IMMORTAL_LORD) {
                    tooltip.add(class_2561.method_43470("+2% 伤害减免").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+3% 伤害反弹").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ABYSS_GUARD) {
                    tooltip.add(class_2561.method_43470("+1.6格 生效半径").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_NATURE_SPIRIT) {
                    tooltip.add(class_2561.method_43470("+5% 雷击概率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+5% 雷击伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_NIGHT_STALKER) {
                    tooltip.add(class_2561.method_43470("+1级 常驻力量效果").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.1% 攻击生命流失").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DIMENSION_TRAVELER) {
                    tooltip.add(class_2561.method_43470("+5% 传送后全属性加成").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_WORLD_EXPLORER) {
                    tooltip.add(class_2561.method_43470("+4% 属性加成上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_MOUNTAIN_GIANT) {
                    tooltip.add(class_2561.method_43470("+1格 普攻击飞距离").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1点 真实伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_VOID_PIERCER) {
                    tooltip.add(class_2561.method_43470("+0.2% 最大生命伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_BEAST_SOUL) {
                    tooltip.add(class_2561.method_43470("+1级 常驻力量效果").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_TREASURE_HUNTER) {
                    tooltip.add(class_2561.method_43470("+1% 随机资源概率").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1 宝箱产出数量").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_MINE_GOD) {
                    tooltip.add(class_2561.method_43470("+4% 精炼锭几率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_EARTH_MASTER) {
                    tooltip.add(class_2561.method_43470("+1格 技能击飞距离").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1点 技能真伤").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_CRYSTAL_KING) {
                    tooltip.add(class_2561.method_43470("+1% 防御归零概率").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_UNYIELDING_SHIELD) {
                    tooltip.add(class_2561.method_43470("+10% 反弹伤害").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.4% 格挡回血").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_FORTRESS_COMMANDER) {
                    tooltip.add(class_2561.method_43470("+2格 生效范围").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+3% 减伤比例").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_JUSTICE_BLADE) {
                    tooltip.add(class_2561.method_43470("+3% 削弱防御").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_HOLY_JUDGE) {
                    tooltip.add(class_2561.method_43470("+5% 受到亡灵减伤").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1% 神圣新星真伤").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_LIGHT_GUARDIAN) {
                    tooltip.add(class_2561.method_43470("-3秒 负面效果清除间隔").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_VALKYRIE) {
                    tooltip.add(class_2561.method_43470("+3秒 飞行时间").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.4秒 无敌时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ELEMENT_SOVEREIGN) {
                    tooltip.add(class_2561.method_43470("+1格 技能半径").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.2秒 持续时间").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_TIME_WEAVER) {
                    tooltip.add(class_2561.method_43470("+1.5格 技能半径").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ARCANE_GOD) {
                    tooltip.add(class_2561.method_43470("-4秒 技能冷却").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_PHILOSOPHER_KING) {
                    tooltip.add(class_2561.method_43470("+1% 攻击力与护甲值").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_PLAGUE_DOCTOR) {
                    tooltip.add(class_2561.method_43470("+0.6/s 病毒伤害").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.6格 传染距离").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_LIFE_CRAFTER) {
                    tooltip.add(class_2561.method_43470("-1秒 技能冷却").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+0.2% 每秒回血").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_LEGION_GOD) {
                    tooltip.add(class_2561.method_43470("+1 召唤上限").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DRAGON_MASTER) {
                    tooltip.add(class_2561.method_43470("+1/s 龙息伤害").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+2% 伤害减免").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_ANCIENT_CALLER) {
                    tooltip.add(class_2561.method_43470("+1格 技能半径").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+3秒 监守者时长").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DRAGON_GOD_SOUL) {
                    tooltip.add(class_2561.method_43470("+4% 技能伤害").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_FIRE_EMPEROR) {
                    tooltip.add(class_2561.method_43470("+4 火伤上限").method_27692(class_124.field_1068));
                    tooltip.add(class_2561.method_43470("+1% 火伤转治疗").method_27692(class_124.field_1068));
                } else if (profession == TalentType.LEGEND_DRAGON_SLAYER) {
                    tooltip.add(class_2561.method_43470("+4% 净化概率").method_27692(class_124.field_1068));
                } else {
                    // Fallback for any profession without a branch above, giving one generic
                    // per-level line.
                    tooltip.add(class_2561.method_43470("+2% 经验与幸运加成").method_27692(class_124.field_1068));
                }
            }
            // Drawn at the cursor from inside this slot's own call. The slots are 120 pixels apart
            // and 33 wide, so at most one is hovered and at most one tooltip is added per frame.
            guiGraphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Tests the three slots at the positions the render method uses and upgrades the first one
     * hit. The button number is not checked, so any mouse button triggers an upgrade. A click
     * inside a slot is reported as handled even when no packet is sent; clicks elsewhere go to the
     * parent.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int centerX = this.field_22789 / 2;
        // Recomputed from the current size on every click, so the hit areas follow the layout of
        // the latest render.
        int centerY = this.field_22790 / 2;
        if (checkClick(centerX - 120, centerY - 40, mouseX, mouseY)) {
            upgrade("ATTACK");
            // Returning here stops the remaining slot tests once one slot has been hit.
            return true;
        }
        if (checkClick(centerX, centerY - 40, mouseX, mouseY)) {
            upgrade("DEFENSE");
            return true;
        }
        if (checkClick(centerX + 120, centerY - 40, mouseX, mouseY)) {
            upgrade("UTILITY");
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Same inclusive 33-pixel test as the hover check, comparing the double mouse position against
     * integer bounds; a slot centred at x 213 accepts clicks from 197 to 229.
     */
    private boolean checkClick(int x, int y, double mouseX, double mouseY) {
        int size = 32;
        int bx = x - size/2;
        int by = y - size/2;
        return mouseX >= bx && mouseX <= bx + size && mouseY >= by && mouseY <= by + size;
    }

    /**
     * Does nothing at level 5. Below the cap it compares the local star count with level plus one,
     * then either sends the request or shows a message with the needed count; it never changes the
     * level itself, which stays as ClientTalentData reports it.
     */
    private void upgrade(String path) {
        int level = ClientTalentData.getMasteryLevel(profession, path);
        if (level < 5) {
            int cost = level + 1;
            int starCount = class_310.method_1551().field_1724.method_31548().method_18861(ModItems.VIOLET_STAR.get());
            if (starCount >= cost) {
                // Only the profession and the path go into the packet; the level and the cost are
                // not sent.
                NetworkHandler.sendToServer(new TalentMasteryUpgradePacket(profession, path));
            } else {
                // The message names the full cost, for example 3 stars when the path is at level 2
                // and the player holds fewer than 3.
                class_310.method_1551().field_1724.method_7353(class_2561.method_43470("紫星不足！需要 " + cost + " 个").method_27692(class_124.field_1061), true);
            }
        }
    }

    /**
     * Returns a constant false; key code 256 is handled explicitly in the key handler below.
     */
    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key code 256 switches to the stored previous screen and reports the key as handled;
        // every other key goes to the parent handler.
        if (keyCode == 256) { // ESC key
            class_310.method_1551().method_1507(lastScreen);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
