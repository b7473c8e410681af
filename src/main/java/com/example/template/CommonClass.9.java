package com.example.template;
import com.example.template.item.DungeonAffix;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_39;
import net.minecraft.class_5819;

public class CommonClass {

    private static final Map<class_2338, DungeonInstance> DUNGEON_INSTANCES = new HashMap<>();

    public static class DungeonInstance {
        public final class_2338 min;
        public final class_2338 max;
        public final Set<UUID> participants = new HashSet<>();


        public DungeonInstance(class_2338 min, class_2338 max) {
            this.min = min;
            this.max = max;
        }

        public void addParticipant(UUID uuid) {
            participants.add(uuid);
        }

        public boolean shouldCleanup(class_3218 dungeonLevel) {
            // A dungeon with no participants is always eligible for cleanup. A player who is
            // offline resolves to null and does not hold it open.
            for (UUID uuid : participants) {
                class_3222 player = dungeonLevel.method_8503().method_3760().method_14602(uuid);
                // 只要有一个玩家在线且还在该维度，就不清理
                if (player != null && player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    return false;
                }
            }
            // 没有在线玩家了，可以安全清理
            return true;
        }
    }

    // ==================== 工具方法：战利品箱 ====================

    private static void placeLootChest(class_3218 level, class_2338 pos, int tier, class_5819 rnd, List<DungeonAffix> affixes, boolean isExtra) {
        level.method_8652(pos, class_2246.field_10034.method_9564(), 3);
        class_2680 state = level.method_8320(pos);
        if (state.method_27852(class_2246.field_10034)) {


        }

        class_2586 be = level.method_8321(pos);
        if (be instanceof class_2595 chest) {
            class_2960 lootTable;
            if (tier <= 3) {
                lootTable = class_39.field_842;
            } else if (tier <= 6) {
                lootTable = class_39.field_472;
            } else if (tier <= 8) {
                lootTable = class_39.field_24046;
            } else {
                lootTable = class_39.field_274;
            }

            chest.method_11285(lootTable, rnd.method_43055());

            // Rolls scale with tier / 3. Tier 1 gives exactly 1 roll, and tier 9 gives 1 to 4.
            int extraRolls = 1 + rnd.method_43048(tier / 3 + 1);
            if (affixes != null && affixes.contains(DungeonAffix.TREASURE)) {
                // The product is truncated. With TREASURE, 2 stays 2, 3 stays 3 (3.9), and 4
                // becomes 5 (5.2).
                extraRolls = (int)(extraRolls * 1.3);
            }
            for (int i = 0; i < extraRolls; i++) {
                // The flag is inverted here, so rolls for chests with isExtra set use the
                // unshifted bands and the 5% senior chance.
                class_1799 extra = rollModSpecificLoot(tier, rnd,!isExtra);
                if (!extra.method_7960()) {
                    // Each roll picks one random slot and lands only if that slot is empty.
                    // Otherwise the item is dropped, so fuller chests keep fewer rolls.
                    int slot = rnd.method_43048(chest.method_5439());
                    if (chest.method_5438(slot).method_7960()) {
                        chest.method_5447(slot, extra);
                    }
                }
            }

            if (isExtra) {
                class_1799 lootBox = new class_1799(ModItems.LOOT_BOX.get(), 1);
                // The search starts at a random slot and wraps through every slot once. If the
                // chest is full, no loot box is added.
                int slot = rnd.method_43048(chest.method_5439());
                for (int i = 0; i < chest.method_5439(); i++) {
                    int checkSlot = (slot + i) % chest.method_5439();
                    if (chest.method_5438(checkSlot).method_7960()) {
                        chest.method_5447(checkSlot, lootBox);
                        break;
                    }
                }
            } else {
                // Places 1 to 3 talismans, each probing from a random slot. The first time no slot
                // is free, the rest are skipped.
                int count = 1 + rnd.method_43048(3);
                for (int i = 0; i < count; i++) {
                    class_1799 talisman = new class_1799(ModItems.EXPERIENCE_TALISMAN.get(), 1);
                    int slot = rnd.method_43048(chest.method_5439());
                    boolean found = false;
                    for (int j = 0; j < chest.method_5439(); j++) {
                        int checkSlot = (slot + j) % chest.method_5439();
                        if (chest.method_5438(checkSlot).method_7960()) {
                            chest.method_5447(checkSlot, talisman);
                            found = true;
                            break;
                        }
                    }
                    if (!found) break;
                }
            }
        }
    }

