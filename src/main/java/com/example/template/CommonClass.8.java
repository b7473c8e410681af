package com.example.template;
import com.example.template.item.DungeonAffix;
import com.example.template.item.ItemQuality;
import com.example.template.refining.RefiningHandler;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import net.minecraft.class_1299;
import net.minecraft.class_1738;
import net.minecraft.class_1766;
import net.minecraft.class_1772;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

public class CommonClass {


    /**
     * Empty stacks and non-positive levels are left untouched. Otherwise the level is capped by
     * item kind, the quality may be rolled, and refining is always applied at the end, whether or
     * not a quality was rolled.
     */
    private static void applyModStatsToLoot(class_1799 stack, int upgradeLevel, class_5819 rnd, int tier) {
        if (stack.method_7960() || upgradeLevel <= 0) return;
        int finalLevel = upgradeLevel;
        // The order of the checks matters: a stack that counts as an upgradable weapon gets the
        // cap of 20 even if it also matches a later type. Items matching none of the three checks
        // keep the full upgradeLevel.
        if (isUpgradableWeapon(stack)) { finalLevel = Math.min(upgradeLevel, 20); }
        else if (stack.method_7909() instanceof class_1738) { finalLevel = Math.min(upgradeLevel, 6); }
        else if ((Object) stack.method_7909() instanceof class_1766) { finalLevel = Math.min(upgradeLevel, 30); }
        class_2487 tag = stack.method_7948();
        tag.method_10569("EmeraldUpgradeLevel", finalLevel);
        updateItemName(stack, tag, finalLevel);
        // Chance keeps rising past tier 10, e.g. tier 12 gives 0.15 + 7 * 0.03 = 0.36. Below tier
        // 5 no quality is ever set.
        if (tier >= 5) { // 分层品质判定：T5:15%, T6:18%, T7:21%, T8:24%, T9:27%, T10:30% 以上
            float qualityChance = 0.15f + (tier - 5) * 0.03f;
            if (rnd.method_43057() < qualityChance) { // 品质判定公式：chance = 0.15 + (tier - 5) * 0.03
                ItemQuality quality = rollDungeonLootQuality(rnd);
                tag.method_10582("ItemQuality", quality.name());
                RefiningHandler.generateInherentAttributes(stack, quality, rnd); // 按品质生成固有属性
            }
        }
        RefiningHandler.applyRandomRefining(stack, rnd);
    }

    // 品质概率表：神话0.1% / 不朽0.3% / 传奇1.0% / 史诗3.6% / 稀有20% / 罕见30% / 普通45%
    private static ItemQuality rollDungeonLootQuality(class_5819 rnd) {
        // The subtractions walk cumulative bands of 0.1, 0.4, 1.4, 5.0, 25.0 and 55.0. For
        // example, a roll of 3.0 becomes 1.6 after three subtractions, which is below 3.6, so it
        // returns EPIC. The bands only add up to 100 if the roll stays below 100.
        float roll = rnd.method_43057() * 100f;
        if (roll < 0.1f) return ItemQuality.MYTHIC;
        roll -= 0.1f;
        if (roll < 0.3f) return ItemQuality.IMMORTAL;
        roll -= 0.3f;
        if (roll < 1.0f) return ItemQuality.LEGENDARY;
        roll -= 1.0f;
        if (roll < 3.6f) return ItemQuality.EPIC;
        roll -= 3.6f;
        if (roll < 20.0f) return ItemQuality.RARE;
        roll -= 20.0f;
        if (roll < 30.0f) return ItemQuality.UNCOMMON;
        return ItemQuality.COMMON;
    }

