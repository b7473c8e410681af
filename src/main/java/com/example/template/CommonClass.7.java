package com.example.template;
import com.example.template.extension.MobDataExtension;
import com.example.template.item.DungeonAffix;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1324;
import net.minecraft.class_1564;
import net.minecraft.class_1584;
import net.minecraft.class_173;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_39;
import net.minecraft.class_5134;
import net.minecraft.class_52;
import net.minecraft.class_5819;
import net.minecraft.class_8567;

public class CommonClass {

    /**
     * Bounds, tier and rarity go onto the entity as "Name:value" string tags. Whatever reads them
     * back must split on the colon and parse the integer, so the prefixes must not change.
     */
    private static void spawnBoss1002(class_3218 level, class_2338 spawnPos, int tier, class_2338 min, class_2338 max) {
        class_1584 boss = (class_1584) class_1299.field_6134.method_5883(level);
        if (boss != null) {
            boss.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, 0.0F, 0.0F);

            // 标记 1002 头目
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1002");

            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());

            boss.method_5780("TemplateMod_Tier:" + tier);

            boss.method_5665(class_2561.method_43470("§c§l创世巨兽").method_27695(new class_124[]{class_124.field_1067, class_124.field_1061}));
            boss.method_5880(true);
            boss.method_5971();

            // 强制锁定史诗等级和数据
            if (boss instanceof MobDataExtension ext) {
                // Only entities that implement MobDataExtension get the level and rarity set here.
                // The string tags below are written either way, so the data is present even
                // without the extension.
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");
            boss.method_5780("TemplateMod_Level:50");

            // Health and damage scale with the tier multiplier, but armor stays fixed at 18 for
            // this boss.
            double multiplier = calculateBossTierMultiplier(tier);
            double bossHealth = 1200.0 * multiplier;
            double bossArmor = 18.0;
            double bossDamage = 12.0 * multiplier;

            class_1324 healthAttr = boss.method_5996(class_5134.field_23716);
            healthAttr.method_6192(bossHealth);
            boss.method_6033((float) bossHealth);

            class_1324 armorAttr = boss.method_5996(class_5134.field_23724);
            armorAttr.method_6192(bossArmor);

            class_1324 damageAttr = boss.method_5996(class_5134.field_23721);
            damageAttr.method_6192(bossDamage);

            boss.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);

            level.method_8649(boss);

