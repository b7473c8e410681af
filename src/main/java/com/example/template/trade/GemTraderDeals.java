/*
 * Builds a fixed catalogue of jade-priced deals and two item pools once, when the class first
 * loads. Each Deal pairs an item with a count range, the jade type that pays for it and a cost
 * range. Callers can pick one deal at random, list all deals or filter them by jade type. Each
 * call returns a new list that holds the same shared Deal objects.
 */
package com.example.template.trade;

import com.example.template.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_5819;

public class GemTraderDeals {
    /**
     * minCount..maxCount and minCost..maxCost are bounds for callers to roll within; this class
     * never rolls them itself.
     */
    public static class Deal {
        public final String id;
        /**
         * Null for the random-yuban and random-special-weapon deals, so callers must check it
         * before building a stack.
         */
        public final class_1792 item;
        public final int minCount;
        public final int maxCount;
        public final JadeType requiredJade;
        public final int minCost;
        public final int maxCost;

        public Deal(String id, class_1792 item, int minCount, int maxCount, JadeType requiredJade, int minCost, int maxCost) {
            this.id = id;
            this.item = item;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.requiredJade = requiredJade;
            this.minCost = minCost;
            this.maxCost = maxCost;
        }
    }

    /**
     * Private, so the only way out is through the methods below, which return new lists.
     */
    private static final List<Deal> DEALS = new ArrayList<>();
    /**
     * Pool of 28 jade tablets, in the order they are added below; ALL_SPECIAL_WEAPONS holds 20
     * weapons.
     */
    public static final List<class_1792> ALL_YUBANS = new ArrayList<>();
    public static final List<class_1792> ALL_SPECIAL_WEAPONS = new ArrayList<>();

