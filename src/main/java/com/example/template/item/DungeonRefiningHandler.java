/*
 * Rerolls the affixes on an identified dungeon stone and reads them back. handleRefining rejects
 * items that are not dungeon stones or not yet identified, may consume one refining stone, then
 * picks one positive affix, one negative affix and one more from the rest. It writes their enum
 * names as a string list under "DungeonAffixes", replacing any earlier list. getAffixes turns that
 * list back into DungeonAffix values for display.
 */
package com.example.template.item;

import com.example.template.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class DungeonRefiningHandler {
    
    /**
     * Same as the four-argument form with shouldShrink true, so one stone is used unless the
     * player is null or in creative mode.
     */
    public static boolean handleRefining(class_1657 player, class_1799 targetItem, class_1799 stone) {
        return handleRefining(player, targetItem, stone, true);
    }

    public static boolean handleRefining(class_1657 player, class_1799 targetItem, class_1799 stone, boolean shouldShrink) {
        // Returns false and changes nothing when the target is not a dungeon stone, so the caller
        // can treat false as "not handled".
        if (!targetItem.method_31574(ModItems.DUNGEON_STONE.get())) {
            return false;
        }

        class_2487 tag = targetItem.method_7948();
        // A missing "DungeonTypeFixed" key reads as false, so unidentified stones are rejected
        // before any refining stone is used up.
        if (!tag.method_10577("DungeonTypeFixed")) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("§c未鉴定的副本石无法洗炼！请先鉴定副本结构。"), true);
            }
            return false;
        }

        // With a null player the stone is never shrunk, even when shouldShrink is true.
        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            stone.method_7934(1);
        }

        // 1. 进行随机词缀抽取
        Random random = new Random();
        List<DungeonAffix> positives = DungeonAffix.getPositives();
        List<DungeonAffix> negatives = DungeonAffix.getNegatives();

        // 打乱列表以确保多次洗炼后的随机性
        Collections.shuffle(positives);
        // The shuffles use their own randomness, not the local random, which only picks the third
        // affix.
        Collections.shuffle(negatives);

        List<DungeonAffix> result = new ArrayList<>();

        // 抽取 1 个正面
        result.add(positives.get(0));

        // 抽取 1 个负面
        result.add(negatives.get(0));

        // 填补第 3 个位置，构建包含剩余所有词缀的随机池
        List<DungeonAffix> pool = new ArrayList<>();
        // The pool holds every affix except the two already picked, so the third slot may be
        // positive or negative. For example, 4 positives and 3 negatives leave 5 candidates, each
        // with a 1 in 5 chance.
        for (DungeonAffix a : positives) {
            if (!result.contains(a)) pool.add(a);
        }
        for (DungeonAffix a : negatives) {
            if (!result.contains(a)) pool.add(a);
        }

        // If those two were the only affixes, the result keeps just two entries.
        if (!pool.isEmpty()) {
            result.add(pool.get(random.nextInt(pool.size())));
        }

        // 2. 生成词条标签
        class_2499 affixList = new class_2499();
        for (DungeonAffix affix : result) {
            affixList.add(class_2519.method_23256(affix.name()));
        }
        // This overwrites the whole previous list, so a reroll never adds to old affixes.
        tag.method_10566("DungeonAffixes", affixList);

        // 反馈特效
        if (player != null) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15119, class_3419.field_15248, 1.0f, 1.2f);
            player.method_7353(class_2561.method_43470("§d副本石洗炼成功！获得新词缀！"), true);
        }
        return true;
    }

    /**
     * 获取物品上的词缀
     */
    public static List<DungeonAffix> getAffixes(class_1799 stack) {
        List<DungeonAffix> list = new ArrayList<>();
        // 9 and 8 are the standard NBT type ids for list and string. Stacks without the key, or
        // with a key of another type, give an empty list.
        if (stack.method_7985() && stack.method_7969().method_10573("DungeonAffixes", 9)) {
            class_2499 tagList = stack.method_7969().method_10554("DungeonAffixes", 8);
            for (int i = 0; i < tagList.size(); i++) {
                try {
                    // valueOf throws for names that match no DungeonAffix constant. Such entries
                    // are skipped, so the list can be shorter than the stored tag.
                    list.add(DungeonAffix.valueOf(tagList.method_10608(i)));
                } catch (Exception ignored) {}
            }
        }
        return list;
    }
}
