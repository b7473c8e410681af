package com.example.template.talent;
import com.example.template.ModEffects;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import java.util.Random;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class TalentEventHandler {

    /**
     * One shared generator. Each proc check draws its own independent roll.
     */
    private static final Random RANDOM = new Random();

    /**
     * Applies every talent the attacker holds, in this fixed order. amount is the original hit,
     * and every bonus below scales from it, not from earlier bonus hits.
     */
    public static void onPlayerAttack(class_3222 attacker, class_1309 target, class_1282 source, float amount) {
        if (target instanceof EntityExtension ext) {
            // Own summons are recognised by the OwnerUUID stored on them. A hit on one returns
            // before minions are notified or any talent runs.
            String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
            if (ownerUUID != null && ownerUUID.equals(attacker.method_5667().toString())) {
                return; // Do not process standard talents for own summoned monsters
            }
        }

        // Notify Minions (Summoner Talent)
        notifyMinions(attacker, target);

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_PIERCER)) {
             if (source.method_48790() && source.method_5526() instanceof class_1665) {
                 handleVoidPiercerBlackHole(target, attacker);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_FLASH)) {
             // 5% Proc Rate
             if (RANDOM.nextFloat() < 0.05f) {
                  // Blink Behind
                 class_243 pos = target.method_19538().method_1020(target.method_5720().method_1021(1.5));
                 attacker.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                 attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);

                 if (attacker instanceof PlayerExtension playerExt) {
                     float current = playerExt.getPersistentData().method_10583("ThunderFlashAttackBonus");
                     // The cap is checked before adding, with no clamp, so the stored value
                     // follows float sums of 0.1.
                     if (current < 1.0f) { // Max 100% (10 stacks * 10%)
                         playerExt.getPersistentData().method_10548("ThunderFlashAttackBonus", current + 0.1f);
                         attacker.method_7353(class_2561.method_43470("§e§l瞬狱影杀：攻击提升 " + (int)((current + 0.1f) * 100) + "%"), true);
                     }
                     playerExt.getPersistentData().method_10544("ThunderFlashLastTime", attacker.method_37908().method_8510()); // Refresh Timer
                     TalentAttributeHandler.updateAttributes(attacker);
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ASURA)) {
            if (attacker instanceof PlayerExtension playerExt) {
                float current = playerExt.getPersistentData().method_10583("AsuraStackBonus");
                int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_ASURA, "UTILITY");
                // Example: level 4 caps at 0.70, reached after 70 hits of +0.01. The check comes
                // before the add, so the value can pass the cap by under 0.01.
                float max = 0.5f + (lvl * 0.05f); // +5% Max per Lvl
                if (current < max) {
                    playerExt.getPersistentData().method_10548("AsuraStackBonus", current + 0.01f);
                }
                 // The time refreshes on every hit, even at the cap, so the bonus is kept while
                 // attacking continues.
                 playerExt.getPersistentData().method_10544("AsuraLastAttackTime", attacker.method_37908().method_8510());
                 TalentAttributeHandler.updateAttributes(attacker);
            }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_CRYSTAL_KING)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_CRYSTAL_KING, "UTILITY");
             // 5% base + 1% per level
             float chance = 0.05f + (lvl * 0.01f);
             if (RANDOM.nextFloat() < chance) {
                  target.method_6092(new class_1293(class_1294.field_5911, 60, 4));
                  attacker.method_7353(class_2561.method_43470("§b§l晶化诅咒：防御归零！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_JUSTICE_BLADE, "UTILITY");
             target.method_6092(new class_1293(class_1294.field_5911, 160, lvl)); // Weakness
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DRAGON_SLAYER, "UTILITY");
             // Example: level 5 gives 0.60. At level 15 the chance reaches 1.0.
             float chance = 0.4f + (lvl * 0.04f); // 40% + 4%
             if (RANDOM.nextFloat() < chance) {
                 // Clear harmful effects
                 attacker.method_6026().stream().filter(e -> !e.method_5579().method_5573()).toList().forEach(e -> attacker.method_6016(e.method_5579()));
                 attacker.method_7353(class_2561.method_43470("§6§l屠龙者：净化！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_DRAGON_BLOOD)) {
             float chance = 0.3f;
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_DRAGON_BLOOD, "UTILITY");
             // Example: level 5 gives 0.60. From level 12 up, the chance is at least 1.0, so it
             // always procs.
             chance += (lvl * 0.06f); // +6% chance per level

             if (RANDOM.nextFloat() < chance) {
                 target.method_5639(5);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ANCIENT_CALLER)) {
             // Massive Stagger (Heavy Slowness)
             target.method_6092(new class_1293(class_1294.field_5909, 40, 9));
        }

        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
             float chance = ModConfig.LEGEND_WARLOCK_DEBUFF_CHANCE;
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_WARLOCK, "UTILITY");
             // Both rolls below use this same chance but roll independently, so either, both or
             // neither may apply.
             chance += (lvl * 0.04f);

             if (RANDOM.nextFloat() < chance) {
                 target.method_6092(new class_1293((class_1291) ModEffects.ANTI_HEAL.get(), 60, 0));
             }
             if (RANDOM.nextFloat() < chance) {
                 class_1291 debuff = RANDOM.nextBoolean() ? class_1294.field_5899 : class_1294.field_5920;
                 target.method_6092(new class_1293(debuff, 160, 1));
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SCARLET_DEVIL)) {
             // Extra damage from own max health
             float maxHealth = attacker.method_6063();
             // Example: 40 max health adds 4 damage.
             float extraDmg = maxHealth * 0.10f;

             target.method_5643(attacker.method_48923().method_48831(), extraDmg);

             // Part of the damage becomes bonus max health
             if (attacker instanceof PlayerExtension playerExt) {
                 float currentShield = playerExt.getPersistentData().method_10583("ScarletDevilHP");
                 // ScarletDevilHP is already part of max health after updateAttributes, so it is
                 // subtracted to get the base. Example: 60 max with a 20 shield gives base 40 and
                 // cap 80.
                 float baseHP = attacker.method_6063() - currentShield;
                 float maxShield = baseHP * 2.0f; // Max 200%

                 if (currentShield < maxShield) {
                     // Growth is 10% of the original hit, not of extraDmg. Example: a 15 hit adds
                     // 1.5, clamped to the cap.
                     float newShield = Math.min(maxShield, currentShield + amount * 0.1f);
                     playerExt.getPersistentData().method_10548("ScarletDevilHP", newShield);
                     // Update timer
                     playerExt.getPersistentData().method_10544("ScarletDevilTime", attacker.method_37908().method_8510());

                     TalentAttributeHandler.updateAttributes(attacker);
                 } else {
                     // Also update timer even if at max
                     playerExt.getPersistentData().method_10544("ScarletDevilTime", attacker.method_37908().method_8510());
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_GOD_SOUL)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DRAGON_GOD_SOUL, "UTILITY");
             float aoe = amount * (0.2f + lvl * 0.04f); // 20% + 4%
             // Only the attacker is excluded, so the target itself is also caught by the splash.
             // Example: a 10 hit at level 5 deals 4 to each entity.
             attacker.method_37908().method_8335(attacker, target.method_5829().method_1014(4.0)).forEach(e -> {
                 if (e instanceof class_1309 le) {
                     le.method_5639(3);
                     le.method_5643(attacker.method_48923().method_48794(), aoe);
                 }
             });
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_GOD)) {
             // 2% + 0.3% per level
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_VOID_GOD, "UTILITY");
             // Example: level 10 gives 0.05.
             float chance = 0.02f + (lvl * 0.003f);

             // Anything that fails the first check, or whose type name contains one of these words
             // anywhere, counts as a boss and is never erased. The match is by substring, so any
             // type whose name merely contains these words is also protected.
             boolean isBoss = !target.method_5822() || target.method_5864().method_5882().contains("dragon")
                     || target.method_5864().method_5882().contains("wither")
                     || target.method_5864().method_5882().contains("boss");

             if (RANDOM.nextFloat() < chance && !isBoss) {
                 target.method_31472();
                 attacker.method_7353(class_2561.method_43470("§d§l法则抹除！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SPACE_MASTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SPACE_MASTER, "UTILITY");
             if (lvl > 0) {
                  // Example: level 5 on a 200 max HP target deals 2.
                  float void_dmg = target.method_6063() * (lvl * 0.002f); // 0.2% MaxHP per level
                  target.method_5643(attacker.method_48923().method_48829(), void_dmg);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_WALKER)) {
             // Backstab
             float angle = Math.abs(attacker.method_36454() - target.method_36454()) % 360;
             if (angle < 45 || angle > 315) {
                 float bonus = target.method_6063() * 0.10f; // 10% MaxHP
                 // +20% per level
                 int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SHADOW_WALKER, "UTILITY");
                 // Example: a target with 100 max HP at level 5 takes 10 * 2.0 = 20.
                 float multiplier = 1.0f + (lvl * 0.2f);
                 target.method_5643(attacker.method_48923().method_48831(), bonus * multiplier);
                 attacker.method_7353(class_2561.method_43470("§8§l背刺！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_GOD)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_THUNDER_GOD, "UTILITY");
             float chance = 0.05f + (lvl * 0.02f); // 5% + 2%
             // Spawns only in a server level. The roll is drawn first either way.
             if (RANDOM.nextFloat() < chance && attacker.method_37908() instanceof class_3218 level) {
                 class_1297 lightning = class_1299.field_6112.method_5883(level);
                 if (lightning != null) {
                     lightning.method_29495(target.method_19538());
                     level.method_8649(lightning);
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_NATURE_SPIRIT)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_NATURE_SPIRIT, "UTILITY");
             // The roll is drawn before the level check because of && order. Example: level 15
             // makes the chance 1.0.
             if (RANDOM.nextFloat() < 0.25f + (lvl * 0.05f) && attacker.method_37908() instanceof class_3218 level) { // 25% + 5%
                 // Example: a 10 hit at level 2 deals 6.
                 float bolt = amount * (0.5f + lvl * 0.05f); // 50% + 5%
                 target.method_5643(attacker.method_48923().method_48809(), bolt);
                 level.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SOUL_HARVESTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SOUL_HARVESTER, "UTILITY");
             // Example: level 5 on 100 max HP with a 10 hit deals 2 + 5 = 7.
             float execute = target.method_6063() * (lvl * 0.01f); // 1% Max HP per level
             target.method_5643(attacker.method_48923().method_48831(), amount * 0.2f + execute); // +20% of hit
             // Particle effect
             if (attacker.method_37908() instanceof class_3218 level) {
                 level.method_14199(class_2398.field_23114, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.2, 0.2, 0.2, 0.05);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_NIGHT_STALKER)) {
             // 0.1% of target Max HP per level
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
             if (lvl > 0) {
                 target.method_5643(attacker.method_48923().method_48831(), target.method_6063() * (lvl * 0.001f));
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MOUNTAIN_GIANT)) {
             // Shoulder Bash
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_MOUNTAIN_GIANT, "UTILITY");

             // AOE damage around the target
             attacker.method_37908().method_8335(attacker, target.method_5829().method_1014(3.0)).forEach(e -> {
                 // The target is skipped here because it already took the main hit. Its own
                 // knockback and damage follow below.
                 if (e != target && e instanceof class_1309 le) {
                     le.method_5643(attacker.method_48923().method_48819(attacker, attacker), amount * 0.3f);
                 }
             });

             // Impact Knockback on target
             if (lvl > 0) {
                 // Push away from player
                 target.method_6005(lvl * 0.5, -Math.sin(attacker.method_36454() * 0.017453292519943295), Math.cos(attacker.method_36454() * 0.017453292519943295));
                 target.method_5643(attacker.method_48923().method_51847(), lvl); // 1 dmg per level
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_BEAST_SOUL)) {
             // Mark target for drain
             target.method_5780("BeastSoulDraining");
             if (target instanceof EntityExtension ext) {
                 ext.getPersistentData().method_10544("BeastSoulDrainTime", attacker.method_37908().method_8510()); // Record time
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_STAR_CRUSHER)) {
             // Pull enemies
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_STAR_CRUSHER, "UTILITY");
             // Pull radius
             attacker.method_37908().method_8335(target, target.method_5829().method_1014(3.0)).forEach(e -> {
                 if (e instanceof class_1309 le && !isTeammate(attacker, le)) {
                     class_243 pullDir = target.method_19538().method_1020(le.method_19538()).method_1029();
                     le.method_18799(le.method_18798().method_1019(pullDir.method_1021(0.2)));
                 }
             });
             target.method_5643(attacker.method_48923().method_48831(), amount * (0.2f + lvl * 0.04f)); // Star Dmg
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_EARTH_MASTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_EARTH_MASTER, "UTILITY");
             if (lvl > 0) {
                 // 1 dmg per level
                 target.method_5643(attacker.method_48923().method_51847(), lvl);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_PLAGUE_DOCTOR)) {
             // Apply Virus
             target.method_5780("PlagueVirus");
             if (target instanceof EntityExtension ext) ext.getPersistentData().method_10582("PlagueOwner", attacker.method_5667().toString());
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MINE_GOD)) {
             // Rock Breaker logic
             // Golems and shulkers take the hit again
             if (target.method_5864().method_5882().contains("golem") || target.method_5864().method_5882().contains("shulker")) {
                 // Golems and shulkers take the full hit a second time.
                 target.method_5643(attacker.method_48923().method_48802(attacker), amount);
             }
        }

        // Shadow Sovereign
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_SOVEREIGN)) {
             if (attacker instanceof PlayerExtension playerExt) {
                 // Fires only while both the flag and the effect are present. Clearing both
                 // afterwards limits the doubled hit to once per activation.
                 if (playerExt.getPersistentData().method_10577("ShadowSovereignActive") && attacker.method_6059(class_1294.field_5905)) {
                     // Execution logic (double damage)
                     target.method_5643(source, amount); // Add full damage again
                     playerExt.getPersistentData().method_10556("ShadowSovereignActive", false);
                     attacker.method_6016(class_1294.field_5905);
                     attacker.method_7353(class_2561.method_43470("§8§l影之君主：破隐一击！伤害翻倍！"), true);
                     attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_15067, class_3419.field_15248, 1.0f, 0.5f);
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_FLASH)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_THUNDER_FLASH, "UTILITY");
             float chance = 0.05f + (lvl * 0.01f); // 5% + 1% per level
             if (RANDOM.nextFloat() < chance) {
                 class_243 pos = target.method_19538().method_1020(target.method_5720().method_1021(1.5));
                 attacker.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                 attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);

                 if (attacker instanceof PlayerExtension playerExt) {
                     float current = playerExt.getPersistentData().method_10583("ThunderFlashAttackBonus");
                     // Example: level 5 gives 0.2 per proc.
                     float stackParam = 0.1f + (lvl * 0.02f); // 10% + 2% per level
                     if (current < 1.0f) {
                         // Clamped to 1.0. Example: level 5 gives 0.2 per proc, so 0.9 becomes
                         // 1.0, not 1.1.
                         float newVal = Math.min(1.0f, current + stackParam);
                         playerExt.getPersistentData().method_10548("ThunderFlashAttackBonus", newVal);
                         attacker.method_7353(class_2561.method_43470("§e§l瞬狱影杀：攻击提升 " + (int)(newVal * 100) + "%"), true);
                     }
                     // The timestamp refreshes on every proc, even at the cap.
                     playerExt.getPersistentData().method_10544("ThunderFlashLastTime", attacker.method_37908().method_8510());
                     TalentAttributeHandler.updateAttributes(attacker);
                 }
             }
        }
    }
}
