package com.example.template.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings live in public static fields shared by the whole program. Fields without an initializer
 * start as 0, 0f, false or null until assigned, so the lists, maps and arrays here are null before
 * loading. Gson skips static fields by default, so these values do not appear in JSON made by
 * serializing a ModConfig instance with GSON.
 */
public class ModConfig {

    /**
     * Pretty printing only indents the JSON that is written, which keeps the file readable by
     * hand. Reading accepts either layout.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This relative path resolves against the process working directory, not against this class's
     * location.
     */
    private static final File CONFIG_FILE = new File("config/puyu.json");

    // === 武器强化概率 ===
    public static int[] WEAPON_SUCCESS_RATES = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24};
    /**
     * The integer rates above are whole percentages: 100 always succeeds, and 95 fails about one
     * try in twenty.
     */
    public static int WEAPON_MAX_LEVEL = 24;
    public static int WEAPON_DUAL_THRESHOLD = 20;

    // === TACZ武器强化配置 ===
    public static int TACZ_WEAPON_SUCCESS_RATE = 20;
    public static int TACZ_WEAPON_MAX_LEVEL = 12;
    public static int TACZ_WEAPON_DUAL_THRESHOLD = 13;

    // === 护甲强化配置 ===
    public static int[] ARMOR_SUCCESS_RATES = {100, 80, 60, 40, 20};
    public static int ARMOR_MAX_LEVEL = 8;
    public static int ARMOR_DUAL_THRESHOLD = 5;

    // === 武神武镐强化配置 ===
    public static int TOOL_SUCCESS_RATE_LOW = 75;
    public static int TOOL_SUCCESS_RATE_HIGH = 40;
    public static int TOOL_MAX_LEVEL = 36;
    public static int TOOL_DUAL_THRESHOLD = 30;

    // === 双强化成功率 ===
    public static int DUAL_UPGRADE_SUCCESS_RATE = 40;

    // === 突破石 ===
    public static float BREAKTHROUGH_STONE_DROP_CHANCE = 0.03f;

    // === 天赋配置 ===
    public static Map<String, Float> TALENT_VALUES = new LinkedHashMap<>();
    public static int TALENT_PAGE1_MAX_POINTS = 210;
    public static int TALENT_PAGE2_MAX_POINTS = 60;
    public static boolean ALLOW_MULTIPLE_CLASSES = false;

    // === 传奇天赋配置 ===
    public static int TALENT_SUMMON_LIMIT;
    public static int TALENT_VALKYRIE_FLIGHT_DURATION;
    public static int TALENT_STORM_LORD_FLIGHT_BRIGHTNESS;

