/*
 * Keeps the program's tunable numbers, flags, lists and maps in mutable static fields, and moves
 * them to and from one UTF-8 JSON file. Defaults come from field initializers and from the static
 * block. load() reads the file in 13 sections and overwrites only the fields whose keys are
 * present. When the file is missing, save() creates it from the current values. When a section or
 * certain keys are missing, load() reads what is there and then has the file rewritten whole.
 * save() rebuilds the document from the fields on every call and fills some empty collections with
 * sample entries. The nested holder classes carry per-mob, per-drop and per-advancement settings
 * between JSON and memory.
 */
package com.example.template.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings live in public static fields shared by the whole program. Fields without an initializer
 * get their values in the static block. Gson skips static fields by default, so these values do
 * not appear in JSON made by serializing a ModConfig instance with GSON.
 *
 * Every tunable is a public static field that is not final, so any code can assign a new value and
 * later reads see it. The numbers written here hold only until something assigns over them.
 *
 * This class holds every tunable as a mutable public static field. save() gathers them into one
 * JSON document with 13 numbered sections.
 */
public class ModConfig {

    // --- Constants ---
    /**
     * Pretty printing only indents the JSON that is written, which keeps the file readable by
     * hand. Reading accepts either layout.
     *
     * Pretty printing keeps the saved file readable for hand editing. The same instance also
     * converts the JSON arrays into int[] and float[] during load().
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This relative path resolves against the process working directory, not against this class's
     * location.
     *
     * This is a relative path, resolved against the process working directory, not an absolute
     * location.
     *
     * The relative path resolves against the process working directory, not against any fixed game
     * folder.
     */
    private static final File CONFIG_FILE = new File("config/puyu.json");

    // ==========================================
    // 1. 强化系统 Reinforcement
    // ==========================================
    // --- 1. 强化系统配置 ---
    // === 武器强化概率 ===
    // 1-20级: 1级(+0->+1)=100%, 2级... 20级(+19->+20)=24% (可以自定义得更高)
    public static int[] WEAPON_SUCCESS_RATES = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24}; // 武器强化成功率列表
    /**
     * The integer rates above are whole percentages: 100 always succeeds, and 95 fails about one
     * try in twenty.
     */
    // 武器最高等级
    public static int WEAPON_MAX_LEVEL = 24; // 允许强化超过20级
    // 武器融合阈值
    public static int WEAPON_DUAL_THRESHOLD = 20; // 真机模式 >= 20 级开启

    // === TACZ武器强化配置 ===
    public static int TACZ_WEAPON_SUCCESS_RATE = 20; // 枪械强化成功率
    /**
     * load() reads this with getAsInt from the reinforcement section, and save() writes it back
     * under the same key. Inside that section a missing key keeps the current value and does not
     * mark the file for rewrite; only a missing section does that.
     */
    public static int TACZ_WEAPON_MAX_LEVEL = 12; // 枪械最高等级
    // 枪械融合阈值
    public static int TACZ_WEAPON_DUAL_THRESHOLD = 13; // 枪械真机门槛降低

    // === 护甲强化配置 ===
    // 盔甲走 5 级体系
    public static int[] ARMOR_SUCCESS_RATES = {100, 80, 60, 40, 20}; // 盔甲强化成功率列表
    /**
     * Loaded and saved in section 1 alongside the weapon and firearm maxima. The armor rate array
     * above it is replaced by a new array on load, so its length is whatever the file holds.
     */
    public static int ARMOR_MAX_LEVEL = 8; // 盔甲最高等级
    public static int ARMOR_DUAL_THRESHOLD = 5;

    // === 武神武镐强化配置 ===
    public static int TOOL_SUCCESS_RATE_LOW = 75;
    public static int TOOL_SUCCESS_RATE_HIGH = 40;
    /**
     * Read with getAsInt and written under the tool_max_level key of section 1. A missing key
     * keeps 36 without triggering a rewrite.
     */
    public static int TOOL_MAX_LEVEL = 36; // 工具最高等级
    public static int TOOL_DUAL_THRESHOLD = 30;

    // === 双强化成功率 ===
    // 融合强化成功率
    public static int DUAL_UPGRADE_SUCCESS_RATE = 40; // 融合状态下的强化成功率

    // === 突破石 ===
    /**
     * Unlike the integer percentages above, this is a fraction from 0 to 1. 0.03f means 3 drops
     * per 100 successful upgrades.
     *
     * Unlike the integer percentage rates above, this is a fraction: 0.03f means 3%.
     */
    // 强化成功后掉落突破石概率_drop_chance
    public static float BREAKTHROUGH_STONE_DROP_CHANCE = 0.03f; // 3%

    // ==========================================
    // 2. 天赋系统 Talents
    // ==========================================
    // --- 2. 天赋系统配置 ---
    // === 天赋配置 ===
    public static Map<String, Float> TALENT_VALUES = new LinkedHashMap<>(); // 天赋加成数值(每点加成)_talent_values
    /**
     * Unlike most keys in the file, a missing page1_limit, page2_limit or allow_multiple_classes
     * key inside the talents section sets needsResave in load(). The next rewrite then puts the
     * key back with the value the field holds at that moment.
     */
    public static int TALENT_PAGE1_MAX_POINTS = 210; // 第一页加点上限_page1_limit
    public static int TALENT_PAGE2_MAX_POINTS = 60; // 第二页加点上限_page2_limit
    public static boolean ALLOW_MULTIPLE_CLASSES = false; // 允许选择多职业_allow_multiple_classes

    // === 传奇天赋配置 ===
    /**
     * When a key is absent, load() flags the file for a rewrite.
     */
    // 召唤物上限_summon_limit
    public static int TALENT_SUMMON_LIMIT = 10;
    // 女武神飞行时长_valkyrie_flight_duration
    public static int TALENT_VALKYRIE_FLIGHT_DURATION = 400;
    // 风暴领主飞行光照阈值_storm_lord_brightness
    public static int TALENT_STORM_LORD_FLIGHT_BRIGHTNESS = 7;

