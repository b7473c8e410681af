package com.example.template.talent;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.BloodTideArmorItem;
import com.example.template.item.HerfenItem;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.JadeTabletItem;
import com.example.template.item.SerpentBladeItem;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import java.util.Random;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1538;
import net.minecraft.class_1665;
import net.minecraft.class_1669;
import net.minecraft.class_1685;
import net.minecraft.class_1687;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8103;

/**
 * Every bonus multiplies the running total, so the order of the blocks decides how flat bonuses
 * combine with the percentage ones.
 */
public class TalentEventHandler {

    /**
     * One shared generator serves every roll in this class.
     */
    private static final Random RANDOM = new Random();

    /**
     * Returns the adjusted damage. Several branches also have side effects: particles, status
     * effects, extra direct damage, summoned entities and an explosion.
     */
    public static float modifyPlayerDamage(class_3222 attacker, class_1309 target, float originalDamage, class_1282 source) {
        float damage = originalDamage;

        // Blood-Tide Armour Set Bonus
        int bloodTidePieces = 0;
        for (class_1799 stack : attacker.method_5661()) {
            if (!stack.method_7960() && stack.method_7909() instanceof BloodTideArmorItem) {
                bloodTidePieces++;
            }
        }
        if (bloodTidePieces >= 2) {
            // Two or three pieces give x1.1, four pieces give x1.2, and fewer than two give
            // nothing.
            float multiplier = (bloodTidePieces >= 4) ? 1.2f : 1.1f;
            damage *= multiplier;
        }

        // Yuban #3: Food Strikes Back
        class_1799 yuban3 = getYuban3Stack(attacker);
        if (!yuban3.method_7960()) {
            int food = attacker.method_7344().method_7586();
            if (food > 0) {
                int stars = JadeTabletItem.getStars(yuban3);
                // Base 1% + Star Bonus
                float bonusPerFood = 0.01f + (stars * 0.0015f);
                // Example: full food of 20 at 2 stars gives 0.013 per point, a x1.26 multiplier.
                // An empty food bar skips the bonus entirely.
                damage *= (1.0f + (food * bonusPerFood));
            }
        }

        // Yuban #12: The Heavens' Mark
        class_1799 yuban12 = getYuban12Stack(attacker);
        if (!yuban12.method_7960()) {
            int stars = JadeTabletItem.getStars(yuban12);
            // Example at 3 stars: x1.13 on every hit, plus a 4.5% chance to double on top.
            float damageBoost = 1.10f + (0.01f * stars);
            float doubleChance = 0.03f + (0.005f * stars);
            
            damage *= damageBoost;
            if (RANDOM.nextFloat() < doubleChance) {
                damage *= 2.0f;
                // 暴击特效
                if (attacker.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 8, 0.2, 0.2, 0.2, 0.05);
                }
            }
        }

        // Late Autumn Jade Tablet
        class_1799 lateAutumn = getLateAutumnJadeTabletStack(attacker);
        if (!lateAutumn.method_7960() && target.method_6096() <= 0) {
            // Target has 0 Armor
            int stars = JadeTabletItem.getStars(lateAutumn);
            float multiplier = 1.5f + (stars * 0.1f);
            damage *= multiplier;
        }