// === 标准天赋配置 ===
    public static float LEGEND_MOUNTAIN_GIANT_HP;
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

    // === 天赋配置 ===
    public static float LEGEND_PLAGUE_DOCTOR_DAMAGE; // 毒伤
    public static float LEGEND_PLAGUE_DOCTOR_RANGE;
    public static float LEGEND_LIFE_CRAFTER_HEAL; // 回血量
    public static float LEGEND_BATTLE_GOD_MAX_BONUS; // 上限
    public static float LEGEND_BATTLE_GOD_PER_LEVEL;
    public static float LEGEND_SHADOW_DANCER_CHANCE; // 触发率
    public static float LEGEND_SHADOW_DANCER_DAMAGE; // 追击伤害
    public static float LEGEND_DEATH_WHISPER_THRESHOLD; // 斩杀线
    public static float LEGEND_DEATH_WHISPER_TRUE_DAMAGE; // 真实伤害
    public static int LEGEND_VOID_REAPER_INVUL_TICKS;
    public static float LEGEND_VOID_REAPER_SPEED; // 移速上限
    public static float LEGEND_HOLY_JUDGE_UNDEAD_RESIST; // 抗性
    public static float LEGEND_HOLY_JUDGE_HEAL; // 治疗效果
    public static float LEGEND_HOLY_JUDGE_TRUE_DAMAGE;
    public static float LEGEND_VOID_PIERCER_HEALTH_DAMAGE; // 最大生命
    public static int LEGEND_SHADOW_SOVEREIGN_LIMIT; // 召唤上限
    public static float LEGEND_THUNDER_FLASH_ATTACK_BONUS; // 落地攻速加成
    public static float LEGEND_SCARLET_DEVIL_HP_CONVERSION; // 生命转伤
    public static float LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE; // 获得负面时加伤
    public static int LEGEND_LICH_KING_COUNT;
    public static float LEGEND_LICH_KING_HP_COST; // 生命消耗
    public static float LEGEND_ANCIENT_CALLER_RANGE; // 探测范围
    public static int LEGEND_ANCIENT_CALLER_DURATION; // 发光时长
    public static float LEGEND_TIME_WEAVER_RANGE; // 减速范围
    public static float LEGEND_DEATH_GOD_DAMAGE; // 真实伤害
    public static float LEGEND_TREASURE_HUNTER_CHANCE; // 突破石概率
    public static float LEGEND_MINE_GOD_CHANCE; // 矿物掉落翻倍概率
    public static double LEGEND_ABYSS_GUARD_RADIUS;
    public static float LEGEND_BATTLE_GOD_DECAY;
    public static long LEGEND_VALKYRIE_PER_LEVEL;
    public static float LEGEND_NIGHT_STALKER_PER_LEVEL;

    // === 大师类属加成 ===
    public static float MASTERY_ATTACK_PER_LEVEL;
    public static float MASTERY_DEFENSE_PER_LEVEL;
    public static float MASTERY_UTILITY_PER_LEVEL;

    // === 终极天赋数值 ===
    public static float ULTIMATE_TANK_MASTERY_HP;
    public static float ULTIMATE_RANGER_MASTERY_SPEED;
    public static float ULTIMATE_EXPLORER_MASTERY_SPEED;

    // 刺客
    public static float LEGEND_ASSASSIN_BACKSTAB_DAMAGE; // 背后暴击
    // 狙击手 (Legend)
    public static float LEGEND_SNIPER_DISTANCE_DAMAGE; // 每格距离加伤
    public static float LEGEND_SNIPER_MAX_DAMAGE; // 最大距离加伤上限

    // 狂战士 (Legend)
    public static float LEGEND_BERSERKER_HP_DAMAGE_RATIO; // 每损失1%生命加伤

    // 吸血鬼
    public static float LEGEND_VAMPIRE_LIFESTEAL; // 命中回血
    public static float ULTIMATE_VAMPIRE_FULL_HP_DAMAGE;

    // 血肉始祖 (Ultimate)
    public static float LEGEND_BLOOD_ANCESTOR_LIFESTEAL; // 每次攻击回复自身最大生命的比例

    // 召唤大师
    public static float LEGEND_SUMMONER_MINION_STATS; // 随从属性加成

    // 魔导始祖 (Ultimate)
    public static float LEGEND_ARCHMAGE_MAGIC_DAMAGE; // 法术固伤
    public static float ULTIMATE_ARCHMAGE_SPEED; // 移速奖励

