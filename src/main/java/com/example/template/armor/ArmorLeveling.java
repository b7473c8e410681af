/*
 * Tracks a level and XP counter on armor stacks in NBT and turns the level into a percentage boost
 * of the item's own armor attribute. addXP adds seal and refining bonuses, then carries overflow
 * XP through as many level-ups as it covers, using the shared WeaponLeveling curve. On a level-up
 * it calls updateArmorModifier, which rewrites the stored armor amount from the item's default
 * value, so repeated level-ups do not compound. Levels are read clamped to [1, cap], where the cap
 * is the stack's MaxGrowthLevel or MAX_LEVEL.
 */
package com.example.template.armor;

import com.example.template.CommonClass;
import com.example.template.item.ItemTypeUtils;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.weapon.WeaponLeveling;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

/**
 * 防具等级系统。
 * 
 * <p><b>XP 获取</b> (在 ArmorLevelingHandler 中触发):</p>
 * - 玩家受到伤害时，随机一件穿戴的盔甲获得 XP。
 * 
 * <p><b>升级 XP</b>:</p>
 * - 升级所需 XP 由 WeaponLeveling 计算。
 * 
 * <p><b>XP 溢出</b>:</p>
 * - addXP 使用循环，XP 超过升级需求时正确结转剩余。
 * 
 * <p><b>最大等级</b>:</p>
 * - 默认上限 100 级。
 */
public class ArmorLeveling {
    /**
     * These are the NBT keys on the stack's compound; MaxGrowthLevel, when present, overrides
     * MAX_LEVEL for that stack.
     */
    public static final String NBT_LEVEL = "ArmorLevel";
    public static final String NBT_XP = "ArmorXP";
    public static final String NBT_MAX_LEVEL = "MaxGrowthLevel";

    /** 防具最大等级上限。 */
    public static final int MAX_LEVEL = 100;

    // 盔甲等级属性 UUID (每个部位一个)
    private static final UUID[] ARMOR_LEVEL_UUIDS = {
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c0"), // 靴子
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c1"), // 护腿
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c2"), // 胸甲
            UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c3")  // 头盔
    };

    public static boolean isArmor(class_1799 stack) {
        return ItemTypeUtils.isArmor(stack);
    }

