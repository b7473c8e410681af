/*
 * Defines the fixed catalogue of talents as enum constants, each holding a display name string, a
 * color constant, an icon item stack and a description template. The constants fall into plain
 * stat or effect entries, ULTIMATE_ entries and LEGEND_ entries. The tier predicates at the bottom
 * classify a constant either by its identifier prefix or by an explicit membership list. Display
 * text is produced on demand: getDisplayName wraps the stored name with its color, and
 * getDescription hands the stored text to TalentDescriptionHelper together with the constant
 * itself. All per-constant state is final and set once when the enum class initializes.
 */
package com.example.template.talent;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

/**
 * Declaration order fixes ordinal() and the order of values(), so inserting a constant before
 * others shifts every later ordinal. Constants are compared by identity throughout this file.
 */
public enum TalentType {
    /**
     * Each constant passes, in order, the display name, the color used by getDisplayName, the icon
     * stack returned by getIcon, and the raw description. Each icon stack is built here once per
     * constant during enum initialization. The same item may back several constants, as field_8153
     * does for FALL_REDUCTION, PROJECTILE_SPEED, LEGEND_WIND_WALKER and LEGEND_THUNDER_FLASH, so
     * an icon does not identify a talent; colors repeat across entries as well.
     */
    HEALTH("生命值", class_124.field_1060, new class_1799(class_1802.field_8279), "增加基础生命值"),
    ATTACK("攻击力", class_124.field_1061, new class_1799(class_1802.field_8371), "增加物理攻击力"),
    DEFENSE("防御力", class_124.field_1078, new class_1799(class_1802.field_8523), "增加物理防御力"),
    SPEED("移动速度", class_124.field_1068, new class_1799(class_1802.field_8479), "增加移动速度"),
    CRIT_CHANCE("暴击率", class_124.field_1065, new class_1799(class_1802.field_8845), "增加攻击暴击几率"),
    CRIT_DAMAGE("暴击伤害", class_124.field_1079, new class_1799(class_1802.field_22025), "增加暴击时的伤害倍率"),
    ATTACK_SPEED("攻击速度", class_124.field_1076, new class_1799(class_1802.field_8557), "增加攻击频率"),
    /**
     * Limits written into a description, such as the per-hit cap in this one, are display text
     * only; nothing in this enum stores or enforces them.
     */
    LIFESTEAL("吸血", class_124.field_1064, new class_1799(class_1802.field_17515), "持近战武器攻击恢复生命(单次上限10%HP, 同次攻击仅吸取最高值)"),
    TOUGHNESS("护甲韧性", class_124.field_1062, new class_1799(class_1802.field_8058), "增加护甲韧性，减少高伤害穿透"),
    RESISTANCE("伤害减免", class_124.field_1063, new class_1799(class_1802.field_8090), "百分比减少受到的伤害"),
    KNOCKBACK_RES("抗击退", class_124.field_1058, new class_1799(class_1802.field_8255), "减少受到攻击时的击退效果"),
    REGEN("生命恢复", class_124.field_1061, new class_1799(class_1802.field_8597), "增加自然生命恢复速度"),
    JUMP("跳跃高度", class_124.field_1075, new class_1799(class_1802.field_8777), "增加跳跃高度"),
    FALL_REDUCTION("摔落减伤", class_124.field_1080, new class_1799(class_1802.field_8153), "减少摔落造成的伤害"),
    DODGE("闪避", class_124.field_1060, new class_1799(class_1802.field_8614), "有几率完全免疫一次攻击"),
    HASTE("挖掘速度", class_124.field_1054, new class_1799(class_1802.field_8335), "增加方块挖掘速度"),
    LUCK("幸运", class_124.field_1077, new class_1799(class_1802.field_8073), "增加战利品和钓鱼幸运"),
    XP_GAIN("经验加成", class_124.field_1065, new class_1799(class_1802.field_8287), "增加获得的经验值"),
    REACH("攻击距离", class_124.field_1076, new class_1799(class_1802.field_8547), "增加近战攻击距离"),
    SWIM_SPEED("游泳速度", class_124.field_1075, new class_1799(class_1802.field_8207), "增加水中移动速度"),
    PROJECTILE_DAMAGE("弹射物伤害", class_124.field_1079, new class_1799(class_1802.field_8102), "增加弹射物伤害"),
    PROJECTILE_SPEED("弹射物速度", class_124.field_1076, new class_1799(class_1802.field_8153), "增加弹射物速度"),
    MAGIC_RESIST("魔法抗性", class_124.field_1064, new class_1799(class_1802.field_8367), "减少受到的魔法伤害"),
    SATURATION("饱食度", class_124.field_1054, new class_1799(class_1802.field_8176), "减少饥饿值消耗"),
    PALADIN_SHIELD("圣光盾", class_124.field_1054, new class_1799(class_1802.field_8255), "受击时有几率触发圣光盾抵挡本次伤害"),
    THORNS("反伤", class_124.field_1077, new class_1799(class_1802.field_17520), "受到攻击时反弹伤害"),
    STEP_HEIGHT("踏步高度", class_124.field_1065, new class_1799(class_1802.field_8370), "无需跳跃即可走上更高的方块"),
    ARMOR_PENETRATION("护甲穿透", class_124.field_1080, new class_1799(class_1802.field_8145), "攻击无视目标部分护甲"),
    NIGHT_VISION("夜视", class_124.field_1060, new class_1799(class_1802.field_8449), "获得永久夜视效果"),
    INVISIBILITY("隐身", class_124.field_1080, new class_1799(class_1802.field_8574), "获得永久隐身效果"),

