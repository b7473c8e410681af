/*
 * Sorts item stacks into armor, weapon, ranged, tool, curio and gun categories, then derives
 * reinforcement limits, thresholds, type labels and rune costs from those categories. isArmor,
 * isWeapon and isTool use the same precedence: blacklist first, then config ID lists, then command
 * ID lists, and only after that tags, class checks and registry path words. The categories
 * overlap, so one stack can match several. getMaxReinforcementLevel takes the largest matching
 * limit, while getDualReinforcementThreshold takes the first match in a fixed order.
 */
package com.example.template.item;

import com.example.template.ModItems;
import com.example.template.PlatformHooks;
import com.example.template.config.ModConfig;
import com.google.common.collect.Multimap;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1811;
import net.minecraft.class_1819;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_5134;
import net.minecraft.class_5151;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

public class ItemTypeUtils {
    /**
     * Item tag keys are built once at class load against the item registry key. A tag that no
     * loaded content fills simply matches nothing.
     */
    private static final class_6862<class_1792> C_WEAPONS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "weapons"));
    private static final class_6862<class_1792> C_SWORDS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "swords"));
    private static final class_6862<class_1792> C_TOOLS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "tools"));
    private static final class_6862<class_1792> C_PICKAXES = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "pickaxes"));
    private static final class_6862<class_1792> C_AXES = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "axes"));
    private static final class_6862<class_1792> C_SHOVELS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "shovels"));
    private static final class_6862<class_1792> C_HOES = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "hoes"));
    private static final class_6862<class_1792> C_ARMORS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "armors"));
    private static final class_6862<class_1792> C_SHIELDS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("c", "shields"));

    private static final class_6862<class_1792> TCON_MODIFIABLE = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("tconstruct", "modifiable"));
    private static final class_6862<class_1792> TCON_MELEE_WEAPONS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("tconstruct", "melee_weapons"));
    private static final class_6862<class_1792> TCON_HARVEST_TOOLS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("tconstruct", "harvest_tools"));
    private static final class_6862<class_1792> TCON_RANGED_WEAPONS = class_6862.method_40092(class_7923.field_41178.method_30517(), new class_2960("tconstruct", "ranged_weapons"));

    /**
     * Returns the full namespaced ID, for example "namespace:path", which is the form the
     * ModConfig ID lists are checked against.
     */
    private static String getItemId(class_1799 stack) {
        if (stack.method_7960()) return "";
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    public static boolean isArmor(class_1799 stack) {
        if (stack.method_7960()) return false;
        String id = getItemId(stack);
        // Config lists outrank command lists. An ID in both CONFIG_ARMOR_IDS and
        // COMMAND_WEAPON_IDS counts as armor.
        if (ModConfig.BLACKLIST_ITEM_IDS.contains(id)) return false;
        if (ModConfig.CONFIG_ARMOR_IDS.contains(id)) return true;
        // An ID listed explicitly as a weapon or tool is barred from armor here, before any
        // automatic detection can claim it.
        if (ModConfig.CONFIG_WEAPON_IDS.contains(id) || ModConfig.CONFIG_TOOL_IDS.contains(id)) return false;
        if (ModConfig.COMMAND_ARMOR_IDS.contains(id)) return true;
        if (ModConfig.COMMAND_WEAPON_IDS.contains(id) || ModConfig.COMMAND_TOOL_IDS.contains(id)) return false;

        class_1792 item = stack.method_7909();
        
        // c:armors 标签判定
        if (stack.method_31573(C_ARMORS)) return true;

        if (item instanceof class_1738) return true;
        if (item instanceof class_5151) return true;
        // Fallback for items outside the tag and class checks: any slot of the checked slot type
        // where the item's default attribute modifiers are non-empty makes it armor.
        for (class_1304 slot : class_1304.values()) {
            if (slot.method_5925() == class_1304.class_1305.field_6178 && !item.method_7844(slot).isEmpty()) return true;
        }
        // Items of this class and anything in c:shields are treated as armor as well.
        if (item instanceof class_1819 || stack.method_31573(C_SHIELDS)) return true;
        return false;
    }

    public static boolean isCurio(class_1799 stack) {
        if (stack.method_7960()) return false;
        if (PlatformHooks.isCurio(stack)) return true;
        return false;
    }

    public static boolean isTaczGun(class_1799 stack) {
        if (stack.method_7960()) return false;
        // Path and namespace are lowercased before matching. For example,
        // "tacz:modern_kinetic_gun" passes, because the namespace is "tacz" and the path contains
        // "gun". This uses a substring test, unlike the word-ending test in isRangedWeapon.
        String id = net.minecraft.class_7923.field_41178.method_10221(stack.method_7909()).method_12832().toLowerCase();
        String namespace = net.minecraft.class_7923.field_41178.method_10221(stack.method_7909()).method_12836().toLowerCase();
        return namespace.equals("tacz") && id.contains("gun");
    }

    public static boolean isMeleeWeapon(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        
        // 远程武器、TACZ 枪械或匠魂远程武器不算近战武器
        if (item instanceof class_1811 || isTaczGun(stack) || stack.method_31573(TCON_RANGED_WEAPONS)) {
            return false;
        }

        // Unlike isWeapon, this skips every config and command list. Its result rests only on
        // tags, classes and modifiers.
        if (stack.method_31573(class_3489.field_42611) || stack.method_31573(class_3489.field_42612) || stack.method_31573(C_SWORDS) || stack.method_31573(C_AXES) || stack.method_31573(TCON_MELEE_WEAPONS)) return true;
        if (item instanceof class_1829 || item instanceof class_1743 || item instanceof class_1835) return true;
        // Last resort: the item counts as melee if its default modifiers for this slot include
        // this attribute.
        Multimap<class_1320, class_1322> modifiers = item.method_7844(class_1304.field_6173);
        return modifiers.containsKey(class_5134.field_23721);
    }

    public static boolean isWeapon(class_1799 stack) {
        if (stack.method_7960()) return false;
        String id = getItemId(stack);
        // Same precedence as isArmor, with the weapon lists taking the role the armor lists have
        // there.
        if (ModConfig.BLACKLIST_ITEM_IDS.contains(id)) return false;
        if (ModConfig.CONFIG_WEAPON_IDS.contains(id)) return true;
        if (ModConfig.CONFIG_ARMOR_IDS.contains(id) || ModConfig.CONFIG_TOOL_IDS.contains(id)) return false;
        if (ModConfig.COMMAND_WEAPON_IDS.contains(id)) return true;
        if (ModConfig.COMMAND_ARMOR_IDS.contains(id) || ModConfig.COMMAND_TOOL_IDS.contains(id)) return false;

        class_1792 item = stack.method_7909();
        
        if (stack.method_31573(class_3489.field_42611) || stack.method_31573(C_SWORDS) || stack.method_31573(C_WEAPONS) || stack.method_31573(TCON_MELEE_WEAPONS)) return true;
        
        Multimap<class_1320, class_1322> modifiers = item.method_7844(class_1304.field_6173);
        // The default modifiers for this slot include this attribute, so the item counts as a
        // weapon even with no matching tag.
        if (modifiers.containsKey(class_5134.field_23721)) return true;

        if (item instanceof class_1829 || item instanceof class_1835) return true;

        // A plain substring match on the registry path. For example, "mymod:iron_dagger" matches
        // through "dagger".
        String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase();
        return path.contains("sword") || path.contains("claymore") || path.contains("dagger") || path.contains("katana");
    }

    public static boolean isRangedWeapon(class_1799 stack) {
        if (stack.method_7960()) return false;
        class_1792 item = stack.method_7909();
        
        // No config or command list is checked here, and nothing in the earlier checks excludes
        // melee items.
        if (stack.method_31573(TCON_RANGED_WEAPONS)) return true;
        if (item instanceof class_1811) return true;
        if (item instanceof class_1835) return true;
        if (item instanceof class_1753 || item instanceof class_1764) return true;

        // Any path word ending in "gun" counts here, not only tacz ones. "crossbow" is already
        // covered by "bow".
        String id = class_7923.field_41178.method_10221(item).method_12832().toLowerCase();
        String namespace = class_7923.field_41178.method_10221(item).method_12836().toLowerCase();
        
        // Each path word is checked on its own. For example, "heavy_crossbow_mk2" splits into
        // heavy, crossbow and mk2, and "crossbow" ends with "bow".
        return hasWordEndingWith(id, "bow") || 
               hasWordEndingWith(id, "crossbow") || 
               hasWordEndingWith(id, "slingshot") ||
               hasWordEndingWith(id, "gun");
    }

    /**
     * Splits on underscores and slashes. For example, "guns/rifle_gun" gives guns, rifle and gun,
     * and only "gun" ends with "gun".
     */
    private static boolean hasWordEndingWith(String path, String suffix) {
        for (String word : path.split("[_/]")) {
            if (word.endsWith(suffix)) return true;
        }
        return false;
    }

    /**
     * Matches this one exact item only.
     */
    public static boolean isEnchantedBook(class_1799 stack) { return stack.method_31574(class_1802.field_8598); }
    
    /**
     * Each of these four single-tool checks tries a vanilla tag, then the matching c: tag, then a
     * class. None of them consults the ID lists.
     */
    public static boolean isPickaxe(class_1799 stack) {
        if (stack.method_7960()) return false;
        return stack.method_31573(class_3489.field_42614) || stack.method_31573(C_PICKAXES) || stack.method_7909() instanceof class_1810;
    }
    
    public static boolean isShovel(class_1799 stack) {
        if (stack.method_7960()) return false;
        return stack.method_31573(class_3489.field_42615) || stack.method_31573(C_SHOVELS) || stack.method_7909() instanceof class_1821;
    }
    
    public static boolean isAxe(class_1799 stack) {
        if (stack.method_7960()) return false;
        return stack.method_31573(class_3489.field_42612) || stack.method_31573(C_AXES) || stack.method_7909() instanceof class_1743;
    }
    
    public static boolean isHoe(class_1799 stack) {
        if (stack.method_7960()) return false;
        return stack.method_31573(class_3489.field_42613) || stack.method_31573(C_HOES) || stack.method_7909() instanceof class_1794;
    }

    public static boolean isTool(class_1799 stack) {
        if (stack.method_7960()) return false;
        String id = getItemId(stack);
        // Same precedence as isArmor and isWeapon, with the tool lists taking the first-claim
        // role.
        if (ModConfig.BLACKLIST_ITEM_IDS.contains(id)) return false;
        if (ModConfig.CONFIG_TOOL_IDS.contains(id)) return true;
        if (ModConfig.CONFIG_ARMOR_IDS.contains(id) || ModConfig.CONFIG_WEAPON_IDS.contains(id)) return false;
        if (ModConfig.COMMAND_TOOL_IDS.contains(id)) return true;
        if (ModConfig.COMMAND_ARMOR_IDS.contains(id) || ModConfig.COMMAND_WEAPON_IDS.contains(id)) return false;

        class_1792 item = stack.method_7909();

        if (stack.method_31573(class_3489.field_42614) || stack.method_31573(C_PICKAXES) ||
            stack.method_31573(class_3489.field_42612) || stack.method_31573(C_AXES) ||
            stack.method_31573(class_3489.field_42615) || stack.method_31573(C_SHOVELS) ||
            stack.method_31573(class_3489.field_42613) || stack.method_31573(C_HOES) ||
            stack.method_31573(C_TOOLS) ||
            stack.method_31573(TCON_HARVEST_TOOLS)) return true;
        if (item instanceof class_1766) return true;
        if (item instanceof class_1820) return true;
        // A tiered item still counts as a tool when it is not of the excluded class and isWeapon
        // rejects it. At this point any tool ID has already returned, so isWeapon decides only
        // through its later checks.
        if (item instanceof class_1831 && !(item instanceof class_1829) && !isWeapon(stack)) return true;

        String path = class_7923.field_41178.method_10221(item).method_12832().toLowerCase();
        // Substring matching, so "axe" also matches any path that contains "pickaxe".
        return path.contains("pickaxe") || path.contains("axe") || path.contains("shovel") || path.contains("hoe") || path.contains("hammer");
    }

    public static int getMiningLevel(class_1799 stack) {
        class_1792 item = stack.method_7909();
        // Reads the level from the item's tier. Non-tiered items report 0.
        if (item instanceof class_1831 tieredItem) return tieredItem.method_8022().method_8024();
        return 0;
    }

    public static float getMiningSpeed(class_1799 stack) {
        class_1792 item = stack.method_7909();
        // Non-tiered items report a speed of 1.0F.
        if (item instanceof class_1831 tieredItem) return tieredItem.method_8022().method_8027();
        return 1.0F;
    }

    /**
     * Levels 0 to 4 have fixed names. Anything else, negative values included, falls through, so 5
     * becomes "等级 5".
     */
    public static String getMiningLevelName(int level) {
        return switch (level) {
            case 0 -> "木级/金级";
            case 1 -> "石级";
            case 2 -> "铁级";
            case 3 -> "钻石级";
            case 4 -> "下界合金级";
            default -> "等级 " + level;
        };
    }

    public static void applyReinforcement(class_1799 stack, int level) {
    }

    public static int getMaxReinforcementLevel(class_1799 stack) {
        // A curio returns 4 before any other category is checked, whatever config holds.
        if (isCurio(stack)) return 4;
        if (isTaczGun(stack)) return ModConfig.TACZ_WEAPON_MAX_LEVEL;
        int max = 0;
        if (isTool(stack)) max = Math.max(max, ModConfig.TOOL_MAX_LEVEL);
        if (isWeapon(stack)) max = Math.max(max, ModConfig.WEAPON_MAX_LEVEL);
        if (isArmor(stack)) max = Math.max(max, ModConfig.ARMOR_MAX_LEVEL);
        // Takes the highest limit among the matched categories. If TOOL_MAX_LEVEL were 10 and
        // WEAPON_MAX_LEVEL 15, a stack that is both would get 15. If nothing matched, or every
        // matched limit is 0 or below, the weapon limit is used.
        return max > 0 ? max : ModConfig.WEAPON_MAX_LEVEL;
    }

    public static int getDualReinforcementThreshold(class_1799 stack) {
        // The first match wins in the order curio, gun, tool, weapon, armor. A stack that is both
        // a tool and a weapon gets the tool threshold, not the larger of the two.
        if (isCurio(stack)) return 999;
        if (isTaczGun(stack)) return ModConfig.TACZ_WEAPON_DUAL_THRESHOLD;
        if (isTool(stack)) return ModConfig.TOOL_DUAL_THRESHOLD;
        if (isWeapon(stack)) return ModConfig.WEAPON_DUAL_THRESHOLD;
        if (isArmor(stack)) return ModConfig.ARMOR_DUAL_THRESHOLD;
        return ModConfig.WEAPON_DUAL_THRESHOLD;
    }

    public static String getReinforcementTypeName(class_1799 stack) {
        if (isCurio(stack)) return "饰品";
        // Labels for every matching category are joined with "/". A weapon that is also ranged
        // gives "武器/远程", and a stack that matches nothing gives "装备".
        StringBuilder sb = new StringBuilder();
        if (isWeapon(stack)) sb.append("武器");
        if (isRangedWeapon(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("远程");
        }
        if (isArmor(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("盔甲");
        }
        if (isTool(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("工具");
        }
        return sb.length() > 0 ? sb.toString() : "装备";
    }

    public static int getRuneCost(class_1799 stack) {
        // Checks exact item matches one by one and stops at the first hit. Empty stacks cost 0.
        if (stack.method_7960()) return 0;
        if (stack.method_31574(ModItems.YUBAN1.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN2.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN3.get())) return 3;
        if (stack.method_31574(ModItems.YUBAN4.get())) return 2;
        if (stack.method_31574(ModItems.YUBAN5.get())) return 3;
        if (stack.method_31574(ModItems.YUBAN6.get())) return 5;
        if (stack.method_31574(ModItems.YUBAN7.get())) return 5;
        if (stack.method_31574(ModItems.YUBAN8.get())) return 3;
        if (stack.method_31574(ModItems.YUBAN9.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN10.get())) return 5;
        if (stack.method_31574(ModItems.YUBAN11.get())) return 8;
        if (stack.method_31574(ModItems.YUBAN12.get())) return 2;
        if (stack.method_31574(ModItems.YUBAN13.get())) return 2;
        if (stack.method_31574(ModItems.YUBAN14.get())) return 3;
        if (stack.method_31574(ModItems.YUBAN15.get())) return 6;
        if (stack.method_31574(ModItems.YUBAN16.get())) return 3;
        if (stack.method_31574(ModItems.YUBAN17.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN18.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN19.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN20.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN21.get())) return 4;
        if (stack.method_31574(ModItems.YUBAN22.get())) return 4;

        if (stack.method_31574(ModItems.WARMTH_JADE_TABLET.get())) return 4;
        if (stack.method_31574(ModItems.ABYSSAL_JADE_TABLET.get())) return 5;
        if (stack.method_31574(ModItems.POLARIS_JADE_TABLET.get())) return 8;
        if (stack.method_31574(ModItems.LATE_AUTUMN_JADE_TABLET.get())) return 4;
        if (stack.method_31574(ModItems.SUNSET_VIOLET_TABLET.get())) return 4;
        if (stack.method_31574(ModItems.FARWAY_JADE_TABLET.get())) return 6;

        // 星数越高，消耗越少
        if (stack.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
            // For example, a tablet with 2 stars costs 3.
            int stars = JadeTabletItem.getStars(stack);
            return Math.max(0, 5 - stars); // 消耗为 5 减星数，最低为 0
        }

        // Any other non-empty stack costs 1.
        return 1;
    }
}
