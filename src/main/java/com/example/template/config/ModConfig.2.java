package com.example.template.config;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every tunable is a public static field that is not final, so any code can assign a new value and
 * later reads see it. The numbers written here hold only until something assigns over them.
 */
public class ModConfig {
    
    // ==========================================
    // 1. 词条数值 (Talent Values)
    // ==========================================
    public static Map<String, Float> TALENT_VALUES = new LinkedHashMap<>();
    
    public static int TALENT_SUMMON_LIMIT = 10;
    public static int TALENT_VALKYRIE_FLIGHT_DURATION = 400;
    public static int TALENT_STORM_LORD_FLIGHT_BRIGHTNESS = 7;
    
    // ==========================================
    // 2. 传奇技能设置 (Legend Abilities)
    // ==========================================
    public static float LEGEND_MOUNTAIN_GIANT_HP = 200.0f;
    public static float LEGEND_STORM_LORD_FLY_SPEED = 0.3f;
    public static float LEGEND_SEA_SOVEREIGN_ATTACK = 0.5f;
    public static float LEGEND_SEA_SOVEREIGN_DEFENSE = 0.2f;
    public static float LEGEND_NIGHT_STALKER_ALL_STATS = 0.3f;
    public static float LEGEND_VALKYRIE_ALL_STATS = 0.2f;
    public static float LEGEND_DIMENSION_TRAVELER_STATS = 0.5f;
    public static float LEGEND_SOUL_HARVESTER_PER_SOUL = 0.05f;
    public static float LEGEND_NATURE_SPIRIT_STATS = 0.5f;
    public static float LEGEND_WORLD_EXPLORER_PER_BIOME = 0.01f;
    /**
     * With 0.01 per biome, the 0.4 maximum is reached at 40 biomes (40 × 0.01 = 0.4).
     */
    public static float LEGEND_WORLD_EXPLORER_MAX_BIOME = 0.4f;
    public static float LEGEND_PHILOSOPHER_KING_BASE = 0.1f;
    public static float LEGEND_PHILOSOPHER_KING_PER_LEVEL = 0.01f;
    public static float LEGEND_PLAGUE_DOCTOR_DAMAGE = 2.0f;
    public static float LEGEND_PLAGUE_DOCTOR_RANGE = 3.0f;
    public static float LEGEND_LIFE_CRAFTER_HEAL = 0.01f;
    /**
     * With 0.05 per level, the 0.35 maximum is reached at 7 levels (7 × 0.05 = 0.35).
     */
    public static float LEGEND_BATTLE_GOD_MAX_BONUS = 0.35f;
    public static float LEGEND_BATTLE_GOD_PER_LEVEL = 0.05f;
    public static float LEGEND_SHADOW_DANCER_CHANCE = 0.5f;
    public static float LEGEND_SHADOW_DANCER_DAMAGE = 2.0f;
    public static float LEGEND_DEATH_WHISPER_THRESHOLD = 0.1f;
    public static float LEGEND_DEATH_WHISPER_TRUE_DAMAGE = 0.03f;
    public static int LEGEND_VOID_REAPER_INVUL_TICKS = 40;
    public static float LEGEND_VOID_REAPER_SPEED = 0.5f;
    public static float LEGEND_HOLY_JUDGE_UNDEAD_RESIST = 0.5f;
    public static float LEGEND_HOLY_JUDGE_HEAL = 0.03f;
    public static float LEGEND_HOLY_JUDGE_TRUE_DAMAGE = 0.1f;
    public static float LEGEND_VOID_PIERCER_HEALTH_DAMAGE = 0.02f;
    public static int LEGEND_SHADOW_SOVEREIGN_LIMIT = 5;
    public static float LEGEND_THUNDER_FLASH_ATTACK_BONUS = 0.1f;
    public static float LEGEND_SCARLET_DEVIL_HP_CONVERSION = 0.1f;
    public static float LEGEND_VOID_ALCHEMIST_EXTRA_DAMAGE = 1.0f;
    public static int LEGEND_LICH_KING_COUNT = 10;
    public static float LEGEND_LICH_KING_HP_COST = 0.1f;
    public static float LEGEND_ANCIENT_CALLER_RANGE = 5.0f;
    /**
     * Written as a product; the value is 600.
     */
    public static int LEGEND_ANCIENT_CALLER_DURATION = 12 * 50;
    public static float LEGEND_TIME_WEAVER_RANGE = 10.0f;
    public static float LEGEND_DEATH_GOD_DAMAGE = 0.15f;
    public static float LEGEND_TREASURE_HUNTER_CHANCE = 0.02f;
    public static float LEGEND_MINE_GOD_CHANCE = 0.2f;
    public static double LEGEND_ABYSS_GUARD_RADIUS = 8.0;
    public static float LEGEND_BATTLE_GOD_DECAY = 0.05f;
    /**
     * This is a long, unlike the neighbouring float per-level values, so arithmetic with it is
     * integral unless it is mixed with a floating-point operand.
     */
    public static long LEGEND_VALKYRIE_PER_LEVEL = 60L;
    public static float LEGEND_NIGHT_STALKER_PER_LEVEL = 0.02f;

