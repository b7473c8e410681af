// Stand-in for Minecraft's Items (intermediary class_1802): only the members this mod calls; not the game.
package net.minecraft;

/**
 * The vanilla items the mod names, registered under their usual ids, with their vanilla kind (sword, armor, food,
 * block item, ...), durability and food values; the other properties are left plain.
 */
public class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = item("air");
    /** DIAMOND */
    public static final class_1792 field_8477 = item("diamond");
    /** GOLD_INGOT */
    public static final class_1792 field_8695 = item("gold_ingot");
    /** IRON_INGOT */
    public static final class_1792 field_8620 = item("iron_ingot");
    /** EMERALD */
    public static final class_1792 field_8687 = item("emerald");
    /** NETHERITE_INGOT */
    public static final class_1792 field_22020 = item("netherite_ingot", props().method_24359());
    /** NETHERITE_SCRAP */
    public static final class_1792 field_22021 = item("netherite_scrap", props().method_24359());
    /** RAW_GOLD */
    public static final class_1792 field_33402 = item("raw_gold");
    /** RAW_IRON */
    public static final class_1792 field_33400 = item("raw_iron");
    /** COAL */
    public static final class_1792 field_8713 = item("coal");
    /** QUARTZ */
    public static final class_1792 field_8155 = item("quartz");
    /** FEATHER */
    public static final class_1792 field_8153 = item("feather");
    /** ENDER_PEARL */
    public static final class_1792 field_8634 = item("ender_pearl", props().method_7889(16));
    /** SHIELD */
    public static final class_1792 field_8255 = register("shield", new class_1819(props().method_7895(336)));
    /** OBSIDIAN */
    public static final class_1792 field_8281 = item("obsidian");
    /** ENCHANTED_BOOK */
    public static final class_1792 field_8598 = register("enchanted_book",
            new class_1772(props().method_7889(1).method_7894(class_1814.field_8907)));
    /** BOOK */
    public static final class_1792 field_8529 = item("book");
    /** NETHER_STAR */
    public static final class_1792 field_8137 = item("nether_star", props().method_7894(class_1814.field_8907));
    /** WITHER_SKELETON_SKULL */
    public static final class_1792 field_8791 = item("wither_skeleton_skull", props().method_7894(class_1814.field_8907));
    /** SKELETON_SKULL */
    public static final class_1792 field_8398 = item("skeleton_skull", props().method_7894(class_1814.field_8907));
    /** ZOMBIE_HEAD */
    public static final class_1792 field_8470 = item("zombie_head", props().method_7894(class_1814.field_8907));
    /** DRAGON_HEAD */
    public static final class_1792 field_8712 = item("dragon_head", props().method_7894(class_1814.field_8907));
    /** DRAGON_EGG */
    public static final class_1792 field_8840 = item("dragon_egg", props().method_7894(class_1814.field_8904));
    /** APPLE */
    public static final class_1792 field_8279 = food("apple", 4, 0.3F);
    /** GOLDEN_APPLE */
    public static final class_1792 field_8463 = item("golden_apple", props().method_7894(class_1814.field_8903)
            .method_19265(new class_4174.class_4175()
            .method_19238(4).method_19237(1.2F).method_19240()
            .method_19239(new class_1293(class_1294.field_5924, 100, 1), 1.0F)
            .method_19239(new class_1293(class_1294.field_5898, 2400, 0), 1.0F).method_19242()));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final class_1792 field_8367 = item("enchanted_golden_apple", props().method_7894(class_1814.field_8904)
            .method_19265(new class_4174.class_4175()
            .method_19238(4).method_19237(1.2F).method_19240()
            .method_19239(new class_1293(class_1294.field_5924, 400, 1), 1.0F)
            .method_19239(new class_1293(class_1294.field_5907, 6000, 0), 1.0F)
            .method_19239(new class_1293(class_1294.field_5918, 6000, 0), 1.0F)
            .method_19239(new class_1293(class_1294.field_5898, 2400, 3), 1.0F).method_19242()));
    /** COOKED_BEEF */
    public static final class_1792 field_8176 = food("cooked_beef", 8, 0.8F);
    /** CHORUS_FRUIT */
    public static final class_1792 field_8233 = item("chorus_fruit", props().method_19265(new class_4174.class_4175()
            .method_19238(4).method_19237(0.3F).method_19240().method_19242()));
    /** POISONOUS_POTATO */
    public static final class_1792 field_8635 = item("poisonous_potato", props().method_19265(new class_4174.class_4175()
            .method_19238(2).method_19237(0.3F)
            .method_19239(new class_1293(class_1294.field_5899, 100, 0), 0.6F).method_19242()));
    /** SUGAR */
    public static final class_1792 field_8479 = item("sugar");
    /** GLISTERING_MELON_SLICE */
    public static final class_1792 field_8597 = item("glistering_melon_slice");
    /** RABBIT_FOOT */
    public static final class_1792 field_8073 = item("rabbit_foot");
    /** SLIME_BALL */
    public static final class_1792 field_8777 = item("slime_ball");
    /** MAGMA_CREAM */
    public static final class_1792 field_8135 = item("magma_cream");
    /** TURTLE_HELMET */
    public static final class_1792 field_8090 = armor("turtle_helmet", class_1740.field_7890, class_1738.class_8051.field_41934);
    /** LEATHER_HELMET */
    public static final class_1792 field_8267 = armor("leather_helmet", class_1740.field_7897, class_1738.class_8051.field_41934);
    /** LEATHER_CHESTPLATE */
    public static final class_1792 field_8577 = armor("leather_chestplate", class_1740.field_7897, class_1738.class_8051.field_41935);
    /** LEATHER_LEGGINGS */
    public static final class_1792 field_8570 = armor("leather_leggings", class_1740.field_7897, class_1738.class_8051.field_41936);
    /** LEATHER_BOOTS */
    public static final class_1792 field_8370 = armor("leather_boots", class_1740.field_7897, class_1738.class_8051.field_41937);
    /** GOLDEN_HELMET */
    public static final class_1792 field_8862 = armor("golden_helmet", class_1740.field_7895, class_1738.class_8051.field_41934);
    /** GOLDEN_CHESTPLATE */
    public static final class_1792 field_8678 = armor("golden_chestplate", class_1740.field_7895, class_1738.class_8051.field_41935);
    /** GOLDEN_LEGGINGS */
    public static final class_1792 field_8416 = armor("golden_leggings", class_1740.field_7895, class_1738.class_8051.field_41936);
    /** GOLDEN_BOOTS */
    public static final class_1792 field_8753 = armor("golden_boots", class_1740.field_7895, class_1738.class_8051.field_41937);
    /** IRON_HELMET */
    public static final class_1792 field_8743 = armor("iron_helmet", class_1740.field_7892, class_1738.class_8051.field_41934);
    /** IRON_CHESTPLATE */
    public static final class_1792 field_8523 = armor("iron_chestplate", class_1740.field_7892, class_1738.class_8051.field_41935);
    /** IRON_LEGGINGS */
    public static final class_1792 field_8396 = armor("iron_leggings", class_1740.field_7892, class_1738.class_8051.field_41936);
    /** IRON_BOOTS */
    public static final class_1792 field_8660 = armor("iron_boots", class_1740.field_7892, class_1738.class_8051.field_41937);
    /** DIAMOND_HELMET */
    public static final class_1792 field_8805 = armor("diamond_helmet", class_1740.field_7889, class_1738.class_8051.field_41934);
    /** DIAMOND_CHESTPLATE */
    public static final class_1792 field_8058 = armor("diamond_chestplate", class_1740.field_7889, class_1738.class_8051.field_41935);
    /** DIAMOND_LEGGINGS */
    public static final class_1792 field_8348 = armor("diamond_leggings", class_1740.field_7889, class_1738.class_8051.field_41936);
    /** DIAMOND_BOOTS */
    public static final class_1792 field_8285 = armor("diamond_boots", class_1740.field_7889, class_1738.class_8051.field_41937);
    /** NETHERITE_BOOTS */
    public static final class_1792 field_22030 = register("netherite_boots",
            new class_1738(class_1740.field_21977, class_1738.class_8051.field_41937, props().method_24359()));
    /** WOODEN_SWORD */
    public static final class_1792 field_8091 = sword("wooden_sword", class_1834.field_8922, props());
    /** GOLDEN_SWORD */
    public static final class_1792 field_8845 = sword("golden_sword", class_1834.field_8929, props());
    /** IRON_SWORD */
    public static final class_1792 field_8371 = sword("iron_sword", class_1834.field_8923, props());
    /** DIAMOND_SWORD */
    public static final class_1792 field_8802 = sword("diamond_sword", class_1834.field_8930, props());
    /** NETHERITE_SWORD */
    public static final class_1792 field_22022 = sword("netherite_sword", class_1834.field_22033, props().method_24359());
    /** GOLDEN_PICKAXE */
    public static final class_1792 field_8335 = register("golden_pickaxe",
            new class_1810(class_1834.field_8929, 1, -2.8F, props()));
    /** DIAMOND_PICKAXE */
    public static final class_1792 field_8377 = register("diamond_pickaxe",
            new class_1810(class_1834.field_8930, 1, -2.8F, props()));
    /** NETHERITE_PICKAXE */
    public static final class_1792 field_22024 = register("netherite_pickaxe",
            new class_1810(class_1834.field_22033, 1, -2.8F, props().method_24359()));
    /** IRON_AXE */
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(class_1834.field_8923, 6.0F, -3.1F, props()));
    /** NETHERITE_AXE */
    public static final class_1792 field_22025 = register("netherite_axe",
            new class_1743(class_1834.field_22033, 5.0F, -3.0F, props().method_24359()));
    /** NETHERITE_HOE */
    public static final class_1792 field_22026 = register("netherite_hoe",
            new class_1794(class_1834.field_22033, -4, 0.0F, props().method_24359()));
    /** BOW */
    public static final class_1792 field_8102 = register("bow", new class_1753(props().method_7895(384)));
    /** TRIDENT */
    public static final class_1792 field_8547 = register("trident", new class_1835(props().method_7895(250)));
    /** ELYTRA */
    public static final class_1792 field_8833 = item("elytra", props().method_7895(432).method_7894(class_1814.field_8907));
    /** ARROW */
    public static final class_1792 field_8107 = item("arrow");
    /** SPECTRAL_ARROW */
    public static final class_1792 field_8236 = item("spectral_arrow");
    /** FLINT */
    public static final class_1792 field_8145 = item("flint");
    /** BONE */
    public static final class_1792 field_8606 = item("bone");
    /** BONE_MEAL */
    public static final class_1792 field_8719 = item("bone_meal");
    /** TOTEM_OF_UNDYING */
    public static final class_1792 field_8288 = item("totem_of_undying", props().method_7889(1).method_7894(class_1814.field_8907));
    /** POTION */
    public static final class_1792 field_8574 = item("potion", props().method_7889(1));
    /** SPLASH_POTION */
    public static final class_1792 field_8436 = item("splash_potion", props().method_7889(1));
    /** LINGERING_POTION */
    public static final class_1792 field_8803 = item("lingering_potion", props().method_7889(1));
    /** EXPERIENCE_BOTTLE */
    public static final class_1792 field_8287 = item("experience_bottle", props().method_7894(class_1814.field_8907));
    /** COMPASS */
    public static final class_1792 field_8251 = item("compass");
    /** CLOCK */
    public static final class_1792 field_8557 = item("clock");
    /** PHANTOM_MEMBRANE */
    public static final class_1792 field_8614 = item("phantom_membrane");
    /** HEART_OF_THE_SEA */
    public static final class_1792 field_8207 = item("heart_of_the_sea", props().method_7894(class_1814.field_8907));
    /** ENDER_EYE */
    public static final class_1792 field_8449 = item("ender_eye");
    /** BREWING_STAND */
    public static final class_1792 field_8740 = item("brewing_stand");
    /** CHEST */
    public static final class_1792 field_8106 = register("chest", new class_1747(class_2246.field_10034, props()));
    /** SAND */
    public static final class_1792 field_8858 = register("sand", new class_1747(class_2246.field_10102, props()));
    /** IRON_BLOCK */
    public static final class_1792 field_8773 = item("iron_block");
    /** BEACON */
    public static final class_1792 field_8668 = item("beacon", props().method_7894(class_1814.field_8903));
    /** DIRT */
    public static final class_1792 field_8831 = item("dirt");
    /** SOUL_SAND */
    public static final class_1792 field_8067 = item("soul_sand");
    /** SOUL_SOIL */
    public static final class_1792 field_22016 = item("soul_soil");
    /** NETHERITE_BLOCK */
    public static final class_1792 field_22019 = item("netherite_block", props().method_24359());
    /** CRYING_OBSIDIAN */
    public static final class_1792 field_22421 = item("crying_obsidian");
    /** CACTUS */
    public static final class_1792 field_17520 = item("cactus");
    /** OAK_SAPLING */
    public static final class_1792 field_17535 = item("oak_sapling");
    /** POPPY */
    public static final class_1792 field_17515 = item("poppy");
    /** STONE_BRICKS */
    public static final class_1792 field_20389 = item("stone_bricks");
    /** END_STONE */
    public static final class_1792 field_20399 = item("end_stone");
    /** LIGHTNING_ROD */
    public static final class_1792 field_27051 = item("lightning_rod");
    /** POINTED_DRIPSTONE */
    public static final class_1792 field_27061 = item("pointed_dripstone");
    /** AMETHYST_SHARD */
    public static final class_1792 field_27069 = item("amethyst_shard");
    /** ECHO_SHARD */
    public static final class_1792 field_37538 = item("echo_shard");
    /** FIRE_CHARGE */
    public static final class_1792 field_8354 = item("fire_charge");
    /** SHULKER_SHELL */
    public static final class_1792 field_8466 = item("shulker_shell");
    /** RED_DYE */
    public static final class_1792 field_8613 = item("red_dye");
    /** REDSTONE */
    public static final class_1792 field_8793 = item("redstone");
    /** INK_SAC */
    public static final class_1792 field_8797 = item("ink_sac");
    /** GOLD_NUGGET */
    public static final class_1792 field_8825 = item("gold_nugget");

    static {
        // Also registered: the further vanilla items the default config names (mob drops), so their ids resolve.
        for (String id : new String[] {"carrot", "gunpowder", "tnt", "string", "spider_eye", "fermented_spider_eye"}) {
            // These ids are registered as plain items with default properties, unlike the game,
            // where carrot and spider_eye are edible and tnt places a block; here they are never
            // edible, and their use always passes.
            item(id);
        }
    }

    private static class_1792.class_1793 props() {
        return new class_1792.class_1793();
    }

    private static class_1792 item(String id) {
        return item(id, props());
    }

    private static class_1792 item(String id, class_1792.class_1793 properties) {
        return register(id, new class_1792(properties));
    }

    private static class_1792 sword(String id, class_1832 tier, class_1792.class_1793 properties) {
        return register(id, new class_1829(tier, 3, -2.4F, properties));
    }

    private static class_1792 armor(String id, class_1741 material, class_1738.class_8051 type) {
        return register(id, new class_1738(material, type, props()));
    }

    private static class_1792 food(String id, int nutrition, float saturation) {
        return item(id, props()
            .method_19265(new class_4174.class_4175().method_19238(nutrition).method_19237(saturation).method_19242()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10226(class_7923.field_41178, id, item);
    }
}