    // Ultimate Talents
    ULTIMATE_VAMPIRE("鲜血领主", class_124.field_1079, new class_1799(class_1802.field_8793), "持近战武器攻击回复5%造成伤害(单次上限10%HP, 同次攻击取最高值)，满血+50%额外伤害"),
    /**
     * Like ULTIMATE_VAMPIRE above it, this entry counts as ultimate only because its identifier
     * starts with ULTIMATE_, which isUltimate tests. A new ultimate needs just that prefix, and
     * renaming an entry away from the prefix silently drops it from the tier.
     */
    ULTIMATE_TANK("不动如山", class_124.field_1058, new class_1799(class_1802.field_8281), "生命值提升50%，受到伤害减少20%，但移动速度降低30%"),
    ULTIMATE_ASSASSIN("暗影刺客", class_124.field_1064, new class_1799(class_1802.field_22022), "背刺必定暴击，且暴击伤害增加200%"),
    ULTIMATE_TITAN("泰坦之躯", class_124.field_1065, new class_1799(class_1802.field_8463), "体型变大30%，基础属性全面提升25%，免疫击退"),
    /**
     * Descriptions may embed section-sign formatting codes inline, here around a bracketed tag
     * that marks a passive effect. getRawDescription returns these codes unchanged, and any
     * rewriting of them is left to TalentDescriptionHelper.
     */
    ULTIMATE_ARCHMAGE("大法师", class_124.field_1075, new class_1799(class_1802.field_8598), "§e[被动]§f移动速度提升20%，且攻击时有20%概率召唤唤魔者尖牙造成10点伤害"),
    ULTIMATE_WARLOCK("术士", class_124.field_1064, new class_1799(class_1802.field_8791), "攻击50%几率使目标禁疗3秒，且50%几率施加中毒II或凋零II(8秒)"),
    ULTIMATE_SNIPER("神射手", class_124.field_1060, new class_1799(class_1802.field_8236), "远程伤害随距离增加(每格+3%，上限+150%)，满蓄力必暴击"),
    ULTIMATE_RANGER("游侠", class_124.field_1077, new class_1799(class_1802.field_8102), "移动速度提升30%，且移动时攻击不减速"),
    ULTIMATE_PALADIN("圣骑士", class_124.field_1054, new class_1799(class_1802.field_8862), "受到伤害时有25%几率恢复5%最大生命，对亡灵造成50%额外伤害"),
    ULTIMATE_GUARDIAN("守护者", class_124.field_1078, new class_1799(class_1802.field_8255), "格挡成功时反弹100%伤害并击晕敌人3秒"),
    ULTIMATE_EXPLORER("探险家", class_124.field_1076, new class_1799(class_1802.field_8251), "移动速度提升50%，幸运+5，发现稀有结构概率翻倍"),
    ULTIMATE_MINER("矿业大亨", class_124.field_1065, new class_1799(class_1802.field_8377), "永久获得急迫II效果，挖掘时25%几率获得双倍矿物，使用镐攻击伤害翻倍"),
    ULTIMATE_BERSERKER("狂战士", class_124.field_1061, new class_1799(class_1802.field_22025), "每损失1%生命值增加1%攻击力，免疫一次死亡后回复25%血量并获得虚弱II和挖掘疲劳II(5分钟)"),
    ULTIMATE_SUMMONER("召唤师", class_124.field_1062, new class_1799(class_1802.field_8719), "召唤物全属性提升100%，且数量上限+2"),
    ULTIMATE_NINJA("忍者", class_124.field_1063, new class_1799(class_1802.field_8634), "受到攻击时20%几率瞬移至身后，拥有三段跳跃，且减少50%摔落伤害"),
    ULTIMATE_ALCHEMIST("炼金术士", class_124.field_1060, new class_1799(class_1802.field_8740), "每30秒有50%几率清除1个负面效果(专精提升)；获得正面药水效果时等级翻倍"),
    ULTIMATE_DRAGON_BLOOD("龙血武士", class_124.field_1061, new class_1799(class_1802.field_8135), "免疫火焰伤害，永久力量II，且攻击有30%几率点燃敌人5秒"),
    ULTIMATE_VOID_WALKER("虚空行者", class_124.field_1064, new class_1799(class_1802.field_8233), "攻击造成20%额外虚空伤害，§b[按键: Shift+右键]§f可瞬移5格(冷却20秒)"),
    ULTIMATE_STORM_CALLER("风暴召唤者", class_124.field_1075, new class_1799(class_1802.field_8547), "§e[被动]§f攻击有25%几率召唤雷电，且雨天所有伤害加成50%"),
    ULTIMATE_NECROMANCER("死灵法师", class_124.field_1063, new class_1799(class_1802.field_8398), "§e[被动]§f击杀敌人召唤持续30秒的亡灵仆从，且拥有10%吸血光环(5格范围)"),