    public static float MASTERY_ATTACK_PER_LEVEL = 0.02f;
    public static float MASTERY_DEFENSE_PER_LEVEL = 0.02f;
    public static float MASTERY_UTILITY_PER_LEVEL = 0.02f;
    
    // 终极天赋百分比配置
    public static float ULTIMATE_TANK_MASTERY_HP = 0.03f; // 坦克：3%
    public static float ULTIMATE_RANGER_MASTERY_SPEED = 0.05f; // 游侠：5%
    public static float ULTIMATE_EXPLORER_MASTERY_SPEED = 0.05f; // 行者：5%

    public static float LEGEND_ASSASSIN_BACKSTAB_DAMAGE = 2.0f;
    public static float LEGEND_SNIPER_DISTANCE_DAMAGE = 0.03f;
    public static float LEGEND_SNIPER_MAX_DAMAGE = 1.5f;
    public static float LEGEND_BERSERKER_HP_DAMAGE_RATIO = 1.0f;
    public static float LEGEND_VAMPIRE_LIFESTEAL = 0.05f;
    public static float ULTIMATE_VAMPIRE_FULL_HP_DAMAGE = 0.5f;
    public static float LEGEND_BLOOD_ANCESTOR_LIFESTEAL = 0.05f;
    public static float LEGEND_SUMMONER_MINION_STATS = 1.0f;
    public static float LEGEND_ARCHMAGE_MAGIC_DAMAGE = 0.5f;
    public static float ULTIMATE_ARCHMAGE_SPEED = 0.2f;
    public static float ULTIMATE_ARCHMAGE_FANG_CHANCE = 0.2f;
    public static float ULTIMATE_ARCHMAGE_FANG_DAMAGE = 10.0f;
    public static float LEGEND_PALADIN_HEAL_CHANCE = 0.25f;

