/*
 * Recomputes a server player's attribute modifiers from talents and their mastery levels, jade
 * tablets in rune panel slots, emerald upgrade levels on held and worn items, and curios.
 * updateAttributes collects per-stat totals in local accumulators. allStatMulti feeds health,
 * defense, attack and speed, while extra* values feed single stats. Each total goes to
 * updateAttribute under a fixed UUID, and the pass ends by calling applyEmeraldUpgrades.
 * updateAttribute keeps one modifier per UUID on an attribute, skips unchanged amounts and removes
 * zero totals, so rerunning the pass brings modifiers in line with the current state. Several
 * bonuses depend on counters and timestamps in the PlayerExtension persistent compound or on the
 * world time, so their results change between runs.
 */
package com.example.template.talent;

import com.example.template.ModItems;
import com.example.template.PlatformHooks;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.JadeTabletItem;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1959;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * 天赋属性处理器 - 处理天赋带来的属性修正
 */
public class TalentAttributeHandler {
    /**
     * Each UUID names one modifier slot that updateAttribute finds, replaces or removes on every
     * run. Two calls sharing a UUID on the same attribute therefore overwrite each other. A
     * modifier stored under a UUID that is later changed is no longer found by updateAttribute, so
     * it is never replaced or removed there.
     */
    private static final UUID HEALTH_MODIFIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345678");
    private static final UUID HEALTH_MULTIPLIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345679");
    private static final UUID DEFENSE_MODIFIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456789");
    private static final UUID DEFENSE_MULTIPLIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456790");
    private static final UUID ATTACK_MODIFIER_ID = UUID.fromString("90123456-7890-1234-5678-901234567890");
    private static final UUID ATTACK_MULTIPLIER_ID = UUID.fromString("90123456-7890-1234-5678-901234567891");
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("01234567-8901-2345-6789-012345678901");
    private static final UUID LEGEND_SPEED_MULTIPLIER_ID = UUID.fromString("01234567-8901-2345-6789-012345678902");
    private static final UUID KNOCKBACK_RES_MODIFIER_ID = UUID.fromString("12345678-9012-3456-7890-123456789012");
    private static final UUID TOUGHNESS_MODIFIER_ID = UUID.fromString("23456789-0123-4567-8901-234567890123");

    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("34567890-1234-5678-9012-345678901234");
    private static final UUID LEGEND_ATTACK_SPEED_MULTIPLIER_ID = UUID.fromString("34567890-1234-5678-9012-345678901235");
    private static final UUID JUMP_STRENGTH_MODIFIER_ID = UUID.fromString("45678901-2345-6789-0123-456789012345");

    private static final UUID LUCK_MODIFIER_ID = UUID.fromString("56789012-3456-7890-1234-567890123456");
    private static final UUID LEGEND_HEALTH_MULTIPLIER_ID = UUID.fromString("67890123-4567-8901-2345-678901234567");
    private static final UUID LEGEND_ATTACK_MULTIPLIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345680");
    private static final UUID LEGEND_DEFENSE_MULTIPLIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456791");

    private static final UUID YUBAN19_SPEED_ID = UUID.fromString("9a0b1c2d-3e4f-5678-9012-345678901234");
    private static final UUID YUBAN19_HP_ID = UUID.fromString("9a0b1c2d-3e4f-5678-9012-345678901235");

    // Rune Attribute Bonuses
    private static final UUID YUBAN19_ARMOR_ID = UUID.fromString("9a0b1c2d-3e4f-5678-9012-345678901236");
    private static final UUID YUBAN19_ATTACK_ID = UUID.fromString("9a0b1c2d-3e4f-5678-9012-345678901237");
    private static final UUID YUBAN14_ARMOR_ID = UUID.fromString("9a0b1c2d-3e4f-5678-9012-345678901238");
    private static final UUID POLARIS_HP_ID = UUID.fromString("a1b2c3d4-e5f6-4321-8765-1234567890ab");
    private static final UUID POLARIS_ARMOR_ID = UUID.fromString("a1b2c3d4-e5f6-4321-8765-1234567890ac");
    private static final UUID POLARIS_ATTACK_ID = UUID.fromString("a1b2c3d4-e5f6-4321-8765-1234567890ad");
    private static final UUID FARWAY_HP_ID = UUID.fromString("b2c3d4e5-f6a7-4321-8765-1234567890ae");
    private static final UUID FARWAY_ATTACK_ID = UUID.fromString("b2c3d4e5-f6a7-4321-8765-1234567890af");
    private static final UUID FARWAY_SPEED_ID = UUID.fromString("b2c3d4e5-f6a7-4321-8765-1234567890b0");

    private static final UUID MASTERY_ATTACK_ID = UUID.fromString("c3d4e5f6-a7b8-4321-8765-1234567890b1");
    private static final UUID MASTERY_DEFENSE_ID = UUID.fromString("c3d4e5f6-a7b8-4321-8765-1234567890b2");
    private static final UUID MASTERY_LUCK_ID = UUID.fromString("c3d4e5f6-a7b8-4321-8765-1234567890b3");
    
