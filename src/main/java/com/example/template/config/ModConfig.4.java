package com.example.template.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class holds every tunable as a mutable public static field. save() gathers them into one
 * JSON document with 13 numbered sections.
 */
public class ModConfig {

    // ==========================================
    // 1. 强化系统 Reinforcement
    // ==========================================
    public static int[] WEAPON_SUCCESS_RATES = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24}; // 武器强化成功率列表
    public static int WEAPON_MAX_LEVEL = 24; // 武器最高等级
    public static int WEAPON_DUAL_THRESHOLD = 20; // 武器融合阈值
    public static int TACZ_WEAPON_SUCCESS_RATE = 20; // 枪械强化成功率
    public static int TACZ_WEAPON_MAX_LEVEL = 12; // 枪械最高等级
    public static int TACZ_WEAPON_DUAL_THRESHOLD = 13; // 枪械融合阈值
    public static int[] ARMOR_SUCCESS_RATES = {100, 80, 60, 40, 20}; // 盔甲强化成功率列表
    public static int ARMOR_MAX_LEVEL = 8; // 盔甲最高等级
    public static int TOOL_MAX_LEVEL = 36; // 工具最高等级
    public static int DUAL_UPGRADE_SUCCESS_RATE = 40; // 融合强化成功率
    /**
     * Unlike the integer percentage rates above, this is a fraction: 0.03f means 3%.
     */
    public static float BREAKTHROUGH_STONE_DROP_CHANCE = 0.03f; // 强化成功后掉落突破石概率_drop_chance

    // ==========================================
    // 2. 天赋系统 Talents
    // ==========================================
    public static Map<String, Float> TALENT_VALUES = new LinkedHashMap<>(); // 天赋加成数值(每点加成)_talent_values
    public static int TALENT_PAGE1_MAX_POINTS = 210; // 第一页加点上限_page1_limit
    public static int TALENT_PAGE2_MAX_POINTS = 60; // 第二页加点上限_page2_limit
    public static boolean ALLOW_MULTIPLE_CLASSES = false; // 允许选择多职业_allow_multiple_classes
    /**
     * The fields from here down have no initializer, so they hold Java defaults (0, 0.0f, 0L)
     * until something assigns them. A save before that writes those zeros to the file.
     */
    public static int TALENT_SUMMON_LIMIT; // 召唤物上限_summon_limit
    public static int TALENT_VALKYRIE_FLIGHT_DURATION; // 女武神飞行时长_valkyrie_flight_duration
    public static int TALENT_STORM_LORD_FLIGHT_BRIGHTNESS; // 风暴领主飞行光照阈值_storm_lord_brightness
    public static float LEGEND_MOUNTAIN_GIANT_HP; // 山岭巨人生命加成_mountain_giant_hp
    public static float LEGEND_STORM_LORD_FLY_SPEED; // 风暴领主飞行速度提升_storm_lord_fly_speed
    public static float LEGEND_SEA_SOVEREIGN_ATTACK; // 海皇水中攻击提升_sea_sovereign_attack
    public static float LEGEND_SEA_SOVEREIGN_DEFENSE; // 海皇水中防御提升_sea_sovereign_defense
    public static float LEGEND_NIGHT_STALKER_ALL_STATS; // 黑夜主宰全属性提升_night_stalker_all_stats
    public static float LEGEND_VALKYRIE_ALL_STATS; // 女武神全属性提升_valkyrie_all_stats
    public static float LEGEND_DIMENSION_TRAVELER_STATS; // 位面旅者传送属性提升_dim_travel_stats
    public static float LEGEND_SOUL_HARVESTER_PER_SOUL; // 灵魂收割者每层属性提升_soul_harvester_per_soul
    public static float LEGEND_NATURE_SPIRIT_STATS; // 自然之灵群系属性提升_nature_spirit_stats
    public static float LEGEND_WORLD_EXPLORER_PER_BIOME; // 世界探索家群系加成_world_explorer_per_biome
    public static float LEGEND_WORLD_EXPLORER_MAX_BIOME; // 世界探索家最大加成_world_explorer_max_biome
    public static float LEGEND_PHILOSOPHER_KING_BASE; // 传说职业_贤者之王基础加成_sage_king_base
    public static float LEGEND_PHILOSOPHER_KING_PER_LEVEL; // 传说职业_贤者之王等级加成_sage_king_level
    public static float LEGEND_PLAGUE_DOCTOR_DAMAGE; // 传说职业_瘟疫医生病毒伤害_plague_doctor_dmg
    public static float LEGEND_PLAGUE_DOCTOR_RANGE; // 传说职业_瘟疫医生病毒范围_plague_doctor_range
    public static float LEGEND_LIFE_CRAFTER_HEAL; // 传说职业_生命创造者回血比例_life_crafter_heal
    public static float LEGEND_BATTLE_GOD_MAX_BONUS; // 传说职业_战神基础加成上限_battle_god_max
    public static float LEGEND_BATTLE_GOD_PER_LEVEL; // 传说职业_战神等级加成_battle_god_level
    public static float LEGEND_SHADOW_DANCER_CHANCE; // 传说职业_影舞者触发几率_shadow_dancer_chance
    public static float LEGEND_SHADOW_DANCER_DAMAGE; // 传说职业_影舞者伤害倍率_shadow_dancer_dmg
    public static float LEGEND_DEATH_WHISPER_THRESHOLD; // 传说职业_死亡耳语斩杀阈值_death_whisper_threshold
    public static float LEGEND_DEATH_WHISPER_TRUE_DAMAGE; // 传说职业_死亡耳语真伤比例_death_whisper_true_dmg
    public static int LEGEND_VOID_REAPER_INVUL_TICKS; // 传说职业_虚空收割者无敌时长_void_reaper_invul
    public static float LEGEND_VOID_REAPER_SPEED; // 传说职业_虚空收割者移速加成_void_reaper_speed
    public static float LEGEND_HOLY_JUDGE_UNDEAD_RESIST; // 传说职业_神圣审判者亡灵减伤_holy_judge_undead_res
    public static float LEGEND_HOLY_JUDGE_HEAL; // 传说职业_神圣审判者治疗比例_holy_judge_heal
    public static float LEGEND_HOLY_JUDGE_TRUE_DAMAGE; // 传说职业_神圣审判者真伤比例_holy_judge_true_dmg
    public static float LEGEND_VOID_PIERCER_HEALTH_DAMAGE; // 传说职业_虚空穿透黑洞伤害_void_piercer_dmg
    public static int LEGEND_SHADOW_SOVEREIGN_LIMIT; // 传说职业_影之君主士兵上限_shadow_sovereign_limit
    public static float LEGEND_THUNDER_FLASH_ATTACK_BONUS; // 传说职业_瞬狱影杀攻击加成_thunder_flash_bonus
    public static float LEGEND_SCARLET_DEVIL_HP_CONVERSION; // 传说职业_绯红恶魔生命转化_scarlet_devil_conversion
    public static float LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE; // 传说职业_虚空炼金师层数伤害_void_alchemist_dmg
    public static int LEGEND_LICH_KING_COUNT; // 传说职业_巫妖王召唤数量_lich_king_count
    public static float LEGEND_LICH_KING_HP_COST; // 传说职业_巫妖王血量消耗_lich_king_hp_cost
    public static float LEGEND_ANCIENT_CALLER_RANGE; // 传说职业_古神唤醒者范围_ancient_caller_range
    public static int LEGEND_ANCIENT_CALLER_DURATION; // 传说职业_古神唤醒者时长_ancient_caller_duration
    public static float LEGEND_TIME_WEAVER_RANGE; // 传说职业_时之编织者范围_time_weaver_range
    public static float LEGEND_DEATH_GOD_DAMAGE; // 传说职业_死神伤害比例_death_god_dmg
    public static float LEGEND_TREASURE_HUNTER_CHANCE; // 传说职业_夺宝奇兵掉落几率_treasure_hunter_chance
    public static float LEGEND_MINE_GOD_CHANCE; // 传说职业_矿神精炼几率_mine_god_chance
    public static double LEGEND_ABYSS_GUARD_RADIUS; // 传说职业_深渊卫士半径_abyss_guard_radius
    public static float LEGEND_BATTLE_GOD_DECAY; // 传说职业_战神属性衰减_battle_god_decay
    /**
     * This field is a long, so it is written through addProperty(Number) as an integer without a
     * fractional part.
     */
    public static long LEGEND_VALKYRIE_PER_LEVEL; // 传说职业_女武神等级时长_valkyrie_level_duration
    public static float LEGEND_NIGHT_STALKER_PER_LEVEL; // 传说职业_暗夜猎手等级加成_night_stalker_level_bonus
    public static float MASTERY_ATTACK_PER_LEVEL; // 专精_攻击每级加成_mastery_atk_per

    // ==========================================
    // 3. 副本系统 Dungeons
    // ==========================================
    public static int DUNGEON_MAX_TIER; // 副本最高等级_max_tier

    // --- Constants ---
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The relative path resolves against the process working directory, not against any fixed game
     * folder.
     */
    private static final File CONFIG_FILE = new File("config/puyu.json");

    /**
     * Save the current configuration to the file.
     */
    public static void save() {
        // Gson's JsonObject keeps insertion order, so the sections and the keys inside them appear
        // in the file in the order they are added here. The numeric prefixes on the section names
        // match that order.
        JsonObject json = new JsonObject();

        // 1. 强化系统 Reinforcement
        JsonObject re = new JsonObject();
        // Each section starts with a "_说明" text entry that explains units and meaning for anyone
        // editing the file by hand. It is not a setting.
        re.addProperty("_说明", "强化成功率单位为百分比(0-100)，阈值指多少级开始需要双持融合");
        // toJsonTree turns the int[] into a JsonArray of its current values, so array length and
        // element order are written unchanged.
        re.add("武器成功率列表_weapon_rates", GSON.toJsonTree(WEAPON_SUCCESS_RATES));
        re.addProperty("武器最高等级_weapon_max_level", WEAPON_MAX_LEVEL);
        re.addProperty("武器融合阈值_weapon_dual_threshold", WEAPON_DUAL_THRESHOLD);
        re.addProperty("tacz_枪械成功率_tacz_rate", TACZ_WEAPON_SUCCESS_RATE);
        re.addProperty("tacz_枪械最高等级_tacz_max_level", TACZ_WEAPON_MAX_LEVEL);
        re.addProperty("tacz_枪械融合阈值_tacz_dual_threshold", TACZ_WEAPON_DUAL_THRESHOLD);
        re.add("盔甲成功率列表_armor_rates", GSON.toJsonTree(ARMOR_SUCCESS_RATES));
        re.addProperty("盔甲最高等级_armor_max_level", ARMOR_MAX_LEVEL);
        re.addProperty("工具最高等级_tool_max_level", TOOL_MAX_LEVEL);
        re.addProperty("融合强化成功率_dual_upgrade_rate", DUAL_UPGRADE_SUCCESS_RATE);
        re.addProperty("强化成功后掉落突破石概率_drop_chance", BREAKTHROUGH_STONE_DROP_CHANCE);
        json.add("1_强化系统_Reinforcement", re);

        // 2. 天赋系统 Talents
        JsonObject ta = new JsonObject();
        ta.addProperty("_说明", "天赋点的各项加成数值(每点加成)，以及特殊天赋的限制");
        JsonObject values = new JsonObject();
        // Entries are copied in map order, and keys go into the file exactly as stored in the map.
        for (Map.Entry<String, Float> entry : TALENT_VALUES.entrySet()) {
            values.addProperty(entry.getKey(), entry.getValue());
        }
        ta.add("天赋加成数值_talent_values", values);
        ta.addProperty("召唤物上限_summon_limit", TALENT_SUMMON_LIMIT);
        ta.addProperty("女武神飞行时长_valkyrie_flight_duration", TALENT_VALKYRIE_FLIGHT_DURATION);
        ta.addProperty("风暴领主飞行光照阈值_storm_lord_brightness", TALENT_STORM_LORD_FLIGHT_BRIGHTNESS);
        ta.addProperty("第一页加点上限_page1_limit", TALENT_PAGE1_MAX_POINTS);
        ta.addProperty("第二页加点上限_page2_limit", TALENT_PAGE2_MAX_POINTS);
        ta.addProperty("允许选择多职业_allow_multiple_classes", ALLOW_MULTIPLE_CLASSES);
        ta.addProperty("山岭巨人生命加成_mountain_giant_hp", LEGEND_MOUNTAIN_GIANT_HP);
        ta.addProperty("风暴领主飞行速度提升_storm_lord_fly_speed", LEGEND_STORM_LORD_FLY_SPEED);
        ta.addProperty("海皇水中攻击提升_sea_sovereign_attack", LEGEND_SEA_SOVEREIGN_ATTACK);
        ta.addProperty("海皇水中防御提升_sea_sovereign_defense", LEGEND_SEA_SOVEREIGN_DEFENSE);
        ta.addProperty("黑夜主宰全属性提升_night_stalker_all_stats", LEGEND_NIGHT_STALKER_ALL_STATS);
        ta.addProperty("女武神全属性提升_valkyrie_all_stats", LEGEND_VALKYRIE_ALL_STATS);
        ta.addProperty("位面旅者传送属性提升_dim_travel_stats", LEGEND_DIMENSION_TRAVELER_STATS);
        ta.addProperty("灵魂收割者每层属性提升_soul_harvester_per_soul", LEGEND_SOUL_HARVESTER_PER_SOUL);
        ta.addProperty("自然之灵群系属性提升_nature_spirit_stats", LEGEND_NATURE_SPIRIT_STATS);
        ta.addProperty("世界探索家群系加成_world_explorer_per_biome", LEGEND_WORLD_EXPLORER_PER_BIOME);
        ta.addProperty("世界探索家最大加成_world_explorer_max_biome", LEGEND_WORLD_EXPLORER_MAX_BIOME);

        ta.addProperty("传说职业_暗影刺客背刺伤害_assassin_backstab", LEGEND_ASSASSIN_BACKSTAB_DAMAGE);
        ta.addProperty("传说职业_神射手每格伤害提升_sniper_dist_dmg", LEGEND_SNIPER_DISTANCE_DAMAGE);
        ta.addProperty("传说职业_神射手最大伤害提升_sniper_max_dmg", LEGEND_SNIPER_MAX_DAMAGE);
        ta.addProperty("传说职业_狂战士血量伤害转换比_berserker_ratio", LEGEND_BERSERKER_HP_DAMAGE_RATIO);
        ta.addProperty("传说职业_血族始祖吸血比例_vampire_lifesteal", LEGEND_VAMPIRE_LIFESTEAL);
        ta.addProperty("传说职业_召唤师仆从属性提升_summoner_stats", LEGEND_SUMMONER_MINION_STATS);
        ta.addProperty("传说职业_大法师魔法伤害提升_archmage_dmg", LEGEND_ARCHMAGE_MAGIC_DAMAGE);
        ta.addProperty("传说职业_圣骑士回血几率_paladin_heal_chance", LEGEND_PALADIN_HEAL_CHANCE);
        ta.addProperty("传说职业_圣骑士回血比例_paladin_heal_amount", LEGEND_PALADIN_HEAL_AMOUNT);
        ta.addProperty("传说职业_术士负面状态触发率_warlock_debuff_chance", LEGEND_WARLOCK_DEBUFF_CHANCE);
        ta.addProperty("传说职业_贤者之王基础加成_sage_king_base", LEGEND_PHILOSOPHER_KING_BASE);
        ta.addProperty("传说职业_贤者之王等级加成_sage_king_level", LEGEND_PHILOSOPHER_KING_PER_LEVEL);
        ta.addProperty("传说职业_瘟疫医生病毒伤害_plague_doctor_dmg", LEGEND_PLAGUE_DOCTOR_DAMAGE);
        ta.addProperty("传说职业_瘟疫医生病毒范围_plague_doctor_range", LEGEND_PLAGUE_DOCTOR_RANGE);
        ta.addProperty("传说职业_生命创造者回血比例_life_crafter_heal", LEGEND_LIFE_CRAFTER_HEAL);
        ta.addProperty("传说职业_战神基础加成上限_battle_god_max", LEGEND_BATTLE_GOD_MAX_BONUS);
        ta.addProperty("传说职业_战神等级加成_battle_god_level", LEGEND_BATTLE_GOD_PER_LEVEL);
        ta.addProperty("传说职业_影舞者触发几率_shadow_dancer_chance", LEGEND_SHADOW_DANCER_CHANCE);
        ta.addProperty("传说职业_影舞者伤害倍率_shadow_dancer_dmg", LEGEND_SHADOW_DANCER_DAMAGE);
        ta.addProperty("传说职业_死亡耳语斩杀阈值_death_whisper_threshold", LEGEND_DEATH_WHISPER_THRESHOLD);
        ta.addProperty("传说职业_死亡耳语真伤比例_death_whisper_true_dmg", LEGEND_DEATH_WHISPER_TRUE_DAMAGE);
        ta.addProperty("传说职业_虚空收割者无敌时长_void_reaper_invul", LEGEND_VOID_REAPER_INVUL_TICKS);
        ta.addProperty("传说职业_虚空收割者移速加成_void_reaper_speed", LEGEND_VOID_REAPER_SPEED);
        ta.addProperty("传说职业_神圣审判者亡灵减伤_holy_judge_undead_res", LEGEND_HOLY_JUDGE_UNDEAD_RESIST);
        ta.addProperty("传说职业_神圣审判者治疗比例_holy_judge_heal", LEGEND_HOLY_JUDGE_HEAL);
        ta.addProperty("传说职业_神圣审判者真伤比例_holy_judge_true_dmg", LEGEND_HOLY_JUDGE_TRUE_DAMAGE);
        ta.addProperty("传说职业_虚空穿透黑洞伤害_void_piercer_dmg", LEGEND_VOID_PIERCER_HEALTH_DAMAGE);

        ta.addProperty("传说职业_影之君主士兵上限_shadow_sovereign_limit", LEGEND_SHADOW_SOVEREIGN_LIMIT);
        ta.addProperty("传说职业_瞬狱影杀攻击加成_thunder_flash_bonus", LEGEND_THUNDER_FLASH_ATTACK_BONUS);
        ta.addProperty("传说职业_绯红恶魔生命转化_scarlet_devil_conversion", LEGEND_SCARLET_DEVIL_HP_CONVERSION);
        ta.addProperty("传说职业_虚空炼金师层数伤害_void_alchemist_dmg", LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE);
        ta.addProperty("传说职业_巫妖王召唤数量_lich_king_count", LEGEND_LICH_KING_COUNT);
        ta.addProperty("传说职业_巫妖王血量消耗_lich_king_hp_cost", LEGEND_LICH_KING_HP_COST);
        ta.addProperty("传说职业_古神唤醒者范围_ancient_caller_range", LEGEND_ANCIENT_CALLER_RANGE);
        ta.addProperty("传说职业_古神唤醒者时长_ancient_caller_duration", LEGEND_ANCIENT_CALLER_DURATION);
        ta.addProperty("传说职业_时之编织者范围_time_weaver_range", LEGEND_TIME_WEAVER_RANGE);
        ta.addProperty("传说职业_死神伤害比例_death_god_dmg", LEGEND_DEATH_GOD_DAMAGE);
        ta.addProperty("传说职业_夺宝奇兵掉落几率_treasure_hunter_chance", LEGEND_TREASURE_HUNTER_CHANCE);
        ta.addProperty("传说职业_矿神精炼几率_mine_god_chance", LEGEND_MINE_GOD_CHANCE);
        ta.addProperty("传说职业_深渊卫士半径_abyss_guard_radius", LEGEND_ABYSS_GUARD_RADIUS);
        ta.addProperty("传说职业_战神属性衰减_battle_god_decay", LEGEND_BATTLE_GOD_DECAY);
        ta.addProperty("传说职业_女武神等级时长_valkyrie_level_duration", LEGEND_VALKYRIE_PER_LEVEL);
        ta.addProperty("传说职业_暗夜猎手等级加成_night_stalker_level_bonus", LEGEND_NIGHT_STALKER_PER_LEVEL);

        ta.addProperty("专精_攻击每级加成_mastery_atk_per", MASTERY_ATTACK_PER_LEVEL);
        ta.addProperty("专精_防御每级加成_mastery_def_per", MASTERY_DEFENSE_PER_LEVEL);
        ta.addProperty("专精_功能每级加成_mastery_util_per", MASTERY_UTILITY_PER_LEVEL);
        ta.addProperty("专精_坦克生命每级加成_tank_hp_per", ULTIMATE_TANK_MASTERY_HP);
        ta.addProperty("专精_游侠移速每级加成_ranger_speed_per", ULTIMATE_RANGER_MASTERY_SPEED);
        ta.addProperty("专精_探险家移速每级加成_explorer_speed_per", ULTIMATE_EXPLORER_MASTERY_SPEED);

        json.add("2_天赋系统_Talents", ta);

        // 3. 副本系统 Dungeons
        JsonObject du = new JsonObject();
        // The note asks for six rates that sum to 1.0, but the array is written as it stands and
        // nothing here checks its length or sum.
        du.addProperty("_说明", "副本石鉴定等级概率(1-6级加起来应为1.0)和最高等级限制");
        du.add("副本鉴定等级概率_identify_rates", GSON.toJsonTree(DUNGEON_IDENTIFY_RATES));
        du.addProperty("副本最高等级_max_tier", DUNGEON_MAX_TIER);
        du.addProperty("副本刷怪基础概率_spawn_chance", DUNGEON_SPAWN_CHANCE_BASE);
        json.add("3_副本系统_Dungeons", du);

        // 4. 怪物系统 Monsters
        JsonObject mo = new JsonObject();
        mo.addProperty("_说明", "怪物掉落与装备生成概率配置。禁用等级系统的模组列表：在此列表中添加模组ID可禁用该模组下所有生物的等级和等阶系统。");
        mo.addProperty("怪物装备掉落率_drop_chance", MONSTER_EQUIPMENT_DROP_CHANCE);
        mo.addProperty("怪物额外装备率_extra_equip_chance", MONSTER_EXTRA_EQUIP_CHANCE);
        mo.addProperty("是否启用模组禁用黑名单_enable_blacklist", ENABLE_MOD_LEVELING_BLACKLIST);
        JsonArray disabledMods = new JsonArray();
        // Mod IDs are written as plain strings in the collection's iteration order.
        for(String modId : DISABLED_MODS_FOR_LEVELING) disabledMods.add(modId);
        mo.add("禁用等级系统的模组列表_disabled_mods", disabledMods);
        json.add("4_怪物系统_Monsters", mo);

        // 5. 洗炼系统 Refining
        JsonObject rf = new JsonObject();
        rf.addProperty("_说明", "洗炼词条数值范围和最大值出现概率");
        rf.addProperty("洗炼基础成功率_base_chance", REFINING_BASE_CHANCE);
        rf.addProperty("最大值出现概率_max_value_chance", REFINING_MAX_VALUE_CHANCE);
        rf.addProperty("属性最小值_min_value", REFINING_MIN_VALUE);
        rf.addProperty("属性最大值_max_value", REFINING_MAX_VALUE);
        json.add("5_洗炼系统_Refining", rf);

        // 6. 武器技能 WeaponSkills
        JsonObject ws = new JsonObject();
        // Cooldowns in this section are in ticks. For example, 100 ticks is 100 / 20 = 5 seconds.
        ws.addProperty("_说明", "各特殊武器技能的冷却时间 (单位: ticks, 20 ticks = 1s)");
        ws.addProperty("寒霜白夜冷却_frost_blade_cd", FROST_BLADE_COOLDOWN);
        ws.addProperty("冥焰焚心冷却_inferno_blade_cd", INFERNO_BLADE_COOLDOWN);
        ws.addProperty("雷棘冷却_thunderspike_cd", THUNDERSPIKE_COOLDOWN);
        ws.addProperty("辉光冷却_lightvein_cd", LIGHTVEIN_COOLDOWN);
        ws.addProperty("胜利契约主动冷却_excalibur_active_cd", EXCALIBUR_ACTIVE_COOLDOWN);
        ws.addProperty("胜利契约被动冷却_excalibur_passive_cd", EXCALIBUR_PASSIVE_COOLDOWN);
        ws.addProperty("胜利契约经验消耗_excalibur_exp_cost", EXCALIBUR_EXP_COST);
        ws.addProperty("王权冷却_sovereign_cd", SOVEREIGN_COOLDOWN);
        ws.addProperty("雷击冷却_thunderstrike_cd", THUNDERSTRIKE_COOLDOWN);
        ws.addProperty("弃月冷却_abandonmoon_cd", ABANDONMOON_COOLDOWN);
        ws.addProperty("阐心冷却_heartward_cd", HEARTWARD_COOLDOWN);
        ws.addProperty("裁决冷却_judgement_cd", JUDGEMENT_COOLDOWN);
        ws.addProperty("翠芒主动冷却_verdant_glow_active_cd", VERDANT_GLOW_ACTIVE_COOLDOWN);
        ws.addProperty("翠芒被动冷却_verdant_glow_passive_cd", VERDANT_GLOW_PASSIVE_COOLDOWN);
        ws.addProperty("烬时决斗冷却_chronember_duel_cd", CHRONEMBER_DUEL_COOLDOWN);
        ws.addProperty("狱魔魔化冷却_hellsbane_cd", HELLSBANE_COOLDOWN);
        ws.addProperty("星核防御冷却_astral_core_cd", ASTRAL_CORE_COOLDOWN);
        json.add("6_武器技能_WeaponSkills", ws);

        // 7. 道具配置 Items
        JsonObject it = new JsonObject();
        it.addProperty("_说明", "特殊消耗品与功能性道具的概率与倍率配置");
        it.addProperty("玩偶拒绝损坏率_doll_reject_break", DOLL_REJECT_BREAK_CHANCE);
        it.addProperty("玩偶交易损坏率_doll_trade_break", DOLL_TRADE_BREAK_CHANCE);
        it.add("玩偶报价概率列表_doll_offer_rates", GSON.toJsonTree(DOLL_OFFER_RATES));
        it.addProperty("浆果提升概率_berry_chance", RECHARGED_BERRY_CHANCE);
        it.addProperty("黄金星返还率_golden_star_refund", GOLDEN_STAR_REFUND_RATE);
        json.add("7_道具配置_Items", it);

        // 8. 突破系统 Breakthrough
        JsonObject br = new JsonObject();
        // This is a fraction, so 0.25 means 25%, unlike the integer percentages in section 1.
        br.addProperty("_说明", "突破基础概率 (1.0 = 100%)");
        br.addProperty("突破基础成功率_base_chance", BREAKTHROUGH_BASE_CHANCE);
        json.add("8_突破系统_Breakthrough", br);

        // 9. 玉板系统 Runes
        JsonObject ru = new JsonObject();
        ru.addProperty("_说明", "玉板数值与符文费用上限等可调参数");
        ru.addProperty("符文费用上限_rune_cost_limit", RUNE_COST_LIMIT);
        ru.addProperty("显示背包按钮_show_inventory_button", SHOW_RUNE_PANEL_BUTTON);
        ru.addProperty("烈火玉板_强制火焰显示_yuban8_force_fire", YUBAN8_FORCE_FIRE_VISUAL);
        ru.addProperty("野蛮玉板_HP百分比_yuban9_hp_percent", YUBAN9_HP_PERCENT);
        ru.addProperty("野蛮玉板_HP冷却tick_yuban9_hp_cd", YUBAN9_HP_CD_TICKS);
        ru.addProperty("野蛮玉板_速度冷却tick_yuban9_vel_cd", YUBAN9_VEL_CD_TICKS);
        ru.addProperty("野蛮玉板_速度伤害系数_yuban9_vel_factor", YUBAN9_VEL_DAMAGE_FACTOR);
        ru.addProperty("野蛮玉板_速度伤害上限_yuban9_vel_max", YUBAN9_VEL_MAX_DAMAGE);
        ru.addProperty("闪电玉板_落雷百分比_yuban10_lightning_percent", YUBAN10_LIGHTNING_PERCENT);
        ru.addProperty("大法师_移速提升_archmage_speed", ULTIMATE_ARCHMAGE_SPEED);
        ru.addProperty("大法师_尖牙概率_archmage_fang_chance", ULTIMATE_ARCHMAGE_FANG_CHANCE);
        ru.addProperty("大法师_尖牙伤害_archmage_fang_damage", ULTIMATE_ARCHMAGE_FANG_DAMAGE);
        ru.addProperty("烈火玉板_回血比例_yuban8_heal_percent", YUBAN8_HEAL_PERCENT);
        ru.addProperty("暴食玉板_每点饱食伤害_yuban3_dmg_per_food", YUBAN3_DAMAGE_PER_FOOD);
        ru.addProperty("骑术玉板_坐骑速度提升_yuban4_mount_speed", YUBAN4_MOUNT_SPEED);
        ru.addProperty("灵体玉板_消散时间_yuban11_dissipate_ticks", YUBAN11_DISSIPATE_TICKS);
        ru.addProperty("兽爪玉板_每层攻速_yuban21_speed_per_hit", YUBAN21_SPEED_PER_HIT);
        ru.addProperty("兽爪玉板_最大攻速_yuban21_max_speed", YUBAN21_MAX_SPEED);
        ru.addProperty("兽爪玉板_重置时间_yuban21_reset_ticks", YUBAN21_RESET_TICKS);
        ru.addProperty("远视玉板_每块玉板概率_yuban22_chance_per_slab", YUBAN22_CHANCE_PER_SLAB);
        json.add("9_玉板系统_Runes", ru);

        // 10. 战斗机制 Combat
        JsonObject co = new JsonObject();
        // Worked numbers for the formula with the default constant 5.0: 20 / (20 + 5) = 0.80, 100
        // / 105 ≈ 0.952, 500 / 505 ≈ 0.990. Armor 10 gives 10 / 15 ≈ 66.7%. Zero armor always
        // gives zero reduction.
        co.addProperty("_说明", "战斗机制配置。自定义护甲公式：减伤比例 = 护甲 / (护甲 + 系数)。系数默认为 5.0 (20护甲=80%减伤，100护甲=95.2%减伤，500护甲=99%减伤)。数值越小减伤越高。");
        co.addProperty("启用自定义护甲减伤_custom_armor", ENABLE_CUSTOM_ARMOR_REDUCTION);
        // A smaller constant raises the reduction for the same armor. For example, armor 20 with
        // constant 2.0 gives 20 / 22 ≈ 90.9%, compared with 80% at 5.0.
        co.addProperty("护甲减伤系数_armor_constant", ARMOR_REDUCTION_CONSTANT);
        json.add("10_战斗机制_Combat", co);

        // 11. 自定义生物 CustomMobs
        JsonObject mConfig = new JsonObject();
        // The note tells editors that each key under this object is an entity ID and that rarity
        // values come from the six listed names.
        mConfig.addProperty("_说明", "配置非副本世界生成的生物属性。添加新生物：直接在该JSON对象下添加一行 \"生物ID\": {配置内容}。" +
                "键为生物ID (如 minecraft:zombie)。等阶范围: COMMON, UNCOMMON, RARE, EPIC, LEGENDARY, MYTHIC。");

        // An empty map is never written as empty: each save refills it with four sample entries
        // and leaves them in CUSTOM_MOB_SPAWNS afterwards, so deleting every mob from the map only
        // lasts until the next save. Every sample has enabled set to false, so the file shows the
        // format while each entry's own switch is off.
        if (CUSTOM_MOB_SPAWNS.isEmpty()) {
            CustomMobConfig zombie = new CustomMobConfig();
            zombie.enabled = false;
            zombie.minLevel = 10;
            zombie.maxLevel = 20;
            zombie.minRarity = "RARE";
            zombie.maxRarity = "EPIC";
            zombie.canEquip = true;
            zombie.weaponMaxUpgrade = 5;
            zombie.armorMaxUpgrade = 3;
            zombie.weaponRefined = true;
            zombie.drops.add(createDrop("minecraft:iron_ingot", 1, 3, 0.5f));
            zombie.drops.add(createDrop("minecraft:carrot", 1, 1, 0.2f));
            CUSTOM_MOB_SPAWNS.put("minecraft:zombie", zombie);

            CustomMobConfig skeleton = new CustomMobConfig();
            skeleton.enabled = false;
            skeleton.minLevel = 15;
            skeleton.maxLevel = 25;
            skeleton.minRarity = "EPIC";
            skeleton.maxRarity = "LEGENDARY";
            skeleton.canEquip = true;
            skeleton.weaponMaxUpgrade = 8;
            skeleton.armorMaxUpgrade = 4;
            skeleton.weaponRefined = true;
            skeleton.drops.add(createDrop("minecraft:bone", 2, 5, 1.0f));
            skeleton.drops.add(createDrop("minecraft:arrow", 5, 10, 0.8f));
            skeleton.drops.add(createDrop("minecraft:spectral_arrow", 1, 3, 0.1f));
            CUSTOM_MOB_SPAWNS.put("minecraft:skeleton", skeleton);

            CustomMobConfig creeper = new CustomMobConfig();
            creeper.enabled = false;
            creeper.minLevel = 20;
            creeper.maxLevel = 30;
            creeper.minRarity = "LEGENDARY";
            creeper.maxRarity = "MYTHIC";
            // The creeper and spider samples do not set weaponMaxUpgrade, armorMaxUpgrade or
            // weaponRefined, so those fields are written with whatever initial values
            // CustomMobConfig gives them.
            creeper.canEquip = false;
            creeper.drops.add(createDrop("minecraft:gunpowder", 3, 6, 1.0f));
            creeper.drops.add(createDrop("minecraft:tnt", 1, 1, 0.05f));
            CUSTOM_MOB_SPAWNS.put("minecraft:creeper", creeper);

            CustomMobConfig spider = new CustomMobConfig();
            spider.enabled = false;
            spider.minLevel = 5;
            spider.maxLevel = 15;
            spider.minRarity = "UNCOMMON";
            spider.maxRarity = "RARE";
            spider.canEquip = false;
            spider.drops.add(createDrop("minecraft:string", 1, 4, 1.0f));
            spider.drops.add(createDrop("minecraft:spider_eye", 1, 1, 0.3f));
            spider.drops.add(createDrop("minecraft:fermented_spider_eye", 1, 1, 0.02f));
            CUSTOM_MOB_SPAWNS.put("minecraft:spider", spider);
        }

        // Each mob becomes one object under its ID. Its drops array keeps the order of cfg.drops.
        for (Map.Entry<String, CustomMobConfig> entry : CUSTOM_MOB_SPAWNS.entrySet()) {
            JsonObject mobData = new JsonObject();
            CustomMobConfig cfg = entry.getValue();
            mobData.addProperty("是否启用配置", cfg.enabled);
            mobData.addProperty("最小等级", cfg.minLevel);
            mobData.addProperty("最大等级", cfg.maxLevel);
            mobData.addProperty("最小等阶", cfg.minRarity);
            mobData.addProperty("最大等阶", cfg.maxRarity);
            mobData.addProperty("是否携带装备", cfg.canEquip);
            mobData.addProperty("武器强化上限", cfg.weaponMaxUpgrade);
            mobData.addProperty("护甲强化上限", cfg.armorMaxUpgrade);
            mobData.addProperty("武器是否洗炼", cfg.weaponRefined);
            JsonArray drops = new JsonArray();
            for (MobDropConfig d : cfg.drops) {
                JsonObject dObj = new JsonObject();
                dObj.addProperty("物品id", d.itemId);
                dObj.addProperty("最小数量", d.minAmount);
                dObj.addProperty("最大数量", d.maxAmount);
                dObj.addProperty("掉落概率", d.chance);
                drops.add(dObj);
            }
            mobData.add("掉落列表", drops);
            mConfig.add(entry.getKey(), mobData);
        }
        json.add("11_自定义生物_CustomMobs", mConfig);

        // 12. 动态难度 Difficulty
        JsonObject diff = new JsonObject();
        diff.addProperty("_说明", "根据游戏天数和成就进度动态调整生物属性。各子功能均有独立开关。");
        diff.addProperty("启用动态难度系统", ENABLE_DYNAMIC_DIFFICULTY);
        diff.addProperty("启用时间等级提升", ENABLE_TIME_SCALING);
        diff.addProperty("启用成就等级加成", ENABLE_ADVANCEMENT_BONUS);
        diff.addProperty("启用成就生物开关", ENABLE_ADVANCEMENT_TOGGLE);
        diff.addProperty("时间加成_间隔天数", TIME_SCALING_INTERVAL_DAYS);
        diff.addProperty("时间加成_提升等级", TIME_SCALING_LEVEL_PER_INTERVAL);
        diff.addProperty("时间加成_提升等阶", TIME_SCALING_RARITY_PER_INTERVAL);

        JsonArray bonuses = new JsonArray();
        // An empty list is refilled with two sample bonuses on every save, and they stay in
        // ADVANCEMENT_BONUSES after the file is written.
        if (ADVANCEMENT_BONUSES.isEmpty()) {
            AdvancementBonusConfig ex1 = new AdvancementBonusConfig();
            ex1.advancementId = "minecraft:story/mine_diamond";
            ex1.levelBonus = 5;
            ex1.minRarity = "RARE";
            ADVANCEMENT_BONUSES.add(ex1);
            AdvancementBonusConfig ex2 = new AdvancementBonusConfig();
            ex2.advancementId = "minecraft:end/kill_dragon";
            ex2.levelBonus = 50;
            ex2.minRarity = "LEGENDARY";
            ADVANCEMENT_BONUSES.add(ex2);
        }
        for (AdvancementBonusConfig b : ADVANCEMENT_BONUSES) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("成就id", b.advancementId);
            bObj.addProperty("等级加成", b.levelBonus);
            bObj.addProperty("最低等阶", b.minRarity);
            bonuses.add(bObj);
        }
        diff.add("成就等级加成", bonuses);

        JsonArray toggles = new JsonArray();
        // As with the mob samples, an empty list is refilled and kept in memory. These three
        // entries carry targetState true and have no enabled flag of their own.
        if (ADVANCEMENT_TOGGLES.isEmpty()) {
            AdvancementToggleConfig t1 = new AdvancementToggleConfig();
            t1.advancementId = "minecraft:story/enter_the_nether";
            t1.mobId = "minecraft:zombie";
            t1.targetState = true;
            ADVANCEMENT_TOGGLES.add(t1);
            AdvancementToggleConfig t2 = new AdvancementToggleConfig();
            t2.advancementId = "minecraft:nether/netherite_armor";
            t2.mobId = "minecraft:skeleton";
            t2.targetState = true;
            ADVANCEMENT_TOGGLES.add(t2);
            AdvancementToggleConfig t3 = new AdvancementToggleConfig();
            t3.advancementId = "minecraft:nether/kill_wither";
            t3.mobId = "minecraft:creeper";
            t3.targetState = true;
            ADVANCEMENT_TOGGLES.add(t3);
        }
        for (AdvancementToggleConfig t : ADVANCEMENT_TOGGLES) {
            JsonObject tObj = new JsonObject();
            tObj.addProperty("成就id", t.advancementId);
            tObj.addProperty("生物id", t.mobId);
            tObj.addProperty("启用状态", t.targetState);
            toggles.add(tObj);
        }
        diff.add("成就生物开关", toggles);
        json.add("12_动态难度_Difficulty", diff);

        // 13. 物品规则 ItemRules
        JsonObject ir = new JsonObject();
        // The note says CONFIG lists take priority over COMMAND lists. Here both sets are only
        // written side by side, each under its own key.
        ir.addProperty("_说明", "物品强化与洗炼规则配置。配置文件设置(CONFIG)优先级高于指令设置(COMMAND)。");
        JsonArray cArmor = new JsonArray();
        CONFIG_ARMOR_IDS.forEach(cArmor::add);
        ir.add("配置盔甲列表", cArmor);
        JsonArray cWeapon = new JsonArray();
        CONFIG_WEAPON_IDS.forEach(cWeapon::add);
        ir.add("配置武器列表", cWeapon);
        JsonArray cTool = new JsonArray();
        CONFIG_TOOL_IDS.forEach(cTool::add);
        ir.add("配置工具列表", cTool);
        JsonArray cmdArmor = new JsonArray();
        COMMAND_ARMOR_IDS.forEach(cmdArmor::add);
        ir.add("指令盔甲列表", cmdArmor);
        JsonArray cmdWeapon = new JsonArray();
        COMMAND_WEAPON_IDS.forEach(cmdWeapon::add);
        ir.add("指令武器列表", cmdWeapon);
        JsonArray cmdTool = new JsonArray();
        COMMAND_TOOL_IDS.forEach(cmdTool::add);
        ir.add("指令工具列表", cmdTool);
        JsonArray blacklist = new JsonArray();
        BLACKLIST_ITEM_IDS.forEach(blacklist::add);
        ir.add("黑名单物品列表", blacklist);
        json.add("13_物品规则_ItemRules", ir);

        // Write
        try (FileWriter writer = new FileWriter(CONFIG_FILE, StandardCharsets.UTF_8)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            // Failures are only printed. save() returns normally either way, so callers cannot
            // tell whether the file was written.
            System.err.println("Failed to save Puyu Mod config: " + e.getMessage());
        }
    }
}