    static {
        // These puts read TALENT_VALUES, so its declaration and initializer must stay textually
        // above this static block. Moved below, the read becomes an illegal forward reference and
        // will not compile. Because the map is a LinkedHashMap, iteration follows this put order:
        // basic stats first, then ULTIMATE_ keys, then LEGEND_ keys. Putting a key twice keeps the
        // last value but leaves the key at its first position.
        TALENT_VALUES.put("HEALTH", 0.5f);
        TALENT_VALUES.put("ATTACK", 0.2f);
        TALENT_VALUES.put("DEFENSE", 0.2f);
        TALENT_VALUES.put("SPEED", 0.005f);
        // Chance-style entries in this map are fractions, so 0.03 reads as 3%. This matches the
        // ULTIMATE_ percentage fields, which note 0.03 as 3%.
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
        // From here on every LEGEND_ key carries 1.0. The numbers that tune those abilities live
        // in the LEGEND_ fields at the top of the class, not in this map.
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

        // Fields assigned inside this block get their values only when the block runs at class
        // initialization. That is after every field initializer above, in the order written here.
        LEGEND_PALADIN_HEAL_AMOUNT = 0.05f;
        LEGEND_WARLOCK_DEBUFF_CHANCE = 0.5f;
    
        // ==========================================
        // 3. 秘境与刷怪 (Dungeon & Spawning)
        // ==========================================
        DUNGEON_IDENTIFY_RATES = new float[]{0.43f, 0.25f, 0.15f, 0.1f, 0.05f, 0.02f};
        // The six DUNGEON_IDENTIFY_RATES entries just above sum to 1.0 (0.43 + 0.25 + 0.15 + 0.10
        // + 0.05 + 0.02). Editing one entry without adjusting another changes that total.
        DUNGEON_MAX_TIER = 10;
        DUNGEON_SPAWN_CHANCE_BASE = 0.3f;
        MONSTER_EQUIPMENT_DROP_CHANCE = 0.1f;
        MONSTER_EXTRA_EQUIP_CHANCE = 0.3f;

        // ==========================================
        // 模组等级属性黑名单配置 (Mod Blacklist)
        // ==========================================
        ENABLE_MOD_LEVELING_BLACKLIST = false; // 默认关闭
        // Arrays.asList returns a fixed-size list, and add or remove on it throws. Copying it into
        // an ArrayList gives a list that can grow and shrink.
        DISABLED_MODS_FOR_LEVELING = new ArrayList<>(Arrays.asList(
            "example_mod_id_1", 
            "example_mod_id_2"
        ));
	
        // ==========================================
        // 4. 强化系统 (Alloy Forge)
        // ==========================================
        REFINING_BASE_CHANCE = 1.0f;
        REFINING_MAX_VALUE_CHANCE = 0.1f;
        // Together these give the range 0.05 to 0.15. The minimum has to stay at or below the
        // maximum for the pair to describe a range.
        REFINING_MIN_VALUE = 0.05f;
        REFINING_MAX_VALUE = 0.15f;

        // ==========================================
        // 5. 神器冷却 (Weapon Cooldowns)
        // ==========================================
        FROST_BLADE_COOLDOWN = 1200;
        INFERNO_BLADE_COOLDOWN = 1200;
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
        CHRONEMBER_DUEL_COOLDOWN = 4800;
        HELLSBANE_COOLDOWN = 1200;
        ASTRAL_CORE_COOLDOWN = 1200;

        // ==========================================
        // 6. 词条续期与补魔 (Affix Reset & Recharge)
        // ==========================================
        DOLL_REJECT_BREAK_CHANCE = 0.20f;
        DOLL_TRADE_BREAK_CHANCE = 0.10f;
        // The seven entries sum to 1.0 (0.35 + 0.25 + 0.20 + 0.05 + 0.03 + 0.01 + 0.11). The last
        // entry, 0.11, sits out of the descending order of the others, so position matters and not
        // only size.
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
        YUBAN9_HP_CD_TICKS = 60;
        YUBAN9_VEL_CD_TICKS = 40;
        YUBAN9_VEL_DAMAGE_FACTOR = 0.15f;
        YUBAN9_VEL_MAX_DAMAGE = 128.0f;
        YUBAN9_VEL_KB_FACTOR = 0.5f;
        YUBAN10_LIGHTNING_PERCENT = 0.02f;
        YUBAN8_HEAL_PERCENT = 0.01f; // 生命恢复百分比
        YUBAN3_DAMAGE_PER_FOOD = 0.01f;
        YUBAN4_MOUNT_SPEED = 0.3f;
        YUBAN11_DISSIPATE_TICKS = 960;
        YUBAN21_SPEED_PER_HIT = 0.05f;
        // At 0.05 per hit, going from zero to the 1.50 maximum takes 30 hits (30 × 0.05 = 1.50).
        YUBAN21_MAX_SPEED = 1.50f;
        YUBAN21_RESET_TICKS = 60;
        YUBAN22_CHANCE_PER_SLAB = 0.01f;

        // ==========================================
        // 10. 高级属性与动态难度 (Advanced Stats & Difficulty)
        // ==========================================
        ENABLE_CUSTOM_ARMOR_REDUCTION = true;
        ARMOR_REDUCTION_CONSTANT = 5.0f;

        // 自定义刷怪规则
        CUSTOM_MOB_SPAWNS = new HashMap<>();

        ENABLE_DYNAMIC_DIFFICULTY = false;
        ENABLE_TIME_SCALING = false;
        ENABLE_ADVANCEMENT_BONUS = false;
        ENABLE_ADVANCEMENT_TOGGLE = false;
        // With these values, each interval is 10 days and adds 2 levels and 0.1 rarity; after 30
        // days that is 3 intervals, giving +6 and +0.3. All four ENABLE_ switches here start
        // false.
        TIME_SCALING_INTERVAL_DAYS = 10;
        TIME_SCALING_LEVEL_PER_INTERVAL = 2;
        TIME_SCALING_RARITY_PER_INTERVAL = 0.1f;
    
        // These lists, like CUSTOM_MOB_SPAWNS above, start empty instead of null. Readers can then
        // iterate or add without a null check, and an empty list simply contributes no ids.
        CONFIG_ARMOR_IDS = new ArrayList<>();
        CONFIG_WEAPON_IDS = new ArrayList<>();
        CONFIG_TOOL_IDS = new ArrayList<>();
    
        COMMAND_ARMOR_IDS = new ArrayList<>();
        COMMAND_WEAPON_IDS = new ArrayList<>();
        COMMAND_TOOL_IDS = new ArrayList<>();
    
        BLACKLIST_ITEM_IDS = new ArrayList<>();
        ADVANCEMENT_BONUSES = new ArrayList<>();
        ADVANCEMENT_TOGGLES = new ArrayList<>();
    }
}