    /**
     * 获取防具最大等级上限。
     */
    public static int getMaxLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_MAX_LEVEL)) {
            // A stored cap is returned as is, with no bounds, so it can exceed 100 and reach the
            // per-level bonus above MAX_LEVEL.
            return tag.method_10550(NBT_MAX_LEVEL);
        }
        return MAX_LEVEL;
    }

    /**
     * 获取护甲当前等级 (默认 1, 受上限约束)。
     */
    public static int getLevel(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        int max = getMaxLevel(stack);
        if (tag != null && tag.method_10545(NBT_LEVEL)) {
            // The stored level is clamped into [1, max]; a stored 0 reads as 1, and a stored 150
            // with cap 100 reads as 100.
            return Math.min(Math.max(1, tag.method_10550(NBT_LEVEL)), max);
        }
        return 1;
    }

    /**
     * 获取护甲当前 XP (非负约束)。
     */
    public static long getXP(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545(NBT_XP)) {
            // Negative stored XP reads as 0.
            return Math.max(0L, tag.method_10537(NBT_XP));
        }
        return 0;
    }

    /**
     * 计算从 currentLevel 升到 currentLevel+1 所需的 XP (使用默认上限 100)。
     */
    public static long getXPForNextLevel(int currentLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel, MAX_LEVEL);
    }

    /**
     * 计算从 currentLevel 升到 currentLevel+1 所需的 XP (使用自定义上限)。
     */
    public static long getXPForNextLevel(int currentLevel, int maxLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel, maxLevel);
    }

    /**
     * 计算指定等级可获得的护甲加成百分比。
     * 
     * @param level 等级
     * @return 加成百分比 (如 0.05 = 5%)
     */
    public static float getArmorBonusPercentage(int level) {
        if (level <= 1)
            return 0.0f;
        float bonus = 0.0f;

        // 1-100级每级+0.1%
        int baseLevel = Math.min(level, MAX_LEVEL);
        // For example, level 50 gives 49 × 0.001 = 0.049 (4.9%), and level 120 gives 0.099 plus 20
        // × 0.01, for a total of 0.299.
        bonus += (baseLevel - 1) * 0.001f;

        // 100+级每级+1%
        if (level > MAX_LEVEL) {
            int extraLevels = level - MAX_LEVEL;
            bonus += extraLevels * 0.01f;
        }

        return bonus;
    }

    /**
     * 添加 XP 到护甲，处理升级及属性更新。
     * 
     * 使用循环确保 XP 溢出时正确结转。
     * 
     * @param stack  护甲物品
     * @param amount 获得的 XP 量 (受"升级成长值"词条加成)
     * @param player 装备该护甲的玩家 (用于属性应用和升级通知)
     */
    public static void addXP(class_1799 stack, long amount, class_3222 player) {
        if (!isArmor(stack))
            return;

        // 检查封印属性 (NBT-based extra growth)
        class_2487 nbt = stack.method_7948();
        // NBT type ids 9 and 10 are list and compound. Each seal entry holding
        // InternalExtraGrowthXPBase adds its value to the raw amount before the multiplier below.
        if (nbt.method_10573("SealAttributes", 9)) { // 9 = List
            class_2499 sealList = nbt.method_10554("SealAttributes", 10);
            for (int i = 0; i < sealList.size(); i++) {
                class_2487 sealTag = sealList.method_10602(i);
                if (sealTag.method_10545("InternalExtraGrowthXPBase")) {
                    amount += sealTag.method_10550("InternalExtraGrowthXPBase");
                }
            }
        }

        // 应用护甲升级成长值加成 (全局累加基础值)
        double bonus = RefiningHandler.getTotalRefinedValue(player, RefinedAttribute.GROWTH_XP);

        if (bonus > 0) {
            // The multiplier applies to the raw amount and the result is truncated toward zero: 55
            // XP with bonus 0.2 becomes 66, and 7 XP with 0.1 becomes 7.
            amount = (long) (amount * (1.0 + bonus));
        }

        int maxLevel = getMaxLevel(stack);
        int currentLevel = getLevel(stack);
        // A stack already at its cap gains nothing, and its stored XP is left untouched.
        if (currentLevel >= maxLevel)
            return;

        long currentXP = getXP(stack);
        long newXP = currentXP + amount;

        long needed = getXPForNextLevel(currentLevel, maxLevel);
        boolean leveledUp = false;

        // 使用 while 循环处理溢出 XP
        while (needed > 0 && newXP >= needed && currentLevel < maxLevel) {
            newXP -= needed;
            currentLevel++;
            leveledUp = true;

            // The requirement is recomputed for the new level, so each step costs the curve's
            // value for that level.
            needed = getXPForNextLevel(currentLevel, maxLevel);
        }

        // Level and XP are written even without a level-up, so partial progress persists.
        nbt.method_10569(NBT_LEVEL, currentLevel);
        nbt.method_10544(NBT_XP, newXP);

        if (leveledUp) {
            // Only a level change rewrites the attribute and plays the message and sound for the
            // player.
            updateArmorModifier(stack, currentLevel);
            player.method_7353(class_2561.method_43470(
                    "§b盔甲升级！当前等级: " + currentLevel + " (+" + String.format("%.1f", getArmorBonusPercentage(currentLevel) * 100.0f) + "% 护甲)"),
                    true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    /**
     * 更新盔甲的护甲属性。
     * 只修改现有原版护甲属性，不新增能力。
     */
    public static void updateArmorModifier(class_1799 stack, int level) {
        // Items that are not class_1738 are left unchanged.
        if (!(stack.method_7909() instanceof class_1738 armorItem))
            return;

        class_1304 slot = armorItem.method_7685();
        // 仅处理盔甲槽位 (头盔、胸甲、护腿、靴子)
        if (slot.method_5925() != class_1304.class_1305.field_6178)
            return;

        // Each slot index has one fixed UUID. The array has four entries, so method_5927 must
        // return 0–3 for slots of the type checked above.
        UUID modifierUUID = ARMOR_LEVEL_UUIDS[slot.method_5927()];

        class_2487 nbt = stack.method_7948();
        float bonus = getArmorBonusPercentage(level);

        // 关键：确保基础属性已保存到 NBT
        // 这样移除所有属性后仍能恢复原版属性显示
        CommonClass.ensureDefaultAttributesInNbt(stack, nbt, slot);

        // 现在安全地移除 UUID 匹配的旧修饰符
        if (nbt.method_10573("AttributeModifiers", 9)) {
            var listTag = nbt.method_10554("AttributeModifiers", 10);
            // The loop runs backward so that removing an entry does not shift indices still to be
            // visited.
            for (int i = listTag.size() - 1; i >= 0; i--) {
                var tag = listTag.method_10602(i);
                if (tag.method_25928("UUID") && tag.method_25926("UUID").equals(modifierUUID)) {
                    listTag.method_10536(i);
                }
            }

            // 查找并修改 minecraft:generic.armor 的 Amount
            for (int i = 0; i < listTag.size(); i++) {
                class_2487 modTag = listTag.method_10602(i);
                String attrName = modTag.method_10558("AttributeName");
                String slotName = modTag.method_10558("Slot");

                // Only this slot's generic.armor entry whose Name is "Armor modifier" is rescaled;
                // other modifiers keep their amounts.
                if (attrName.equals("minecraft:generic.armor") && slotName.equals(slot.method_5923())) {
                    String modName = modTag.method_10558("Name");
                    if (modName.equals("Armor modifier")) {
                        // 获取原始基础值
                        double originalAmount = 0;
                        Multimap<class_1320, class_1322> defaultModifiers = stack
                                .method_7909().method_7844(slot);
                        for (class_1322 dm : defaultModifiers.get(class_5134.field_23724)) {
                            if (dm.method_6185().equals(modName)) {
                                originalAmount = dm.method_6186();
                                break;
                            }
                        }

                        // 按等级缩放护甲值 (等级加成为百分比加成，乘法叠加)
                        double newAmount = originalAmount * (1.0 + bonus);
                        // The amount is scaled from the default value, not the current NBT amount,
                        // so bonuses do not stack across level-ups; a default of 8 at level 50
                        // becomes 8 × 1.049 = 8.392. If no default modifier has that name,
                        // originalAmount stays 0 and Amount is set to 0.
                        modTag.method_10549("Amount", newAmount);
                    }
                }
            }
        }
    }

    // 辅助方法：创建修饰符标签
    private static class_2487 createModifierTag(class_1320 attr,
            class_1322 mod, class_1304 slot) {
        // Serializes the modifier with method_26860, then adds the attribute's registry id and,
        // when a slot is given, the slot name.
        class_2487 tag = mod.method_26860();
        tag.method_10582("AttributeName", class_7923.field_41190.method_10221(attr).toString());
        if (slot != null)
            tag.method_10582("Slot", slot.method_5923());
        return tag;
    }
}
