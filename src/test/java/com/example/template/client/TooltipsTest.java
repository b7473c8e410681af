/*
 * Checks the sections the mod adds to item tooltips by building each stack's tooltip on the
 * client, turning every line into plain text, and comparing slices of that list. Each test writes
 * level, XP, refining or upgrade keys into a stack's tag and then builds the tooltip again, so one
 * stack is checked both before and after a key is set. The helpers last and after cut the expected
 * slice by position, so every assertion depends on the exact count and order of lines the tooltip
 * builds.
 */
package com.example.template.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.ModItems;
import com.example.template.StartedMod;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The lines the mod adds to item tooltips as the client builds them. */
class TooltipsTest extends StartedMod {

    @Test
    void refiningSectionsShowRefinedQualityAndSpecialAttributes() {
        class_1799 sword = stack(class_1802.field_8802);
        class_2487 tag = sword.method_7948();
        class_2499 refined = new class_2499();
        // Only this entry carries Locked, which the tooltip shows with the lock mark and [已锁定];
        // the other entries have no Locked key at all.
        refined.add(attribute("ATTACK_DAMAGE", 0.1, true));
        refined.add(attribute("CRIT_CHANCE", 0.05, false));
        // An attribute name the mod does not know gives no line: the refining section below lists
        // just the two known entries.
        refined.add(attribute("NO_SUCH_ATTRIBUTE", 0.05, false));
        tag.method_10566("RefinedAttributes", refined);
        tag.method_10582("ItemQuality", "LEGENDARY");
        tag.method_10582("SpecialAttribute", "GROWTH");

        List<String> lines = tooltip(sword);
        assertEquals(List.of("", "◆ 品阶鉴别 ◆", " 品阶: 传说", "", "◆ 刻印槽位 ◆ [0/1]", "  ○ [未刻印槽位]",
                "", "◆ 洗炼属性 ◆", "  🔒 攻击力 +10% [已锁定]", "  • 暴击率 +5%",
                "", "◆ 专属词条 ◆", "  生长 (不可洗炼)", "  最大生命值提高 10 点"), after(lines, 5, 14));
        List<String> gem = tooltip(stack(ModItems.RAINBOW_GEM.get()));
        assertEquals(" 用途: 鉴定50级及以上装备的品阶", gem.get(3));

        // Replacing the quality with a name the mod does not know drops the whole quality section
        // rather than showing an empty grade.
        tag.method_10582("ItemQuality", "NOT_A_QUALITY");
        assertFalse(tooltip(sword).contains("◆ 品阶鉴别 ◆"));
    }

    @Test
    void weaponSectionShowsLevelAndProgressOnceLevelled() {
        class_1799 sword = stack(class_1802.field_8802);
        assertFalse(tooltip(sword).contains("◆ 武器等级 ◆"));
        sword.method_7948().method_10569("WeaponLevel", 3);
        sword.method_7948().method_10544("WeaponXP", 82);
        // 163 is the XP for level 3 by the rule GrowthTest.total uses, 120 * (1 + 0.18 * 2) =
        // 163.2 cut to an integer; 82/163 is about half, so five of the ten bar marks are filled.
        assertEquals(List.of("", "◆ 武器等级 ◆", " Lv.3", " XP: [=====-----] 82/163"), last(tooltip(sword), 4));
        // With the growth cap equal to the current level, the bar gives way to MAX.
        sword.method_7948().method_10569("MaxGrowthLevel", 3);
        assertEquals(" XP: MAX", last(tooltip(sword), 1).get(0));
    }

    @Test
    void armorSectionShowsLevelAndProgressOnceLevelled() {
        class_1799 chest = stack(class_1802.field_8058);
        assertFalse(tooltip(chest).contains("◆ 盔甲等级 ◆"));
        chest.method_7948().method_10569("ArmorLevel", 2);
        chest.method_7948().method_10544("ArmorXP", 50);
        // Level 2 needs 120 * 1.18 = 141.6, cut to 141; 50/141 is about 0.35, giving three filled
        // marks.
        assertEquals(List.of("", "◆ 盔甲等级 ◆", " Lv.2", " XP: [===-------] 50/141"), last(tooltip(chest), 4));
    }

    @Test
    void toolSectionShowsMiningLevelAndGrowth() {
        class_1799 pick = stack(class_1802.field_8377);
        // The pickaxe shows its mining section even before any tool level is set.
        assertEquals(List.of("", "◆ 挖掘属性 ◆", " 挖掘等级: 钻石级", " 基础效率: 8.0"), last(tooltip(pick), 4));
        pick.method_7948().method_10569("ToolLevel", 5);
        pick.method_7948().method_10544("ToolXP", 103);
        // Level 5 needs 120 * (1 + 0.18 * 4) = 206.4, cut to 206, so 103 is half the bar; the
        // +1.2% is four levels past the first at 0.3% each, the rate GrowthTest checks on digging.
        assertEquals(List.of("", "◆ 工具经验等级 ◆", " Lv.5", " XP: [=====-----] 103/206", " 速度加成: +1.2%"),
                last(tooltip(pick), 5));
        assertFalse(tooltip(stack(class_1802.field_8802)).contains("◆ 挖掘属性 ◆"));
    }

