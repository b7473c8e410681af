// Stand-in for Minecraft's Blocks (intermediary class_2246): only the members this mod calls; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * The vanilla blocks the mod names, and iron ore (a metal ore of its ore tags), registered under their usual ids.
 * Hardness is one plain value (1.5) unless a block is unbreakable, passable (air, torches, cobwebs...) or holds a block
 * entity (chest, spawner, hopper). Ores drop what the game drops for them.
 */
public class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = register("air", props(0.0F).method_9634());
    /** STONE */
    public static final class_2248 field_10340 = register("stone", props(1.5F));
    /** COBBLESTONE */
    public static final class_2248 field_10445 = register("cobblestone", props(1.5F));
    /** STONE_BRICKS */
    public static final class_2248 field_10056 = register("stone_bricks", props(1.5F));
    /** MOSSY_STONE_BRICKS */
    public static final class_2248 field_10065 = register("mossy_stone_bricks", props(1.5F));
    /** CRACKED_STONE_BRICKS */
    public static final class_2248 field_10416 = register("cracked_stone_bricks", props(1.5F));
    /** CHISELED_STONE_BRICKS */
    public static final class_2248 field_10437 = register("chiseled_stone_bricks", props(1.5F));
    /** SMOOTH_STONE */
    public static final class_2248 field_9978 = register("smooth_stone", props(1.5F));
    /** MOSSY_COBBLESTONE */
    public static final class_2248 field_9989 = register("mossy_cobblestone", props(1.5F));
    /** DEEPSLATE */
    public static final class_2248 field_28888 = register("deepslate", props(1.5F));
    /** DEEPSLATE_BRICKS */
    public static final class_2248 field_28900 = register("deepslate_bricks", props(1.5F));
    /** REINFORCED_DEEPSLATE */
    public static final class_2248 field_38420 = register("reinforced_deepslate", props(-1.0F));
    /** BEDROCK */
    public static final class_2248 field_9987 = register("bedrock", props(-1.0F));
    /** POLISHED_ANDESITE */
    public static final class_2248 field_9997 = register("polished_andesite", props(1.5F));
    /** SAND */
    public static final class_2248 field_10102 = register("sand", props(1.5F));
    /** RED_SAND */
    public static final class_2248 field_10534 = register("red_sand", props(1.5F));
    /** GRAVEL */
    public static final class_2248 field_10255 = register("gravel", props(1.5F));
    /** COARSE_DIRT */
    public static final class_2248 field_10346 = register("coarse_dirt", props(1.5F));
    /** MOSS_BLOCK */
    public static final class_2248 field_28681 = register("moss_block", props(1.5F));
    /** CACTUS */
    public static final class_2248 field_10029 = register("cactus", props(1.5F));
    /** MAGMA_BLOCK */
    public static final class_2248 field_10092 = register("magma_block", props(1.5F));
    /** COAL_ORE */
    public static final class_2248 field_10418 = ore("coal_ore", () -> class_1802.field_8713);
    /** DEEPSLATE_COAL_ORE */
    public static final class_2248 field_29219 = ore("deepslate_coal_ore", () -> class_1802.field_8713);
    /** IRON_ORE */
    public static final class_2248 field_10212 = ore("iron_ore", () -> class_1802.field_33400);
    /** NETHER_QUARTZ_ORE */
    public static final class_2248 field_10213 = ore("nether_quartz_ore", () -> class_1802.field_8155);
    /** GOLD_BLOCK */
    public static final class_2248 field_10205 = register("gold_block", props(1.5F));
    /** SANDSTONE */
    public static final class_2248 field_9979 = register("sandstone", props(1.5F));
    /** CUT_SANDSTONE */
    public static final class_2248 field_10361 = register("cut_sandstone", props(1.5F));
    /** CHISELED_SANDSTONE */
    public static final class_2248 field_10344 = register("chiseled_sandstone", props(1.5F));
    /** SMOOTH_SANDSTONE */
    public static final class_2248 field_10292 = register("smooth_sandstone", props(1.5F));
    /** SANDSTONE_SLAB */
    public static final class_2248 field_10467 = register("sandstone_slab", props(1.5F));
    /** SUSPICIOUS_SAND */
    public static final class_2248 field_42728 = register("suspicious_sand", props(1.5F));
    /** PACKED_ICE */
    public static final class_2248 field_10225 = register("packed_ice", props(1.5F));
    /** BLUE_ICE */
    public static final class_2248 field_10384 = register("blue_ice", props(1.5F));
    /** SNOW_BLOCK */
    public static final class_2248 field_10491 = register("snow_block", props(1.5F));
    /** SNOW */
    public static final class_2248 field_10477 = register("snow", props(0.0F).method_9634());
    /** NETHER_BRICKS */
    public static final class_2248 field_10266 = register("nether_bricks", props(1.5F));
    /** POLISHED_BLACKSTONE_BRICKS */
    public static final class_2248 field_23874 = register("polished_blackstone_bricks", props(1.5F));
    /** GILDED_BLACKSTONE */
    public static final class_2248 field_23880 = register("gilded_blackstone", props(1.5F));
    /** CRYING_OBSIDIAN */
    public static final class_2248 field_22423 = register("crying_obsidian", props(1.5F));
    /** BONE_BLOCK */
    public static final class_2248 field_10166 = register("bone_block", props(1.5F));
    /** SCULK */
    public static final class_2248 field_37568 = register("sculk", props(1.5F));
    /** SCULK_CATALYST */
    public static final class_2248 field_37570 = register("sculk_catalyst", props(1.5F));
    /** SCULK_SHRIEKER */
    public static final class_2248 field_37571 = register("sculk_shrieker", props(1.5F));
    /** SPRUCE_PLANKS */
    public static final class_2248 field_9975 = register("spruce_planks", props(1.5F));
    /** DARK_OAK_PLANKS */
    public static final class_2248 field_10075 = register("dark_oak_planks", props(1.5F));
    /** SPRUCE_LOG */
    public static final class_2248 field_10037 = register("spruce_log", props(1.5F));
    /** DARK_OAK_LOG */
    public static final class_2248 field_10010 = register("dark_oak_log", props(1.5F));
    /** OAK_SLAB */
    public static final class_2248 field_10558 = register("oak_slab", props(1.5F));
    /** STONE_BRICK_SLAB */
    public static final class_2248 field_10093 = register("stone_brick_slab", props(1.5F));
    /** GLASS */
    public static final class_2248 field_10033 = register("glass", props(0.3F));
    /** GLASS_PANE */
    public static final class_2248 field_10285 = register("glass_pane", props(1.5F));
    /** IRON_BARS */
    public static final class_2248 field_10576 = register("iron_bars", props(1.5F));
    /** CRAFTING_TABLE */
    public static final class_2248 field_9980 = register("crafting_table", props(1.5F));
    /** FURNACE */
    public static final class_2248 field_10181 = register("furnace", props(1.5F));
    /** BARREL */
    public static final class_2248 field_10069 = register("barrel", props(1.5F));
    /** ANVIL */
    public static final class_2248 field_10535 = register("anvil", props(1.5F));
    /** ENCHANTING_TABLE */
    public static final class_2248 field_10485 = register("enchanting_table", props(1.5F));
    /** LECTERN */
    public static final class_2248 field_10481 = register("lectern", props(1.5F));
    /** BREWING_STAND */
    public static final class_2248 field_10333 = register("brewing_stand", props(1.5F));
    /** CAULDRON */
    public static final class_2248 field_10593 = register("cauldron", props(1.5F));
    /** BOOKSHELF */
    public static final class_2248 field_10504 = register("bookshelf", props(1.5F));
    /** RED_BED */
    public static final class_2248 field_10159 = register("red_bed", props(1.5F));
    /** RED_CARPET */
    public static final class_2248 field_10536 = register("red_carpet", props(0.0F).method_9634());
    /** FLOWER_POT */
    public static final class_2248 field_10495 = register("flower_pot", props(1.5F));
    /** TORCH */
    public static final class_2248 field_10336 = register("torch", props(0.0F).method_9634());
    /** SEA_LANTERN */
    public static final class_2248 field_10455 = register("sea_lantern", props(1.5F));
    /** LANTERN */
    public static final class_2248 field_16541 = register("lantern", props(1.5F));
    /** SOUL_LANTERN */
    public static final class_2248 field_22110 = register("soul_lantern", props(1.5F));
    /** CAMPFIRE */
    public static final class_2248 field_17350 = register("campfire", props(1.5F));
    /** SOUL_CAMPFIRE */
    public static final class_2248 field_22092 = register("soul_campfire", props(1.5F));
    /** COBWEB */
    public static final class_2248 field_10343 = register("cobweb", props(0.0F).method_9634());
    /** LAVA */
    public static final class_2248 field_10164 = register("lava", props(100.0F).fluid(class_3610.LAVA));
    /** STRUCTURE_BLOCK */
    public static final class_2248 field_10465 = register("structure_block", props(-1.0F));
    /** JIGSAW */
    public static final class_2248 field_16540 = register("jigsaw", props(-1.0F));
    /** CHEST */
    public static final class_2248 field_10034 = register("chest", new WithEntity(props(2.5F), class_2595::new));
    /** SPAWNER */
    public static final class_2248 field_10260 = register("spawner", new WithEntity(props(5.0F), class_2636::new));
    /** HOPPER */
    public static final class_2248 field_10312 = register("hopper", new class_2377(props(3.0F)));

    private static class_4970.class_2251 props(float strength) {
        return class_4970.class_2251.method_9637().method_9632(strength);
    }

    private static class_2248 register(String id, class_4970.class_2251 properties) {
        return register(id, new class_2248(properties));
    }

    private static class_2248 ore(String id, Supplier<class_1792> drop) {
        return register(id, new Ore(props(1.5F), drop));
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10226(class_7923.field_41175, id, block);
    }

    /** An ore: it drops what the game drops for it (coal, quartz, the raw metal), not itself. */
    private static final class Ore extends class_2248 {
        private final Supplier<class_1792> drop;

        Ore(class_4970.class_2251 properties, Supplier<class_1792> drop) {
            super(properties);
            this.drop = drop;
        }

        @Override
        public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
            return new ArrayList<>(List.of(new class_1799(drop.get())));
        }
    }

    /** A vanilla block with a block entity (chest, spawner); a container's contents fall out when it is removed. */
    private static final class WithEntity extends class_2237 {
        private final BiFunction<class_2338, class_2680, class_2586> factory;

        WithEntity(class_4970.class_2251 properties, BiFunction<class_2338, class_2680, class_2586> factory) {
            super(properties);
            this.factory = factory;
        }

        @Override
        public class_2586 method_10123(class_2338 pos, class_2680 state) {
            return factory.apply(pos, state);
        }

        @Override
        public class_2464 method_9604(class_2680 state) {
            // The chest and the spawner both get this shape here; in the game the chest is drawn
            // by its block entity renderer instead.
            return class_2464.field_11458;
        }

        @Override
        public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
            if (!newState.method_27852(this) && level.method_8321(pos) instanceof class_1263 container) {
                class_1264.method_5451(level, pos, container);
            }
            super.method_9536(state, level, pos, newState, movedByPiston);
        }
    }
}
