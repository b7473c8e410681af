package com.example.template;
import com.example.template.config.ModConfig;
import com.example.template.item.ItemTypeUtils;
import net.minecraft.class_161;
import net.minecraft.class_1657;
import net.minecraft.class_167;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class CommonClass {

    /**
     * Returns true when the call is handled here, including a rejected level mismatch, and false
     * only when the target is outside the fusion range, so the caller can go on to other upgrade
     * paths.
     */
    private static boolean tryDualUpgrade(class_1657 player, class_1799 target, class_1799 sacrifice, boolean shouldShrink) {
        class_2487 tTag = target.method_7948();
        class_2487 sTag = sacrifice.method_7948();
        int tLevel = tTag.method_10550("EmeraldUpgradeLevel");
        int sLevel = sTag.method_10550("EmeraldUpgradeLevel");
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 只有装备等级大于等于融合阶段开启等级，且小于上限时，才允许触发融合强化
        if (tLevel >= dualLvl && tLevel < maxLvl) {
            // 检查耗材（sacrifice）等级是否与目标（target）一致
            if (tLevel != sLevel) {
                // A mismatch consumes nothing and still returns true, so no other handler runs on
                // this input.
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§c祭品" + typeName + "等级不匹配！需要一件 +" + tLevel + " 的同种" + typeName + "。"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
                }
                return true;
            }

            // 同级祭品，发动融合强化
            if (shouldShrink && player != null && !player.method_31549().field_7477) sacrifice.method_7934(1);
            if(player != null) player.method_7353(class_2561.method_43470("§e消耗了祭品" + typeName + "，开始强化..."), true);

            // A roll of 1..100 succeeds when roll <= sRate, so a rate of 0 never succeeds and 100
            // always does.
            int sRate = ModConfig.DUAL_UPGRADE_SUCCESS_RATE;

            // 检查并消耗幸运加成
            if (tTag.method_10577("UpgradeLucky")) {
                // Luck doubles the rate with a cap of 100, for example 30 becomes 60 and 60
                // becomes 100. The flag is removed whatever the roll gives.
                sRate *= 2;
                if (sRate > 100) sRate = 100;
                tTag.method_10551("UpgradeLucky");
                if(player != null) player.method_7353(class_2561.method_43470("§d幸运加成已生效！当前成功率：" + sRate + "%"), false);
            }

            // Without a player there is no world random, so an unseeded Random is used.
            int roll = (player != null ? player.method_37908().field_9229.method_43048(100) : new java.util.Random().nextInt(100)) + 1;
            
            if (roll > sRate) {
                handleReinforcementFailure(player, target, tTag, tLevel);
            } else {
                // 目标装备提升 1 级
                performReinforcementUpgrade(player, target, tTag, tLevel, 1);
            }
            return true; // 已处理，终止向下传递
        }
        // 返回 false 表示不拦截
        return false;
    }

    /**
     * Overload that always consumes one stone.
     */
    public static void handleBreakthroughItem(class_1657 player, class_1799 target, class_1799 breakStone) {
        handleBreakthroughItem(player, target, breakStone, true);
    }

    public static void handleBreakthroughItem(class_1657 player, class_1799 target, class_1799 breakStone, boolean shouldShrink) {
        class_2487 tag = target.method_7948();

        // 1. 附魔书逻辑
        if (ItemTypeUtils.isEnchantedBook(target)) {
            // A book can be broken through at most 3 times, at counts 0, 1 and 2.
            int breakthroughCount = tag.method_10550("PuyuBreakthroughCount");
            if(breakthroughCount >= 3) {
                if(player != null) player.method_7353(class_2561.method_43470("§c该附魔书已达到最大突破次数！"), true);
                return;
            }

            net.minecraft.class_2499 enchants = class_1772.method_7806(target);
            if (enchants.isEmpty()) {
                if(player != null) player.method_7353(class_2561.method_43470("§c该附魔书没有任何魔咒！"), true);
                return;
            }

            // Without a player the stone is always taken. With a player it is kept only when
            // field_7477 is set.
            if (shouldShrink) {
                if (player != null) {
                    if(!player.method_31549().field_7477) breakStone.method_7934(1);
                } else {
                    breakStone.method_7934(1);
                }
            }

            // The rate falls with each breakthrough: 80, 50, then 20. The cap check above makes
            // the 0 default unreachable.
            int sRate = 0;
            if (breakthroughCount == 0) sRate = 80;
            else if (breakthroughCount == 1) sRate = 50;
            else if (breakthroughCount == 2) sRate = 20;

            // One value is drawn from the world random to seed a local Random, and every later
            // roll in this call comes from that local Random.
            java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();
            int roll = random.nextInt(100) + 1;

            if (roll <= sRate) {
                // A random stored enchantment goes up by exactly one level. The list is written
                // back along with the incremented count.
                int idx = random.nextInt(enchants.size());
                class_2487 ench = enchants.method_10602(idx);
                int lvl = ench.method_10550("lvl");
                ench.method_10569("lvl", lvl + 1);
                tag.method_10566("StoredEnchantments", enchants);
                tag.method_10569("PuyuBreakthroughCount", breakthroughCount + 1);
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§d§l突破成功！魔咒等级提升！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else {
                if(player != null) {
                    // A failed book attempt changes nothing but the stone.
                    player.method_7353(class_2561.method_43470("§c突破失败！附魔书安然无恙。"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
                }
            }
            return;
        }

        // 2. 强化逻辑
        int level = tag.method_10550("EmeraldUpgradeLevel");
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 检查是否有幸运标记
        if (tag.method_10577("UpgradeLucky")) {
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c幸运石与突破石不能同时使用！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // 检查是否在融合阶段
        if (level >= dualLvl) {
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c突破石无法在" + typeName + "的融合阶段使用！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15008, class_3419.field_15248, 1.0f, 1.0f);
            }
            return;
        }

        // 满级前一级禁止使用突破石
        if (level >= maxLvl - 1) {
            if(player != null) player.method_7353(class_2561.method_43470("§c该" + typeName + "等级过高，无法使用突破石（需连升两级）！"), true);
            return;
        }

        if (shouldShrink) {
            if (player != null) {
                if(!player.method_31549().field_7477) breakStone.method_7934(1);
            } else {
                breakStone.method_7934(1);
            }
        }
        
        int baseRate = getReinforcementSuccessRate(target, level);
        if (level >= com.example.template.item.ItemTypeUtils.getDualReinforcementThreshold(target)) {
            baseRate = 40; // 融合阶段的基础成功率为 40
        }
        // The stone adds a flat 10 to the base rate, capped at 100.
        int sRate = baseRate + 10; // 突破石额外增加 10% 成功率
        if (sRate > 100) sRate = 100;

        java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();
        int roll = random.nextInt(100) + 1;

        if (roll > sRate) {
            if(player != null) {
                player.method_7353(class_2561.method_43470("§c突破失败！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
            }
            // On failure there is an even chance that the item is destroyed.
            if (random.nextBoolean()) {
                target.method_7934(1);
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§4物品已因突破失败而彻底毁坏！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else {
                if(player != null) player.method_7353(class_2561.method_43470("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            if(player != null) player.method_7353(class_2561.method_43470("§d§l突破成功！等级连升两级！"), true);
            performReinforcementUpgrade(player, target, tag, level, 2);
        }
    }

    /**
     * Handles only the penalty. The level is not changed here except through
     * downgradeReinforcement.
     */
    private static void handleReinforcementFailure(class_1657 player, class_1799 target, class_2487 tag, int level) {
        if(player != null) {
            player.method_7353(class_2561.method_43470("§c强化失败！"), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15075, class_3419.field_15248, 1.0f, 1.0f);
        }

        int dualLvl = ItemTypeUtils.getDualReinforcementThreshold(target);
        java.util.Random random = player != null ? new java.util.Random(player.method_37908().field_9229.method_43055()) : new java.util.Random();

        if (level >= dualLvl) {
            // In the fusion phase, rolls 1-25 destroy the item (25%), 26-75 lower it one level
            // (50%), and 76-100 leave it intact (25%).
            int penaltyRoll = random.nextInt(100) + 1;
            if (penaltyRoll <= 25) {
                target.method_7934(1); // 装备自毁
                if(player != null) {
                    player.method_7353(class_2561.method_43470("§4装备已因强化失败而自毁！"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.0f, 1.0f);
                }
            } else if (penaltyRoll <= 75) {
                downgradeReinforcement(player, target, tag, level); // 等级下降
            } else {
                if(player != null) player.method_7353(class_2561.method_43470("§e强化失败，但装备安然无恙。"), true);
            }
        } else if (level >= 10) {
            // Below the fusion phase, from level 10 up, items that are not class_1738 have a 20%
            // chance to lose a level, and class_1738 items never do. The random draw happens only
            // for items that are not class_1738.
            if (!(target.method_7909() instanceof net.minecraft.class_1738) && (random.nextInt(100) + 1 <= 20)) {
                downgradeReinforcement(player, target, tag, level);
            }
        }
    }

    private static void downgradeReinforcement(class_1657 player, class_1799 target, class_2487 tag, int level) {
        // Levels never go below 0.
        if (level <= 0) return;
        int newLevel = level - 1;
        tag.method_10569("EmeraldUpgradeLevel", newLevel);
        // Keeps the displayed name in step with the stored level.
        updateItemName(target, tag, newLevel);
        if(player != null) {
            player.method_7353(class_2561.method_43470("§4强化失败，装备等级下降至 +" + newLevel), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14665, class_3419.field_15248, 1.0f, 0.5f);
        }
    }

    private static void performReinforcementUpgrade(class_1657 player, class_1799 target, class_2487 tag, int oldLevel, int levels) {
        int newLevel = oldLevel + levels;
        int maxLvl = ItemTypeUtils.getMaxReinforcementLevel(target);
        // The result is clamped to the cap. For example, 14 + 2 with a max of 15 stores 15.
        if (newLevel > maxLvl) newLevel = maxLvl;
        
        tag.method_10569("EmeraldUpgradeLevel", newLevel);
        updateItemName(target, tag, newLevel);
        
        // Sounds, messages, the stone drop and the max-level reward happen only when there is a
        // player. Without one, only the tag and the name change.
        if(player != null) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_14709, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("§a强化成功！当前等级: +" + newLevel), true);
            
            // 强化成功后有额外概率掉落突破石
            if (player.method_37908().field_9229.method_43057() < com.example.template.config.ModConfig.BREAKTHROUGH_STONE_DROP_CHANCE) {
                net.minecraft.class_1542 drop = new net.minecraft.class_1542(player.method_37908(), player.method_23317(), player.method_23318(), player.method_23321(), new class_1799(ModItems.BREAKTHROUGH_STONE.get()));
                player.method_37908().method_8649(drop);
                player.method_7353(class_2561.method_43470("§d你意外获得了一块突破石！"), false);
            }

            // 判定：刚好在本次强化过程中达到满级
            if (newLevel == maxLvl) {
                player.method_7353(class_2561.method_43470("§6恭喜！装备已强化至满级！获得额外奖励属性！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_15195, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                // Only class_3222 players receive the advancement. It is skipped if the
                // advancement is not found or is already complete.
                if (player instanceof class_3222) {
                    class_3222 sp = (class_3222) player;
                    class_161 adv = sp.field_13995.method_3851().method_12896(new class_2960("puyu", "max_strengthen"));
                    if (adv != null) {
                        class_167 progress = sp.method_14236().method_12882(adv);
                        if (!progress.method_740()) {
                            // Grants every criterion, which completes the advancement no matter
                            // how many criteria it has.
                            for (String criteria : progress.method_731()) {
                                sp.method_14236().method_12878(adv, criteria);
                            }
                        }
                    }
                }
            }
        }
    }

    public static net.minecraft.class_1799 getForgingPreview(net.minecraft.class_1799 inputItem, net.minecraft.class_1799 stone) {
        // The empty stack here means no lucky stone slot.
        return getForgingPreview(inputItem, stone, net.minecraft.class_1799.field_8037);
    }

    public static net.minecraft.class_1799 getForgingPreview(net.minecraft.class_1799 inputItem, net.minecraft.class_1799 stone, net.minecraft.class_1799 luckyStone) {
        if (inputItem.method_7960() || stone.method_7960()) return net.minecraft.class_1799.field_8037;
        
        // All work is done on a copy, and every handler gets a null player and no shrinking, so
        // the input and the stones are never changed and no messages are sent.
        net.minecraft.class_1799 result = inputItem.method_7972();
        boolean appliedSuccessfully = false;
        
        if (stone.method_31574(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(result)) { 
                applyLuckyStone(null, result, stone, false); 
                appliedSuccessfully = true; 
            }
        } else if (stone.method_31574(ModItems.WEAPON_UPGRADE_STONE.get()) || stone.method_31574(ModItems.GOD_REINFORCEMENT_STONE.get())) {
            if (isUpgradable(result)) { 
                enhanceItem(null, result, stone, false); 
                appliedSuccessfully = true; 
            }
        } else if (stone.method_31574(ModItems.REFINING_STONE.get())) {
            if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                appliedSuccessfully = com.example.template.item.DungeonRefiningHandler.handleRefining(null, result, stone, false);
            } else {
                appliedSuccessfully = com.example.template.refining.RefiningHandler.handleRefining(null, result, stone, false);
            }
        } else if (stone.method_31574(ModItems.LOCK_STONE.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleLocking(null, result, stone, false);
        } else if (stone.method_31574(ModItems.UNLOCK_STONE.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleUnlocking(null, result, stone, false);
        } else if (stone.method_31574(ModItems.SMASHING_STONE.get())) {
            appliedSuccessfully = com.example.template.smashing.SmashingHandler.handleSmashing(null, result, stone, false);
        } else if (stone.method_31574(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(result)) { 
                // With a null player this rolls an unseeded Random, so the returned copy shows one
                // random outcome.
                handleBreakthroughItem(null, result, stone, false); 
                appliedSuccessfully = true; 
            } else if (result.method_31574(ModItems.DUNGEON_STONE.get())) {
                // Counted as applied whatever the handler does.
                handleBreakthroughDungeonStone(null, result, stone, false);
                appliedSuccessfully = true;
            }
        } else if (stone.method_31574(ModItems.RED_SEAL_GEM.get()) || stone.method_31574(ModItems.BLUE_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.GREEN_SEAL_GEM.get()) || stone.method_31574(ModItems.YELLOW_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.PURPLE_SEAL_GEM.get()) || stone.method_31574(ModItems.PINK_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.BLACK_SEAL_GEM.get()) ||
                   stone.method_31574(ModItems.QUARTZ_ESSENCE.get()) || stone.method_31574(ModItems.BAT_WING.get()) ||
                   stone.method_31574(ModItems.BLACK_PEARL.get()) || stone.method_31574(ModItems.SKULL_HEAD.get()) ||
                   stone.method_31574(ModItems.WIZARD_HAT.get()) || stone.method_31574(ModItems.EMERALD_SLAB.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleSealGem(null, result, stone);
        } else if (stone.method_31574(ModItems.WHITE_SEAL_GEM.get()) || stone.method_31574(ModItems.COLORLESS_DIAMOND.get())) {
            appliedSuccessfully = com.example.template.refining.RefiningHandler.handleWhiteSealGem(null, result, stone);
        }

        // Apply lucky stone preview independently in memory
        if (appliedSuccessfully && !luckyStone.method_7960() && luckyStone.method_31574(ModItems.LUCKY_STONE.get())) {
            applyLuckyStone(null, result, luckyStone, false);
        }

        if (appliedSuccessfully) {
            // Marks the stack as a preview so it can be told apart from a forged result.
            result.method_7948().method_10556("PuyuForgingPreview", true);
            return result;
        } else {
            // Returns empty when the stone does not apply to this item.
            return net.minecraft.class_1799.field_8037;
        }
    }
}