    //从几种原版物品中随机抽取一种，其中一种是随机附魔书
    private static class_1799 rollRichVanillaLoot(int tier, class_5819 rnd) {
        // Each of the ten cases has an equal share. Each count is at least the constant added in
        // front of the random part.
        int roll = rnd.method_43048(10);
        return switch (roll) {
            case 0 -> new class_1799(class_1802.field_8477, 1 + rnd.method_43048(3));
            case 1 -> new class_1799(class_1802.field_8695, 2 + rnd.method_43048(6));
            case 2 -> new class_1799(class_1802.field_8620, 4 + rnd.method_43048(8));
            case 3 -> new class_1799(class_1802.field_8463);
            // The book level is 10 + tier * 5, e.g. 20 at tier 2. createRandomEnchantedBook raises
            // anything below a random 20..30, so tier only has full effect from tier 4 (level 30)
            // up.
            case 4 -> createRandomEnchantedBook(rnd, 10 + tier * 5);
            case 5 -> new class_1799(class_1802.field_8687, 2 + rnd.method_43048(4));
            case 6 -> new class_1799(class_1802.field_8287, 3 + rnd.method_43048(5));
            case 7 -> new class_1799(class_1802.field_8634, 1 + rnd.method_43048(2));
            case 8 -> new class_1799(class_1802.field_8281, 2 + rnd.method_43048(4));
            default -> new class_1799(class_1802.field_8107, 8 + rnd.method_43048(16));
        };
    }



    /**
     * There are three fallbacks in turn: a retry at level 30, then one random registered
     * enchantment at a random level, and finally a plain unenchanted book when the registry is
     * empty. baseBook is only used as input to the selection and is never returned.
     */
    private static class_1799 createRandomEnchantedBook(class_5819 rnd, int level) {
        //创建一个基础的原版书，用于给原版附魔方法判定条件
        class_1799 baseBook = new class_1799(class_1802.field_8529);
        //附魔等级越高，可选的附魔越多。附魔等级至少取 20~30 之间的随机值：
        int finalLevel = Math.max(level,20 + rnd.method_43048(11));
        //根据随机数获取随机附魔。这里的随机数也是外面传进来的rnd
        List<class_1889> list = class_1890.method_8230(rnd, baseBook, finalLevel, true);
        //容错方案，如果上面得到的附魔列表为空，就以等级30再试一次：
        if (list.isEmpty()) {
            list = class_1890.method_8230(rnd, baseBook, 30, true);
        }
        //新建一本附魔书
        class_1799 enchantedBook = new class_1799(class_1802.field_8598);
        if (list.isEmpty()) {
            //用于容错，如果走到这里说明没有抽到附魔，那么就手动的分配附魔
            List<class_1887> enchantments = class_7923.field_41176.method_10220().toList();
            if (!enchantments.isEmpty()) {
                //使用随机数挑选一个附魔
                class_1887 ench = enchantments.get(rnd.method_43048(enchantments.size()));
                //根据随机数挑选一个等级
                int lvl = 1 + rnd.method_43048(ench.method_8183());
                class_1772.method_7807(enchantedBook, new class_1889(ench, lvl));
                return enchantedBook;
            }
            return new class_1799(class_1802.field_8529);
        }
        //如果程序走到这里，说明前面已经选出了合适的附魔，保存在了 list 中，遍历list将其中的附魔赋予这本书。
        for (class_1889 inst : list) {
            class_1772.method_7807(enchantedBook, inst);
        }
        return enchantedBook;
    }


    /**
     * Every type goes to the NBT builder. Note the changed argument order: tier and outBounds come
     * before type there.
     */
    private static class_2338 buildLargeStructureByType(class_3218 level, class_2338 ground, Random rnd, String type, int tier, class_2338[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, type, affixes, playerUuid);
    }