    // Legendary Talents (Passive + Active)
    LEGEND_GOD_EYE("【传说】神之眼", class_124.field_1065, new class_1799(class_1802.field_8449), "§e[被动]§f箭矢不受重力影响；远程伤害每10格提升30%，上限360%。"),
    LEGEND_GHOST_SNIPER("【传说】幽灵狙击", class_124.field_1065, new class_1799(class_1802.field_8614), "§e[被动]§f潜行时获得隐形，且箭矢伤害提升为2倍。"),
    LEGEND_VOID_PIERCER("【传说】虚空穿透", class_124.field_1065, new class_1799(class_1802.field_8233), "§e[被动]§f箭矢命中产生半径3格黑洞，拉向中心并每秒造成2%最大生命值伤害。"),
    LEGEND_WORLD_WALL("【传说】世界之墙", class_124.field_1065, new class_1799(class_1802.field_8281), "§e[被动]§f获得25%伤害减免(专精提升)；受击时有15%几率将伤害完全抵消。"),
    LEGEND_IMMORTAL_LORD("【传说】不朽之王", class_124.field_1065, new class_1799(class_1802.field_8288), "§e[被动]§f血量低于20%时获得50%减伤(专精提升)；受到的近战攻击会反弹30%伤害(专精提升)。"),
    LEGEND_ABYSS_GUARD("【传说】深渊卫士", class_124.field_1065, new class_1799(class_1802.field_22421), "§e[被动]§f半径8格内敌人获得缓慢III(专精提升半径)，强制所有飞行生物坠地。"),
    LEGEND_SHADOW_DANCER("【传说】影舞者", class_124.field_1065, new class_1799(class_1802.field_22030), "§e[被动]§f攻击50%几率触发虚空打击(2x伤害，专精提升)；获得50%弹射物闪避率；潜行伤害提升。"),
    LEGEND_DEATH_WHISPER("【传说】死亡耳语", class_124.field_1065, new class_1799(class_1802.field_8791), "§e[被动]§f攻击附加标记：目标血量低于10%直接斩杀(专精提升)，否则造成3%真实伤害(专精提升)。"),
    LEGEND_VOID_REAPER("【传说】虚空收割者", class_124.field_1065, new class_1799(class_1802.field_22026), "§e[被动]§f击杀生物获得2秒无敌与50%移速(专精提升)；无敌退出后首击伤害翻倍。"),
    /**
     * This text names a key combination inside a highlighted tag but binds nothing; editing it
     * changes only what is displayed.
     */
    LEGEND_ARCANE_GOD("【传说】奥术至尊", class_124.field_1065, new class_1799(class_1802.field_8137), "§b[Ctrl+右键]§f火球(30%血量伤)；§b[Shift+右键]§f冰球(10%血量伤+减速)；冷却60s。"),
    LEGEND_HOLY_JUDGE("【传说】神圣审判者", class_124.field_1065, new class_1799(class_1802.field_8825), "§e[被动]§f亡灵减伤50%(专精提升)；受击释放神圣新星(3秒CD)：治疗友军3%并造成攻击力10%真伤(专精提升)。"),
    LEGEND_LIGHT_GUARDIAN("【传说】光之守护神", class_124.field_1065, new class_1799(class_1802.field_8668), "§e[被动]§f获得抗性I；每30秒消除1个负面效果(专精提升)。"),
    LEGEND_VALKYRIE("【传说】女武神", class_124.field_1065, new class_1799(class_1802.field_8547), "§b[Shift+右键]§f飞行20s(专精提升)；§b[Shift+左键]§f无敌3s(专精提升)。"),
    LEGEND_BLOOD_DEMON("【传说】血魔", class_124.field_1065, new class_1799(class_1802.field_8793), "§e[被动]§f每损1%血+1防御(专精提升)；死亡回复25%血量(专精提升)。"),
    LEGEND_BATTLE_GOD("【传说】战神", class_124.field_1065, new class_1799(class_1802.field_22025), "§e[被动]§f每受1次伤+1%攻击和血量(上限35%，专精提升)；3分钟未受击恢复。"),
    LEGEND_ASURA("【传说】阿修罗", class_124.field_1065, new class_1799(class_1802.field_22022), "§e[被动]§f每攻击1次+1%攻速和移速(上限50%，专精提升)；2分钟未攻击恢复。"),
    LEGEND_WIND_WALKER("【传说】风行者", class_124.field_1065, new class_1799(class_1802.field_8153), "§e[被动]§f将移速100%转化为攻击力；移动时获得20%减伤与15%全闪避。"),
    LEGEND_NATURE_SPIRIT("【传说】自然之灵", class_124.field_1065, new class_1799(class_1802.field_17535), "§e[被动]§f森林/草原属性提升50%；普攻25%几率触发范围雷击(伤害为攻击力50%)。"),
    LEGEND_BEAST_SOUL("【传说】兽魂附体", class_124.field_1065, new class_1799(class_1802.field_8606), "§e[被动]§f常驻力量II、速度II、抗性I；攻击造成每秒0.5%生命流失(持续3s)。"),
    LEGEND_DIMENSION_TRAVELER("【传说】位面旅者", class_124.field_1065, new class_1799(class_1802.field_8634), "§b[Shift+右键]§f传送到最近的敌人，并增加全属性50%(冷却30s)。"),
    LEGEND_TREASURE_HUNTER("【传说】夺宝奇兵", class_124.field_1065, new class_1799(class_1802.field_8106), "§e[被动]§f挖掘方块2%几率掉落随机资源；宝箱产出数量+1且品质提升。"),
    LEGEND_WORLD_EXPLORER("【传说】世界探索家", class_124.field_1065, new class_1799(class_1802.field_8251), "§e[被动]§f每到达一种新群系+1%血量、攻击、速度(上限40%)。"),
    LEGEND_MINE_GOD("【传说】矿神", class_124.field_1065, new class_1799(class_1802.field_22024), "§e[被动]§f挖掘矿石20%几率获精炼锭；对石质/傀儡生物造成2倍伤害。"),
    LEGEND_EARTH_MASTER("【传说】大地掌控者", class_124.field_1065, new class_1799(class_1802.field_8831), "§b[Shift+右键]§f击飞5格内敌人并造成5点真伤(冷却15s)；§e[被动]§f脚踏地面获得生命恢复I。"),
    LEGEND_CRYSTAL_KING("【传说】水晶之王", class_124.field_1065, new class_1799(class_1802.field_27069), "§e[被动]§f攻击5%概率防御归零(3s)；死亡爆裂伤害周围。"),
    LEGEND_UNYIELDING_SHIELD("【传说】不灭之盾", class_124.field_1065, new class_1799(class_1802.field_8255), "§e[被动]§f盾消耗减半；格挡反击150%伤害并回血2%(专精提升)。"),
    LEGEND_FORTRESS_COMMANDER("【传说】要塞指挥官", class_124.field_1065, new class_1799(class_1802.field_8773), "§e[被动]§f为20格友军提供40%减伤(专精提升)；自身免疫击退。"),
    LEGEND_JUSTICE_BLADE("【传说】正义之刃", class_124.field_1065, new class_1799(class_1802.field_8802), "§e[被动]§f将防御20%转为真伤；攻击削弱目标10%防御(专精提升)。"),
    LEGEND_SHADOW_SOVEREIGN("【传说】影之君主", class_124.field_1065, new class_1799(class_1802.field_8470), "§b[Shift+右键]§f获得10s隐身，期间首击伤害翻倍并破隐；冷却30s(专精缩短)。"),
    LEGEND_THUNDER_FLASH("【传说】瞬狱影杀", class_124.field_1065, new class_1799(class_1802.field_8153), "§e[被动]§f普攻5%几率位移至身后(专精提升)；每次位移+10%攻击(专精提升)。"),
    LEGEND_KALEIDOSCOPE("【传说】万花筒", class_124.field_1065, new class_1799(class_1802.field_8634), "§b[Shift+右键]§f投掷珍珠使周围敌人失明3s(专精提升)；§e[被动]§f20%几率反击近战(专精提升)。"),
    LEGEND_BLOOD_ANCESTOR("【传说】血族始祖", class_124.field_1065, new class_1799(class_1802.field_8613), "§e[被动]§f持近战武器吸血提升5%(单次上限10%HP, 同次取最高)，溢出转护盾(上限50%，专精提升)；耗血提伤20%。"),
    LEGEND_NIGHT_STALKER("【传说】黑夜主宰", class_124.field_1065, new class_1799(class_1802.field_8797), "§e[被动]§f低亮度伤和血量1.3倍(专精提升)；保留隐身。"),
    LEGEND_SCARLET_DEVIL("【传说】绯红恶魔", class_124.field_1065, new class_1799(class_1802.field_27061), "§e[被动]§f流血伤害10%增自身生命上限，持续30秒(专精提升)。"),
    LEGEND_CURSE_KING("【传说】诅咒之王", class_124.field_1065, new class_1799(class_1802.field_8067), "§b[Shift+右键]§f向四周发射24个追踪的爆炸凋零骷髅头(离身1格发射，固定7点伤害+凋零，专精提升)，冷却30秒。"),
    LEGEND_SOUL_EATER("【传说】灵魂掠夺者", class_124.field_1065, new class_1799(class_1802.field_22016), "§e[被动]§f击杀生物获得1次复活机会(上限3次)，复活后回复10%血量(专精提升)。"),
    LEGEND_VOID_ALCHEMIST("【传说】虚空炼金师", class_124.field_1065, new class_1799(class_1802.field_8740), "§b[Shift+右键]§f周围8格(专精提升)负面层数x2，每层造成1点伤；冷却15s(专精提升)。"),
    LEGEND_MOUNTAIN_GIANT("【传说】山脉巨人", class_124.field_1065, new class_1799(class_1802.field_20389), "§e[被动]§f获得200点基础血量(专精提升)；普攻造成范围破坏并附带额外伤害。"),
    LEGEND_ETERNAL_COLOSSUS("【传说】永恒巨像", class_124.field_1065, new class_1799(class_1802.field_22019), "§e[被动]§f常驻20%减伤(专精提升)；受到百分比伤害减免10%(专精提升)。"),
    LEGEND_STAR_CRUSHER("【传说】星辰碎裂者", class_124.field_1065, new class_1799(class_1802.field_8137), "§e[被动]§f引力场：将3格敌人拉向中心并造成20%额外伤害(专精提升)。"),
    LEGEND_PHILOSOPHER_KING("【传说】贤者之王", class_124.field_1065, new class_1799(class_1802.field_8367), "§e[被动]§f每获得一个负面效果，提升 10% 最大生命值和 10% 护甲值(专精提升攻防)。"),
    LEGEND_PLAGUE_DOCTOR("【传说】瘟疫医生", class_124.field_1065, new class_1799(class_1802.field_8635), "§e[被动]§f攻击传播病毒：每秒2点伤并自动传染给3格内生物。"),
    LEGEND_LIFE_CRAFTER("【传说】生命创造者", class_124.field_1065, new class_1799(class_1802.field_8803), "§b[Shift+右键]§f向前撒出滞留治疗药水(15s)；每秒恢复1%血量，亡灵每秒扣除1%血量(冷却48s)。"),
    LEGEND_LEGION_GOD("【传说】军团之神", class_124.field_1065, new class_1799(class_1802.field_8719), "§b[Shift+右键]§f军团集结：主动召唤10个发光骷髅仆从协助战斗；§e[被动]§f召唤上限升至10。"),
    LEGEND_DRAGON_MASTER("【传说】御龙尊者", class_124.field_1065, new class_1799(class_1802.field_8840), "§b[Shift+右键]§f向前吐出龙息(10s)；每秒扣除3点血，自身免疫(冷却25s)；§e[被动]§f15%伤减免。"),
    LEGEND_ANCIENT_CALLER("【传说】古神唤醒者", class_124.field_1065, new class_1799(class_1802.field_37538), "§b[Shift+右键]§f古神降临：禁锁周围5格敌人3s，并召唤监守者协助战斗30s(冷却60s)。"),
    LEGEND_DRAGON_GOD_SOUL("【传说】龙神之魂", class_124.field_1065, new class_1799(class_1802.field_8712), "§e[被动]§f获得火雷抗性；攻击附带火焰范围伤害，伤害为自身攻击伤害的20%。"),
    LEGEND_FIRE_EMPEROR("【传说】炎帝", class_124.field_1065, new class_1799(class_1802.field_8354), "§e[被动]§f炎帝领域。§b效果：§f周围敌人受到自身血量5%的持续火伤(最高20)；受到的火伤5%转为治疗。"),
    LEGEND_DRAGON_SLAYER("【传说】屠龙勇士", class_124.field_1065, new class_1799(class_1802.field_22022), "§e[被动]§f对BOSS造成2倍伤害；攻击时40%概率清除自身所有负面效果。"),
    LEGEND_VOID_GOD("【传说】虚空之神", class_124.field_1065, new class_1799(class_1802.field_20399), "§e[被动]§f2%几率直接抹除非BOSS实体(功能专精可提升)；§b[Shift+右键]§f虚空闪烁。获得力量II、生命恢复II、速度II。"),
    LEGEND_SPACE_MASTER("【传说】空间主宰", class_124.field_1065, new class_1799(class_1802.field_8466), "§e[被动]§f20%弹射物闪避(功能专精可提升)；§b[Shift+右键]§f空间禁锢敌人并造成5%最大生命虚空伤害(冷却60s)。"),
    LEGEND_SHADOW_WALKER("【传说】影之行者", class_124.field_1065, new class_1799(class_1802.field_8281), "§e[被动]§f在阴影中减伤30%；背刺造成10%最大生命伤并增加300%暴击伤害(专精可提升背刺伤害)。"),
    LEGEND_THUNDER_GOD("【传说】雷神", class_124.field_1065, new class_1799(class_1802.field_27051), "§e[被动]§f攻击5%几率招雷；雷雨天全属性提升1.5倍。"),
    LEGEND_SEA_SOVEREIGN("【传说】海皇", class_124.field_1065, new class_1799(class_1802.field_8207), "§e[被动]§f水中持近战武器吸血10%(上限10%HP)，攻击+50%，防御+20%；水中移速1.5倍。"),
    LEGEND_STORM_LORD("【传说】风暴领主", class_124.field_1065, new class_1799(class_1802.field_8833), "§e[被动]§f飞行速度+30%；雨天攻击速度和移动速度x1.3倍；周围敌人防御-40%。"),
    LEGEND_LICH_KING("【传说】巫妖王", class_124.field_1065, new class_1799(class_1802.field_8791), "§b[Shift+右键]§f不朽军团：召唤6个强化凋零骷髅；§e[被动]§f免死一次(冷却300s)。"),
    LEGEND_DEATH_GOD("【传说】死神", class_124.field_1065, new class_1799(class_1802.field_22026), "§b[Shift+右键]§f死神降临：扣除目标15%最大生命值(冷却60s)；§e[被动]§f攻击附带宣告标记。"),
    LEGEND_SOUL_HARVESTER("【传说】灵魂收割者", class_124.field_1065, new class_1799(class_1802.field_22016), "§e[被动]§f击杀获得灵魂，每层+1%全属性(专精提升上限)。"),
    LEGEND_ELEMENT_SOVEREIGN("【传说】元素主宰", class_124.field_1065, new class_1799(class_1802.field_8598), "§b[Shift+右键]§f周围10格：着火(1%血/s)、窒息(1%血/s)、冰冻3s，冷却60s。"),
    /**
     * The semicolon ends the constant list; the fields, the alias and the methods declared after
     * it are shared by every constant.
     */
    LEGEND_TIME_WEAVER("【传说】时之编织者", class_124.field_1065, new class_1799(class_1802.field_8557), "§b[Shift+右键]§f时空静止：冻结周围敌人；§e[被动]§f攻击有几率使目标缓慢V。");