    static {
        // Initialize Jade Tablets
        ALL_YUBANS.add(ModItems.YUBAN1.get());
        ALL_YUBANS.add(ModItems.YUBAN2.get());
        ALL_YUBANS.add(ModItems.YUBAN3.get());
        ALL_YUBANS.add(ModItems.YUBAN4.get());
        ALL_YUBANS.add(ModItems.YUBAN5.get());
        ALL_YUBANS.add(ModItems.YUBAN6.get());
        ALL_YUBANS.add(ModItems.YUBAN7.get());
        ALL_YUBANS.add(ModItems.YUBAN8.get());
        ALL_YUBANS.add(ModItems.YUBAN9.get());
        ALL_YUBANS.add(ModItems.YUBAN10.get());
        ALL_YUBANS.add(ModItems.YUBAN11.get());
        ALL_YUBANS.add(ModItems.YUBAN12.get());
        ALL_YUBANS.add(ModItems.YUBAN13.get());
        ALL_YUBANS.add(ModItems.YUBAN14.get());
        ALL_YUBANS.add(ModItems.YUBAN15.get());
        ALL_YUBANS.add(ModItems.YUBAN16.get());
        ALL_YUBANS.add(ModItems.YUBAN17.get());
        ALL_YUBANS.add(ModItems.YUBAN18.get());
        ALL_YUBANS.add(ModItems.YUBAN19.get());
        ALL_YUBANS.add(ModItems.YUBAN20.get());
        ALL_YUBANS.add(ModItems.YUBAN21.get());
        ALL_YUBANS.add(ModItems.YUBAN22.get());
        ALL_YUBANS.add(ModItems.WARMTH_JADE_TABLET.get());
        ALL_YUBANS.add(ModItems.ABYSSAL_JADE_TABLET.get());
        ALL_YUBANS.add(ModItems.COSMIC_JADE_TABLET.get());
        ALL_YUBANS.add(ModItems.POLARIS_JADE_TABLET.get());
        ALL_YUBANS.add(ModItems.LATE_AUTUMN_JADE_TABLET.get());
        ALL_YUBANS.add(ModItems.SUNSET_VIOLET_TABLET.get());

        // Initialize Special Weapons
        ALL_SPECIAL_WEAPONS.add(ModItems.HANSHAUNG_BAIYE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.MINGYAN_FENXIN.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.REVERSION.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.SOVEREIGN.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.JUDGEMENT.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.VERDANT_GLOW.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.THUNDERSTRIKE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.HEARTWARD.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.THUNDERSPIKE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.LIGHTVEIN.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.EXCALIBUR.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.ABANDONMOON.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.ASTRAL_CORE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.HELLSBANE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.CHRONEMBER.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.QINGXIAO.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.SERPENT_BLADE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.VOIDSCYTHE.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.MIASMAScale.get());
        ALL_SPECIAL_WEAPONS.add(ModItems.GOLDEN_STAR.get());

        // 凡品宝玉
        DEALS.add(new Deal("trade_weapon_upgrade_stone", ModItems.WEAPON_UPGRADE_STONE.get(), 1, 5, JadeType.NORMAL, 10, 50));
        DEALS.add(new Deal("trade_smashing_stone", ModItems.SMASHING_STONE.get(), 1, 5, JadeType.NORMAL, 10, 50));
        DEALS.add(new Deal("trade_upgraded_apple", ModItems.UPGRADED_APPLE.get(), 1, 3, JadeType.NORMAL, 10, 25));
        
        // 罕见宝玉
        DEALS.add(new Deal("trade_refining_stone", ModItems.REFINING_STONE.get(), 1, 3, JadeType.UNCOMMON, 5, 20));
        DEALS.add(new Deal("trade_breakthrough_stone", ModItems.BREAKTHROUGH_STONE.get(), 1, 3, JadeType.UNCOMMON, 15, 30));

        // 稀有宝玉
        DEALS.add(new Deal("trade_golden_stone", ModItems.GOLDEN_STONE.get(), 1, 3, JadeType.RARE, 20, 30));
        DEALS.add(new Deal("trade_upgraded_golden_apple", ModItems.UPGRADED_GOLDEN_APPLE.get(), 1, 3, JadeType.RARE, 10, 25));
        DEALS.add(new Deal("trade_rainbow_gem", ModItems.RAINBOW_GEM.get(), 1, 2, JadeType.RARE, 15, 30));

        // 史诗宝玉
        DEALS.add(new Deal("trade_random_yuban", null, 1, 1, JadeType.EPIC, 25, 35));
        DEALS.add(new Deal("trade_lucky_stone", ModItems.LUCKY_STONE.get(), 1, 3, JadeType.EPIC, 15, 20));
        DEALS.add(new Deal("trade_random_special_weapon", null, 1, 1, JadeType.EPIC, 40, 60));

        // 传说宝玉
        DEALS.add(new Deal("trade_god_reinforcement_stone", ModItems.GOD_REINFORCEMENT_STONE.get(), 1, 1, JadeType.LEGENDARY, 1, 3));
        DEALS.add(new Deal("trade_colorless_diamond", ModItems.COLORLESS_DIAMOND.get(), 1, 2, JadeType.LEGENDARY, 3, 5));

        // 终极宝玉
        DEALS.add(new Deal("trade_ultimate_god_stone", ModItems.GOD_REINFORCEMENT_STONE.get(), 3, 5, JadeType.ULTIMATE, 1, 1));
    }

    /**
     * Uniform choice over all 14 deals regardless of jade type, so each has a 1 in 14 chance.
     * Returns null only when the list is empty.
     */
    public static Deal getRandomDeal(class_5819 random) {
        if (DEALS.isEmpty()) return null;
        return DEALS.get(random.method_43048(DEALS.size()));
    }

    /**
     * Returns a copy, so editing the list leaves the catalogue untouched, although the Deal
     * objects are shared.
     */
    public static List<Deal> getAllDeals() {
        return new ArrayList<>(DEALS);
    }
    
    /**
     * Scans the catalogue in order; a type with no deals gives an empty list, and ULTIMATE gives
     * exactly one deal.
     */
    public static List<Deal> getDealsByJadeType(JadeType type) {
        List<Deal> result = new ArrayList<>();
        for (Deal deal : DEALS) {
            if (deal.requiredJade == type) {
                result.add(deal);
            }
        }
        return result;
    }
}
