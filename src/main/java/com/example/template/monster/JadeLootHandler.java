/*
 * Adds extra drops when a mob dies in the dungeon dimension, reading each mob's rarity, level,
 * boss flag and tier from its string tags. Bosses roll a looting- and tier-scaled number of jades
 * from one weighted table, and four specific boss tags also earn violet stars and tablets or gems
 * by tier band. Other mobs roll every jade grade their rarity allows independently, then keep only
 * the highest grades up to 1 plus looting. One shared Random drives all rolls, and the listener
 * always returns pass, so the death itself proceeds unchanged.
 */
package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.ModItems;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1935;
import net.minecraft.class_3218;

public class JadeLootHandler {
    private static final Random RANDOM = new Random();

    // 玉板与封印宝石列表
    private static final List<RegistrySupplier<class_1792>> JADE_TABLETS = List.of(
        ModItems.YUBAN1, ModItems.YUBAN2, ModItems.YUBAN3, ModItems.YUBAN4, ModItems.YUBAN5,
        ModItems.YUBAN6, ModItems.YUBAN7, ModItems.YUBAN8, ModItems.YUBAN9, ModItems.YUBAN10,
        ModItems.YUBAN11, ModItems.YUBAN12, ModItems.YUBAN13, ModItems.YUBAN14, ModItems.YUBAN15,
        ModItems.YUBAN16, ModItems.YUBAN17, ModItems.YUBAN18, ModItems.YUBAN19, ModItems.YUBAN20,
        ModItems.YUBAN21, ModItems.YUBAN22, ModItems.WARMTH_JADE_TABLET,
        ModItems.ABYSSAL_JADE_TABLET, ModItems.COSMIC_JADE_TABLET, ModItems.POLARIS_JADE_TABLET,
        ModItems.LATE_AUTUMN_JADE_TABLET, ModItems.SUNSET_VIOLET_TABLET, ModItems.FARWAY_JADE_TABLET
    );

    /**
     * Each list is picked from uniformly; with 29 tablets and 8 gems, dropRandomTabletOrSeal gives
     * each tablet a 1/58 chance and each gem 1/16.
     */
    private static final List<RegistrySupplier<class_1792>> SEAL_GEMS = List.of(
        ModItems.RED_SEAL_GEM, ModItems.BLUE_SEAL_GEM, ModItems.GREEN_SEAL_GEM, ModItems.YELLOW_SEAL_GEM,
        ModItems.PURPLE_SEAL_GEM, ModItems.PINK_SEAL_GEM, ModItems.WHITE_SEAL_GEM, ModItems.BLACK_SEAL_GEM
    );

    // 基础概率
    private static final float P_NORMAL = 0.50f;
    private static final float P_UNCOMMON = 0.20f;
    private static final float P_RARE = 0.10f;
    private static final float P_EPIC = 0.05f;
    private static final float P_LEGENDARY = 0.01f;
    private static final float P_ULTIMATE = 0.005f;

    // 每级增长 (Linear)
    private static final float B_NORMAL = 0.005f; 
    /**
     * Added once per level above 1, so a level 21 mob's common chance is 0.50 + 20 × 0.005 = 0.60;
     * nothing caps the sum, so high levels can push a chance past 1.
     */
    private static final float B_UNCOMMON = 0.003f;
    private static final float B_RARE = 0.002f;
    private static final float B_EPIC = 0.001f;
    private static final float B_LEGENDARY = 0.0005f;
    private static final float B_ULTIMATE = 0.0002f;

    /**
     * Registers the death listener; call it once during setup, since each call adds another
     * listener and every listener runs the drop logic.
     */
    public static void init() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Every path returns pass, so the listener never cancels the death; the early returns
            // cover levels with field_9236 set, entities that are not class_1308, and other
            // dimensions.
            if (entity.method_37908().field_9236) return EventResult.pass();
            