    /**
     * Holds the display name passed to the constructor. It is separate from Enum.name(), which
     * returns the constant's identifier such as HEALTH and is what the tier checks below read.
     */
    private final String name;
    private final class_124 color;
    private final class_1799 icon;
    private final String description;

    /**
     * A static field, not an enum constant: it refers to the very same THORNS instance, so
     * REFLECTION == THORNS holds and values() lists the entry only once. valueOf("REFLECTION")
     * throws IllegalArgumentException because only constant identifiers are accepted.
     */
    public static final TalentType REFLECTION = THORNS; // Alias of THORNS

    /**
     * Enum constructors run only during class initialization, once per constant in declaration
     * order. The arguments are stored exactly as given, with no validation.
     */
    TalentType(String name, class_124 color, class_1799 icon, String description) {
        this.name = name;
        this.color = color;
        this.icon = icon;
        this.description = description;
    }

    /**
     * Returns the single stack stored at construction rather than a copy, so every caller asking a
     * given constant receives the same object.
     */
    public class_1799 getIcon() {
        return icon;
    }

    /**
     * Passes both this constant and the stored text to TalentDescriptionHelper, so the returned
     * string may differ from getRawDescription. What gets added or changed depends entirely on
     * that helper.
     */
    public String getDescription() {
        return com.example.template.talent.TalentDescriptionHelper.getDynamicDescription(this, description);
    }

