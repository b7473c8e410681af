/*
 * Turns items with a positive EmeraldUpgradeLevel tag into upgrade materials, either in bulk from
 * a refining furnace's inventory or one at a time for a player. Both entry points read the level
 * and pick a high or mid tier from the item's category. They then call calculateResults, which
 * rolls the reward stacks. The furnace path treats slots 0–26 as inputs, 27 as the smashing stones
 * and 28–54 as outputs, and routes rewards through distributeResult; the player path gives them
 * out through giveItem.
 */
package com.example.template.smashing;

import com.example.template.ModItems;
import com.example.template.block.entity.RefiningFurnaceBlockEntity;
import com.example.template.item.ItemQuality;
import com.example.template.item.ItemTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class SmashingHandler {

    /**
     * Smashes at most one item per input slot, and no more items than there are stones in slot 27.
     * When player is null, no chat messages are sent and the sound plays at the furnace's position
     * instead.
     */
    public static void handleRefiningFurnace(@Nullable class_1657 player, RefiningFurnaceBlockEntity blockEntity) {
        class_1799 smashingStone = blockEntity.method_5438(27);
        if (smashingStone.method_7960() || !smashingStone.method_31574(ModItems.SMASHING_STONE.get())) {
            if (player != null) player.method_7353(class_2561.method_43470("§c缺少粉碎石！"), true);
            return;
        }

        // 检查输出槽是否有足够空间
        // 简化处理：如果输出槽全满且无堆叠空间，则不执行
        boolean outputFull = true;
        // One output slot that is empty or below its max count is enough to continue; results that
        // do not fit later are passed on by distributeResult.
        for (int i = 28; i <= 54; i++) {
            if (blockEntity.method_5438(i).method_7960() || blockEntity.method_5438(i).method_7947() < blockEntity.method_5438(i).method_7914()) {
                outputFull = false;
                break;
            }
        }
        if (outputFull) {
            if (player != null) player.method_7353(class_2561.method_43470("§c输出槽已满，无法进行粉碎！"), true);
            return;
        }

        int processedCount = 0;
        // Each smashed item uses one stone. With 3 stones and upgraded items in slots 0, 4, 9 and
        // 12, only slots 0, 4 and 9 are processed.
        int maxToProcess = smashingStone.method_7947();

        // 每个粉碎石粉碎 1 件
        Random random = new Random();
        for (int i = 0; i <= 26 && processedCount < maxToProcess; i++) {
            class_1799 targetItem = blockEntity.method_5438(i);
            if (targetItem.method_7960()) continue;

            class_2487 tag = targetItem.method_7969();
            // A missing tag or key reads as level 0, so the slot is skipped without using a stone.
            int level = (tag != null && tag.method_10545("EmeraldUpgradeLevel")) ? tag.method_10550("EmeraldUpgradeLevel") : 0;
            if (level <= 0) continue;

            processedCount++;

            boolean isWeapon = ItemTypeUtils.isWeapon(targetItem) || ItemTypeUtils.isRangedWeapon(targetItem);
            boolean isArmor = ItemTypeUtils.isArmor(targetItem);
            boolean isTool = ItemTypeUtils.isTool(targetItem);

            boolean highTier = false;
            boolean midTier = false;

            // Checked in this order, so an item matching several categories takes the first.
            // Weapons are high at 20 and above and mid at 13–19; armor is high at 6 and above and
            // has no mid tier; tools are high at 30 and above and mid at 25–29. These rules repeat
            // in handleSmashing and must change in both places.
            if (isWeapon) {
                if (level >= 20) highTier = true;
                else if (level > 12) midTier = true;
            } else if (isArmor) {
                if (level >= 6) highTier = true;
            } else if (isTool) {
                if (level >= 30) highTier = true;
                else if (level > 24) midTier = true;
            } else {
                // 未明确归类的物品：按武器标准判定
                if (level >= 20) highTier = true;
                else if (level > 12) midTier = true;
            }

            // Rolled before the shrink, so a one-item stack still carries its quality tag when it
            // is read.
            List<class_1799> results = calculateResults(targetItem, level, highTier, midTier, random);
            // Only one item leaves the slot even if the stack holds more; the rest wait for a
            // later run.
            targetItem.method_7934(1);
            blockEntity.method_5447(i, targetItem);

            for (class_1799 res : results) {
                distributeResult(player, blockEntity, res);
            }
        }

        if (processedCount > 0) {
            // Stones are spent after the loop, one per processed item, then written back to slot
            // 27.
            smashingStone.method_7934(processedCount);
            blockEntity.method_5447(27, smashingStone);
            if (player != null) {
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14665, class_3419.field_15248, 1.0f, 1.0f);
                player.method_7353(class_2561.method_43470("§e精炼炉粉碎了 " + processedCount + " 件装备！"), true);
            } else {
                blockEntity.method_10997().method_8396(null, blockEntity.method_11016(), class_3417.field_14665, class_3419.field_15245, 1.0f, 1.0f);
            }
        } else {
            if (player != null) player.method_7353(class_2561.method_43470("§c没有可粉碎的有效装备！"), true);
        }
    }

    /**
     * Builds rewards with the caller's Random and leaves out any stack whose count works out to
     * zero. The upgrade-stone count is a coin flip between level/2 and level/3, rounded half up:
     * level 7 gives 4 (3.5) or 2 (2.33), and level 1 gives 1 or nothing.
     */
    private static List<class_1799> calculateResults(class_1799 target, int level, boolean highTier, boolean midTier, Random random) {
        List<class_1799> results = new ArrayList<>();
        int stoneCount = random.nextBoolean() ? (int)Math.round(level / 2.0) : (int)Math.round(level / 3.0);

        if (stoneCount > 0) {
            results.add(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount));
        }

        // Two independent 10% rolls, sized level/3 and level/4; both can hit, adding two separate
        // refining stacks.
        if (random.nextFloat() < 0.1f) {
            int resCount = (int)Math.round(level / 3.0);
            if (resCount > 0) results.add(new class_1799(ModItems.REFINING_STONE.get(), resCount));
        }
        if (random.nextFloat() < 0.1f) {
            int resCount = (int)Math.round(level / 4.0);
            if (resCount > 0) results.add(new class_1799(ModItems.REFINING_STONE.get(), resCount));
        }

        // High tier always adds the full bundle. Mid tier rolls each item on its own, so any
        // subset, including none, can drop. Low tier gets neither.
        if (highTier) {
            results.add(new class_1799(ModItems.LUCKY_STONE.get(), 1));
            results.add(new class_1799(ModItems.LOCK_STONE.get(), 2));
            results.add(new class_1799(ModItems.UNLOCK_STONE.get(), 2));
            results.add(new class_1799(ModItems.REFINING_STONE.get(), 3));
            results.add(new class_1799(ModItems.BREAKTHROUGH_STONE.get(), 1));
        } else if (midTier) {
            if (random.nextFloat() < 0.1f) results.add(new class_1799(ModItems.LUCKY_STONE.get(), 1));
            if (random.nextFloat() < 0.3f) results.add(new class_1799(ModItems.REFINING_STONE.get(), 3));
            if (random.nextFloat() < 0.2f) results.add(new class_1799(ModItems.LOCK_STONE.get(), 2));
            if (random.nextFloat() < 0.2f) results.add(new class_1799(ModItems.UNLOCK_STONE.get(), 2));
            if (random.nextFloat() < 0.03f) results.add(new class_1799(ModItems.BREAKTHROUGH_STONE.get(), 1));
        }

        // On a 20% roll, a stored quality name picks a soul. A name that is not an ItemQuality
        // constant makes valueOf throw, and then no soul is added.
        if (target.method_7985() && target.method_7969().method_10545("ItemQuality")) {
            if (random.nextFloat() < 0.2f) {
                String qualityName = target.method_7969().method_10558("ItemQuality");
                try {
                    ItemQuality quality = ItemQuality.valueOf(qualityName);
                    class_1799 soul = getSoulByQuality(quality);
                    if (!soul.method_7960()) results.add(soul);
                } catch (Exception ignored) {}
            }
        }

        return results;
    }

    /**
     * The switch expression has no default, so it must cover every ItemQuality constant; a new
     * constant will not compile until it has a case here.
     */
    private static class_1799 getSoulByQuality(ItemQuality quality) {
        return switch (quality) {
            case COMMON -> new class_1799(ModItems.COMMON_SOUL.get());
            case UNCOMMON -> new class_1799(ModItems.UNCOMMON_SOUL.get());
            case RARE -> new class_1799(ModItems.RARE_SOUL.get());
            case EPIC -> new class_1799(ModItems.EPIC_SOUL.get());
            case LEGENDARY -> new class_1799(ModItems.LEGENDARY_SOUL.get());
            case IMMORTAL -> new class_1799(ModItems.IMMORTAL_SOUL.get());
            case MYTHIC -> new class_1799(ModItems.MYTHIC_SOUL.get());
        };
    }

    /**
     * Moves result into slots 28–54 in order, shrinking the caller's stack as it goes. An empty
     * slot takes everything left; a matching stack is topped up to its max. Example: 10 items,
     * with slot 28 holding 60 of 64 and slot 29 empty, puts 4 in slot 28 and 6 in slot 29.
     */
    private static void distributeResult(@Nullable class_1657 player, RefiningFurnaceBlockEntity blockEntity, class_1799 result) {
        for (int slot = 28; slot <= 54; slot++) {
            class_1799 slotStack = blockEntity.method_5438(slot);
            if (slotStack.method_7960()) {
                blockEntity.method_5447(slot, result.method_7972());
                result.method_7939(0);
                break;
            } else if (class_1799.method_31577(slotStack, result)) {
                int canAdd = Math.min(result.method_7947(), slotStack.method_7914() - slotStack.method_7947());
                slotStack.method_7933(canAdd);
                result.method_7934(canAdd);
                if (result.method_7960()) break;
            }
        }
        if (!result.method_7960()) {
            if (player != null) {
                player.method_31548().method_7394(result);
                if (!result.method_7960()) {
                    player.method_7328(result, false);
                }
            } else {
                class_1264.method_5449(blockEntity.method_10997(), blockEntity.method_11016().method_10263(),
                        blockEntity.method_11016().method_10264(), blockEntity.method_11016().method_10260(), result);
            }
        }
    }

    /**
     * Overload that always asks for the stone to be spent, subject to the player checks below.
     */
    public static boolean handleSmashing(class_1657 player, class_1799 targetItem, class_1799 smashingStone) {
        return handleSmashing(player, targetItem, smashingStone, true);
    }

    /**
     * Returns false without spending anything when the item has no upgrade level. Only weapons,
     * armor and tools get a warning; other items fail silently. Passing shouldShrink as false
     * skips the stone cost.
     */
    public static boolean handleSmashing(class_1657 player, class_1799 targetItem, class_1799 smashingStone, boolean shouldShrink) {
        class_2487 tag = targetItem.method_7969();
        int level = (tag != null && tag.method_10545("EmeraldUpgradeLevel")) ? tag.method_10550("EmeraldUpgradeLevel") : 0;
        boolean isWeapon = com.example.template.item.ItemTypeUtils.isWeapon(targetItem) || com.example.template.item.ItemTypeUtils.isRangedWeapon(targetItem);
        boolean isArmor = com.example.template.item.ItemTypeUtils.isArmor(targetItem);
        boolean isTool = com.example.template.item.ItemTypeUtils.isTool(targetItem);

        if (level <= 0) {
            if (isWeapon || isArmor || isTool) {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("§c该物品没有强化等级，无法粉碎！"), true);
                }
            }
            return false;
        }

        // 如果是玩家操作且非创造模式，扣除粉碎石
        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            smashingStone.method_7934(1);
        }

        // --- 物品类型判断与对应处理逻辑 ---
        boolean highTier = false;
        boolean midTier = false;

        if (isWeapon) {
            if (level >= 20) highTier = true;
            else if (level > 12) midTier = true;
        } else if (isArmor) {
            if (level >= 6) highTier = true;
            // 低于6级的盔甲不掉落特殊物品
        } else if (isTool) {
            if (level >= 30) highTier = true;
            else if (level > 24) midTier = true;
        } else {
            // 普通物品：视作武器处理，根据其等级掉落相应特殊物品
            if (level >= 20) highTier = true;
            else if (level > 12) midTier = true;
        }

        // A fresh Random for each call, whereas the furnace path shares one Random across a whole
        // run.
        Random random = new Random();

        // 使用共用的结算函数
        List<class_1799> results = calculateResults(targetItem, level, highTier, midTier, random);

        // 清空目标物品数量 (after the results, which read the item's quality tag)
        targetItem.method_7939(0);

        for (class_1799 res : results) {
            giveItem(player, res);
        }

        // 最后摧毁目标物品
        targetItem.method_7934(1);

        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14665, class_3419.field_15248, 1.0f, 1.0f);
        player.method_7353(class_2561.method_43470("§e物品已粉碎，获得了强化材料！"), true);
        return true;
    }

    /**
     * Relies on the inventory insert leaving only the untaken remainder in stack; any remainder
     * goes to method_7328.
     */
    private static void giveItem(class_1657 player, class_1799 stack) {
        player.method_31548().method_7394(stack);
        if (!stack.method_7960()) {
            player.method_7328(stack, false);
        }
    }
}