    private static class_2338 buildThemedRoguelikeDungeon(class_3218 level, class_2338 ground, Random rnd, String theme, int tier, class_2338[] outBounds, List<DungeonAffix> affixes, UUID playerUuid) {
        // gridSize is 9..12, so totalSize = gridSize * 11 + 2, e.g. 9 gives 101 and 12 gives 134.
        // Each cell is 9 wide with 2-block walls between cells and on both outer edges.
        int gridSize = 9 + rnd.nextInt(4);
        int cellSize = 9, wallSize = 2;
        int totalSize = gridSize * (cellSize + wallSize) + wallSize;
        int height = 8;
        class_2338 origin = ground.method_10084();

        int[][] maze = new int[gridSize][gridSize];
        boolean[][] visited = new boolean[gridSize][gridSize];
        generateMazeRecursive(maze, visited, 0, 0, rnd, gridSize);

        class_2680 wallBlock, floorBlock, accentBlock;
        switch (theme) {
            case "deep" -> { wallBlock = class_2246.field_28900.method_9564(); floorBlock = class_2246.field_37568.method_9564(); accentBlock = class_2246.field_38420.method_9564(); }
            case "frozen" -> { wallBlock = class_2246.field_10225.method_9564(); floorBlock = class_2246.field_10491.method_9564(); accentBlock = class_2246.field_10384.method_9564(); }
            case "temple" -> { wallBlock = class_2246.field_10361.method_9564(); floorBlock = class_2246.field_10292.method_9564(); accentBlock = class_2246.field_10344.method_9564(); }
            case "bastion" -> { wallBlock = class_2246.field_23874.method_9564(); floorBlock = class_2246.field_22423.method_9564(); accentBlock = class_2246.field_23880.method_9564(); }
            default -> { wallBlock = class_2246.field_10056.method_9564(); floorBlock = class_2246.field_10056.method_9564(); accentBlock = class_2246.field_28900.method_9564(); }
        }

        // The whole volume is filled solid first. Rooms and doorways are then carved out of it, so
        // this fill must come before the loop.
        fillRect(level, origin, 0, 0, 0, totalSize-1, height-1, totalSize-1, wallBlock);

        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int sx = wallSize + i * (cellSize + wallSize);
                int sz = wallSize + j * (cellSize + wallSize);
                // Only cells with a positive maze value become rooms. y 0 is floor, y 1..6 is air,
                // and y 7 stays as ceiling.
                if (maze[i][j] > 0) {
                    fillRect(level, origin, sx, 1, sz, sx + cellSize - 1, height - 2, sz + cellSize - 1, class_2246.field_10124.method_9564());
                    fillRect(level, origin, sx, 0, sz, sx + cellSize - 1, 0, sz + cellSize - 1, floorBlock);
                    // The split is 15% treasure, 15% challenge and 70% themed rooms.
                    int roomTypeRoll = rnd.nextInt(100);
                    if (roomTypeRoll < 15) {
                        decorateTreasureRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else if (roomTypeRoll < 30) {
                        decorateChallengeRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    } else {
                        decorateThemedRoom(level, origin.method_10069(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock, affixes);
                    }
                    // A doorway is only carved from a cell towards its west and north neighbours,
                    // so each shared wall is opened once. Any two adjacent carved cells are
                    // joined, not only maze neighbours. The opening is 3 wide (cell offsets 3..5)
                    // and 3 high, through both wall blocks.
                    if (i > 0 && maze[i-1][j] > 0) {
                        fillRect(level, origin, sx - wallSize, 1, sz + cellSize / 2 - 1, sx - 1, 3, sz + cellSize / 2 + 1, class_2246.field_10124.method_9564());
                        level.method_8652(origin.method_10069(sx - 1, 3, sz + cellSize / 2 - 1), accentBlock, 2);
                        level.method_8652(origin.method_10069(sx - 1, 3, sz + cellSize / 2 + 1), accentBlock, 2);
                    }
                    if (j > 0 && maze[i][j-1] > 0) {
                        fillRect(level, origin, sx + cellSize / 2 - 1, 1, sz - wallSize, sx + cellSize / 2 + 1, 3, sz - 1, class_2246.field_10124.method_9564());
                        level.method_8652(origin.method_10069(sx + cellSize / 2 - 1, 3, sz - 1), accentBlock, 2);
                        level.method_8652(origin.method_10069(sx + cellSize / 2 + 1, 3, sz - 1), accentBlock, 2);
                    }
                }
            }
        }
        recordArea(origin, totalSize, height, totalSize, outBounds, playerUuid);
        // This is the centre of cell (0,0), i.e. offset (6, 1, 6), which is the cell where maze
        // generation starts.
        return origin.method_10069(wallSize + cellSize / 2, 1, wallSize + cellSize / 2);
    }