        // Sunset Violet Jade Tablet
        class_1799 sunset = getSunsetVioletTabletStack(attacker);
        if (!sunset.method_7960() && target.method_6032() >= target.method_6063()) {
            // Target is at Full HP (or more)
            int stars = JadeTabletItem.getStars(sunset);
            float multiplier = 2.0f + (stars * 0.1f);
            damage *= multiplier;
            
            // Add some flair
            if (attacker.method_37908() instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 15, 0.3, 0.3, 0.3, 0.1);
                sl.method_14199(class_2398.field_11208, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 10, 0.2, 0.2, 0.2, 0.1);
            }
        }

        // Inferno Vulnerability
        class_1293 inferno = target.method_6112((class_1291) ModEffects.INFERNO.get());
        // Needs both the Inferno effect and the target actually burning. A negative amplifier is
        // treated as 0.
        if (inferno != null && target.method_5809()) { // Check if target is burning/on fire
            int amp = Math.max(0, inferno.method_5578());
            float extra = 0.15f + 0.05f * amp;
            if (TalentData.hasTalent(attacker, TalentType.LEGEND_FIRE_EMPEROR)) {
                int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_FIRE_EMPEROR, "UTILITY");
                extra += level * 0.04f;
            }
            damage *= (1.0f + extra);
        }

        // Frost Awekening (Frozen + Herfen)
        class_1293 freeze = target.method_6112((class_1291) ModEffects.FREEZE.get());
        if (freeze != null) {
            class_1799 mainHand = attacker.method_6047();
            if (mainHand.method_7909() instanceof HerfenItem) {
                int amp = Math.max(0, freeze.method_5578());
                float extra = 0.25f + 0.05f * amp;
                damage *= (1.0f + extra);
            }
        }

        // Yuban #8: Wisdom Slots Check
        if (hasYuban8InWisdomSlots(attacker)) {
            target.method_6092(new class_1293((class_1291) ModEffects.INTENSE_FIRE.get(), 100, 0));
            // Keeps the longer of the current and the new fire duration, so repeated hits never
            // shorten the burn.
            target.method_20803(Math.max(target.method_20802(), 100));
            target.method_5639(5);
        }

        // This branch returns a fixed 7 plus Curse King mastery level, discarding every multiplier
        // applied above and skipping every talent below. It also detonates and removes the
        // projectile before returning.
        if (source.method_5526() instanceof class_1687 skull) {
            if (skull.method_5752().contains("CurseKingBomb")) {
                target.method_6092(new class_1293(class_1294.field_5920, 100, 0));
                class_1937 lvl = target.method_37908();
                class_1297 owner = skull.method_24921();
                lvl.method_8437(owner, skull.method_23317(), skull.method_23318(), skull.method_23321(), 1.5f, class_1937.class_7867.field_40888);
                skull.method_31472();

                int curseLevel = 0;
                if (owner instanceof class_3222 player) {
                    curseLevel = TalentData.getMasteryLevel(player, TalentType.LEGEND_CURSE_KING, "UTILITY");
                }
                return 7.0f + curseLevel;
            }
        }

        class_1799 mainHand = attacker.method_6047();
        if (mainHand.method_7909() instanceof SerpentBladeItem) {
            class_1293 poisonEffect = target.method_6112(class_1294.field_5899);
            if (poisonEffect != null) {
                int poisonLevel = poisonEffect.method_5578() + 1;
                float bonusMultiplier = 1.0f + (poisonLevel * 0.1f);
                damage *= bonusMultiplier;
                attacker.method_7353(class_2561.method_43470("§2毒性爆发！伤害提升: " + (poisonLevel * 10) + "%"), true);
            }
        }

        // --- God's Eye (上帝之眼) Logic ---
        if ((Object) source.method_5526() instanceof class_1665 arrow) {
            if (TalentData.hasTalent(attacker, TalentType.LEGEND_GOD_EYE)) {
                // 1. Always Critical
                arrow.method_5875(true); 

                // 2. Distance Bonus: +30% per full 10 blocks
                double distance = attacker.method_5739(target);
                // Only whole 10-block steps count: 25 blocks gives floor(2.5) * 0.3 = 0.6. At
                // mastery 0 the 3.6 cap is reached at 120 blocks.
                float bonus = (float) (Math.floor(distance / 10.0) * 0.30);
                
                // Cap grows with mastery level
                int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_GOD_EYE, "UTILITY");
                float maxBonus = 3.6f + (level * 0.30f);
                
                bonus = Math.min(bonus, maxBonus);

                damage *= (1.0f + bonus);
            }
        }

        // --- Ghost Sniper (幽灵狙击手) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_GHOST_SNIPER)) {
             // Hit confirmation
             if ((Object) source.method_5526() instanceof class_1665) {
                 // God's Eye and Ghost Sniper both match arrows and multiply together when a
                 // player has both.
                 float multiplier = 2.0f;
                 
                 // Sneaking bonus: +10% per level
                 if (attacker.method_5767()) {
                     int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_GHOST_SNIPER, "UTILITY");
                     multiplier += (level * 0.1f);
                 }

                 damage *= multiplier; 
             }
        }

        // --- Shadow Dancer (影舞者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_DANCER)) {
            int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SHADOW_DANCER, "UTILITY");
            float chance = 0.50f + (level * 0.05f); // 50% + 5% * lvl
            
            // The chance reaches 100% at mastery level 10.
            if (RANDOM.nextFloat() < chance) {
                damage *= 2.0f;
                
                if (attacker.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }

        // --- Death Whisper (死亡耳语) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DEATH_WHISPER)) {
            int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DEATH_WHISPER, "UTILITY");
            
            // Execute Threshold: 10% + 1% * lvl
            float executeThreshold = 0.10f + (level * 0.01f);
            // True Damage Percent: 3% + 0.6% * lvl
            float trueDamagePercent = 0.03f + (level * 0.006f);

            // Example at level 5 with 20 max HP: threshold 0.15, so targets under 3 HP take
            // current health plus 1. Otherwise they take an extra 0.06 * 20 = 1.2.
            float targetHpPercent = target.method_6032() / target.method_6063();
            
            // The extra damage calls below hit the target before this method returns, so its
            // health is already lower when the lethal check further down reads it.
            if (targetHpPercent < executeThreshold) {
                // Instant Kill
                target.method_5643(attacker.method_48923().method_48831(), target.method_6032() + 1.0f); // Overkill to ensure death
                attacker.method_7353(class_2561.method_43470("§8§l死亡耳语：斩杀！"), true);
            } else {
                // Extra magic damage as a share of the target's max HP
                float maxHp = target.method_6063();
                float trueDmg = maxHp * trueDamagePercent;
                target.method_5643(attacker.method_48923().method_48831(), trueDmg);
            }
        }

        // --- Void Reaper (虚空收割) Logic ---
        // Check for Lethal Hit
        if (target.method_6032() - damage <= 0.0f) {
             if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_REAPER)) {
                 int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_VOID_REAPER, "UTILITY");
                 int duration = 40 + level * 8; // 2s + 0.4s * lvl
                 attacker.method_6092(new class_1293(class_1294.field_5907, duration, 4));
                 attacker.method_6092(new class_1293(class_1294.field_5904, duration, 2));
                 attacker.method_7353(class_2561.method_43470("§d§l虚空收割：无敌爆发！"), true);
             }
        }

        // --- Justice Blade (公正之刃) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
            // 20% of the attacker's armor is added as flat damage
            float armor = attacker.method_6096();
            float armorDmg = armor * 0.20f;
            // The flat bonus is scaled only by multipliers that come after this line. Moving it
            // earlier or later changes the result.
            damage += armorDmg;
        }
        
        // --- Ultimate: Storm Caller (风暴使者) ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_STORM_CALLER)) {
            float lightningChance = 0.25f;
            // Bonus: +3% per level
            lightningChance += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.03f;
            
            // Rolled independently of the rain multiplier in the second Storm Caller block, so one
            // talent can trigger both effects on the same hit.
            if (RANDOM.nextFloat() < lightningChance) {
                class_1538 bolt = class_1299.field_6112.method_5883(attacker.method_37908());
                if (bolt != null) {
                    bolt.method_29495(target.method_19538());
                    attacker.method_37908().method_8649(bolt);
                }
            }
        }

        // --- Ultimate: Archmage Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_ARCHMAGE)) {
            float fangChance = ModConfig.ULTIMATE_ARCHMAGE_FANG_CHANCE;
            fangChance += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 0.01f;
            if (RANDOM.nextFloat() < fangChance) {
                float fangDamage = ModConfig.ULTIMATE_ARCHMAGE_FANG_DAMAGE;
                fangDamage += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 5.0f;
                // Summon evoker fangs at the target and deal extra magic damage
                class_1669 fangs = new class_1669(attacker.method_37908(), target.method_23317(), target.method_23318(), target.method_23321(), target.method_36454(), 0, attacker);
                attacker.method_37908().method_8649(fangs);
                // The fangs entity is spawned and the fang damage is also applied directly, so the
                // target takes both.
                target.method_5643(attacker.method_48923().method_48831(), fangDamage);
            }
        }

        // --- Yuban #21: Momentum of Freedom (自由的风) ---
        class_1799 yuban21 = getYuban21Stack(attacker);
        if (!yuban21.method_7960() && attacker instanceof PlayerExtension ext) {
             class_2487 data = ext.getPersistentData();
             long now = attacker.method_37908().method_8510();
             
             // Current bonus
             float currentBonus = data.method_10583("Yuban21AttackSpeedBonus");
             
             // Add stack: base 0.05 + 0.005 per star, capped by config
             int stars = JadeTabletItem.getStars(yuban21);
             float speedPerHit = 0.05f + (stars * 0.005f);
             // Each hit adds to the stored bonus until it reaches the configured maximum. The hit
             // time is written alongside it, and attributes are refreshed at once so the new
             // attack speed takes effect immediately.
             float newBonus = Math.min(ModConfig.YUBAN21_MAX_SPEED, currentBonus + speedPerHit);
             
             data.method_10548("Yuban21AttackSpeedBonus", newBonus);
             data.method_10544("Yuban21LastHitTime", now);
             
             // Apply the new attack speed right away
             TalentAttributeHandler.updateAttributes(attacker);
        }

        // --- Ultimate: Storm Caller (风暴使者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_STORM_CALLER)) {
            if (attacker.method_37908().method_8419()) { // method_8419 is isRaining
                 // +50% damage during rain, +4% per level
                 float rainBonus = 0.50f;
                 rainBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.04f;
                 damage *= (1.0f + rainBonus);
            }
        }
        
        // --- Yuban #7: Sundered Hoofbeats (破裂的马蹄) ---
        // Boost damage against Undead
        class_1799 yuban7Atk = getYuban7Stack(attacker);
        // This stacks multiplicatively with the Paladin undead bonus further down. With zero stars
        // and level 0, both together give 1.5 * 1.5 = 2.25.
        if (!yuban7Atk.method_7960() && target.method_6046() == class_1310.field_6289) {
            int stars = JadeTabletItem.getStars(yuban7Atk);
            damage *= 1.5f + (stars * 0.1f);
        }

        // --- Ultimate: Void Walker (虚空行者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VOID_WALKER)) {
            // +20% damage, +4% per level
            float magicDmgBonus = 0.20f;
             magicDmgBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_VOID_WALKER, "UTILITY") * 0.04f;
            damage *= (1.0f + magicDmgBonus);
        }

        // --- Ultimate: Miner (超级矿工) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_MINER)) {
            class_1799 held = attacker.method_6047();
            if ((Object) held.method_7909() instanceof class_1810) { // class_1810 is PickaxeItem
                // Double damage while holding a pickaxe
                damage *= 2.0f;
            }
        }

        // --- Ultimate: Berserker Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_BERSERKER)) {
            // Bonus equal to the share of missing health
            float maxHp = attacker.method_6063();
            float currentHp = attacker.method_6032();
            float missingPercent = (maxHp - currentHp) / maxHp;
            if (missingPercent > 0.0f) {
                // Example: 5 of 20 HP gives 0.75 missing, so damage is x1.75. At full health
                // nothing changes.
                damage *= (1.0f + missingPercent);
            }
        }

        // --- Ultimate: Sniper Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_SNIPER) && source.method_48790()) {
            // Indirect hits gain 3% per block of distance, capped by mastery
            double dist = attacker.method_5739(target);
            // This is 0.03 held as a double, so the bonus is 3% per block. At 40 blocks it is 1.2.
            // The level-0 cap of 1.5 is reached at 50 blocks.
            float bonus = (float) (dist * 0.029999999329447746);
            float maxBonus = 1.5f + TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_SNIPER, "UTILITY") * 0.1f;
            if (bonus > maxBonus) {
                bonus = maxBonus;
            }
            damage *= (1.0f + bonus);
        }

        // --- Legendary Mastery: Vampire (真祖) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VAMPIRE)) {
            // Bonus Damage if Full HP: config value + 5% * lvl
            if (attacker.method_6032() >= attacker.method_6063()) {
                float bonus = ModConfig.ULTIMATE_VAMPIRE_FULL_HP_DAMAGE;
                bonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_VAMPIRE, "UTILITY") * 0.05f;
                damage *= (1.0f + bonus);
            }
        }
        
        // Warlock: +15% against targets with at least one harmful effect
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
            // Counts only effects whose type is not beneficial. The bonus is a flat x1.15 however
            // many there are.
            long effectCount = target.method_6026().stream().filter(e -> !e.method_5579().method_5573()).count();
            if (effectCount > 0L) {
                damage *= 1.15f;
            }
        }

        // --- Assassin Backstab (波斯猫) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_ASSASSIN)) {
            // Check if attacker is behind target
            double dot = attacker.method_5720().method_1026(target.method_5720());
            // For unit vectors, a dot product above 0.4 means the two face within about 66 degrees
            // of each other.
            if (dot > 0.4) { // Roughly behind
                damage *= (1.0f + ModConfig.LEGEND_ASSASSIN_BACKSTAB_DAMAGE);
                 attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.0f);
            }
        }

        // --- Dragon Slayer (屠龙者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
            if (!target.method_5822()) {
                 damage *= 2.0f; 
            }
        }

        // --- Storm Lord (风暴之主) Logic ---
        if (source.method_5529() instanceof class_3222 player) {
             if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) {
                 // Compares squared distance, so 36 means 6 blocks. The attacker here comes from
                 // the damage source rather than the attacker parameter.
                 if (player.method_5858(target) <= 36.0) { // 6 blocks
                     damage *= 1.4f;
                 }
             }
        }

        // --- Ultimate: Paladin (圣殿骑士) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_PALADIN)) {
            if (target.method_6046() == class_1310.field_6289) { // class_1310.field_6289 is UNDEAD
                float undeadBonus = 0.50f; // +50%
                // Bonus: +10% per level
                undeadBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_PALADIN, "UTILITY") * 0.10f;
                
                damage *= (1.0f + undeadBonus);
            }
        }

        // --- TACZ Determination Helper ---
        boolean isTaczBullet = false;
        if (source.method_5526() != null) {
             String entityTypeId = class_7923.field_41177.method_10221(source.method_5526().method_5864()).toString();
             // Matches the projectile's registry id exactly. Line 434 also accepts any source
             // whose string name contains "tacz".
             if (entityTypeId.equals("tacz:bullet")) {
                 isTaczBullet = true;
             }
        }
        boolean isTaczDamage = isTaczBullet || source.method_5525().contains("tacz"); // Fallback string check

        // --- Emerald Upgrades (Vanilla Bows & TACZ Guns) ---
        if ((Object) source.method_5526() instanceof class_1665 || (Object) source.method_5526() instanceof class_1685 || isTaczDamage) {
            class_1799 main = attacker.method_6047();
            class_1799 off = attacker.method_6079();
            int lvl = 0;
            class_1799 weapon = class_1799.field_8037;

            // The main hand wins; the off-hand is read only when the main hand is not a ranged
            // weapon. If neither is, the level stays 0 and no refining bonus applies.
            if (ItemTypeUtils.isRangedWeapon(main)) {
                weapon = main;
                lvl = main.method_7985() ? main.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            } else if (ItemTypeUtils.isRangedWeapon(off)) {
                weapon = off;
                lvl = off.method_7985() ? off.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            }
            if (lvl > 0) {
                // Adds one flat point per upgrade level. From level 24 there is also a further
                // x1.10, so level 24 on a 10-damage shot gives (10 + 24) * 1.1 = 37.4.
                damage += lvl;
                if (lvl >= 24) {
                    damage *= 1.10f;
                }
            }
            
            // Refining bonus for ranged weapon
            if (!weapon.method_7960()) {
                double refiningBonus = RefiningHandler.getAttributeValue(weapon, RefinedAttribute.ATTACK_DAMAGE);
                if (refiningBonus > 0) {
                    damage *= (1 + refiningBonus);
                }
            }
        }

        // --- Magic & Physical Damage (Wisdom Mastery) ---
        // Check if damage is magic or physical based on DamageType tags
        boolean isMagicDamage = source.method_48789(class_8103.field_42248);
        
        // Exactly one of the magic or physical refining bonuses applies to each hit, depending on
        // the damage type tag.
        if (isMagicDamage) {
            double magicBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.MAGIC_DAMAGE);
            if (magicBonus > 0) {
                damage *= (1.0f + (float) magicBonus);
            }
        } else {
            double physicalBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.PHYSICAL_DAMAGE);
            if (physicalBonus > 0) {
                damage *= (1.0f + (float) physicalBonus);
            }
        }

        // Projectile Damage (using DamageTypeTags)
        if (source.method_48789(class_8103.field_42247)) {
            double projBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.PROJECTILE_DAMAGE);
            if (projBonus > 0) {
                damage *= (1.0f + (float) projBonus);
            }
        }

        // Melee Damage (non-projectile from entity)
        if (!source.method_48789(class_8103.field_42247) && source.method_5526() == attacker) {
            double meleeBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.MELEE_DAMAGE);
            if (meleeBonus > 0) {
                damage *= (1.0f + (float) meleeBonus);
            }
        }

        return damage;
    }
}