    private static class_1799 rollModSpecificLoot(int tier, class_5819 rnd, boolean isFixedBonus) {
        int roll = rnd.method_43048(100);

        // The senior talisman and doll checks come before the tier bands, so they can win at any
        // tier. Fixed bonus rolls get 1% here instead of 5%.
        float seniorXPChance = isFixedBonus ? 0.01f : 0.05f;
        if (rnd.method_43057() < seniorXPChance) {
            return new class_1799(ModItems.SENIOR_EXPERIENCE_TALISMAN.get());
        }

        if (rnd.method_43057() < 0.05f) {
            return new class_1799(ModItems.GEM_TRADER_DOLL.get());
        }

        if (isFixedBonus) {
            // Fixed bonus rolls shift the roll down by 20 and clamp at 0, so rolls 0 to 27 all
            // land in the loot box band: 28% instead of 8%, and every later band moves up by the
            // same 20.
            roll = Math.max(0, roll - 20);
        }

        if (roll < 8) return new class_1799(ModItems.LOOT_BOX.get());

        if (tier <= 3) {
            if (roll < 35) return new class_1799(ModItems.WEAPON_UPGRADE_STONE.get());
            if (roll < 50) return new class_1799(ModItems.EXPERIENCE_TALISMAN.get());
        } else if (tier <= 6) {
            if (roll < 25) return new class_1799(ModItems.REFINING_STONE.get());
            if (roll < 45) return new class_1799(ModItems.LOCK_STONE.get());
            // Only tier 6 reaches this jade band (rolls 45 to 47); tiers 4 and 5 fall through to
            // nothing.
            if (tier >= 6 && roll < 48) return rollJade(rnd);
        } else { // Tier 7+
            if (roll < 20) return new class_1799(ModItems.BREAKTHROUGH_STONE.get());
            if (roll < 30) return new class_1799(ModItems.LUCKY_STONE.get());
            if (roll < 40) return new class_1799(ModItems.DUNGEON_STONE.get());
            if (roll < 43) return rollJade(rnd);
            // Rolls 43 and 44 give a weapon, about 2% before the fixed bonus shift.
            if (tier >= 7 && roll < 45) return rollWeapon(rnd);
        }

        // No band matched. The caller's emptiness check skips this result.
        return class_1799.field_8037;
    }

    private static class_1799 rollJade(class_5819 rnd) {
        List<RegistrySupplier<class_1792>> jades = new ArrayList<>();
        jades.add(ModItems.YUBAN1); jades.add(ModItems.YUBAN2); jades.add(ModItems.YUBAN3); jades.add(ModItems.YUBAN4); jades.add(ModItems.YUBAN5);
        jades.add(ModItems.YUBAN6); jades.add(ModItems.YUBAN7); jades.add(ModItems.YUBAN8); jades.add(ModItems.YUBAN9); jades.add(ModItems.YUBAN10);
        jades.add(ModItems.YUBAN11); jades.add(ModItems.YUBAN12); jades.add(ModItems.YUBAN13); jades.add(ModItems.YUBAN14); jades.add(ModItems.YUBAN15);
        jades.add(ModItems.YUBAN16); jades.add(ModItems.YUBAN17); jades.add(ModItems.YUBAN18); jades.add(ModItems.YUBAN19); jades.add(ModItems.YUBAN20);
        jades.add(ModItems.YUBAN21); jades.add(ModItems.YUBAN22); jades.add(ModItems.WARMTH_JADE_TABLET); jades.add(ModItems.ABYSSAL_JADE_TABLET);
        jades.add(ModItems.COSMIC_JADE_TABLET); jades.add(ModItems.POLARIS_JADE_TABLET); jades.add(ModItems.LATE_AUTUMN_JADE_TABLET); jades.add(ModItems.SUNSET_VIOLET_TABLET);
        // Uniform pick from 28 entries. The list is rebuilt on every call.
        return new class_1799(jades.get(rnd.method_43048(jades.size())).get());
    }

    private static class_1799 rollWeapon(class_5819 rnd) {
        List<class_1792> pool = getWeaponPool();
        return new class_1799(pool.get(rnd.method_43048(pool.size())), 1);
    }