// === 标准天赋配置 ===
    // 传说天赋专属参数
    // 山岭巨人生命加成_mountain_giant_hp
    public static float LEGEND_MOUNTAIN_GIANT_HP = 200.0f;
    /**
     * An absent key does not cause a rewrite.
     */
    // 风暴领主飞行速度提升_storm_lord_fly_speed
    public static float LEGEND_STORM_LORD_FLY_SPEED = 0.3f;
    // 海皇水中攻击提升_sea_sovereign_attack
    public static float LEGEND_SEA_SOVEREIGN_ATTACK = 0.5f;
    // 海皇水中防御提升_sea_sovereign_defense
    public static float LEGEND_SEA_SOVEREIGN_DEFENSE = 0.2f;
    // 黑夜主宰全属性提升_night_stalker_all_stats
    public static float LEGEND_NIGHT_STALKER_ALL_STATS = 0.3f;
    // 女武神全属性提升_valkyrie_all_stats
    public static float LEGEND_VALKYRIE_ALL_STATS = 0.2f;
    // 位面旅者传送属性提升_dim_travel_stats
    public static float LEGEND_DIMENSION_TRAVELER_STATS = 0.5f;
    // 灵魂收割者每层属性提升_soul_harvester_per_soul
    public static float LEGEND_SOUL_HARVESTER_PER_SOUL = 0.05f;
    // 自然之灵群系属性提升_nature_spirit_stats
    public static float LEGEND_NATURE_SPIRIT_STATS = 0.5f;
    // 世界探索家群系加成_world_explorer_per_biome
    public static float LEGEND_WORLD_EXPLORER_PER_BIOME = 0.01f;
    /**
     * With 0.01 per biome, the 0.4 maximum is reached at 40 biomes (40 × 0.01 = 0.4).
     */
    // 世界探索家最大加成_world_explorer_max_biome
    public static float LEGEND_WORLD_EXPLORER_MAX_BIOME = 0.4f;
    // 传说职业_贤者之王基础加成_sage_king_base
    public static float LEGEND_PHILOSOPHER_KING_BASE = 0.1f;
    // 传说职业_贤者之王等级加成_sage_king_level
    public static float LEGEND_PHILOSOPHER_KING_PER_LEVEL = 0.01f;

    // === 天赋配置 ===
    // 毒伤
    // 传说职业_瘟疫医生病毒伤害_plague_doctor_dmg
    public static float LEGEND_PLAGUE_DOCTOR_DAMAGE = 2.0f;
    // 传说职业_瘟疫医生病毒范围_plague_doctor_range
    public static float LEGEND_PLAGUE_DOCTOR_RANGE = 3.0f;
    // 回血量
    // 传说职业_生命创造者回血比例_life_crafter_heal
    public static float LEGEND_LIFE_CRAFTER_HEAL = 0.01f;
    // 上限
    /**
     * With 0.05 per level, the 0.35 maximum is reached at 7 levels (7 × 0.05 = 0.35).
     */
    // 传说职业_战神基础加成上限_battle_god_max
    public static float LEGEND_BATTLE_GOD_MAX_BONUS = 0.35f;
    // 传说职业_战神等级加成_battle_god_level
    public static float LEGEND_BATTLE_GOD_PER_LEVEL = 0.05f;
    // 触发率
    // 传说职业_影舞者触发几率_shadow_dancer_chance
    public static float LEGEND_SHADOW_DANCER_CHANCE = 0.5f;
    // 追击伤害
    // 传说职业_影舞者伤害倍率_shadow_dancer_dmg
    public static float LEGEND_SHADOW_DANCER_DAMAGE = 2.0f;
    // 斩杀线
    // 传说职业_死亡耳语斩杀阈值_death_whisper_threshold
    public static float LEGEND_DEATH_WHISPER_THRESHOLD = 0.1f;
    // 真实伤害
    // 传说职业_死亡耳语真伤比例_death_whisper_true_dmg
    public static float LEGEND_DEATH_WHISPER_TRUE_DAMAGE = 0.03f;
    /**
     * Measured in ticks, and read with getAsInt.
     */
    // 传说职业_虚空收割者无敌时长_void_reaper_invul
    public static int LEGEND_VOID_REAPER_INVUL_TICKS = 40;
    // 移速上限
    // 传说职业_虚空收割者移速加成_void_reaper_speed
    public static float LEGEND_VOID_REAPER_SPEED = 0.5f;
    // 抗性
    // 传说职业_神圣审判者亡灵减伤_holy_judge_undead_res
    public static float LEGEND_HOLY_JUDGE_UNDEAD_RESIST = 0.5f;
    // 治疗效果
    // 传说职业_神圣审判者治疗比例_holy_judge_heal
    public static float LEGEND_HOLY_JUDGE_HEAL = 0.03f;
    // 传说职业_神圣审判者真伤比例_holy_judge_true_dmg
    public static float LEGEND_HOLY_JUDGE_TRUE_DAMAGE = 0.1f;
    // 最大生命
    // 传说职业_虚空穿透黑洞伤害_void_piercer_dmg
    public static float LEGEND_VOID_PIERCER_HEALTH_DAMAGE = 0.02f;
    // 召唤上限
    // 影之君主独立召唤上限
    // 传说职业_影之君主士兵上限_shadow_sovereign_limit
    public static int LEGEND_SHADOW_SOVEREIGN_LIMIT = 5;
    // 落地攻速加成
    // 瞬狱影杀独立攻击加成
    // 传说职业_瞬狱影杀攻击加成_thunder_flash_bonus
    public static float LEGEND_THUNDER_FLASH_ATTACK_BONUS = 0.1f;
    // 生命转伤
    // 绯红恶魔独立生命转化
    // 传说职业_绯红恶魔生命转化_scarlet_devil_conversion
    public static float LEGEND_SCARLET_DEVIL_HP_CONVERSION = 0.1f;
    // 获得负面时加伤
    // 虚空炼金师独立额外伤害
    // 传说职业_虚空炼金师层数伤害_void_alchemist_dmg
    public static float LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE = 1.0f;
    // 巫妖王独立统御数量
    // 传说职业_巫妖王召唤数量_lich_king_count
    public static int LEGEND_LICH_KING_COUNT = 10;
    // 生命消耗
    // 巫妖王独立血量消耗
    // 传说职业_巫妖王血量消耗_lich_king_hp_cost
    public static float LEGEND_LICH_KING_HP_COST = 0.1f;
    // 探测范围
    // 古神唤醒者独立唤醒半径
    // 传说职业_古神唤醒者范围_ancient_caller_range
    public static float LEGEND_ANCIENT_CALLER_RANGE = 5.0f;
    // 发光时长
    // 古神唤醒者独立持续时长（Tick）
    /**
     * Written as a product; the value is 600.
     */
    // 传说职业_古神唤醒者时长_ancient_caller_duration
    public static int LEGEND_ANCIENT_CALLER_DURATION = 12 * 50;
    // 减速范围
    // 时之编织者独立搜寻范围
    // 传说职业_时之编织者范围_time_weaver_range
    public static float LEGEND_TIME_WEAVER_RANGE = 10.0f;
    // 真实伤害
    // 死神独立真实伤害比例
    // 传说职业_死神伤害比例_death_god_dmg
    public static float LEGEND_DEATH_GOD_DAMAGE = 0.15f;
    // 突破石概率
    // 传说职业_夺宝奇兵掉落几率_treasure_hunter_chance
    public static float LEGEND_TREASURE_HUNTER_CHANCE = 0.02f;
    // 矿物掉落翻倍概率
    // 传说职业_矿神精炼几率_mine_god_chance
    public static float LEGEND_MINE_GOD_CHANCE = 0.2f;
    /**
     * Declared double to match the getAsDouble read in load().
     */
    // 传说职业_深渊卫士半径_abyss_guard_radius
    public static double LEGEND_ABYSS_GUARD_RADIUS = 8.0;
    // 传说职业_战神属性衰减_battle_god_decay
    public static float LEGEND_BATTLE_GOD_DECAY = 0.05f;
    /**
     * This is a long, unlike the neighbouring float per-level values, so arithmetic with it is
     * integral unless it is mixed with a floating-point operand.
     *
     * Declared long to match the getAsLong read in load().
     *
     * This field is a long, so it is written through addProperty(Number) as an integer without a
     * fractional part.
     */
    // 传说职业_女武神等级时长_valkyrie_level_duration
    public static long LEGEND_VALKYRIE_PER_LEVEL = 60L;
    // 传说职业_暗夜猎手等级加成_night_stalker_level_bonus
    public static float LEGEND_NIGHT_STALKER_PER_LEVEL = 0.02f;

    // === 大师类属加成 ===
    // 职业专精专属参数
    // 进攻：每级加成
    // 专精_攻击每级加成_mastery_atk_per
    public static float MASTERY_ATTACK_PER_LEVEL = 0.02f;
    /**
     * Defense and utility share the 0.02 default with MASTERY_ATTACK_PER_LEVEL, but each of the
     * three is read from its own key in the talents section. Editing one in the file leaves the
     * other two unchanged.
     */
    public static float MASTERY_DEFENSE_PER_LEVEL = 0.02f;
    public static float MASTERY_UTILITY_PER_LEVEL = 0.02f;

    // === 终极天赋数值 ===
    // 终极天赋百分比配置
    public static float ULTIMATE_TANK_MASTERY_HP = 0.03f; // 坦克：3%
    /**
     * Stored in the talents section under the ranger_speed_per key, next to the tank and explorer
     * values. A missing key keeps 0.05 and does not trigger a rewrite.
     */
    public static float ULTIMATE_RANGER_MASTERY_SPEED = 0.05f; // 游侠：5%
    public static float ULTIMATE_EXPLORER_MASTERY_SPEED = 0.05f; // 行者：5%

    // 刺客
    // 背后暴击
    public static float LEGEND_ASSASSIN_BACKSTAB_DAMAGE = 2.0f;
    // 狙击手 (Legend)
    // 每格距离加伤
    public static float LEGEND_SNIPER_DISTANCE_DAMAGE = 0.03f;
    // 最大距离加伤上限
    public static float LEGEND_SNIPER_MAX_DAMAGE = 1.5f;

    // 狂战士 (Legend)
    // 每损失1%生命加伤
    public static float LEGEND_BERSERKER_HP_DAMAGE_RATIO = 1.0f;

    // 吸血鬼
    // 命中回血
    public static float LEGEND_VAMPIRE_LIFESTEAL = 0.05f;
    public static float ULTIMATE_VAMPIRE_FULL_HP_DAMAGE = 0.5f;

    // 血肉始祖 (Ultimate)
    // 每次攻击回复自身最大生命的比例
    public static float LEGEND_BLOOD_ANCESTOR_LIFESTEAL = 0.05f;

    // 召唤大师
    // 随从属性加成
    public static float LEGEND_SUMMONER_MINION_STATS = 1.0f;

    // 魔导始祖 (Ultimate)
    // 法术固伤
    public static float LEGEND_ARCHMAGE_MAGIC_DAMAGE = 0.5f;
    // 移速奖励
    public static float ULTIMATE_ARCHMAGE_SPEED = 0.2f;

