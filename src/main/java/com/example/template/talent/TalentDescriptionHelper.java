/*
 * Builds the display text for each talent type's description. getDynamicDescription switches on
 * the type. The basic stat types go through formatBasic, which appends a per-point bonus taken
 * from the supplied value or from ModConfig.TALENT_VALUES. The ultimate and legend types ignore
 * the passed text and build a fresh string from ModConfig values plus a term that grows with
 * ClientTalentData.getMasteryLevel(type, "UTILITY"). Each returned string, including the fallback
 * after an exception, then passes through replaceSkillTrigger, which swaps the literal Shift+右键
 * for the name read from ClientInputHandler.TALENT_SKILL_KEY. The class keeps no state of its own,
 * so each call reads config and mastery values afresh.
 */
package com.example.template.talent;

import com.example.template.client.ClientInputHandler;
import com.example.template.config.ModConfig;

/**
 * A helper with only static methods: callers pass a TalentType and the base description text and
 * get back text ready to display.
 */
public class TalentDescriptionHelper {

    /**
     * Returns the display text of TALENT_SKILL_KEY, got by calling method_16007() and then
     * getString() on it. Any Throwable, errors as well as exceptions, makes it return the literal
     * Shift+右键 instead. That is the same text replaceSkillTrigger searches for, so a failed lookup
     * leaves descriptions unchanged.
     */
    public static String getSkillKeyName() {
        try {
            return ClientInputHandler.TALENT_SKILL_KEY.method_16007().getString();
        } catch (Throwable e) {
            return "Shift+右键";
        }
    }

    /**
     * Replaces every occurrence of the literal Shift+右键, including the one inside bracketed tags
     * such as §b[Shift+右键], with the current key name. Other key hints used below, such as
     * Shift+左键 and Ctrl+右键, are left as written. A null description throws NullPointerException
     * here.
     */
    private static String replaceSkillTrigger(String description) {
        String keyName = getSkillKeyName();
        return description.replace("Shift+右键", keyName);
    }

    /**
     * Overload that passes -1.0f as actualValue. formatBasic uses actualValue only when it is
     * above zero, so basic stat types fall back to their ModConfig.TALENT_VALUES entry.
     */
    public static String getDynamicDescription(TalentType type, String original) {
        return getDynamicDescription(type, original, -1.0f);
    }

    /**
     * 动态计算并替换描述
     */
    public static String getDynamicDescription(TalentType type, String original, float actualValue) {
        // The whole switch runs inside a try, so any exception from a config lookup, a mastery
        // lookup or String.format ends in the catch below, which returns the original text with
        // only the key replaced. desc starts empty, but every case, default included, assigns it
        // before its break.
        try {
            String desc = "";
            switch (type) {
                // Each basic stat passes its own enum name as the TALENT_VALUES key. A multiplier
                // of 1.0f shows the raw value, and 100f shows a fraction as a percentage, e.g.
                // 0.05 becomes 5%.
                case HEALTH: desc = formatBasic(original, "HEALTH", 1.0f, "", actualValue); break;
                case ATTACK: desc = formatBasic(original, "ATTACK", 1.0f, "", actualValue); break;
                case DEFENSE: desc = formatBasic(original, "DEFENSE", 1.0f, "", actualValue); break;
                case SPEED: desc = formatBasic(original, "SPEED", 100f, "%", actualValue); break;
                case CRIT_CHANCE: desc = formatBasic(original, "CRIT_CHANCE", 100f, "%", actualValue); break;
                case CRIT_DAMAGE: desc = formatBasic(original, "CRIT_DAMAGE", 100f, "%", actualValue); break;
                case ATTACK_SPEED: desc = formatBasic(original, "ATTACK_SPEED", 100f, "%", actualValue); break;
                // The LIFESTEAL unit has extra text after the percent sign, so formatBasic's trim
                // of a trailing .0% does not match: 0.1 shows as 10.0%(单次上限10%HP). The unit goes
                // in through %s, so its own % signs are not read as format codes.
                case LIFESTEAL: desc = formatBasic(original, "LIFESTEAL", 100f, "%(单次上限10%HP)", actualValue); break;
                case TOUGHNESS: desc = formatBasic(original, "TOUGHNESS", 1.0f, "", actualValue); break;
                case RESISTANCE: desc = formatBasic(original, "RESISTANCE", 100f, "%", actualValue); break;
                case KNOCKBACK_RES: desc = formatBasic(original, "KNOCKBACK_RES", 100f, "%", actualValue); break;
                case REGEN: desc = formatBasic(original, "REGEN", 100f, "%", actualValue); break;
                // REACH takes the flat path with the 格 unit, so 2 shows as 2格. A non-integer such
                // as 1.5 shows as 1.50格, because formatBasic strips trailing zeros only when the
                // whole string ends in 0.
                case REACH: desc = formatBasic(original, "REACH", 1.0f, "格", actualValue); break;
                case PROJECTILE_DAMAGE: desc = formatBasic(original, "PROJECTILE_DAMAGE", 100f, "%", actualValue); break;
                case PROJECTILE_SPEED: desc = formatBasic(original, "PROJECTILE_SPEED", 100f, "%", actualValue); break;
                case MAGIC_RESIST: desc = formatBasic(original, "MAGIC_RESIST", 100f, "%", actualValue); break;
                case SATURATION: desc = formatBasic(original, "SATURATION", 100f, "%", actualValue); break;
                case DODGE: desc = formatBasic(original, "DODGE", 100f, "%", actualValue); break;
                case HASTE: desc = formatBasic(original, "HASTE", 100f, "%", actualValue); break;
                case LUCK: desc = formatBasic(original, "LUCK", 1.0f, "", actualValue); break;
                case XP_GAIN: desc = formatBasic(original, "XP_GAIN", 100f, "%", actualValue); break;
                case THORNS: desc = formatBasic(original, "THORNS", 100f, "%", actualValue); break;
                
                // 终极天赋特殊处理
                case ULTIMATE_VAMPIRE: 
                    // Ultimate talents ignore original and actualValue. Here the full-health bonus
                    // starts at ULTIMATE_VAMPIRE_FULL_HP_DAMAGE and gains 0.05 per mastery level,
                    // e.g. a base of 0.2 at level 2 gives 0.3, shown as 30%.
                    float vampireBonus = ModConfig.ULTIMATE_VAMPIRE_FULL_HP_DAMAGE;
                    vampireBonus += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_VAMPIRE, "UTILITY") * 0.05f;
                    // In these format strings %% prints a literal percent sign and %.0f rounds to
                    // a whole number, so each fraction is multiplied by 100 before formatting.
                    desc = String.format("持近战武器攻击回复%.0f%%造成的伤害(单次上限10%%HP)，满血时增加%.0f%%额外伤害", 
                        ModConfig.LEGEND_VAMPIRE_LIFESTEAL * 100,
                        vampireBonus * 100);
                    break;
                    
                case ULTIMATE_TANK: 
                    // TALENT_VALUES.get returns a boxed value that is unboxed into a float. If the
                    // key has no entry, unboxing throws, and the catch returns the original
                    // description instead of this text.
                    float tankHpBonus = ModConfig.TALENT_VALUES.get("ULTIMATE_TANK");
                    tankHpBonus += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_TANK, "UTILITY") * 0.03f;
                    // The damage reduction reuses the RESISTANCE entry times 20, plus 0.02 per
                    // mastery level. With RESISTANCE at 0.01 and level 3 this is 0.2 + 0.06 =
                    // 0.26, shown as 26%.
                    float tankReduction = ModConfig.TALENT_VALUES.get("RESISTANCE") * 20;
                    tankReduction += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_TANK, "UTILITY") * 0.02f;
                    desc = String.format("生命值提升%.0f%%，受到伤害减少%.0f%%，但移动速度降低30%%", 
                        tankHpBonus * 100, tankReduction * 100);
                    break;

