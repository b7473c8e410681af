/*
 * Gives each qualifying mob a rarity and a level when it joins a server level, then scales its
 * health, damage and speed through attribute modifiers and equips and upgrades its gear. It also
 * adds configured item drops and the dungeon vermin effect when a living entity dies. init
 * registers both handlers. The add handler takes either the per-mob config path or the standard
 * weighted path, and both end in applyRarity, which stores results as "TemplateMod_Rarity:" and
 * "TemplateMod_Level:" entity tags plus persistent data. Advancement toggles write back into the
 * shared ModConfig.CUSTOM_MOB_SPAWNS entries, so one spawn can change how later spawns and deaths
 * are handled.
 */
package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1569;
import net.minecraft.class_161;
import net.minecraft.class_1614;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1811;
import net.minecraft.class_1819;
import net.minecraft.class_1831;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5354;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static state and static methods; init has to run for any of this to take effect, and
 * each call to it registers both handlers again.
 */
public class MonsterLevelHandler {

    /**
     * These ids stay fixed so that applyRarity can remove the earlier modifier by id before adding
     * a new one, which keeps one rarity modifier per attribute even if a mob is processed again.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("f0f0f0f0-f0f0-f0f0-f0f0-f0f0f0f0f0f0");
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("f2f2f2f2-f2f2-f2f2-f2f2-f2f2f2f2f2f2");

    // Залишаємо змінні статичними, але даємо їм стартове значення з конфігу
    public static float EQUIPMENT_DROP_CHANCE = ModConfig.MONSTER_EQUIPMENT_DROP_CHANCE;
    /**
     * Both values are read from ModConfig once, when the class loads; later changes to the config
     * fields reach this class only if these public fields are reassigned. EXTRA_EQUIP_CHANCE gates
     * equipRandomSet only in the standard spawn path.
     */
    public static float EXTRA_EQUIP_CHANCE = ModConfig.MONSTER_EXTRA_EQUIP_CHANCE;

    /**
     * Both handlers always return pass, so other listeners and normal handling still run after
     * this logic.
     */
    public static void init() {
        // ==========================================
        // 0. СМЕРТЬ МОБІВ
        // ==========================================
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // Death logic runs only on the server; on the client side the handler returns at once.
            if (entity.method_37908().field_9236) return EventResult.pass();

            // --- КАСТОМНІ ДРОПИ ---
            if (ModConfig.ENABLE_MOD_LEVELING_BLACKLIST && entity instanceof class_1308 mob) {
                 // With the blacklist on, a mob whose registry namespace is listed gets neither
                 // custom drops nor the vermin roll, because this return comes before both.
                 class_2960 id = class_7923.field_41177.method_10221(mob.method_5864());
                 if (ModConfig.DISABLED_MODS_FOR_LEVELING.contains(id.method_12836())) return EventResult.pass();
            }

            // Custom drops apply only outside the dungeon dimension and only for mob types with an
            // enabled CUSTOM_MOB_SPAWNS entry; that flag can be changed at spawn time by the
            // advancement toggles further down.
            if (!entity.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY) && entity instanceof class_1308 mob) {
                 class_2960 id = class_7923.field_41177.method_10221(mob.method_5864());
                 String idStr = id.toString();
                 if (ModConfig.CUSTOM_MOB_SPAWNS.containsKey(idStr)) {
                     ModConfig.CustomMobConfig cfg = ModConfig.CUSTOM_MOB_SPAWNS.get(idStr);
                     if (cfg.enabled) {
                         for (ModConfig.MobDropConfig d : cfg.drops) {
                            // Each drop entry rolls on its own, so several entries can drop
                            // together; a chance of 0.25 drops on about one death in four.
                            if (mob.method_37908().field_9229.method_43057() < d.chance) {
                                class_2960 itemLoc = new class_2960(d.itemId);
                                class_1792 item = class_7923.field_41178.method_10223(itemLoc);
                                // An item id the registry does not know resolves to its default
                                // item, and such entries are skipped instead of spawning it.
                                if (item != class_1802.field_8162) {
                                    // Count is minAmount plus 0 to (maxAmount - minAmount). With
                                    // min 2 and max 4 the bound is 3, giving 2 to 4. If maxAmount
                                    // is below minAmount the bound is clamped to 1, so exactly
                                    // minAmount drops.
                                    int count = d.minAmount + mob.method_37908().field_9229.method_43048(Math.max(1, d.maxAmount - d.minAmount + 1));
                                    class_1542 itemEntity = new class_1542(mob.method_37908(), mob.method_23317(), mob.method_23318(), mob.method_23321(), new class_1799(item, count));
                                    mob.method_37908().method_8649(itemEntity);
                                }
                            }
                         }
                     }
                 }
            }