    /**
     * Returns the constructor text untouched, including any inline formatting codes, for callers
     * that need to bypass the dynamic rewriting done by getDescription.
     */
    public String getRawDescription() {
        return description;
    }

    /**
     * Builds a fresh class_2561 from the stored display name on every call and applies the stored
     * color to it through method_27692. For HEALTH, that is its name string styled with
     * field_1060.
     */
    public class_2561 getDisplayName() {
        return class_2561.method_43470(name).method_27692(color);
    }

    /**
     * Reads Enum.name(), the constant identifier, not the display-name field. For example,
     * ULTIMATE_TANK yields "ULTIMATE_TANK", which starts with the prefix, so this returns true,
     * while LEGEND_ASURA and HEALTH both return false.
     */
    public boolean isUltimate() {
        return this.name().startsWith("ULTIMATE_");
    }

    /**
     * Uses the same prefix test as isUltimate, with LEGEND_ instead. The two prefixes cannot both
     * match, so no constant is both ultimate and legendary.
     */
    public boolean isLegendary() {
        return this.name().startsWith("LEGEND_");
    }

    /**
     * Compares by identity against a fixed list of four constants; a new basic talent counts only
     * once it is added to this list.
     */
    public boolean isBasic() {
        return this == HEALTH || this == ATTACK || this == DEFENSE || this == PROJECTILE_DAMAGE;
    }

    /**
     * Eleven distinct constants match, because the REFLECTION test compares against the same
     * instance as THORNS. None of these, and none of the basic four, carries an ULTIMATE_ or
     * LEGEND_ prefix, so at most one tier predicate is true for any constant. Entries such as
     * SPEED, CRIT_CHANCE or HASTE match none of the four predicates and get false from each.
     */
    public boolean isEpic() {
        return this == THORNS || this == STEP_HEIGHT || this == ARMOR_PENETRATION || this == NIGHT_VISION
                || this == INVISIBILITY
                || this == LIFESTEAL || this == DODGE || this == RESISTANCE || this == REACH
                || this == PROJECTILE_SPEED || this == MAGIC_RESIST || this == REFLECTION;
    }
}