            level.method_18456().forEach(player -> {
                player.method_43496(class_2561.method_43470("§c§l[警告] " + getDungeonDisplayName("1002") + " 已开启，创世巨兽 咆哮降临！"));
            });
        }
    }

    private static void spawnHeavenSorcerer(class_3218 level, class_2338 spawnPos, int tier, class_2338 min, class_2338 max) {
        class_1564 boss = (class_1564) class_1299.field_6090.method_5883(level);
        if (boss != null) {
            boss.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, 0.0F, 0.0F);

            // 标记为大厅BOSS
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_BossHeavenSorcerer");

            // 记录边界
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());

            boss.method_5780("TemplateMod_Tier:" + tier);

            // 名字染色：青色/亮蓝色
            boss.method_5665(class_2561.method_43470("§b§l天堂术士").method_27695(new class_124[]{class_124.field_1067, class_124.field_1075}));
            boss.method_5880(true);
            boss.method_5971();

            // 强制锁定史诗等级和数据
            if (boss instanceof MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");

            // 属性设置：类巫师，低生命，高防/伤
            double multiplier = calculateBossTierMultiplier(tier);
            double bossHealth = 500.0 * multiplier; // 较低生命
            // Unlike the 1002 boss, armor also scales with the tier multiplier here.
            double bossArmor = 24.0 * multiplier;   // 高护甲
            double bossDamage = 24.0 * multiplier;  // 高伤害

            class_1324 healthAttr = boss.method_5996(class_5134.field_23716);
            healthAttr.method_6192(bossHealth);
            boss.method_6033((float) bossHealth);

            class_1324 armorAttr = boss.method_5996(class_5134.field_23724);
            armorAttr.method_6192(bossArmor);

            class_1324 damageAttr = boss.method_5996(class_5134.field_23721);
            damageAttr.method_6192(bossDamage);

            boss.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);
            level.method_8649(boss);

            // 通知本维度的玩家
            level.method_18456().forEach(player -> {
                player.method_43496(class_2561.method_43470("§c§l[警告] 天堂之门已开启，天堂术士降临！"));
            });
        }
    }


    private static void injectExtraChestsToStructure(class_3218 level, class_2338 origin, class_2382 size1, int tier, class_5819 rnd, List<DungeonAffix> affixes) {
        // 箱子数量随结构体积增加，最多 50 个
        long volume = (long) size1.method_10263() * size1.method_10264() * size1.method_10260();
        int baseChests = 30;
        // Volumes under 4000 give a negative quotient, clamped to 0, and the bonus tops out at 20.
        // Example: a 40x20x40 structure is 32000, (32000 - 4000) / 1800 = 15, so 30 + 15 = 45
        // chests before the random 0 to 4 extra and the cap of 50.
        int scaledChests = (int) Math.min(20L, Math.max(0L, (volume - 4000L) / 1800L));
        int totalChests = baseChests + scaledChests;
        totalChests += rnd.method_43048(5);
        if (totalChests > 50) totalChests = 50;
        for (int i = 0; i < totalChests; i++) {
            // A spot must pass the checks on itself, the block above and the block below. After 50
            // failed picks this chest is skipped, so totalChests is an upper bound, not a
            // guaranteed count.
            for (int attempt = 0; attempt < 50; attempt++) {
                int rx = rnd.method_43048(size1.method_10263());
                // 允许在全高度范围内生成
                int ry = Math.max(1, Math.min(size1.method_10264() - 3, rnd.method_43048(size1.method_10264())));
                int rz = rnd.method_43048(size1.method_10260());
                class_2338 checkPos = origin.method_10069(rx, ry, rz);
                if (!level.method_22348(checkPos) &&
                        level.method_8320(checkPos).method_26215() &&
                        level.method_8320(checkPos.method_10084()).method_26215() &&
                        level.method_8320(checkPos.method_10074()).method_51367()) {
                    level.method_8652(checkPos, class_2246.field_10034.method_9564(), 2);
                    populateDenseLoot(level, checkPos, tier, rnd, false, affixes);
                    break;
                }
            }
        }
    }

    private static void populateDenseLoot(class_3218 level, class_2338 pos, int tier, class_5819 rnd, boolean isSparse, List<DungeonAffix> affixes) {
        class_2586 be = level.method_8321(pos);
        // Does nothing when the block entity at pos is not a chest, for example if the placement
        // above did not produce one.
        if (!(be instanceof class_2595 chest)) return;
        chest.method_5448();

        // 按层级选择战利品表
        class_2960 lootTableId;
        // Tiers 1 to 3, 4 to 6, 7 to 8 and 9 and up each use a different table. Tier 0 or below
        // falls into the first branch.
        if (tier <= 3) lootTableId = class_39.field_842;
        else if (tier <= 6) lootTableId = class_39.field_472;
        else if (tier <= 8) lootTableId = class_39.field_24046;
        else lootTableId = class_39.field_274;

        class_52 table = level.method_8503().method_3857().getLootTable(lootTableId);
        class_8567 params = new class_8567.class_8568(level).method_51874(class_181.field_24424, class_243.method_24953(pos)).method_51875(class_173.field_1179);
        table.method_329(chest, params, rnd.method_43055());

        // 稀疏箱子：每件物品有 70% 概率被清空
        if (isSparse) {
            for (int i = 0; i < chest.method_5439(); i++) {
                if (!chest.method_5438(i).method_7960() && rnd.method_43057() > 0.3f) {
                    chest.method_5447(i, class_1799.field_8037);
                }
            }
        }

        int containerSize = chest.method_5439();

        // 1. 装备强化逻辑
        int maxUpgrade = Math.max(1, tier * 2);
        // Upgrades only the items the loot table produced. Items added further down are not
        // touched by this loop.
        for (int i = 0; i < containerSize; i++) {
            class_1799 stack = chest.method_5438(i);
            if (!stack.method_7960() && isUpgradable(stack)) {
                // The roll grows with tier. Tier 5 gives maxUpgrade 10, so each item gets a level
                // from 1 to 10. Tier 0 still gives 1.
                int finalUpgrade = 1 + rnd.method_43048(maxUpgrade);
                applyModStatsToLoot(stack, finalUpgrade, rnd, tier);
            }
        }

        // 动态计算当前箱内物品数量，用于后续的填充决策
        int currentItemCount = 0;
        // Counted after sparse clearing and upgrades, so emptied slots do not count toward the
        // fill target below.
        for (int i = 0; i < containerSize; i++) {
            if (!chest.method_5438(i).method_7960()) currentItemCount++;
        }

        // 3. 经验护符
        if (isSparse) {
            int roll = rnd.method_43048(100);
            // Rolls 0 to 59 give 1 talisman (60%), 60 to 89 give 2 (30%), and 90 to 99 give 3
            // (10%).
            int count = (roll < 60) ? 1 : (roll < 90) ? 2 : 3;
            for (int i = 0; i < count; i++) {
                class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 1);
                int slot = rnd.method_43048(containerSize);
                for (int j = 0; j < containerSize; j++) {
                    // Each bonus item starts at a random slot and wraps around modulo
                    // containerSize to find the first empty one. In a full chest the item is
                    // silently dropped, and currentItemCount is not raised.
                    int checkSlot = (slot + j) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) {
                        chest.method_5447(checkSlot, talisman);
                        currentItemCount++;
                        break;
                    }
                }
            }
        }

        // === 非稀疏箱子额外生成以下稀有物品 ===
        if (!isSparse) {
            // 5. 必爆升级石
            int stoneCount = 1 + rnd.method_43048(3);
            class_1799 stones = new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount);
            int stoneSlot = rnd.method_43048(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (stoneSlot + i) % containerSize;
                if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, stones); currentItemCount++; break; }
            }

            // 5.1 高级强化石 (Golden Stone)
            float goldenStoneChance = 0.15f + (tier - 1) * 0.01f; // 基础15%，随层数略微增加
            // Tier 1 gives 15% and tier 10 gives 24%. Tier 0 would give 14%.
            if (rnd.method_43057() < goldenStoneChance) {
                class_1799 goldenStone = new class_1799(ModItems.GOLDEN_STONE.get(), 1);
                int gsSlot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (gsSlot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, goldenStone); currentItemCount++; break; }
                }
            }

            // 必爆战利品箱 (Loot Box)
            class_1799 lootBox = new class_1799(ModItems.LOOT_BOX.get(), 1);
            int lbSlot = rnd.method_43048(containerSize);
            for (int i = 0; i < containerSize; i++) {
                int checkSlot = (lbSlot + i) % containerSize;
                if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, lootBox); currentItemCount++; break; }
            }

            // 6. 玉牌/石牌/词条 (Tier 6+)
            // 概率：基础 3% (T6), 随层数 +0.5% (T9=4.5%)
            if (tier >= 6) {
                float yubanChance = 0.03f + (tier - 6) * 0.005f;
                if (rnd.method_43057() < yubanChance) {
                    List<class_1792> slabs = Arrays.asList(
                            ModItems.YUBAN1.get(), ModItems.YUBAN2.get(), ModItems.YUBAN3.get(), ModItems.YUBAN4.get(),
                            ModItems.YUBAN5.get(), ModItems.YUBAN6.get(), ModItems.YUBAN7.get(), ModItems.YUBAN8.get(),
                            ModItems.YUBAN9.get(), ModItems.YUBAN10.get(), ModItems.YUBAN11.get(), ModItems.YUBAN12.get(),
                            ModItems.YUBAN13.get(), ModItems.YUBAN14.get(), ModItems.YUBAN15.get(), ModItems.YUBAN16.get(),
                            ModItems.YUBAN17.get(), ModItems.YUBAN18.get(), ModItems.YUBAN19.get(), ModItems.YUBAN20.get(),
                            ModItems.YUBAN21.get(), ModItems.YUBAN22.get(), ModItems.ABYSSAL_JADE_TABLET.get(),
                            ModItems.WARMTH_JADE_TABLET.get(), ModItems.COSMIC_JADE_TABLET.get(), ModItems.POLARIS_JADE_TABLET.get(),
                            ModItems.LATE_AUTUMN_JADE_TABLET.get(), ModItems.SUNSET_VIOLET_TABLET.get()
                    );
                    // The pick is uniform over 28 entries (YUBAN1 to 22 plus six tablets), so each
                    // has about a 1 in 28 chance. Adding an entry lowers the odds of all the
                    // others.
                    class_1799 slab = new class_1799(slabs.get(rnd.method_43048(slabs.size())));
                    int sSlot = rnd.method_43048(containerSize);
                    for (int i = 0; i < containerSize; i++) {
                        int checkSlot = (sSlot + i) % containerSize;
                        if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, slab); currentItemCount++; break; }
                    }
                }
            }

            // 6.1 稀有骑士武器 (Tier 7+)
            if (tier >= 7) {
                // Tier 9 reaches 4%.
                float weaponChance = 0.02f + (tier - 7) * 0.01f; // 基础 2%
                if (rnd.method_43057() < weaponChance) {
                    List<class_1792> pool = getWeaponPool();
                    class_1792 w = pool.get(rnd.method_43048(pool.size()));

                    class_1799 weapon = new class_1799(w, 1);
                    int wSlot = rnd.method_43048(containerSize);
                    for (int i = 0; i < containerSize; i++) {
                        int checkSlot = (wSlot + i) % containerSize;
                        if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, weapon); currentItemCount++; break; }
                    }
                }
            }
        }

        // 7. 彩虹宝石 (稀疏箱 2.5%, 其他 7.5%)
        if (tier >= 5) {
            float rainbowChance = isSparse ? 0.025f : 0.075f;
            if (rnd.method_43057() < rainbowChance) {
                class_1799 rainbowGem = new class_1799(ModItems.RAINBOW_GEM.get(), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, rainbowGem); currentItemCount++; break; }
                }
            }
        }

        // 8. 封印宝石 (稀疏箱 1%, 其他 4%)
        if (tier >= 7) {
            float sealChance = isSparse ? 0.01f : 0.04f;
            if (rnd.method_43057() < sealChance) {
                List<class_1792> sealGems = Arrays.asList(
                        ModItems.RED_SEAL_GEM.get(), ModItems.BLUE_SEAL_GEM.get(), ModItems.GREEN_SEAL_GEM.get(),
                        ModItems.YELLOW_SEAL_GEM.get(), ModItems.PURPLE_SEAL_GEM.get(), ModItems.PINK_SEAL_GEM.get(),
                        ModItems.WHITE_SEAL_GEM.get(), ModItems.BLACK_SEAL_GEM.get()
                );
                class_1799 sealGem = new class_1799(sealGems.get(rnd.method_43048(sealGems.size())), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, sealGem); currentItemCount++; break; }
                }
            }
        }

        // 9. 特殊材料
        if (tier >= 7) {
            float materialChance = isSparse ? 0.002f : 0.005f;
            if (rnd.method_43057() < materialChance) {
                List<class_1792> materials = Arrays.asList(
                        ModItems.SKULL_HEAD.get(), ModItems.BAT_WING.get(), ModItems.WIZARD_HAT.get(),
                        ModItems.COLORLESS_DIAMOND.get(), ModItems.EMERALD_SLAB.get(), ModItems.BLACK_PEARL.get(),
                        ModItems.QUARTZ_ESSENCE.get()
                );
                class_1799 material = new class_1799(materials.get(rnd.method_43048(materials.size())), 1);
                int slot = rnd.method_43048(containerSize);
                for (int i = 0; i < containerSize; i++) {
                    int checkSlot = (slot + i) % containerSize;
                    if (chest.method_5438(checkSlot).method_7960()) { chest.method_5447(checkSlot, material); currentItemCount++; break; }
                }
            }
        }

        // 10. 填充满 (Structured Total Loot)
        // 这里的逻辑确保普通箱子也有东西装，而不是空箱子
        int targetItemCount = isSparse ? (int)(containerSize * 0.15) : (int)(containerSize * 0.5); // 稀疏 15%，其他 50%

        // 挑战 (Affix) 奖励机制
        // 检查 DungeonAffix.TREASURE 给予填充数量加成
        if (affixes != null) {
            for (DungeonAffix affix : affixes) {
                if (affix == DungeonAffix.TREASURE) {
                    // The compound assignment casts back to int, so the result truncates and
                    // stacks once per TREASURE entry in the list. For a 27-slot chest: 13, then 16
                    // after one entry (16.9), then 20 after two (20.8).
                    targetItemCount *= 1.3; // 针对每个 TREASURE 词条增加战利品
                }

                if (affix == DungeonAffix.ROYAL_LEGACY) {
                    // 25% 概率放入一把强化武器
                    if (rnd.method_43057() < 0.25f) {
                        List<class_1792> pool = getWeaponPool();
                        class_1792 weaponItem = pool.get(rnd.method_43048(pool.size()));
                        class_1799 stack = new class_1799(weaponItem);
                        // The level here ranges from 1 to 12 whatever the tier. The weapon goes
                        // into the first empty slot counting from 0, not a random one.
                        int upgradeLevel = 1 + rnd.method_43048(12);
                        applyModStatsToLoot(stack, upgradeLevel, rnd, tier);
                        for (int s = 0; s < containerSize; s++) {
                            if (chest.method_5438(s).method_7960()) { chest.method_5447(s, stack); currentItemCount++; break; }
                        }
                    }
                }
                if (affix == DungeonAffix.GOLD_RUSH) {
                    for (int s = 0; s < containerSize; s++) {
                        class_1799 item = chest.method_5438(s);
                        if (!item.method_7960() && item.method_31574(ModItems.GOLDEN_STONE.get())) {
                            int emptySlot = 0;
                            while(s < containerSize) {
                                int checkSlot = emptySlot % containerSize;
                                if(chest.method_5438(checkSlot).method_7960()) {
                                    chest.method_5447(checkSlot, new class_1799(ModItems.GOLDEN_STONE.get()));
                                    currentItemCount++;
                                    break;
                                }
                                if(emptySlot >= containerSize) break;
                                emptySlot++;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // 执行填充
        int attempts = 0;
        // Bonus items added above count toward the target, so they reduce how much filler is
        // rolled. Each pass uses one of 50 attempts even when it lands on an occupied slot or
        // rolls an empty stack. A nearly full chest can therefore stop below the target.
        while (currentItemCount < targetItemCount && attempts < 50) {
            attempts++;
            int slot = rnd.method_43048(containerSize);
            if (chest.method_5438(slot).method_7960()) {
                // 普通箱 (isSparse=true): 8% 模组装备, 92% 原版战利品
                // 其他箱: 40% 模组装备, 60% 原版
                float modLootChance = isSparse ? 0.08f : 0.40f;
                class_1799 extraLoot;
                if (rnd.method_43057() < modLootChance) {
                    // 生成模组专用物品
                    extraLoot = rollModSpecificLoot(tier, rnd, isSparse);
                } else {
                    // 生成高级原版战利品
                    extraLoot = rollRichVanillaLoot(tier, rnd);
                }

                // An empty roll fills nothing and still costs an attempt.
                if (!extraLoot.method_7960()) {
                    // 对填充物也应用模组强化
                    if (isUpgradable(extraLoot)) {
                        // 使用 1 ~ maxUpgrade 的动态强化等级
                        int finalUpgrade = 1 + rnd.method_43048(maxUpgrade);
                        applyModStatsToLoot(extraLoot, finalUpgrade, rnd, tier);
                    }
                    chest.method_5447(slot, extraLoot);
                    currentItemCount++;
                }
            }
        }
    }

    // =========================================================================
    // 装备强化等级
    // =========================================================================

    public static void applyWeaponUpgradeLevel(class_1799 weapon, int upgradeLevel) {
        // An empty stack or a level of 0 or less leaves the tag untouched, so a stored level is
        // always at least 1.
        if (weapon.method_7960() || upgradeLevel <= 0) return;
        class_2487 tag = weapon.method_7948();
        // Weapons and armor write the same key, so one reader serves both.
        tag.method_10569("EmeraldUpgradeLevel", upgradeLevel);
        updateItemName(weapon, tag, upgradeLevel);
    }

    public static void applyArmorUpgradeLevel(class_1799 armor, int upgradeLevel) {
        if (armor.method_7960() || upgradeLevel <= 0) return;
        class_2487 tag = armor.method_7948();
        tag.method_10569("EmeraldUpgradeLevel", upgradeLevel);
        updateItemName(armor, tag, upgradeLevel);
    }
}
