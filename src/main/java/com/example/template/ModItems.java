/*
 * Declares every item and the one creative tab of the "puyu" namespace as deferred registry
 * entries, each held in a static RegistrySupplier field that other code reads with get(). Each
 * entry is a lambda that builds its item from a class_1792.class_1793 settings chain, so no item
 * object exists until register() hands the two DeferredRegisters to the game. All entries except
 * the seven armor pieces attach themselves to PUYU_TAB through arch$tab. The tab's icon in turn
 * looks up one of these items by id, which ties the tab to the item list. Two block items read
 * ModBlocks entries, so those blocks must be resolvable by the time the item suppliers run.
 */
package com.example.template;

import com.example.template.item.AbandonmoonItem;
import com.example.template.item.AbyssalJadeTabletItem;
import com.example.template.item.AstralCoreItem;
import com.example.template.item.BloodTideArmorItem;
import com.example.template.item.BloodTideArmorMaterial;
import com.example.template.item.ChronemberItem;
import com.example.template.item.CosmicJadeTabletItem;
import com.example.template.item.CrimsonFinaleItem;
import com.example.template.item.DungeonStoneItem;
import com.example.template.item.ExcaliburItem;
import com.example.template.item.ExperienceTalismanItem;
import com.example.template.item.FarwayJadeTabletItem;
import com.example.template.item.FrostBladeItem;
import com.example.template.item.GemBagItem;
import com.example.template.item.GemTraderDollItem;
import com.example.template.item.GoldenStarItem;
import com.example.template.item.GuideBookItem;
import com.example.template.item.HeartwardSwordItem;
import com.example.template.item.HellsbaneItem;
import com.example.template.item.HerfenItem;
import com.example.template.item.InfernoBladeItem;
import com.example.template.item.JadeItem;
import com.example.template.item.JudgementSwordItem;
import com.example.template.item.LateAutumnJadeTabletItem;
import com.example.template.item.LaxArmorMaterial;
import com.example.template.item.LaxBootsArmorItem;
import com.example.template.item.LaxHelmetArmorItem;
import com.example.template.item.LaxWingArmorItem;
import com.example.template.item.LightveinItem;
import com.example.template.item.LootBoxItem;
import com.example.template.item.LupoRossoItem;
import com.example.template.item.MiasmaScaleItem;
import com.example.template.item.MinorVialHemostasisItem;
import com.example.template.item.PolarisJadeTabletItem;
import com.example.template.item.PredateItem;
import com.example.template.item.PuyuTiers;
import com.example.template.item.QingxiaoItem;
import com.example.template.item.RechargedBerryItem;
import com.example.template.item.SeniorExperienceTalismanItem;
import com.example.template.item.SerpentBladeItem;
import com.example.template.item.SilentFrostBlazeNetherItem;
import com.example.template.item.SovereignSwordItem;
import com.example.template.item.StrixtoothItem;
import com.example.template.item.SunsetVioletTabletItem;
import com.example.template.item.ThunderspikeItem;
import com.example.template.item.ThunderstrikeSwordItem;
import com.example.template.item.TitetItem;
import com.example.template.item.VerdantGlowSwordItem;
import com.example.template.item.VoidScytheItem;
import com.example.template.item.WarmthJadeTabletItem;
import com.example.template.item.Yuban10Item;
import com.example.template.item.Yuban11Item;
import com.example.template.item.Yuban12Item;
import com.example.template.item.Yuban13Item;
import com.example.template.item.Yuban14Item;
import com.example.template.item.Yuban15Item;
import com.example.template.item.Yuban16Item;
import com.example.template.item.Yuban17Item;
import com.example.template.item.Yuban18Item;
import com.example.template.item.Yuban19Item;
import com.example.template.item.Yuban1Item;
import com.example.template.item.Yuban20Item;
import com.example.template.item.Yuban21Item;
import com.example.template.item.Yuban22Item;
import com.example.template.item.Yuban2Item;
import com.example.template.item.Yuban3Item;
import com.example.template.item.Yuban4Item;
import com.example.template.item.Yuban5Item;
import com.example.template.item.Yuban6Item;
import com.example.template.item.Yuban7Item;
import com.example.template.item.Yuban8Item;
import com.example.template.item.Yuban9Item;
import com.example.template.item.ZhiguiSwordItem;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Holds only static registration state, so the class is never instantiated; loading it queues
 * every entry below in the two DeferredRegister fields.
 */