            // --- AFFIX: VERMIN ---
            if (entity.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                 // Player deaths are excluded, so only other deaths inside the dungeon can spawn
                 // vermin.
                 if (!(entity instanceof class_1657)) {
                     boolean hasVermin = false;
                     // The affix counts as active if any player in the level has "VERMIN" in
                     // ActiveDungeonAffixes, which is read as a list of string tags (type 8); the
                     // scan stops at the first match.
                     for (class_1657 p : entity.method_37908().method_18456()) {
                         if (p instanceof PlayerExtension ext) {
                             class_2487 pdata = ext.getPersistentData();
                             if (pdata.method_10545("ActiveDungeonAffixes")) {
                                 class_2499 list = pdata.method_10554("ActiveDungeonAffixes", 8);
                                 for(int i=0; i<list.size(); i++) if(list.method_10608(i).equals("VERMIN")) { hasVermin = true; break; }
                             }
                         }
                         if (hasVermin) break;
                     }
                     // With the affix active, each qualifying death has a 30% chance to place one
                     // silverfish at the dead entity's position and facing.
                     if (hasVermin && entity.method_37908().field_9229.method_43057() < 0.30f) {
                         class_1614 silverfish = (class_1614) class_1299.field_6125.method_5883(entity.method_37908());
                         if (silverfish != null) {
                             silverfish.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455());
                             // The spawned silverfish carries the dungeon mob tag, and on joining
                             // the level it passes through the add handler below like any other
                             // entity.
                             silverfish.method_5780("TemplateMod_DungeonMob");
                             entity.method_37908().method_8649(silverfish);
                         }
                     }
                 }
             }
            return EventResult.pass();
        });

        // ==========================================
        // 1. ЛОГІКА СТВОРЕННЯ
        // ==========================================
        EntityEvent.ADD.register((entity, level) -> {
            // Only server levels assign rarity, so client copies of the same entity are left
            // untouched.
            if (level.field_9236) {
                return EventResult.pass();
            }
            // Any exception in the spawn logic, such as an unknown rarity name reaching valueOf,
            // is printed and swallowed, and the entity is still added.
            try {
                if (entity instanceof class_1308 mob) {
                    // Only mobs that implement class_1569 or class_5354 get a rarity; all other
                    // entities join unchanged.
                    if (isValidMob(mob)) {
                        class_2960 mobId = class_7923.field_41177.method_10221(mob.method_5864());
                        String namespace = mobId.method_12836();

                        if (ModConfig.ENABLE_MOD_LEVELING_BLACKLIST && ModConfig.DISABLED_MODS_FOR_LEVELING.contains(namespace)) {
                            return EventResult.pass();
                        }

                        // A mob that already carries a rarity tag has been processed before, so a
                        // second add event keeps its stored stats instead of rolling again.
                        if (mob.method_5752().stream().anyMatch(tagName -> tagName.startsWith("TemplateMod_Rarity:"))) {
                            return EventResult.pass();
                        }

                        // === PROGRESSIVE SPAWNING: PRE-CHECK ===
                        String mobIdStr = mobId.toString();

                        // Динаміка: ADVANCEMENT TOGGLES
                        if (!level.field_9236 && ModConfig.ENABLE_DYNAMIC_DIFFICULTY && ModConfig.ENABLE_ADVANCEMENT_TOGGLE) {
                            // Each toggle for this mob id whose advancement any online player has
                            // completed sets the shared config entry's enabled flag to
                            // targetState. The change stays in ModConfig and affects every later
                            // spawn and death of that type.
                            for (ModConfig.AdvancementToggleConfig toggle : ModConfig.ADVANCEMENT_TOGGLES) {
                                if (toggle.mobId.equals(mobIdStr)) {
                                    if (isAdvancementCompletedByAny(level, toggle.advancementId)) {
                                        ModConfig.CustomMobConfig mobCfg = ModConfig.CUSTOM_MOB_SPAWNS.get(mobIdStr);
                                        if (mobCfg != null) {
                                            mobCfg.enabled = toggle.targetState;
                                        }
                                    }
                                }
                            }
                        }

                        // The per-mob config path applies only outside the dungeon and only when
                        // an entry exists. A disabled entry falls through to the standard path
                        // below.
                        if (!level.method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY) && ModConfig.CUSTOM_MOB_SPAWNS.containsKey(mobIdStr)) {
                             ModConfig.CustomMobConfig cfg = ModConfig.CUSTOM_MOB_SPAWNS.get(mobIdStr);
                             if (cfg.enabled) {
                                 MonsterRarity minR = MonsterRarity.valueOf(cfg.minRarity);
                                 MonsterRarity maxR = MonsterRarity.valueOf(cfg.maxRarity);

                                 // Dynamic difficulty can only raise the minimum rarity. The time
                                 // offset is added to the ordinal and capped at the last rarity,
                                 // and the advancement minimum replaces minR only when it is
                                 // higher. If minR ends up above maxR, rollRarityInRange returns
                                 // minR.
                                 if (ModConfig.ENABLE_DYNAMIC_DIFFICULTY) {
                                     if (ModConfig.ENABLE_TIME_SCALING) {
                                         int timeRarityOffset = getTimeRarityOffset(level);
                                         int finalMinRIdx = Math.min(MonsterRarity.values().length - 1, minR.ordinal() + timeRarityOffset);
                                         minR = MonsterRarity.values()[finalMinRIdx];
                                     }
                                     if (ModConfig.ENABLE_ADVANCEMENT_BONUS) {
                                         MonsterRarity advMinR = getAdvancementMinRarity(level);
                                         if (advMinR.ordinal() > minR.ordinal()) minR = advMinR;
                                     }
                                 }
                                 MonsterRarity rarity = rollRarityInRange(level.field_9229, minR, maxR);
                                 mob.method_5780("TemplateMod_Rarity:" + rarity.name());

                                 // Uses the same clamp as the drop count: minLevel 10 and maxLevel
                                 // 20 give 10 to 20, and a reversed range gives minLevel. Time and
                                 // advancement bonuses are then added on top with no upper cap.
                                 int baseLevel = cfg.minLevel + level.field_9229.method_43048(Math.max(1, cfg.maxLevel - cfg.minLevel + 1));
                                 int levelValue = baseLevel;
                                 if (ModConfig.ENABLE_DYNAMIC_DIFFICULTY) {
                                     if (ModConfig.ENABLE_TIME_SCALING) levelValue += getTimeLevelOffset(level);
                                     if (ModConfig.ENABLE_ADVANCEMENT_BONUS) levelValue += getAdvancementLevelBonus(level);
                                 }

                                 mob.method_5780("TemplateMod_Level:" + levelValue);
                                 applyRarity(mob, rarity, levelValue);

                                 // equipRandomSet first fills some empty slots. Then every
                                 // occupied slot, including gear the mob spawned with, gets
                                 // config-driven upgrades: the two hand slots get a weapon upgrade
                                 // and optional refined weapon attributes, and all other slots get
                                 // an armor upgrade. These calls run whether or not the stack
                                 // already has upgrade or refined data.
                                 if (cfg.canEquip) {
                                     equipRandomSet(mob, rarity, level.field_9229);
                                     for (class_1304 slot : class_1304.values()) {
                                         class_1799 stack = mob.method_6118(slot);
                                         if (!stack.method_7960()) {
                                             if (slot == class_1304.field_6173 || slot == class_1304.field_6171) {
                                                 if (cfg.weaponMaxUpgrade > 0) {
                                                     // nextInt(weaponMaxUpgrade) yields 0 to max-1, so
                                                     // adding 1 gives 1 to max. The check above keeps a
                                                     // bound of 0 away from nextInt, which needs a
                                                     // positive bound.
                                                     int upLvl = 1 + level.field_9229.method_43048(cfg.weaponMaxUpgrade);
                                                     CommonClass.applyWeaponUpgradeLevel(stack, upLvl);
                                                 }
                                                 if (cfg.weaponRefined) applyRandomRefinedAttributes(stack, false, level.field_9229);
                                             } else if (cfg.armorMaxUpgrade > 0) {
                                                 int upLvl = 1 + level.field_9229.method_43048(cfg.armorMaxUpgrade);
                                                 CommonClass.applyArmorUpgradeLevel(stack, upLvl);
                                             }
                                         }
                                     }
                                 }
                                 // Runs after equipping so every occupied slot ends with
                                 // EQUIPMENT_DROP_CHANCE. Returning here skips the standard path
                                 // and the boss adjustments.
                                 setEquipmentDropChanceToFixed(mob);
                                 return EventResult.pass();
                             }
                        }

                        // Стандартна логіка
                        MonsterRarity rarity = rollRarity(level.field_9229, level, mob);
                        mob.method_5780("TemplateMod_Rarity:" + rarity.name());
                        applyEquipmentLogic(mob, rarity, level.field_9229);

                        int levelValue;
                        if (level.method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                            // Inside the dungeon the level comes from the nearest player's stored
                            // band; elsewhere it comes from the fixed band of the rolled rarity.
                            int[] bounds = resolveDungeonBoundsNearPlayer(mob);
                            levelValue = rollLevelInBounds(level.field_9229, bounds[0], bounds[1]);
                        } else {
                            levelValue = rollLevelByRarity(level.field_9229, rarity);
                        }
                        mob.method_5780("TemplateMod_Level:" + levelValue);
                        applyRarity(mob, rarity, levelValue);

                        // Boss stats replace the base values after applyRarity. The rarity
                        // modifiers stay attached, so they act on these new bases. tierMultiplier
                        // is 1 + (tier - 1) × 0.5, so tier 3 gives 2.0, a health base of 800 and
                        // an attack base of 12.
                        if (mob.method_5752().contains("TemplateMod_Boss1001")) {
                            class_1324 hp = mob.method_5996(class_5134.field_23716); class_1324 arm = mob.method_5996(class_5134.field_23724); class_1324 atk = mob.method_5996(class_5134.field_23721);
                            // Only the first "TemplateMod_Tier:" tag is read; substring(17) drops
                            // that 17-character prefix, and an unparsable number leaves tier at 1.
                            int tier = 1; for(String tag : mob.method_5752()) { if(tag.startsWith("TemplateMod_Tier:")) { try { tier = Integer.parseInt(tag.substring(17)); } catch(Exception e){} break; } }
                            float tierMultiplier = 1.0f + ((tier - 1) * 0.5f);
                            if (hp != null) hp.method_6192(400.0 * tierMultiplier);
                            if (arm != null) arm.method_6192(32.0);
                            if (atk != null) atk.method_6192(6.0 * tierMultiplier);
                            if (mob.method_5996(class_5134.field_23719) != null) mob.method_5996(class_5134.field_23719).method_6192(0.3125);
                            // Health is reset to the new maximum so the boss starts at full
                            // health.
                            mob.method_6033(mob.method_6063());
                        }

                        // Same tier parsing and scaling as the first boss, with different base
                        // values and no movement speed change.
                        if (mob.method_5752().contains("TemplateMod_Boss1002")) {
                            class_1324 hp = mob.method_5996(class_5134.field_23716); class_1324 arm = mob.method_5996(class_5134.field_23724); class_1324 atk = mob.method_5996(class_5134.field_23721);
                            int tier = 1; for(String tag : mob.method_5752()) { if(tag.startsWith("TemplateMod_Tier:")) { try { tier = Integer.parseInt(tag.substring(17)); } catch(Exception e){} break; } }
                            float tierMultiplier = 1.0f + ((tier - 1) * 0.5f);
                            if (hp != null) hp.method_6192(800.0 * tierMultiplier);
                            if (arm != null) arm.method_6192(12.0);
                            if (atk != null) atk.method_6192(6.0 * tierMultiplier);
                            mob.method_6033(mob.method_6063());
                        }
                    }
                }
            } catch (Throwable t) {
                System.err.println("[TemplateMod] MonsterLevelHandler error: " + t.getMessage());
                t.printStackTrace();
            }

            return EventResult.pass();
        });
    }

    private static boolean isValidMob(class_1308 mob) {
        return mob instanceof class_1569 || mob instanceof class_5354;
    }

    /**
     * Picks uniformly by ordinal, inclusive at both ends: ordinals 1 and 3 give 1 + nextInt(3), so
     * 1, 2 or 3 with equal odds. Equal or reversed bounds return min without drawing a random
     * number.
     */
    private static MonsterRarity rollRarityInRange(class_5819 random, MonsterRarity min, MonsterRarity max) {
        int minIdx = min.ordinal();
        int maxIdx = max.ordinal();
        if (minIdx >= maxIdx) return min;
        return MonsterRarity.values()[minIdx + random.method_43048(maxIdx - minIdx + 1)];
    }

    /**
     * Days are the level's day time divided by 24000 ticks, and intervals are whole multiples of
     * TIME_SCALING_INTERVAL_DAYS. For example, day time 240000 is day 10; with 3-day intervals
     * that is 3 intervals, and 2 levels per interval gives +6. Integer division makes the bonus
     * rise only at each full interval.
     */
    public static int getTimeLevelOffset(class_1937 level) {
        long dayTime = level.method_8532();
        long days = dayTime / 24000L;
        long intervals = days / ModConfig.TIME_SCALING_INTERVAL_DAYS;
        return (int)(intervals * ModConfig.TIME_SCALING_LEVEL_PER_INTERVAL);
    }

    /**
     * Uses the same interval count as getTimeLevelOffset, scaled by rarity steps instead of
     * levels; the caller adds the result to the minimum rarity's ordinal and caps it at the last
     * rarity.
     */
    public static int getTimeRarityOffset(class_1937 level) {
        long dayTime = level.method_8532();
        long days = dayTime / 24000L;
        long intervals = days / ModConfig.TIME_SCALING_INTERVAL_DAYS;
        return (int)(intervals * ModConfig.TIME_SCALING_RARITY_PER_INTERVAL);
    }

    /**
     * Returns true as soon as one online player has completed the advancement. A client level, a
     * missing server or an unknown advancement id all give false. Each call looks up the
     * advancement again and rescans the players.
     */
    public static boolean isAdvancementCompletedByAny(class_1937 level, String advancementId) {
        if (level.field_9236) return false;
        MinecraftServer server = level.method_8503();
        if (server == null) return false;
        class_2960 id = new class_2960(advancementId);
        class_161 adv = server.method_3851().method_12896(id);
        if (adv == null) return false;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_14236().method_12882(adv).method_740()) return true;
        }
        return false;
    }

    /**
     * Sums levelBonus over every entry whose advancement is completed; two completed entries worth
     * 5 and 10 give 15.
     */
    public static int getAdvancementLevelBonus(class_1937 level) {
        int total = 0;
        for (ModConfig.AdvancementBonusConfig cfg : ModConfig.ADVANCEMENT_BONUSES) {
            if (isAdvancementCompletedByAny(level, cfg.advancementId)) total += cfg.levelBonus;
        }
        return total;
    }

    /**
     * Returns the highest minRarity among completed entries, starting from COMMON. Each name must
     * match an enum constant, or valueOf throws.
     */
    public static MonsterRarity getAdvancementMinRarity(class_1937 level) {
        MonsterRarity min = MonsterRarity.COMMON;
        for (ModConfig.AdvancementBonusConfig cfg : ModConfig.ADVANCEMENT_BONUSES) {
            if (isAdvancementCompletedByAny(level, cfg.advancementId)) {
                MonsterRarity r = MonsterRarity.valueOf(cfg.minRarity);
                if (r.ordinal() > min.ordinal()) min = r;
            }
        }
        return min;
    }

    /**
     * Compares one roll in [0,1) against cumulative thresholds. Outside the dungeon these are
     * 0.001 mythic, 0.006 legendary, 0.026 epic, 0.076 rare and 0.276 uncommon, so about 72.4% of
     * rolls stay common.
     */
    private static MonsterRarity rollRarity(class_5819 random, class_1937 level, class_1308 mob) {
        float roll = random.method_43057();
        float mythicWeight = 0.001f; float legendaryWeight = 0.005f; float epicWeight = 0.020f; float rareWeight = 0.050f; float uncommonWeight = 0.200f;
        if (level.method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
             // The tier comes from the nearest extension player within distance 128; a missing
             // DungeonTier reads as 0 and is raised to 1. Tier 2 gives weights 0.005, 0.025, 0.08
             // and 0.15 with uncommon unchanged, so the cumulative thresholds become 0.005, 0.03,
             // 0.11, 0.26 and 0.46.
             int tier = 1; List<? extends class_1657> players = level.method_18456(); double bestDist = Double.MAX_VALUE;
             for (class_1657 p : players) { double d = p.method_5739(mob); if (d <= 128) { if (p instanceof PlayerExtension ext) { if (d < bestDist) { bestDist = d; tier = ext.getPersistentData().method_10550("DungeonTier"); } } } }
             if (tier < 1) tier = 1; float tierBonus = (tier - 1) * 0.02f;
             mythicWeight += tier * 0.002f; legendaryWeight += tier * 0.010f; epicWeight += tier * 0.030f; rareWeight += tier * 0.050f;
        }
        float totalLimit = mythicWeight + legendaryWeight + epicWeight + rareWeight + uncommonWeight;
        if (roll < mythicWeight) return MonsterRarity.MYTHIC;
        if (roll < mythicWeight + legendaryWeight) return MonsterRarity.LEGENDARY;
        if (roll < mythicWeight + legendaryWeight + epicWeight) return MonsterRarity.EPIC;
        if (roll < mythicWeight + legendaryWeight + epicWeight + rareWeight) return MonsterRarity.RARE;
        if (roll < totalLimit) return MonsterRarity.UNCOMMON;
        return MonsterRarity.COMMON;
    }

    /**
     * Splits the band into a lower half and the rest. For COMMON (1 to 40), halfLen is 20, so 70%
     * of rolls pick 1 to 20 uniformly and the others go to 21 to 40 through weighted bins.
     */
    private static int rollLevelByRarity(class_5819 random, MonsterRarity rarity) {
        int[] bounds = getLevelBounds(rarity); int min = bounds[0]; int max = bounds[1]; int range = Math.max(1, max - min + 1); int halfLen = Math.max(1, range / 2);
        int lowerStart = min; int lowerEnd = Math.min(max, min + halfLen - 1); int upperStart = Math.min(max, lowerEnd + 1);
        if (random.method_43057() < 0.7f && lowerStart <= lowerEnd) return lowerStart + random.method_43048(lowerEnd - lowerStart + 1);
        return rollInUpperHalfWithWeights(random, upperStart, max);
    }

    /**
     * Bands overlap between rarities, so an uncommon mob can share a level with a common or rare
     * one.
     */
    private static int[] getLevelBounds(MonsterRarity rarity) {
        switch (rarity) { case COMMON: return new int[]{1, 40}; case UNCOMMON: return new int[]{20, 60}; case RARE: return new int[]{30, 70}; case EPIC: return new int[]{60, 80}; case LEGENDARY: return new int[]{70, 90}; case MYTHIC: return new int[]{90, 100}; default: return new int[]{1, 40}; }
    }

    /**
     * Splits start..max into five bins at floor(upperLen × k / 5), with weights 10, 8, 6, 4 and 2
     * out of 30 favouring the lower bins. For 21 to 40 each bin holds four levels, and 21 to 24 is
     * chosen a third of the time. For 95 to 100 the bins are 95, 96, 97, 98 and 99 to 100. Empty
     * bins in short ranges are clamped to one value, and start above max returns max.
     */
    private static int rollInUpperHalfWithWeights(class_5819 random, int start, int max) {
        if (start > max) return max; int upperLen = max - start + 1; int[] weights = new int[]{10, 8, 6, 4, 2}; int total = 30; float pick = random.method_43057() * total; int chosen = 0; float acc = 0f; for (int i = 0; i < weights.length; i++) { acc += weights[i]; if (pick < acc) { chosen = i; break; } }
        int binStart = start + (int) Math.floor(upperLen * (chosen / 5.0)); int binEnd = start + (int) Math.floor(upperLen * ((chosen + 1) / 5.0)) - 1; binStart = Math.min(binStart, max); binEnd = Math.min(Math.max(binEnd, binStart), max);
        return binStart + random.method_43048(binEnd - binStart + 1);
    }

    /**
     * Uses the nearest extension player within distance 128 and needs both keys; otherwise the
     * band is 30 to 70. The stored values are clamped to min at least 1 and max at most 100 and
     * swapped when reversed, so 80 and 50 become 50 to 80.
     */
    private static int[] resolveDungeonBoundsNearPlayer(class_1308 mob) {
        int min = 30, max = 70; List<? extends class_1657> players = mob.method_37908().method_18456(); double bestDist = Double.MAX_VALUE; PlayerExtension picked = null;
        for (class_1657 p : players) { double d = p.method_5739(mob); if (d <= 128.0) { if (p instanceof PlayerExtension ext) if (d < bestDist) { bestDist = d; picked = ext; } } }
        if (picked != null) { class_2487 data = picked.getPersistentData(); if (data.method_10545("DungeonMinLevel") && data.method_10545("DungeonMaxLevel")) { min = data.method_10550("DungeonMinLevel"); max = data.method_10550("DungeonMaxLevel"); if (min < 1) min = 1; if (max > 100) max = 100; if (min > max) { int t = min; min = max; max = t; } } }
        return new int[]{min, max};
    }

    /**
     * Uses the same 70/30 split as rollLevelByRarity on arbitrary bounds. For 30 to 70 the range
     * is 41 and halfLen 20, so the lower part is 30 to 49 and the upper part 50 to 70.
     */
    private static int rollLevelInBounds(class_5819 random, int min, int max) {
        int range = Math.max(1, max - min + 1); int halfLen = Math.max(1, range / 2); int lowerStart = min; int lowerEnd = Math.min(max, min + halfLen - 1); int upperStart = Math.min(max, lowerEnd + 1);
        if (random.method_43057() < 0.7f && lowerStart <= lowerEnd) return lowerStart + random.method_43048(lowerEnd - lowerStart + 1);
        return rollInUpperHalfWithWeights(random, upperStart, max);
    }

    /**
     * Rounds at random: 3 × 1.5 = 4.5 gives 4, plus a 50% chance of 5, so the average matches
     * count × multiplier.
     */
    public static int applyMultiplier(int count, float multiplier, class_5819 random) {
        float total = count * multiplier; int base = (int) total; float chance = total - base; if (chance > 0 && random.method_43057() < chance) base++;
        return base;
    }

    /**
     * Sets drop chances on spawned gear, may add a random set, then enhances every occupied slot
     * for non-common rarities; the final pass covers slots filled in between. Pieces already
     * enhanced by equipRandomSet are skipped by enhanceEquipmentStack when they carry
     * EmeraldUpgradeLevel or RefinedAttributes.
     */
    private static void applyEquipmentLogic(class_1308 mob, MonsterRarity rarity, class_5819 random) {
        setEquipmentDropChanceToFixed(mob);
        if (random.method_43057() < EXTRA_EQUIP_CHANCE) equipRandomSet(mob, rarity, random);
        if (rarity != MonsterRarity.COMMON) enhanceExistingEquipment(mob, rarity, random);
        setEquipmentDropChanceToFixed(mob);
    }

    private static void setEquipmentDropChanceToFixed(class_1308 mob) { for (class_1304 slot : class_1304.values()) if (!mob.method_6118(slot).method_7960()) mob.method_5946(slot, EQUIPMENT_DROP_CHANCE); }

    /**
     * Shuffles the five slots with a java.util.Random seeded from the level's random, then tries
     * the first 1 to 5 of them. Occupied slots are skipped, so fewer pieces than rolled may be
     * added.
     */
    private static void equipRandomSet(class_1308 mob, MonsterRarity rarity, class_5819 random) {
        List<class_1304> allSlots = new ArrayList<>(); allSlots.add(class_1304.field_6173); allSlots.add(class_1304.field_6169); allSlots.add(class_1304.field_6174); allSlots.add(class_1304.field_6172); allSlots.add(class_1304.field_6166);
        Collections.shuffle(allSlots, new Random(random.method_43055()));
        int pieces = 1 + random.method_43048(5);
        for (int i = 0; i < pieces; i++) {
            class_1304 slot = allSlots.get(i);
            if (mob.method_6118(slot).method_7960()) {
                class_1799 stack = createRandomTierEquipment(slot, random);
                if (!stack.method_7960()) { if (rarity != MonsterRarity.COMMON) enhanceEquipmentStack(stack, slot, rarity, random); mob.method_5673(slot, stack); mob.method_5946(slot, EQUIPMENT_DROP_CHANCE); }
            }
        }
    }

    /**
     * Picks tier 0 to 3 uniformly, and each of the five slots has its own four items. Any other
     * slot gets an empty stack, which equipRandomSet skips.
     */
    private static class_1799 createRandomTierEquipment(class_1304 slot, class_5819 random) {
        int tier = random.method_43048(4);
        switch (slot) {
            case field_6173: switch (tier) { case 0: return new class_1799(class_1802.field_8091); case 1: return new class_1799(class_1802.field_8845); case 2: return new class_1799(class_1802.field_8371); case 3: return new class_1799(class_1802.field_8802); } break;
            case field_6169: switch (tier) { case 0: return new class_1799(class_1802.field_8267); case 1: return new class_1799(class_1802.field_8862); case 2: return new class_1799(class_1802.field_8743); case 3: return new class_1799(class_1802.field_8805); } break;
            case field_6174: switch (tier) { case 0: return new class_1799(class_1802.field_8577); case 1: return new class_1799(class_1802.field_8678); case 2: return new class_1799(class_1802.field_8523); case 3: return new class_1799(class_1802.field_8058); } break;
            case field_6172: switch (tier) { case 0: return new class_1799(class_1802.field_8570); case 1: return new class_1799(class_1802.field_8416); case 2: return new class_1799(class_1802.field_8396); case 3: return new class_1799(class_1802.field_8348); } break;
            case field_6166: switch (tier) { case 0: return new class_1799(class_1802.field_8370); case 1: return new class_1799(class_1802.field_8753); case 2: return new class_1799(class_1802.field_8660); case 3: return new class_1799(class_1802.field_8285); } break;
            default: return class_1799.field_8037;
        }
        return class_1799.field_8037;
    }

    private static void enhanceExistingEquipment(class_1308 mob, MonsterRarity rarity, class_5819 random) { for (class_1304 slot : class_1304.values()) { class_1799 stack = mob.method_6118(slot); if (!stack.method_7960()) enhanceEquipmentStack(stack, slot, rarity, random); } }

    /**
     * Upgrade and refinement are decided separately. Items of class_1738 or class_1819 are treated
     * as armor in any slot; class_1831 or class_1811 items are treated as weapons only in the two
     * hand slots. COMMON has an upgrade cap of 0 and no refinement, so it changes nothing here.
     */
    private static void enhanceEquipmentStack(class_1799 stack, class_1304 slot, MonsterRarity rarity, class_5819 random) {
        if (stack.method_7960()) return;
        class_2487 tag = stack.method_7969(); boolean alreadyUpgraded = tag != null && tag.method_10545("EmeraldUpgradeLevel"); boolean alreadyRefined = tag != null && tag.method_10545("RefinedAttributes");
        if (stack.method_7909() instanceof class_1738 || stack.method_7909() instanceof class_1819) {
            int max = getArmorUpgradeMax(rarity); if (!alreadyUpgraded && max > 0) { int level = 1 + random.method_43048(max); CommonClass.applyArmorUpgradeLevel(stack, level); }
            if (!alreadyRefined && rarity != MonsterRarity.COMMON) applyRandomRefinedAttributes(stack, true, random);
        } else if ((slot == class_1304.field_6173 || slot == class_1304.field_6171) && (stack.method_7909() instanceof class_1831 || stack.method_7909() instanceof class_1811)) {
            int max = getWeaponUpgradeMax(rarity); if (!alreadyUpgraded && max > 0) { int level = 1 + random.method_43048(max); CommonClass.applyWeaponUpgradeLevel(stack, level); }
            if (!alreadyRefined && rarity != MonsterRarity.COMMON) applyRandomRefinedAttributes(stack, false, random);
        }
    }

    /**
     * Upgrade caps by rarity; the rolled level is 1 to the cap, so a legendary weapon gets 1 to 8
     * and legendary armor 1 to 4. A cap of 0 means no upgrade.
     */
    private static int getArmorUpgradeMax(MonsterRarity rarity) { switch (rarity) { case UNCOMMON: return 1; case RARE: return 2; case EPIC: return 3; case LEGENDARY: return 4; case MYTHIC: return 5; default: return 0; } }
    private static int getWeaponUpgradeMax(MonsterRarity rarity) { switch (rarity) { case UNCOMMON: return 1; case RARE: return 2; case EPIC: return 4; case LEGENDARY: return 8; case MYTHIC: return 12; default: return 0; } }

    /**
     * Picks three distinct attributes from five after a seeded shuffle. Each value is 0.15 with a
     * 10% chance, otherwise 0.05 plus nextDouble × 0.10, which falls in [0.05, 0.15). The unlocked
     * list replaces any existing RefinedAttributes tag, and then RefiningHandler updates the item
     * from it.
     */
    private static void applyRandomRefinedAttributes(class_1799 item, boolean isArmor, class_5819 random) {
        List<RefinedAttribute> pool = new ArrayList<>();
        if (isArmor) { pool.add(RefinedAttribute.ARMOR); pool.add(RefinedAttribute.ARMOR_TOUGHNESS); pool.add(RefinedAttribute.MAX_HEALTH); pool.add(RefinedAttribute.MOVEMENT_SPEED); pool.add(RefinedAttribute.KNOCKBACK_RESISTANCE); }
        else { pool.add(RefinedAttribute.ATTACK_DAMAGE); pool.add(RefinedAttribute.ATTACK_SPEED); pool.add(RefinedAttribute.ATTACK_KNOCKBACK); pool.add(RefinedAttribute.MOVEMENT_SPEED); pool.add(RefinedAttribute.MAX_HEALTH); }
        Collections.shuffle(pool, new Random(random.method_43055()));
        int count = Math.min(3, pool.size()); class_2487 tag = item.method_7948(); class_2499 list = new class_2499();
        for (int i = 0; i < count; i++) { RefinedAttribute attr = pool.get(i); class_2487 attrTag = new class_2487(); attrTag.method_10582("AttributeName", attr.name()); double value; if (random.method_43057() < 0.10f) value = 0.15; else value = 0.05 + (random.method_43058() * 0.10); attrTag.method_10549("AttributeValue", value); attrTag.method_10556("Locked", false); list.add(attrTag); }
        tag.method_10566("RefinedAttributes", list); RefiningHandler.updateRefinedAttributes(item);
    }

    private static void applyRarity(class_1308 mob, MonsterRarity rarity, int levelValue) {
        // Level and rarity are stored both in persistent data and through MobDataExtension,
        // depending on which extension the mob implements.
        if (mob instanceof EntityExtension ext) { ext.getPersistentData().method_10569("TemplateMod_MonsterLevel", levelValue); ext.getPersistentData().method_10582("TemplateMod_MonsterRarity", rarity.name()); }
        if (mob instanceof MobDataExtension md) { md.template$setLevel(levelValue); md.template$setRarity(rarity.name()); }
        mob.method_5880(true);
        double healthMultiplier = 0; double damageMultiplier = 0; double speedMultiplier = 0;
        switch (rarity) { case UNCOMMON: healthMultiplier = 0.5; damageMultiplier = 0.3; break; case RARE: healthMultiplier = 1.0; damageMultiplier = 0.8; break; case EPIC: healthMultiplier = 4.0; damageMultiplier = 2.0; break; case LEGENDARY: healthMultiplier = 8.0; damageMultiplier = 4.8; break; case MYTHIC: healthMultiplier = 16.0; damageMultiplier = 8.0; break; default: break; }
        double perLevelHp = 0.0; double perLevelDmg = 0.0;
        switch (rarity) { case COMMON: perLevelHp = 0.01; perLevelDmg = 0.01; break; case UNCOMMON: perLevelHp = 0.02; perLevelDmg = 0.02; break; case RARE: perLevelHp = 0.04; perLevelDmg = 0.03; break; case EPIC: perLevelHp = 0.08; perLevelDmg = 0.04; speedMultiplier = 0.2; break; case LEGENDARY: perLevelHp = 0.16; perLevelDmg = 0.06; speedMultiplier = 0.3; break; case MYTHIC: perLevelHp = 0.50; perLevelDmg = 0.10; speedMultiplier = 0.5; break; }
        // For an EPIC mob at level 70, health is 4.0 + 0.08 × 70 = 9.6, damage is 2.0 + 0.04 × 70
        // = 4.8, and speed is 0.2. A COMMON mob at level 10 gets 0.1 for both health and damage
        // and no speed bonus.
        healthMultiplier += perLevelHp * levelValue; damageMultiplier += perLevelDmg * levelValue;
        
        double attackSpeedMultiplier = 0.0;

        // --- AFFIX LOGIC (RAGE) ---
        if (mob.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
             // Each affix is on if any player in the level lists it; the scan stops early once
             // both are found.
             boolean hasRage = false;
             boolean hasBerserk = false;
             
             for (class_1657 p : mob.method_37908().method_18456()) {
                 if (p instanceof PlayerExtension playerExt) {
                     class_2487 pdata = playerExt.getPersistentData();
                     if (pdata.method_10545("ActiveDungeonAffixes")) {
                         class_2499 list = pdata.method_10554("ActiveDungeonAffixes", 8);
                         for(int i=0; i<list.size(); i++) {
                             String affix = list.method_10608(i);
                             if(affix.equals("RAGE")) hasRage = true;
                             if(affix.equals("BERSERK")) hasBerserk = true;
                         }
                     }
                 }
                 if(hasRage && hasBerserk) break; // Знайшли обидва
             }

             if (hasRage) {
                 // Rage scales the total factor, not only the bonus: a bonus of 9.6 means a factor
                 // of 10.6, which becomes 10.6 × 1.2 = 12.72 and is stored back as 11.72.
                 healthMultiplier = (1.0 + healthMultiplier) * 1.2 - 1.0;
                 damageMultiplier = (1.0 + damageMultiplier) * 1.2 - 1.0;
             }
             
             // --- AFFIX LOGIC (BERSERK) ---
             if (hasBerserk) {
                 attackSpeedMultiplier = 0.25; // +25% швидкість атаки (multiply_total)
             }
        }

        class_1324 healthAttr = mob.method_5996(class_5134.field_23716);
        // Each attribute drops its old modifier by its fixed id before adding the new one. Health
        // is then set to the new maximum so the mob spawns at full health.
        if (healthAttr != null) { healthAttr.method_6200(HEALTH_MODIFIER_UUID); healthAttr.method_26837(new class_1322(HEALTH_MODIFIER_UUID, "Monster Rarity Health", healthMultiplier, class_1322.class_1323.field_6331)); mob.method_6033(mob.method_6063()); }
        class_1324 damageAttr = mob.method_5996(class_5134.field_23721);
        if (damageAttr != null) { damageAttr.method_6200(DAMAGE_MODIFIER_UUID); damageAttr.method_26837(new class_1322(DAMAGE_MODIFIER_UUID, "Monster Rarity Damage", damageMultiplier, class_1322.class_1323.field_6331)); }
        
        // The attack speed modifier is added only with the berserk affix, under an id built from
        // the same fixed string on every call.
        if (attackSpeedMultiplier != 0) {
            class_1324 attackSpeedAttr = mob.method_5996(class_5134.field_23723);
            if (attackSpeedAttr != null) { 
                UUID berserkUuid = UUID.fromString("f3f3f3f3-f3f3-f3f3-f3f3-f3f3f3f3f3f3"); 
                attackSpeedAttr.method_6200(berserkUuid); 
                attackSpeedAttr.method_26837(new class_1322(berserkUuid, "Berserk Affix Attack Speed", attackSpeedMultiplier, class_1322.class_1323.field_6331)); 
            }
        }

        // Movement speed changes only for EPIC and higher rarities, since lower rarities leave
        // speedMultiplier at 0.
        if (speedMultiplier != 0) {
            class_1324 speedAttr = mob.method_5996(class_5134.field_23719);
            if (speedAttr != null) { speedAttr.method_6200(SPEED_MODIFIER_UUID); speedAttr.method_26837(new class_1322(SPEED_MODIFIER_UUID, "Monster Rarity Speed", speedMultiplier, class_1322.class_1323.field_6331)); }
        }
    }
}