// 终极魔导奥义参数
    // 释放概率
    public static float ULTIMATE_ARCHMAGE_FANG_CHANCE = 0.2f;
    public static float ULTIMATE_ARCHMAGE_FANG_DAMAGE = 10.0f;

    // 圣骑士 (Legend)
    // 复活概率
    public static float LEGEND_PALADIN_HEAL_CHANCE = 0.25f;
    /**
     * Read and written in the talents section under paladin_heal_amount, just after the heal
     * chance. A missing key keeps the 0.05f that the static block assigns.
     */
    public static float LEGEND_PALADIN_HEAL_AMOUNT; // 复活时回血比例

    // 术士 (Legend)
    public static float LEGEND_WARLOCK_DEBUFF_CHANCE; // 充能概率

    // ==========================================
    // 3. 副本系统 Dungeons
    // ==========================================
    // --- 3. 副本系统配置 ---
    // === 地下城配置 ===
    public static float[] DUNGEON_IDENTIFY_RATES;
    public static int DUNGEON_MAX_TIER; // 副本最高等级_max_tier
    /**
     * Read with getAsFloat from the dungeons section. If the section exists but lacks this key,
     * the value stays as it was and the file is not rewritten for it.
     */
    public static float DUNGEON_SPAWN_CHANCE_BASE;

    // === 装备掉落 ===
    public static float MONSTER_EQUIPMENT_DROP_CHANCE;
    /**
     * Both monster chances are fractions read with getAsFloat from section 4. The static block
     * sets 0.1 for equipment drops and 0.3 for extra equipment.
     */
    public static float MONSTER_EXTRA_EQUIP_CHANCE;

    // === 兼容性配置 ===
    public static boolean ENABLE_MOD_LEVELING_BLACKLIST;
    /**
     * load() clears and refills this same list object instead of assigning a new one. Any
     * reference to it taken before load() therefore sees the values from the file. An empty JSON
     * array leaves the list empty.
     */
    public static List<String> DISABLED_MODS_FOR_LEVELING;

    // === 精炼系统 ===
    public static float REFINING_BASE_CHANCE;
    public static float REFINING_MAX_VALUE_CHANCE;
    public static float REFINING_MIN_VALUE;
    /**
     * The minimum and maximum are each read from their own key in the refining section and kept as
     * written. The static block sets 0.05 and 0.15.
     */
    public static float REFINING_MAX_VALUE;

    // === 武神武器技能冷却配置 ===
    public static int FROST_BLADE_COOLDOWN;
    /**
     * Every cooldown here is an int tick count read with getAsInt. The note that save() writes for
     * this section gives 20 ticks per second, so the 1200 set in the static block is 60 seconds.
     */
    public static int INFERNO_BLADE_COOLDOWN;
    public static int THUNDERSPIKE_COOLDOWN;
    public static int LIGHTVEIN_COOLDOWN;
    public static int EXCALIBUR_ACTIVE_COOLDOWN;
    public static int EXCALIBUR_PASSIVE_COOLDOWN;
    /**
     * The only float among the weapon-skill fields; load() reads it with getAsFloat while every
     * cooldown beside it uses getAsInt. save() writes it into the same weapon-skills section.
     */
    public static float EXCALIBUR_EXP_COST;
    public static int SOVEREIGN_COOLDOWN;
    public static int THUNDERSTRIKE_COOLDOWN;
    public static int ABANDONMOON_COOLDOWN;
    public static int HEARTWARD_COOLDOWN;
    public static int JUDGEMENT_COOLDOWN;
    public static int VERDANT_GLOW_ACTIVE_COOLDOWN;
    public static int VERDANT_GLOW_PASSIVE_COOLDOWN;
    public static int CHRONEMBER_DUEL_COOLDOWN;
    public static int HELLSBANE_COOLDOWN;
    public static int ASTRAL_CORE_COOLDOWN;

    // === 回忆人偶概率 ===
    public static float DOLL_REJECT_BREAK_CHANCE;
    public static float DOLL_TRADE_BREAK_CHANCE;
    /**
     * load() replaces this with a new float[] built by Gson, so the array length follows the file.
     * The seven static-block entries add up to 1.00 (0.35 + 0.25 + 0.20 + 0.05 + 0.03 + 0.01 +
     * 0.11).
     */
    public static float[] DOLL_OFFER_RATES;

    // === 返魂果配置 ===
    public static float RECHARGED_BERRY_CHANCE;
    public static float GOLDEN_STAR_REFUND_RATE;
    /**
     * This is the only value in the breakthrough section. The note that save() writes there reads
     * 1.0 as 100%.
     */
    public static float BREAKTHROUGH_BASE_CHANCE;

    // === 系统杂项 ===
    public static int RUNE_COST_LIMIT;
    /**
     * Both rune-system keys set needsResave when missing from the runes section, so an older file
     * gains them on the next load.
     */
    public static boolean SHOW_RUNE_PANEL_BUTTON;

    // === 符文数值设置 ===
    public static boolean YUBAN8_FORCE_FIRE_VISUAL;
    public static float YUBAN9_HP_PERCENT;      // 符文9 血量百分比
    public static int YUBAN9_HP_CD_TICKS;         // 血量引爆冷却 (tick)
    /**
     * Each of the three yuban9 tick fields is read with getAsInt. At 20 ticks per second, the
     * static-block values of 60 and 40 are 3 and 2 seconds.
     */
    public static int YUBAN9_VEL_CD_TICKS;         // 速度引爆冷却 (tick)

    public static float YUBAN9_VEL_DAMAGE_FACTOR;
    public static float YUBAN9_VEL_MAX_DAMAGE;
    public static float YUBAN9_VEL_KB_FACTOR;
    /**
     * The velocity factor, velocity cap and this lightning value are among the rune keys that set
     * needsResave when missing. The yuban 3, 4, 8-heal, 11, 21 and 22 values below them are
     * optional.
     */
    public static float YUBAN10_LIGHTNING_PERCENT; // 符文10 限伤百分比
    public static float YUBAN8_HEAL_PERCENT;    // 符文8 吸血比例
    public static float YUBAN3_DAMAGE_PER_FOOD; // 符文3 每级饱食度加成

    public static float YUBAN4_MOUNT_SPEED;      // 符文4 乘骑速度
    public static int YUBAN11_DISSIPATE_TICKS;        // 符文11 消散时间 (tick)
    public static float YUBAN21_SPEED_PER_HIT;    // 符文21 每次攻击速度加成
    public static float YUBAN21_MAX_SPEED;       // 符文21 最大移速加成
    /**
     * The reset time is read with getAsInt. Its 60-tick default is 3 seconds at 20 ticks per
     * second.
     */
    public static int YUBAN21_RESET_TICKS;         // 符文21 速度重置时间 (tick)
    public static float YUBAN22_CHANCE_PER_SLAB; // 符文22 每层台阶概率

    // === 防御提升开关 ===
    public static boolean ENABLE_CUSTOM_ARMOR_REDUCTION;
    /**
     * The note that save() writes for the combat section gives reduction = armor / (armor +
     * constant). With the default 5.0, 20 armor gives 20 / 25 = 0.80 and 100 armor gives 100 / 105
     * ≈ 0.952, so a smaller constant gives a larger reduction for the same armor.
     */
    public static float ARMOR_REDUCTION_CONSTANT;

    // ==========================================
    // 【自定义生物出生配置系统】
    // ==========================================
    public static class MobDropConfig {
        /**
         * Set by createDrop() and by load(). load() reads all four drop fields from each drop
         * object without has() checks, so the defaults on the three fields below apply only to
         * drops built in code.
         */
        public String itemId;
        /**
         * minAmount and maxAmount are kept exactly as given; neither createDrop() nor load()
         * compares them.
         */
        public int minAmount = 1;
        public int maxAmount = 1;
        /**
         * A fraction like the other chances in this class. The sample drops that save() creates
         * use values from 0.02 to 1.0.
         */
        public float chance = 1.0f;
    }

    /**
     * Gson builds this through its implicit no-arg constructor, so a key missing from the JSON
     * keeps the default written here. That is why drops starts as an empty list rather than null.
     *
     * Settings for one mob, stored under that mob's JSON key. minRarity and maxRarity are kept as
     * enum names and are not checked against the enum here.
     */
    public static class CustomMobConfig {
        /**
         * All four sample mobs that save() creates set this to false, so the seeded entries appear
         * in the file with the flag off until edited.
         */
        public boolean enabled = true;
        public int minLevel = 1;
        /**
         * Used when a mob entry omits the maximum-level key. For example, an entry with only a
         * minimum level of 5 loads as levels 5 to 100.
         */
        public int maxLevel = 100;
        public String minRarity = "COMMON"; // Rarity enum name
        public String maxRarity = "MYTHIC"; // Rarity enum name

        // 装备配置
        public boolean canEquip = true;
        /**
         * The upgrade caps default to 0, which is also what the creeper and spider samples keep,
         * because save() assigns caps only to the zombie and skeleton.
         */
        public int weaponMaxUpgrade = 0;
        public int armorMaxUpgrade = 0;
        // 默认不洗炼
        public boolean weaponRefined = false; // 是否自带随机词条

        /**
         * load() appends drops to the list of a freshly built config, so drops never carry over
         * from an earlier load. A mob entry without a drop-list key keeps this empty list, and
         * save() writes it as an empty array.
         */
        public List<MobDropConfig> drops = new ArrayList<>();
    }

// === 进度奖励配置 ===
    public static class AdvancementBonusConfig {
        public String advancementId; // 进度ID
        /**
         * load() reads the level bonus, the advancement id and the minimum rarity of each bonus
         * entry without has() checks, so the default of 0 here matters only for entries built in
         * code.
         */
        public int levelBonus = 0;   // 额外等级加成
        // Rarity Enum name
        public String minRarity = "COMMON"; // 保底稀有度
    }

    // === 进度属性开关配置 ===
    public static class AdvancementToggleConfig {
        public String advancementId; // 进度ID
        public String mobId;         // 生效目标(minecraft:warden)
        /**
         * load() reads this flag, the advancement id and the mob id without has() checks. Every
         * toggle entry in the file must carry all three.
         */
        public boolean targetState = true; // 期望状态(true=激活)
    }

    /**
     * The static block sets this to an empty map, unlike TALENT_VALUES, which is an
     * insertion-ordered map.
     */
    public static Map<String, CustomMobConfig> CUSTOM_MOB_SPAWNS;
    /**
     * The master switch and the three sub-feature switches below are separate flags, each false
     * after the static block. load() sets each one only when its own key is present in the
     * difficulty section.
     */
    public static boolean ENABLE_DYNAMIC_DIFFICULTY;

    // 时间缩放配置
    public static boolean ENABLE_TIME_SCALING;
    public static int TIME_SCALING_INTERVAL_DAYS;
    /**
     * The interval is read with getAsInt, the level step with getAsInt and the rarity step with
     * getAsFloat, all from the difficulty section. The static block sets 10, 2 and 0.1.
     */
    public static int TIME_SCALING_LEVEL_PER_INTERVAL;
    public static float TIME_SCALING_RARITY_PER_INTERVAL;

    // 进度玩法开关
    public static boolean ENABLE_ADVANCEMENT_BONUS;
    public static boolean ENABLE_ADVANCEMENT_TOGGLE;

    /**
     * Each of these seven id lists starts as an empty ArrayList in the static block. load() clears
     * and refills it in place when its key is present, which keeps references held elsewhere up to
     * date.
     */
    public static List<String> CONFIG_ARMOR_IDS;
    public static List<String> CONFIG_WEAPON_IDS;
    public static List<String> CONFIG_TOOL_IDS;
    public static List<String> COMMAND_ARMOR_IDS;
    public static List<String> COMMAND_WEAPON_IDS;
    public static List<String> COMMAND_TOOL_IDS;
    public static List<String> BLACKLIST_ITEM_IDS;
    /**
     * load() clears and refills this list only when the bonus array key is present. If the
     * difficulty section exists but lacks that key, the list keeps its earlier contents.
     */
    public static List<AdvancementBonusConfig> ADVANCEMENT_BONUSES;
