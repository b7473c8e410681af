/*
 * Rolls, locks, unlocks and engraves bonus attributes on gear, and keeps the stack's attribute
 * modifiers in step with them. Each entry point writes name/value compounds into one of three tag
 * lists (RefinedAttributes, InherentAttributes or SealAttributes) and then calls
 * updateRefinedAttributes. That method strips every modifier whose UUID it can derive and rebuilds
 * modifiers from all three lists plus the optional SpecialAttribute string. Refining rerolls
 * unlocked entries and keeps entries flagged Locked; the lock and unlock handlers only flip that
 * flag. Readers such as hasAttribute, getAttributeValue and getTotalRefinedValue read
 * RefinedAttributes back, and also accept an older format in which the list holds bare attribute
 * names. Seal gems add entries to SealAttributes, while blank gems move one such entry into a
 * gem's StoredAttribute tag and from there onto another item.
 */
package com.example.template.refining;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.PlatformHooks;
import com.example.template.api.PuyuAPI;
import com.example.template.compat.GunsmithLibCompat;
import com.example.template.config.ModConfig;
import com.example.template.item.ItemQuality;
import com.example.template.item.ItemTypeUtils;
import com.example.template.network.NetworkHandler;
import com.example.template.network.RefiningResultPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public class RefiningHandler {
    /**
     * Special affixes, at most one per item, stored by constant name as the item's single
     * SpecialAttribute string. In this class only GROWTH becomes a modifier: a flat 10 under
     * SPECIAL_GROWTH_HEALTH_UUID. The display name is used in the chat message when refining rolls
     * one.
     */
    public enum SpecialAttribute {
        SOUL_REAPER("灵魂收割者", "击杀怪物有 1% 概率额外掉落一个灵魂物品"),
        GROWTH_STAR("成长之星", "装备获取成长经验时基础经验翻倍"),
        ENGRAVER("刻印家", "击杀怪物获取刻印材料（骷髅头骨、蝙蝠翅膀等）的概率翻倍"),
        GROWTH("生长", "最大生命值提高 10 点");

        private final String displayName;
        private final String description;

        SpecialAttribute(String displayName, String description) {
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Fixed UUIDs for modifiers that merge several sources into one total: the four summed seal
     * extras and the GROWTH health bonus. Because they do not vary per entry,
     * updateRefinedAttributes removes them before each rebuild, so totals are replaced rather than
     * added on top of the old ones.
     */
    private static final UUID EXTRA_ATTACK_DAMAGE_UUID = UUID.fromString("e1e1e1e1-e1e1-e1e1-e1e1-e1e1e1e1e1e1");
    private static final UUID EXTRA_ARMOR_TOUGHNESS_UUID = UUID.fromString("e2e2e2e2-e2e2-e2e2-e2e2-e2e2e2e2e2e2");
    private static final UUID EXTRA_MOVEMENT_SPEED_UUID = UUID.fromString("e3e3e3e3-e3e3-e3e3-e3e3-e3e3e3e3e3e3");
    private static final UUID EXTRA_MAX_HEALTH_UUID = UUID.fromString("e4e4e4e4-e4e4-e4e4-e4e4-e4e4e4e4e4e4");
    private static final UUID SPECIAL_GROWTH_HEALTH_UUID = UUID.fromString("e5e5e5e5-e5e5-e5e5-e5e5-e5e5e5e5e5e5");

    /**
     * Single-method test over a modifier UUID, so removeModifier can take lambdas and method
     * references such as dupSealUuid::equals.
     */
    private interface UUIDPredicate {
        boolean test(UUID uuid);
    }

    /**
     * Weapon gate used throughout: melee weapons, ranged weapons and guns from the compat layer
     * all count, so guns pass the same checks as other weapons.
     */
    private static boolean isWeapon(class_1799 stack) {
        return ItemTypeUtils.isWeapon(stack)
                || ItemTypeUtils.isRangedWeapon(stack)
                || GunsmithLibCompat.isGun(stack);
    }

    private static boolean isTconstructItem(class_1799 stack) {
        return "tconstruct".equals(class_7923.field_41178.method_10221(stack.method_7909()).method_12836());
    }

    /**
     * Marks the eleven damage, resistance and growth-experience entries that roll in the fixed
     * 5%–15% band instead of the configured band. hasMaxIndependentAttribute also uses this set to
     * decide when auto refining stops.
     */
    private static boolean isNewIndependentAttr(RefinedAttribute attr) {
        return attr == RefinedAttribute.PHYSICAL_DAMAGE
                || attr == RefinedAttribute.MAGIC_DAMAGE
                || attr == RefinedAttribute.PROJECTILE_DAMAGE
                || attr == RefinedAttribute.MELEE_DAMAGE
                || attr == RefinedAttribute.FIRE_RESISTANCE
                || attr == RefinedAttribute.VOID_RESISTANCE
                || attr == RefinedAttribute.THORNS_RESISTANCE
                || attr == RefinedAttribute.POISON_RESISTANCE
                || attr == RefinedAttribute.WITHER_RESISTANCE
                || attr == RefinedAttribute.MAGIC_RESISTANCE
                || attr == RefinedAttribute.GROWTH_XP;
    }

    /**
     * Replaces InherentAttributes with up to quality.getInherentSlots() distinct entries from the
     * item's category pool. Example: 5 slots with a pool of 3 keeps all 3, because subList is
     * capped by the pool size. Zero slots, or an item in none of the three categories, returns
     * before anything is written.
     */
    public static void generateInherentAttributes(class_1799 stack, ItemQuality quality, class_5819 random) {
        int slots = quality.getInherentSlots();
        if (slots <= 0) return;

        List<RefinedAttribute> pool = getInherentAttributePool(stack);
        if (pool.isEmpty()) return;

        // Seeding a java.util.Random from the passed generator makes the shuffle follow that
        // generator, so a seeded caller gets a repeatable pick. The pool is a fresh list from
        // getInherentAttributePool, so shuffling it in place touches no shared state.
        Collections.shuffle(pool, new Random(random.method_43055()));
        List<RefinedAttribute> selected = pool.subList(0, Math.min(slots, pool.size()));

        class_2499 inherentList = new class_2499();
        for (RefinedAttribute attr : selected) {
            class_2487 attrTag = new class_2487();
            attrTag.method_10582("AttributeName", attr.name());
            // Example: a draw of 0.5 gives 0.03 + 0.5 × 0.07 = 0.065.
            double value = 0.03 + random.method_43058() * 0.07; // 3~10%
            attrTag.method_10549("AttributeValue", value);
            inherentList.add(attrTag);
        }
        // The list must be in the tag before updateRefinedAttributes runs, because the rebuild
        // reads InherentAttributes from the tag; this way the new values become modifiers in the
        // same call.
        stack.method_7948().method_10566("InherentAttributes", inherentList);
        updateRefinedAttributes(stack);
    }

    /**
     * Builds a fresh, mutable pool for each call. The weapon test runs first, so an item that is
     * both a weapon and armor draws from the weapon list. Tools get nine common entries plus hoe,
     * shovel and axe extras; a shovel, for example, ends up with eleven. Items in no category get
     * an empty list.
     */
    private static List<RefinedAttribute> getInherentAttributePool(class_1799 stack) {
        List<RefinedAttribute> pool = new ArrayList<>();
        if (isWeapon(stack)) {
            pool.addAll(Arrays.asList(
                RefinedAttribute.ATTACK_DAMAGE,
                RefinedAttribute.CRIT_CHANCE,
                RefinedAttribute.ATTACK_SPEED,
                RefinedAttribute.ATTACK_KNOCKBACK,
                RefinedAttribute.CRIT_DAMAGE,
                RefinedAttribute.MOVEMENT_SPEED,
                RefinedAttribute.JUMP_STRENGTH,
                RefinedAttribute.PHYSICAL_DAMAGE,
                RefinedAttribute.MAGIC_DAMAGE,
                RefinedAttribute.PROJECTILE_DAMAGE,
                RefinedAttribute.MELEE_DAMAGE,
                RefinedAttribute.GROWTH_XP
            ));
        } else if (ItemTypeUtils.isArmor(stack)) {
            pool.addAll(Arrays.asList(
                RefinedAttribute.ARMOR,
                RefinedAttribute.MAX_HEALTH,
                RefinedAttribute.MOVEMENT_SPEED,
                RefinedAttribute.JUMP_STRENGTH,
                RefinedAttribute.UNDERWATER_SPEED,
                RefinedAttribute.ARMOR_TOUGHNESS,
                RefinedAttribute.KNOCKBACK_RESISTANCE,
                RefinedAttribute.FIRE_RESISTANCE,
                RefinedAttribute.VOID_RESISTANCE,
                RefinedAttribute.THORNS_RESISTANCE,
                RefinedAttribute.POISON_RESISTANCE,
                RefinedAttribute.WITHER_RESISTANCE
            ));
        } else if (ItemTypeUtils.isTool(stack)) {
            pool.addAll(Arrays.asList(
                RefinedAttribute.FORTUNE,
                RefinedAttribute.HASTE,
                RefinedAttribute.MIDAS_TOUCH,
                RefinedAttribute.COAL_TO_DIAMOND,
                RefinedAttribute.SMELTING,
                RefinedAttribute.NIGHT_VISION,
                RefinedAttribute.REINFORCEMENT_SOURCE,
                RefinedAttribute.SATIETY,
                RefinedAttribute.DESTRUCTION
            ));
            if (ItemTypeUtils.isHoe(stack)) pool.add(RefinedAttribute.HARVEST);
            if (ItemTypeUtils.isShovel(stack)) {
                pool.add(RefinedAttribute.WEATHERING);
                pool.add(RefinedAttribute.ARCHAEOLOGY);
            }
            if (ItemTypeUtils.isAxe(stack)) pool.add(RefinedAttribute.GIGANTISM);
        }
        return pool;
    }

    /**
     * Overwrites RefinedAttributes with up to three fresh, unlocked entries. Unlike
     * handleRefining, it keeps no locked entries, spends no stone and adds no growth-level slot.
     * Items that fail the weapon, armor, tool and curio gates are left untouched.
     */
    public static void applyRandomRefining(class_1799 targetItem, class_5819 random) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem) && !ItemTypeUtils.isCurio(targetItem)) {
            return;
        }
        class_2487 tag = targetItem.method_7948();
        
        List<RefinedAttribute> allAttributes = getAvailableAttributes(targetItem);
        // Collections.shuffle without a generator uses its own default source. A seeded random
        // therefore fixes the values but not which attributes are chosen.
        Collections.shuffle(allAttributes);
        List<RefinedAttribute> selected = allAttributes.subList(0, Math.min(3, allAttributes.size()));
        
        class_2499 newListTag = new class_2499();
        for (RefinedAttribute attr : selected) {
            class_2487 attrTag = new class_2487();
            attrTag.method_10582("AttributeName", attr.name());
            
            boolean isGunAttr = attr.name().startsWith("GUN_");
            boolean isCurio = ItemTypeUtils.isCurio(targetItem);
            // The order of the range checks matters. Independent entries take 5%–15% even on
            // curios; other curio entries take 1%–3%; gun entries (names starting with GUN_) take
            // 10%–30%; everything else takes the configured band.
            double min, max;
            if (isNewIndependentAttr(attr)) {
                min = 0.05;
                max = 0.15;
            } else if (isCurio) {
                min = 0.01;
                max = 0.03;
            } else if (isGunAttr) {
                min = 0.1;
                max = 0.3;
            } else {
                min = ModConfig.REFINING_MIN_VALUE;
                max = ModConfig.REFINING_MAX_VALUE;
            }
            
            double value;
            if (isCurio) {
                value = min + random.method_43058() * (max - min);
            } else {
                // Non-curio rolls land exactly on max with probability REFINING_MAX_VALUE_CHANCE,
                // and otherwise fall uniformly in [min, max). Example: a gun entry with a uniform
                // draw of 0.25 gives 0.1 + 0.25 × 0.2 = 0.15. Curios always use the uniform draw.
                value = random.method_43057() < ModConfig.REFINING_MAX_VALUE_CHANCE ? max : (min + random.method_43058() * (max - min));
            }
            
            attrTag.method_10549("AttributeValue", value);
            // Writing Locked=false explicitly gives each entry the same three keys that the lock
            // handlers read.
            attrTag.method_10556("Locked", false);
            newListTag.add(attrTag);
        }
        
        tag.method_10566("RefinedAttributes", newListTag);
        updateRefinedAttributes(targetItem);
    }

    /**
     * Default refining: spends one stone and reports the result to the player.
     */
    public static boolean handleRefining(class_1657 player, class_1799 targetItem, class_1799 stone) {
        return handleRefining(player, targetItem, stone, true, false);
    }

    /**
     * Same as the default, but lets the caller skip spending the stone; the result is still
     * reported.
     */
    public static boolean handleRefining(class_1657 player, class_1799 targetItem, class_1799 stone, boolean shouldShrink) {
        return handleRefining(player, targetItem, stone, shouldShrink, false);
    }

    /**
     * Rerolls the unlocked part of RefinedAttributes in place. It returns true once the item
     * passes the category gate, whatever the roll gives. Locked entries are carried over first,
     * and new entries fill the remaining slots. Then come the new list, a possible special affix
     * and the modifier rebuild. Packet, sounds, messages and the bonus drop are sent only when a
     * player is present and silent is false. A false return means nothing was spent or changed.
     */
    public static boolean handleRefining(class_1657 player, class_1799 targetItem, class_1799 stone, boolean shouldShrink, boolean silent) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem) && !ItemTypeUtils.isCurio(targetItem)) {
            return false;
        }

        // 消耗洗炼石
        if (shouldShrink) {
            // A non-null player whose method_31549().field_7477 flag is set keeps the stone. With
            // no player the stone is always shrunk. The stone is spent before the reroll, and from
            // here the call always ends by returning true.
            if (player != null) {
                if (!player.method_31549().field_7477) {
                    stone.method_7934(1);
                }
            } else {
                stone.method_7934(1);
            }
        }
        
        class_2487 tag = targetItem.method_7948();

        // 获取现有属性（9 = 列表，10 = 复合标签，8 = 字符串）
        List<class_2487> existingAttributes = new ArrayList<>();
        // Only a list tag is read. A string stored under the key is removed so the key can be
        // rewritten as a list below. Any other type leaves existingAttributes empty, and the whole
        // list is replaced.
        if (tag.method_10573("RefinedAttributes", 9)) {
            class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
            for (int i = 0; i < listTag.size(); i++) {
                existingAttributes.add(listTag.method_10602(i));
            }
        } else if (tag.method_10573("RefinedAttributes", 8)) {
            tag.method_10551("RefinedAttributes");
        }

        List<class_2487> lockedAttributes = new ArrayList<>();
        List<RefinedAttribute> lockedTypes = new ArrayList<>();
        // Locked entries are kept whole, value and flag included. Their types go into lockedTypes
        // so the reroll cannot pick the same attribute twice. A locked name that is not a
        // RefinedAttribute constant is still kept, but it is not added to lockedTypes.
        for (class_2487 attrTag : existingAttributes) {
            if (attrTag.method_10577("Locked")) {
                lockedAttributes.add(attrTag);
                try {
                    lockedTypes.add(RefinedAttribute.valueOf(attrTag.method_10558("AttributeName")));
                } catch (Exception ignored) {}
            }
        }

        // The slot count is 3, or 4 from growth level 120. Example: level 130 with one locked
        // entry needs 4 − 1 = 3 new rolls. Five locked entries give −1, which is clamped to 0, so
        // only the locked entries survive.
        int baseSlots = 3;
        int growthLevel = PuyuAPI.getGrowthLevel(targetItem);
        if (growthLevel >= 120) baseSlots++;
        
        int needed = baseSlots - lockedAttributes.size();
        if (needed < 0) needed = 0;

        // Starts from the item's full available list minus the locked types. If fewer remain than
        // are needed, subList takes them all.
        List<RefinedAttribute> allAttributes = getAvailableAttributes(targetItem);
        allAttributes.removeAll(lockedTypes);
        
        Collections.shuffle(allAttributes);
        List<RefinedAttribute> selected = allAttributes.subList(0, Math.min(needed, allAttributes.size()));
        
        class_2499 newListTag = new class_2499();
        // An unseeded java.util.Random drives the values, the special roll and the bonus stone, so
        // no caller can reproduce a refine's outcome.
        Random random = new Random();

        // Locked entries go first, in their original order, so repeated refines keep them at the
        // top of the list.
        for (class_2487 locked : lockedAttributes) {
            newListTag.add(locked);
        }

        // Uses the same range table and max-chance roll as applyRandomRefining.
        for (RefinedAttribute attr : selected) {
            class_2487 attrTag = new class_2487();
            attrTag.method_10582("AttributeName", attr.name());
            
            boolean isGunAttr = attr.name().startsWith("GUN_");
            boolean isCurio = ItemTypeUtils.isCurio(targetItem);
            double min, max;
            if (isNewIndependentAttr(attr)) {
                min = 0.05;
                max = 0.15;
            } else if (isCurio) {
                min = 0.01;
                max = 0.03;
            } else if (isGunAttr) {
                min = 0.1;
                max = 0.3;
            } else {
                min = ModConfig.REFINING_MIN_VALUE;
                max = ModConfig.REFINING_MAX_VALUE;
            }
            
            double value;
            if (isCurio) {
                value = min + random.nextDouble() * (max - min);
            } else {
                value = random.nextFloat() < ModConfig.REFINING_MAX_VALUE_CHANCE ? max : (min + random.nextDouble() * (max - min));
            }
            
            attrTag.method_10549("AttributeValue", value);
            newListTag.add(attrTag);
        }
        // updateRefinedAttributes reads this list back from the tag, so it must be stored before
        // the rebuild below.
        tag.method_10566("RefinedAttributes", newListTag);

        // 5% 概率洗出特殊词条（仅限传说及以上）
        if (tag.method_10545("ItemQuality")) {
            String qualityStr = tag.method_10558("ItemQuality");
            // An unknown ItemQuality string makes valueOf throw, which skips the roll silently. An
            // existing SpecialAttribute is never replaced, so each item gains at most one and
            // keeps it across refines.
            try {
                ItemQuality quality = ItemQuality.valueOf(qualityStr);
                if (quality.ordinal() >= ItemQuality.LEGENDARY.ordinal()) {
                    if (!tag.method_10545("SpecialAttribute") && random.nextFloat() < 0.05f) {
                        SpecialAttribute[] specials = SpecialAttribute.values();
                        // Each constant is equally likely; with four constants, nextInt(4) gives
                        // each a 25% chance.
                        SpecialAttribute selectedSpecial = specials[random.nextInt(specials.length)];
                        tag.method_10582("SpecialAttribute", selectedSpecial.name());
                        
                        if (player != null && !silent) {
                            player.method_7353(class_2561.method_43470("§6§l恭喜！洗炼出了专属词条：§b" + selectedSpecial.getDisplayName()), false);
                            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                                    class_3417.field_15195, class_3419.field_15248, 1.0F, 1.0F);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }

        // The rebuild runs after the special roll, so a freshly rolled GROWTH adds its health
        // modifier in this same call.
        updateRefinedAttributes(targetItem);
        
        if (player != null && !silent) {
            // 同步洗炼结果到客户端
            if (player instanceof class_3222 serverPlayer) {
                List<RefiningResultPacket.AttributeData> attrData = new ArrayList<>();
                for (int i = 0; i < newListTag.size(); i++) {
                    class_2487 attrTag = newListTag.method_10602(i);
                    attrData.add(new RefiningResultPacket.AttributeData(
                        attrTag.method_10558("AttributeName"), attrTag.method_10574("AttributeValue")));
                }
                NetworkHandler.sendToPlayer(
                    new RefiningResultPacket(targetItem.method_7972(), attrData), 
                    serverPlayer);
            }
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15119, class_3419.field_15248, 1.0F, 1.0F);
            player.method_7353(class_2561.method_43470("§d洗炼成功！获得新词条！"), true);
            
            // 3% 概率洗炼时额外获得突破石
            if (random.nextFloat() < 0.03f) {
                class_1799 breakthroughStone = new class_1799(ModItems.BREAKTHROUGH_STONE.get());
                if (!player.method_31548().method_7394(breakthroughStone)) {
                    player.method_7328(breakthroughStone, false);
                }
                player.method_7353(class_2561.method_43470("§6§l运气爆发！洗炼时意外获得了一块突破石！"), false);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                        class_3417.field_14709, class_3419.field_15248, 1.0F, 1.0F);
            }
        }
        return true;
    }

    /**
     * Refines repeatedly, up to the stone count on entry, until some refined independent entry
     * reaches its cap. Each pass is a silent handleRefining with shrinking on; one summary packet
     * and message follow the loop. Returns true only if at least one pass ran. An item that
     * already holds a capped entry returns false at once, with no message.
     */
    public static boolean handleAutoRefining(class_1657 player, class_1799 targetItem, class_1799 stone) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem) && !ItemTypeUtils.isCurio(targetItem)) {
            return false;
        }

        int count = 0;
        // maxAttempts is fixed before the loop. When the player's field_7477 flag keeps the stone
        // from shrinking, the loop still stops at this count.
        int maxAttempts = stone.method_7947();
        boolean foundMax = false;

        for (int i = 0; i < maxAttempts; i++) {
            // The check before each pass stops without spending a stone when a capped entry
            // already exists. The check after each pass stops right after the pass that produced
            // one.
            if (hasMaxIndependentAttribute(targetItem)) {
                foundMax = true;
                break;
            }

            boolean success = handleRefining(player, targetItem, stone, true, true);
            // handleRefining fails only at the category gate, which gives the same answer for the
            // same item on every pass, so this break can end the loop only on the first pass.
            if (!success) break;
            
            count++;
            if (hasMaxIndependentAttribute(targetItem)) {
                foundMax = true;
                break;
            }
        }

        if (count > 0 && player != null) {
            // 同步洗炼结果到客户端
            if (player instanceof class_3222 serverPlayer) {
                // Reads the final list back from the tag, because the packets of the silent passes
                // were suppressed. The null guard is needed since method_7969 can yield null.
                class_2487 tag = targetItem.method_7969();
                if (tag != null && tag.method_10573("RefinedAttributes", 9)) {
                    class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
                    List<RefiningResultPacket.AttributeData> attrData = new ArrayList<>();
                    for (int i = 0; i < listTag.size(); i++) {
                        class_2487 attrTag = listTag.method_10602(i);
                        attrData.add(new RefiningResultPacket.AttributeData(
                            attrTag.method_10558("AttributeName"), attrTag.method_10574("AttributeValue")));
                    }
                    NetworkHandler.sendToPlayer(
                        new RefiningResultPacket(targetItem.method_7972(), attrData), 
                        serverPlayer);
                }
            }

            player.method_7353(class_2561.method_43470("§d自动洗炼完成！共消耗 §e" + count + " §d个洗炼石。"), false);
            // foundMax is true only when the loop broke on a capped entry. Running out of attempts
            // leaves it false.
            if (foundMax) {
                player.method_7353(class_2561.method_43470("§6§l已洗炼出满数值词条！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                        class_3417.field_15195, class_3419.field_15248, 1.0F, 1.0F);
            } else {
                player.method_7353(class_2561.method_43470("§c洗炼石已耗尽，未能洗出满数值词条。"), true);
            }
        }
        return count > 0;
    }

    /**
     * True when any RefinedAttributes entry of an independent type is at its 0.15 cap. Exactly-max
     * values come from the REFINING_MAX_VALUE_CHANCE branch. A uniform roll 0.05 + r × 0.10
     * reaches 0.1499 only when r ≥ 0.999. Unknown names are skipped through the caught exception,
     * and inherent or seal entries are not checked.
     */
    private static boolean hasMaxIndependentAttribute(class_1799 stack) {
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10573("RefinedAttributes", 9)) {
            class_2499 list = tag.method_10554("RefinedAttributes", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 attrTag = list.method_10602(i);
                try {
                    RefinedAttribute attr = RefinedAttribute.valueOf(attrTag.method_10558("AttributeName"));
                    if (isNewIndependentAttr(attr)) {
                        double value = attrTag.method_10574("AttributeValue");
                        // 0.15 是独立词条随机数值的上限
                        // 考虑到浮点数精度，使用 0.1499 作为阈值
                        if (value >= 0.1499) {
                            return true;
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        return false;
    }

    /**
     * Default locking: spends one stone when a player is present.
     */
    public static boolean handleLocking(class_1657 player, class_1799 targetItem, class_1799 stone) {
        return handleLocking(player, targetItem, stone, true);
    }

    /**
     * Locks the highest-valued unlocked entry in RefinedAttributes, choosing at random among
     * near-ties. These cases return false without spending the stone: a missing key, an old string
     * list (which is migrated, still returning false), or a list with nothing unlocked. The stone
     * is spent only when shouldShrink holds, a player is present and that player's field_7477 flag
     * is clear.
     */
    public static boolean handleLocking(class_1657 player, class_1799 targetItem, class_1799 stone, boolean shouldShrink) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem) && !ItemTypeUtils.isCurio(targetItem)) {
            return false;
        }

        class_2487 tag = targetItem.method_7948();
        // With no player, a missing key returns false without a message or sound. With a player, a
        // message and a sound explain the refusal.
        if (!tag.method_10545("RefinedAttributes")) {
            if (player == null) return false;
            player.method_7353(class_2561.method_43470("§c该物品没有洗炼属性，无法锁定！"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15008, class_3419.field_15248, 1.0F, 1.0F);
            return false;
        }

        // 检查类型兼容性并处理格式迁移
        class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
        if (listTag.isEmpty()) {
            // 可能是旧版字符串列表格式
            class_2499 oldList = tag.method_10554("RefinedAttributes", 8);
            if (!oldList.isEmpty()) {
                // Migration gives every old name the value 0.1, unlocked. This matches the default
                // getAttributeValue reports for the old format. The player must use the stone
                // again, and none is spent on this pass.
                class_2499 newList = new class_2499();
                for (int i = 0; i < oldList.size(); i++) {
                    String name = oldList.method_10608(i);
                    class_2487 attrTag = new class_2487();
                    attrTag.method_10582("AttributeName", name);
                    attrTag.method_10549("AttributeValue", 0.1); // 默认给个值
                    attrTag.method_10556("Locked", false);
                    newList.add(attrTag);
                }
                tag.method_10566("RefinedAttributes", newList);
                updateRefinedAttributes(targetItem);
                if (player != null) player.method_7353(class_2561.method_43470("§a已升级旧版洗炼属性，请再次使用锁定石。"), true);
                return false;
            }
            if (player != null) player.method_7353(class_2561.method_43470("§c该物品没有洗炼属性，无法锁定！"), true);
            return false;
        }

        // 寻找数值最大的未锁定词条
        double maxValue = -1.0;
        List<Integer> maxIndices = new ArrayList<>();
        for (int i = 0; i < listTag.size(); i++) {
            class_2487 attrTag = listTag.method_10602(i);
            if (!attrTag.method_10577("Locked")) {
                double val = attrTag.method_10574("AttributeValue");
                if (val > maxValue + 0.0001) {
                    maxValue = val;
                    maxIndices.clear();
                    maxIndices.add(i);
                } else if (Math.abs(val - maxValue) < 0.0001) {
                    maxIndices.add(i);
                }
            }
        }

        if (maxIndices.isEmpty()) {
            if (player != null) player.method_7353(class_2561.method_43470("§c没有可锁定的属性（可能所有属性都已锁定）。"), true);
            return false;
        }

        // 消耗锁定石
        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            stone.method_7934(1);
        }
        
        // 从并列最大值中随机选择一个
        int indexToLock = maxIndices.get(new Random().nextInt(maxIndices.size()));
        class_2487 attrTag = listTag.method_10602(indexToLock);
        attrTag.method_10556("Locked", true);
        listTag.method_10606(indexToLock, attrTag);
        tag.method_10566("RefinedAttributes", listTag);

        // Locking changes no value, yet the rebuild still runs so the modifiers match the tag.
        updateRefinedAttributes(targetItem);
        if (player != null) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_14559, class_3419.field_15248, 1.0F, 1.0F);
            String name = attrTag.method_10558("AttributeName");
            try {
                RefinedAttribute attr = RefinedAttribute.valueOf(name);
                // The message shows the stored value through getDisplayName. A name that is no
                // longer a RefinedAttribute constant falls back to the plain message.
                player.method_7353(class_2561.method_43470("§e成功锁定属性：")
                        .method_10852(attr.getDisplayName(attrTag.method_10574("AttributeValue")))
                        .method_27693(" §l(已锁定)"), true);
            } catch (Exception e) {
                player.method_7353(class_2561.method_43470("§e成功锁定属性！"), true);
            }
        }
        return true;
    }

    public static boolean handleUnlocking(class_1657 player, class_1799 targetItem, class_1799 stone) {
        return handleUnlocking(player, targetItem, stone, true);
    }

    /**
     * Clears Locked on every entry at once, for one stone. Returns false and spends nothing when
     * the list is missing or no entry was locked. Otherwise the stone rules match handleLocking: a
     * player must be present and the field_7477 flag clear.
     */
    public static boolean handleUnlocking(class_1657 player, class_1799 targetItem, class_1799 stone, boolean shouldShrink) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem) && !ItemTypeUtils.isCurio(targetItem)) {
            return false;
        }

        class_2487 tag = targetItem.method_7948();
        if (!tag.method_10573("RefinedAttributes", 9)) {
            if (player != null) player.method_7353(class_2561.method_43470("§c该物品没有洗炼属性，无需解锁！"), true);
            return false;
        }

        class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
        boolean anyUnlocked = false;
        for (int i = 0; i < listTag.size(); i++) {
            class_2487 attrTag = listTag.method_10602(i);
            if (attrTag.method_10577("Locked")) {
                attrTag.method_10556("Locked", false);
                listTag.method_10606(i, attrTag);
                anyUnlocked = true;
            }
        }

        if (!anyUnlocked) {
            if (player != null) player.method_7353(class_2561.method_43470("§c该物品目前没有锁定的属性！"), true);
            return false;
        }

        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            stone.method_7934(1);
        }
        tag.method_10566("RefinedAttributes", listTag);

        updateRefinedAttributes(targetItem);
        if (player != null) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15082, class_3419.field_15248, 1.0F, 1.0F);
            player.method_7353(class_2561.method_43470("§a成功解锁所有词条！"), true);
        }
        return true;
    }

    /**
     * Rebuilds the item's stored attribute modifiers from the three lists and the special affix.
     * It returns early for an empty stack, or when none of the three keys holds a list, leaving
     * existing modifiers untouched. Otherwise each modifier this class can create for the item's
     * slot is removed and recreated, so repeated calls do not pile up. The UUIDs come from
     * UUID.nameUUIDFromBytes, so the same source, attribute and slot always map to the same UUID.
     */
    public static void updateRefinedAttributes(class_1799 item) {
        if (item.method_7960()) return;
        class_2487 tag = item.method_7948();
        boolean hasRefined = tag.method_10573("RefinedAttributes", 9);
        boolean hasInherent = tag.method_10573("InherentAttributes", 9);
        boolean hasSeal = tag.method_10573("SealAttributes", 9);
        if (!hasRefined && !hasInherent && !hasSeal) return;

        // The slot is part of every derived UUID and is passed to each modifier, so the same
        // attribute under two different slots gets two different UUIDs.
        class_1304 slot = getSlot(item);
        CommonClass.ensureDefaultAttributesInNbt(item, tag, slot);
        
        class_2499 modifiers = tag.method_10554("AttributeModifiers", 10);
        // existingCount is taken before any removal and bounds the duplicate-seal suffixes
        // searched below. An item with n modifiers checks suffixes 1 to n for every attribute.
        int existingCount = modifiers.size();
        
        // 清理旧属性
        for (RefinedAttribute attr : RefinedAttribute.values()) {
            // The three source prefixes keep refined, inherent and seal modifiers of one attribute
            // apart, so each list contributes its own modifier.
            UUID refinedUuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.method_5923()).getBytes());
            UUID inherentUuid = UUID.nameUUIDFromBytes(("Inherent:" + attr.name() + ":" + slot.method_5923()).getBytes());
            UUID sealUuid = UUID.nameUUIDFromBytes(("Seal:" + attr.name() + ":" + slot.method_5923()).getBytes());
            
            // The fixed UUIDs are matched on every pass of this loop; after the first pass,
            // nothing is left for them to match.
            removeModifier(modifiers, uuidToCompare -> 
                refinedUuid.equals(uuidToCompare) || 
                inherentUuid.equals(uuidToCompare) || 
                sealUuid.equals(uuidToCompare) ||
                EXTRA_ATTACK_DAMAGE_UUID.equals(uuidToCompare) || 
                EXTRA_ARMOR_TOUGHNESS_UUID.equals(uuidToCompare) || 
                EXTRA_MOVEMENT_SPEED_UUID.equals(uuidToCompare) || 
                EXTRA_MAX_HEALTH_UUID.equals(uuidToCompare) ||
                SPECIAL_GROWTH_HEALTH_UUID.equals(uuidToCompare)
            );
            // Seal duplicates carry a :k suffix, assigned by the seal loop below, so each suffix
            // up to existingCount is tried. Example: a second ATTACK_DAMAGE seal used suffix :1.
            // That modifier is counted in existingCount, so k = 1 reaches it.
            for (int k = 1; k <= existingCount; k++) {
                UUID dupSealUuid = UUID.nameUUIDFromBytes(("Seal:" + attr.name() + ":" + slot.method_5923() + ":" + k).getBytes());
                removeModifier(modifiers, dupSealUuid::equals);
            }
        }

        // 应用生长词条 (最大生命值)
        if (tag.method_10545("SpecialAttribute")) {
            String specialName = tag.method_10558("SpecialAttribute");
            // GROWTH adds a flat 10.0 health modifier under its own UUID, and other special
            // constants add nothing here. The name is compared as a string, so an unknown value is
            // ignored.
            if (SpecialAttribute.GROWTH.name().equals(specialName)) {
                addAttribute(item, class_5134.field_23716, SPECIAL_GROWTH_HEALTH_UUID, 10.0, class_1322.class_1323.field_6328, slot);
            }
        }

        // 应用新属性
        if (hasRefined) {
            class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
            for (int i = 0; i < listTag.size(); i++) {
                class_2487 attrTag = listTag.method_10602(i);
                String name = attrTag.method_10558("AttributeName");
                double value = attrTag.method_10574("AttributeValue");

                try {
                    RefinedAttribute attr = RefinedAttribute.valueOf(name);
                    UUID uuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.method_5923()).getBytes());
                    applyAttribute(item, attr, value, slot, uuid);
                } catch (Exception ignored) {}
            }
        }

        // Inherent entries use the Inherent: prefix, so a refined ATTACK_DAMAGE and an inherent
        // one give two separate modifiers that both apply.
        if (hasInherent) {
            class_2499 inherentTag = tag.method_10554("InherentAttributes", 10);
            for (int i = 0; i < inherentTag.size(); i++) {
                class_2487 attrTag = inherentTag.method_10602(i);
                String name = attrTag.method_10558("AttributeName");
                double value = attrTag.method_10574("AttributeValue");
                try {
                    RefinedAttribute attr = RefinedAttribute.valueOf(name);
                    UUID uuid = UUID.nameUUIDFromBytes(("Inherent:" + attr.name() + ":" + slot.method_5923()).getBytes());
                    applyAttribute(item, attr, value, slot, uuid);
                } catch (Exception ignored) {}
            }
        }

        if (hasSeal) {
            class_2499 sealTag = tag.method_10554("SealAttributes", 10);
            // appliedSeals counts earlier seals of the same attribute. The first ATTACK_DAMAGE
            // seal uses Seal:ATTACK_DAMAGE:<slot>, the second appends :1 and the third :2, so each
            // gets its own UUID.
            List<String> appliedSeals = new ArrayList<>();
            double extraAttackDamage = 0.0;
            double extraArmorToughness = 0.0;
            double extraMovementSpeed = 0.0;
            double extraMaxHealth = 0.0;
            for (int i = 0; i < sealTag.size(); i++) {
                class_2487 attrTag = sealTag.method_10602(i);
                String name = attrTag.method_10558("AttributeName");
                double value = attrTag.method_10574("AttributeValue");

                try {
                    RefinedAttribute attr = RefinedAttribute.valueOf(name);
                    int occurrence = Collections.frequency(appliedSeals, attr.name());
                    appliedSeals.add(attr.name());
                    UUID uuid = UUID.nameUUIDFromBytes(("Seal:" + attr.name() + ":" + slot.method_5923() + (occurrence > 0 ? ":" + occurrence : "")).getBytes());
                    applyAttribute(item, attr, value, slot, uuid);

                    // Internal extras are summed across all seals, including seals whose attribute
                    // adds no modifier. An entry with an unknown name throws at valueOf before
                    // this point and contributes nothing.
                    if (attrTag.method_10545("InternalExtraAttackDamage")) {
                        extraAttackDamage += attrTag.method_10574("InternalExtraAttackDamage");
                    }
                    if (attrTag.method_10545("InternalExtraArmorToughness")) {
                        extraArmorToughness += attrTag.method_10574("InternalExtraArmorToughness");
                    }
                    if (attrTag.method_10545("InternalExtraMovementSpeed")) {
                        extraMovementSpeed += attrTag.method_10574("InternalExtraMovementSpeed");
                    }
                    if (attrTag.method_10545("InternalExtraMaxHealth")) {
                        extraMaxHealth += attrTag.method_10574("InternalExtraMaxHealth");
                    }
                } catch (Exception ignored) {}
            }

            // 应用内部额外属性 (仅原版属性)
            if (extraAttackDamage != 0.0) {
                addAttribute(item, class_5134.field_23721, EXTRA_ATTACK_DAMAGE_UUID, extraAttackDamage, class_1322.class_1323.field_6328, slot);
            }
            if (extraArmorToughness != 0.0) {
                addAttribute(item, class_5134.field_23725, EXTRA_ARMOR_TOUGHNESS_UUID, extraArmorToughness, class_1322.class_1323.field_6328, slot);
            }
            if (extraMovementSpeed != 0.0) {
                addAttribute(item, class_5134.field_23719, EXTRA_MOVEMENT_SPEED_UUID, extraMovementSpeed, class_1322.class_1323.field_6330, slot);
            }
            if (extraMaxHealth != 0.0) {
                addAttribute(item, class_5134.field_23716, EXTRA_MAX_HEALTH_UUID, extraMaxHealth, class_1322.class_1323.field_6328, slot);
            }
        }
    }

    /**
     * Walks from the end so that removing index i does not shift entries still to be visited.
     * Entries without a UUID are kept.
     */
    private static void removeModifier(class_2499 modifiers, UUIDPredicate predicate) {
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            class_2487 modifierTag = modifiers.method_10602(i);
            if (modifierTag.method_25928("UUID")) {
                if (predicate.test(modifierTag.method_25926("UUID"))) {
                    modifiers.method_10536(i);
                }
            }
        }
    }

    /**
     * Maps one entry to at most one modifier. Thirteen cases add one: eight base attributes and
     * five gun attributes. ATTACK_DAMAGE and ATTACK_SPEED use field_6331, KNOCKBACK_RESISTANCE
     * uses field_6328, and the rest use field_6330. Every other RefinedAttribute reaches default
     * and adds nothing.
     */
    private static void applyAttribute(class_1799 item, RefinedAttribute attr, double value, class_1304 slot, UUID uuid) {
        switch (attr) {
            case ATTACK_DAMAGE:
                addAttribute(item, class_5134.field_23721, uuid, value, class_1322.class_1323.field_6331, slot);
                break;
            case ARMOR:
                addAttribute(item, class_5134.field_23724, uuid, value, class_1322.class_1323.field_6330, slot);
                break;
            case ATTACK_SPEED:
                addAttribute(item, class_5134.field_23723, uuid, value, class_1322.class_1323.field_6331, slot);
                break;
            case ATTACK_KNOCKBACK:
                addAttribute(item, class_5134.field_23722, uuid, value, class_1322.class_1323.field_6330, slot);
                break;
            case MAX_HEALTH:
                addAttribute(item, class_5134.field_23716, uuid, value, class_1322.class_1323.field_6330, slot);
                break;
            case MOVEMENT_SPEED:
                addAttribute(item, class_5134.field_23719, uuid, value, class_1322.class_1323.field_6330, slot);
                break;
            case ARMOR_TOUGHNESS:
                addAttribute(item, class_5134.field_23725, uuid, value, class_1322.class_1323.field_6330, slot);
                break;
            case KNOCKBACK_RESISTANCE:
                addAttribute(item, class_5134.field_23718, uuid, value, class_1322.class_1323.field_6328, slot);
                break;
            case GUN_AMMO_CAPACITY:
                // The compat getters return an Optional, and an empty one adds nothing, so gun
                // entries only take effect when the compat layer supplies the attribute.
                GunsmithLibCompat.getAmmoCapacity().ifPresent(a ->
                    addAttribute(item, a, uuid, value, class_1322.class_1323.field_6330, slot));
                break;
            case GUN_RPM:
                GunsmithLibCompat.getRPM().ifPresent(a ->
                    addAttribute(item, a, uuid, value, class_1322.class_1323.field_6330, slot));
                break;
            case GUN_HEADSHOT_DAMAGE:
                GunsmithLibCompat.getHeadshotMultiplier().ifPresent(a ->
                    addAttribute(item, a, uuid, value, class_1322.class_1323.field_6330, slot));
                break;
            case GUN_BULLET_DAMAGE:
                GunsmithLibCompat.getBulletDamage().ifPresent(a ->
                    addAttribute(item, a, uuid, value, class_1322.class_1323.field_6330, slot));
                break;
            case GUN_RELOAD_SPEED:
                GunsmithLibCompat.getReloadSpeed().ifPresent(a ->
                    addAttribute(item, a, uuid, value, class_1322.class_1323.field_6330, slot));
                break;
            default:
                break;
        }
    }

    private static void addAttribute(class_1799 item, class_1320 attribute, UUID uuid, double amount, class_1322.class_1323 operation, class_1304 slot) {
        // The modifier name is "Refined " plus text from the attribute's registry id, whatever the
        // source. Refined, inherent and seal modifiers therefore share a name and are told apart
        // only by UUID.
        class_1322 modifier = new class_1322(uuid, "Refined " + class_7923.field_41190.method_10221(attribute).method_12832(), amount, operation);
        CommonClass.addAttributeModifierToNbt(item, attribute, modifier, slot);
    }

    /**
     * Reports whether RefinedAttributes names attr, falling back to the old string-list format
     * when the compound view is empty.
     */
    public static boolean hasAttribute(class_1799 item, RefinedAttribute attr) {
        class_2487 tag = item.method_7969();
        if (tag == null) return false;

        // The list check with type 9 accepts both formats, since both are lists.
        if (!tag.method_10573("RefinedAttributes", 9)) return false;
        
        class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
        // 兼容旧列表格式
        if (listTag.isEmpty()) {
            class_2499 oldList = tag.method_10554("RefinedAttributes", 8);
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.method_10608(i).equals(attr.name())) return true;
            }
            return false;
        }

        for (int i = 0; i < listTag.size(); i++) {
            if (listTag.method_10602(i).method_10558("AttributeName").equals(attr.name())) return true;
        }
        return false;
    }

    public static boolean hasSpecialAttribute(class_1799 item, SpecialAttribute attr) {
        // method_7985 is checked first, and the later null check on the tag still guards the read.
        // Only the single stored special name is compared.
        if (item.method_7960() || !item.method_7985()) return false;
        class_2487 tag = item.method_7969();
        return tag != null && tag.method_10545("SpecialAttribute") && tag.method_10558("SpecialAttribute").equals(attr.name());
    }

    /**
     * Checks the main hand, the off hand, each stack from method_5661 and every curio from
     * PlatformHooks, stopping at the first match. A null player yields false.
     */
    public static boolean hasAnySpecialAttribute(class_1657 player, SpecialAttribute attr) {
        if (player == null) return false;
        // 检查装备
        if (hasSpecialAttribute(player.method_6047(), attr)) return true;
        if (hasSpecialAttribute(player.method_6079(), attr)) return true;
        for (class_1799 armor : player.method_5661()) {
            if (hasSpecialAttribute(armor, attr)) return true;
        }
        // 检查饰品
        for (class_1799 curio : PlatformHooks.getCurios(player)) {
            if (hasSpecialAttribute(curio, attr)) return true;
        }
        return false;
    }

    /**
     * Returns the value of the first matching entry, or 0.0 when the tag, the list or the name is
     * missing. For the old string list, a present name reports 0.1, the same value handleLocking's
     * migration stores.
     */
    public static double getAttributeValue(class_1799 item, RefinedAttribute attr) {
        class_2487 tag = item.method_7969();
        if (tag == null || !tag.method_10573("RefinedAttributes", 9)) return 0.0;
        class_2499 listTag = tag.method_10554("RefinedAttributes", 10);
        if (listTag.isEmpty()) {
            class_2499 oldList = tag.method_10554("RefinedAttributes", 8);
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.method_10608(i).equals(attr.name())) return 0.1;
            }
            return 0.0;
        }
        for (int i = 0; i < listTag.size(); i++) {
            class_2487 attrTag = listTag.method_10602(i);
            if (attrTag.method_10558("AttributeName").equals(attr.name())) return attrTag.method_10574("AttributeValue");
        }
        return 0.0;
    }

    /**
     * Sums refined values from equipped stacks. The main hand counts only for weapons and tools,
     * the off hand only for class_1819 items or curios, and every non-empty stack from method_5661
     * and the curio slots counts. Only RefinedAttributes is read, so inherent and seal values are
     * left out. Example: 0.10 on a main-hand weapon plus 0.05 on a worn piece gives 0.15.
     */
    public static double getTotalRefinedValue(class_1657 player, RefinedAttribute attr) {
        if (player == null) return 0.0;
        double total = 0.0;
        
        // 检查主手
        class_1799 mainHand = player.method_6047();
        if (isWeapon(mainHand) || ItemTypeUtils.isTool(mainHand)) {
            total += getAttributeValue(mainHand, attr);
        }
        
        // 检查副手（盾牌或饰品）
        class_1799 offHand = player.method_6079();
        if (offHand.method_7909() instanceof class_1819 || ItemTypeUtils.isCurio(offHand)) {
            total += getAttributeValue(offHand, attr);
        }
        
        // 检查装备栏
        for (class_1799 armor : player.method_5661()) {
            if (!armor.method_7960()) {
                total += getAttributeValue(armor, attr);
            }
        }
        
        // 检查饰品栏
        for (class_1799 curio : PlatformHooks.getCurios(player)) {
            if (!curio.method_7960()) {
                total += getAttributeValue(curio, attr);
            }
        }
        
        return total;
    }

    /**
     * The returned slot feeds both modifier placement and the UUID names in
     * updateRefinedAttributes. class_1738 items supply their own slot through method_7685.
     */
    private static class_1304 getSlot(class_1799 item) {
        if (item.method_7909() instanceof class_1738) {
            return ((class_1738) item.method_7909()).method_7685();
        } else if (item.method_7909() instanceof class_1819) {
            return class_1304.field_6171; // 盾牌使用副手槽位的属性
        } else {
            return class_1304.field_6173; // 其余物品默认使用主手槽位的属性
        }
    }

    /**
     * Lists the attributes refining may roll, as a fresh mutable list that callers shuffle and
     * trim. Guns get a fixed list of eight and skip all filtering. Other items start from every
     * RefinedAttribute value and lose the five gun entries. MAX_HEALTH stays only on armor.
     * Tool-only entries stay only on tools, and HARVEST, WEATHERING/ARCHAEOLOGY and GIGANTISM are
     * further limited to hoes, shovels and axes.
     */
    public static List<RefinedAttribute> getAvailableAttributes(class_1799 stack) {
        List<RefinedAttribute> attributes = new ArrayList<>();

        if (GunsmithLibCompat.isGun(stack)) {
            attributes.add(RefinedAttribute.GUN_AMMO_CAPACITY);
            attributes.add(RefinedAttribute.GUN_RPM);
            attributes.add(RefinedAttribute.GUN_HEADSHOT_DAMAGE);
            attributes.add(RefinedAttribute.GUN_BULLET_DAMAGE);
            attributes.add(RefinedAttribute.GUN_RELOAD_SPEED);
            // 枪械特定的移速和通用伤害
            attributes.add(RefinedAttribute.MOVEMENT_SPEED);
            attributes.add(RefinedAttribute.PHYSICAL_DAMAGE);
            attributes.add(RefinedAttribute.PROJECTILE_DAMAGE);
            return attributes;
        }

        // 添加所有属性，然后根据类型移除不相关的
        attributes.addAll(Arrays.asList(RefinedAttribute.values()));
        
        // 移除枪械属性（除非是枪械）
        attributes.remove(RefinedAttribute.GUN_AMMO_CAPACITY);
        attributes.remove(RefinedAttribute.GUN_RPM);
        attributes.remove(RefinedAttribute.GUN_HEADSHOT_DAMAGE);
        attributes.remove(RefinedAttribute.GUN_BULLET_DAMAGE);
        attributes.remove(RefinedAttribute.GUN_RELOAD_SPEED);

        // Weapons, tools and curios that are not armor lose MAX_HEALTH here.
        if (!ItemTypeUtils.isArmor(stack)) {
            attributes.remove(RefinedAttribute.MAX_HEALTH);
        }

        if (!ItemTypeUtils.isTool(stack)) {
            attributes.remove(RefinedAttribute.FORTUNE);
            attributes.remove(RefinedAttribute.HASTE);
            attributes.remove(RefinedAttribute.MIDAS_TOUCH);
            attributes.remove(RefinedAttribute.COAL_TO_DIAMOND);
            attributes.remove(RefinedAttribute.SMELTING);
            attributes.remove(RefinedAttribute.NIGHT_VISION);
            attributes.remove(RefinedAttribute.REINFORCEMENT_SOURCE);
            attributes.remove(RefinedAttribute.SATIETY);
            attributes.remove(RefinedAttribute.DESTRUCTION);
            attributes.remove(RefinedAttribute.HARVEST);
            attributes.remove(RefinedAttribute.WEATHERING);
            attributes.remove(RefinedAttribute.ARCHAEOLOGY);
            attributes.remove(RefinedAttribute.GIGANTISM);
        } else {
            // 如果是工具，移除战斗属性
            attributes.remove(RefinedAttribute.ATTACK_DAMAGE);
            attributes.remove(RefinedAttribute.CRIT_CHANCE);
            attributes.remove(RefinedAttribute.CRIT_DAMAGE);
            attributes.remove(RefinedAttribute.ATTACK_KNOCKBACK);
            attributes.remove(RefinedAttribute.ATTACK_SPEED);
            attributes.remove(RefinedAttribute.KNOCKBACK_RESISTANCE);
            attributes.remove(RefinedAttribute.ARMOR);
            attributes.remove(RefinedAttribute.ARMOR_TOUGHNESS);
            
            // 移除新独立伤害属性
            attributes.remove(RefinedAttribute.PHYSICAL_DAMAGE);
            attributes.remove(RefinedAttribute.MAGIC_DAMAGE);
            attributes.remove(RefinedAttribute.PROJECTILE_DAMAGE);
            attributes.remove(RefinedAttribute.MELEE_DAMAGE);
            
            // 移除抗性属性
            attributes.remove(RefinedAttribute.FIRE_RESISTANCE);
            attributes.remove(RefinedAttribute.VOID_RESISTANCE);
            attributes.remove(RefinedAttribute.THORNS_RESISTANCE);
            attributes.remove(RefinedAttribute.POISON_RESISTANCE);
            attributes.remove(RefinedAttribute.WITHER_RESISTANCE);

            // 移除特定工具专属词条
            if (!ItemTypeUtils.isHoe(stack)) {
                attributes.remove(RefinedAttribute.HARVEST);
            }
            if (!ItemTypeUtils.isShovel(stack)) {
                attributes.remove(RefinedAttribute.WEATHERING);
                attributes.remove(RefinedAttribute.ARCHAEOLOGY);
            }
            if (!ItemTypeUtils.isAxe(stack)) {
                attributes.remove(RefinedAttribute.GIGANTISM);
            }
        }

        return attributes;
    }

    /**
     * Engraves one random entry from the gem's pool into SealAttributes. The target needs an
     * ItemQuality with free seal slots. The gem then decides the pool, the value range and an
     * optional extra bonus, shrinks by one, and the modifiers are rebuilt. A gem with no pool
     * returns false before anything is written or spent.
     */
    public static boolean handleSealGem(class_1657 player, class_1799 target, class_1799 gem) {
        if (target.method_7960() || gem.method_7960()) return false;

        class_2487 tag = target.method_7948();
        if (!tag.method_10545("ItemQuality")) {
            if (player != null) player.method_7353(class_2561.method_43470("§c该装备尚未鉴定品阶，无法刻印！"), true);
            return false;
        }

        ItemQuality quality;
        try {
            // An unknown quality string returns false without a message.
            quality = ItemQuality.valueOf(tag.method_10558("ItemQuality"));
        } catch (Exception e) {
            return false;
        }

        int maxSlots = quality.getSealSlots();
        if (maxSlots <= 0) {
            if (player != null) player.method_7353(class_2561.method_43470("§c该品阶的装备没有刻印槽位！"), true);
            return false;
        }

        class_2499 sealList = tag.method_10554("SealAttributes", 10);
        // Example: a quality with 2 seal slots and two entries already present stops here with the
        // full message, and the gem is kept.
        if (sealList.size() >= maxSlots) {
            if (player != null) player.method_7353(class_2561.method_43470("§c刻印槽位已满！"), true);
            return false;
        }

        // 根据宝石决定可选词条和数值范围
        List<RefinedAttribute> pool = getSealAttributePool(gem);
        if (pool.isEmpty()) return false;

        Random random = new Random();
        // Each of the three pool entries is equally likely.
        RefinedAttribute selected = pool.get(random.nextInt(pool.size()));
        
        double min, max;
        // 基础数值设定
        min = 0.05;
        // The 5%–10% default holds for the seven coloured seal gems. The special items raise it to
        // 10%–15%, or to 10%–20% for their lead entry (two entries on the wizard hat); bat-wing
        // CRIT_DAMAGE instead gets 15%–25%. Example: quartz essence rolling PHYSICAL_DAMAGE with a
        // draw of 0.5 gives 0.10 + 0.5 × 0.10 = 0.15.
        max = 0.10;

        // 特殊宝石数值调整
        if (gem.method_31574(ModItems.QUARTZ_ESSENCE.get())) {
            if (selected == RefinedAttribute.PHYSICAL_DAMAGE) {
                min = 0.10; max = 0.20;
            } else { // MOVEMENT_SPEED, ATTACK_SPEED
                min = 0.10; max = 0.15;
            }
        } else if (gem.method_31574(ModItems.BLACK_PEARL.get())) {
            if (selected == RefinedAttribute.ARMOR) {
                min = 0.10; max = 0.20;
            } else { // ARMOR_TOUGHNESS, WITHER_RESISTANCE
                min = 0.10; max = 0.15;
            }
        } else if (gem.method_31574(ModItems.BAT_WING.get())) {
            if (selected == RefinedAttribute.CRIT_DAMAGE) {
                min = 0.15; max = 0.25;
            } else { // MAGIC_DAMAGE, PROJECTILE_DAMAGE
                min = 0.10; max = 0.15;
            }
        } else if (gem.method_31574(ModItems.SKULL_HEAD.get())) {
            if (selected == RefinedAttribute.JUMP_STRENGTH) {
                min = 0.10; max = 0.20;
            } else { // MAGIC_RESISTANCE, CRIT_CHANCE
                min = 0.10; max = 0.15;
            }
        } else if (gem.method_31574(ModItems.WIZARD_HAT.get())) {
            if (selected == RefinedAttribute.MAGIC_DAMAGE || selected == RefinedAttribute.MAGIC_RESISTANCE) {
                min = 0.10; max = 0.20;
            } else { // MAX_HEALTH
                min = 0.10; max = 0.15;
            }
        } else if (gem.method_31574(ModItems.EMERALD_SLAB.get())) {
            if (selected == RefinedAttribute.MAX_HEALTH) {
                min = 0.10; max = 0.20;
            } else { // REINFORCEMENT_SOURCE, FORTUNE
                min = 0.10; max = 0.15;
            }
        }

        double value = min + random.nextDouble() * (max - min);
        
        class_2487 attrTag = new class_2487();
        attrTag.method_10582("AttributeName", selected.name());
        attrTag.method_10549("AttributeValue", value);
        
        // 特殊宝石溢出属性存储
        if (gem.method_31574(ModItems.QUARTZ_ESSENCE.get())) {
            attrTag.method_10549("InternalExtraAttackDamage", 1.0);
        } else if (gem.method_31574(ModItems.BLACK_PEARL.get())) {
            attrTag.method_10549("InternalExtraArmorToughness", 1.0);
        } else if (gem.method_31574(ModItems.SKULL_HEAD.get())) {
            attrTag.method_10569("InternalExtraGrowthXPBase", 10);
        } else if (gem.method_31574(ModItems.WIZARD_HAT.get())) {
            attrTag.method_10549("InternalExtraMovementSpeed", 0.05);
        } else if (gem.method_31574(ModItems.EMERALD_SLAB.get())) {
            attrTag.method_10549("InternalExtraMaxHealth", 2.0);
        }
        
        sealList.add(attrTag);
        tag.method_10566("SealAttributes", sealList);

        // The gem shrinks even when player is null or has the field_7477 flag, unlike the refining
        // stone.
        gem.method_7934(1);
        updateRefinedAttributes(target);

        if (player != null) {
            player.method_7353(class_2561.method_43470("§a刻印成功：").method_10852(selected.getDisplayName(value)), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15119, class_3419.field_15248, 1.0F, 1.2F);
        }
        return true;
    }

    /**
     * Moves one seal entry between items through a gem. If the gem's tag holds StoredAttribute,
     * that entry is injected into the target's SealAttributes and the gem is used up. Otherwise, a
     * random seal entry whose value fits the gem's range is extracted from the target into
     * StoredAttribute. Both modes rebuild the target's modifiers.
     */
    public static boolean handleWhiteSealGem(class_1657 player, class_1799 target, class_1799 gem) {
        if (gem.method_7960()) return false;

        // 如果手持的是已经包含属性的宝石（注入模式）
        class_2487 gemTag = gem.method_7948();
        if (gemTag.method_10545("StoredAttribute")) {
            if (target.method_7960()) return false;
            class_2487 targetTag = target.method_7948();
            if (!targetTag.method_10545("ItemQuality")) return false;
            
            ItemQuality quality;
            try {
                quality = ItemQuality.valueOf(targetTag.method_10558("ItemQuality"));
            } catch (Exception e) {
                return false;
            }

            // A quality with 0 seal slots makes 0 >= 0 true, so it is refused with the full
            // message.
            int maxSlots = quality.getSealSlots();
            class_2499 sealList = targetTag.method_10554("SealAttributes", 10);
            if (sealList.size() >= maxSlots) {
                if (player != null) player.method_7353(class_2561.method_43470("§c目标装备刻印槽位已满！"), true);
                return false;
            }

            // 注入属性到目标
            class_2487 stored = gemTag.method_10562("StoredAttribute");
            sealList.add(stored.method_10553());
            targetTag.method_10566("SealAttributes", sealList);
            
            // 消耗注入属性的石头（因为属性已经转移到装备上了）
            gem.method_7934(1);
            
            updateRefinedAttributes(target);
            if (player != null) {
                 String name = stored.method_10558("AttributeName");
                 double val = stored.method_10574("AttributeValue");
                 try {
                    RefinedAttribute attr = RefinedAttribute.valueOf(name);
                    player.method_7353(class_2561.method_43470("§a成功注入属性：").method_10852(attr.getDisplayName(val)), true);
                 } catch (Exception ignored) {}
                 player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                        class_3417.field_14627, class_3419.field_15248, 1.0F, 1.0F);
            }
            return true;
        }

        // 否则是提取模式：手持空白宝石，目标物品上有属性
        if (target.method_7960()) return false;
        class_2487 targetTag = target.method_7948();
        if (!targetTag.method_10573("SealAttributes", 9)) {
            if (player != null) player.method_7353(class_2561.method_43470("§c该装备没有任何刻印属性可以提取！"), true);
            return false;
        }

        class_2499 sealList = targetTag.method_10554("SealAttributes", 10);
        if (sealList.isEmpty()) return false;

        // 随机选取一个刻印属性
        Random random = new Random();
        // Uniform pick: with three seals, each has a 1/3 chance. The chosen seal's value alone
        // decides whether this gem can take it; no other index is tried.
        int index = random.nextInt(sealList.size());
        class_2487 original = sealList.method_10602(index);
        double value = original.method_10574("AttributeValue");

        // 检查宝石类型并判定数值范围
        boolean match = false;
        // The ranges are inclusive. Example: a 0.12 seal fails the white gem's 5%–10% check but
        // passes the colourless diamond's 5%–25%. Any other gem leaves match false, so the method
        // returns false with nothing changed.
        if (gem.method_31574(ModItems.WHITE_SEAL_GEM.get())) {
            if (value >= 0.05 && value <= 0.10) match = true;
            else {
                if (player != null) player.method_7353(class_2561.method_43470("§c该属性数值不在白刻印石提取范围(5%-10%)内！"), true);
                return false;
            }
        } else if (gem.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
            if (value >= 0.05 && value <= 0.25) match = true;
            else {
                if (player != null) player.method_7353(class_2561.method_43470("§c该属性数值不在无色钻石提取范围(5%-25%)内！"), true);
                return false;
            }
        }

        if (match) {
            // The extracted entry carries only name and value, so InternalExtra bonuses on the
            // original seal do not follow it to a later injection.
            class_2487 extracted = new class_2487();
            extracted.method_10582("AttributeName", original.method_10558("AttributeName"));
            extracted.method_10549("AttributeValue", value);
            
            // 移除原属性
            sealList.method_10536(index);
            targetTag.method_10566("SealAttributes", sealList);
            
            // 转换宝石
            if (gem.method_7947() > 1) {
                gem.method_7934(1);
                class_1799 newGem = gem.method_7972();
                newGem.method_7939(1);
                newGem.method_7948().method_10566("StoredAttribute", extracted);
                
                // 将填充好的宝石给玩家
                if (player != null && !player.method_31548().method_7394(newGem)) {
                    player.method_7328(newGem, false);
                }
            } else {
                gemTag.method_10566("StoredAttribute", extracted);
            }
            
            updateRefinedAttributes(target);
            if (player != null) {
                String name = extracted.method_10558("AttributeName");
                double val = extracted.method_10574("AttributeValue");
                try {
                   RefinedAttribute attr = RefinedAttribute.valueOf(name);
                   player.method_7353(class_2561.method_43470("§e已提取属性：").method_10852(attr.getDisplayName(val)), true);
                } catch (Exception ignored) {}
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                        class_3417.field_19344, class_3419.field_15248, 1.0F, 1.5F);
            }
            return true;
        }
        return false;
    }

    /**
     * Maps each gem to three entries: seven coloured seal gems and five special items have pools.
     * Any other stack gets an empty list, which makes handleSealGem refuse it.
     */
    private static List<RefinedAttribute> getSealAttributePool(class_1799 gem) {
        if (gem.method_31574(ModItems.RED_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.ATTACK_DAMAGE, RefinedAttribute.CRIT_CHANCE, RefinedAttribute.CRIT_DAMAGE);
        } else if (gem.method_31574(ModItems.BLUE_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.ARMOR, RefinedAttribute.ARMOR_TOUGHNESS, RefinedAttribute.KNOCKBACK_RESISTANCE);
        } else if (gem.method_31574(ModItems.GREEN_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.MOVEMENT_SPEED, RefinedAttribute.ATTACK_SPEED, RefinedAttribute.MAX_HEALTH);
        } else if (gem.method_31574(ModItems.PURPLE_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.PHYSICAL_DAMAGE, RefinedAttribute.MAGIC_DAMAGE, RefinedAttribute.VOID_RESISTANCE);
        } else if (gem.method_31574(ModItems.YELLOW_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.JUMP_STRENGTH, RefinedAttribute.ATTACK_KNOCKBACK, RefinedAttribute.GROWTH_XP);
        } else if (gem.method_31574(ModItems.PINK_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.PROJECTILE_DAMAGE, RefinedAttribute.MELEE_DAMAGE, RefinedAttribute.THORNS_RESISTANCE);
        } else if (gem.method_31574(ModItems.BLACK_SEAL_GEM.get())) {
            return Arrays.asList(RefinedAttribute.FIRE_RESISTANCE, RefinedAttribute.POISON_RESISTANCE, RefinedAttribute.WITHER_RESISTANCE);
        } else if (gem.method_31574(ModItems.QUARTZ_ESSENCE.get())) {
            return Arrays.asList(RefinedAttribute.PHYSICAL_DAMAGE, RefinedAttribute.MOVEMENT_SPEED, RefinedAttribute.ATTACK_SPEED);
        } else if (gem.method_31574(ModItems.BLACK_PEARL.get())) {
            return Arrays.asList(RefinedAttribute.ARMOR, RefinedAttribute.ARMOR_TOUGHNESS, RefinedAttribute.WITHER_RESISTANCE);
        } else if (gem.method_31574(ModItems.BAT_WING.get())) {
            return Arrays.asList(RefinedAttribute.CRIT_DAMAGE, RefinedAttribute.MAGIC_DAMAGE, RefinedAttribute.PROJECTILE_DAMAGE);
        } else if (gem.method_31574(ModItems.SKULL_HEAD.get())) {
            return Arrays.asList(RefinedAttribute.JUMP_STRENGTH, RefinedAttribute.CRIT_CHANCE, RefinedAttribute.MAGIC_RESISTANCE);
        } else if (gem.method_31574(ModItems.WIZARD_HAT.get())) {
            return Arrays.asList(RefinedAttribute.MAGIC_DAMAGE, RefinedAttribute.MAGIC_RESISTANCE, RefinedAttribute.MAX_HEALTH);
        } else if (gem.method_31574(ModItems.EMERALD_SLAB.get())) {
            return Arrays.asList(RefinedAttribute.MAX_HEALTH, RefinedAttribute.REINFORCEMENT_SOURCE, RefinedAttribute.FORTUNE);
        }
        return Collections.emptyList();
    }
}
