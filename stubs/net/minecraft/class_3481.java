// Stand-in for Minecraft's BlockTags (intermediary class_3481): only the members this mod calls; not the game.
package net.minecraft;

/** The vanilla block tags the mod tests, with their vanilla members. */
public class class_3481 {
    /** GOLD_ORES */
    public static final class_6862<class_2248> field_23062 = tag("gold_ores", "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
    /** IRON_ORES */
    public static final class_6862<class_2248> field_28988 = tag("iron_ores", "iron_ore", "deepslate_iron_ore");
    /** DIAMOND_ORES */
    public static final class_6862<class_2248> field_28989 = tag("diamond_ores", "diamond_ore", "deepslate_diamond_ore");
    /** REDSTONE_ORES */
    public static final class_6862<class_2248> field_28990 = tag("redstone_ores", "redstone_ore", "deepslate_redstone_ore");
    /** LAPIS_ORES */
    public static final class_6862<class_2248> field_28991 = tag("lapis_ores", "lapis_ore", "deepslate_lapis_ore");
    /** COAL_ORES */
    public static final class_6862<class_2248> field_29193 = tag("coal_ores", "coal_ore", "deepslate_coal_ore");
    /** EMERALD_ORES */
    public static final class_6862<class_2248> field_29194 = tag("emerald_ores", "emerald_ore", "deepslate_emerald_ore");
    /** COPPER_ORES */
    public static final class_6862<class_2248> field_29195 = tag("copper_ores", "copper_ore", "deepslate_copper_ore");
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = tag("leaves", "oak_leaves", "spruce_leaves", "birch_leaves",
            "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves",
            "flowering_azalea_leaves");
    /** MINEABLE_WITH_SHOVEL */
    public static final class_6862<class_2248> field_29822 = tag("mineable/shovel", "clay", "dirt", "coarse_dirt", "podzol",
            "farmland", "grass_block", "gravel", "mycelium", "sand", "red_sand", "snow_block", "snow", "soul_sand", "dirt_path",
            "soul_soil", "rooted_dirt", "mud", "suspicious_sand", "suspicious_gravel");
    /** MINEABLE_WITH_PICKAXE (the stone-like blocks among those named here) */
    public static final class_6862<class_2248> field_33715 = tag("mineable/pickaxe", "stone", "cobblestone", "stone_bricks",
            "mossy_stone_bricks", "cracked_stone_bricks", "chiseled_stone_bricks", "smooth_stone", "mossy_cobblestone",
            "deepslate", "deepslate_bricks", "polished_andesite", "magma_block", "coal_ore", "deepslate_coal_ore",
            "nether_quartz_ore", "gold_block", "sandstone", "cut_sandstone", "chiseled_sandstone", "smooth_sandstone",
            "sandstone_slab", "packed_ice", "blue_ice", "nether_bricks", "polished_blackstone_bricks", "gilded_blackstone",
            "crying_obsidian", "bone_block", "iron_bars", "furnace", "anvil", "enchanting_table", "brewing_stand", "cauldron",
            "lantern", "soul_lantern", "spawner", "stone_brick_slab", "iron_ore");
    /** MINEABLE_WITH_AXE (the wooden blocks among those named here) */
    public static final class_6862<class_2248> field_33713 = tag("mineable/axe", "spruce_planks", "dark_oak_planks",
            "spruce_log", "dark_oak_log", "oak_slab", "crafting_table", "barrel", "lectern", "bookshelf", "chest", "campfire",
            "soul_campfire");
    /** MINEABLE_WITH_HOE */
    public static final class_6862<class_2248> field_33714 = tag("mineable/hoe", "moss_block", "sculk", "sculk_catalyst",
            "sculk_shrieker", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves", "acacia_leaves", "dark_oak_leaves");

    /**
     * The members are fixed in code here, whereas the game fills block tags from data packs when
     * they load, so in this stub no data pack can add to or take from a tag; its membership comes
     * only from the block names listed in the fields above.
     */
    private static class_6862<class_2248> tag(String id, String... members) {
        return class_6862.method_40092(class_7924.field_41254, new class_2960(id)).add(members);
    }
}