    private static List<class_1792> getWeaponPool() {
        // Fixed-size list of 24 weapons, rebuilt on every call.
        return Arrays.asList(
                ModItems.HANSHAUNG_BAIYE.get(),
                ModItems.MINGYAN_FENXIN.get(),
                ModItems.LUPO_ROSSO.get(),
                ModItems.REVERSION.get(),
                ModItems.SOVEREIGN.get(),
                ModItems.JUDGEMENT.get(),
                ModItems.HERFEN.get(),
                ModItems.TITET.get(),
                ModItems.STRIXTOOTH.get(),
                ModItems.PREDATE.get(),
                ModItems.VERDANT_GLOW.get(),
                ModItems.THUNDERSTRIKE.get(),
                ModItems.HEARTWARD.get(),
                ModItems.THUNDERSPIKE.get(),
                ModItems.LIGHTVEIN.get(),
                ModItems.EXCALIBUR.get(),
                ModItems.ASTRAL_CORE.get(),
                ModItems.HELLSBANE.get(),
                ModItems.ABANDONMOON.get(),
                ModItems.CHRONEMBER.get(),
                ModItems.QINGXIAO.get(),
                ModItems.SERPENT_BLADE.get(),
                ModItems.VOIDSCYTHE.get(),
                ModItems.MIASMAScale.get()
        );
    }

    // ==================== 工具方法：搭建 ====================
    private static void fillRect(class_3218 level, class_2338 origin, int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        // Corners may be given in any order. Both are inclusive and offset from origin; for
        // example, 0..2 on each axis places 27 blocks.
        int sx = Math.min(x1, x2), ex = Math.max(x1, x2);
        int sy = Math.min(y1, y2), ey = Math.max(y1, y2);
        int sz = Math.min(z1, z2), ez = Math.max(z1, z2);
        for (int x = sx; x <= ex; x++) {
            for (int y = sy; y <= ey; y++) {
                for (int z = sz; z <= ez; z++) {
                    level.method_8652(origin.method_10069(x, y, z), state, 2);
                }
            }
        }
    }