                case ULTIMATE_ASSASSIN: 
                    // The backstab crit bonus starts at LEGEND_ASSASSIN_BACKSTAB_DAMAGE and adds
                    // 0.2 per mastery level, so level 2 adds 40 points to the shown percentage.
                    float assassinCrit = ModConfig.LEGEND_ASSASSIN_BACKSTAB_DAMAGE;
                    assassinCrit += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_ASSASSIN, "UTILITY") * 0.2f;
                    desc = String.format("背刺目标必定暴击，且仅当背刺时暴击伤害增加%.0f%%", 
                        assassinCrit * 100);
                    break;

                case ULTIMATE_TITAN: 
                    // The titan bonus reads TALENT_VALUES under ULTIMATE_TITAN, with the same
                    // unboxing rule as ULTIMATE_TANK, and adds 0.02 per level.
                    float titanBonus = ModConfig.TALENT_VALUES.get("ULTIMATE_TITAN");
                    titanBonus += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_TITAN, "UTILITY") * 0.02f;
                    desc = String.format("体型变大30%%，基础属性全面提升%.0f%%，免疫击退", 
                        titanBonus * 100);
                    break;

                case ULTIMATE_SNIPER:
                    // Only the cap grows with mastery, by 0.1 per level. The per-block rate is
                    // LEGEND_SNIPER_DISTANCE_DAMAGE as it is.
                    float sniperMaxBonus = ModConfig.LEGEND_SNIPER_MAX_DAMAGE;
                    sniperMaxBonus += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_SNIPER, "UTILITY") * 0.1f;
                    desc = String.format("远程伤害随距离增加(每格+%.0f%%，上限+%.0f%%)，满蓄力必暴击", 
                        ModConfig.LEGEND_SNIPER_DISTANCE_DAMAGE * 100, sniperMaxBonus * 100);
                    break;
                
                case ULTIMATE_RANGER:
                    float rangerSpeed = ModConfig.TALENT_VALUES.get("ULTIMATE_RANGER");
                    rangerSpeed += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_RANGER, "UTILITY") * 0.05f;
                    desc = String.format("移动速度提升%.0f%%，且移动时攻击不减速", 
                        rangerSpeed * 100);
                    break;
                    
                case ULTIMATE_PALADIN:
                    // The undead bonus uses a fixed base of 0.5 instead of a config value, so
                    // level 3 gives 0.8, shown as 80%. The heal chance and heal amount come
                    // straight from ModConfig and do not scale.
                    float paladinUndead = 0.5f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_PALADIN, "UTILITY") * 0.1f;
                    desc = String.format("受到伤害时有%.0f%%几率恢复%.0f%%最大生命，对亡灵造成%.0f%%额外伤害", 
                        ModConfig.LEGEND_PALADIN_HEAL_CHANCE * 100,
                        ModConfig.LEGEND_PALADIN_HEAL_AMOUNT * 100,
                        paladinUndead * 100
                    );
                    break;
                    
                case ULTIMATE_SUMMONER:
                    float summonerStats = ModConfig.LEGEND_SUMMONER_MINION_STATS;
                    summonerStats += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_SUMMONER, "UTILITY") * 0.1f;
                    desc = String.format("召唤物全属性提升%.0f%%，且数量上限+2", 
                        summonerStats * 100
                    );
                    break;

                case ULTIMATE_NECROMANCER:
                    // The aura grows only 0.005 per level, so it is shown with %.1f: level 3 gives
                    // 0.115, shown as 11.5%.
                    float necroLifesteal = 0.1f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_NECROMANCER, "UTILITY") * 0.005f;
                    // The § codes in these strings are plain characters to String.format and pass
                    // through unchanged.
                    desc = String.format("§e[被动]§f击杀敌人召唤持续30秒的亡灵仆从，且拥有%.1f%%吸血光环(5格范围)", 
                        necroLifesteal * 100
                    );
                    break;

                case ULTIMATE_DRAGON_BLOOD:
                    float dragonIgnite = 0.3f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_DRAGON_BLOOD, "UTILITY") * 0.06f;
                    desc = String.format("免疫火焰伤害，永久力量II，且攻击有%.0f%%几率点燃敌人5秒", 
                        dragonIgnite * 100
                    );
                    break;

                case ULTIMATE_VOID_WALKER:
                    float voidBonus = 0.2f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_VOID_WALKER, "UTILITY") * 0.04f;
                    desc = String.format("§e[被动]§f获得%.0f%%虚空伤害加成；且受击时有15%%几率瞬移并进入3秒隐身", 
                        voidBonus * 100
                    );
                    break;

                case ULTIMATE_STORM_CALLER:
                    float stormLightning = 0.25f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.03f;
                    // Both storm figures read the mastery level separately and scale it by
                    // different steps: 0.03 for the lightning chance and 0.04 for the rain bonus.
                    float stormRain = 0.5f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.04f;
                    desc = String.format("攻击有%.0f%%几率召唤雷电；雨天伤害提升%.0f%%，且获得速度II和力量I", 
                        stormLightning * 100,
                        stormRain * 100
                    );
                    break;

                case ULTIMATE_GUARDIAN:
                    // The stun time is in seconds, not a fraction, so it is printed directly with
                    // one decimal: level 5 gives 3.0 + 2.0 = 5.0.
                    float guardianStun = 3.0f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_GUARDIAN, "UTILITY") * 0.4f;
                    desc = String.format("格挡成功时反弹100%%伤害并击晕敌人%.1f秒", 
                        guardianStun
                    );
                    break;

                case ULTIMATE_EXPLORER:
                    float explorerSpeedBonus = 0.5f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_EXPLORER, "UTILITY") * 0.05f;
                    desc = String.format("移动速度提升%.0f%%，且挖掘速度提升50%%", 
                        explorerSpeedBonus * 100
                    );
                    break;

                case ULTIMATE_MINER:
                    float minerDouble = 0.25f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_MINER, "UTILITY") * 0.04f;
                    desc = String.format("挖掘时%.0f%%几率获得双倍矿物，且获得永久急迫II", 
                        minerDouble * 100
                    );
                    break;

                case ULTIMATE_ALCHEMIST:
                    float alchemChance = 0.5f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_ALCHEMIST, "UTILITY") * 0.05f;
                    desc = String.format("每30秒有%.0f%%几率清除1个负面效果(专精提升)；获得正面药水效果时等级翻倍", 
                        alchemChance * 100
                    );
                    break;

                case ULTIMATE_BERSERKER:
                    float berserkerHeal = 0.25f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_BERSERKER, "UTILITY") * 0.05f;
                    // LEGEND_BERSERKER_HP_DAMAGE_RATIO is printed as it is with %.1f, without the
                    // ×100 applied to the heal figure.
                    desc = String.format("每损失1%%生命值增加%.1f%%攻击力，免疫一次死亡后回复%.0f%%血量并获得虚弱II和挖掘疲劳II(5分钟)", 
                        ModConfig.LEGEND_BERSERKER_HP_DAMAGE_RATIO,
                        berserkerHeal * 100
                    );
                    break;

                case ULTIMATE_NINJA:
                    float ninjaBlink = 0.2f + ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_NINJA, "UTILITY") * 0.04f;
                    desc = String.format("受到攻击时%.0f%%几率瞬移至身后，拥有三段跳跃，且减少50%%摔落伤害", 
                        ninjaBlink * 100
                    );
                    break;

                case ULTIMATE_ARCHMAGE:
                    // The fang chance grows 0.01 per level and the fang damage 5.0 per level. The
                    // damage is a flat number printed unscaled, while the speed bonus is
                    // ULTIMATE_ARCHMAGE_SPEED ×100 and does not change with mastery.
                    float archmageChance = ModConfig.ULTIMATE_ARCHMAGE_FANG_CHANCE;
                    archmageChance += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 0.01f;
                    float archmageDmg = ModConfig.ULTIMATE_ARCHMAGE_FANG_DAMAGE;
                    archmageDmg += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 5.0f;
                    desc = String.format("§e[被动]§f移动速度提升%.0f%%，且攻击时有%.0f%%概率召唤唤魔者尖牙造成%.0f点伤害", 
                        ModConfig.ULTIMATE_ARCHMAGE_SPEED * 100,
                        archmageChance * 100,
                        archmageDmg
                    );
                    break;

                case ULTIMATE_WARLOCK:
                    float warlockChance = ModConfig.LEGEND_WARLOCK_DEBUFF_CHANCE;
                    warlockChance += ClientTalentData.getMasteryLevel(TalentType.ULTIMATE_WARLOCK, "UTILITY") * 0.04f;
                    // The same warlockChance fills both placeholders, so the two chances in the
                    // text are always equal.
                    desc = String.format("攻击%.0f%%几率使目标禁魔3秒，且%.0f%%几率施加中毒II或凋零II(8秒)；自身免疫凋零与中毒", 
                        warlockChance * 100, warlockChance * 100
                    );
                    break;
                
                // 传奇天赋动态描述
                case LEGEND_GOD_EYE:
                    // This and most later legend cases read the mastery level once into an int and
                    // derive every figure from it.
                    int eyeLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_GOD_EYE, "UTILITY");
                    // The cap is LEGEND_SNIPER_MAX_DAMAGE times 2.4 plus 0.3 per level. The rate
                    // per 10 blocks is LEGEND_SNIPER_DISTANCE_DAMAGE times 10, so a per-block rate
                    // of 0.01 shows as 10%.
                    float eyeMax = ModConfig.LEGEND_SNIPER_MAX_DAMAGE * 2.4f + eyeLevel * 0.3f;
                    desc = String.format("§e[被动]§f箭矢不受重力影响；远程伤害每10格提升%.0f%%，上限%.0f%%。", 
                        ModConfig.LEGEND_SNIPER_DISTANCE_DAMAGE * 10 * 100, eyeMax * 100);
                    break;

                case LEGEND_WORLD_WALL:
                    int wallLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_WORLD_WALL, "UTILITY");
                    // Level 5 gives a reduction of 0.25 + 0.15 = 0.40 and a full-negate chance of
                    // 0.15 + 0.05 = 0.20, shown as 40% and 20%.
                    float wallReduction = 0.25f + wallLevel * 0.03f;
                    float wallDodge = 0.15f + wallLevel * 0.01f;
                    desc = String.format("§e[被动]§f获得%.0f%%伤害减免；受击时有%.0f%%几率将伤害完全抵消。", 
                        wallReduction * 100, wallDodge * 100);
                    break;

                case LEGEND_IMMORTAL_LORD:
                    int lordLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_IMMORTAL_LORD, "UTILITY");
                    float lordReduction = 0.5f + lordLevel * 0.02f;
                    float lordReflect = 0.3f + lordLevel * 0.03f;
                    desc = String.format("§e[被动]§f血量低于20%%时获得%.0f%%减伤；受到的近战攻击会反弹%.0f%%伤害。", 
                        lordReduction * 100, lordReflect * 100);
                    break;

                case LEGEND_ABYSS_GUARD:
                    int abyssLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ABYSS_GUARD, "UTILITY");
                    // The radius is in blocks, not a fraction: level 5 gives 8.0 + 8.0 = 16.0,
                    // printed with one decimal.
                    float abyssRadius = 8.0f + abyssLevel * 1.6f;
                    desc = String.format("§e[被动]§f半径%.1f格内敌人获得缓慢III，强制所有飞行生物坠地。", 
                        abyssRadius);
                    break;

                case LEGEND_BLOOD_DEMON:
                    int bloodLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_BLOOD_DEMON, "UTILITY");
                    // bloodDef is defense points per 1% of health lost and is printed raw with
                    // %.1f, so level 2 shows 1.2.
                    float bloodDef = 1.0f + bloodLevel * 0.1f;
                    float bloodHeal = 0.25f + bloodLevel * 0.05f;
                    desc = String.format("§e[被动]§f每损1%%血+%.1f防御；死亡回复%.0f%%血量(冷却300s)。", 
                        bloodDef, bloodHeal * 100);
                    break;

                case LEGEND_BATTLE_GOD:
                    int battleLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_BATTLE_GOD, "UTILITY");
                    float battleMax = 0.35f + battleLevel * 0.05f;
                    desc = String.format("§e[被动]§f每受1次伤+1%%攻击和血量(上限%.0f%%)；3分钟未受击恢复。", 
                        battleMax * 100);
                    break;

                case LEGEND_ASURA:
                    int asuraLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ASURA, "UTILITY");
                    float asuraMax = 0.5f + asuraLevel * 0.05f;
                    desc = String.format("§e[被动]§f每攻击1次+1%%攻速和移速(上限%.0f%%)；2分钟未攻击恢复。", 
                        asuraMax * 100);
                    break;

                case LEGEND_SHADOW_DANCER:
                    int dancerLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SHADOW_DANCER, "UTILITY");
                    // dancerMult is printed with one decimal and an x suffix (level 5 gives 1.5x).
                    // dancerVoid is 0 at level 0, so the mastery clause reads 0.0% until levels
                    // are gained; level 5 gives 1.0%.
                    float dancerMult = 1.0f + dancerLevel * 0.1f;
                    float dancerVoid = dancerLevel * 0.002f;
                    float dancerChance = 0.5f + dancerLevel * 0.05f;
                    desc = String.format("§e[被动]§f攻击%.0f%%几率触发虚空打击(2x伤害)；获得50%%弹射物闪避率；潜行伤害%.1fx倍，专精额外造成%.1f%%最大生命虚空伤害。", 
                        dancerChance * 100, dancerMult, dancerVoid * 100);
                    break;

                case LEGEND_DEATH_WHISPER:
                    int whisperLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DEATH_WHISPER, "UTILITY");
                    float whisperExec = 0.1f + whisperLevel * 0.01f;
                    // True damage grows 0.006 per level, so %.1f is needed: level 5 gives 0.03 +
                    // 0.03 = 0.06, shown as 6.0%.
                    float whisperTrue = 0.03f + whisperLevel * 0.006f;
                    desc = String.format("§e[被动]§f攻击附加标记：目标血量低于%.0f%%直接斩杀，否则造成%.1f%%真实伤害。", 
                        whisperExec * 100, whisperTrue * 100);
                    break;

                case LEGEND_VOID_REAPER:
                    int reaperLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_VOID_REAPER, "UTILITY");
                    // The invulnerability time in seconds is 2.0 plus 0.4 per level, e.g. 4.0 at
                    // level 5.
                    float reaperInvul = 2.0f + reaperLevel * 0.4f;
                    desc = String.format("§e[被动]§f击杀生物获得%.1f秒无敌与50%%移速；无敌退出后首击伤害翻倍。", 
                        reaperInvul);
                    break;

                case LEGEND_SHADOW_SOVEREIGN:
                    int sovLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SHADOW_SOVEREIGN, "UTILITY");
                    // The cooldown in whole seconds is 30 minus 2 per level, e.g. 20 at level 5.
                    // It stays an int to match the %d placeholder.
                    int sovCd = 30 - sovLevel * 2;
                    // The Shift+右键 inside this tag is rewritten to the current key name by
                    // replaceSkillTrigger after the switch.
                    desc = String.format("§b[Shift+右键]§f获得10s隐身，期间首击伤害翻倍并破隐；冷却%ds。", 
                        sovCd);
                    break;

                case LEGEND_THUNDER_FLASH:
                    int flashLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_THUNDER_FLASH, "UTILITY");
                    float flashChance = 0.05f + flashLevel * 0.01f;
                    // flashBonus is already in percent units (10 plus 2 per level), so unlike
                    // flashChance it is not multiplied by 100.
                    float flashBonus = 10.0f + flashLevel * 2.0f;
                    desc = String.format("§e[被动]§f普攻%.0f%%几率位移至身后；每次位移+%.0f%%攻击(上限100%%)，1分钟未位移则恢复。", 
                        flashChance * 100, flashBonus);
                    break;

                case LEGEND_KALEIDOSCOPE:
                    int kaleLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_KALEIDOSCOPE, "UTILITY");
                    // The blind time is in seconds with one decimal, and the counter chance is a
                    // fraction shown ×100.
                    float kaleBlind = 3.0f + kaleLevel * 0.4f;
                    float kaleReflect = 0.2f + kaleLevel * 0.02f;
                    desc = String.format("§b[Shift+右键]§f投掷珍珠使周围敌人失明%.1fs；§e[被动]§f%.0f%%几率反击近战。", 
                        kaleBlind, kaleReflect * 100);
                    break;
                case LEGEND_BLOOD_ANCESTOR:
                    int bloodAncestorLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_BLOOD_ANCESTOR, "UTILITY");
                    // Only the shield cap scales with mastery. The lifesteal figure is
                    // LEGEND_BLOOD_ANCESTOR_LIFESTEAL ×100 and stays fixed.
                    float bloodAncestorShield = 0.5f + bloodAncestorLevel * 0.05f;
                    desc = String.format("§e[被动]§f持近战武器吸血提升%.0f%%(单次上限10%%HP, 同次取最高)，溢出转护盾(上限%.0f%%)；耗血提伤20%%。", 
                        ModConfig.LEGEND_BLOOD_ANCESTOR_LIFESTEAL * 100, bloodAncestorShield * 100);
                    break;

                case LEGEND_NIGHT_STALKER:
                    int nightLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
                    // nightStats is a multiplier printed with two decimals (level 1 gives 1.35).
                    // The raw mastery level fills the %d strength slot, so level 0 shows 力量0.
                    float nightStats = 1.3f + nightLevel * 0.05f;
                    // The drain grows 0.001 per level, e.g. 0.005 at level 5, shown as 0.5%.
                    float nightDrain = nightLevel * 0.001f;
                    desc = String.format("§e[被动]§f低亮度伤和血量%.2f倍；保留隐身；常驻力量%d，攻击附带%.1f%%最大生命流失。", 
                        nightStats, nightLevel, nightDrain * 100);
                    break;

                case LEGEND_SCARLET_DEVIL:
                    int scarletLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SCARLET_DEVIL, "UTILITY");
                    // The duration grows 6 seconds per level from 30, e.g. 60 at level 5.
                    float scarletDuration = 30.0f + scarletLevel * 6.0f;
                    desc = String.format("§e[被动]§f流血伤害10%%增自身生命上限，持续%.0f秒。", 
                        scarletDuration);
                    break;

                case LEGEND_VALKYRIE:
                    int valkyrieLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_VALKYRIE, "UTILITY");
                    // The configured flight duration is divided by 20.0f before being shown with
                    // an s suffix, and 3 seconds per level are added. The stat multiplier shown is
                    // 1 + LEGEND_VALKYRIE_ALL_STATS.
                    float valkyrieFlight = (ModConfig.TALENT_VALKYRIE_FLIGHT_DURATION / 20.0f) + valkyrieLevel * 3.0f;
                    float valkyrieInvul = 3.0f + valkyrieLevel * 0.4f;
                    // replaceSkillTrigger rewrites only the Shift+右键 tag here; the Shift+左键 tag is
                    // shown as written.
                    desc = String.format("§b[Shift+右键]§f飞行%.0fs(属性%.1f倍)；§b[Shift+左键]§f无敌%.1fs(攻击为0)。", 
                        valkyrieFlight, 1.0f + ModConfig.LEGEND_VALKYRIE_ALL_STATS, valkyrieInvul);
                    break;

                case LEGEND_UNYIELDING_SHIELD:
                    int shieldLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_UNYIELDING_SHIELD, "UTILITY");
                    // The counter ratio starts above 1 (1.5 is 150%) and adds 10 points per level,
                    // and the heal adds 0.4 points per level: level 5 shows 200% and 4.0%.
                    float shieldReflect = 1.5f + shieldLevel * 0.1f;
                    float shieldHeal = 0.02f + shieldLevel * 0.004f;
                    desc = String.format("§e[被动]§f盾消耗减半；格挡反击%.0f%%伤害并回血%.1f%%。", 
                        shieldReflect * 100, shieldHeal * 100);
                    break;

                case LEGEND_FORTRESS_COMMANDER:
                    int fortressLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_FORTRESS_COMMANDER, "UTILITY");
                    // The range is in blocks, 20 plus 2 per level, while the reduction is a
                    // fraction shown ×100.
                    float fortressRange = 20.0f + fortressLevel * 2.0f;
                    float fortressReduction = 0.4f + fortressLevel * 0.03f;
                    desc = String.format("§e[被动]§f为%.0f格友军提供%.0f%%减伤；自身免疫击退。", 
                        fortressRange, fortressReduction * 100);
                    break;

                case LEGEND_JUSTICE_BLADE:
                    int justiceLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_JUSTICE_BLADE, "UTILITY");
                    // The defense cut is 0.1 plus 0.03 per level, so level 3 gives 0.19, shown as
                    // 19%.
                    float justiceReduction = 0.1f + justiceLevel * 0.03f;
                    desc = String.format("§e[被动]§f将防御20%%转为真伤；攻击削弱目标%.0f%%防御(8s)。", 
                        justiceReduction * 100);
                    break;

                case LEGEND_HOLY_JUDGE:
                    int judgeLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_HOLY_JUDGE, "UTILITY");
                    float judgeUndead = 0.5f + judgeLevel * 0.05f;
                    // The nova damage is a fraction of attack, 0.1 plus 0.01 per level, shown as a
                    // whole percent.
                    float judgeTrueDmg = 0.1f + judgeLevel * 0.01f;
                    desc = String.format("§e[被动]§f亡灵减伤%.0f%%；受击释放神圣新星(3秒CD)：治疗友军3%%并造成攻击力%.0f%%真伤。", 
                        judgeUndead * 100, judgeTrueDmg * 100);
                    break;

                case LEGEND_LIGHT_GUARDIAN:
                    int lightLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_LIGHT_GUARDIAN, "UTILITY");
                    // The cleanse interval in whole seconds is 30 minus 3 per level, e.g. 18 at
                    // level 4.
                    int lightInterval = 30 - lightLevel * 3;
                    desc = String.format("§e[被动]§f获得抗性I；每%d秒消除1个负面效果。", 
                        lightInterval);
                    break;

                case LEGEND_MOUNTAIN_GIANT:
                    int giantLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_MOUNTAIN_GIANT, "UTILITY");
                    // The mastery level fills both the knockback-distance and true-damage %d slots
                    // directly, so both read 0 at level 0. Base health is 200 plus 20 per level.
                    float giantHp = 200.0f + giantLevel * 20.0f;
                    desc = String.format("§e[被动]§f获得%.0f点基础血量；普攻造成范围破坏并附带额外伤害；击飞距离+%d格，额外%d点真伤。", 
                        giantHp, giantLevel, giantLevel);
                    break;

                case LEGEND_ETERNAL_COLOSSUS:
                    int colossusLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ETERNAL_COLOSSUS, "UTILITY");
                    // Both reductions start from fixed bases (0.2 and 0.1) and add 0.02 per level
                    // each.
                    float colossusReduction = 0.2f + colossusLevel * 0.02f;
                    float colossusPercentReduction = 0.1f + colossusLevel * 0.02f;
                    desc = String.format("§e[被动]§f常驻%.0f%%减伤；受到百分比伤害减免%.0f%%。", 
                        colossusReduction * 100, colossusPercentReduction * 100);
                    break;

                case LEGEND_STAR_CRUSHER:
                    int crusherLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_STAR_CRUSHER, "UTILITY");
                    float crusherDamage = 0.2f + crusherLevel * 0.04f;
                    desc = String.format("§e[被动]§f引力场：将3格敌人拉向中心并造成%.0f%%额外伤害。", 
                        crusherDamage * 100);
                    break;

                case LEGEND_DIMENSION_TRAVELER:
                    int travelLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DIMENSION_TRAVELER, "UTILITY");
                    // The stat boost is LEGEND_DIMENSION_TRAVELER_STATS plus 0.05 per level.
                    float travelStats = ModConfig.LEGEND_DIMENSION_TRAVELER_STATS + travelLevel * 0.05f;
                    desc = String.format("§b[Shift+右键]§f传送到最近的敌人，并增加全属性%.0f%%(冷却30s)。", 
                        travelStats * 100);
                    break;

                case LEGEND_NATURE_SPIRIT:
                    int natureLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_NATURE_SPIRIT, "UTILITY");
                    float natureChance = 0.25f + natureLevel * 0.05f;
                    float natureDmg = 0.5f + natureLevel * 0.05f;
                    // The biome bonus is LEGEND_NATURE_SPIRIT_STATS and does not scale. The strike
                    // chance and strike damage each add 0.05 per level.
                    desc = String.format("§e[被动]§f森林/草原属性提升%.0f%%；普攻%.0f%%几率触发范围雷击(伤害为攻击力%.0f%%)。", 
                        ModConfig.LEGEND_NATURE_SPIRIT_STATS * 100, natureChance * 100, natureDmg * 100);
                    break;

                case LEGEND_WORLD_EXPLORER:
                    int exploreLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_WORLD_EXPLORER, "UTILITY");
                    // The cap is LEGEND_WORLD_EXPLORER_MAX_BIOME plus 0.04 per level, while the
                    // per-biome step from LEGEND_WORLD_EXPLORER_PER_BIOME stays fixed.
                    float exploreMax = ModConfig.LEGEND_WORLD_EXPLORER_MAX_BIOME + exploreLevel * 0.04f;
                    desc = String.format("§e[被动]§f每到达一种新群系+%.0f%%血量、攻击、速度(上限%.0f%%)。", 
                        ModConfig.LEGEND_WORLD_EXPLORER_PER_BIOME * 100, exploreMax * 100);
                    break;
                case LEGEND_ARCANE_GOD:
                    int arcaneLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ARCANE_GOD, "UTILITY");
                    // The cooldown is 60 minus 4 seconds per level, and the fireball figure reuses
                    // LEGEND_ARCHMAGE_MAGIC_DAMAGE. The Ctrl+右键 tag is not rewritten by
                    // replaceSkillTrigger.
                    float arcaneCD = 60.0f - arcaneLevel * 4.0f;
                    desc = String.format("§e[被动]§f技能冷却缩减30%%；§b[Ctrl+右键]§f火球(%.0f%%血量伤)；§b[Shift+右键]§f冰球(10%%血量伤+减速)；冷却%.0fs。", 
                        ModConfig.LEGEND_ARCHMAGE_MAGIC_DAMAGE * 100, arcaneCD);
                    break;

                case LEGEND_CURSE_KING:
                    int curseLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_CURSE_KING, "UTILITY");
                    // The flat damage is 7 plus the mastery level, kept an int for %d.
                    int curseDamage = 7 + curseLevel;
                    desc = String.format("§b[Shift+右键]§f向四周发射24个追踪的爆炸凋零骷髅头(离身1格发射，固定%d点伤害+凋零)，冷却30秒。", 
                        curseDamage);
                    break;

                case LEGEND_SOUL_EATER:
                    int soulEaterLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SOUL_EATER, "UTILITY");
                    float soulEaterHeal = 0.1f + soulEaterLevel * 0.01f;
                    desc = String.format("§e[被动]§f击杀生物获得1次复活机会(上限3次)，复活后回复%.0f%%血量。", 
                        soulEaterHeal * 100);
                    break;

                case LEGEND_VOID_ALCHEMIST:
                    int voidAlchemistLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_VOID_ALCHEMIST, "UTILITY");
                    float voidAlchemistRange = 8.0f + voidAlchemistLevel * 1.0f;
                    // The cooldown drops 0.6 s per level, hence %.1f: level 5 gives 12.0.
                    float voidAlchemistCD = 15.0f - voidAlchemistLevel * 0.6f;
                    desc = String.format("§b[Shift+右键]§f周围%.0f格负面层数x2，每层造成1点伤；冷却%.1fs。", 
                        voidAlchemistRange, voidAlchemistCD);
                    break;

                case LEGEND_DRAGON_MASTER:
                    int masterLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DRAGON_MASTER, "UTILITY");
                    // The breath damage is 3 plus the level; the int level is promoted to float
                    // for %.0f.
                    float masterDmg = 3.0f + masterLevel;
                    float masterReduction = 0.15f + masterLevel * 0.02f;
                    desc = String.format("§b[Shift+右键]§f向前吐出龙息(10s)；每秒扣除%.0f点血，自身免疫(冷却25s)；§e[被动]§f%.0f%%伤减免。", 
                        masterDmg, masterReduction * 100);
                    break;

                case LEGEND_LEGION_GOD:
                    int legionLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_LEGION_GOD, "UTILITY");
                    // The sum of the int TALENT_SUMMON_LIMIT and the level is kept an int for %d.
                    int legionMax = ModConfig.TALENT_SUMMON_LIMIT + legionLevel;
                    desc = String.format("§b[Shift+右键]§f集结军团：补全至%d个军团骷髅协助战斗；§e[被动]§f仆从死亡时产生爆炸。", 
                        legionMax);
                    break;

                case LEGEND_ANCIENT_CALLER:
                    int ancientLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ANCIENT_CALLER, "UTILITY");
                    float ancientRange = 5.0f + ancientLevel;
                    // The range adds 1 block and the duration 3 seconds per level; the duration
                    // stays an int for %d.
                    int ancientDuration = 30 + ancientLevel * 3;
                    desc = String.format("§b[Shift+右键]§f古神召唤：冻结周围%.0f格敌人并召唤监守者协助战斗%ds(冷却60s)。", 
                        ancientRange, ancientDuration);
                    break;

                case LEGEND_DRAGON_GOD_SOUL:
                    int soulGodLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DRAGON_GOD_SOUL, "UTILITY");
                    float soulGodAoe = 0.2f + soulGodLevel * 0.04f;
                    desc = String.format("§e[被动]§f龙魂爆发：普攻触发范围火伤(伤害为本次普攻%.0f%%)。", 
                        soulGodAoe * 100);
                    break;

                case LEGEND_FIRE_EMPEROR:
                    int emperorLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_FIRE_EMPEROR, "UTILITY");
                    // emperorLimit is 0 at level 0, so the cap increase reads 0% until levels are
                    // gained.
                    float emperorLimit = emperorLevel * 0.04f;
                    float emperorHeal = 0.05f + emperorLevel * 0.01f;
                    desc = String.format("§e[被动]§f炎帝领域：火伤提升上限提%.0f%%；自身免疫火伤且%.0f%%转为治疗。", 
                        emperorLimit * 100, emperorHeal * 100);
                    break;

                case LEGEND_DRAGON_SLAYER:
                    int slayerLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DRAGON_SLAYER, "UTILITY");
                    float slayerClear = 0.4f + slayerLevel * 0.04f;
                    desc = String.format("§e[被动]§f净化之躯：普攻%.0f%%概率清除自身负面buff；对BOSS造成2倍伤害并夺取其属性。", 
                        slayerClear * 100);
                    break;

                case LEGEND_LIFE_CRAFTER:
                    int lifeLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_LIFE_CRAFTER, "UTILITY");
                    float lifeCD = 48.0f - lifeLevel * 1.0f;
                    // lifeHeal is already in percent per second (1.0 plus 0.2 per level) and fills
                    // both the heal slot and the undead-drain slot, so the two always match. The
                    // cooldown is 48 minus 1 second per level.
                    float lifeHeal = 1.0f + lifeLevel * 0.2f;
                    desc = String.format("§b[Shift+右键]§f向前撒出滞留治疗药水(15s)；每秒恢复%.1f%%血量，亡灵每秒扣除%.1f%%血量(冷却%.0fs)。", 
                        lifeHeal, lifeHeal, lifeCD);
                    break;

                case LEGEND_VOID_GOD:
                    // The erase chance is 0.02 plus 0.003 per level, printed with %.1f: level 5
                    // gives 3.5%.
                    float eraseChance = 0.02f + ClientTalentData.getMasteryLevel(TalentType.LEGEND_VOID_GOD, "UTILITY") * 0.003f;
                    desc = String.format("§e[被动]§f%.1f%%几率直接抹除非BOSS实体；§b[Shift+右键]§f虚空闪烁。获得力量II、生命恢复II、速度II。", 
                        eraseChance * 100);
                    break;

                case LEGEND_SPACE_MASTER:
                    int spaceLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SPACE_MASTER, "UTILITY");
                    float spaceDodge = 0.2f + spaceLevel * 0.02f;
                    float spaceVoidDmg = spaceLevel * 0.002f;
                    // At level 0 a fixed string is used instead of String.format. Because it never
                    // goes through format, its percent signs are single rather than %%. Its 20%
                    // matches spaceDodge at level 0.
                    if (spaceLevel > 0) {
                        desc = String.format("§e[被动]§f%.0f%%弹射物闪避；§b[Shift+右键]§f空间禁锢敌人并造成5%%最大生命虚空伤害(专精额外造成%.1f%%最大生命虚空伤害)，冷却60s。",
                            spaceDodge * 100, spaceVoidDmg * 100);
                    } else {
                        desc = "§e[被动]§f20%弹射物闪避；§b[Shift+右键]§f空间禁锢敌人并造成5%最大生命虚空伤害(冷却60s)。";
                    }
                    break;

                case LEGEND_SHADOW_WALKER:
                    int shadowLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SHADOW_WALKER, "UTILITY");
                    float shadowCritBonus = shadowLevel * 0.2f;
                    // The same pattern as LEGEND_SPACE_MASTER: the mastery clause appears only
                    // above level 0, and the fixed text uses single % signs because it is not
                    // formatted.
                    if (shadowLevel > 0) {
                        desc = String.format("§e[被动]§f在阴影中减伤30%%；背刺造成10%%最大生命伤(专精加成%.0f%%)并增加300%%暴击伤害。", shadowCritBonus * 100);
                    } else {
                        desc = "§e[被动]§f在阴影中减伤30%；背刺造成10%最大生命伤并增加300%暴击伤害。";
                    }
                    break;

                case LEGEND_THUNDER_GOD:
                    // The lightning chance is 0.05 plus 0.02 per level, e.g. 0.15 at level 5,
                    // shown as 15%.
                    float thunderChance = 0.05f + ClientTalentData.getMasteryLevel(TalentType.LEGEND_THUNDER_GOD, "UTILITY") * 0.02f;
                    desc = String.format("§e[被动]§f攻击%.0f%%几率招雷；雷雨天全属性提升1.5倍。",
                        thunderChance * 100);
                    break;

                case LEGEND_SEA_SOVEREIGN:
                    int seaLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_SEA_SOVEREIGN, "UTILITY");
                    // Both bonuses start from ModConfig values and add 0.04 (attack) or 0.03
                    // (defense) per level.
                    float seaAtk = ModConfig.LEGEND_SEA_SOVEREIGN_ATTACK + seaLevel * 0.04f;
                    float seaDef = ModConfig.LEGEND_SEA_SOVEREIGN_DEFENSE + seaLevel * 0.03f;
                    desc = String.format("§e[被动]§f水中持近战武器吸血10%%(上限10%%HP)，攻击+%.0f%%，防御+%.0f%%；水中移速1.5倍。",
                        seaAtk * 100, seaDef * 100);
                    break;

                case LEGEND_STORM_LORD:
                    int stormLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_STORM_LORD, "UTILITY");
                    // stormDebuff is an int already in percent (40 plus 4 per level). The later
                    // cast to float is needed because %.0f rejects an Integer with
                    // IllegalFormatConversionException, which the catch would turn into the
                    // original description.
                    int stormDebuff = 40 + stormLevel * 4;
                    desc = String.format("§e[被动]§f飞行速度+%.0f%%；雨天攻击速度和移动速度x1.3倍；周围敌人防御-%.0f%%。",
                        ModConfig.LEGEND_STORM_LORD_FLY_SPEED * 100, (float) stormDebuff);
                    break;

                case LEGEND_LICH_KING:
                    // The skeleton count is 10 plus the mastery level, an int for %d.
                    int lichCount = 10 + ClientTalentData.getMasteryLevel(TalentType.LEGEND_LICH_KING, "UTILITY");
                    desc = String.format("§e[被动]§f免疫一次致命伤；§b[Shift+右键]§f消耗10%%血量召唤%d个凋零骷髅协助战斗60s。", lichCount);
                    break;

                case LEGEND_DEATH_GOD:
                    int deathLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_DEATH_GOD, "UTILITY");
                    // The percent of max health taken is 15 plus the level, an int for %d.
                    int deathDmg = 15 + deathLevel;
                    desc = String.format("§b[Shift+右键]§f死神降临：扣除目标%d%%最大生命值(冷却60s)；§e[被动]§f攻击附带宣告标记。", deathDmg);
                    break;

                case LEGEND_SOUL_HARVESTER:
                    // The soul cap is 10 plus the level. The per-soul bonus is
                    // LEGEND_SOUL_HARVESTER_PER_SOUL ×100 and does not scale.
                    int soulMax = 10 + ClientTalentData.getMasteryLevel(TalentType.LEGEND_SOUL_HARVESTER, "UTILITY");
                    desc = String.format("§e[被动]§f击杀敌人获得1个灵魂(上限%d)，每个灵魂增加%.0f%%全属性；§b[Shift+右键]§f释放灵魂弹幕并清空灵魂。", 
                        soulMax, ModConfig.LEGEND_SOUL_HARVESTER_PER_SOUL * 100);
                    break;

                case LEGEND_VOID_PIERCER:
                    int piercerLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_VOID_PIERCER, "UTILITY");
                    // The damage per second is 0.02 plus 0.002 per level, shown with %.1f: level 5
                    // gives 3.0%.
                    float piercerDmg = 0.02f + piercerLevel * 0.002f;
                    desc = String.format("§e[被动]§f箭矢命中产生半径3格黑洞，拉向中心并每秒造成%.1f%%最大生命值伤害。", 
                        piercerDmg * 100);
                    break;

                case LEGEND_ELEMENT_SOVEREIGN:
                    int elementLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_ELEMENT_SOVEREIGN, "UTILITY");
                    float elementRange = 10.0f + elementLevel;
                    // The range adds 1 block per level, and the freeze time adds 0.2 s per level,
                    // shown with one decimal.
                    float elementDuration = 3.0f + elementLevel * 0.2f;
                    desc = String.format("§b[Shift+右键]§f周围%.0f格：着火(1%%血/s)、窒息(1%%血/s)、冰冻%.1fs，冷却60s。",
                        elementRange, elementDuration);
                    break;

                case LEGEND_TIME_WEAVER:
                    int timeLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_TIME_WEAVER, "UTILITY");
                    // The freeze radius is 10 plus 1.5 blocks per level, e.g. 17.5 at level 5.
                    float timeRange = 10.0f + timeLevel * 1.5f;
                    desc = String.format("§b[Shift+右键]§f时空静止：冻结周围%.1f格敌人；§e[被动]§f攻击有几率使目标缓慢V。",
                        timeRange);
                    break;

                case LEGEND_PHILOSOPHER_KING:
                    int kingLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_PHILOSOPHER_KING, "UTILITY");
                    float kingBase = ModConfig.LEGEND_PHILOSOPHER_KING_BASE;
                    // kingBase fills both the health and armor slots. The mastery level itself is
                    // shown as the percent, unscaled, and is cast to float to match %.0f.
                    desc = String.format("§e[被动]§f每获得一个负面效果，提升 %.0f%% 最大生命值和 %.0f%% 护甲值；专精：+%.0f%% 攻击力和护甲值。", 
                        kingBase * 100, kingBase * 100, (float)kingLevel);
                    break;

                case LEGEND_PLAGUE_DOCTOR:
                    int plagueLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_PLAGUE_DOCTOR, "UTILITY");
                    float plagueDmg = 2.0f + plagueLevel * 0.6f;
                    // Both numbers grow 0.6 per level, so they are shown with one decimal: level 5
                    // gives 5.0 damage and 6.0 blocks.
                    float plagueSpread = 3.0f + plagueLevel * 0.6f;
                    desc = String.format("§e[被动]§f攻击传播病毒：每秒%.1f点伤并自动传染给%.1f格内生物。", 
                        plagueDmg, plagueSpread);
                    break;

                case LEGEND_BEAST_SOUL:
                    int beastLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_BEAST_SOUL, "UTILITY");
                    // (2 + beastLevel) is an int for the %d strength level.
                    desc = String.format("§e[被动]§f常驻力量%d、速度II、抗性I；攻击造成每秒0.5%%生命流失(持续3s)。", (2 + beastLevel));
                    break;

	                case LEGEND_TREASURE_HUNTER:
	                    int treasureLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_TREASURE_HUNTER, "UTILITY");
	                    float treasureChance = 0.02f + treasureLevel * 0.01f;
	                    desc = String.format("§e[被动]§f挖掘方块%.0f%%几率掉落随机资源；宝箱产出数量+%d且品质提升。", 
	                        treasureChance * 100, 1 + treasureLevel);
	                    break;

	                case LEGEND_MINE_GOD:
	                    int mineLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_MINE_GOD, "UTILITY");
	                    float mineChance = 0.2f + mineLevel * 0.04f;
	                    desc = String.format("§e[被动]§f挖掘矿石%.0f%%几率获精炼锭；对石质/傀儡生物造成2倍伤害。", 
	                        mineChance * 100);
	                    break;

	                case LEGEND_EARTH_MASTER:
	                    int earthLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_EARTH_MASTER, "UTILITY");
	                    // The same 5 + earthLevel value fills both the range and the damage slots.
	                    desc = String.format("§b[Shift+右键]§f击飞%d格内敌人并造成%d点真伤(冷却15s)；§e[被动]§f脚踏地面获得生命恢复I。", 
	                        5 + earthLevel, 5 + earthLevel);
	                    break;

                case LEGEND_CRYSTAL_KING:
                    int crystalLevel = ClientTalentData.getMasteryLevel(TalentType.LEGEND_CRYSTAL_KING, "UTILITY");
                    // The trigger chance is 0.05 plus 0.01 per level, shown as a whole percent.
                    float crystalChance = 0.05f + crystalLevel * 0.01f;
                    desc = String.format("§e[被动]§f攻击%.0f%%概率防御归零(3s)；死亡爆裂伤害周围。", 
                        crystalChance * 100);
                    break;

                default:
                    // Types with no case keep the caller's text, which still passes through
                    // replaceSkillTrigger.
                    desc = original;
                    break;
            }
            
            // 统一替换触发键
            return replaceSkillTrigger(desc);
            
        } catch (Exception e) {
            // 出错时返回原描述，避免UI炸裂
            return replaceSkillTrigger(original);
        }
    }

    /**
     * Adds a per-point bonus suffix to original for basic stats. The value is actualValue when it
     * is above zero; otherwise it is the TALENT_VALUES entry for configKey, or 0 when there is no
     * entry. Only a multiplier of exactly 100f takes the percentage path, and any other value
     * takes the flat path. The suffix is added only when original has no ASCII parenthesis.
     */
    private static String formatBasic(String original, String configKey, float multiplier, String unit, float actualValue) {
        float val;
        if (actualValue > 0) {
            val = actualValue;
        } else {
            // getOrDefault shows a missing key as 0 instead of throwing, unlike the get calls in
            // the ultimate cases.
            val = ModConfig.TALENT_VALUES.getOrDefault(configKey, 0f);
        }
        
        String bonus = "";
        
        if (multiplier == 100f) {
            // 百分比类数值
            bonus = String.format("%.1f%s", val * multiplier, unit);
            // 优化显示：去掉末尾的.0
            if (bonus.endsWith(".0%")) {
                // The trim applies only when the whole string ends in .0%: 0.05 gives 5.0% and
                // then 5%, while 0.125 gives 12.5% and stays as it is.
                bonus = bonus.replace(".0%", "%");
            }
        } else {
            // 数值类数值
            // 如果是整数，显示整数；否则显示两位小数
            if (val == (int)val) {
                // Integral values print as an int without applying the multiplier, e.g. 2.0 gives
                // 2. Every flat caller passes 1.0f, so skipping the multiplier changes nothing.
                bonus = String.format("%d%s", (int)val, unit);
            } else {
                // Non-integers get two decimals before trailing zeros are stripped: 0.5 gives 0.50
                // and then 0.5.
                bonus = String.format("%.2f%s", val * multiplier, unit);
                // 去掉小数末尾多余的0
                if (bonus.contains(".") && bonus.endsWith("0")) {
                    // The strip runs only when the string ends in 0, so any non-empty unit such as
                    // 格 blocks it. Values rounding to a whole number reach here too: 1.999 gives
                    // 2.00 and then 2. after this step.
                    bonus = bonus.replaceAll("0+$", "");
                    if (bonus.endsWith(".")) {
                        // Removes the point left dangling by the strip, so 2. becomes 2.
                        bonus = bonus.substring(0, bonus.length()-1);
                    }
                }
            }
        }
        
        // 原描述不含括号时才追加“每点 +X”
        if (!original.contains("(")) {
             // Only an ASCII ( is checked, not a full-width one. A description already carrying
             // the appended text therefore does not get a second suffix.
             return original + " (每点 +" + bonus + ")";
        }
        
        // Descriptions that already contain ( are returned unchanged, with no bonus text shown.
        return original;
    }
}
