package com.example.template.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Dungeon stone affixes. They are stored by name() in the stone's "DungeonAffixes" list and in the
 * player's "ActiveDungeonAffixes" list, and the handlers compare those strings with the constant
 * names, so a constant must never be renamed.
 */
public enum DungeonAffix {
    // 正面词缀
    TREASURE("宝藏", "箱子战利品数量 +30%", true),
    ROYAL_LEGACY("王室遗产", "箱子有 25% 概率藏有一把强化武器", true),
    GOLD_RUSH("淘金热", "箱子中出现黄金石时额外多一枚", true),
    DIVINE("神圣", "对亡灵生物额外造成 30% 伤害", true),
    HEART("心脏", "免疫一次致死伤害", true),
    RESURRECTION("回魂", "死亡 3 秒后原地复活", true),
    ENDURANCE("持久", "副本时限延长 15 分钟", true),
    HEALING_FOUNTAIN("治愈之泉", "持续获得生命恢复", true),
    FULL_MEAL("饱餐", "每 15 秒恢复 1 点饱食度", true),

    // 负面词缀
    // DARK_VISION blinds the player for 5 s every 30 s (TalentEventHandler), so it is a negative
    // affix despite its name.
    DARK_VISION("黑暗视野", "每 30 秒失明 5 秒", false),
    PAIN("痛苦", "受到伤害时 10% 概率反胃", false),
    HEAVY("沉重", "持续缓慢", false),
    GLUTTONY("暴食", "饱食度消耗加快", false),
    CORRUPTED("腐化", "正面效果等级减半", false),
    VOID_DROPS("虚空掉落", "怪物有 30% 概率不掉落任何物品", false),
    VERMIN("虫害", "生物死亡时 30% 概率钻出蠹虫", false),
    RAGE("狂怒", "怪物生命与伤害 ×1.2", false),
    BERSERK("狂暴", "怪物攻击速度 +25%", false);

    private final String name;
    private final String description;
    private final boolean positive;

    DungeonAffix(String name, String description, boolean positive) {
        this.name = name;
        this.description = description;
        this.positive = positive;
    }

    /**
     * One tooltip line with its § colour codes: green for a positive affix, red for a negative
     * one, e.g. "§a宝藏 §7- 箱子战利品数量 +30%".
     */
    public String getDisplayName() {
        return (positive ? "§a" : "§c") + name + " §7- " + description;
    }

    /**
     * A new list on every call, so callers may shuffle or edit it without touching the enum.
     */
    public static List<DungeonAffix> getPositives() {
        List<DungeonAffix> list = new ArrayList<>();
        for (DungeonAffix affix : values()) {
            if (affix.positive) list.add(affix);
        }
        return list;
    }

    public static List<DungeonAffix> getNegatives() {
        List<DungeonAffix> list = new ArrayList<>();
        for (DungeonAffix affix : values()) {
            if (!affix.positive) list.add(affix);
        }
        return list;
    }
}