            if (entity instanceof class_1308 mob) {
                // 仅在地牢维度生效
                if (!entity.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    return EventResult.pass();
                }
                
                handleJadeDrops(mob, source);
                return EventResult.pass();
            }
            return EventResult.pass();
        });
    }

    private static void handleJadeDrops(class_1308 mob, class_1282 source) {
        class_3218 level = (class_3218) mob.method_37908();
        MonsterRarity rarity = getMobRarity(mob);
        int level0 = getMobLevel(mob);
        boolean isBoss = isBossMob(mob);
        
        // 获取抢夺等级
        int lootingLevel = 0;
        // Looting is read only from a class_1309 attacker; with no such attacker it stays 0.
        if (source.method_5529() instanceof class_1309 attacker) {
            lootingLevel = class_1890.method_8226(attacker);
        }

        if (isBoss) {
            // Boss 掉落逻辑
            // 获取Tier
            int tier = 1;
            // Only the first TemplateMod_Tier: tag is read: its 17-character prefix is stripped,
            // and a non-numeric rest leaves tier at 1 without checking later tags.
            for (String tag : mob.method_5752()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try {
                        tier = Integer.parseInt(tag.substring(17));
                    } catch (Exception ignored) {}
                    break;
                }
            }

            // 5~n
            int count = 5 + lootingLevel + (tier - 1);
            // For tier 3 with looting 2, count is 5 + 2 + 2 = 9 rolls; a tag tier below 1 lowers
            // it, and a count at or below zero rolls nothing. Rolls that return an empty stack are
            // skipped.
            for (int i = 0; i < count; i++) {
                class_1799 jade = rollWeightedJade(rarity, level0);
                if (!jade.method_7960()) {
                    dropItem(level, mob, jade);
                }
            }

            // 血潮Boss掉落紫星
            boolean isBloodTideBoss = false;
            // These four exact tags also pass isBossMob's prefix check, so violet stars come on
            // top of the jade rolls above.
            for (String tag : mob.method_5752()) {
                if (tag.equals("TemplateMod_Boss1000") 
                 || tag.equals("TemplateMod_Boss1001")
                 || tag.equals("TemplateMod_Boss1002")
                 || tag.equals("TemplateMod_BossHeavenSorcerer")) {
                    isBloodTideBoss = true;
                    break;
                }
            }

            if (isBloodTideBoss) {
                // One roll is shared by the cumulative thresholds of a band; a tier below 1
                // matches no band and gets no stars.
                float starRoll = RANDOM.nextFloat();
                
                // 按Tier分档
                if (tier >= 1 && tier <= 3) {
                    // Tiers 1-3: 10% three stars, 20% two, 40% one, 30% none, and no tablet or gem
                    // chance.
                    if (starRoll < 0.1f) {
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 3));
                    } else if (starRoll < 0.3f) {
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    } else if (starRoll < 0.7f) {
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 1));
                    }
                } else if (tier >= 4 && tier <= 6) {
                    // Tiers 4-6: 20% three, 30% two, 40% one, 10% none, plus a separate 10% roll
                    // for a tablet or gem.
                    if (starRoll < 0.2f) {
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 3));
                    } else if (starRoll < 0.5f) { // 0.2 + 0.3
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    } else if (starRoll < 0.9f) { // 0.5 + 0.4
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 1));
                    }
                    // 10% 玉板或封印宝石
                    if (RANDOM.nextFloat() < 0.10f) {
                        dropRandomTabletOrSeal(level, mob);
                    }
                } else if (tier >= 7 && tier <= 9) {
                    // Tiers 7-9: 10% four, 30% three, 50% two, 10% none, plus an independent 25%
                    // tablet-or-gem roll.
                    if (starRoll < 0.1f) {
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 4));
                    } else if (starRoll < 0.4f) { // 0.1 + 0.3
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 3));
                    } else if (starRoll < 0.9f) { // 0.4 + 0.5
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    }
                    //  25% 玉板或封印宝石
                    if (RANDOM.nextFloat() < 0.25f) {
                        dropRandomTabletOrSeal(level, mob);
                    }
                } else if (tier >= 10) {
                    // 固定2个
                    dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    
                    // 10% 额外4个
                    if (starRoll < 0.1f) {
                        // The extra stars reuse starRoll: 10% four, 20% plus 20% two, 40% one, 10%
                        // none, so a roll of 0.25 gives 2 + 2 stars.
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 4));
                    } else if (starRoll < 0.3f) { // 0.1 + 0.2
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    } else if (starRoll < 0.5f) { // 0.3 + 0.2
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 2));
                    } else if (starRoll < 0.9f) { // 0.5 + 0.4
                        dropItem(level, mob, new class_1799(ModItems.VIOLET_STAR.get(), 1));
                    }
                    
                    // 必掉一个玉板或封印宝石
                    dropRandomTabletOrSeal(level, mob);
                    
                    // 10% 神之强化石
                    if (RANDOM.nextFloat() < 0.10f) {
                        dropItem(level, mob, new class_1799(ModItems.GOD_REINFORCEMENT_STONE.get(), 1));
                    }
                }
            }
        } else {
            // 普通怪物
            // 掉落限制：抢夺1+
            int maxDrops = 1 + lootingLevel;
            // Filled highest grade first because the tryDrop calls below run from MYTHIC down to
            // COMMON; that order is what lets the loop keep the best maxDrops entries.
            List<class_1799> rolledJades = new ArrayList<>();
            
            // 检查是否掉落珐具
            // 神话级别 -> 掉落神话级别珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.MYTHIC, P_ULTIMATE, B_ULTIMATE)) {
                // Each grade rolls independently, so one death can hit several grades before the
                // cap applies; if epic and common both hit with no looting, only the epic jade
                // drops.
                rolledJades.add(new class_1799(ModItems.ULTIMATE_JADE.get()));
            }

            // 传奇或更高级别 -> 掉落传奇珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.LEGENDARY, P_LEGENDARY, B_LEGENDARY)) {
                rolledJades.add(new class_1799(ModItems.LEGENDARY_JADE.get()));
            }

            // 史诗或更高级别 -> 掉落史诗珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.EPIC, P_EPIC, B_EPIC)) {
                rolledJades.add(new class_1799(ModItems.EPIC_JADE.get()));
            }

            // Rare或更高级别 -> 掉落Rare珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.RARE, P_RARE, B_RARE)) {
                rolledJades.add(new class_1799(ModItems.RARE_JADE.get()));
            }

            // Uncommon或更高级别 -> 掉落Uncommon珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.UNCOMMON, P_UNCOMMON, B_UNCOMMON)) {
                rolledJades.add(new class_1799(ModItems.UNCOMMON_JADE.get()));
            }

            // Common级别 -> 掉落Common珐具
            if (tryDrop(mob, level0, rarity, MonsterRarity.COMMON, P_NORMAL, B_NORMAL)) {
                rolledJades.add(new class_1799(ModItems.NORMAL_JADE.get()));
            }

            // 应用限制，掉落前N个最高级的珐具
            int droppedCount = 0;
            // Stacks past maxDrops are discarded.
            for (class_1799 jade : rolledJades) {
                if (droppedCount < maxDrops) {
                    dropItem(level, mob, jade);
                    droppedCount++;
                } else {
                    break; // 达到上限
                }
            }
        }
    }

    /**
     * Returns false outright when the mob's rarity tier is below the jade's; otherwise the chance
     * grows linearly with level, e.g. a rare roll at level 6 is 0.10 + 5 × 0.002 = 0.11. Levels
     * below 1 lower it, and a chance at or above 1 always succeeds because nextFloat stays below
     * 1.
     */
    private static boolean tryDrop(class_1308 mob, int level, MonsterRarity mobRarity, MonsterRarity jadeRarity, float baseProb, float bonusPerLevel) {
        // 检查Rarity是否足以掉落该珐具
        if (mobRarity.getTier() < jadeRarity.getTier()) return false;

        // 计算Prob（基础 + 等级*加成）
        float finalProb = baseProb + (level - 1) * bonusPerLevel;
        
        return RANDOM.nextFloat() < finalProb;
    }

    /**
     * Picks one jade grade by weight for boss rolls: each weight uses the same linear formula as
     * tryDrop, clamped at 0, then is zeroed for grades above the mob's rarity. The roll walks the
     * grades from ultimate down, subtracting each skipped weight. E.g. if only common and uncommon
     * are allowed at level 1, weights are 0.20 and 0.50, total 0.70, so uncommon comes up 2/7 of
     * the time.
     */
    private static class_1799 rollWeightedJade(MonsterRarity mobRarity, int mobLevel) {
        // 计算权重，如果Rarity不足则设为0
        float wUltimate = Math.max(0, P_ULTIMATE + (mobLevel - 1) * B_ULTIMATE);
        float wLegendary = Math.max(0, P_LEGENDARY + (mobLevel - 1) * B_LEGENDARY);
        float wEpic = Math.max(0, P_EPIC + (mobLevel - 1) * B_EPIC);
        float wRare = Math.max(0, P_RARE + (mobLevel - 1) * B_RARE);
        float wUncommon = Math.max(0, P_UNCOMMON + (mobLevel - 1) * B_UNCOMMON);
        float wNormal = Math.max(0, P_NORMAL + (mobLevel - 1) * B_NORMAL);

        if (mobRarity.getTier() < MonsterRarity.MYTHIC.getTier()) wUltimate = 0;
        if (mobRarity.getTier() < MonsterRarity.LEGENDARY.getTier()) wLegendary = 0;
        if (mobRarity.getTier() < MonsterRarity.EPIC.getTier()) wEpic = 0;
        if (mobRarity.getTier() < MonsterRarity.RARE.getTier()) wRare = 0;
        if (mobRarity.getTier() < MonsterRarity.UNCOMMON.getTier()) wUncommon = 0;
        // Common always available

        float totalWeight = wUltimate + wLegendary + wEpic + wRare + wUncommon + wNormal;
        // Reached only when every allowed weight is clamped to 0, e.g. only common allowed at
        // level -99, where 0.50 - 100 × 0.005 = 0; the caller then gets an empty stack.
        if (totalWeight <= 0) return class_1799.field_8037;

        float roll = RANDOM.nextFloat() * totalWeight;
        
        if (roll < wUltimate) return new class_1799(ModItems.ULTIMATE_JADE.get());
        roll -= wUltimate;

        if (roll < wLegendary) return new class_1799(ModItems.LEGENDARY_JADE.get());
        roll -= wLegendary;

        if (roll < wEpic) return new class_1799(ModItems.EPIC_JADE.get());
        roll -= wEpic;

        if (roll < wRare) return new class_1799(ModItems.RARE_JADE.get());
        roll -= wRare;

        // No subtraction after uncommon, because whatever is left falls through to common.
        if (roll < wUncommon) return new class_1799(ModItems.UNCOMMON_JADE.get());
        
        return new class_1799(ModItems.NORMAL_JADE.get());
    }

    /**
     * Spawns the stack at the mob's position with a small Gaussian spread (standard deviation
     * 0.05) on the first and third components and a fixed 0.2 middle component.
     */
    private static void dropItem(class_3218 level, class_1308 mob, class_1799 stack) {
        class_1542 itemEntity = new class_1542(level, mob.method_23317(), mob.method_23318(), mob.method_23321(), stack);
        itemEntity.method_18800(RANDOM.nextGaussian() * 0.05, 0.2, RANDOM.nextGaussian() * 0.05);
        level.method_8649(itemEntity);
    }

    /**
     * Returns the first TemplateMod_Rarity: tag whose rest, after the 19-character prefix, names a
     * MonsterRarity constant exactly; unknown names are skipped and later tags still checked,
     * defaulting to COMMON.
     */
    private static MonsterRarity getMobRarity(class_1308 mob) {
        for (String tag : mob.method_5752()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    return MonsterRarity.valueOf(tag.substring(19));
                } catch (Exception ignored) {}
            }
        }
        return MonsterRarity.COMMON;
    }

    /**
     * Same scan for TemplateMod_Level: with its 18-character prefix; the first numeric value wins,
     * and with none the mob counts as level 1, where chances equal their base values.
     */
    private static int getMobLevel(class_1308 mob) {
        for (String tag : mob.method_5752()) {
            if (tag.startsWith("TemplateMod_Level:")) {
                try {
                    return Integer.parseInt(tag.substring(18));
                } catch (Exception ignored) {}
            }
        }
        return 1;
    }

    /**
     * Any tag starting with TemplateMod_Boss counts, including the four blood-tide tags and any
     * longer name sharing that prefix.
     */
    private static boolean isBossMob(class_1308 mob) {
        for (String tag : mob.method_5752()) {
            if (tag.startsWith("TemplateMod_Boss")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A coin flip picks the list, then one entry is chosen uniformly from it.
     */
    private static void dropRandomTabletOrSeal(class_3218 level, class_1308 mob) {
        if (RANDOM.nextBoolean()) {
            dropItem(level, mob, new class_1799((class_1935) JADE_TABLETS.get(RANDOM.nextInt(JADE_TABLETS.size())).get()));
        } else {
            dropItem(level, mob, new class_1799((class_1935) SEAL_GEMS.get(RANDOM.nextInt(SEAL_GEMS.size())).get()));
        }
    }
}