    @Test
    void emeraldUpgradeSectionShowsTheBonusOfEachKindOfGear() {
        // The last three lines of the upgrade section differ by gear: the sword gets melee attack,
        // the chestplate armor and toughness, the pickaxe both melee attack and mining speed.
        assertEquals(List.of(" 等级: +24", " 近战攻击加成: +24", " 满级额外加成: +10% 攻击力"),
                last(tooltip(emerald(class_1802.field_8802, 24)), 3));
        assertEquals(List.of(" 等级: +8", " 护甲加成: +8", " 满级额外加成: +1 护甲韧性"),
                last(tooltip(emerald(class_1802.field_8058, 8)), 3));
        assertEquals(List.of(" 等级: +30", " 近战攻击加成: +15.0", " 挖掘效率加成: +32.0"),
                last(tooltip(emerald(class_1802.field_8377, 30)), 3));
        // A diamond with an upgrade level set still gets no upgrade section.
        assertFalse(tooltip(emerald(class_1802.field_8477, 5)).contains("◆ 强化奖励 ◆"));
    }

    @Test
    void breakthroughSectionCountsUpToThree() {
        class_1799 book = stack(class_1802.field_8598);
        book.method_7948().method_10569("PuyuBreakthroughCount", 1);
        assertEquals(List.of("", "◆ 突破强化 ◆", "  已突破次数: 1 / 3"), last(tooltip(book), 3));
        book.method_7948().method_10569("PuyuBreakthroughCount", 3);
        assertEquals("  [已达到最大突破次数]", last(tooltip(book), 1).get(0));
        book.method_7948().method_10569("PuyuBreakthroughCount", 0);
        assertFalse(tooltip(book).contains("◆ 突破强化 ◆"));
    }

    @Test
    void attributeLinesMergeTheUpgradeBonusesIntoOneValue() {
        assertEquals(List.of("item.modifiers.mainhand", "+6 attribute.name.generic.attack_damage",
                "-2.4 attribute.name.generic.attack_speed"), after(tooltip(stack(class_1802.field_8802)), 2, 3));
        assertEquals(List.of("item.modifiers.mainhand", " 10 attribute.name.generic.attack_damage",
                " 1.6 attribute.name.generic.attack_speed"), after(tooltip(emerald(class_1802.field_8802, 3)), 2, 3));
        assertEquals(List.of("item.modifiers.chest", " 16 attribute.name.generic.armor",
                " 3 attribute.name.generic.armor_toughness"), after(tooltip(emerald(class_1802.field_8058, 8)), 2, 3));
    }

    @Test
    void itemDetailsShowOnlyWithShiftHeld() {
        class_1799 blade = stack(ModItems.HANSHAUNG_BAIYE.get());
        assertTrue(tooltip(blade).contains("§8按下Shift查看详细效果"));
        client.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // The key is released in finally so a failed assertion cannot leave Shift held for the
        // tests that follow.
        try {
            List<String> lines = tooltip(blade);
            assertTrue(lines.contains("§9冻结: §7移速-35%，每秒冻伤1点"));
            assertFalse(lines.contains("§8按下Shift查看详细效果"));
        } finally {
            client.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        }
    }

    private static class_1799 emerald(class_1792 item, int level) {
        class_1799 stack = stack(item);
        stack.method_7948().method_10569("EmeraldUpgradeLevel", level);
        return stack;
    }

    /**
     * Builds one refined-attribute entry; Locked is written only when true, so unlocked entries
     * lack the key rather than holding false.
     */
    private static class_2487 attribute(String name, double value, boolean locked) {
        class_2487 tag = new class_2487();
        tag.method_10582("AttributeName", name);
        tag.method_10549("AttributeValue", value);
        if (locked) {
            tag.method_10556("Locked", true);
        }
        return tag;
    }

    private static List<String> tooltip(class_1799 stack) {
        // Each line is flattened with getString, so styling is dropped and only characters are
        // compared; formatting codes inside the text itself, such as §8, stay in the string.
        return client.tooltipOf(stack).stream().map(class_2561::getString).toList();
    }

    private static List<String> last(List<String> lines, int count) {
        // Returns a view of the final count lines; a count larger than the tooltip throws
        // IndexOutOfBoundsException instead of failing an assertion.
        return lines.subList(lines.size() - count, lines.size());
    }

    private static List<String> after(List<String> lines, int from, int count) {
        return lines.subList(from, from + count);
    }
}