public static List<AdvancementToggleConfig> ADVANCEMENT_TOGGLES;

    static {
        // The insertion order here fixes both the order in which load() visits keys and the order
        // in which save() writes them. Only keys put here are ever read from the file: a talent
        // key in the JSON but not listed here is ignored, and one listed here but missing from the
        // JSON keeps this value and triggers a rewrite.
        TALENT_VALUES.put("HEALTH", 0.5f);
        TALENT_VALUES.put("ATTACK", 0.2f);
        TALENT_VALUES.put("DEFENSE", 0.2f);
        TALENT_VALUES.put("SPEED", 0.005f);
        TALENT_VALUES.put("CRIT_CHANCE", 0.03f);
        TALENT_VALUES.put("CRIT_DAMAGE", 0.05f);
        TALENT_VALUES.put("ATTACK_SPEED", 0.05f);
        TALENT_VALUES.put("LIFESTEAL", 0.01f);
        TALENT_VALUES.put("ARMOR_PENETRATION", 0.2f);
        TALENT_VALUES.put("REACH", 0.05f);
        TALENT_VALUES.put("PROJECTILE_DAMAGE", 0.003f);
        TALENT_VALUES.put("PROJECTILE_SPEED", 0.03f);
        TALENT_VALUES.put("TOUGHNESS", 0.1f);
        TALENT_VALUES.put("RESISTANCE", 0.01f);
        TALENT_VALUES.put("KNOCKBACK_RES", 0.1f);
        TALENT_VALUES.put("REGEN", 0.02f);
        TALENT_VALUES.put("MAGIC_RESIST", 0.02f);
        TALENT_VALUES.put("THORNS", 0.05f);
        TALENT_VALUES.put("SATURATION", 0.05f);
        TALENT_VALUES.put("DODGE", 0.003f);
        TALENT_VALUES.put("FALL_REDUCTION", 0.1f);
        TALENT_VALUES.put("PALADIN_SHIELD", 0.1f);
        TALENT_VALUES.put("JUMP", 0.05f);
        TALENT_VALUES.put("HASTE", 0.02f);
        TALENT_VALUES.put("LUCK", 0.1f);
        TALENT_VALUES.put("XP_GAIN", 0.05f);
        TALENT_VALUES.put("SWIM_SPEED", 0.05f);
        TALENT_VALUES.put("STEP_HEIGHT", 0.1f);
        // The ULTIMATE_ values vary widely, from 0.1f up to 8.0f for ULTIMATE_WARLOCK. load()
        // reads every map value with getAsFloat, so a whole number such as 8 in the file loads as
        // 8.0.
        TALENT_VALUES.put("ULTIMATE_VAMPIRE", 0.05f);
        TALENT_VALUES.put("ULTIMATE_TANK", 0.5f);
        TALENT_VALUES.put("ULTIMATE_ASSASSIN", 2.0f);
        TALENT_VALUES.put("ULTIMATE_TITAN", 0.3f);
        TALENT_VALUES.put("ULTIMATE_ARCHMAGE", 0.2f);
        TALENT_VALUES.put("ULTIMATE_WARLOCK", 8.0f);
        TALENT_VALUES.put("ULTIMATE_SNIPER", 1.5f);
        TALENT_VALUES.put("ULTIMATE_RANGER", 0.3f);
        TALENT_VALUES.put("ULTIMATE_PALADIN", 0.25f);
        TALENT_VALUES.put("ULTIMATE_GUARDIAN", 1.0f);
        TALENT_VALUES.put("ULTIMATE_EXPLORER", 0.5f);
        TALENT_VALUES.put("ULTIMATE_MINER", 2.0f);
        TALENT_VALUES.put("ULTIMATE_BERSERKER", 1.0f);
        TALENT_VALUES.put("ULTIMATE_SUMMONER", 1.0f);
        TALENT_VALUES.put("ULTIMATE_NINJA", 0.2f);
        TALENT_VALUES.put("ULTIMATE_ALCHEMIST", 2.0f);
        TALENT_VALUES.put("ULTIMATE_DRAGON_BLOOD", 0.3f);
        TALENT_VALUES.put("ULTIMATE_VOID_WALKER", 0.2f);
        TALENT_VALUES.put("ULTIMATE_STORM_CALLER", 0.5f);
        TALENT_VALUES.put("ULTIMATE_NECROMANCER", 0.1f);
        // Each LEGEND_ entry from here to the end of the talent puts holds 1.0f.
        TALENT_VALUES.put("LEGEND_GOD_EYE", 1.0f);
        TALENT_VALUES.put("LEGEND_GHOST_SNIPER", 1.0f);
        TALENT_VALUES.put("LEGEND_VOID_PIERCER", 1.0f);
        TALENT_VALUES.put("LEGEND_WORLD_WALL", 1.0f);
        TALENT_VALUES.put("LEGEND_IMMORTAL_LORD", 1.0f);
        TALENT_VALUES.put("LEGEND_ABYSS_GUARD", 1.0f);
        TALENT_VALUES.put("LEGEND_SHADOW_DANCER", 1.0f);
        TALENT_VALUES.put("LEGEND_DEATH_WHISPER", 1.0f);
        TALENT_VALUES.put("LEGEND_VOID_REAPER", 1.0f);
        TALENT_VALUES.put("LEGEND_ARCANE_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_ELEMENT_SOVEREIGN", 1.0f);
        TALENT_VALUES.put("LEGEND_TIME_WEAVER", 1.0f);
        TALENT_VALUES.put("LEGEND_HOLY_JUDGE", 1.0f);
        TALENT_VALUES.put("LEGEND_LIGHT_GUARDIAN", 1.0f);
        TALENT_VALUES.put("LEGEND_VALKYRIE", 1.0f);
        TALENT_VALUES.put("LEGEND_BLOOD_DEMON", 1.0f);
        TALENT_VALUES.put("LEGEND_BATTLE_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_ASURA", 1.0f);
        TALENT_VALUES.put("LEGEND_WIND_WALKER", 1.0f);
        TALENT_VALUES.put("LEGEND_NATURE_SPIRIT", 1.0f);
        TALENT_VALUES.put("LEGEND_BEAST_SOUL", 1.0f);
        TALENT_VALUES.put("LEGEND_DIMENSION_TRAVELER", 1.0f);
        TALENT_VALUES.put("LEGEND_TREASURE_HUNTER", 1.0f);
        TALENT_VALUES.put("LEGEND_WORLD_EXPLORER", 1.0f);
        TALENT_VALUES.put("LEGEND_MINE_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_EARTH_MASTER", 1.0f);
        TALENT_VALUES.put("LEGEND_CRYSTAL_KING", 1.0f);
        TALENT_VALUES.put("LEGEND_UNYIELDING_SHIELD", 1.0f);
        TALENT_VALUES.put("LEGEND_FORTRESS_COMMANDER", 1.0f);
        TALENT_VALUES.put("LEGEND_JUSTICE_BLADE", 1.0f);
        TALENT_VALUES.put("LEGEND_SHADOW_SOVEREIGN", 1.0f);
        TALENT_VALUES.put("LEGEND_THUNDER_FLASH", 1.0f);
        TALENT_VALUES.put("LEGEND_KALEIDOSCOPE", 1.0f);
        TALENT_VALUES.put("LEGEND_BLOOD_ANCESTOR", 1.0f);
        TALENT_VALUES.put("LEGEND_NIGHT_STALKER", 1.0f);
        TALENT_VALUES.put("LEGEND_SCARLET_DEVIL", 1.0f);
        TALENT_VALUES.put("LEGEND_CURSE_KING", 1.0f);
        TALENT_VALUES.put("LEGEND_SOUL_EATER", 1.0f);
        TALENT_VALUES.put("LEGEND_VOID_ALCHEMIST", 1.0f);
        TALENT_VALUES.put("LEGEND_MOUNTAIN_GIANT", 1.0f);
        TALENT_VALUES.put("LEGEND_ETERNAL_COLOSSUS", 1.0f);
        TALENT_VALUES.put("LEGEND_STAR_CRUSHER", 1.0f);
        TALENT_VALUES.put("LEGEND_PHILOSOPHER_KING", 1.0f);
        TALENT_VALUES.put("LEGEND_PLAGUE_DOCTOR", 1.0f);
        TALENT_VALUES.put("LEGEND_LIFE_CRAFTER", 1.0f);
        TALENT_VALUES.put("LEGEND_LEGION_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_DRAGON_MASTER", 1.0f);
        TALENT_VALUES.put("LEGEND_ANCIENT_CALLER", 1.0f);
        TALENT_VALUES.put("LEGEND_DRAGON_GOD_SOUL", 1.0f);
        TALENT_VALUES.put("LEGEND_FIRE_EMPEROR", 1.0f);
        TALENT_VALUES.put("LEGEND_DRAGON_SLAYER", 1.0f);
        TALENT_VALUES.put("LEGEND_VOID_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_SPACE_MASTER", 1.0f);
        TALENT_VALUES.put("LEGEND_SHADOW_WALKER", 1.0f);
        TALENT_VALUES.put("LEGEND_THUNDER_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_SEA_SOVEREIGN", 1.0f);
        TALENT_VALUES.put("LEGEND_STORM_LORD", 1.0f);
        TALENT_VALUES.put("LEGEND_LICH_KING", 1.0f);
        TALENT_VALUES.put("LEGEND_DEATH_GOD", 1.0f);
        TALENT_VALUES.put("LEGEND_SOUL_HARVESTER", 1.0f);

        // These two fields have no initializer, so their values are set here. The static block
        // runs during class initialization, before any static method of the class can execute, so
        // load() and save() always see 0.05f and 0.5f unless something has already assigned over
        // them.
        LEGEND_PALADIN_HEAL_AMOUNT = 0.05f;
        LEGEND_WARLOCK_DEBUFF_CHANCE = 0.5f;
    
        // ==========================================
        // 3. 秘境与刷怪 (Dungeon & Spawning)
        // ==========================================
        DUNGEON_IDENTIFY_RATES = new float[]{0.43f, 0.25f, 0.15f, 0.1f, 0.05f, 0.02f};
        // The six identify rates just above add up to 1.00 (0.43 + 0.25 + 0.15 + 0.10 + 0.05 +
        // 0.02). This matches the note that save() writes for the dungeons section, which asks for
        // levels 1 to 6 to add up to 1.0.
        DUNGEON_MAX_TIER = 10;
        DUNGEON_SPAWN_CHANCE_BASE = 0.3f;
        MONSTER_EQUIPMENT_DROP_CHANCE = 0.1f;
        MONSTER_EXTRA_EQUIP_CHANCE = 0.3f;

        // ==========================================
        // 模组等级属性黑名单配置 (Mod Blacklist)
        // ==========================================
        ENABLE_MOD_LEVELING_BLACKLIST = false; // 默认关闭
        // The ids are wrapped in a new ArrayList because Arrays.asList returns a fixed-size list,
        // and load() calls clear() and add() on this field. On the fixed-size view those calls
        // would throw UnsupportedOperationException.
        DISABLED_MODS_FOR_LEVELING = new ArrayList<>(Arrays.asList(
            "example_mod_id_1", 
            "example_mod_id_2"
        ));
	
        // ==========================================
        // 4. 强化系统 (Alloy Forge)
        // ==========================================
        REFINING_BASE_CHANCE = 1.0f;
        REFINING_MAX_VALUE_CHANCE = 0.1f;
        REFINING_MIN_VALUE = 0.05f;
        // The refining fractions are read with getAsFloat from section 5. The base chance of 1.0
        // and the max-value chance of 0.1 are kept separate from the min and max values.
        REFINING_MAX_VALUE = 0.15f;

        // ==========================================
        // 5. 神器冷却 (Weapon Cooldowns)
        // ==========================================
        FROST_BLADE_COOLDOWN = 1200;
        INFERNO_BLADE_COOLDOWN = 1200;
        // At 20 ticks per second, 480 ticks is 24 seconds and 1200 ticks is 60 seconds. Most
        // skills here share the 1200 value.
        THUNDERSPIKE_COOLDOWN = 480;
        LIGHTVEIN_COOLDOWN = 1200;
        EXCALIBUR_ACTIVE_COOLDOWN = 1800;
        EXCALIBUR_PASSIVE_COOLDOWN = 2400;
        EXCALIBUR_EXP_COST = 0.15f;
    
        SOVEREIGN_COOLDOWN = 1200;
        THUNDERSTRIKE_COOLDOWN = 1500;
        ABANDONMOON_COOLDOWN = 1200;
        HEARTWARD_COOLDOWN = 1500;
        JUDGEMENT_COOLDOWN = 1200;
        VERDANT_GLOW_ACTIVE_COOLDOWN = 480;
        VERDANT_GLOW_PASSIVE_COOLDOWN = 320;
        // 4800 ticks is 240 seconds at 20 ticks per second, the longest cooldown set in this
        // block.
        CHRONEMBER_DUEL_COOLDOWN = 4800;
        HELLSBANE_COOLDOWN = 1200;
        ASTRAL_CORE_COOLDOWN = 1200;

        // ==========================================
        // 6. 词条续期与补魔 (Affix Reset & Recharge)
        // ==========================================
        DOLL_REJECT_BREAK_CHANCE = 0.20f;
        DOLL_TRADE_BREAK_CHANCE = 0.10f;
        // Seven entries, summed above the field to 1.00. load() replaces the array with whatever
        // the file holds, so the number of entries can change after loading.
        DOLL_OFFER_RATES = new float[]{0.35f, 0.25f, 0.20f, 0.05f, 0.03f, 0.01f, 0.11f};
        RECHARGED_BERRY_CHANCE = 0.1f;

        // ==========================================
        // 7. 境界突破 (Breakthrough)
        // ==========================================
        GOLDEN_STAR_REFUND_RATE = 0.75f;
        BREAKTHROUGH_BASE_CHANCE = 1.0f;

        // ==========================================
        // 8. 如意宝物 (Rune System)
        // ==========================================
        RUNE_COST_LIMIT = 24;
        SHOW_RUNE_PANEL_BUTTON = true;

        // ==========================================
        // 9. Yuban 物品逻辑 (Yuban Items Logic)
        // ==========================================
        YUBAN8_FORCE_FIRE_VISUAL = true;
        YUBAN9_HP_PERCENT = 0.005f;
        // 60 ticks is 3 seconds and 40 ticks is 2 seconds at 20 ticks per second.
        YUBAN9_HP_CD_TICKS = 60;
        YUBAN9_VEL_CD_TICKS = 40;
        YUBAN9_VEL_DAMAGE_FACTOR = 0.15f;
        YUBAN9_VEL_MAX_DAMAGE = 128.0f;
        YUBAN9_VEL_KB_FACTOR = 0.5f;
        YUBAN10_LIGHTNING_PERCENT = 0.02f;
        YUBAN8_HEAL_PERCENT = 0.01f; // 生命恢复百分比
        YUBAN3_DAMAGE_PER_FOOD = 0.01f;
        YUBAN4_MOUNT_SPEED = 0.3f;
        // 960 ticks is 48 seconds at 20 ticks per second.
        YUBAN11_DISSIPATE_TICKS = 960;
        YUBAN21_SPEED_PER_HIT = 0.05f;
        // The maximum of 1.50 is thirty times the per-hit value of 0.05 (1.50 / 0.05 = 30).
        YUBAN21_MAX_SPEED = 1.50f;
        YUBAN21_RESET_TICKS = 60;
        YUBAN22_CHANCE_PER_SLAB = 0.01f;

        // ==========================================
        // 10. 高级属性与动态难度 (Advanced Stats & Difficulty)
        // ==========================================
        ENABLE_CUSTOM_ARMOR_REDUCTION = true;
        // With this constant, 500 armor gives 500 / 505 ≈ 0.990 under the formula in the combat
        // note that save() writes.
        ARMOR_REDUCTION_CONSTANT = 5.0f;

        // 自定义刷怪规则
        CUSTOM_MOB_SPAWNS = new HashMap<>();

        ENABLE_DYNAMIC_DIFFICULTY = false;
        ENABLE_TIME_SCALING = false;
        ENABLE_ADVANCEMENT_BONUS = false;
        ENABLE_ADVANCEMENT_TOGGLE = false;
        // The three time-scaling values are written and read in the difficulty section even while
        // ENABLE_TIME_SCALING is false, so they can be edited before the feature is switched on.
        TIME_SCALING_INTERVAL_DAYS = 10;
        TIME_SCALING_LEVEL_PER_INTERVAL = 2;
        TIME_SCALING_RARITY_PER_INTERVAL = 0.1f;
    
        // These start empty, so the first save() writes each item-rule key as an empty array;
        // load() then reads them back as empty lists.
        CONFIG_ARMOR_IDS = new ArrayList<>();
        CONFIG_WEAPON_IDS = new ArrayList<>();
        CONFIG_TOOL_IDS = new ArrayList<>();
    
        COMMAND_ARMOR_IDS = new ArrayList<>();
        COMMAND_WEAPON_IDS = new ArrayList<>();
        COMMAND_TOOL_IDS = new ArrayList<>();
    
        BLACKLIST_ITEM_IDS = new ArrayList<>();
        // An empty ADVANCEMENT_BONUSES and an empty ADVANCEMENT_TOGGLES are what let save() add
        // the sample entries when the file does not exist yet.
        ADVANCEMENT_BONUSES = new ArrayList<>();
        ADVANCEMENT_TOGGLES = new ArrayList<>();
    }

    /**
     * Builds one MobDropConfig from its four values in a single call, so each sample drop in
     * save() fits on one line; it copies the arguments as given and checks none of them.
     */
    private static MobDropConfig createDrop(String id, int min, int max, float chance) {
        MobDropConfig d = new MobDropConfig(); d.itemId = id; d.minAmount = min; d.maxAmount = max; d.chance = chance; return d;
    }

    /**
     * Reads the config file into the static fields section by section, in the same 1-to-13 order
     * save() writes them. A present key overwrites its field. An absent key leaves the field as it
     * was: on the first call that is the declared or static-block default, on later calls the
     * previously loaded value. A missing file is created from the current values; an empty file
     * returns with nothing changed; a file lacking any section, or certain checked keys, is read
     * and then rewritten in full by save().
     */
    public static void load() {
        // mkdirs() creates the config directory so that save(), which opens a FileWriter without
        // creating directories, can write the file on first run.
        if (!CONFIG_FILE.getParentFile().exists()) CONFIG_FILE.getParentFile().mkdirs();
        // With no file there is nothing to read, so the current values are written out and the
        // method returns at once. Because save() sees the file missing, it also adds the sample
        // advancement bonuses and toggles.
        if (!CONFIG_FILE.exists()) { save(); return; }  // 文件不存在时先生成
        // Reading explicitly as UTF-8 matches the writer in save(). The keys contain Chinese
        // characters, and decoding them with a different platform charset would make the has()
        // lookups below miss them. The FileReader(File, Charset) constructor requires Java 11 or
        // later.
        try (FileReader reader = new FileReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // fromJson returns null for an empty file, which the next line handles. Malformed JSON
            // throws JsonSyntaxException instead; it is unchecked, so the IOException handler at
            // the end does not catch it and it reaches the caller.
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // Returning here also skips the rewrite, so an empty file stays empty and every field
            // keeps its current value.
            if (json == null) return;

            // 缺少的分组或键在读取后重新写回文件
            boolean needsResave = false;

            // --- 1. 强化 ---
            if (json.has("1_强化系统_Reinforcement")) {
                // getAsJsonObject requires the section value to be a JSON object. In section 1 a
                // missing key is skipped without setting needsResave; only the absence of the
                // whole section does that.
                JsonObject re = json.getAsJsonObject("1_强化系统_Reinforcement");
                // The int[] built by Gson replaces the array reference outright. Its length is
                // whatever the file holds, and code that kept the old array keeps the old values.
                if (re.has("武器成功率列表_weapon_rates")) WEAPON_SUCCESS_RATES = GSON.fromJson(re.get("武器成功率列表_weapon_rates"), int[].class);
                if (re.has("武器最高等级_weapon_max_level")) WEAPON_MAX_LEVEL = re.get("武器最高等级_weapon_max_level").getAsInt();
                if (re.has("武器融合阈值_weapon_dual_threshold")) WEAPON_DUAL_THRESHOLD = re.get("武器融合阈值_weapon_dual_threshold").getAsInt();
                if (re.has("tacz_枪械成功率_tacz_rate")) TACZ_WEAPON_SUCCESS_RATE = re.get("tacz_枪械成功率_tacz_rate").getAsInt();
                if (re.has("tacz_枪械最高等级_tacz_max_level")) TACZ_WEAPON_MAX_LEVEL = re.get("tacz_枪械最高等级_tacz_max_level").getAsInt();
                if (re.has("tacz_枪械融合阈值_tacz_dual_threshold")) TACZ_WEAPON_DUAL_THRESHOLD = re.get("tacz_枪械融合阈值_tacz_dual_threshold").getAsInt();
                // Same replacement as the weapon rates: a new int[] whose length follows the file,
                // assigned to ARMOR_SUCCESS_RATES.
                if (re.has("盔甲成功率列表_armor_rates")) ARMOR_SUCCESS_RATES = GSON.fromJson(re.get("盔甲成功率列表_armor_rates"), int[].class);
                if (re.has("盔甲最高等级_armor_max_level")) ARMOR_MAX_LEVEL = re.get("盔甲最高等级_armor_max_level").getAsInt();
                if (re.has("工具最高等级_tool_max_level")) TOOL_MAX_LEVEL = re.get("工具最高等级_tool_max_level").getAsInt();
                if (re.has("融合强化成功率_dual_upgrade_rate")) DUAL_UPGRADE_SUCCESS_RATE = re.get("融合强化成功率_dual_upgrade_rate").getAsInt();
                // getAsFloat also accepts a whole number; a value of 1 in the file loads as 1.0f.
                if (re.has("强化成功后掉落突破石概率_drop_chance")) BREAKTHROUGH_STONE_DROP_CHANCE = re.get("强化成功后掉落突破石概率_drop_chance").getAsFloat();
            } else needsResave = true;

            // --- 2. 天赋 ---
            if (json.has("2_天赋系统_Talents")) {
                // The talents section is the only one whose nested talent_values object is checked
                // key by key against the in-memory map.
                JsonObject ta = json.getAsJsonObject("2_天赋系统_Talents");
                if (ta.has("天赋加成数值_talent_values")) {
                    JsonObject values = ta.getAsJsonObject("天赋加成数值_talent_values");
                    // The loop walks the defaults' keys, not the file's, so extra keys in the file
                    // are skipped. put() on a key already in the map replaces only its value
                    // without a structural change, so the LinkedHashMap keeps its order and the
                    // loop does not hit ConcurrentModificationException.
                    for (String key : TALENT_VALUES.keySet()) {
                        // A key missing from the file keeps its current value and sets
                        // needsResave, so the rewrite adds it back. For example, deleting HEALTH
                        // from the file restores it as 0.5 on the next load.
                        if (values.has(key)) TALENT_VALUES.put(key, values.get(key).getAsFloat());
                        else needsResave = true;
                    }
                } else needsResave = true;
                // Each of these six keys sets needsResave when absent. The legend and mastery
                // values further down do not.
                if (ta.has("召唤物上限_summon_limit")) TALENT_SUMMON_LIMIT = ta.get("召唤物上限_summon_limit").getAsInt(); else needsResave = true;
                if (ta.has("女武神飞行时长_valkyrie_flight_duration")) TALENT_VALKYRIE_FLIGHT_DURATION = ta.get("女武神飞行时长_valkyrie_flight_duration").getAsInt(); else needsResave = true;
                if (ta.has("风暴领主飞行光照阈值_storm_lord_brightness")) TALENT_STORM_LORD_FLIGHT_BRIGHTNESS = ta.get("风暴领主飞行光照阈值_storm_lord_brightness").getAsInt(); else needsResave = true;
                if (ta.has("第一页加点上限_page1_limit")) TALENT_PAGE1_MAX_POINTS = ta.get("第一页加点上限_page1_limit").getAsInt(); else needsResave = true;
                if (ta.has("第二页加点上限_page2_limit")) TALENT_PAGE2_MAX_POINTS = ta.get("第二页加点上限_page2_limit").getAsInt(); else needsResave = true;
                if (ta.has("允许选择多职业_allow_multiple_classes")) ALLOW_MULTIPLE_CLASSES = ta.get("允许选择多职业_allow_multiple_classes").getAsBoolean(); else needsResave = true;
                
                // 传说天赋配置
                if (ta.has("山岭巨人生命加成_mountain_giant_hp")) LEGEND_MOUNTAIN_GIANT_HP = ta.get("山岭巨人生命加成_mountain_giant_hp").getAsFloat();
                // From here to the end of the talents section every key is optional: a missing key
                // keeps the current value and never sets needsResave. An older file lacking these
                // keys therefore gains them only when some other missing entry triggers save().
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
                
                // The assassin, sniper, berserker, vampire, summoner and archmage damage fields
                // are declared among the ultimate values but are read from and written to the
                // talents section under these keys.
                if (ta.has("传说职业_暗影刺客背刺伤害_assassin_backstab")) LEGEND_ASSASSIN_BACKSTAB_DAMAGE = ta.get("传说职业_暗影刺客背刺伤害_assassin_backstab").getAsFloat();
                if (ta.has("传说职业_神射手每格伤害提升_sniper_dist_dmg")) LEGEND_SNIPER_DISTANCE_DAMAGE = ta.get("传说职业_神射手每格伤害提升_sniper_dist_dmg").getAsFloat();
                if (ta.has("传说职业_神射手最大伤害提升_sniper_max_dmg")) LEGEND_SNIPER_MAX_DAMAGE = ta.get("传说职业_神射手最大伤害提升_sniper_max_dmg").getAsFloat();
                if (ta.has("传说职业_狂战士血量伤害转换比_berserker_ratio")) LEGEND_BERSERKER_HP_DAMAGE_RATIO = ta.get("传说职业_狂战士血量伤害转换比_berserker_ratio").getAsFloat();
                if (ta.has("传说职业_血族始祖吸血比例_vampire_lifesteal")) LEGEND_VAMPIRE_LIFESTEAL = ta.get("传说职业_血族始祖吸血比例_vampire_lifesteal").getAsFloat();
                if (ta.has("传说职业_召唤师仆从属性提升_summoner_stats")) LEGEND_SUMMONER_MINION_STATS = ta.get("传说职业_召唤师仆从属性提升_summoner_stats").getAsFloat();
                if (ta.has("传说职业_大法师魔法伤害提升_archmage_dmg")) LEGEND_ARCHMAGE_MAGIC_DAMAGE = ta.get("传说职业_大法师魔法伤害提升_archmage_dmg").getAsFloat();
                if (ta.has("传说职业_圣骑士回血几率_paladin_heal_chance")) LEGEND_PALADIN_HEAL_CHANCE = ta.get("传说职业_圣骑士回血几率_paladin_heal_chance").getAsFloat();
                if (ta.has("传说职业_圣骑士回血比例_paladin_heal_amount")) LEGEND_PALADIN_HEAL_AMOUNT = ta.get("传说职业_圣骑士回血比例_paladin_heal_amount").getAsFloat();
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
                // The only ints in this run besides the shadow-sovereign limit, the lich-king
                // count and the ancient-caller duration; each is read with getAsInt.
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
                // Read with getAsInt, so the value in the file replaces the 600 computed from 12 *
                // 50 in the declaration.
                if (ta.has("传说职业_古神唤醒者时长_ancient_caller_duration")) LEGEND_ANCIENT_CALLER_DURATION = ta.get("传说职业_古神唤醒者时长_ancient_caller_duration").getAsInt();
                if (ta.has("传说职业_时之编织者范围_time_weaver_range")) LEGEND_TIME_WEAVER_RANGE = ta.get("传说职业_时之编织者范围_time_weaver_range").getAsFloat();
                if (ta.has("传说职业_死神伤害比例_death_god_dmg")) LEGEND_DEATH_GOD_DAMAGE = ta.get("传说职业_死神伤害比例_death_god_dmg").getAsFloat();
                if (ta.has("传说职业_夺宝奇兵掉落几率_treasure_hunter_chance")) LEGEND_TREASURE_HUNTER_CHANCE = ta.get("传说职业_夺宝奇兵掉落几率_treasure_hunter_chance").getAsFloat();
                if (ta.has("传说职业_矿神精炼几率_mine_god_chance")) LEGEND_MINE_GOD_CHANCE = ta.get("传说职业_矿神精炼几率_mine_god_chance").getAsFloat();
                if (ta.has("传说职业_深渊卫士半径_abyss_guard_radius")) LEGEND_ABYSS_GUARD_RADIUS = ta.get("传说职业_深渊卫士半径_abyss_guard_radius").getAsDouble();
                if (ta.has("传说职业_战神属性衰减_battle_god_decay")) LEGEND_BATTLE_GOD_DECAY = ta.get("传说职业_战神属性衰减_battle_god_decay").getAsFloat();
                if (ta.has("传说职业_女武神等级时长_valkyrie_level_duration")) LEGEND_VALKYRIE_PER_LEVEL = ta.get("传说职业_女武神等级时长_valkyrie_level_duration").getAsLong();
                if (ta.has("传说职业_暗夜猎手等级加成_night_stalker_level_bonus")) LEGEND_NIGHT_STALKER_PER_LEVEL = ta.get("传说职业_暗夜猎手等级加成_night_stalker_level_bonus").getAsFloat();

                // 天赋专精
                if (ta.has("专精_攻击每级加成_mastery_atk_per")) MASTERY_ATTACK_PER_LEVEL = ta.get("专精_攻击每级加成_mastery_atk_per").getAsFloat();
                // The mastery keys are optional like the legend values above them; each keeps 0.02
                // when missing.
                if (ta.has("专精_防御每级加成_mastery_def_per")) MASTERY_DEFENSE_PER_LEVEL = ta.get("专精_防御每级加成_mastery_def_per").getAsFloat();
                if (ta.has("专精_功能每级加成_mastery_util_per")) MASTERY_UTILITY_PER_LEVEL = ta.get("专精_功能每级加成_mastery_util_per").getAsFloat();
                // The three ULTIMATE_ mastery fields are stored in the talents section under the
                // tank_hp_per, ranger_speed_per and explorer_speed_per keys.
                if (ta.has("专精_坦克生命每级加成_tank_hp_per")) ULTIMATE_TANK_MASTERY_HP = ta.get("专精_坦克生命每级加成_tank_hp_per").getAsFloat();
                if (ta.has("专精_游侠移速每级加成_ranger_speed_per")) ULTIMATE_RANGER_MASTERY_SPEED = ta.get("专精_游侠移速每级加成_ranger_speed_per").getAsFloat();
                if (ta.has("专精_探险家移速每级加成_explorer_speed_per")) ULTIMATE_EXPLORER_MASTERY_SPEED = ta.get("专精_探险家移速每级加成_explorer_speed_per").getAsFloat();
                
            } else needsResave = true;

            // --- 3. 副本 ---
            if (json.has("3_副本系统_Dungeons")) {
                JsonObject du = json.getAsJsonObject("3_副本系统_Dungeons");
                // Gson builds a new float[] of whatever length the file holds and assigns it. The
                // six-entry default sums to 1.00, as the note that save() writes for this section
                // asks.
                if (du.has("副本鉴定等级概率_identify_rates")) DUNGEON_IDENTIFY_RATES = GSON.fromJson(du.get("副本鉴定等级概率_identify_rates"), float[].class);
                if (du.has("副本最高等级_max_tier")) DUNGEON_MAX_TIER = du.get("副本最高等级_max_tier").getAsInt();
                if (du.has("副本刷怪基础概率_spawn_chance")) DUNGEON_SPAWN_CHANCE_BASE = du.get("副本刷怪基础概率_spawn_chance").getAsFloat();
            } else needsResave = true;

            // --- 4. 怪物 ---
            if (json.has("4_怪物系统_Monsters")) {
                JsonObject mo = json.getAsJsonObject("4_怪物系统_Monsters");
                // The four monster-section keys are optional; only a missing section sets
                // needsResave.
                if (mo.has("怪物装备掉落率_drop_chance")) MONSTER_EQUIPMENT_DROP_CHANCE = mo.get("怪物装备掉落率_drop_chance").getAsFloat();
                if (mo.has("怪物额外装备率_extra_equip_chance")) MONSTER_EXTRA_EQUIP_CHANCE = mo.get("怪物额外装备率_extra_equip_chance").getAsFloat();
                if (mo.has("是否启用模组禁用黑名单_enable_blacklist")) ENABLE_MOD_LEVELING_BLACKLIST = mo.get("是否启用模组禁用黑名单_enable_blacklist").getAsBoolean();
                if (mo.has("禁用等级系统的模组列表_disabled_mods")) {
                    JsonArray mods = mo.getAsJsonArray("禁用等级系统的模组列表_disabled_mods");
                    // Clearing before the loop makes the file's array replace the list instead of
                    // adding to it, and an empty array empties it. Each element is read with
                    // getAsString, so it must be a JSON primitive.
                    DISABLED_MODS_FOR_LEVELING.clear();
                    for (JsonElement m : mods) DISABLED_MODS_FOR_LEVELING.add(m.getAsString());
                }
            } else needsResave = true;

            // --- 5. 洗炼 ---
            if (json.has("5_洗炼系统_Refining")) {
                JsonObject rf = json.getAsJsonObject("5_洗炼系统_Refining");
                // The four refining values are each optional and read with getAsFloat; missing
                // ones keep their static-block values.
                if (rf.has("洗炼基础成功率_base_chance")) REFINING_BASE_CHANCE = rf.get("洗炼基础成功率_base_chance").getAsFloat();
                if (rf.has("最大值出现概率_max_value_chance")) REFINING_MAX_VALUE_CHANCE = rf.get("最大值出现概率_max_value_chance").getAsFloat();
                if (rf.has("属性最小值_min_value")) REFINING_MIN_VALUE = rf.get("属性最小值_min_value").getAsFloat();
                if (rf.has("属性最大值_max_value")) REFINING_MAX_VALUE = rf.get("属性最大值_max_value").getAsFloat();
            } else needsResave = true;

            // --- 6. 技能冷却 ---
            if (json.has("6_武器技能_WeaponSkills")) {
                JsonObject ws = json.getAsJsonObject("6_武器技能_WeaponSkills");
                // Each cooldown key is optional; a missing one keeps its default without marking
                // the file for rewrite.
                if (ws.has("寒霜白夜冷却_frost_blade_cd")) FROST_BLADE_COOLDOWN = ws.get("寒霜白夜冷却_frost_blade_cd").getAsInt();
                if (ws.has("冥焰焚心冷却_inferno_blade_cd")) INFERNO_BLADE_COOLDOWN = ws.get("冥焰焚心冷却_inferno_blade_cd").getAsInt();
                if (ws.has("雷棘冷却_thunderspike_cd")) THUNDERSPIKE_COOLDOWN = ws.get("雷棘冷却_thunderspike_cd").getAsInt();
                if (ws.has("辉光冷却_lightvein_cd")) LIGHTVEIN_COOLDOWN = ws.get("辉光冷却_lightvein_cd").getAsInt();
                if (ws.has("胜利契约主动冷却_excalibur_active_cd")) EXCALIBUR_ACTIVE_COOLDOWN = ws.get("胜利契约主动冷却_excalibur_active_cd").getAsInt();
                if (ws.has("胜利契约被动冷却_excalibur_passive_cd")) EXCALIBUR_PASSIVE_COOLDOWN = ws.get("胜利契约被动冷却_excalibur_passive_cd").getAsInt();
                // Read with getAsFloat, unlike the int cooldowns around it.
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
                // Replaces DOLL_OFFER_RATES with a new float[] from the file, whatever its length.
                if (it.has("玩偶报价概率列表_doll_offer_rates")) DOLL_OFFER_RATES = GSON.fromJson(it.get("玩偶报价概率列表_doll_offer_rates"), float[].class);
                if (it.has("浆果提升概率_berry_chance")) RECHARGED_BERRY_CHANCE = it.get("浆果提升概率_berry_chance").getAsFloat();
                // GOLDEN_STAR_REFUND_RATE is assigned under the breakthrough heading in the static
                // block, but it is read from and written to the items section.
                if (it.has("黄金星返还率_golden_star_refund")) GOLDEN_STAR_REFUND_RATE = it.get("黄金星返还率_golden_star_refund").getAsFloat();
            } else needsResave = true;

            // --- 8. 突破 ---
            if (json.has("8_突破系统_Breakthrough")) {
                JsonObject br = json.getAsJsonObject("8_突破系统_Breakthrough");
                // The breakthrough section has only this one key besides its note.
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
                
                if (ru.has("烈火玉板_回血比例_yuban8_heal_percent")) YUBAN8_HEAL_PERCENT = ru.get("烈火玉板_回血比例_yuban8_heal_percent").getAsFloat();
                if (ru.has("暴食玉板_每点饱食伤害_yuban3_dmg_per_food")) YUBAN3_DAMAGE_PER_FOOD = ru.get("暴食玉板_每点饱食伤害_yuban3_dmg_per_food").getAsFloat();
                if (ru.has("骑术玉板_坐骑速度提升_yuban4_mount_speed")) YUBAN4_MOUNT_SPEED = ru.get("骑术玉板_坐骑速度提升_yuban4_mount_speed").getAsFloat();
                if (ru.has("灵体玉板_消散时间_yuban11_dissipate_ticks")) YUBAN11_DISSIPATE_TICKS = ru.get("灵体玉板_消散时间_yuban11_dissipate_ticks").getAsInt();
                if (ru.has("兽爪玉板_每层攻速_yuban21_speed_per_hit")) YUBAN21_SPEED_PER_HIT = ru.get("兽爪玉板_每层攻速_yuban21_speed_per_hit").getAsFloat();
                if (ru.has("兽爪玉板_最大攻速_yuban21_max_speed")) YUBAN21_MAX_SPEED = ru.get("兽爪玉板_最大攻速_yuban21_max_speed").getAsFloat();
                if (ru.has("兽爪玉板_重置时间_yuban21_reset_ticks")) YUBAN21_RESET_TICKS = ru.get("兽爪玉板_重置时间_yuban21_reset_ticks").getAsInt();
                if (ru.has("远视玉板_每块玉板概率_yuban22_chance_per_slab")) YUBAN22_CHANCE_PER_SLAB = ru.get("远视玉板_每块玉板概率_yuban22_chance_per_slab").getAsFloat();
                // These four are read after the optional keys above but still set needsResave when
                // missing. Each key is looked up on its own, so the order of the lookups does not
                // affect the result.
                if (ru.has("野蛮玉板_速度冷却tick_yuban9_vel_cd")) YUBAN9_VEL_CD_TICKS = ru.get("野蛮玉板_速度冷却tick_yuban9_vel_cd").getAsInt(); else needsResave = true;
                if (ru.has("野蛮玉板_速度伤害系数_yuban9_vel_factor")) YUBAN9_VEL_DAMAGE_FACTOR = ru.get("野蛮玉板_速度伤害系数_yuban9_vel_factor").getAsFloat(); else needsResave = true;
                if (ru.has("野蛮玉板_速度伤害上限_yuban9_vel_max")) YUBAN9_VEL_MAX_DAMAGE = ru.get("野蛮玉板_速度伤害上限_yuban9_vel_max").getAsFloat(); else needsResave = true;
                if (ru.has("闪电玉板_落雷百分比_yuban10_lightning_percent")) YUBAN10_LIGHTNING_PERCENT = ru.get("闪电玉板_落雷百分比_yuban10_lightning_percent").getAsFloat(); else needsResave = true;
            } else needsResave = true;

            // --- 10. 战斗机制 ---
            if (json.has("10_战斗机制_Combat")) {
                JsonObject co = json.getAsJsonObject("10_战斗机制_Combat");
                // Both combat keys are optional; a missing one keeps true or 5.0 from the static
                // block.
                if (co.has("启用自定义护甲减伤_custom_armor")) ENABLE_CUSTOM_ARMOR_REDUCTION = co.get("启用自定义护甲减伤_custom_armor").getAsBoolean();
                if (co.has("护甲减伤系数_armor_constant")) ARMOR_REDUCTION_CONSTANT = co.get("护甲减伤系数_armor_constant").getAsFloat();
            } else needsResave = true;

            // --- 11. 自定义生物 ---
            if (json.has("11_自定义生物_CustomMobs")) {
                JsonObject mConfig = json.getAsJsonObject("11_自定义生物_CustomMobs");
                // Clearing first makes the file the complete list of custom mobs, so an entry
                // removed from the file also disappears from the map. If the section holds only
                // its note, the map ends up empty and any later save() adds the four sample mobs
                // again.
                CUSTOM_MOB_SPAWNS.clear();
                for (Map.Entry<String, JsonElement> entry : mConfig.entrySet()) {
                    // 忽略以 "_说明" 开头的词条
                    if (entry.getKey().startsWith("_说明")) continue;
                    
                    // The note key that save() writes is skipped just above. Every other value in
                    // this section must be a JSON object, because getAsJsonObject throws
                    // IllegalStateException for any other kind of element.
                    JsonObject mobData = entry.getValue().getAsJsonObject();
                    // A new CustomMobConfig per entry supplies the field defaults for any key the
                    // entry omits. For example, an entry with only a minimum level of 5 gets
                    // maxLevel 100, rarities COMMON to MYTHIC and no drops.
                    CustomMobConfig cfg = new CustomMobConfig();
                    
                    if (mobData.has("是否启用配置")) cfg.enabled = mobData.get("是否启用配置").getAsBoolean();
                    if (mobData.has("最小等级")) cfg.minLevel = mobData.get("最小等级").getAsInt();
                    if (mobData.has("最大等级")) cfg.maxLevel = mobData.get("最大等级").getAsInt();
                    if (mobData.has("最小等阶")) cfg.minRarity = mobData.get("最小等阶").getAsString();
                    if (mobData.has("最大等阶")) cfg.maxRarity = mobData.get("最大等阶").getAsString();
                    if (mobData.has("是否携带装备")) cfg.canEquip = mobData.get("是否携带装备").getAsBoolean();
                    if (mobData.has("武器强化上限")) cfg.weaponMaxUpgrade = mobData.get("武器强化上限").getAsInt();
                    if (mobData.has("护甲强化上限")) cfg.armorMaxUpgrade = mobData.get("护甲强化上限").getAsInt();
                    if (mobData.has("武器是否洗炼")) cfg.weaponRefined = mobData.get("武器是否洗炼").getAsBoolean();
                    
                    // Drops are appended to the fresh config's own empty list, so two mob entries
                    // never share a drop list.
                    if (mobData.has("掉落列表")) {
                        JsonArray drops = mobData.getAsJsonArray("掉落列表");
                        for (JsonElement d : drops) {
                            JsonObject dObj = d.getAsJsonObject();
                            MobDropConfig drop = new MobDropConfig();
                            // Unlike the mob fields above, the four drop fields are read without
                            // has() checks. Each drop object must hold all four keys: get()
                            // returns null for a missing key, and the chained call then throws
                            // NullPointerException.
                            drop.itemId = dObj.get("物品id").getAsString();
                            drop.minAmount = dObj.get("最小数量").getAsInt();
                            drop.maxAmount = dObj.get("最大数量").getAsInt();
                            drop.chance = dObj.get("掉落概率").getAsFloat();
                            cfg.drops.add(drop);
                        }
                    }
                    // The mob id key from the file becomes the map key as written; this class does
                    // not check it against any registry.
                    CUSTOM_MOB_SPAWNS.put(entry.getKey(), cfg);
                }
            } else needsResave = true;

            // --- 12. 动态难度 ---
            if (json.has("12_动态难度_Difficulty")) {
                JsonObject diff = json.getAsJsonObject("12_动态难度_Difficulty");
                // The seven scalar keys in this section are optional and keep their current values
                // when missing.
                if (diff.has("启用动态难度系统")) ENABLE_DYNAMIC_DIFFICULTY = diff.get("启用动态难度系统").getAsBoolean();
                if (diff.has("启用时间等级提升")) ENABLE_TIME_SCALING = diff.get("启用时间等级提升").getAsBoolean();
                if (diff.has("启用成就等级加成")) ENABLE_ADVANCEMENT_BONUS = diff.get("启用成就等级加成").getAsBoolean();
                if (diff.has("启用成就生物开关")) ENABLE_ADVANCEMENT_TOGGLE = diff.get("启用成就生物开关").getAsBoolean();
                if (diff.has("时间加成_间隔天数")) TIME_SCALING_INTERVAL_DAYS = diff.get("时间加成_间隔天数").getAsInt();
                if (diff.has("时间加成_提升等级")) TIME_SCALING_LEVEL_PER_INTERVAL = diff.get("时间加成_提升等级").getAsInt();
                if (diff.has("时间加成_提升等阶")) TIME_SCALING_RARITY_PER_INTERVAL = diff.get("时间加成_提升等阶").getAsFloat();
                
                if (diff.has("成就等级加成")) {
                    JsonArray bonuses = diff.getAsJsonArray("成就等级加成");
                    // The list is cleared only when the bonus key exists, and it is refilled in
                    // file order. Each entry needs its id, level bonus and rarity keys.
                    ADVANCEMENT_BONUSES.clear();
                    for (JsonElement b : bonuses) {
                        JsonObject bObj = b.getAsJsonObject();
                        AdvancementBonusConfig cfg = new AdvancementBonusConfig();
                        cfg.advancementId = bObj.get("成就id").getAsString();
                        cfg.levelBonus = bObj.get("等级加成").getAsInt();
                        cfg.minRarity = bObj.get("最低等阶").getAsString();
                        ADVANCEMENT_BONUSES.add(cfg);
                    }
                }
                if (diff.has("成就生物开关")) {
                    JsonArray toggles = diff.getAsJsonArray("成就生物开关");
                    // Same pattern as the bonuses: cleared and refilled in place, with all three
                    // keys required in every toggle entry.
                    ADVANCEMENT_TOGGLES.clear();
                    for (JsonElement t : toggles) {
                        JsonObject tObj = t.getAsJsonObject();
                        AdvancementToggleConfig cfg = new AdvancementToggleConfig();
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
                // Each item-rule list is cleared and refilled in place only when its key is
                // present; a missing key leaves that list as it was.
                if (ir.has("配置盔甲列表")) { CONFIG_ARMOR_IDS.clear(); ir.getAsJsonArray("配置盔甲列表").forEach(e -> CONFIG_ARMOR_IDS.add(e.getAsString())); }
                if (ir.has("配置武器列表")) { CONFIG_WEAPON_IDS.clear(); ir.getAsJsonArray("配置武器列表").forEach(e -> CONFIG_WEAPON_IDS.add(e.getAsString())); }
                if (ir.has("配置工具列表")) { CONFIG_TOOL_IDS.clear(); ir.getAsJsonArray("配置工具列表").forEach(e -> CONFIG_TOOL_IDS.add(e.getAsString())); }
                if (ir.has("指令盔甲列表")) { COMMAND_ARMOR_IDS.clear(); ir.getAsJsonArray("指令盔甲列表").forEach(e -> COMMAND_ARMOR_IDS.add(e.getAsString())); }
                if (ir.has("指令武器列表")) { COMMAND_WEAPON_IDS.clear(); ir.getAsJsonArray("指令武器列表").forEach(e -> COMMAND_WEAPON_IDS.add(e.getAsString())); }
                if (ir.has("指令工具列表")) { COMMAND_TOOL_IDS.clear(); ir.getAsJsonArray("指令工具列表").forEach(e -> COMMAND_TOOL_IDS.add(e.getAsString())); }
                if (ir.has("黑名单物品列表")) { BLACKLIST_ITEM_IDS.clear(); ir.getAsJsonArray("黑名单物品列表").forEach(e -> BLACKLIST_ITEM_IDS.add(e.getAsString())); }
            } else needsResave = true;

            // The rewrite happens after reading, so values from the file are already in the fields
            // and save() writes them back together with the current values for whatever was
            // missing. Keys that save() does not know, including any added by hand, are dropped
            // from the file.
            if (needsResave) save();

        } catch (IOException e) {
            // Only a checked IOException, such as the file failing to open, ends up here. The
            // message goes to standard error and the caller returns normally with the fields
            // unchanged by that failed step.
            System.err.println("Failed to load Puyu Mod config: " + e.getMessage());
        }
    }

    /**
     * Save the current configuration to the file.
     */
    public static void save() {
        // Builds the whole document from the current field values, one JsonObject per section, and
        // then overwrites the file. Nothing from the existing file is merged in. Section and key
        // names here must stay identical to the ones load() looks up, or saved values will not be
        // read back.
        JsonObject json = new JsonObject();

        // 1. 强化系统 Reinforcement
        JsonObject re = new JsonObject();
        // Each section starts with a note entry. load() ignores it in the sections it reads by
        // key, and skips it by name in the custom mobs section, where every other key is a mob id.
        re.addProperty("_说明", "强化成功率单位为百分比(0-100)，阈值指多少级开始需要双持融合");
        // toJsonTree turns the int[] into a JSON array of numbers, which load() turns back into an
        // int[] of the same length.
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
        // addProperty stores the float as a JSON number, so 0.03f is written as 0.03 and read back
        // with getAsFloat.
        re.addProperty("强化成功后掉落突破石概率_drop_chance", BREAKTHROUGH_STONE_DROP_CHANCE);
        json.add("1_强化系统_Reinforcement", re);

        // 2. 天赋系统 Talents
        JsonObject ta = new JsonObject();
        ta.addProperty("_说明", "天赋点的各项加成数值(每点加成)，以及特殊天赋的限制");
        JsonObject values = new JsonObject();
        // Writes the talent values in the map's insertion order, which is the order of the static
        // block, because LinkedHashMap keeps a key's first position when load() replaces its
        // value.
        for (Map.Entry<String, Float> entry : TALENT_VALUES.entrySet()) {
            values.addProperty(entry.getKey(), entry.getValue());
        }
        ta.add("天赋加成数值_talent_values", values);
        ta.addProperty("召唤物上限_summon_limit", TALENT_SUMMON_LIMIT);
        ta.addProperty("女武神飞行时长_valkyrie_flight_duration", TALENT_VALKYRIE_FLIGHT_DURATION);
        ta.addProperty("风暴领主飞行光照阈值_storm_lord_brightness", TALENT_STORM_LORD_FLIGHT_BRIGHTNESS);
        ta.addProperty("第一页加点上限_page1_limit", TALENT_PAGE1_MAX_POINTS);
        ta.addProperty("第二页加点上限_page2_limit", TALENT_PAGE2_MAX_POINTS);
        // Written as a JSON boolean, matching the getAsBoolean read in load().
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

        // The ints in this run (limit, count, duration) are written as whole numbers, so getAsInt
        // reads them back unchanged.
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
        // The double radius is written as 8.0, and the long valkyrie value two lines below as 60.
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
        du.addProperty("_说明", "副本石鉴定等级概率(1-6级加起来应为1.0)和最高等级限制");
        // Written as a JSON array of floats; load() replaces the whole array from it.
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
        // Copies each mod id into a new JsonArray. An empty list is written as an empty array,
        // which load() reads back as an empty list.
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
        // This note is the source of the 20-ticks-per-second rate used to read the cooldown values
        // as seconds.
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
        // Written as an array of all seven rates in order; load() turns it back into a float[].
        it.add("玩偶报价概率列表_doll_offer_rates", GSON.toJsonTree(DOLL_OFFER_RATES));
        it.addProperty("浆果提升概率_berry_chance", RECHARGED_BERRY_CHANCE);
        it.addProperty("黄金星返还率_golden_star_refund", GOLDEN_STAR_REFUND_RATE);
        json.add("7_道具配置_Items", it);

        // 8. 突破系统 Breakthrough
        JsonObject br = new JsonObject();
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
        // Written into the runes section, matching where load() reads the archmage values.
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
        // With the 5.0 default, this note's examples follow from armor / (armor + 5): 20 / 25 =
        // 80%, 100 / 105 ≈ 95.2%, 500 / 505 ≈ 99%.
        co.addProperty("_说明", "战斗机制配置。自定义护甲公式：减伤比例 = 护甲 / (护甲 + 系数)。系数默认为 5.0 (20护甲=80%减伤，100护甲=95.2%减伤，500护甲=99%减伤)。数值越小减伤越高。");
        co.addProperty("启用自定义护甲减伤_custom_armor", ENABLE_CUSTOM_ARMOR_REDUCTION);
        co.addProperty("护甲减伤系数_armor_constant", ARMOR_REDUCTION_CONSTANT);
        json.add("10_战斗机制_Combat", co);

        // 11. 自定义生物 CustomMobs
        JsonObject mConfig = new JsonObject();
        mConfig.addProperty("_说明", "配置非副本世界生成的生物属性。添加新生物：直接在该JSON对象下添加一行 \"生物ID\": {配置内容}。" +
                "键为生物ID (如 minecraft:zombie)。等阶范围: COMMON, UNCOMMON, RARE, EPIC, LEGENDARY, MYTHIC。");

        // Fills in four sample mobs whenever the map is empty, whether or not the file exists. A
        // custom mobs section emptied by hand therefore comes back with the samples on the next
        // save. The samples go into CUSTOM_MOB_SPAWNS itself, so they also stay in memory after
        // the write.
        if (CUSTOM_MOB_SPAWNS.isEmpty()) {
            CustomMobConfig zombie = new CustomMobConfig();
            // Each sample is written with its enabled flag false; the rest of its values show the
            // layout of a mob entry and its drop list.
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
            // With canEquip false, the creeper keeps the class defaults of 0 for both upgrade caps
            // and false for weaponRefined; the spider below does the same.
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

        // HashMap iteration order is unspecified, so mobs may appear in the file in a different
        // order from the one in which they were added or read. load() looks mobs up by key and
        // does not depend on that order.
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
            // Each drop is written with all four keys, which is exactly the set load() requires
            // for every drop object.
            for (MobDropConfig d : cfg.drops) {
                JsonObject dObj = new JsonObject();
                dObj.addProperty("物品id", d.itemId);
                dObj.addProperty("最小数量", d.minAmount);
                dObj.addProperty("最大数量", d.maxAmount);
                dObj.addProperty("掉落概率", d.chance);
                drops.add(dObj);
            }
            mobData.add("掉落列表", drops);
            // The map key, a mob id, becomes the JSON key, and load() uses it again as the map
            // key.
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
        // When the file does not exist yet, an empty list is filled with two sample bonuses, and
        // they stay in ADVANCEMENT_BONUSES after the file is written.
        if (ADVANCEMENT_BONUSES.isEmpty() && !CONFIG_FILE.exists()) {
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
        // Writes whatever the list holds. Once the file exists, an empty list is written as an
        // empty array and stays empty, because the sample fill above needs the file to be missing.
        // This differs from the custom mobs, which are refilled whenever their map is empty.
        for (AdvancementBonusConfig b : ADVANCEMENT_BONUSES) {
            JsonObject bObj = new JsonObject();
            bObj.addProperty("成就id", b.advancementId);
            bObj.addProperty("等级加成", b.levelBonus);
            bObj.addProperty("最低等阶", b.minRarity);
            bonuses.add(bObj);
        }
        diff.add("成就等级加成", bonuses);

        JsonArray toggles = new JsonArray();
        // When the file does not exist yet, an empty list is filled and kept in memory. These three
        // entries carry targetState true and have no enabled flag of their own.
        if (ADVANCEMENT_TOGGLES.isEmpty() && !CONFIG_FILE.exists()) {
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
        // Same rule as the bonuses: an empty toggle list is written as an empty array unless the
        // file did not exist yet.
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
        ir.addProperty("_说明", "物品强化与洗炼规则配置。配置文件设置(CONFIG)优先级高于指令设置(COMMAND)。");
        JsonArray cArmor = new JsonArray();
        // JsonArray::add(String) adds each id as a JSON string, which load() reads back with
        // getAsString.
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
            // The pretty-printing GSON instance indents the output; load() reads indented or
            // compact JSON alike.
            GSON.toJson(json, writer);
        } catch (IOException e) {
            // The failure is only printed, so no exception reaches the caller, and load()'s
            // rewrite path returns normally even when the write fails.
            System.err.println("Failed to save Puyu Mod config: " + e.getMessage());
        }
    }
}