    private static void hollowBox(class_3218 level, class_2338 o, int w, int h, int d, class_2680 wall, class_2680 roof, class_2680 floor, class_2338[] outBounds, UUID playerUuid) {
        // The floor is at y 0 and the roof at h - 1, with walls only between them, so h of 2 or
        // less gives no walls.
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, floor);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, roof);
        for (int y = 1; y < h - 1; y++) {
            fillRect(level, o, 0, y, 0, w - 1, y, 0, wall);
            fillRect(level, o, 0, y, d - 1, w - 1, y, d - 1, wall);
            // The side walls run z 1 to d - 2 so they don't rewrite the corners already set by the
            // front and back rows.
            fillRect(level, o, 0, y, 1, 0, y, d - 2, wall);
            fillRect(level, o, w - 1, y, 1, w - 1, y, d - 2, wall);
        }
        recordArea(o, w, h, d, outBounds, playerUuid);
    }

    private static void lightInterior(class_3218 level, class_2338 o, int w, int h, int d) {
        // One light at the centre and one at each of two opposite inner corners, all at y 1.
        level.method_8652(o.method_10069(w / 2, 1, d / 2), class_2246.field_10336.method_9564(), 3);
        level.method_8652(o.method_10069(1, 1, 1), class_2246.field_10336.method_9564(), 3);
        level.method_8652(o.method_10069(w - 2, 1, d - 2), class_2246.field_10336.method_9564(), 3);
    }

    /** 石头小屋 */
    private static class_2338 buildStoneHut(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 7 + level.field_9229.method_43048(3), d = 7 + level.field_9229.method_43048(3), h = 5 + level.field_9229.method_43048(2);
        class_2338 o = ground.method_10084();
        // After the 50/50 choice, 30% of huts switch to the third wall, leaving 35% for each of
        // the first two.
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_10056.method_9564() : class_2246.field_10065.method_9564();
        if (level.field_9229.method_43057() < 0.3f) wall = class_2246.field_10416.method_9564();
        hollowBox(level, o, w, h, d, wall, wall, class_2246.field_10093.method_9564(), outBounds, null);
        // Three-wide, two-high opening centred in the front wall at z 0.
        fillRect(level, o, w / 2 - 1, 1, 0, w / 2 + 1, 2, 0, class_2246.field_10124.method_9564());
        // Replaces the back wall between its corner columns at heights 2 and 3.
        fillRect(level, o, 1, 2, d - 1, w - 2, 3, d - 1, class_2246.field_10285.method_9564());
        lightInterior(level, o, w, h, d);
        if (level.field_9229.method_43056()) {
            level.method_8652(o.method_10069(1, 1, d - 2), class_2246.field_9980.method_9564(), 2);
            level.method_8652(o.method_10069(1, 1, d - 3), class_2246.field_10181.method_9564(), 2);
        }
        if (level.field_9229.method_43057() < 0.5f) {
            // The chest goes after lightInterior and replaces the light already at this corner.
            placeLootChest(level, o.method_10069(w - 2, 1, d - 2), 1, level.field_9229, null, true);
        }
        // Returns the interior centre at floor height plus one.
        return o.method_10069(w / 2, 1, d / 2);
    }

    /** 木屋 */
    private static class_2338 buildWoodCabin(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 7 + level.field_9229.method_43048(3), d = 7 + level.field_9229.method_43048(3), h = 5;
        class_2338 o = ground.method_10084();
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_9975.method_9564() : class_2246.field_10075.method_9564();
        // The log block follows the wall choice so the corner posts match the planks.
        class_2680 log = wall.method_27852(class_2246.field_9975) ? class_2246.field_10037.method_9564() : class_2246.field_10010.method_9564();
        hollowBox(level, o, w, h, d, wall, wall, class_2246.field_10558.method_9564(), outBounds, null);
        // Corner posts overwrite the wall corners from y 1 to h - 2.
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1}) fillRect(level, o, x, 1, z, x, h - 2, z, log);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        fillRect(level, o, 1, 2, d - 1, w - 2, 2, d - 1, class_2246.field_10285.method_9564());
        lightInterior(level, o, w, h, d);
        level.method_8652(o.method_10069(w - 2, 1, 1), class_2246.field_10069.method_9564(), 2);
        if (level.field_9229.method_43057() < 0.5f) {
            placeLootChest(level, o.method_10069(w - 2, 1, d - 2), 1, level.field_9229, null, true);
        }
        // Returns a point just inside the one-wide front doorway.
        return o.method_10069(w / 2, 1, 2);
    }

    /** 石头碉堡 */
    private static class_2338 buildCobbleBunker(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 9, d = 9, h = 4 + level.field_9229.method_43048(2);
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_10445.method_9564(), class_2246.field_10445.method_9564(), class_2246.field_10340.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        fillRect(level, o, w / 2 - 2, 2, d - 1, w / 2 + 2, 2, d - 1, class_2246.field_10576.method_9564());
        fillRect(level, o, 1, 1, d - 2, 3, 1, d - 2, class_2246.field_10535.method_9564());
        lightInterior(level, o, w, h, d);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 沙石房屋 */
    private static class_2338 buildSandHut(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 7 + level.field_9229.method_43048(2), d = 7 + level.field_9229.method_43048(2), h = 5;
        class_2338 o = ground.method_10084();
        class_2680 wall = level.field_9229.method_43056() ? class_2246.field_9979.method_9564() : class_2246.field_10344.method_9564();
        hollowBox(level, o, w, h, d, wall, class_2246.field_10467.method_9564(), class_2246.field_10361.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        lightInterior(level, o, w, h, d);
        level.method_8652(o.method_10069(1, 1, 1), class_2246.field_10029.method_9564(), 2);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 肃穆大厅 */
    private static class_2338 buildQuartzPavilion(class_3218 level, class_2338 ground, class_2338[] outBounds, UUID playerUuid) {
        int w = 9, d = 9, h = 4;
        class_2338 o = ground.method_10084();
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, class_2246.field_9978.method_9564());
        // The pillars reach h - 1, but the roof fill that follows overwrites their top block.
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1}) fillRect(level, o.method_10069(x, 0, z), 0, 1, 0, 0, h - 1, 0, class_2246.field_10437.method_9564());
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, class_2246.field_9978.method_9564());
        lightInterior(level, o, w, h, d);
        recordArea(o, w, h, d, outBounds, playerUuid);
        return o.method_10069(w / 2, 1, d / 2);
    }

    /** 地狱防空洞 */
    private static class_2338 buildNetherBunker(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 7, d = 7, h = 5;
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_10266.method_9564(), class_2246.field_10266.method_9564(), class_2246.field_23874.method_9564(), outBounds, null);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        level.method_8652(o.method_10069(w / 2, 1, 1), class_2246.field_22092.method_9564(), 3);
        level.method_8652(o.method_10069(w / 2, 1, d - 2), class_2246.field_22092.method_9564(), 3);
        lightInterior(level, o, w, h, d);
        // This corner also holds a light from lightInterior, which the chest replaces.
        if (level.field_9229.method_43057() < 0.4f) placeLootChest(level, o.method_10069(1, 1, 1), 1, level.field_9229, null, true);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 苔石遗迹 */
    private static class_2338 buildMossyShelter(class_3218 level, class_2338 ground, class_2338[] outBounds) {
        int w = 9, d = 9, h = 4;
        class_2338 o = ground.method_10084();
        hollowBox(level, o, w, h, d, class_2246.field_9989.method_9564(), class_2246.field_28681.method_9564(), class_2246.field_28681.method_9564(), outBounds, null);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, class_2246.field_28681.method_9564());
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, class_2246.field_10124.method_9564());
        lightInterior(level, o, w, h, d);
        return o.method_10069(w / 2, 1, 2);
    }

    /** 发光穹顶 */
    private static class_2338 buildGlassDome(class_3218 level, class_2338 ground, class_2338[] outBounds, UUID playerUuid) {
        int r = 4;
        class_2338 o = ground.method_10084();
        fillRect(level, o, -r, 0, -r, r, 0, r, class_2246.field_10346.method_9564());
        for (int y = 1; y <= 4; y++) {
            // The ring shrinks by one per layer, from radius 4 at y 1 to radius 1 at y 4, placing
            // only the square's edge.
            int rr = r - y + 1;
            for (int x = -rr; x <= rr; x++) {
                for (int z = -rr; z <= rr; z++) {
                    if (Math.abs(x) + Math.abs(z) == rr * 2 || x == -rr || x == rr || z == -rr || z == rr) {
                        level.method_8652(o.method_10069(x, y, z), class_2246.field_10033.method_9564(), 2);
                    }
                }
            }
        }
        level.method_8652(o.method_10069(0, 1, 0), class_2246.field_10336.method_9564(), 3);
        // The recorded box is 9 by 5 by 9, starting from the floor's minimum corner.
        recordArea(o.method_10069(-r, 0, -r), r * 2 + 1, 5, r * 2 + 1, outBounds, playerUuid);
        return o.method_10069(0, 1, 0);
    }

    // ==================== 工具方法：迷宫与随机 ====================

    private static void generateMazeRecursive(int[][] maze, boolean[][] visited, int x, int z, Random rnd, int size) {
        // Recursion depth can reach size times size. Both arrays must be at least size by size,
        // with x and z in range.
        visited[x][z] = true;
        maze[x][z] = 1;
        int[][] dirs = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        // Direction order is shuffled per cell by swapping each slot with a random one.
        for (int i = 0; i < 4; i++) {
            int r = rnd.nextInt(4);
            int[] temp = dirs[i]; dirs[i] = dirs[r]; dirs[r] = temp;
        }
        for (int[] d : dirs) {
            int nx = x + d[0], nz = z + d[1];
            if (nx >= 0 && nx < size && nz >= 0 && nz < size && !visited[nx][nz]) {
                generateMazeRecursive(maze, visited, nx, nz, rnd, size);
            }
        }
    }

    private static class_2338 chooseOne(class_3218 level, class_2338 ground, Random rnd, class_2338 a, class_2338 b) {
        return rnd.nextBoolean() ? a : b;
    }

    private static void recordArea(class_2338 origin, int w, int h, int d, class_2338[] outBounds, UUID playerUuid) {
        class_2338 min = origin;
        // max is origin plus the full size, one block past the far corner, since the last placed
        // block sits at size minus 1.
        class_2338 max = origin.method_10069(w, h, d);
        // Instances are keyed by min corner. A second build at the same origin reuses the first
        // instance and keeps its original max.
        DungeonInstance instance = DUNGEON_INSTANCES.computeIfAbsent(min, k -> new DungeonInstance(min, max));
        // Most builders pass a null UUID, so only the pavilion and the dome register a
        // participant.
        if (playerUuid != null) {
            instance.addParticipant(playerUuid);
        }
        // Bounds are written only when the array can hold both corners; null or shorter arrays are
        // ignored.
        if (outBounds != null && outBounds.length >= 2) {
            outBounds[0] = min;
            outBounds[1] = max;
        }
    }

}