    /**
     * 更新玩家属性
     */
    public static void updateAttributes(class_3222 player) {
        // Yuban 【远方】: Travel Spirit
        class_1799 farwayStack = getFarwayJadeTabletStack(player);
        // Farway bonus is min(biomes, 30) * (0.005 + 0.001 * stars). For example, a 2-star tablet
        // and 40 explored biomes give 30 * 0.007 = 0.21 on health, attack and speed.
        float farwayBonus = 0;
        // Without the tablet in rune slot 2 or 3, or without the extension, farwayBonus stays 0.
        // The three calls below then remove any Farway modifiers left from an earlier run.
        if (!farwayStack.method_7960() && player instanceof PlayerExtension ext) {
            int stars = JadeTabletItem.getStars(farwayStack);
            int biomes = ext.getPersistentData().method_10550("ExploredBiomesCount");
            float bonusPerBiome = 0.005f + (stars * 0.001f);
            farwayBonus = Math.min(biomes, 30) * bonusPerBiome;
        }
        // These three calls run unconditionally, which is how a removed tablet's modifiers get
        // cleared.
        updateAttribute(player, class_5134.field_23716, FARWAY_HP_ID, "Farway HP Multi", farwayBonus, class_1322.class_1323.field_6330);
        updateAttribute(player, class_5134.field_23721, FARWAY_ATTACK_ID, "Farway Attack Multi", farwayBonus, class_1322.class_1323.field_6330);
        updateAttribute(player, class_5134.field_23719, FARWAY_SPEED_ID, "Farway Speed Multi", farwayBonus, class_1322.class_1323.field_6330);

        // Yuban【19】: Magic Absorb
        if (player instanceof PlayerExtension ext) {
            // The stored Yuban19AllStatBonus double is narrowed to float and applied to four
            // stats. A player that is not a PlayerExtension keeps whatever these four modifiers
            // held before.
            float magicBonus = (float) ext.getPersistentData().method_10574("Yuban19AllStatBonus");
            updateAttribute(player, class_5134.field_23716, YUBAN19_HP_ID, "Magic HP Multi", magicBonus, class_1322.class_1323.field_6330);
            updateAttribute(player, class_5134.field_23721, YUBAN19_ATTACK_ID, "Magic Attack Multi", magicBonus, class_1322.class_1323.field_6330);
            updateAttribute(player, class_5134.field_23724, YUBAN19_ARMOR_ID, "Magic Armor Multi", magicBonus, class_1322.class_1323.field_6330);
            updateAttribute(player, class_5134.field_23719, YUBAN19_SPEED_ID, "Magic Speed Multi", magicBonus, class_1322.class_1323.field_6330);
        }

        // 生命值 - 加法
        float healthFlat = TalentData.getTalentValue(player, TalentType.HEALTH);
        // Flat talent health uses the additive operation, which the code's own comments label as
        // addition. It is kept separate from the multiplier built below.
        updateAttribute(player, class_5134.field_23716, HEALTH_MODIFIER_ID, "Talent Health Flat", healthFlat, class_1322.class_1323.field_6328);

        // 生命值 - 乘法
        float healthMulti = 0f;
        // Ultimate Tank adds 0.5 plus its UTILITY mastery level times
        // ModConfig.ULTIMATE_TANK_MASTERY_HP. Titan's 0.25 stacks on top when both are held.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK)) {
            healthMulti += 0.5f;
            int u = TalentData.getMasteryLevel(player, TalentType.ULTIMATE_TANK, "UTILITY");
            healthMulti += u * ModConfig.ULTIMATE_TANK_MASTERY_HP;
        }
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) {
            healthMulti += 0.25f;
        }

        // Legend HP Flat
        float legendHealthFlat = 0f;
        // Mountain Giant flat health is the config base plus 20 per UTILITY level. For example,
        // level 3 adds 60 more than the base.
        if (TalentData.hasTalent(player, TalentType.LEGEND_MOUNTAIN_GIANT)) {
            int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_MOUNTAIN_GIANT, "UTILITY");
            legendHealthFlat += ModConfig.LEGEND_MOUNTAIN_GIANT_HP + u * 20f;
        }

        // Scarlet Devil HP Flat
        if (TalentData.hasTalent(player, TalentType.LEGEND_SCARLET_DEVIL)) {
            if (player instanceof PlayerExtension ext) {
                // Scarlet Devil flat health is a float kept in persistent data under
                // ScarletDevilHP. It is added to the Mountain Giant amount, so both share one
                // modifier.
                legendHealthFlat += ext.getPersistentData().method_10583("ScarletDevilHP");
            }
        }
        // The UUID is parsed from a fixed string on every call. It therefore always names the same
        // modifier slot, and updateAttribute can find and replace it.
        updateAttribute(player, class_5134.field_23716, UUID.fromString("67890123-4567-8901-2345-678901234568"), "Legend Health Flat",
                legendHealthFlat, class_1322.class_1323.field_6328);

        // 通用属性提升 (Mastery, etc.; Rune Y19 is its own total multiplier in applyEmeraldUpgrades)
        float allStatMulti = 0f;

        // 其他特定属性加成
        float extraAttackMulti = 0f;
        // The extra* accumulators hold bonuses that reach only one stat, unlike allStatMulti. They
        // are folded in later: defense at the defense multiplier, attack at the attack multiplier,
        // fly speed at the final flying-speed call, and the rain values into movement speed and
        // attack speed.
        float extraDefenseMulti = 0f;
        float extraFlySpeedMulti = 0f;
        float extraRainSpeed = 0f; // Storm Lord / Sea Sovereign
        float extraRainAttackSpeed = 0f; // Storm Lord rain attack speed bonus

        // Global Storm Lord Bonus
        if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) {
            // The Storm Lord fly-speed bonus applies whenever the talent is held. The rain check
            // below adds speed and attack speed only while the world reports rain.
            extraFlySpeedMulti += ModConfig.LEGEND_STORM_LORD_FLY_SPEED;
            // Storm Lord rain buff: +30% Speed when raining
            if (player.method_37908().method_8419()) {
                extraRainSpeed += 0.3f;
                extraRainAttackSpeed += 0.3f;
            }
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_SEA_SOVEREIGN)) {
            // Sea Sovereign bonuses apply only while player.method_5799() holds, and UTILITY
            // mastery scales them. For example, level 2 adds 0.08 attack and 0.06 defense on top
            // of the config values. The 0.5 goes into the same speed accumulator as the rain
            // bonus.
            if (player.method_5799()) {
                int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_SEA_SOVEREIGN, "UTILITY");
                extraAttackMulti += ModConfig.LEGEND_SEA_SOVEREIGN_ATTACK + u * 0.04f;
                extraDefenseMulti += ModConfig.LEGEND_SEA_SOVEREIGN_DEFENSE + u * 0.03f;
                extraRainSpeed += 0.5f; // Swim Speed
            }
        }

        // Battle God adds a stacked bonus kept in persistent data. Any code that writes
        // BattleGodStackBonus changes all stats on the next run.
        if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD)) {
            if (player instanceof PlayerExtension ext)
                allStatMulti += ext.getPersistentData().method_10583("BattleGodStackBonus");
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_SLAYER)) {
            if (player instanceof PlayerExtension ext)
                allStatMulti += ext.getPersistentData().method_10583("StolenStats");
        }

        // The light level at the player's block position is compared with
        // ModConfig.TALENT_STORM_LORD_FLIGHT_BRIGHTNESS. A strictly lower level grants the config
        // bonus plus 0.05 per UTILITY level.
        if (TalentData.hasTalent(player, TalentType.LEGEND_NIGHT_STALKER)) {
            // Night Empowerment: low light level
            if (player.method_37908().method_22339(player.method_24515()) < ModConfig.TALENT_STORM_LORD_FLIGHT_BRIGHTNESS) {
                int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
                allStatMulti += ModConfig.LEGEND_NIGHT_STALKER_ALL_STATS + u * 0.05f;
            }
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player instanceof PlayerExtension ext) {
                // The bonus lasts while the world time is less than
                // TALENT_VALKYRIE_FLIGHT_DURATION ticks past the stored ValkyrieFlyTime. Once that
                // many ticks have passed, it drops out on the next run.
                long lastFlyTime = ext.getPersistentData().method_10537("ValkyrieFlyTime");
                if (player.method_37908().method_8510() - lastFlyTime < ModConfig.TALENT_VALKYRIE_FLIGHT_DURATION) {
                    allStatMulti += ModConfig.LEGEND_VALKYRIE_ALL_STATS;
                }
            }
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER)) {
            // Use ExploredBiomesCount
            if (player instanceof PlayerExtension ext) {
                // The biome part of World Explorer is capped at LEGEND_WORLD_EXPLORER_MAX_BIOME. A
                // separate chunk-based part is added further down, so holders of this talent get
                // both.
                int biomes = ext.getPersistentData().method_10550("ExploredBiomesCount");
                allStatMulti += Math.min(biomes * ModConfig.LEGEND_WORLD_EXPLORER_PER_BIOME,
                        ModConfig.LEGEND_WORLD_EXPLORER_MAX_BIOME);
            }
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_DIMENSION_TRAVELER)) {
            // Check timer (within 30 seconds / 600 ticks)
            if (player instanceof PlayerExtension ext) {
                // The window is 600 ticks, the 30 seconds in the comment above, after the stored
                // LastDimTravelTime. The bonus is the config value plus 0.05 per UTILITY level.
                long lastTime = ext.getPersistentData().method_10537("LastDimTravelTime");
                if (player.method_37908().method_8510() - lastTime < 600) {
                    int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_DIMENSION_TRAVELER, "UTILITY");
                    allStatMulti += ModConfig.LEGEND_DIMENSION_TRAVELER_STATS + u * 0.05f;
                }
            }
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_THUNDER_FLASH)) {
            if (player instanceof PlayerExtension ext) {
                // Ctrl Teleport Bonus (Attack)
                extraAttackMulti += ext.getPersistentData().method_10583("ThunderFlashAttackBonus");
            }
        }

        // Soul Harvester grows linearly with the stored soul count and has no cap here.
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER)) {
            if (player instanceof PlayerExtension ext) {
                int souls = ext.getPersistentData().method_10550("SoulHarvesterCount");
                allStatMulti += souls * ModConfig.LEGEND_SOUL_HARVESTER_PER_SOUL;
            }
        }

        // 专精属性
        float masteryAttack = 0f;
        float masteryDefense = 0f;
        float masteryLuck = 0f;
        // The loop visits every talent type but acts only on held ultimate or legendary ones. It
        // sums ATTACK and DEFENSE mastery for all of them, and it adds some type-specific extras.
        for (TalentType type : TalentType.values()) {
            if ((type.isUltimate() || type.isLegendary()) && TalentData.hasTalent(player, type)) {
                masteryAttack += TalentData.getMasteryLevel(player, type, "ATTACK") * ModConfig.MASTERY_ATTACK_PER_LEVEL;
                masteryDefense += TalentData.getMasteryLevel(player, type, "DEFENSE")
                        * ModConfig.MASTERY_DEFENSE_PER_LEVEL;
                // Only types outside this list add UTILITY mastery to luck. That means every held
                // legendary, plus any ultimate type not named here.
                if (type != TalentType.ULTIMATE_VAMPIRE && type != TalentType.ULTIMATE_TANK
                        && type != TalentType.ULTIMATE_ASSASSIN && type != TalentType.ULTIMATE_TITAN
                        && type != TalentType.ULTIMATE_BERSERKER && type != TalentType.ULTIMATE_SNIPER
                        && type != TalentType.ULTIMATE_RANGER && type != TalentType.ULTIMATE_NINJA
                        && type != TalentType.ULTIMATE_ARCHMAGE && type != TalentType.ULTIMATE_WARLOCK
                        && type != TalentType.ULTIMATE_SUMMONER && type != TalentType.ULTIMATE_NECROMANCER
                        && type != TalentType.ULTIMATE_DRAGON_BLOOD && type != TalentType.ULTIMATE_VOID_WALKER
                        && type != TalentType.ULTIMATE_STORM_CALLER && type != TalentType.ULTIMATE_PALADIN
                        && type != TalentType.ULTIMATE_GUARDIAN && type != TalentType.ULTIMATE_EXPLORER
                        && type != TalentType.ULTIMATE_MINER && type != TalentType.ULTIMATE_ALCHEMIST) {
                    masteryLuck += TalentData.getMasteryLevel(player, type, "UTILITY") * ModConfig.MASTERY_UTILITY_PER_LEVEL;
                }

                // Ultimate Titan's UTILITY mastery adds 0.02 per level to allStatMulti. For
                // example, level 5 adds 0.1 to health, defense, attack and speed.
                if (type == TalentType.ULTIMATE_TITAN) {
                    allStatMulti += TalentData.getMasteryLevel(player, type, "UTILITY") * 0.02f;
                }

                // Philosopher King adds 0.01 attack and 0.01 defense per UTILITY level. For
                // example, level 4 adds 0.04 to each.
                if (type == TalentType.LEGEND_PHILOSOPHER_KING) {
                    int u = TalentData.getMasteryLevel(player, type, "UTILITY");
                    extraAttackMulti += u * 0.01f;
                    extraDefenseMulti += u * 0.01f;
                }
            }
        }

        // Mastery attack and defense get no modifier of their own. They travel inside the attack
        // and defense multipliers.
        extraAttackMulti += masteryAttack;
        extraDefenseMulti += masteryDefense;
        // The luck total is scaled by 5 and applied additively. For example, two qualifying
        // talents at UTILITY 3 each give 6 * MASTERY_UTILITY_PER_LEVEL * 5.
        updateAttribute(player, class_5134.field_23726, MASTERY_LUCK_ID, "Mastery Luck", masteryLuck * 5, class_1322.class_1323.field_6328);

        // Earth Master Handling
        if (TalentData.hasTalent(player, TalentType.LEGEND_EARTH_MASTER)) {
            if (player.method_24828() && !player.method_6059(class_1294.field_5924)) {
                // Regeneration I heals on each 50th tick of its duration, so a 50-tick effect is
                // given on the ground once the last one has run out; re-applied before then it
                // would never reach its heal.
                player.method_6092(
                        new class_1293(class_1294.field_5924, 50, 0, false, false));
            }
        }

        // Light Guardian Handling (Potion Shield)
        if (TalentData.hasTalent(player, TalentType.LEGEND_LIGHT_GUARDIAN)) {
            // 周期性获得基础抗性
            if (player.method_37908().method_8510() % 20 == 0) {
                // The 40-tick effect is refreshed every 20 ticks. Each refresh lands while the
                // previous one still has time left, so the effect never lapses.
                player.method_6092(new class_1293(class_1294.field_5907, 40, 0, false, false));
            }

            // Higher level = shorter cleansing interval; removes one harmful effect per interval
            int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_LIGHT_GUARDIAN, "UTILITY");
            // The cleanse interval is 600 ticks minus 60 per UTILITY level, floored at 20. For
            // example, level 5 gives 300 ticks, and level 10 or higher gives 20. It fires only
            // when this run lands on a tick divisible by the interval.
            int interval = Math.max(20, 600 - u * 60); // Reduce cooldown by
                                                       // 3s per level
            if (player.method_37908().method_8510() % interval == 0) {
                // Only the first matching effect in the order method_6026() yields is removed.
                // Several harmful effects are therefore cleared one per interval.
                player.method_6026().stream()
                        .filter(effect -> !effect.method_5579().method_5573())
                        .findFirst()
                        .ifPresent(effect -> player.method_6016(effect.method_5579()));
            }
        }

        // Nature Spirit Handling
        class_6880<class_1959> biomeHolder = player.method_37908().method_23753(player.method_24515());
        // The biome holder's string form is built on every run, even without Nature Spirit.
        String biome = biomeHolder.toString(); // Very rough check, better to check tags
        if (TalentData.hasTalent(player, TalentType.LEGEND_NATURE_SPIRIT)) {
            // This is a substring match on that string, so any biome whose text contains forest or
            // plains qualifies.
            if (biome.contains("forest") || biome.contains("plains")) { // Very basic check
                allStatMulti += ModConfig.LEGEND_NATURE_SPIRIT_STATS;
            }
        }

        // Explorer Handling (Legendary)
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER)) {
            if (player instanceof PlayerExtension ext) {
                // The chunk bonus is 0.00001 per explored chunk, capped at 0.5 + 0.04 per UTILITY
                // level. For example, 20000 chunks give 0.2, and at level 0 the cap of 0.5 is
                // reached at 50000 chunks.
                int chunks = ext.getPersistentData().method_10550("ExploredChunks");
                int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_WORLD_EXPLORER, "UTILITY");
                float maxBonus = 0.5f + u * 0.04f;
                allStatMulti += Math.min(chunks * 0.00001f, maxBonus); // 0.001% per chunk
            }
        }

        // allStatMulti must be complete at this point. Anything added to it afterwards would reach
        // defense, attack and speed but not health.
        healthMulti += allStatMulti;

        // Polaris Jade Tablet Handling
        class_1799 polaris = getPolarisJadeTabletStack(player);
        // Polaris trades stats against the health fraction, read from current and max health.
        // Above half health it costs 0.5 of the health multiplier. At half or below it grants 2.0
        // + 0.2 per star, for example 2.6 at 3 stars.
        if (!polaris.method_7960()) {
            float health = player.method_6032();
            float maxHealth = player.method_6063();
            // A max health of 0 or less counts as full health, so the above-half branch is taken.
            float healthPct = maxHealth > 0 ? (health / maxHealth) : 1.0f;

            if (healthPct > 0.5f) {
                healthMulti -= 0.5f;
            } else {
                // Low HP: bonus scales with stars
                int stars = JadeTabletItem.getStars(polaris);
                float bonus = 2.0f + (stars * 0.2f);
                healthMulti += bonus;
            }
        }

        // The final health multiplier may be negative, for example with Polaris above half health
        // and no other bonus. A negative amount is applied like any other nonzero amount.
        updateAttribute(player, class_5134.field_23716, HEALTH_MULTIPLIER_ID, "Talent Health Multiplier", healthMulti,
                class_1322.class_1323.field_6330);

        // 防御 - 加法
        float defenseFlat = TalentData.getTalentValue(player, TalentType.DEFENSE);
        if (TalentData.hasTalent(player, TalentType.LEGEND_BLOOD_DEMON)) {
            // Blood Demon adds armor equal to missing health percent * (1 + 0.1 * UTILITY). For
            // example, 10 of 20 health and level 2 give 50 * 1.2 = 60.
            float missingPct = (player.method_6063() - player.method_6032()) / player.method_6063();
            int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_BLOOD_DEMON, "UTILITY");
            float bonusPerPct = 1.0f + u * 0.1f;
            defenseFlat += missingPct * 100 * bonusPerPct;
        }
        updateAttribute(player, class_5134.field_23724, DEFENSE_MODIFIER_ID, "Talent Defense Flat", defenseFlat,
                class_1322.class_1323.field_6328);

        // Yuban14 Armor Handling
        class_1799 yuban14 = TalentEventHandler.getYuban14Stack(player);
        // Y14 adds an armor multiplier of 0.05 + 0.01 per star, so 4 stars give 0.09. The else
        // branch passes 0, which removes the modifier once the tablet is gone.
        if (!yuban14.method_7960()) {
            int stars = JadeTabletItem.getStars(yuban14);
            float bonus = 0.05f + stars * 0.01f;
            updateAttribute(player, class_5134.field_23724, YUBAN14_ARMOR_ID, "Rune Y14 Armor", bonus,
                    class_1322.class_1323.field_6330);
        } else {
            updateAttribute(player, class_5134.field_23724, YUBAN14_ARMOR_ID, "Rune Y14 Armor", 0, class_1322.class_1323.field_6330);
        }

        // 防御 - 乘法
        float defenseMulti = 0f;
        // Ultimate Titan adds a fixed 0.25 to the defense multiplier.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) {
            defenseMulti += 0.25f;
        }

        // The defense multiplier combines Titan's 0.25, the shared allStatMulti, and the
        // defense-only extras, which include mastery defense.
        defenseMulti += allStatMulti + extraDefenseMulti;

        if (!polaris.method_7960()) {
            float health = player.method_6032();
            float maxHealth = player.method_6063();
            float healthPct = maxHealth > 0 ? (health / maxHealth) : 1.0f;

            // For defense, Polaris is the mirror of health. Above half health it grants 0.5 + 0.1
            // per star, for example 0.8 at 3 stars. At half or below it costs 0.5.
            if (healthPct > 0.5f) {
                int stars = JadeTabletItem.getStars(polaris);
                float bonus = 0.5f + stars * 0.1f;
                defenseMulti += bonus;
            } else {
                defenseMulti -= 0.5f;
            }
        }

        updateAttribute(player, class_5134.field_23724, DEFENSE_MULTIPLIER_ID, "Talent Defense Multiplier", defenseMulti,
                class_1322.class_1323.field_6330);

        float attackFlat = TalentData.getTalentValue(player, TalentType.ATTACK);
        // Dragon Blood adds a flat 6 to the talent attack value.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_DRAGON_BLOOD)) {
            attackFlat += 6.0f;
        }
        updateAttribute(player, class_5134.field_23721, ATTACK_MODIFIER_ID, "Talent Attack Flat", attackFlat,
                class_1322.class_1323.field_6328);

        // 攻击 - 乘法
        float attackMulti = 0f;

        // Ultimate Attack Bonuses
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) {
            attackMulti += 0.25f;
        }
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_BERSERKER)) {
            // The Berserker bonus is missing fraction * LEGEND_BERSERKER_HP_DAMAGE_RATIO, because
            // the * 100 and * 0.01 cancel. For example, a quarter of health missing gives 0.25
            // times the ratio.
            float missingPct = (player.method_6063() - player.method_6032()) / player.method_6063();
            attackMulti += missingPct * 100 * 0.01f * ModConfig.LEGEND_BERSERKER_HP_DAMAGE_RATIO;
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
            // This reads the movement speed attribute's current value, which still includes last
            // run's speed modifiers. The speed modifiers are only updated later in this method, so
            // Wind Walker lags one run behind speed changes.
            double speed = player.method_26825(class_5134.field_23719);
            attackMulti += (float) speed * 1.0f;
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player instanceof PlayerExtension ext) {
                long lastInvul = ext.getPersistentData().method_10537("ValkyrieInvulTime");
                int u = TalentData.getMasteryLevel(player, TalentType.LEGEND_VALKYRIE, "UTILITY");
                int maxInvulDuration = 60 + u * 8;
                if (player.method_37908().method_8510() - lastInvul < maxInvulDuration) {
                    // With the window open this subtracts 100, which drives attackMulti far below
                    // zero, so the attack multiplier takes attack damage down to 0 (sealed).
                    // The window is 60 + 8 per utility level ticks, for example 76 ticks at level
                    // 2.
                    extraAttackMulti -= 100.0f;
                }
            }
        }

        // 计算攻击倍率
        attackMulti += allStatMulti + extraAttackMulti;

        // Polaris changes attack the same way it changes defense: plus 0.5 + 0.1 per star above
        // half health, minus 0.5 at or below.
        if (!polaris.method_7960()) {
            float health = player.method_6032();
            float maxHealth = player.method_6063();
            float healthPct = maxHealth > 0 ? (health / maxHealth) : 1.0f;

            if (healthPct > 0.5f) {
                int stars = JadeTabletItem.getStars(polaris);
                float bonus = 0.5f + stars * 0.1f;
                attackMulti += bonus;
            } else {
                attackMulti -= 0.5f;
            }
        }

        // While the Valkyrie window is open, this amount is roughly -100 or lower.
        updateAttribute(player, class_5134.field_23721, ATTACK_MULTIPLIER_ID, "Talent Attack Multiplier", attackMulti,
                class_1322.class_1323.field_6330);

        // 速度 - 乘法
        float speedMulti = TalentData.getTalentValue(player, TalentType.SPEED);
        // Ranger adds 0.3 speed plus ULTIMATE_RANGER_MASTERY_SPEED per UTILITY level. Explorer's
        // 0.5 plus its own mastery stacks on top.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_RANGER)) {
            speedMulti += 0.3f;
            int u = TalentData.getMasteryLevel(player, TalentType.ULTIMATE_RANGER, "UTILITY");
            speedMulti += u * ModConfig.ULTIMATE_RANGER_MASTERY_SPEED;
        }
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_EXPLORER)) {
            speedMulti += 0.5f;
            int u = TalentData.getMasteryLevel(player, TalentType.ULTIMATE_EXPLORER, "UTILITY");
            speedMulti += u * ModConfig.ULTIMATE_EXPLORER_MASTERY_SPEED;
        }
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_ARCHMAGE)) {
            speedMulti += ModConfig.ULTIMATE_ARCHMAGE_SPEED;
        }
        // Ultimate Tank subtracts 0.3 from speed. With no other speed source, the modifier is
        // -0.3.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK)) {
            speedMulti -= 0.3f;
        }
        // A Yuban9 in the agile rune slots adds a flat 0.35 to the speed multiplier.
        if (TalentEventHandler.hasYuban9InAgileSlots(player)) {
            speedMulti += 0.35f;
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_ASURA)) {
            if (player instanceof PlayerExtension ext) {
                // The same AsuraStackBonus value also goes into the legend attack speed multiplier
                // below, so one stack raises both stats.
                float stack = ext.getPersistentData().method_10583("AsuraStackBonus");
                speedMulti += stack;
            }
        }

        // Rain, Sea Sovereign swim speed and allStatMulti all reach speed here. The fly-speed
        // bonus does not, because it goes to its own attribute at the end.
        speedMulti += allStatMulti + extraRainSpeed;

        updateAttribute(player, class_5134.field_23719, SPEED_MODIFIER_ID, "Talent Speed Bonus", speedMulti,
                class_1322.class_1323.field_6330);

        // 击退抗性
        float kbValue = TalentData.getTalentValue(player, TalentType.KNOCKBACK_RES);
        // Titan or Fortress Commander adds a flat 1.0 to knockback resistance. Holding both still
        // adds only 1.0 because of the or.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN) ||
                TalentData.hasTalent(player, TalentType.LEGEND_FORTRESS_COMMANDER)) {
            kbValue += 1.0f; // +100% KB Immunity
        }
        updateAttribute(player, class_5134.field_23718, KNOCKBACK_RES_MODIFIER_ID,
                "Talent Knockback Res Bonus", kbValue, class_1322.class_1323.field_6328);

        // Attack Speed
        float attackSpeedMulti = TalentData.getTalentValue(player, TalentType.ATTACK_SPEED);
        // Valkyrie always adds 0.5 attack speed, independent of its flight and invulnerability
        // windows.
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            attackSpeedMulti += 0.5f; // +50% fixed attack speed
        }

        // Add Storm Lord Rain Attack Speed
        attackSpeedMulti += extraRainAttackSpeed;

        updateAttribute(player, class_5134.field_23723, ATTACK_SPEED_MODIFIER_ID, "Talent Attack Speed Bonus", attackSpeedMulti,
                class_1322.class_1323.field_6330);

        // Legend Attack Speed (Asura)
        float legendAttackSpeedMulti = 0f;
        // Legend attack speed is a second attack-speed modifier with its own UUID. It holds the
        // Asura stacks and the stored Yuban21 bonus.
        if (TalentData.hasTalent(player, TalentType.LEGEND_ASURA)) {
            if (player instanceof PlayerExtension ext) {
                legendAttackSpeedMulti += ext.getPersistentData().method_10583("AsuraStackBonus");
            }
        }

        // Yuban 21 attack speed bonus
        if (player instanceof PlayerExtension ext) {
            // Yuban21AttackSpeedBonus is read for every extended player, with or without a talent.
            legendAttackSpeedMulti += ext.getPersistentData().method_10583("Yuban21AttackSpeedBonus");
        }
        updateAttribute(player, class_5134.field_23723, LEGEND_ATTACK_SPEED_MULTIPLIER_ID, "Legend Attack Speed Multiplier",
                legendAttackSpeedMulti, class_1322.class_1323.field_6330);

        // Jump Boost
        float jumpMulti = 0f;

        // Y17 adds a jump multiplier of 0.5 + 0.05 per star, for example 0.6 at 2 stars. With no
        // tablet, the 0 total removes the modifier.
        class_1799 yuban17 = TalentEventHandler.getYuban17Stack(player);
        if (!yuban17.method_7960()) {
            int stars = JadeTabletItem.getStars(yuban17);
            jumpMulti += 0.5f + stars * 0.05f;
        }

        updateAttribute(player, class_5134.field_23728, JUMP_STRENGTH_MODIFIER_ID, "Talent Jump Bonus", jumpMulti,
                class_1322.class_1323.field_6330);

        // Storm Lord flying speed bonus
        updateAttribute(player, class_5134.field_23720, UUID.fromString("45678901-2345-6789-0123-456789012346"),
                "Talent Flying Speed Bonus", extraFlySpeedMulti, class_1322.class_1323.field_6330);

        // Emerald Upgrades
        applyEmeraldUpgrades(player);
    }

    /**
     * 获取远方玉牌物品堆栈 (在符文槽 2 或 3)
     */
    private static class_1799 getFarwayJadeTabletStack(class_3222 player) {
        // Searches rune slots 2 and 3 for the Farway tablet.
        return TalentEventHandler.getYubanStackFromSlots(player, ModItems.FARWAY_JADE_TABLET.get(), 2, 3);
    }

    /**
     * 获取北极星玉牌物品堆栈 (在符文槽 9)
     */
    private static class_1799 getPolarisJadeTabletStack(class_3222 player) {
        // The rune panel is read straight from persistent data. RunePanel must be a compound (NBT
        // type 10) holding an Items list of compounds, and entry 9 is parsed into a fresh stack on
        // every call.
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 items = panel.method_10554("Items", 10);
                // The list must have at least ten entries before entry 9 is read.
                if (items.size() > 9) {
                    class_1799 stack = class_1799.method_7915(items.method_10602(9));
                    // An occupied slot 9 counts only if it holds the Polaris tablet item.
                    if (!stack.method_7960() && stack.method_31574(ModItems.POLARIS_JADE_TABLET.get())) {
                        return stack;
                    }
                }
            }
        }
        // Callers test method_7960() on the result, so the empty stack means no tablet.
        return class_1799.field_8037;
    }

    /**
     * 检查玩家是否佩戴北极星玉牌 (在符文槽 9)
     */
    private static boolean hasPolarisJadeTablet(class_3222 player) {
        // Same lookup as getPolarisJadeTabletStack, but it returns only whether slot 9 holds the
        // Polaris tablet.
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 items = panel.method_10554("Items", 10);
                if (items.size() > 9) {
                    class_1799 stack = class_1799.method_7915(items.method_10602(9));
                    return !stack.method_7960() && stack.method_31574(ModItems.POLARIS_JADE_TABLET.get());
                }
            }
        }
        return false;
    }

    /**
     * 更新单个属性修饰
     */
    private static void updateAttribute(class_3222 player, class_1320 attribute, UUID uuid,
            String name, double amount, class_1322.class_1323 operation) {
        // If the player has no instance of this attribute, the call does nothing.
        class_1324 instance = player.method_5996(attribute);
        if (instance != null) {
            class_1322 current = instance.method_6199(uuid);
            if (current != null) {
                // This is an exact comparison against the stored amount. Float totals are widened
                // to double the same way on each run, so an unchanged total skips the remove and
                // re-add.
                if (current.method_6186() == amount) {
                    return; // No change needed
                }
                // The old modifier is removed first because the new one reuses its UUID.
                instance.method_6200(uuid);
            }
            // A zero total removes the modifier; a negative one (a penalty such as the Ultimate
            // Tank's -30 % speed) is applied like a bonus.
            if (amount != 0) {
                instance.method_26835(new class_1322(uuid, name, amount, operation));
            }
        }
    }

    /**
     * Emerald and curio modifiers use fixed IDs, one per hand, armor slot and stat. Each piece's
     * bonus can then be replaced or cleared independently.
     */
    private static final UUID EMERALD_ATTACK_MAINHAND_ID = UUID.fromString("11111111-1111-1111-1111-111111111111");
    private static final UUID EMERALD_ATTACK_OFFHAND_ID = UUID.fromString("22222222-2222-2222-2222-222222222222");
    private static final UUID EMERALD_ATTACK_MAINHAND_PCT_ID = UUID.fromString("33333333-3333-3333-3333-333333333333");
    private static final UUID EMERALD_ARMOR_HEAD_ID = UUID.fromString("44444444-4444-4444-4444-444444444441");
    private static final UUID EMERALD_ARMOR_CHEST_ID = UUID.fromString("44444444-4444-4444-4444-444444444442");
    private static final UUID EMERALD_ARMOR_LEGS_ID = UUID.fromString("44444444-4444-4444-4444-444444444443");
    private static final UUID EMERALD_ARMOR_FEET_ID = UUID.fromString("44444444-4444-4444-4444-444444444444");
    private static final UUID EMERALD_TOUGHNESS_HEAD_ID = UUID.fromString("55555555-5555-5555-5555-555555555551");
    private static final UUID EMERALD_TOUGHNESS_CHEST_ID = UUID.fromString("55555555-5555-5555-5555-555555555552");
    private static final UUID EMERALD_TOUGHNESS_LEGS_ID = UUID.fromString("55555555-5555-5555-5555-555555555553");
    private static final UUID EMERALD_TOUGHNESS_FEET_ID = UUID.fromString("55555555-5555-5555-5555-555555555554");
    private static final UUID EMERALD_SHIELD_ARMOR_MAINHAND_ID = UUID.fromString("66666666-6666-6666-6666-666666666661");
    private static final UUID EMERALD_SHIELD_ARMOR_OFFHAND_ID = UUID.fromString("66666666-6666-6666-6666-666666666662");
    private static final UUID CURIO_ATTACK_DAMAGE_ID = UUID.fromString("77777777-7777-7777-7777-777777777771");
    private static final UUID CURIO_ARMOR_ID = UUID.fromString("77777777-7777-7777-7777-777777777772");
    private static final UUID CURIO_TOUGHNESS_ID = UUID.fromString("77777777-7777-7777-7777-777777777773");
    private static final UUID CURIO_MAX_HEALTH_ID = UUID.fromString("77777777-7777-7777-7777-777777777774");
    private static final UUID CURIO_MAX_HEALTH_FLAT_ID = UUID.fromString("77777777-7777-7777-7777-777777777778");
    private static final UUID CURIO_MOVEMENT_SPEED_ID = UUID.fromString("77777777-7777-7777-7777-777777777775");
    private static final UUID CURIO_ATTACK_SPEED_ID = UUID.fromString("77777777-7777-7777-7777-777777777776");
    private static final UUID CURIO_KNOCKBACK_RES_ID = UUID.fromString("77777777-7777-7777-7777-777777777777");

    /**
     * Reads EmeraldUpgradeLevel from the held items, the four armor slots and the curios. It also
     * applies the Y19 rune bonus and the refined curio attributes. It writes every modifier on
     * every call, using 0 where nothing applies, so removed items drop their bonuses.
     */
    private static void applyEmeraldUpgrades(class_3222 player) {
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();

        // A stack without a tag counts as level 0.
        int mainHandLevel = mainHand.method_7985() ? mainHand.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
        int offHandLevel = offHand.method_7985() ? offHand.method_7969().method_10550("EmeraldUpgradeLevel") : 0;

        boolean mainHandMelee = ItemTypeUtils.isWeapon(mainHand);
        boolean mainHandRanged = ItemTypeUtils.isRangedWeapon(mainHand);
        boolean offHandMelee = ItemTypeUtils.isWeapon(offHand);
        boolean offHandRanged = ItemTypeUtils.isRangedWeapon(offHand);
        boolean mainHandTool = ItemTypeUtils.isTool(mainHand);
        boolean offHandTool = ItemTypeUtils.isTool(offHand);

        double mainAttackBonus = 0;
        // The tool check comes first, so an item that is both tool and weapon gets half the level.
        // For example, level 6 gives 3.0 on a tool and 6.0 on a melee weapon, and a negative level
        // gives 0.
        if (mainHandTool) {
            mainAttackBonus = Math.max(0, mainHandLevel) * 0.5;
        } else if (mainHandMelee) {
            mainAttackBonus = Math.max(0, mainHandLevel);
        }

        double offAttackBonus = 0;
        if (offHandTool) {
            offAttackBonus = Math.max(0, offHandLevel) * 0.5;
        } else if (offHandMelee) {
            offAttackBonus = Math.max(0, offHandLevel);
        }

        updateAttribute(player, class_5134.field_23721, EMERALD_ATTACK_MAINHAND_ID, "Emerald Attack Mainhand",
                mainAttackBonus, class_1322.class_1323.field_6328);
        updateAttribute(player, class_5134.field_23721, EMERALD_ATTACK_OFFHAND_ID, "Emerald Attack Offhand",
                offAttackBonus, class_1322.class_1323.field_6328);

        // A melee weapon in the main hand at level 24 or higher also gets a 0.1 total-multiplier
        // attack bonus.
        double mainAttackPct = (mainHandMelee && mainHandLevel >= 24) ? 0.1 : 0.0;
        updateAttribute(player, class_5134.field_23721, EMERALD_ATTACK_MAINHAND_PCT_ID,
                "Emerald Attack Mainhand Percent", mainAttackPct, class_1322.class_1323.field_6331);

        // Armor slot index 3 maps to the head, 2 to the chest, 1 to the legs, and 0 to the feet
        // via the default branch. Each slot gets armor equal to its level and 1 toughness from
        // level 8.
        for (int i = 0; i < 4; i++) {
            class_1799 armor = player.method_31548().field_7548.get(i);
            if (ItemTypeUtils.isArmor(armor)) {
                int level = armor.method_7985() ? armor.method_7969().method_10550("EmeraldUpgradeLevel") : 0;

                UUID armorId, toughId;
                String slotName;
                switch (i) {
                    case 3 -> {
                        armorId = EMERALD_ARMOR_HEAD_ID;
                        toughId = EMERALD_TOUGHNESS_HEAD_ID;
                        slotName = "Head";
                    }
                    case 2 -> {
                        armorId = EMERALD_ARMOR_CHEST_ID;
                        toughId = EMERALD_TOUGHNESS_CHEST_ID;
                        slotName = "Chest";
                    }
                    case 1 -> {
                        armorId = EMERALD_ARMOR_LEGS_ID;
                        toughId = EMERALD_TOUGHNESS_LEGS_ID;
                        slotName = "Legs";
                    }
                    default -> {
                        armorId = EMERALD_ARMOR_FEET_ID;
                        toughId = EMERALD_TOUGHNESS_FEET_ID;
                        slotName = "Feet";
                    }
                }

                updateAttribute(player, class_5134.field_23724, armorId, "Emerald Armor " + slotName,
                        Math.max(0, level), class_1322.class_1323.field_6328);
                updateAttribute(player, class_5134.field_23725, toughId, "Emerald Toughness " + slotName,
                        level >= 8 ? 1.0 : 0.0, class_1322.class_1323.field_6328);
            } else {
                // Slots without armor clear both the armor and toughness modifiers for that slot,
                // so taking armor off removes its bonus on the next call.
                UUID armorId, toughId;
                switch (i) {
                    case 3 -> {
                        armorId = EMERALD_ARMOR_HEAD_ID;
                        toughId = EMERALD_TOUGHNESS_HEAD_ID;
                    }
                    case 2 -> {
                        armorId = EMERALD_ARMOR_CHEST_ID;
                        toughId = EMERALD_TOUGHNESS_CHEST_ID;
                    }
                    case 1 -> {
                        armorId = EMERALD_ARMOR_LEGS_ID;
                        toughId = EMERALD_TOUGHNESS_LEGS_ID;
                    }
                    default -> {
                        armorId = EMERALD_ARMOR_FEET_ID;
                        toughId = EMERALD_TOUGHNESS_FEET_ID;
                    }
                }
                updateAttribute(player, class_5134.field_23724, armorId, "Emerald Armor Clear", 0,
                        class_1322.class_1323.field_6328);
                updateAttribute(player, class_5134.field_23725, toughId, "Emerald Toughness Clear", 0,
                        class_1322.class_1323.field_6328);
            }
        }

        // A class_1819 item in either hand adds armor equal to that hand's upgrade level.
        // Otherwise the hand's shield modifier is cleared.
        if (mainHand.method_7909() instanceof class_1819) {
            updateAttribute(player, class_5134.field_23724, EMERALD_SHIELD_ARMOR_MAINHAND_ID,
                    "Emerald Shield Armor Mainhand",
                    Math.max(0, mainHandLevel),
                    class_1322.class_1323.field_6328);
        } else {
            updateAttribute(player, class_5134.field_23724, EMERALD_SHIELD_ARMOR_MAINHAND_ID,
                    "Emerald Shield Armor Mainhand", 0, class_1322.class_1323.field_6328);
        }

        if (offHand.method_7909() instanceof class_1819) {
            updateAttribute(player, class_5134.field_23724, EMERALD_SHIELD_ARMOR_OFFHAND_ID, "Emerald Shield Armor Offhand",
                    Math.max(0, offHandLevel),
                    class_1322.class_1323.field_6328);
        } else {
            updateAttribute(player, class_5134.field_23724, EMERALD_SHIELD_ARMOR_OFFHAND_ID, "Emerald Shield Armor Offhand",
                    0, class_1322.class_1323.field_6328);
        }

        // Yuban 19: bonuses scale with the unused rune cost limit
        class_1799 yuban19Stack = TalentEventHandler.getYuban19Stack(player);
        // The Y19 bonus is remainingLimit * (0.015 + 0.002 * stars), applied as a total multiplier
        // to speed, health, armor and attack. remainingLimit is the rune cost limit minus the
        // summed cost of the runes in use.
        if (!yuban19Stack.method_7960()) {
            double baseMax = ModConfig.RUNE_COST_LIMIT;

            // Add Yuban 13
            class_1799 yuban13Stack = TalentEventHandler.getYuban13Stack(player);
            if (!yuban13Stack.method_7960()) {
                int s = JadeTabletItem.getStars(yuban13Stack);
                // A Y13 raises the cost limit by 4 + 0.5 per star, for example 5 at 2 stars.
                baseMax += 4.0 + s * 0.5;
            }

            int currentTotalCost = 0;
            if (player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                if (data.method_10573("RunePanel", 10)) {
                    class_2487 panel = data.method_10562("RunePanel");
                    class_2499 items = panel.method_10554("Items", 10);
                    // Costs are summed over at most the first ten panel entries. Empty entries
                    // cost nothing.
                    for (int i = 0; i < Math.min(items.size(), 10); i++) {
                        class_1799 s = class_1799.method_7915(items.method_10602(i));
                        if (!s.method_7960()) {
                            currentTotalCost += ItemTypeUtils.getRuneCost(s);
                        }
                    }
                }
            }
            // If the runes cost more than the limit, the remaining limit is clamped to 0, so the
            // bonus is 0.
            double remainingLimit = Math.max(0, baseMax - currentTotalCost);

            int stars = JadeTabletItem.getStars(yuban19Stack);
            // Yuban 19 multiplier: (0.015 + stars * 0.002)
            double multiplier = 0.015 + stars * 0.002;
            // Example: a limit of 20 plus a 2-star Y13 gives 25. With costs of 18, 7 remains, and
            // a 3-star Y19 gives 7 * 0.021 = 0.147.
            double bonusPct = remainingLimit * multiplier;

            updateAttribute(player, class_5134.field_23719, YUBAN19_SPEED_ID, "Rune Y19 Speed", bonusPct,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23716, YUBAN19_HP_ID, "Rune Y19 MaxHP", bonusPct,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23724, YUBAN19_ARMOR_ID, "Rune Y19 Armor", bonusPct,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23721, YUBAN19_ATTACK_ID, "Rune Y19 Attack", bonusPct,
                    class_1322.class_1323.field_6331);
        } else {
            // Without a Y19, all four Y19 modifiers are cleared.
            updateAttribute(player, class_5134.field_23719, YUBAN19_SPEED_ID, "Rune Y19 Speed", 0,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23716, YUBAN19_HP_ID, "Rune Y19 MaxHP", 0,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23724, YUBAN19_ARMOR_ID, "Rune Y19 Armor", 0,
                    class_1322.class_1323.field_6331);
            updateAttribute(player, class_5134.field_23721, YUBAN19_ATTACK_ID, "Rune Y19 Attack", 0,
                    class_1322.class_1323.field_6331);
        }

        double curAtk = 0, curArm = 0, curTough = 0, curHP = 0, curSpeed = 0, curAS = 0, curKB = 0;
        double curFlatHP = 0;

        // Curio totals are summed across every non-empty stack returned, then applied once per
        // stat.
        List<class_1799> curios = PlatformHooks.getCurios(player);
        for (class_1799 s : curios) {
            if (s.method_7960())
                continue;

            // Each curio with a positive upgrade level adds that level as flat health. It also
            // adds 1 armor from level 4, so a level 5 curio gives 5 health and 1 armor.
            int level = s.method_7985() ? s.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            if (level > 0) {
                curFlatHP += level * 1.0;
                if (level >= 4) {
                    curArm += 1.0;
                }
            }

            // Refined values are read only when RefinedAttributes is a list tag (NBT type 9).
            if (s.method_7985() && s.method_7969().method_10573("RefinedAttributes", 9)) {
                curAtk += RefiningHandler.getAttributeValue(s, RefinedAttribute.ATTACK_DAMAGE);
                curArm += RefiningHandler.getAttributeValue(s, RefinedAttribute.ARMOR);
                curTough += RefiningHandler.getAttributeValue(s, RefinedAttribute.ARMOR_TOUGHNESS);
                curHP += RefiningHandler.getAttributeValue(s, RefinedAttribute.MAX_HEALTH);
                curSpeed += RefiningHandler.getAttributeValue(s, RefinedAttribute.MOVEMENT_SPEED);
                curAS += RefiningHandler.getAttributeValue(s, RefinedAttribute.ATTACK_SPEED);
                curKB += RefiningHandler.getAttributeValue(s, RefinedAttribute.KNOCKBACK_RESISTANCE);
            }
        }

        // Curio attack, health, speed and attack speed are total multipliers. Armor, toughness,
        // flat health and knockback resistance are additive.
        updateAttribute(player, class_5134.field_23721, CURIO_ATTACK_DAMAGE_ID, "Curio Attack Bonus",
                curAtk, class_1322.class_1323.field_6331);
        updateAttribute(player, class_5134.field_23724, CURIO_ARMOR_ID, "Curio Armor Bonus",
                curArm, class_1322.class_1323.field_6328);
        updateAttribute(player, class_5134.field_23725, CURIO_TOUGHNESS_ID, "Curio Toughness Bonus",
                curTough, class_1322.class_1323.field_6328);
        updateAttribute(player, class_5134.field_23716, CURIO_MAX_HEALTH_ID, "Curio Health Bonus",
                curHP, class_1322.class_1323.field_6331);
        updateAttribute(player, class_5134.field_23716, CURIO_MAX_HEALTH_FLAT_ID, "Curio Flat Health Bonus",
                curFlatHP, class_1322.class_1323.field_6328);
        updateAttribute(player, class_5134.field_23719, CURIO_MOVEMENT_SPEED_ID, "Curio Speed Bonus",
                curSpeed, class_1322.class_1323.field_6331);
        updateAttribute(player, class_5134.field_23723, CURIO_ATTACK_SPEED_ID, "Curio Attack Speed Bonus",
                curAS, class_1322.class_1323.field_6331);
        updateAttribute(player, class_5134.field_23718, CURIO_KNOCKBACK_RES_ID, "Curio Knockback Res Bonus",
                curKB, class_1322.class_1323.field_6328);
    }

    /**
     * Reports whether a Yuban19 item sits in rune panel entry 5 or 6.
     */
    private static boolean hasYuban19InWisdomSlots(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 items = panel.method_10554("Items", 10);
                // Each index is checked against the list size, so a short list ends the search
                // without reading past its end.
                for (int i = 5; i <= 6; i++) {
                    if (i < items.size()) {
                        class_1799 stack = class_1799.method_7915(items.method_10602(i));
                        if (!stack.method_7960() && stack.method_31574(ModItems.YUBAN19.get())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