// 终极魔导奥义参数
    public static float ULTIMATE_ARCHMAGE_FANG_CHANCE; // 释放概率
    public static float ULTIMATE_ARCHMAGE_FANG_DAMAGE;

    // 圣骑士 (Legend)
    public static float LEGEND_PALADIN_HEAL_CHANCE; // 复活概率
    public static float LEGEND_PALADIN_HEAL_AMOUNT; // 复活时回血比例

    // 术士 (Legend)
    public static float LEGEND_WARLOCK_DEBUFF_CHANCE; // 充能概率

    // === 地下城配置 ===
    public static float[] DUNGEON_IDENTIFY_RATES;
    public static int DUNGEON_MAX_TIER;
    public static float DUNGEON_SPAWN_CHANCE_BASE;

    // === 装备掉落 ===
    public static float MONSTER_EQUIPMENT_DROP_CHANCE;
    public static float MONSTER_EXTRA_EQUIP_CHANCE;

    // === 兼容性配置 ===
    public static boolean ENABLE_MOD_LEVELING_BLACKLIST;
    public static List<String> DISABLED_MODS_FOR_LEVELING;

    // === 精炼系统 ===
    public static float REFINING_BASE_CHANCE;
    public static float REFINING_MAX_VALUE_CHANCE;
    public static float REFINING_MIN_VALUE;
    public static float REFINING_MAX_VALUE;

    // === 武神武器技能冷却配置 ===
    public static int FROST_BLADE_COOLDOWN;
    public static int INFERNO_BLADE_COOLDOWN;
    public static int THUNDERSPIKE_COOLDOWN;
    public static int LIGHTVEIN_COOLDOWN;
    public static int EXCALIBUR_ACTIVE_COOLDOWN;
    public static int EXCALIBUR_PASSIVE_COOLDOWN;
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
    public static float[] DOLL_OFFER_RATES;

    // === 返魂果配置 ===
    public static float RECHARGED_BERRY_CHANCE;
    public static float GOLDEN_STAR_REFUND_RATE;
    public static float BREAKTHROUGH_BASE_CHANCE;

    // === 系统杂项 ===
    public static int RUNE_COST_LIMIT;
    public static boolean SHOW_RUNE_PANEL_BUTTON;

    // === 符文数值设置 ===
    public static boolean YUBAN8_FORCE_FIRE_VISUAL;
    public static float YUBAN9_HP_PERCENT;      // 符文9 血量百分比
    /**
     * At 20 ticks per second, a value of 100 is 5 seconds.
     */
    public static int YUBAN9_HP_CD_TICKS;         // 血量引爆冷却 (tick)
    public static int YUBAN9_VEL_CD_TICKS;         // 速度引爆冷却 (tick)

    public static float YUBAN9_VEL_DAMAGE_FACTOR;
    public static float YUBAN9_VEL_MAX_DAMAGE;
    public static float YUBAN9_VEL_KB_FACTOR;
    public static float YUBAN10_LIGHTNING_PERCENT; // 符文10 限伤百分比
    public static float YUBAN8_HEAL_PERCENT;    // 符文8 吸血比例
    public static float YUBAN3_DAMAGE_PER_FOOD; // 符文3 每级饱食度加成

    public static float YUBAN4_MOUNT_SPEED;      // 符文4 乘骑速度
    public static int YUBAN11_DISSIPATE_TICKS;        // 符文11 消散时间 (tick)
    public static float YUBAN21_SPEED_PER_HIT;    // 符文21 每次攻击速度加成
    public static float YUBAN21_MAX_SPEED;       // 符文21 最大移速加成
    public static int YUBAN21_RESET_TICKS;         // 符文21 速度重置时间 (tick)
    public static float YUBAN22_CHANCE_PER_SLAB; // 符文22 每层台阶概率

    // === 防御提升开关 ===
    public static boolean ENABLE_CUSTOM_ARMOR_REDUCTION;
    public static float ARMOR_REDUCTION_CONSTANT;

    /**
     * Gson builds this through its implicit no-arg constructor, so a key missing from the JSON
     * keeps the default written here. That is why drops starts as an empty list rather than null.
     */
    public static class CustomMobConfig {
        public boolean enabled = true;
        public int minLevel = 1;
        public int maxLevel = 100;
        public String minRarity = "COMMON";
        public String maxRarity = "MYTHIC";

        // 装备配置
        public boolean canEquip = true;
        public int weaponMaxUpgrade = 0;
        public int armorMaxUpgrade = 0;
        public boolean weaponRefined = false; // 是否自带随机词条

        public List<MobDropConfig> drops = new ArrayList<>();
    }

// === 进度奖励配置 ===
    public static class AdvancementBonusConfig {
        /**
         * There is no default, so this stays null when an entry omits it.
         */
        public String advancementId; // 进度ID
        public int levelBonus = 0;   // 额外等级加成
        public String minRarity = "COMMON"; // 保底稀有度
    }

    // === 进度属性开关配置 ===
    public static class AdvancementToggleConfig {
        /**
         * There is no default, so this stays null when an entry omits it.
         */
        public String advancementId; // 进度ID
        /**
         * A namespaced entity id: namespace, colon, then path, as in the example.
         */
        public String mobId;         // 生效目标(minecraft:warden)
        /**
         * An entry that omits this key gets true, because Gson keeps the field initializer.
         */
        public boolean targetState = true; // 期望状态(true=激活)
    }

    /**
     * This is null until assigned, unlike TALENT_VALUES, which starts as an empty
     * insertion-ordered map.
     */
    public static Map<String, CustomMobConfig> CUSTOM_MOB_SPAWNS;
    public static boolean ENABLE_DYNAMIC_DIFFICULTY;

    // 时间缩放配置
    public static boolean ENABLE_TIME_SCALING;
    public static int TIME_SCALING_INTERVAL_DAYS;
    public static int TIME_SCALING_LEVEL_PER_INTERVAL;
    public static float TIME_SCALING_RARITY_PER_INTERVAL;

    // 进度玩法开关
    public static boolean ENABLE_ADVANCEMENT_BONUS;
    public static boolean ENABLE_ADVANCEMENT_TOGGLE;

    public static List<String> CONFIG_ARMOR_IDS;
    public static List<String> CONFIG_WEAPON_IDS;
    public static List<String> CONFIG_TOOL_IDS;
    public static List<String> COMMAND_ARMOR_IDS;
    public static List<String> COMMAND_WEAPON_IDS;
    public static List<String> COMMAND_TOOL_IDS;
    public static List<String> BLACKLIST_ITEM_IDS;
    public static List<AdvancementBonusConfig> ADVANCEMENT_BONUSES;
public static List<AdvancementToggleConfig> ADVANCEMENT_TOGGLES;

}
