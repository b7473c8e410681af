/*
 * Implements a consumable that raises the level cap of a levelled weapon, armor piece or tool held
 * in the other hand, from the default 100 to 120. The use handler takes the stack opposite the
 * using hand and passes both stacks to processBreakthrough. That method finds the item's leveling
 * kind and reads its level and cap through the matching helper. It rejects items below level 100
 * or already capped at 120 or more. On success the new cap is written into the target's NBT under
 * MaxGrowthLevel, one item is used up outside creative mode, and sound and particles play.
 */
package com.example.template.item;

import com.example.template.armor.ArmorLeveling;
import com.example.template.tool.ToolLeveling;
import com.example.template.weapon.WeaponLeveling;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class CrimsonFinaleItem extends class_1792 {

    /**
     * Key written onto the upgraded item; DEFAULT_MAX_LEVEL is the level the item must reach and
     * ENHANCED_MAX_LEVEL the cap it receives.
     */
    public static final String NBT_MAX_LEVEL = "MaxGrowthLevel";
    public static final int DEFAULT_MAX_LEVEL = 100;
    public static final int ENHANCED_MAX_LEVEL = 120;

    public CrimsonFinaleItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.puyu.crimson_finale.desc").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.puyu.crimson_finale.usage").method_27692(class_124.field_1065));
        super.method_7851(stack, level, tooltip, flag);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 itemInHand = player.method_5998(hand);
        // The target is always the other hand: used from the main hand, the offhand item is
        // upgraded, and the reverse.
        class_1799 targetItem = (hand == class_1268.field_5808) ? player.method_6079() : player.method_6047();

        // Failed checks below fall through to a pass result; only an empty other hand returns
        // fail.
        if (itemInHand.method_7909() == this) {
            if (targetItem.method_7960()) {
                if (!level.field_9236) {
                    String targetName = (hand == class_1268.field_5808) ? "副手" : "主手";
                    player.method_7353(class_2561.method_43470("§c请将需要突破的100级装备放在" + targetName + "！").method_27692(class_124.field_1061), true);
                }
                return class_1271.method_22431(itemInHand);
            }

            boolean success = processBreakthrough(level, player, itemInHand, targetItem);
            if (success) {
                // Both sides reach this after the same checks; only the server wrote the change,
                // and the result's flag is true on the client.
                return class_1271.method_29237(itemInHand, level.field_9236);
            }
        }

        return class_1271.method_22430(itemInHand);
    }

    private boolean processBreakthrough(class_1937 level, class_1657 player, class_1799 feather, class_1799 targetItem) {
        int currentLevel = 0;
        String levelKey = "";
        // Gets or creates the target's tag, the same object written to on success.
        class_2487 tag = targetItem.method_7948();

        // Existing level keys take priority over type checks, so an item already carrying
        // WeaponLevel is treated as a weapon whatever its type.
        if (tag.method_10545("WeaponLevel")) {
            currentLevel = WeaponLeveling.getLevel(targetItem);
            levelKey = "WeaponLevel";
        } else if (tag.method_10545("ArmorLevel")) {
            currentLevel = ArmorLeveling.getLevel(targetItem);
            levelKey = "ArmorLevel";
        } else if (tag.method_10545("ToolLevel")) {
            currentLevel = ToolLeveling.getLevel(targetItem);
            levelKey = "ToolLevel";
        } else {
            // With no level key present, the type checks decide in the order weapon, armor, tool,
            // and the first match wins.
            if (WeaponLeveling.isWeapon(targetItem)) {
                currentLevel = WeaponLeveling.getLevel(targetItem);
                levelKey = "WeaponLevel";
            } else if (ArmorLeveling.isArmor(targetItem)) {
                currentLevel = ArmorLeveling.getLevel(targetItem);
                levelKey = "ArmorLevel";
            } else if (ToolLeveling.isTool(targetItem)) {
                currentLevel = ToolLeveling.getLevel(targetItem);
                levelKey = "ToolLevel";
            }
        }

        // An empty key means none of the six checks matched.
        if (levelKey.isEmpty()) {
            if (!level.field_9236) {
                String itemName = targetItem.method_7964().getString();
                player.method_7353(class_2561.method_43470("§c物品 [" + itemName + "] 不是有效的成长装备！").method_27692(class_124.field_1061), true);
            }
            return false;
        }

        int maxLevel = 0;
        if (levelKey.equals("WeaponLevel")) maxLevel = WeaponLeveling.getMaxLevel(targetItem);
        else if (levelKey.equals("ArmorLevel")) maxLevel = ArmorLeveling.getMaxLevel(targetItem);
        else if (levelKey.equals("ToolLevel")) maxLevel = ToolLeveling.getMaxLevel(targetItem);

        // Only the current level is compared with 100, so any level of 100 or more passes, e.g.
        // level 100 with a cap of 100 proceeds.
        if (currentLevel < DEFAULT_MAX_LEVEL) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c装备等级(" + currentLevel + ")未达到100级，无法突破！").method_27692(class_124.field_1061), true);
            }
            return false;
        }

        // A cap of 120 or more means the item was already raised; a cap of 100 passes and becomes
        // 120.
        if (maxLevel >= ENHANCED_MAX_LEVEL) {
            if (!level.field_9236) {
                player.method_7353(class_2561.method_43470("§c该装备已经完成过突破(当前上限: " + maxLevel + ")！").method_27692(class_124.field_1061), true);
            }
            return false;
        }

        // Changes, consumption and effects run only on the server; the client still returns true,
        // so both sides report success.
        if (!level.field_9236) {
            tag.method_10569(NBT_MAX_LEVEL, ENHANCED_MAX_LEVEL);

            // Creative players keep the consumable.
            if (!player.method_31549().field_7477) {
                feather.method_7934(1);
            }

            player.method_7353(class_2561.method_43470("§6§l突破成功！§f等级上限已提升至 §e120§f 级！").method_27695(class_124.field_1065, class_124.field_1067), false);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15195, class_3419.field_15248, 1.0F, 1.0F);

            // Particles need the server world type, and the pattern match also guards the cast.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1, player.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                sl.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1, player.method_23321(), 50, 0.5, 1, 0.5, 0.2);
            }
        }

        return true;
    }
}