public class ModItems {
    /**
     * Every id passed to ITEMS.register below becomes "puyu:<id>" in the class_7924.field_41197
     * registry. That id string, not the Java field name, is what models, recipes, loot tables and
     * saved item stacks refer to, so renaming a field is harmless but changing an id string is
     * not.
     */
    public static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create("puyu", class_7924.field_41197);
    /**
     * A separate register for the tab, against class_7924.field_44688, under the same "puyu"
     * namespace so the tab and the items share one id prefix.
     */
    public static final DeferredRegister<class_1761> TABS = DeferredRegister.create("puyu", class_7924.field_44688);

    /**
     * The title comes from the translation key "category.puyu.general". The icon supplier looks up
     * the item "puyu:weapon_upgrade_stone" by id in class_7923.field_41178 each time it is called
     * rather than going through WEAPON_UPGRADE_STONE, so the icon depends on that id string
     * matching the entry registered below.
     */
    public static final RegistrySupplier<class_1761> PUYU_TAB = TABS.register("puyu_tab", () -> CreativeTabRegistry.create(
            class_2561.method_43471("category.puyu.general"),
            () -> new class_1799(class_7923.field_41178.method_10223(new class_2960("puyu", "weapon_upgrade_stone")))
    ));

    /**
     * Shows the settings chain most entries use: arch$tab(PUYU_TAB) lists the item in the tab, and
     * method_7894 receives a class_1814 constant. Here that constant is field_8903, while the
     * senior talisman on the next line uses field_8904; the two differ only in that constant and
     * in their item class.
     */
    public static final RegistrySupplier<class_1792> EXPERIENCE_TALISMAN = ITEMS.register("experience_talisman", () -> new ExperienceTalismanItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> SENIOR_EXPERIENCE_TALISMAN = ITEMS.register("senior_experience_talisman", () -> new SeniorExperienceTalismanItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Plain class_1792 entries carry no behaviour of their own in this file; whatever they do
     * comes from other code that checks for them. This id is also the one the tab icon resolves,
     * so changing it also changes the icon.
     */
    public static final RegistrySupplier<class_1792> WEAPON_UPGRADE_STONE = ITEMS.register("weapon_upgrade_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> LUCKY_STONE = ITEMS.register("lucky_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> REFINING_STONE = ITEMS.register("refining_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> LOCK_STONE = ITEMS.register("lock_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> UNLOCK_STONE = ITEMS.register("unlock_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * A class_1747 wraps a block, and ModBlocks.REFINING_FURNACE.get() is called only when this
     * supplier runs, so the block entry must already be registered by then. The chain has no
     * method_7894 call, so the item keeps whatever class_1793 gives by default.
     */
    public static final RegistrySupplier<class_1792> REFINING_FURNACE = ITEMS.register("refining_furnace", () -> new class_1747(ModBlocks.REFINING_FURNACE.get(), new class_1792.class_1793().arch$tab(PUYU_TAB)));
    public static final RegistrySupplier<class_1792> SMASHING_STONE = ITEMS.register("smashing_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> BREAKTHROUGH_STONE = ITEMS.register("breakthrough_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Both dungeon stones are built with the same class and identical settings, including
     * method_7889(1); only the id differs. Any difference in how they behave can't come from these
     * constructor arguments.
     */
    public static final RegistrySupplier<class_1792> DUNGEON_STONE = ITEMS.register("dungeon_stone", () -> new DungeonStoneItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> BLOOD_TIDE_DUNGEON_STONE = ITEMS.register("blood_tide_dungeon_stone", () -> new DungeonStoneItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> GOLDEN_STONE = ITEMS.register("golden_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> GOD_REINFORCEMENT_STONE = ITEMS.register("god_reinforcement_stone", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * A second block item with the same pattern as the refining furnace, relying on
     * ModBlocks.FORGING_TABLE being resolvable when this supplier runs.
     */
    public static final RegistrySupplier<class_1792> FORGING_TABLE = ITEMS.register("forging_table", () -> new class_1747(ModBlocks.FORGING_TABLE.get(), new class_1792.class_1793().arch$tab(PUYU_TAB)));
    /**
     * The field name LOOT_BOX and the id "legendary_loot_box" differ; data files and commands must
     * use the id.
     */
    public static final RegistrySupplier<class_1792> LOOT_BOX = ITEMS.register("legendary_loot_box", () -> new LootBoxItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * method_7889(1) is passed here as on the dungeon stones, unlike the plain stone entries
     * above, which set no value and so keep the class_1793 default.
     */
    public static final RegistrySupplier<class_1792> GEM_BAG = ITEMS.register("gem_bag", () -> new GemBagItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    /**
     * The field spells HANSHAUNG while the id is "hanshuang_baiye"; search by the id string when
     * tracing this item in assets or data.
     */
    public static final RegistrySupplier<class_1792> HANSHAUNG_BAIYE = ITEMS.register("hanshuang_baiye", () -> new FrostBladeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> MINGYAN_FENXIN = ITEMS.register("mingyan_fenxin", () -> new InfernoBladeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Weapons in this style pass a PuyuTiers grade plus two float values to their class, here
     * 12.0f and -2.0f. Across this file the first float runs from 11.0f (REVERSION) to 22.0f
     * (THUNDERSTRIKE) and the second from -1.8f to -3.2f. Only HERFEN and CHRONEMBER use
     * PUYU_GRADE_4; the rest use PUYU_GRADE_3.
     */
    public static final RegistrySupplier<class_1792> LUPO_ROSSO = ITEMS.register("lupo_rosso", () -> new LupoRossoItem(PuyuTiers.PUYU_GRADE_3, 12.0f, -2.0f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * The field REVERSION and the id "reversion" are backed by ZhiguiSwordItem, so the class name
     * does not match either; look up the class through this line.
     */
    public static final RegistrySupplier<class_1792> REVERSION = ITEMS.register("reversion", () -> new ZhiguiSwordItem(PuyuTiers.PUYU_GRADE_3, 11.0f, -1.8f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> SOVEREIGN = ITEMS.register("sovereign", () -> new SovereignSwordItem(PuyuTiers.PUYU_GRADE_3, 14.0f, -2.6f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> JUDGEMENT = ITEMS.register("judgement", () -> new JudgementSwordItem(PuyuTiers.PUYU_GRADE_3, 12.0f, -2.2f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * One of the two PUYU_GRADE_4 entries, combined with the widest pair after THUNDERSTRIKE:
     * 20.0f and -3.0f.
     */
    public static final RegistrySupplier<class_1792> HERFEN = ITEMS.register("herfen", () -> new HerfenItem(PuyuTiers.PUYU_GRADE_4, 20.0f, -3.0f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> TITET = ITEMS.register("titet", () -> new TitetItem(PuyuTiers.PUYU_GRADE_3, 16.0f, -2.6f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> STRIXTOOTH = ITEMS.register("strixtooth", () -> new StrixtoothItem(PuyuTiers.PUYU_GRADE_3, 14.0f, -2.4f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> PREDATE = ITEMS.register("predate", () -> new PredateItem(PuyuTiers.PUYU_GRADE_3, 18.0f, -2.6f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Weapons built from settings alone, like this one and those from HEARTWARD down to
     * VOIDSCYTHE, get no grade or float values from this file; any such numbers are fixed inside
     * their own classes.
     */
    public static final RegistrySupplier<class_1792> SILENT_FROST_BLAZE_NETHER = ITEMS.register("silent_frost_blaze_nether", () -> new SilentFrostBlazeNetherItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> VERDANT_GLOW = ITEMS.register("verdant_glow", () -> new VerdantGlowSwordItem(PuyuTiers.PUYU_GRADE_3, 13.0f, -2.4f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Holds the extremes of both floats among the graded weapons: the largest first value, 22.0f,
     * and the most negative second value, -3.2f.
     */
    public static final RegistrySupplier<class_1792> THUNDERSTRIKE = ITEMS.register("thunderstrike", () -> new ThunderstrikeSwordItem(PuyuTiers.PUYU_GRADE_3, 22.0f, -3.2f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> HEARTWARD = ITEMS.register("heartward", () -> new HeartwardSwordItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> THUNDERSPIKE = ITEMS.register("thunderspike", () -> new ThunderspikeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> LIGHTVEIN = ITEMS.register("lightvein", () -> new LightveinItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> EXCALIBUR = ITEMS.register("excalibur", () -> new ExcaliburItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * Unlike the other weapons, ABANDONMOON and GOLDEN_STAR also pass method_7889(1).
     */
    public static final RegistrySupplier<class_1792> ABANDONMOON = ITEMS.register("abandonmoon", () -> new AbandonmoonItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> ASTRAL_CORE = ITEMS.register("astralcore", () -> new AstralCoreItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> HELLSBANE = ITEMS.register("hellsbane", () -> new HellsbaneItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * The second PUYU_GRADE_4 entry; its floats, 12.0f and -2.0f, are the same as LUPO_ROSSO, so
     * the grade is the only argument that sets the two apart here.
     */
    public static final RegistrySupplier<class_1792> CHRONEMBER = ITEMS.register("chronember", () -> new ChronemberItem(PuyuTiers.PUYU_GRADE_4, 12.0f, -2.0f, new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> QINGXIAO = ITEMS.register("qingxiao", () -> new QingxiaoItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> SERPENT_BLADE = ITEMS.register("serpent_blade", () -> new SerpentBladeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> VOIDSCYTHE = ITEMS.register("voidscythe", () -> new VoidScytheItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * The field name mixes case, MIASMAScale, and the id is "miasmascale"; references in Java must
     * match the field exactly.
     */
    public static final RegistrySupplier<class_1792> MIASMAScale = ITEMS.register("miasmascale", () -> new MiasmaScaleItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> GOLDEN_STAR = ITEMS.register("goldenstar", () -> new GoldenStarItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    /**
     * A plain class_1792 placed among the weapons; it has no class of its own, so any effect it
     * has comes from code elsewhere.
     */
    public static final RegistrySupplier<class_1792> VIOLET_STAR = ITEMS.register("violet_star", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    
    /**
     * The twenty-two numbered tablets each have their own class, and all pass method_7889(1). The
     * number in the field and class name is the only link to the descriptive id, such as YUBAN1 to
     * "dark_spotted_jade_tablet", and this block is the only place that mapping is written down.
     * Ten use field_8903, eleven field_8907 and one field_8904.
     */
    public static final RegistrySupplier<class_1792> YUBAN1 = ITEMS.register("dark_spotted_jade_tablet", () -> new Yuban1Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN2 = ITEMS.register("flowing_jade_tablet", () -> new Yuban2Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN3 = ITEMS.register("gluttony_jade_tablet", () -> new Yuban3Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN4 = ITEMS.register("horsemanship_jade_tablet", () -> new Yuban4Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN5 = ITEMS.register("bloodlust_jade_tablet", () -> new Yuban5Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN6 = ITEMS.register("bone_jade_tablet", () -> new Yuban6Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN7 = ITEMS.register("angel_jade_tablet", () -> new Yuban7Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN8 = ITEMS.register("blazing_jade_tablet", () -> new Yuban8Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN9 = ITEMS.register("savage_jade_tablet", () -> new Yuban9Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN10 = ITEMS.register("lightning_jade_tablet", () -> new Yuban10Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    /**
     * YUBAN11 is the only numbered tablet given field_8904.
     */
    public static final RegistrySupplier<class_1792> YUBAN11 = ITEMS.register("ethereal_jade_tablet", () -> new Yuban11Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN12 = ITEMS.register("iron_blade_jade_tablet", () -> new Yuban12Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN13 = ITEMS.register("spirit_vision_jade_tablet", () -> new Yuban13Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN14 = ITEMS.register("thorns_jade_tablet", () -> new Yuban14Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN15 = ITEMS.register("black_hole_jade_tablet", () -> new Yuban15Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN16 = ITEMS.register("lock_door_jade_tablet", () -> new Yuban16Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN17 = ITEMS.register("cloud_jade_tablet", () -> new Yuban17Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN18 = ITEMS.register("slime_jade_tablet", () -> new Yuban18Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN19 = ITEMS.register("magic_jade_tablet", () -> new Yuban19Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN20 = ITEMS.register("flower_jade_tablet", () -> new Yuban20Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907).method_7889(1)));
    public static final RegistrySupplier<class_1792> YUBAN21 = ITEMS.register("beast_claw_jade_tablet", () -> new Yuban21Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    /**
     * The last numbered tablet; ids here are not in numeric or alphabetical order, so new tablets
     * need a fresh number and an id chosen separately.
     */
    public static final RegistrySupplier<class_1792> YUBAN22 = ITEMS.register("farsight_jade_tablet", () -> new Yuban22Item(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    
    /**
     * The named tablets follow the same single-stack pattern as the numbered ones. WARMTH and
     * ABYSSAL use field_8903 and the other five use field_8904.
     */
    public static final RegistrySupplier<class_1792> WARMTH_JADE_TABLET = ITEMS.register("warmth_jade_tablet", () -> new WarmthJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> ABYSSAL_JADE_TABLET = ITEMS.register("abyssal_jade_tablet", () -> new AbyssalJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    public static final RegistrySupplier<class_1792> COSMIC_JADE_TABLET = ITEMS.register("cosmic_jade_tablet", () -> new CosmicJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> POLARIS_JADE_TABLET = ITEMS.register("polaris_jade_tablet", () -> new PolarisJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> LATE_AUTUMN_JADE_TABLET = ITEMS.register("late_autumn_jade_tablet", () -> new LateAutumnJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    /**
     * This id omits "jade" ("sunset_violet_tablet") while its neighbours include it, so asset file
     * names must follow the id exactly.
     */
    public static final RegistrySupplier<class_1792> SUNSET_VIOLET_TABLET = ITEMS.register("sunset_violet_tablet", () -> new SunsetVioletTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    public static final RegistrySupplier<class_1792> FARWAY_JADE_TABLET = ITEMS.register("farway_jade_tablet", () -> new FarwayJadeTabletItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    
    /**
     * Every JadeItem gets an int as its second argument, and it rises by tier: 1, 10, 50, 300,
     * 2000. Between neighbours that is ×10, ×5, ×6 and about ×6.67. How JadeItem uses the number
     * is decided in that class.
     */
    public static final RegistrySupplier<class_1792> NORMAL_JADE = ITEMS.register("normal_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8906), 1));
    public static final RegistrySupplier<class_1792> UNCOMMON_JADE = ITEMS.register("uncommon_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907), 10));
    public static final RegistrySupplier<class_1792> RARE_JADE = ITEMS.register("rare_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903), 50));
    /**
     * EPIC, LEGENDARY and ULTIMATE all pass field_8904, so among the top three jades only the int
     * argument and the id tell them apart in this file.
     */
    public static final RegistrySupplier<class_1792> EPIC_JADE = ITEMS.register("epic_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904), 300));
    public static final RegistrySupplier<class_1792> LEGENDARY_JADE = ITEMS.register("legendary_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904), 2000));
    /**
     * Breaks the rising sequence with -1 and is the only entry in this file whose settings also
     * call method_24359; whatever a negative value means is handled inside JadeItem.
     */
    public static final RegistrySupplier<class_1792> ULTIMATE_JADE = ITEMS.register("ultimate_jade", () -> new JadeItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_24359(), -1));
    /**
     * A single-stack item, like the tablets, through method_7889(1).
     */
    public static final RegistrySupplier<class_1792> GEM_TRADER_DOLL = ITEMS.register("gem_trader_doll", () -> new GemTraderDollItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(1)));
    /**
     * The only entry that passes a method_7889 value other than 1, namely 16.
     */
    public static final RegistrySupplier<class_1792> MINOR_VIAL_HEMOSTASIS = ITEMS.register("minor_vial_hemostasis", () -> new MinorVialHemostasisItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_7889(16)));
    /**
     * A plain class_1792 whose whole effect comes from the class_4174.class_4175 chain. It calls
     * method_19238(6), method_19237(1.2f) and method_19240(), then adds three class_1293 values
     * through method_19239, each with 1f as the second argument. method_19242 then builds the
     * result, which method_19265 attaches to the settings.
     */
    public static final RegistrySupplier<class_1792> UPGRADED_APPLE = ITEMS.register("upgraded_apple", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903).method_19265(new class_4174.class_4175().method_19238(6).method_19237(1.2f).method_19240().method_19239(new class_1293(class_1294.field_5924, 100, 2), 1f).method_19239(new class_1293(class_1294.field_5898, 600, 1), 1f).method_19239(new class_1293(class_1294.field_5914, 600, 1), 1f).method_19242())));
    /**
     * Same first three builder values as the upgraded apple, but with larger numbers and more
     * entries. For field_5924 the pair goes from (100, 2) to (200, 3), and for field_5898 and
     * field_5914 from (600, 1) to (1800, 3). It adds field_5907 (1800, 1), plus field_5918 and
     * field_5925 at (9600, 0).
     */
    public static final RegistrySupplier<class_1792> UPGRADED_GOLDEN_APPLE = ITEMS.register("upgraded_golden_apple", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_19265(new class_4174.class_4175().method_19238(6).method_19237(1.2f).method_19240().method_19239(new class_1293(class_1294.field_5924, 200, 3), 1f).method_19239(new class_1293(class_1294.field_5898, 1800, 3), 1f).method_19239(new class_1293(class_1294.field_5914, 1800, 3), 1f).method_19239(new class_1293(class_1294.field_5907, 1800, 1), 1f).method_19239(new class_1293(class_1294.field_5918, 9600, 0), 1f).method_19239(new class_1293(class_1294.field_5925, 9600, 0), 1f).method_19242())));
    
    /**
     * The builder uses method_19238(6) and method_19237(0.8f) with a single field_5925 entry at
     * (1800, 0). That is the same class_1294 constant as the golden apple's last entry, with 1800
     * instead of 9600. Because it uses RechargedBerryItem rather than plain class_1792, the class
     * can add behaviour on top of the food settings.
     */
    public static final RegistrySupplier<class_1792> RECHARGED_BERRY = ITEMS.register("recharged_berry", () -> new RechargedBerryItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.8f).method_19240().method_19239(new class_1293(class_1294.field_5925, 1800, 0), 1f).method_19242())));
    
    /**
     * Built from settings alone, so any grade or numbers it has are fixed inside
     * CrimsonFinaleItem.
     */
    public static final RegistrySupplier<class_1792> CRIMSON_FINALE = ITEMS.register("crimson_finale", () -> new CrimsonFinaleItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    
    /**
     * The armor entries pass a material constant, a class_1738.class_8051 slot constant and a bare
     * class_1793. Unlike every entry above, they call neither arch$tab nor method_7894, so this
     * code does not place them in PUYU_TAB.
     */
    public static final RegistrySupplier<class_1792> BLOOD_TIDE_HELMET = ITEMS.register("blood_tide_helmet", () -> new BloodTideArmorItem(BloodTideArmorMaterial.BLOOD_TIDE, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> BLOOD_TIDE_CHESTPLATE = ITEMS.register("blood_tide_chestplate", () -> new BloodTideArmorItem(BloodTideArmorMaterial.BLOOD_TIDE, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> BLOOD_TIDE_LEGGINGS = ITEMS.register("blood_tide_leggings", () -> new BloodTideArmorItem(BloodTideArmorMaterial.BLOOD_TIDE, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    /**
     * All four blood tide pieces share the single material BloodTideArmorMaterial.BLOOD_TIDE and
     * differ only in slot constant and id.
     */
    public static final RegistrySupplier<class_1792> BLOOD_TIDE_BOOTS = ITEMS.register("blood_tide_boots", () -> new BloodTideArmorItem(BloodTideArmorMaterial.BLOOD_TIDE, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    /**
     * LAX_WING uses field_41935, the same slot constant as BLOOD_TIDE_CHESTPLATE, so the two
     * compete for one slot. Each lax piece uses a different material constant (LAX, LAX_HELMET,
     * LAX_BOOTS) instead of one shared material.
     */
    public static final RegistrySupplier<class_1792> LAX_WING = ITEMS.register("lax_wing", () -> new LaxWingArmorItem(LaxArmorMaterial.LAX, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> LAX_HELMET = ITEMS.register("lax_helmet", () -> new LaxHelmetArmorItem(LaxArmorMaterial.LAX_HELMET, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final RegistrySupplier<class_1792> LAX_BOOTS = ITEMS.register("lax_boots", () -> new LaxBootsArmorItem(LaxArmorMaterial.LAX_BOOTS, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    
    /**
     * RAINBOW_GEM uses field_8904, while the eight seal gems that follow all use field_8903 and
     * differ only by id.
     */
    public static final RegistrySupplier<class_1792> RAINBOW_GEM = ITEMS.register("rainbow_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> RED_SEAL_GEM = ITEMS.register("red_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> BLUE_SEAL_GEM = ITEMS.register("blue_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> GREEN_SEAL_GEM = ITEMS.register("green_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> YELLOW_SEAL_GEM = ITEMS.register("yellow_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> PURPLE_SEAL_GEM = ITEMS.register("purple_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> PINK_SEAL_GEM = ITEMS.register("pink_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> WHITE_SEAL_GEM = ITEMS.register("white_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> BLACK_SEAL_GEM = ITEMS.register("black_seal_gem", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    
    /**
     * A single-stack GuideBookItem.
     */
    public static final RegistrySupplier<class_1792> PUYU_BOOK = ITEMS.register("puyu_book", () -> new GuideBookItem(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904).method_7889(1)));
    
    // 材料物品
    public static final RegistrySupplier<class_1792> QUARTZ_ESSENCE = ITEMS.register("quartz_essence", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    /**
     * The material items are plain class_1792 entries whose only difference, apart from id, is the
     * class_1814 constant: field_8907, field_8903 or field_8904.
     */
    public static final RegistrySupplier<class_1792> BAT_WING = ITEMS.register("bat_wing", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907)));
    public static final RegistrySupplier<class_1792> BLACK_PEARL = ITEMS.register("black_pearl", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> SKULL_HEAD = ITEMS.register("skull_head", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> WIZARD_HAT = ITEMS.register("wizard_hat", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    /**
     * The only material entry given field_8904.
     */
    public static final RegistrySupplier<class_1792> COLORLESS_DIAMOND = ITEMS.register("colorless_diamond", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> EMERALD_SLAB = ITEMS.register("emerald_slab", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    
    // 魂
    public static final RegistrySupplier<class_1792> COMMON_SOUL = ITEMS.register("common_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8906)));
    /**
     * The seven soul tiers step from common_soul (field_8906) through uncommon_soul (field_8907)
     * and rare_soul (field_8903). The top four, epic through mythic, all use field_8904, so only
     * their ids separate them.
     */
    public static final RegistrySupplier<class_1792> UNCOMMON_SOUL = ITEMS.register("uncommon_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8907)));
    public static final RegistrySupplier<class_1792> RARE_SOUL = ITEMS.register("rare_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8903)));
    public static final RegistrySupplier<class_1792> EPIC_SOUL = ITEMS.register("epic_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> LEGENDARY_SOUL = ITEMS.register("legendary_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    public static final RegistrySupplier<class_1792> IMMORTAL_SOUL = ITEMS.register("immortal_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));
    /**
     * The highest soul tier; it has the same settings as epic_soul, legendary_soul and
     * immortal_soul.
     */
    public static final RegistrySupplier<class_1792> MYTHIC_SOUL = ITEMS.register("mythic_soul", () -> new class_1792(new class_1792.class_1793().arch$tab(PUYU_TAB).method_7894(class_1814.field_8904)));

    /**
     * Must be called once during mod initialization. Until it runs, the suppliers above are only
     * queued and none of the RegistrySupplier fields is bound to a registered item or tab.
     */
    public static void register() {
        // Submits every item entry declared above, including the two block items that call
        // ModBlocks suppliers while they are built.
        ITEMS.register();
        // Submits PUYU_TAB. The items reach it through arch$tab, which receives the supplier
        // rather than a built tab.
        TABS.register();
    }
}