    /**
     * Unlisted keys fall to the default name, while a null type throws. "1001" and "1002" share
     * the same name.
     */
    public static String getDungeonDisplayName(String type) {
        return switch (type) {
            case "deep" -> "深渊竞技场";
            case "frozen" -> "冰冻堡垒";
            case "temple" -> "远古神庙";
            case "bastion" -> "残影堡垒";
            case "westlibrary" -> "Western Library（西方图书馆）";
            case "victoria" -> "Victoria Hospital（维多利亚医院）";
            case "spanishsquare" -> "Spanish Square（西班牙广场）";
            case "viper" -> "Dangerous Viper（危险蝰蛇号）";
            case "skycastle" -> "Sky Palace（天空宫殿）";
            case "villadistrict" -> "Villa Area（别墅区）";
            case "cherrycastle" -> "Cherry Castle（樱花城堡）";
            case "europevilla" -> "European Villa（欧式别墅）";
            case "pirateship" -> "Pirate Ship（海盗船）";
            case "skytown" -> "Sky Town（天空小镇）";
            case "atlantis_village" -> "atlantis village（亚特兰蒂斯）";
            case "heaven_door" -> "天堂之门（BOSS副本）";
            case "1000" -> "庭院试炼（BOSS副本）";
            case "1001" -> "创世殿堂（BOSS副本）";
            case "1002" -> "创世殿堂（BOSS副本）";
            case "custom" -> "自定义建筑地牢";
            case "random" -> "未鉴定";
            default -> "大型迷宫";
        };
    }


