package com.example.template.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModConfig {
    /**
     * Pretty printing keeps the saved file readable for hand editing. The same instance also
     * converts the JSON arrays into int[] and float[] during load().
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is a relative path, resolved against the process working directory, not an absolute
     * location.
     */
    private static final File CONFIG_FILE = new File("config/puyu.json");

    // --- 1. 强化系统配置 ---
    // 1-20级: 1级(+0->+1)=100%, 2级... 20级(+19->+20)=24% (可以自定义得更高)
    public static int[] WEAPON_SUCCESS_RATES = { 100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24 };
    public static int WEAPON_MAX_LEVEL = 24; // 允许强化超过20级
    public static int WEAPON_DUAL_THRESHOLD = 20; // 真机模式 >= 20 级开启
    
    /**
     * A single rate applies to every tacz upgrade level, instead of a per-level table like
     * WEAPON_SUCCESS_RATES.
     */
    public static int TACZ_WEAPON_SUCCESS_RATE = 20;
    public static int TACZ_WEAPON_MAX_LEVEL = 12;
    public static int TACZ_WEAPON_DUAL_THRESHOLD = 13; // 枪械真机门槛降低
    
    // 盔甲走 5 级体系
    public static int[] ARMOR_SUCCESS_RATES = { 100, 80, 60, 40, 20 };
    public static int ARMOR_MAX_LEVEL = 8;
    
    public static int TOOL_MAX_LEVEL = 36;
    
    public static int DUAL_UPGRADE_SUCCESS_RATE = 40; // 融合状态下的强化成功率
    /**
     * Unlike the integer percentages above, this is a fraction from 0 to 1. 0.03f means 3 drops
     * per 100 successful upgrades.
     */
    public static float BREAKTHROUGH_STONE_DROP_CHANCE = 0.03f; // 3%

    // --- 2. 天赋系统配置 ---
    public static Map<String, Float> TALENT_VALUES = new LinkedHashMap<>();
    
    public static int TALENT_PAGE1_MAX_POINTS = 210;
    public static int TALENT_PAGE2_MAX_POINTS = 60;
    /**
     * Read as a JSON boolean. Until the file sets it, only one class is allowed.
     */
    public static boolean ALLOW_MULTIPLE_CLASSES = false;
    
    /**
     * These have no initializer, so they are 0 until load() finds their keys. When a key is
     * absent, load() flags the file for a rewrite.
     */
    public static int TALENT_SUMMON_LIMIT;
    public static int TALENT_VALKYRIE_FLIGHT_DURATION;
    public static int TALENT_STORM_LORD_FLIGHT_BRIGHTNESS;

    // 传说天赋专属参数
    public static float LEGEND_MOUNTAIN_GIANT_HP;
    /**
     * Legend fields have no initializer and stay 0 unless the file supplies them. An absent key
     * does not cause a rewrite.
     */
    public static float LEGEND_STORM_LORD_FLY_SPEED;
    public static float LEGEND_SEA_SOVEREIGN_ATTACK;
    public static float LEGEND_SEA_SOVEREIGN_DEFENSE;
    public static float LEGEND_NIGHT_STALKER_ALL_STATS;
    public static float LEGEND_VALKYRIE_ALL_STATS;
    public static float LEGEND_DIMENSION_TRAVELER_STATS;
    public static float LEGEND_SOUL_HARVESTER_PER_SOUL;
    public static float LEGEND_NATURE_SPIRIT_STATS;
    public static float LEGEND_WORLD_EXPLORER_PER_BIOME;
    public static float LEGEND_WORLD_EXPLORER_MAX_BIOME;
    public static float LEGEND_PHILOSOPHER_KING_BASE;
    public static float LEGEND_PHILOSOPHER_KING_PER_LEVEL;
    public static float LEGEND_PLAGUE_DOCTOR_DAMAGE;
    public static float LEGEND_PLAGUE_DOCTOR_RANGE;
    public static float LEGEND_LIFE_CRAFTER_HEAL;
    public static float LEGEND_BATTLE_GOD_MAX_BONUS;
    public static float LEGEND_BATTLE_GOD_PER_LEVEL;
    public static float LEGEND_SHADOW_DANCER_CHANCE;
    public static float LEGEND_SHADOW_DANCER_DAMAGE;
    public static float LEGEND_DEATH_WHISPER_THRESHOLD;
    public static float LEGEND_DEATH_WHISPER_TRUE_DAMAGE;
    /**
     * Measured in ticks, and read with getAsInt.
     */
    public static int LEGEND_VOID_REAPER_INVUL_TICKS;
    public static float LEGEND_VOID_REAPER_SPEED;
    public static float LEGEND_HOLY_JUDGE_UNDEAD_RESIST;
    public static float LEGEND_HOLY_JUDGE_HEAL;
    public static float LEGEND_HOLY_JUDGE_TRUE_DAMAGE;
    public static float LEGEND_VOID_PIERCER_HEALTH_DAMAGE;
    public static int LEGEND_SHADOW_SOVEREIGN_LIMIT; // 影之君主独立召唤上限
    public static float LEGEND_THUNDER_FLASH_ATTACK_BONUS; // 瞬狱影杀独立攻击加成
    public static float LEGEND_SCARLET_DEVIL_HP_CONVERSION; // 绯红恶魔独立生命转化
    public static float LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE; // 虚空炼金师独立额外伤害
    public static int LEGEND_LICH_KING_COUNT; // 巫妖王独立统御数量
    public static float LEGEND_LICH_KING_HP_COST; // 巫妖王独立血量消耗
    public static float LEGEND_ANCIENT_CALLER_RANGE; // 古神唤醒者独立唤醒半径
    public static int LEGEND_ANCIENT_CALLER_DURATION; // 古神唤醒者独立持续时长（Tick）
    public static float LEGEND_TIME_WEAVER_RANGE; // 时之编织者独立搜寻范围
    public static float LEGEND_DEATH_GOD_DAMAGE; // 死神独立真实伤害比例
    public static float LEGEND_TREASURE_HUNTER_CHANCE;
    public static float LEGEND_MINE_GOD_CHANCE;
    /**
     * Declared double to match the getAsDouble read in load().
     */
    public static double LEGEND_ABYSS_GUARD_RADIUS;
    public static float LEGEND_BATTLE_GOD_DECAY;
    /**
     * Declared long to match the getAsLong read in load().
     */
    public static long LEGEND_VALKYRIE_PER_LEVEL;
    public static float LEGEND_NIGHT_STALKER_PER_LEVEL;

    // 职业专精专属参数
    public static float MASTERY_ATTACK_PER_LEVEL;   // 进攻：每级加成

    // --- 3. 副本系统配置 ---
    public static int DUNGEON_MAX_TIER;

    /**
     * One entry of the "成就等级加成" array. load() always sets all three fields from the file, so the
     * field defaults apply only to instances built in code.
     */
    public static class AdvancementBonusConfig {
        public String advancementId;
        public int levelBonus = 0;
        public String minRarity = "COMMON"; // Rarity Enum name
    }

    /**
     * One entry of the "成就生物开关" array. load() fills every field from the file, so targetState's
     * default of true matters only for instances built in code.
     */
    public static class AdvancementToggleConfig {
        public String advancementId;
        public String mobId;
        public boolean targetState = true;
    }

    // ==========================================
    // 【自定义生物出生配置系统】
    // ==========================================
    public static class MobDropConfig {
        /**
         * Field defaults apply only to drops built in code. load() takes all four values from the
         * file.
         */
        public String itemId;
        public int minAmount = 1;
        public int maxAmount = 1;
        public float chance = 1.0f;
    }

    /**
     * Settings for one mob, stored under that mob's JSON key. minRarity and maxRarity are kept as
     * enum names and are not checked against the enum here.
     */
    public static class CustomMobConfig {
        public boolean enabled = true;
        public int minLevel = 1;
        public int maxLevel = 100;
        public String minRarity = "COMMON"; // Rarity enum name
        public String maxRarity = "MYTHIC"; // Rarity enum name
        public boolean canEquip = true;
        public int weaponMaxUpgrade = 0;
        public int armorMaxUpgrade = 0;
        public boolean weaponRefined = false; // 默认不洗炼
        public List<MobDropConfig> drops = new ArrayList<>();
    }

    /**
     * Builds a drop from explicit values. Nothing is checked, so min may exceed max and chance may
     * fall outside 0 to 1.
     */
    private static MobDropConfig createDrop(String id, int min, int max, float chance) {
        MobDropConfig d = new MobDropConfig(); d.itemId = id; d.minAmount = min; d.maxAmount = max; d.chance = chance; return d;
    }

    /**
     * Reads the file into the static fields. Only keys that are present overwrite a field; an
     * absent key keeps the field's current value. That current value is the declared default on
     * the first call, or the last loaded value on a later call. When the file is missing, it is
     * created from the current values and nothing is read.
     */
    public static void load() {
        // The parent of "config/puyu.json" is the "config" directory. It is created first so that
        // save() can write the file into it.
        if (!CONFIG_FILE.getParentFile().exists()) CONFIG_FILE.getParentFile().mkdirs();
        // save() writes the values currently in memory, which are the declared defaults on a first
        // run. The return means the new file is not read back in this call.
        if (!CONFIG_FILE.exists()) { save(); return; }  // 文件不存在时先生成
        // UTF-8 is given explicitly because the keys contain Chinese text. Reading with the
        // platform default charset could garble them, and has() would then fail to match them.
        try (FileReader reader = new FileReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // The whole file is parsed into a tree here, before any field is assigned. A file that
            // fails to parse therefore changes no field. Gson reports that failure as a runtime
            // exception, which the IOException handler below does not catch.
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // An empty file parses to null. load() then returns with every field unchanged and
            // does not rewrite the file.
            if (json == null) return;

            // 缺少的分组或键在读取后重新写回文件
            boolean needsResave = false;

            // --- 1. 强化 ---
            if (json.has("1_强化系统_Reinforcement")) {
                JsonObject re = json.getAsJsonObject("1_强化系统_Reinforcement");
                // The file's array replaces the whole table. Its length comes from the file and
                // may differ from the 20 default entries.
                if (re.has("武器成功率列表_weapon_rates")) WEAPON_SUCCESS_RATES = GSON.fromJson(re.get("武器成功率列表_weapon_rates"), int[].class);
                if (re.has("武器最高等级_weapon_max_level")) WEAPON_MAX_LEVEL = re.get("武器最高等级_weapon_max_level").getAsInt();
                if (re.has("武器融合阈值_weapon_dual_threshold")) WEAPON_DUAL_THRESHOLD = re.get("武器融合阈值_weapon_dual_threshold").getAsInt();
                if (re.has("tacz_枪械成功率_tacz_rate")) TACZ_WEAPON_SUCCESS_RATE = re.get("tacz_枪械成功率_tacz_rate").getAsInt();
                if (re.has("tacz_枪械最高等级_tacz_max_level")) TACZ_WEAPON_MAX_LEVEL = re.get("tacz_枪械最高等级_tacz_max_level").getAsInt();
                if (re.has("tacz_枪械融合阈值_tacz_dual_threshold")) TACZ_WEAPON_DUAL_THRESHOLD = re.get("tacz_枪械融合阈值_tacz_dual_threshold").getAsInt();
                // Replaced as a whole from the file, like the weapon table; the length is whatever
                // the file holds.
                if (re.has("盔甲成功率列表_armor_rates")) ARMOR_SUCCESS_RATES = GSON.fromJson(re.get("盔甲成功率列表_armor_rates"), int[].class);
                if (re.has("盔甲最高等级_armor_max_level")) ARMOR_MAX_LEVEL = re.get("盔甲最高等级_armor_max_level").getAsInt();
                if (re.has("工具最高等级_tool_max_level")) TOOL_MAX_LEVEL = re.get("工具最高等级_tool_max_level").getAsInt();
                if (re.has("融合强化成功率_dual_upgrade_rate")) DUAL_UPGRADE_SUCCESS_RATE = re.get("融合强化成功率_dual_upgrade_rate").getAsInt();
                if (re.has("强化成功后掉落突破石概率_drop_chance")) BREAKTHROUGH_STONE_DROP_CHANCE = re.get("强化成功后掉落突破石概率_drop_chance").getAsFloat();
            } else needsResave = true;

            // --- 2. 天赋 ---
            if (json.has("2_天赋系统_Talents")) {
                JsonObject ta = json.getAsJsonObject("2_天赋系统_Talents");
                if (ta.has("天赋加成数值_talent_values")) {
                    JsonObject values = ta.getAsJsonObject("天赋加成数值_talent_values");
                    // The loop runs over the keys already in TALENT_VALUES, not over the file.
                    // Keys in the file that the map does not hold are ignored. Each map key
                    // missing from the file keeps its value and flags a rewrite.
                    for (String key : TALENT_VALUES.keySet()) {
                        if (values.has(key)) TALENT_VALUES.put(key, values.get(key).getAsFloat());
                        else needsResave = true;
                    }
                } else needsResave = true;
                // These six talent keys flag a rewrite when absent. The legend and mastery keys
                // below do not.
                if (ta.has("召唤物上限_summon_limit")) TALENT_SUMMON_LIMIT = ta.get("召唤物上限_summon_limit").getAsInt(); else needsResave = true;
                if (ta.has("女武神飞行时长_valkyrie_flight_duration")) TALENT_VALKYRIE_FLIGHT_DURATION = ta.get("女武神飞行时长_valkyrie_flight_duration").getAsInt(); else needsResave = true;
                if (ta.has("风暴领主飞行光照阈值_storm_lord_brightness")) TALENT_STORM_LORD_FLIGHT_BRIGHTNESS = ta.get("风暴领主飞行光照阈值_storm_lord_brightness").getAsInt(); else needsResave = true;
                if (ta.has("第一页加点上限_page1_limit")) TALENT_PAGE1_MAX_POINTS = ta.get("第一页加点上限_page1_limit").getAsInt(); else needsResave = true;
                if (ta.has("第二页加点上限_page2_limit")) TALENT_PAGE2_MAX_POINTS = ta.get("第二页加点上限_page2_limit").getAsInt(); else needsResave = true;
                if (ta.has("允许选择多职业_allow_multiple_classes")) ALLOW_MULTIPLE_CLASSES = ta.get("允许选择多职业_allow_multiple_classes").getAsBoolean(); else needsResave = true;
                
                // 传说天赋配置
                if (ta.has("山岭巨人生命加成_mountain_giant_hp")) LEGEND_MOUNTAIN_GIANT_HP = ta.get("山岭巨人生命加成_mountain_giant_hp").getAsFloat();
                // From here to the end of the talent section, an absent key keeps its current
                // value without flagging a rewrite.
                if (ta.has("风暴领主飞行速度提升_storm_lord_fly_speed")) LEGEND_STORM_LORD_FLY_SPEED = ta.get("风暴领主飞行速度提升_storm_lord_fly_speed").getAsFloat();
                if (ta.has("海皇水中攻击提升_sea_sovereign_attack")) LEGEND_SEA_SOVEREIGN_ATTACK = ta.get("海皇水中攻击提升_sea_sovereign_attack").getAsFloat();
                if (ta.has("海皇水中防御提升_sea_sovereign_defense")) LEGEND_SEA_SOVEREIGN_DEFENSE = ta.get("海皇水中防御提升_sea_sovereign_defense").getAsFloat();
                if (ta.has("黑夜主宰全属性提升_night_stalker_all_stats")) LEGEND_NIGHT_STALKER_ALL_STATS = ta.get("黑夜主宰全属性提升_night_stalker_all_stats").getAsFloat();
                if (ta.has("女武神全属性提升_valkyrie_all_stats")) LEGEND_VALKYRIE_ALL_STATS = ta.get("女武神全属性提升_valkyrie_all_stats").getAsFloat();
                if (ta.has("位面旅者传送属性提升_dim_travel_stats")) LEGEND_DIMENSION_TRAVELER_STATS = ta.get("位面旅者传送属性提升_dim_travel_stats").getAsFloat();
                if (ta.has("灵魂收割者每层属性提升_soul_harvester_per_soul")) LEGEND_SOUL_HARVESTER_PER_SOUL = ta.get("灵魂收割者每层属性提升_soul_harvester_per_soul").getAsFloat();
                if (ta.has("自然之灵群系属性提升_nature_spirit_stats")) LEGEND_NATURE_SPIRIT_STATS = ta.get("自然之灵群系属性提升_nature_spirit_stats").getAsFloat();
                if (ta.has("世界探索家群系加成_world_explorer_per_biome")) LEGEND_WORLD_EXPLORER_PER_BIOME = ta.get("世界探索家群系加成_world_explorer_per_biome").getAsFloat();
                if (ta.has("世界探索家最大加成_world_explorer_max_biome")) LEGEND_WORLD_EXPLORER_MAX_BIOME = ta.get("世界探索家最大加成_world_explorer_max_biome").getAsFloat();
                
                if (ta.has("传说职业_暗影刺客背刺伤害_assassin_backstab")) LEGEND_ASSASSIN_BACKSTAB_DAMAGE = ta.get("传说职业_暗影刺客背刺伤害_assassin_backstab").getAsFloat();
                if (ta.has("传说职业_神射手每格伤害提升_sniper_dist_dmg")) LEGEND_SNIPER_DISTANCE_DAMAGE = ta.get("传说职业_神射手每格伤害提升_sniper_dist_dmg").getAsFloat();
                if (ta.has("传说职业_神射手最大伤害提升_sniper_max_dmg")) LEGEND_SNIPER_MAX_DAMAGE = ta.get("传说职业_神射手最大伤害提升_sniper_max_dmg").getAsFloat();
                if (ta.has("传说职业_狂战士血量伤害转换比_berserker_ratio")) LEGEND_BERSERKER_HP_DAMAGE_RATIO = ta.get("传说职业_狂战士血量伤害转换比_berserker_ratio").getAsFloat();
                if (ta.has("传说职业_血族始祖吸血比例_vampire_lifesteal")) LEGEND_VAMPIRE_LIFESTEAL = ta.get("传说职业_血族始祖吸血比例_vampire_lifesteal").getAsFloat();
                if (ta.has("传说职业_召唤师仆从属性提升_summoner_stats")) LEGEND_SUMMONER_MINION_STATS = ta.get("传说职业_召唤师仆从属性提升_summoner_stats").getAsFloat();
                if (ta.has("传说职业_大法师魔法伤害提升_archmage_dmg")) LEGEND_ARCHMAGE_MAGIC_DAMAGE = ta.get("传说职业_大法师魔法伤害提升_archmage_dmg").getAsFloat();
                if (ta.has("传说职业_圣骑士回血几率_paladin_heal_chance")) LEGEND_PALADIN_HEAL_CHANCE = ta.get("传说职业_圣骑士回血几率_paladin_heal_chance").getAsFloat();
                if (ta.has("传说职业_术士负面状态触发率_warlock_debuff_chance")) LEGEND_WARLOCK_DEBUFF_CHANCE = ta.get("传说职业_术士负面状态触发率_warlock_debuff_chance").getAsFloat();
                if (ta.has("传说职业_贤者之王基础加成_sage_king_base")) LEGEND_PHILOSOPHER_KING_BASE = ta.get("传说职业_贤者之王基础加成_sage_king_base").getAsFloat();
                if (ta.has("传说职业_贤者之王等级加成_sage_king_level")) LEGEND_PHILOSOPHER_KING_PER_LEVEL = ta.get("传说职业_贤者之王等级加成_sage_king_level").getAsFloat();
                if (ta.has("传说职业_瘟疫医生病毒伤害_plague_doctor_dmg")) LEGEND_PLAGUE_DOCTOR_DAMAGE = ta.get("传说职业_瘟疫医生病毒伤害_plague_doctor_dmg").getAsFloat();
                if (ta.has("传说职业_瘟疫医生病毒范围_plague_doctor_range")) LEGEND_PLAGUE_DOCTOR_RANGE = ta.get("传说职业_瘟疫医生病毒范围_plague_doctor_range").getAsFloat();
                if (ta.has("传说职业_生命创造者回血比例_life_crafter_heal")) LEGEND_LIFE_CRAFTER_HEAL = ta.get("传说职业_生命创造者回血比例_life_crafter_heal").getAsFloat();
                if (ta.has("传说职业_战神基础加成上限_battle_god_max")) LEGEND_BATTLE_GOD_MAX_BONUS = ta.get("传说职业_战神基础加成上限_battle_god_max").getAsFloat();
                if (ta.has("传说职业_战神等级加成_battle_god_level")) LEGEND_BATTLE_GOD_PER_LEVEL = ta.get("传说职业_战神等级加成_battle_god_level").getAsFloat();
                if (ta.has("传说职业_影舞者触发几率_shadow_dancer_chance")) LEGEND_SHADOW_DANCER_CHANCE = ta.get("传说职业_影舞者触发几率_shadow_dancer_chance").getAsFloat();
                if (ta.has("传说职业_影舞者伤害倍率_shadow_dancer_dmg")) LEGEND_SHADOW_DANCER_DAMAGE = ta.get("传说职业_影舞者伤害倍率_shadow_dancer_dmg").getAsFloat();
                if (ta.has("传说职业_死亡耳语斩杀阈值_death_whisper_threshold")) LEGEND_DEATH_WHISPER_THRESHOLD = ta.get("传说职业_死亡耳语斩杀阈值_death_whisper_threshold").getAsFloat();
                if (ta.has("传说职业_死亡耳语真伤比例_death_whisper_true_dmg")) LEGEND_DEATH_WHISPER_TRUE_DAMAGE = ta.get("传说职业_死亡耳语真伤比例_death_whisper_true_dmg").getAsFloat();
                // The file value is read as a whole number of ticks.
                if (ta.has("传说职业_虚空收割者无敌时长_void_reaper_invul")) LEGEND_VOID_REAPER_INVUL_TICKS = ta.get("传说职业_虚空收割者无敌时长_void_reaper_invul").getAsInt();
                if (ta.has("传说职业_虚空收割者移速加成_void_reaper_speed")) LEGEND_VOID_REAPER_SPEED = ta.get("传说职业_虚空收割者移速加成_void_reaper_speed").getAsFloat();
                if (ta.has("传说职业_神圣审判者亡灵减伤_holy_judge_undead_res")) LEGEND_HOLY_JUDGE_UNDEAD_RESIST = ta.get("传说职业_神圣审判者亡灵减伤_holy_judge_undead_res").getAsFloat();
                if (ta.has("传说职业_神圣审判者治疗比例_holy_judge_heal")) LEGEND_HOLY_JUDGE_HEAL = ta.get("传说职业_神圣审判者治疗比例_holy_judge_heal").getAsFloat();
                if (ta.has("传说职业_神圣审判者真伤比例_holy_judge_true_dmg")) LEGEND_HOLY_JUDGE_TRUE_DAMAGE = ta.get("传说职业_神圣审判者真伤比例_holy_judge_true_dmg").getAsFloat();
                if (ta.has("传说职业_虚空穿透黑洞伤害_void_piercer_dmg")) LEGEND_VOID_PIERCER_HEALTH_DAMAGE = ta.get("传说职业_虚空穿透黑洞伤害_void_piercer_dmg").getAsFloat();
                if (ta.has("传说职业_影之君主士兵上限_shadow_sovereign_limit")) LEGEND_SHADOW_SOVEREIGN_LIMIT = ta.get("传说职业_影之君主士兵上限_shadow_sovereign_limit").getAsInt();
                if (ta.has("传说职业_瞬狱影杀攻击加成_thunder_flash_bonus")) LEGEND_THUNDER_FLASH_ATTACK_BONUS = ta.get("传说职业_瞬狱影杀攻击加成_thunder_flash_bonus").getAsFloat();
                if (ta.has("传说职业_绯红恶魔生命转化_scarlet_devil_conversion")) LEGEND_SCARLET_DEVIL_HP_CONVERSION = ta.get("传说职业_绯红恶魔生命转化_scarlet_devil_conversion").getAsFloat();
                if (ta.has("传说职业_虚空炼金师层数伤害_void_alchemist_dmg")) LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE = ta.get("传说职业_虚空炼金师层数伤害_void_alchemist_dmg").getAsFloat();
                if (ta.has("传说职业_巫妖王召唤数量_lich_king_count")) LEGEND_LICH_KING_COUNT = ta.get("传说职业_巫妖王召唤数量_lich_king_count").getAsInt();
                if (ta.has("传说职业_巫妖王血量消耗_lich_king_hp_cost")) LEGEND_LICH_KING_HP_COST = ta.get("传说职业_巫妖王血量消耗_lich_king_hp_cost").getAsFloat();
                if (ta.has("传说职业_古神唤醒者范围_ancient_caller_range")) LEGEND_ANCIENT_CALLER_RANGE = ta.get("传说职业_古神唤醒者范围_ancient_caller_range").getAsFloat();
                if (ta.has("传说职业_古神唤醒者时长_ancient_caller_duration")) LEGEND_ANCIENT_CALLER_DURATION = ta.get("传说职业_古神唤醒者时长_ancient_caller_duration").getAsInt();
                if (ta.has("传说职业_时之编织者范围_time_weaver_range")) LEGEND_TIME_WEAVER_RANGE = ta.get("传说职业_时之编织者范围_time_weaver_range").getAsFloat();
                if (ta.has("传说职业_死神伤害比例_death_god_dmg")) LEGEND_DEATH_GOD_DAMAGE = ta.get("传说职业_死神伤害比例_death_god_dmg").getAsFloat();
                if (ta.has("传说职业_夺宝奇兵掉落几率_treasure_hunter_chance")) LEGEND_TREASURE_HUNTER_CHANCE = ta.get("传说职业_夺宝奇兵掉落几率_treasure_hunter_chance").getAsFloat();
                if (ta.has("传说职业_矿神精炼几率_mine_god_chance")) LEGEND_MINE_GOD_CHANCE = ta.get("传说职业_矿神精炼几率_mine_god_chance").getAsFloat();
                // Read with getAsDouble to match the field's double type.
                if (ta.has("传说职业_深渊卫士半径_abyss_guard_radius")) LEGEND_ABYSS_GUARD_RADIUS = ta.get("传说职业_深渊卫士半径_abyss_guard_radius").getAsDouble();
                if (ta.has("传说职业_战神属性衰减_battle_god_decay")) LEGEND_BATTLE_GOD_DECAY = ta.get("传说职业_战神属性衰减_battle_god_decay").getAsFloat();
                // Read with getAsLong to match the field's long type.
                if (ta.has("传说职业_女武神等级时长_valkyrie_level_duration")) LEGEND_VALKYRIE_PER_LEVEL = ta.get("传说职业_女武神等级时长_valkyrie_level_duration").getAsLong();
                if (ta.has("传说职业_暗夜猎手等级加成_night_stalker_level_bonus")) LEGEND_NIGHT_STALKER_PER_LEVEL = ta.get("传说职业_暗夜猎手等级加成_night_stalker_level_bonus").getAsFloat();

                // 天赋专精
                if (ta.has("专精_攻击每级加成_mastery_atk_per")) MASTERY_ATTACK_PER_LEVEL = ta.get("专精_攻击每级加成_mastery_atk_per").getAsFloat();
                if (ta.has("专精_防御每级加成_mastery_def_per")) MASTERY_DEFENSE_PER_LEVEL = ta.get("专精_防御每级加成_mastery_def_per").getAsFloat();
                if (ta.has("专精_功能每级加成_mastery_util_per")) MASTERY_UTILITY_PER_LEVEL = ta.get("专精_功能每级加成_mastery_util_per").getAsFloat();
                if (ta.has("专精_坦克生命每级加成_tank_hp_per")) ULTIMATE_TANK_MASTERY_HP = ta.get("专精_坦克生命每级加成_tank_hp_per").getAsFloat();
                if (ta.has("专精_游侠移速每级加成_ranger_speed_per")) ULTIMATE_RANGER_MASTERY_SPEED = ta.get("专精_游侠移速每级加成_ranger_speed_per").getAsFloat();
                if (ta.has("专精_探险家移速每级加成_explorer_speed_per")) ULTIMATE_EXPLORER_MASTERY_SPEED = ta.get("专精_探险家移速每级加成_explorer_speed_per").getAsFloat();
                
            } else needsResave = true;

            // --- 3. 副本 ---
            if (json.has("3_副本系统_Dungeons")) {
                JsonObject du = json.getAsJsonObject("3_副本系统_Dungeons");
                // The whole float array is replaced by the file's array, keeping the file's
                // length.
                if (du.has("副本鉴定等级概率_identify_rates")) DUNGEON_IDENTIFY_RATES = GSON.fromJson(du.get("副本鉴定等级概率_identify_rates"), float[].class);
                if (du.has("副本最高等级_max_tier")) DUNGEON_MAX_TIER = du.get("副本最高等级_max_tier").getAsInt();
                if (du.has("副本刷怪基础概率_spawn_chance")) DUNGEON_SPAWN_CHANCE_BASE = du.get("副本刷怪基础概率_spawn_chance").getAsFloat();
            } else needsResave = true;

            // --- 4. 怪物 ---
            if (json.has("4_怪物系统_Monsters")) {
                JsonObject mo = json.getAsJsonObject("4_怪物系统_Monsters");
                if (mo.has("怪物装备掉落率_drop_chance")) MONSTER_EQUIPMENT_DROP_CHANCE = mo.get("怪物装备掉落率_drop_chance").getAsFloat();
                if (mo.has("怪物额外装备率_extra_equip_chance")) MONSTER_EXTRA_EQUIP_CHANCE = mo.get("怪物额外装备率_extra_equip_chance").getAsFloat();
                if (mo.has("是否启用模组禁用黑名单_enable_blacklist")) ENABLE_MOD_LEVELING_BLACKLIST = mo.get("是否启用模组禁用黑名单_enable_blacklist").getAsBoolean();
                // The list is cleared before it is refilled so repeated loads do not accumulate
                // entries. An absent key leaves the previous list untouched.
                if (mo.has("禁用等级系统的模组列表_disabled_mods")) {
                    JsonArray mods = mo.getAsJsonArray("禁用等级系统的模组列表_disabled_mods");
                    DISABLED_MODS_FOR_LEVELING.clear();
                    for (JsonElement m : mods) DISABLED_MODS_FOR_LEVELING.add(m.getAsString());
                }
            } else needsResave = true;

            // --- 5. 洗炼 ---
            if (json.has("5_洗炼系统_Refining")) {
                JsonObject rf = json.getAsJsonObject("5_洗炼系统_Refining");
                if (rf.has("洗炼基础成功率_base_chance")) REFINING_BASE_CHANCE = rf.get("洗炼基础成功率_base_chance").getAsFloat();
                if (rf.has("最大值出现概率_max_value_chance")) REFINING_MAX_VALUE_CHANCE = rf.get("最大值出现概率_max_value_chance").getAsFloat();
                if (rf.has("属性最小值_min_value")) REFINING_MIN_VALUE = rf.get("属性最小值_min_value").getAsFloat();
                if (rf.has("属性最大值_max_value")) REFINING_MAX_VALUE = rf.get("属性最大值_max_value").getAsFloat();
            } else needsResave = true;

            // --- 6. 技能冷却 ---
            if (json.has("6_武器技能_WeaponSkills")) {
                JsonObject ws = json.getAsJsonObject("6_武器技能_WeaponSkills");
                if (ws.has("寒霜白夜冷却_frost_blade_cd")) FROST_BLADE_COOLDOWN = ws.get("寒霜白夜冷却_frost_blade_cd").getAsInt();
                if (ws.has("冥焰焚心冷却_inferno_blade_cd")) INFERNO_BLADE_COOLDOWN = ws.get("冥焰焚心冷却_inferno_blade_cd").getAsInt();
                if (ws.has("雷棘冷却_thunderspike_cd")) THUNDERSPIKE_COOLDOWN = ws.get("雷棘冷却_thunderspike_cd").getAsInt();
                if (ws.has("辉光冷却_lightvein_cd")) LIGHTVEIN_COOLDOWN = ws.get("辉光冷却_lightvein_cd").getAsInt();
                if (ws.has("胜利契约主动冷却_excalibur_active_cd")) EXCALIBUR_ACTIVE_COOLDOWN = ws.get("胜利契约主动冷却_excalibur_active_cd").getAsInt();
                if (ws.has("胜利契约被动冷却_excalibur_passive_cd")) EXCALIBUR_PASSIVE_COOLDOWN = ws.get("胜利契约被动冷却_excalibur_passive_cd").getAsInt();
                if (ws.has("胜利契约经验消耗_excalibur_exp_cost")) EXCALIBUR_EXP_COST = ws.get("胜利契约经验消耗_excalibur_exp_cost").getAsFloat();
                if (ws.has("王权冷却_sovereign_cd")) SOVEREIGN_COOLDOWN = ws.get("王权冷却_sovereign_cd").getAsInt();
                if (ws.has("雷击冷却_thunderstrike_cd")) THUNDERSTRIKE_COOLDOWN = ws.get("雷击冷却_thunderstrike_cd").getAsInt();
                if (ws.has("弃月冷却_abandonmoon_cd")) ABANDONMOON_COOLDOWN = ws.get("弃月冷却_abandonmoon_cd").getAsInt();
                if (ws.has("阐心冷却_heartward_cd")) HEARTWARD_COOLDOWN = ws.get("阐心冷却_heartward_cd").getAsInt();
                if (ws.has("裁决冷却_judgement_cd")) JUDGEMENT_COOLDOWN = ws.get("裁决冷却_judgement_cd").getAsInt();
                if (ws.has("翠芒主动冷却_verdant_glow_active_cd")) VERDANT_GLOW_ACTIVE_COOLDOWN = ws.get("翠芒主动冷却_verdant_glow_active_cd").getAsInt();
                if (ws.has("翠芒被动冷却_verdant_glow_passive_cd")) VERDANT_GLOW_PASSIVE_COOLDOWN = ws.get("翠芒被动冷却_verdant_glow_passive_cd").getAsInt();
                if (ws.has("烬时决斗冷却_chronember_duel_cd")) CHRONEMBER_DUEL_COOLDOWN = ws.get("烬时决斗冷却_chronember_duel_cd").getAsInt();
                if (ws.has("狱魔魔化冷却_hellsbane_cd")) HELLSBANE_COOLDOWN = ws.get("狱魔魔化冷却_hellsbane_cd").getAsInt();
                if (ws.has("星核防御冷却_astral_core_cd")) ASTRAL_CORE_COOLDOWN = ws.get("星核防御冷却_astral_core_cd").getAsInt();
            } else needsResave = true;

            // --- 7. 道具 ---
            if (json.has("7_道具配置_Items")) {
                JsonObject it = json.getAsJsonObject("7_道具配置_Items");
                if (it.has("玩偶拒绝损坏率_doll_reject_break")) DOLL_REJECT_BREAK_CHANCE = it.get("玩偶拒绝损坏率_doll_reject_break").getAsFloat();
                if (it.has("玩偶交易损坏率_doll_trade_break")) DOLL_TRADE_BREAK_CHANCE = it.get("玩偶交易损坏率_doll_trade_break").getAsFloat();
                // Replaced as a whole array; its length comes from the file.
                if (it.has("玩偶报价概率列表_doll_offer_rates")) DOLL_OFFER_RATES = GSON.fromJson(it.get("玩偶报价概率列表_doll_offer_rates"), float[].class);
                if (it.has("浆果提升概率_berry_chance")) RECHARGED_BERRY_CHANCE = it.get("浆果提升概率_berry_chance").getAsFloat();
                if (it.has("黄金星返还率_golden_star_refund")) GOLDEN_STAR_REFUND_RATE = it.get("黄金星返还率_golden_star_refund").getAsFloat();
            } else needsResave = true;

            // --- 8. 突破 ---
            if (json.has("8_突破系统_Breakthrough")) {
                JsonObject br = json.getAsJsonObject("8_突破系统_Breakthrough");
                // Only this single key is read. An absent key keeps the current value without a
                // rewrite.
                if (br.has("突破基础成功率_base_chance")) BREAKTHROUGH_BASE_CHANCE = br.get("突破基础成功率_base_chance").getAsFloat();
            } else needsResave = true;

            // --- 9. 玉板系统 ---
            if (json.has("9_玉板系统_Runes")) {
                JsonObject ru = json.getAsJsonObject("9_玉板系统_Runes");
                // 符文费用上限
                if (ru.has("符文费用上限_rune_cost_limit")) RUNE_COST_LIMIT = ru.get("符文费用上限_rune_cost_limit").getAsInt(); else needsResave = true;
                if (ru.has("显示背包按钮_show_inventory_button")) SHOW_RUNE_PANEL_BUTTON = ru.get("显示背包按钮_show_inventory_button").getAsBoolean(); else needsResave = true;
                if (ru.has("烈火玉板_强制火焰显示_yuban8_force_fire")) YUBAN8_FORCE_FIRE_VISUAL = ru.get("烈火玉板_强制火焰显示_yuban8_force_fire").getAsBoolean(); else needsResave = true;
                if (ru.has("野蛮玉板_HP百分比_yuban9_hp_percent")) YUBAN9_HP_PERCENT = ru.get("野蛮玉板_HP百分比_yuban9_hp_percent").getAsFloat(); else needsResave = true;
                if (ru.has("野蛮玉板_HP冷却tick_yuban9_hp_cd")) YUBAN9_HP_CD_TICKS = ru.get("野蛮玉板_HP冷却tick_yuban9_hp_cd").getAsInt(); else needsResave = true;
                // 大法师极限提升
                if (ru.has("大法师_移速提升_archmage_speed")) ULTIMATE_ARCHMAGE_SPEED = ru.get("大法师_移速提升_archmage_speed").getAsFloat();
                if (ru.has("大法师_尖牙概率_archmage_fang_chance")) ULTIMATE_ARCHMAGE_FANG_CHANCE = ru.get("大法师_尖牙概率_archmage_fang_chance").getAsFloat();
                if (ru.has("大法师_尖牙伤害_archmage_fang_damage")) ULTIMATE_ARCHMAGE_FANG_DAMAGE = ru.get("大法师_尖牙伤害_archmage_fang_damage").getAsFloat();
                
                // Like the lines just above, these rune keys keep their current value when absent
                // and do not cause the file to be rewritten.
                if (ru.has("烈火玉板_回血比例_yuban8_heal_percent")) YUBAN8_HEAL_PERCENT = ru.get("烈火玉板_回血比例_yuban8_heal_percent").getAsFloat();
                if (ru.has("暴食玉板_每点饱食伤害_yuban3_dmg_per_food")) YUBAN3_DAMAGE_PER_FOOD = ru.get("暴食玉板_每点饱食伤害_yuban3_dmg_per_food").getAsFloat();
                if (ru.has("骑术玉板_坐骑速度提升_yuban4_mount_speed")) YUBAN4_MOUNT_SPEED = ru.get("骑术玉板_坐骑速度提升_yuban4_mount_speed").getAsFloat();
                if (ru.has("灵体玉板_消散时间_yuban11_dissipate_ticks")) YUBAN11_DISSIPATE_TICKS = ru.get("灵体玉板_消散时间_yuban11_dissipate_ticks").getAsInt();
                if (ru.has("兽爪玉板_每层攻速_yuban21_speed_per_hit")) YUBAN21_SPEED_PER_HIT = ru.get("兽爪玉板_每层攻速_yuban21_speed_per_hit").getAsFloat();
                if (ru.has("兽爪玉板_最大攻速_yuban21_max_speed")) YUBAN21_MAX_SPEED = ru.get("兽爪玉板_最大攻速_yuban21_max_speed").getAsFloat();
                if (ru.has("兽爪玉板_重置时间_yuban21_reset_ticks")) YUBAN21_RESET_TICKS = ru.get("兽爪玉板_重置时间_yuban21_reset_ticks").getAsInt();
                if (ru.has("远视玉板_每块玉板概率_yuban22_chance_per_slab")) YUBAN22_CHANCE_PER_SLAB = ru.get("远视玉板_每块玉板概率_yuban22_chance_per_slab").getAsFloat();
                if (ru.has("野蛮玉板_速度冷却tick_yuban9_vel_cd")) YUBAN9_VEL_CD_TICKS = ru.get("野蛮玉板_速度冷却tick_yuban9_vel_cd").getAsInt(); else needsResave = true;
                if (ru.has("野蛮玉板_速度伤害系数_yuban9_vel_factor")) YUBAN9_VEL_DAMAGE_FACTOR = ru.get("野蛮玉板_速度伤害系数_yuban9_vel_factor").getAsFloat(); else needsResave = true;
                if (ru.has("野蛮玉板_速度伤害上限_yuban9_vel_max")) YUBAN9_VEL_MAX_DAMAGE = ru.get("野蛮玉板_速度伤害上限_yuban9_vel_max").getAsFloat(); else needsResave = true;
                if (ru.has("闪电玉板_落雷百分比_yuban10_lightning_percent")) YUBAN10_LIGHTNING_PERCENT = ru.get("闪电玉板_落雷百分比_yuban10_lightning_percent").getAsFloat(); else needsResave = true;
            } else needsResave = true;

            // --- 10. 战斗机制 ---
            if (json.has("10_战斗机制_Combat")) {
                JsonObject co = json.getAsJsonObject("10_战斗机制_Combat");
                // Both combat keys are optional, and an absent one does not cause a rewrite.
                if (co.has("启用自定义护甲减伤_custom_armor")) ENABLE_CUSTOM_ARMOR_REDUCTION = co.get("启用自定义护甲减伤_custom_armor").getAsBoolean();
                if (co.has("护甲减伤系数_armor_constant")) ARMOR_REDUCTION_CONSTANT = co.get("护甲减伤系数_armor_constant").getAsFloat();
            } else needsResave = true;

            // --- 11. 自定义生物 ---
            if (json.has("11_自定义生物_CustomMobs")) {
                JsonObject mConfig = json.getAsJsonObject("11_自定义生物_CustomMobs");
                // The map is emptied whenever this section exists, so an empty section removes
                // every custom mob entry. The JSON key of each remaining entry becomes the map
                // key.
                CUSTOM_MOB_SPAWNS.clear();
                for (Map.Entry<String, JsonElement> entry : mConfig.entrySet()) {
                    // 忽略以 "_说明" 开头的词条
                    if (entry.getKey().startsWith("_说明")) continue;
                    
                    // Each mob gets a fresh config, so drops from an earlier load never carry
                    // over.
                    JsonObject mobData = entry.getValue().getAsJsonObject();
                    CustomMobConfig cfg = new CustomMobConfig();
                    
                    // Each setting is optional per mob. An absent one keeps the CustomMobConfig
                    // default, such as level 1 to 100 and COMMON to MYTHIC.
                    if (mobData.has("是否启用配置")) cfg.enabled = mobData.get("是否启用配置").getAsBoolean();
                    if (mobData.has("最小等级")) cfg.minLevel = mobData.get("最小等级").getAsInt();
                    if (mobData.has("最大等级")) cfg.maxLevel = mobData.get("最大等级").getAsInt();
                    if (mobData.has("最小等阶")) cfg.minRarity = mobData.get("最小等阶").getAsString();
                    if (mobData.has("最大等阶")) cfg.maxRarity = mobData.get("最大等阶").getAsString();
                    if (mobData.has("是否携带装备")) cfg.canEquip = mobData.get("是否携带装备").getAsBoolean();
                    if (mobData.has("武器强化上限")) cfg.weaponMaxUpgrade = mobData.get("武器强化上限").getAsInt();
                    if (mobData.has("护甲强化上限")) cfg.armorMaxUpgrade = mobData.get("护甲强化上限").getAsInt();
                    if (mobData.has("武器是否洗炼")) cfg.weaponRefined = mobData.get("武器是否洗炼").getAsBoolean();
                    
                    if (mobData.has("掉落列表")) {
                        JsonArray drops = mobData.getAsJsonArray("掉落列表");
                        // Unlike the mob settings, each drop entry must carry all four keys. A
                        // missing key makes get() return null, and the following getAs call throws
                        // NullPointerException.
                        for (JsonElement d : drops) {
                            JsonObject dObj = d.getAsJsonObject();
                            MobDropConfig drop = new MobDropConfig();
                            drop.itemId = dObj.get("物品id").getAsString();
                            drop.minAmount = dObj.get("最小数量").getAsInt();
                            drop.maxAmount = dObj.get("最大数量").getAsInt();
                            drop.chance = dObj.get("掉落概率").getAsFloat();
                            cfg.drops.add(drop);
                        }
                    }
                    // The entry is stored only after all of its drops have been read. A failing
                    // drop leaves this mob out.
                    CUSTOM_MOB_SPAWNS.put(entry.getKey(), cfg);
                }
            } else needsResave = true;

            // --- 12. 动态难度 ---
            if (json.has("12_动态难度_Difficulty")) {
                JsonObject diff = json.getAsJsonObject("12_动态难度_Difficulty");
                if (diff.has("启用动态难度系统")) ENABLE_DYNAMIC_DIFFICULTY = diff.get("启用动态难度系统").getAsBoolean();
                if (diff.has("启用时间等级提升")) ENABLE_TIME_SCALING = diff.get("启用时间等级提升").getAsBoolean();
                if (diff.has("启用成就等级加成")) ENABLE_ADVANCEMENT_BONUS = diff.get("启用成就等级加成").getAsBoolean();
                if (diff.has("启用成就生物开关")) ENABLE_ADVANCEMENT_TOGGLE = diff.get("启用成就生物开关").getAsBoolean();
                if (diff.has("时间加成_间隔天数")) TIME_SCALING_INTERVAL_DAYS = diff.get("时间加成_间隔天数").getAsInt();
                if (diff.has("时间加成_提升等级")) TIME_SCALING_LEVEL_PER_INTERVAL = diff.get("时间加成_提升等级").getAsInt();
                if (diff.has("时间加成_提升等阶")) TIME_SCALING_RARITY_PER_INTERVAL = diff.get("时间加成_提升等阶").getAsFloat();
                
                // The list is cleared only when the array key is present. A difficulty section
                // without it keeps the previous list.
                if (diff.has("成就等级加成")) {
                    JsonArray bonuses = diff.getAsJsonArray("成就等级加成");
                    ADVANCEMENT_BONUSES.clear();
                    for (JsonElement b : bonuses) {
                        JsonObject bObj = b.getAsJsonObject();
                        AdvancementBonusConfig cfg = new AdvancementBonusConfig();
                        // All three keys are required in every bonus entry. A missing one throws
                        // NullPointerException, which the IOException handler does not catch.
                        cfg.advancementId = bObj.get("成就id").getAsString();
                        cfg.levelBonus = bObj.get("等级加成").getAsInt();
                        cfg.minRarity = bObj.get("最低等阶").getAsString();
                        ADVANCEMENT_BONUSES.add(cfg);
                    }
                }
                if (diff.has("成就生物开关")) {
                    JsonArray toggles = diff.getAsJsonArray("成就生物开关");
                    ADVANCEMENT_TOGGLES.clear();
                    for (JsonElement t : toggles) {
                        JsonObject tObj = t.getAsJsonObject();
                        AdvancementToggleConfig cfg = new AdvancementToggleConfig();
                        // All three keys are required in every toggle entry, with the same failure
                        // as the bonus entries above.
                        cfg.advancementId = tObj.get("成就id").getAsString();
                        cfg.mobId = tObj.get("生物id").getAsString();
                        cfg.targetState = tObj.get("启用状态").getAsBoolean();
                        ADVANCEMENT_TOGGLES.add(cfg);
                    }
                }
            } else needsResave = true;

            // --- 13. 物品规则 ---
            if (json.has("13_物品规则_ItemRules")) {
                JsonObject ir = json.getAsJsonObject("13_物品规则_ItemRules");
                // Each list is cleared before it is refilled, so reloading never duplicates ids. A
                // list whose key is absent keeps its previous contents.
                if (ir.has("配置盔甲列表")) { CONFIG_ARMOR_IDS.clear(); ir.getAsJsonArray("配置盔甲列表").forEach(e -> CONFIG_ARMOR_IDS.add(e.getAsString())); }
                if (ir.has("配置武器列表")) { CONFIG_WEAPON_IDS.clear(); ir.getAsJsonArray("配置武器列表").forEach(e -> CONFIG_WEAPON_IDS.add(e.getAsString())); }
                if (ir.has("配置工具列表")) { CONFIG_TOOL_IDS.clear(); ir.getAsJsonArray("配置工具列表").forEach(e -> CONFIG_TOOL_IDS.add(e.getAsString())); }
                if (ir.has("指令盔甲列表")) { COMMAND_ARMOR_IDS.clear(); ir.getAsJsonArray("指令盔甲列表").forEach(e -> COMMAND_ARMOR_IDS.add(e.getAsString())); }
                if (ir.has("指令武器列表")) { COMMAND_WEAPON_IDS.clear(); ir.getAsJsonArray("指令武器列表").forEach(e -> COMMAND_WEAPON_IDS.add(e.getAsString())); }
                if (ir.has("指令工具列表")) { COMMAND_TOOL_IDS.clear(); ir.getAsJsonArray("指令工具列表").forEach(e -> COMMAND_TOOL_IDS.add(e.getAsString())); }
                if (ir.has("黑名单物品列表")) { BLACKLIST_ITEM_IDS.clear(); ir.getAsJsonArray("黑名单物品列表").forEach(e -> BLACKLIST_ITEM_IDS.add(e.getAsString())); }
            } else needsResave = true;

            // The rewrite runs only after every section has been read. The saved file therefore
            // holds the values just loaded plus the current values for whatever was absent, so
            // missing groups and keys get filled in on disk.
            if (needsResave) save();

        } catch (IOException e) {
            // Only IOException is handled; it is logged and load() returns. A value of the wrong
            // type in a section (for example text where getAsInt is used) throws a runtime
            // exception instead. That exception leaves load() midway, with earlier sections
            // already applied and no rewrite.
            System.err.println("Failed to load Puyu Mod config: " + e.getMessage());
        }
    }

}
