package com.example.template.talent;
import com.example.template.ModItems;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.JadeTabletItem;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1686;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

public class TalentEventHandler {

    private static final Random RANDOM = new Random();

    /**
     * Damage steps run in a fixed order. Reductions multiply on the running total, so 10 damage
     * through 0.3 fire resistance and then Ultimate Tank at level 0 gives 10 × 0.7 × 0.8 = 5.6.
     * Any early return of 0 skips every step after it, including later reflections, revives and
     * messages. Only the final value is clamped at 0.
     */
    public static float modifyIncomingDamage(class_3222 player, class_1282 source, float amount) {
        float totalDamage = amount;

        // --- Refining Resistance ---
        if (source.method_48789(class_8103.field_42246)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.FIRE_RESISTANCE);
            // The res > 0 guard leaves damage untouched when there is no refining. A res of 0.3
            // turns 10 into 7. These resistances stack multiplicatively when a source matches
            // several of them.
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42347)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.VOID_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42344) || source.method_49708(class_8111.field_42330)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.THORNS_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        // Both conditions are required: the source type, and either the status effect or the
        // message id "poison".
        if (source.method_49708(class_8111.field_42349) && (player.method_6059(class_1294.field_5899) || source.method_5525().equals("poison"))) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.POISON_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42350)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.WITHER_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }

        // --- Holy Judge (Undead Damage Reduction + Holy Nova) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_HOLY_JUDGE)) {
            // Reduced damage from undead attackers
            if (source.method_5529() instanceof class_1309 attacker) {
                if (attacker.method_6046() == class_1310.field_6289) {
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_HOLY_JUDGE, "UTILITY");
                    // At level 5 the reduction is 0.75, so 10 damage becomes 2.5. At level 10 it
                    // reaches 1.0 and the damage becomes 0.
                    float reflectReduction = 0.5f + (level * 0.05f);
                    totalDamage *= (1.0f - reflectReduction);
                }
            }

            // Holy Nova (60 tick cooldown)
            if (player instanceof PlayerExtension ext) {
                // Holy Nova runs before the immunity and block checks below, so it still fires on
                // hits that later return 0. A stored time of 0 lets it fire once game time reaches
                // 60. The timestamp is written only after the nova runs.
                long currentTime = player.method_37908().method_8510();
                long lastUsed = ext.getPersistentData().method_10537("HolyNovaLastTime");

                if (currentTime - lastUsed >= 60) {
                    handleHolyNova(player);
                    ext.getPersistentData().method_10544("HolyNovaLastTime", currentTime);
                }
            }
        }


        // --- Yuban 6 in Disaster Slot (Immunity) ---
        if (hasYuban6InDisasterSlot(player)) {
            if (source.method_49708(class_8111.field_42342) || source.method_49708(class_8111.field_42340) || source.method_49708(class_8111.field_42343)) {
                return 0;
            }
            if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
                // This checks only the direct source entity, not the attacker.
                if (source.method_5526() instanceof class_1686 || source.method_5526() instanceof class_1295) {
                    return 0;
                }
            }
        }

        // --- Yuban 7 in Luck Slot (Sentinel) ---
        if (hasYuban7InLuckSlot(player)) {
            if (source.method_5529() instanceof class_1309 attacker && attacker.method_6046() == class_1310.field_6289) {
                totalDamage *= 0.5f;
            }
        }

        // --- Ultimate Guardian ---
        if (player.method_6039() && TalentData.hasTalent(player, TalentType.ULTIMATE_GUARDIAN)) {
            if (source.method_5529() instanceof class_1309 attacker) {
                // 100% Reflect + Stun
                attacker.method_5643(player.method_48923().method_48818(player), amount);
                float stunTime = 3.0f;
                stunTime += TalentData.getMasteryLevel(player, TalentType.ULTIMATE_GUARDIAN, "UTILITY") * 0.4f;
                attacker.method_6092(new class_1293(class_1294.field_5909, (int)(stunTime * 20), 10));
                attacker.method_6092(new class_1293(class_1294.field_5911, (int)(stunTime * 20), 10));
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15150, class_3419.field_15248, 1.0F, 0.8F);
                return 0;
            }
        }

        // --- Legendary Unyielding Shield ---
        if (player.method_6039() && TalentData.hasTalent(player, TalentType.LEGEND_UNYIELDING_SHIELD)) {
            if (source.method_5529() instanceof class_1309 attacker) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_UNYIELDING_SHIELD, "UTILITY");
                // At level 5 this reflects 2.0 × the raw amount and heals 4% of method_6063().
                // With 20 max health that heal is 0.8.
                float reflectRatio = 1.5f + (level * 0.1f);
                float healRatio = 0.02f + (level * 0.004f);

                attacker.method_5643(player.method_48923().method_48818(player), amount * reflectRatio);
                player.method_6025(player.method_6063() * healRatio);
                return 0;
            }
        }

        // --- Legendary Soul Eater (Revive) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_SOUL_EATER)) {
            if (player instanceof PlayerExtension ext) {
                int revives = ext.getPersistentData().method_10550("SoulEaterRevives");
                if (revives > 0) {
                    // The counter is decremented before healing and is never refilled here. A
                    // stored 0 or less disables the revive.
                    ext.getPersistentData().method_10569("SoulEaterRevives", revives - 1);
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_SOUL_EATER, "UTILITY");
                    // At level 5 the ratio is 0.15, so 20 max health gives 3.
                    float healRatio = 0.1f + (level * 0.01f);
                    player.method_6033(player.method_6063() * healRatio);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                    player.method_7353(class_2561.method_43470("§d§l灵魂掠夺者：灵魂替代了死亡！(剩余次数: " + (revives - 1) + ")"), true);
                    return 0;
                }
            }
        }

        // --- Legendary Crystal King (Explosion on Death) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_CRYSTAL_KING)) {
            // This does not return, so the hit still lands. It is skipped when Soul Eater revived
            // the player just above, because that path returned first. It fires again on every
            // projected-lethal hit.
            player.method_37908().method_8437(player, player.method_23317(), player.method_23318(), player.method_23321(), 4.0F, class_1937.class_7867.field_40888);
        }

        // --- Legendary Fire Emperor ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_FIRE_EMPEROR) && (source.method_49708(class_8111.field_42335) || source.method_49708(class_8111.field_42337) || source.method_49708(class_8111.field_42338))) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_FIRE_EMPEROR, "UTILITY");
            // The heal uses the raw amount. At level 5, 10 damage heals 1, and the hit is then
            // negated.
            player.method_6025(amount * (0.05f + level * 0.01f));
            return 0;
        }

        // --- Ultimate Tank (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK)) {
            // At level 5 the reduction is 0.3, so 10 becomes 7.
            float reduction = 0.2f; // 20% base
            reduction += TalentData.getMasteryLevel(player, TalentType.ULTIMATE_TANK, "UTILITY") * 0.02f;
            totalDamage *= (1.0f - reduction);
        }

        // --- Legendary World Wall (Damage Reduction & Block) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_WALL)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_WORLD_WALL, "UTILITY");

            // Damage reduction
            totalDamage *= (0.75f - level * 0.03f);

            // Block chance
            if (RANDOM.nextFloat() < (0.15f + level * 0.01f)) {
                return 0;
            }
        }

        // --- Ultimate Ninja (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA) && source.method_49708(class_8111.field_42345)) {
            totalDamage *= 0.5f;
        }

        // --- Legendary Space Master (Phase Shift/Dodge) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_SPACE_MASTER) && source.method_48789(class_8103.field_42247)) {
            // At level 5 the dodge chance is 30%.
            float dodgeChance = 0.2f + (TalentData.getMasteryLevel(player, TalentType.LEGEND_SPACE_MASTER, "UTILITY") * 0.02f);
            if (RANDOM.nextFloat() < dodgeChance) {
                player.method_7353(class_2561.method_43470("§d§l空间闪避！"), true);
                return 0;
            }
        }

        // --- Legendary Fortress Commander ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_FORTRESS_COMMANDER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_FORTRESS_COMMANDER, "UTILITY");
            // At level 5 the factor is 0.45.
            totalDamage *= (0.6f - level * 0.03f);
        }
        // Also check teammates' Fortress Commander
        for (class_3222 other : player.method_51469().method_18456()) {
            if (other != player && isTeammate(other, player) && TalentData.hasTalent(other, TalentType.LEGEND_FORTRESS_COMMANDER)) {
                int level = TalentData.getMasteryLevel(other, TalentType.LEGEND_FORTRESS_COMMANDER, "UTILITY");
                double range = 20.0 + (level * 2.0);
                if (player.method_5858(other) <= range * range) {
                    float reduction = 0.4f + (level * 0.03f);
                    totalDamage *= (1.0f - reduction);
                    break;
                }
            }
        }

        // --- Legendary Wind Walker (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_WIND_WALKER, "UTILITY");
            // At level 5 the factor is 0.9.
            totalDamage *= (1.0f - level * 0.02f);
        }

        // --- Yuban 14 (Reflection) ---
        class_1799 galaxyStack = getYuban14Stack(player);
        // A field_42344 source is negated outright. Otherwise the reflection uses the raw amount
        // at 25% plus 1% per star, so 10 stars reflect 35%.
        if (!galaxyStack.method_7960()) {
            if (source.method_49708(class_8111.field_42344)) {
                return 0;
            }
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(galaxyStack);
                float reflectRatio = 0.25f + (stars * 0.01f); // Base 25% + 1% per star
                attacker.method_5643(player.method_48923().method_48818(player), amount * reflectRatio);
            }
        }

        // --- Legendary Dragon Master (Dragon Resonance) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_MASTER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DRAGON_MASTER, "UTILITY");
            // At level 5 the factor is 0.75.
            totalDamage *= (0.85f - level * 0.02f);
        }

        // --- Yuban 1 (Hunger Absorption) ---
        class_1799 dawnStack = getYuban1Stack(player);
        // This triggers only when the damage so far exceeds 20% of max health and the food level
        // is above 0. With 20 max health the threshold is 4. Food and saturation are both emptied.
        // At 5 stars the reduction is 0.45.
        if (!dawnStack.method_7960() && totalDamage > player.method_6063() * 0.2f && player.method_7344().method_7586() > 0) {
            player.method_7344().method_7580(0);
            player.method_7344().method_7581(0.0F);
            int stars = JadeTabletItem.getStars(dawnStack);
            float reduction = 0.3f + (stars * 0.03f);
            totalDamage *= (1.0f - reduction);
            player.method_7353(class_2561.method_43470("§8§l[暗斑] 受到重创，消耗饱食度抵挡了伤害！").method_27692(class_124.field_1063), true);
        }

        // --- Yuban 16 (Freeze) ---
        class_1799 reboundStack = getYuban16Stack(player);
        // This never rolls on hits already reduced to 0. At 5 stars the chance is 4.5%. Both
        // effects last 60 ticks at amplifier 255.
        if (!reboundStack.method_7960() && totalDamage > 0) {
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(reboundStack);
                float freezeChance = 0.02f + (stars * 0.005f);
                if (RANDOM.nextFloat() < freezeChance) {
                    attacker.method_6092(new class_1293(class_1294.field_5909, 60, 255, false, false));
                    attacker.method_6092(new class_1293(class_1294.field_5913, 60, 255, false, false));
                    player.method_7353(class_2561.method_43470("§b§l锁门：定身！"), true);
                }
            }
        }

        // --- Yuban 2 (Damage Reduction) ---
        class_1799 auroraStack = getYuban2Stack(player);
        if (!auroraStack.method_7960() && totalDamage > 0) {
            float maxHp = player.method_6063();
            // Only the part above half of max health is reduced. With 20 max health, 16 damage and
            // 0 stars, the result is 10 + 6 × 0.5 = 13.
            float threshold = maxHp * 0.5f;
            if (totalDamage > threshold) {
                float excess = totalDamage - threshold;
                int stars = JadeTabletItem.getStars(auroraStack);
                float reduction = 0.5f + (stars * 0.03f);
                totalDamage = threshold + (excess * (1.0f - reduction));
            }
        }

        // --- Legendary Kaleidoscope (Projected Counter) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
            // Sources with tag field_42247 are excluded here, which is the same tag Space Master
            // dodges. The counter reflects the raw amount, and at level 5 the chance is 30%.
            if (source.method_5529() instanceof class_1309 attacker && !source.method_48789(class_8103.field_42247)) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_KALEIDOSCOPE, "UTILITY");
                float counterChance = 0.2f + (level * 0.02f);
                if (RANDOM.nextFloat() < counterChance) {
                    attacker.method_5643(player.method_48923().method_48818(player), amount);
                    player.method_7353(class_2561.method_43470("§d§l万花筒：镜像反击！"), true);
                    return 0;
                }
            }
        }

        // --- Legendary Immortal Lord (Crisis Resolved) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_IMMORTAL_LORD)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_IMMORTAL_LORD, "UTILITY");
            // The resistance applies only below 20% health. At level 5 it is 0.6.
            if (player.method_6032() / player.method_6063() < 0.2f) {
                float resistance = 0.5f + (level * 0.02f);
                totalDamage *= (1.0f - resistance);
            }
            // Thorn reflection
            if (source.method_5529() instanceof class_1309 attacker && !source.method_48789(class_8103.field_42247)) {
                // Thorns use the raw amount. At level 5 they reflect 45%.
                float thornRatio = 0.3f + (level * 0.03f);
                attacker.method_5643(player.method_48923().method_48818(player), amount * thornRatio);
            }
        }

        // --- Legendary Eternal Colossus (Mastery) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_ETERNAL_COLOSSUS)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ETERNAL_COLOSSUS, "UTILITY");
            
            float flatReduction = 0.8f - (level * 0.02f);
            float percentReduction = 0.01f + (level * 0.002f);
            
            // The multiplier is applied first, then a flat cut based on max health. At level 5
            // with 20 max health, 20 damage becomes 14 − 4 = 10. The result can drop below 0 until
            // the final clamp.
            totalDamage *= (0.8f - (level * 0.02f));
            totalDamage -= (player.method_6063() * (0.1f + (level * 0.02f)));
        }

        // --- Legendary Blood Demon (Revive, 5 min cooldown) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_BLOOD_DEMON)) {
            if (player instanceof PlayerExtension ext) {
                long now = player.method_37908().method_8510();
                long lastRevive = ext.getPersistentData().method_10537("BloodDemonReviveTime");
                // 20 × 60 × 5 = 6000 ticks. The comparison is strict, and a stored 0 allows the
                // first revive once game time passes 6000.
                if (now - lastRevive > 20 * 60 * 5) { // 5 minutes in ticks
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_BLOOD_DEMON, "UTILITY");
                    float healRatio = 0.25f + (level * 0.05f);
                    player.method_6033(player.method_6063() * healRatio);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.5F);
                    ext.getPersistentData().method_10544("BloodDemonReviveTime", now);
                    player.method_7353(class_2561.method_43470("§4§l血魔：涅槃重生！"), true);
                    return 0;
                }
            }
        }

        // --- Yuban Abyssal (Protection) ---
        class_1799 abyssalStack = getAbyssalJadeTabletStack(player);
        if (!abyssalStack.method_7960() && totalDamage > 0) {
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(abyssalStack);
                // Applies when the attacker's health ratio is below the threshold; each star raises it
                float hpThreshold = 0.5f + (stars * 0.05f);
                if (attacker.method_6032() / attacker.method_6063() < hpThreshold) {
                    totalDamage *= 0.75f; // 25% damage reduction
                    player.method_7353(class_2561.method_43470("§9§l深渊：护体！"), true);
                }
            }
        }

        // Several steps can push the total below 0, such as the flat cut or factors above 1 at
        // high levels, so the result is floored here.
        return Math.max(0, totalDamage);
    }

    private static class_1799 getAbyssalJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.ABYSSAL_JADE_TABLET.get(), 7, 8);
    }

    private static class_1799 getPolarisJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.POLARIS_JADE_TABLET.get(), 9);
    }

    private static boolean hasCosmicJadeTablet(class_3222 player) {
        return !getYubanStackFromSlots(player, (class_1792) ModItems.COSMIC_JADE_TABLET.get(), 4).method_7960();
    }

    /**
     * Slots are positions in the RunePanel Items list, not a slot tag. This returns the first
     * matching stack in slotsToTry order. It returns the empty stack when the player is not a
     * PlayerExtension, the panel compound (type 10) is absent, or every index is out of range or
     * blocked.
     */
    public static class_1799 getYubanStackFromSlots(class_3222 player, class_1792 yuban, int... slotsToTry) {
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panelNBT = data.method_10562("RunePanel");
                class_2499 items = panelNBT.method_10554("Items", 10);
                
                // A cosmic tablet in slot 4 blocks slots 1, 3, 6 and 8
                boolean isEntrapped = false;
                // The cosmic check needs at least five list entries. A shorter list never blocks
                // any slot.
                if (items.size() > 4) {
                    class_1799 comicTab = class_1799.method_7915(items.method_10602(4));
                    if (!comicTab.method_7960() && comicTab.method_31574((class_1792) ModItems.COSMIC_JADE_TABLET.get())) {
                        isEntrapped = true;
                    }
                }

                for (int index : slotsToTry) {
                    // Blocked slots are skipped even when requested. With a cosmic tablet present,
                    // getYuban2Stack checks only slot 7, and getAbyssalJadeTabletStack checks only
                    // slot 7.
                    if (isEntrapped && (index == 1 || index == 3 || index == 6 || index == 8)) continue;
                    if (index < items.size()) {
                        class_1799 stack = class_1799.method_7915(items.method_10602(index));
                        if (!stack.method_7960() && stack.method_31574(yuban)) return stack;
                    }
                }
            }
        }
        return class_1799.field_8037;
    }

    public static class_1799 getYuban1Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN1.get(), 9);
    }

    public static class_1799 getYuban6Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN6.get(), 9);
    }

    public static class_1799 getYuban8Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN8.get(), 5, 6);
    }

    public static class_1799 getYuban7Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN7.get(), 4);
    }

    public static class_1799 getYuban11Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN11.get(), 4);
    }

    public static class_1799 getYuban2Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN2.get(), 7, 8);
    }

    public static class_1799 getYuban9Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN9.get(), 2, 3);
    }

    public static class_1799 getYuban4Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN4.get(), 2, 3);
    }

    public static class_1799 getYuban17Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN17.get(), 2, 3);
    }

    public static class_1799 getYuban13Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN13.get(), 5, 6);
    }

    public static class_1799 getYuban16Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN16.get(), 5, 6);
    }

    public static class_1799 getYuban19Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN19.get(), 5, 6);
    }

    public static class_1799 getYuban20Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN20.get(), 5, 6);
    }

    public static class_1799 getYuban22Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN22.get(), 5, 6);
    }

    public static class_1799 getWarmthJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.WARMTH_JADE_TABLET.get(), 2, 3);
    }

    public static class_1799 getYuban18Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN18.get(), 7, 8);
    }

    public static class_1799 getYuban10Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN10.get(), 7, 8);
    }

    public static class_1799 getYuban14Stack(class_3222 player) {
        return getYubanStackFromSlots(player, (class_1792) ModItems.YUBAN14.get(), 7, 8);
    }
}