    private static void decorateTreasureRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        // The floor is replaced inside a one-block border. The 3x3 pedestal sits at y 1 and the
        // chest on top of it at y 2, with a tier two above the dungeon's.
        fillRect(level, roomOrigin, 1, 0, 1, size - 2, 0, size - 2, class_2246.field_10205.method_9564());
        fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent);
        placeLootChest(level, roomOrigin.method_10069(size/2, 2, size/2), tier + 2, level.method_8409(), affixes, false);
        level.method_8652(roomOrigin.method_10069(1, 1, 1), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(size - 2, 1, 1), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(1, 1, size - 2), class_2246.field_10455.method_9564(), 2);
        level.method_8652(roomOrigin.method_10069(size - 2, 1, size - 2), class_2246.field_10455.method_9564(), 2);
    }


    private static void decorateChallengeRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        class_2338 spawnerPos = roomOrigin.method_10069(size / 2, 1, size / 2);
        level.method_8652(spawnerPos, class_2246.field_10260.method_9564(), 2);
        class_2586 blockEntity = level.method_8321(spawnerPos);
        // The type check covers the case where no block entity, or a different one, is found at
        // spawnerPos. Above tier 5 the spawned type is fixed; otherwise each of the two types has
        // a 50% chance.
        if ((Object) blockEntity instanceof class_2636 spawner) {
            class_1299<?> type = tier > 5 ? class_1299.field_6076 : (rnd.nextBoolean() ? class_1299.field_6051 : class_1299.field_6137);
            spawner.method_11390().method_8274(type, level, level.method_8409(), spawnerPos);
        }
        // The two corner chests roll independently, so a room has both 25% of the time and none
        // 25% of the time.
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.method_10069(1, 1, 1), tier, level.method_8409(), affixes, true);
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.method_10069(size - 2, 1, size - 2), tier, level.method_8409(), affixes, true);
    }


    private static void decorateThemedRoom(class_3218 level, class_2338 roomOrigin, int size, int h, Random rnd, int tier, String theme, class_2680 accent, List<DungeonAffix> affixes) {
        // Only types 0..2 place a theme feature, so each listed theme gets one in 1 of 5 rooms.
        // Unlisted themes get none.
        int type = rnd.nextInt(15);

        // This goes at y h-2, the top air layer, at any x and z in 0..size-1.
        if (rnd.nextFloat() < 0.20f) level.method_8652(roomOrigin.method_10069(rnd.nextInt(size), h - 2, rnd.nextInt(size)), class_2246.field_10343.method_9564(), 2);

        if (type < 8) {
            switch (theme) {
                case "deep" -> {
                    if (type == 0) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_37571.method_9564(), 2);
                    else if (type == 1) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 1, size/2+1, class_2246.field_37570.method_9564());
                    else if (type == 2) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, class_2246.field_10166.method_9564());
                }
                case "frozen" -> {
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 3, size/2+1, class_2246.field_10384.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10477.method_9564(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 1, size/2, size/2, 3, size/2, class_2246.field_10225.method_9564());
                }
                case "temple" -> {
                    if (type == 0) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, class_2246.field_10102.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_42728.method_9564(), 2);
                    else if (type == 2) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10495.method_9564(), 2);
                }
                case "bastion" -> {
                    // This replaces the floor itself at y 0, as does the bastion column from y 0
                    // up to h-2.
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 0, size/2-1, size/2+1, 0, size/2+1, class_2246.field_10164.method_9564());
                    else if (type == 1) level.method_8652(roomOrigin.method_10069(size/2, 1, size/2), class_2246.field_10205.method_9564(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 0, size/2, size/2, h-2, size/2, class_2246.field_10092.method_9564());
                }
            }
        }

        // These placements run after the theme feature and may overwrite it. Cases 0..4 each
        // happen 10% of the time. The default case places a chest 30% of the time, i.e. 15% of
        // rooms overall.
        int advType = rnd.nextInt(10);
        switch (advType) {
            case 0 -> {
                fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 1, size/2+1, accent);
                level.method_8652(roomOrigin.method_10069(size/2, 2, size/2), class_2246.field_10485.method_9564(), 2);
            }
            case 1 -> {
                fillRect(level, roomOrigin, 1, 1, 1, size-2, 3, 1, class_2246.field_10576.method_9564());
                level.method_8652(roomOrigin.method_10069(size/2, 1, 2), class_2246.field_10481.method_9564(), 2);
            }
            case 2 -> {
                level.method_8652(roomOrigin.method_10069(size/2, 1, size-2), class_2246.field_10159.method_9564(), 2);
                // The row stops at size-3, so it leaves the block just placed at size-2 intact.
                fillRect(level, roomOrigin, size/2, 1, 1, size/2, 1, size-3, class_2246.field_10536.method_9564());
            }
            case 3 -> {
                level.method_8652(roomOrigin.method_10069(2, 1, 2), class_2246.field_10333.method_9564(), 2);
                level.method_8652(roomOrigin.method_10069(2, 1, 3), class_2246.field_10593.method_9564(), 2);
            }
            case 4 -> {
                fillRect(level, roomOrigin, 1, 1, 1, 1, 3, size-2, class_2246.field_10504.method_9564());
                fillRect(level, roomOrigin, size-2, 1, 1, size-2, 3, size-2, class_2246.field_10504.method_9564());
            }
            default -> {
                if (rnd.nextFloat() < 0.3f) placeLootChest(level, roomOrigin.method_10069(size/2, 1, size/2), tier, level.method_8409(), affixes, true);
            }
        }

        // The light is placed last, so it wins over a random ceiling block that lands at the
        // centre.
        var light = theme.equals("bastion") || theme.equals("deep") ? class_2246.field_22110.method_9564() : class_2246.field_16541.method_9564();
        level.method_8652(roomOrigin.method_10069(size/2, h-2, size/2), light, 2);
    }


    private static void ensureSpawnArea(class_3218 level, class_2338 center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.method_8652(center.method_10069(dx, -1, dz), class_2246.field_10056.method_9564(), 2);
                for (int dy = 0; dy <= 4; dy++) level.method_8652(center.method_10069(dx, dy, dz), class_2246.field_10124.method_9564(), 2);
                // This y 0 is an absolute world height, not relative to center. When center is at
                // y 1, this replaces the floor block placed above. When center is at y -4..0, it
                // refills one of the cleared layers.
                level.method_8652(new class_2338(center.method_10263() + dx, 0, center.method_10260() + dz), class_2246.field_9987.method_9564(), 2);
            }
        }
    }

}
