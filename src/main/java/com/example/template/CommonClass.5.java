package com.example.template;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.DungeonAffix;
import com.example.template.item.DungeonRefiningHandler;
import com.example.template.team.TeamManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class CommonClass {
    /**
     * Registry key of the dimension every dungeon is built in; the checks below compare a player's
     * current world against it.
     */
    public static final class_5321<class_1937> DUNGEON_LEVEL_KEY = class_5321.method_29179(class_7924.field_41223, new class_2960("puyu", "dungeon"));
 /**
  * Both maps are keyed by player UUID, so each player has at most one pending teleport and one
  * pending wave. They live only in memory and are empty after a restart.
  */
 private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    public static final List<String> CUSTOM_STRUCTURES = List.of(
            "westlibrary", "victoria", "viper", "spanishsquare", "skycastle",
            "villadistrict", "cherrycastle", "europevilla", "pirateship",
            "skytown", "atlantis_village"
    );

    public static final List<String> BLOOD_TIDE_STRUCTURES = List.of(
            "1000", "1001", "1002", "heaven_door"
    );

    /**
     * A mob wave scheduled for a player who has just entered a dungeon. The bounds and spawn
     * position are kept for spawnDungeonWaveInside.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final class_2338 min;
        final class_2338 max;
        final class_2338 spawnPos;
        final long spawnAt;

        PendingDungeonSpawn(String type, int tier, class_2338 min, class_2338 max, class_2338 spawnPos, long spawnAt) {
            this.type = type;
            this.tier = tier;
            this.min = min;
            this.max = max;
            this.spawnPos = spawnPos;
            this.spawnAt = spawnAt;
        }
    }

    /**
     * A dungeon entry waiting for its start time. Team members share one seed and one affix list,
     * so they all get the same location and random sequence.
     */
    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        final List<DungeonAffix> affixes;

        private PendingDungeonTeleport(long executeAt, String type, boolean fixedType, int tier, long seed, List<DungeonAffix> affixes) {
            this.executeAt = executeAt;
            this.type = type;
            this.fixedType = fixedType;
            this.tier = tier;
            this.seed = seed;
            this.affixes = affixes;
        }
    }

  
   

    /**
     * Handles using a dungeon stone. It reads type and level from the stone's tag and then either
     * sends the player home, refuses, or schedules an entry for the player or the whole team.
     */
    private static void handleDungeonStoneUse(class_3222 player, class_1799 stone) {
        class_2487 tag = stone.method_7969();
        String type = (tag != null && tag.method_10545("DungeonType")) ? tag.method_10558("DungeonType") : "";
        boolean fixedType = (tag != null && tag.method_10577("DungeonTypeFixed"));
        // A missing level counts as 1, and the value is clamped to 1..10 below.
        int tier = (tag != null && tag.method_10545("DungeonLevel")) ? tag.method_10550("DungeonLevel") : 1;

        if (tier < 1) tier = 1;
        if (tier > 10) tier = 10;

        // Sneaking inside the dungeon first tries to leave. If that fails, the use goes on to the
        // checks below.
        if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY) && player.method_18276()) {
            if (returnFromDungeon(player)) return;
        }

        // Only identified stones can be used. That means a fixed, non-empty type other than
        // "random".
        if (!fixedType || type.isEmpty() || "random".equals(type)) {
            player.method_7353(class_2561.method_43470("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), true);
            return;
        }

        String rangeType = fixedType ? type : "random";
        int[] base = getDungeonBaseRange(rangeType);
       
        // Each tier above 1 shifts both ends up by 2. For example, tier 3 adds 4, so a base range
        // of 5..15 becomes 9..19, kept within 1..100.
        int min = base[0] + (tier - 1) * 2;
        int max = base[1] + (tier - 1) * 2;

        if (min < 1) min = 1;
        if (max > 100) max = 100;
        if (min > max) { int t = min; min = max; max = t; }

        if (player instanceof PlayerExtension ext) {
            class_2487 pdata = ext.getPersistentData();
            pdata.method_10569("DungeonMinLevel", min);
            pdata.method_10569("DungeonMaxLevel", max);
            pdata.method_10582("DungeonType", fixedType ? type : "random");
            pdata.method_10569("DungeonTier", tier);
        }

        // The seed is drawn before the in-dungeon check, so a rejected use still advances the
        // world's random.
        long pendingSeed = player.method_37908().field_9229.method_43055();
        if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
            player.method_7353(class_2561.method_43470("§c副本中无法再次使用副本石。"), true);
            return;
        }
        TeamManager teamManager = TeamManager.get(player.method_51469());
        TeamManager.Team team = teamManager.getPlayerTeam(player.method_5667());
        
        // A player who accepted someone else's invite cannot open their own dungeon. Only the
        // leader can start one for that team.
        if (team != null && team.getAcceptedMembers().contains(player.method_5667()) && !team.getLeader().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§c你已接受战斗邀请，无法使用自己的副本石。"), true);
            return;
        }
        
        List<DungeonAffix> affixes = DungeonRefiningHandler.getAffixes(stone);
        // 300 ticks is the 15 seconds promised in the messages.
        long executeAt = player.method_37908().method_8510() + 300L;

        // A leader with a valid invite schedules every accepted member who is online. Offline
        // members are skipped and get nothing.
        if (team != null && team.getLeader().equals(player.method_5667()) && team.isInviteValid(player.method_37908().method_8510())) {
            team.setBattleStarted(true);
            for (UUID memberUuid : team.getAcceptedMembers()) {
                class_3222 member = player.field_13995.method_3760().method_14602(memberUuid);
                if (member != null) {
                    if (member instanceof PlayerExtension mext) {
                        class_2487 mpdata = mext.getPersistentData();
                        mpdata.method_10569("DungeonMinLevel", min);
                        mpdata.method_10569("DungeonMaxLevel", max);
                        mpdata.method_10582("DungeonType", fixedType ? type : "random");
                        mpdata.method_10569("DungeonTier", tier);
                    }
                    PENDING_DUNGEON.remove(memberUuid); 
                    PENDING_DUNGEON.put(memberUuid, new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
                    member.method_7353(class_2561.method_43470("§e队长开启了副本挑战！§f15秒§e后进入..."), true);
                }
            }
        } else {
            // A solo use replaces any earlier pending entry for this player.
            PENDING_DUNGEON.put(player.method_5667(), new PendingDungeonTeleport(executeAt, type, fixedType, tier, pendingSeed, affixes));
            player.method_7353(class_2561.method_43470("§e15秒后进入副本，请保持周围空间安全。"), true);
        }

        // One stone is consumed per scheduled use, unless the abilities flag is set.
        if (!player.method_31549().field_7477) stone.method_7934(1);
    }

  

    /**
     * Meant to run every tick for each player. An entry is dropped if the player is already in the
     * dungeon, or runs once the game time reaches executeAt.
     */
    public static void tickPendingDungeonTeleport(class_3222 player) {
        PendingDungeonTeleport pending = PENDING_DUNGEON.get(player.method_5667());
        if (pending != null) {
            if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                PENDING_DUNGEON.remove(player.method_5667());
            } else if (player.method_37908().method_8510() >= pending.executeAt) {
                PENDING_DUNGEON.remove(player.method_5667());
                executeDungeonTeleport(player, pending);
            }
        }

        PendingDungeonSpawn spawn = PENDING_SPAWNS.get(player.method_5667());
        // A due wave is removed even if the player has left the dungeon, and in that case it never
        // spawns.
        if (spawn != null && player.method_37908().method_8510() >= spawn.spawnAt) {
            PENDING_SPAWNS.remove(player.method_5667());
            if (player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                spawnDungeonWaveInside((class_3218) player.method_37908(), spawn.type, spawn.tier, spawn.min, spawn.max, spawn.spawnPos);
            }
        }
    }

    private static void executeDungeonTeleport(class_3222 player, PendingDungeonTeleport pending) {
        class_3218 dungeon = player.field_13995.method_3847(DUNGEON_LEVEL_KEY);
        if (dungeon == null) {
            player.method_7353(class_2561.method_43470("§c副本世界未加载或数据缺失，请检查维度数据包。"), true);
            return;
        }

        dungeon.method_8621().method_11978(0.0, 0.0);
        dungeon.method_8621().method_11969(60000.0);

        Random rnd = new Random(pending.seed);
        // nextInt(1000)-500 gives -500..499, and times 16 gives -8000..7984. Positions are
        // therefore chunk-aligned, and rx>>4 is the chunk index.
        int rx = (rnd.nextInt(1000) - 500) * 16;
        int rz = (rnd.nextInt(1000) - 500) * 16;

        dungeon.method_14178().method_12121(rx >> 4, rz >> 4, class_2806.field_12803, true);
        class_2338 spawnBase = findSafeSpawn(dungeon, new class_2338(rx, 80, rz), 128);
        // A spawn found below Y 60 is lifted back to Y 80.
        if (spawnBase.method_10264() < 60) spawnBase = new class_2338(spawnBase.method_10263(), 80, spawnBase.method_10260());
        String actualType = pending.fixedType ? pending.type : "custom";

        // The builder fills this array with the structure's min and max corners. A wave is only
        // scheduled when both corners are set.
        class_2338[] currentBounds = new class_2338[2];
        class_2338 inner;
        if (pending.fixedType) {
            inner = buildStructureAndGetSpawn(dungeon, spawnBase, rnd, pending.type, pending.tier, currentBounds, pending.affixes, player.method_5667());
        } else {
            inner = buildLargeStructureByType(dungeon, spawnBase, rnd, "custom", pending.tier, currentBounds, pending.affixes, player.method_5667());
        }

        ensureSpawnArea(dungeon, inner);

        // 20 ticks make a second, so these give 10 s of protection, matching the message below;
        // the last lasts 15 s.
        player.method_6092(new class_1293(class_1294.field_5907, 20 * 10, 255, false, false));
        player.method_6092(new class_1293(class_1294.field_5918, 20 * 10, 0, false, false));
        player.method_6092(new class_1293(class_1294.field_5924, 20 * 10, 2, false, false));
        player.method_6092(new class_1293(class_1294.field_5913, 20 * 15, 1, false, false));

        // Fall distance and motion are reset so nothing carries over through the teleport.
        player.field_6017 = 0.0F;
        player.method_18800(0.0,0.0,0.0);

        // Affixes are stored by enum name. The entry time is read from the world the player is
        // leaving, before the teleport.
        if (player instanceof PlayerExtension ext) {
            class_2487 pdata = ext.getPersistentData();
            class_2499 affixList = new class_2499();
            for (DungeonAffix affix : pending.affixes) {
                affixList.add(class_2519.method_23256(affix.name()));
            }
            pdata.method_10566("ActiveDungeonAffixes", affixList);
            pdata.method_10556("DungeonHeartUsed", false);
            pdata.method_10544("DungeonEntryTime", player.method_37908().method_8510());
        }

        // The +0.5 offsets centre the player on the block, and +0.2 lifts them slightly above the
        // floor.
        player.method_14251(dungeon, inner.method_10263() + 0.5, inner.method_10264() + 0.2, inner.method_10260() + 0.5, player.method_36454(), player.method_36455());
        player.method_7270(new class_1799(class_1802.field_8634, 3));
        player.method_7336(class_1934.field_9216);

        dungeon.method_29199(18000L);

        String displayName = getDungeonDisplayName(actualType);
        if ("1001".equals(actualType)) displayName += "（创世主宰boss）";
        else if ("1002".equals(actualType)) displayName += "（创世巨兽boss）";
        
        player.method_7353(class_2561.method_43470("§d进入副本世界（" + displayName + " Lv." + pending.tier + "）"), true);
        player.method_7353(class_2561.method_43470("§b已获得 10 秒传送保护"), true);

        if (currentBounds[0] != null && currentBounds[1] != null) {
            // The first wave comes 40 ticks (2 s) after arrival, measured on the dungeon's clock.
            PENDING_SPAWNS.put(player.method_5667(), new PendingDungeonSpawn(actualType, pending.tier, currentBounds[0], currentBounds[1], inner, dungeon.method_8510() + 40L));
        }
    }

    private static void handleBreakthroughDungeonStone(class_3222 player, class_1799 dungeonStone, class_1799 breakthrough) {
        handleBreakthroughDungeonStone(player, dungeonStone, breakthrough, true);
    }

    /**
     * Identifies or upgrades a dungeon stone with a breakthrough stone. If the stack holds more
     * than one, only a single stone is split off and changed.
     */
    private static void handleBreakthroughDungeonStone(class_3222 player, class_1799 dungeonStone, class_1799 breakthrough, boolean shouldShrink) {
        class_2487 tag = dungeonStone.method_7948();
        String type = tag.method_10545("DungeonType") ? tag.method_10558("DungeonType") : "";
        // A missing level reads as 0 here.
        int tier = tag.method_10550("DungeonLevel");
        // "Identified" here only means the type is non-empty. Using a stone checks more than that.
        boolean identified = !type.isEmpty();

        class_1799 toUpgrade = dungeonStone;
        if (dungeonStone.method_7947() > 1) {
            toUpgrade = dungeonStone.method_7971(1);
            // the split-off stone carries its own copy of the tag
            upgradeSingleDungeonStone(player.method_24515(), toUpgrade.method_7948(), identified, tier, true, toUpgrade);
            // If the split-off stone doesn't fit in the inventory, it is dropped at the player.
            if (!player.method_31548().method_7394(toUpgrade)) {
                player.method_7328(toUpgrade, false);
            }
        } else {
            upgradeSingleDungeonStone(player.method_24515(), tag, identified, tier, true, toUpgrade);
        }

        if (shouldShrink && player != null && !player.method_31549().field_7477) {
            breakthrough.method_7934(1);
        }
        
        // The new level is read from the stone actually changed, not from the rest of the stack.
        int newTier = toUpgrade.method_7948().method_10550("DungeonLevel");
        player.method_7353(class_2561.method_43470(identified ? "§a副本石已升级至 Lv." + newTier : "§a副本石已鉴定：随机 Lv." + newTier), true);
    }

    /**
     * Unidentified stones get a structure and a rolled level. Identified stones go up 1 to 3
     * levels, capped at DUNGEON_MAX_TIER, and stones already at the cap stay unchanged.
     */
    private static void upgradeSingleDungeonStone(class_2338 pos, class_2487 tag, boolean identified, int currentTier, boolean isBreakthrough, class_1799 stone) {
        Random rnd = new Random();
        String type = tag.method_10545("DungeonType") ? tag.method_10558("DungeonType") : "";

        if (!identified) {
            List<String> pool = new ArrayList<>(CUSTOM_STRUCTURES);
            String selectedStructure;
            if (stone.method_31574((class_1792) ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                selectedStructure = BLOOD_TIDE_STRUCTURES.get(rnd.nextInt(BLOOD_TIDE_STRUCTURES.size()));
            } else {
                selectedStructure = pool.get(rnd.nextInt(pool.size()));
            }

            tag.method_10582("DungeonType", selectedStructure);
            tag.method_10556("DungeonTypeFixed", true);
            
            // roll the identified level from the configured rates, highest level first
            float luck = rnd.nextFloat();
            float[] rates = ModConfig.DUNGEON_IDENTIFY_RATES;
            int level = 1;
            float cumulative = 0;
            // For example, with rates {0.5, 0.3, 0.2}: luck < 0.2 gives level 3, < 0.5 gives level
            // 2, otherwise level 1. If the rates sum to less than 1 and luck is higher, the level
            // stays 1.
            for (int i = rates.length - 1; i >= 0; i--) {
                cumulative += rates[i];
                if (luck < cumulative) { level = i + 1; break; }
            }
            tag.method_10569("DungeonLevel", level);

            if (BLOOD_TIDE_STRUCTURES.contains(selectedStructure)) {
                // Blood tide stones keep a second copy of the level under TemplateMod_Tier.
                tag.method_10569("TemplateMod_Tier", level);
            }
        } else {
            if (currentTier < ModConfig.DUNGEON_MAX_TIER) {
                float roll = rnd.nextFloat();
                int randomUpgrade;
                // The upgrade odds are 60 % for +1, 30 % for +2 and 10 % for +3.
                if (roll < 0.6f)      randomUpgrade = 1;
                else if (roll < 0.9f) randomUpgrade = 2;
                else                  randomUpgrade = 3;

                int newTier = Math.min(ModConfig.DUNGEON_MAX_TIER, currentTier + randomUpgrade);
                tag.method_10569("DungeonLevel", newTier);

                if (BLOOD_TIDE_STRUCTURES.contains(type)) {
                    tag.method_10569("TemplateMod_Tier", newTier);
                }
            }
        }
    }

    private static void spawnDungeonWaveInside(class_3218 level, String type, int tier, class_2338 min, class_2338 max, class_2338 playerSpawn) {
        // Blood tide dungeons get no scattered wave.
        if (BLOOD_TIDE_STRUCTURES.contains(type)) return;
        Random rnd = new Random(level.field_9229.method_43055());
        int minY = min.method_10264();
        int maxY = max.method_10264();
        
        // Integer division means the bonus grows every two tiers. For example, tier 5 adds 2 ×
        // 0.06 = 0.12, and the chance is capped at 0.95.
        float baseChance = ModConfig.DUNGEON_SPAWN_CHANCE_BASE + (tier / 2) * 0.06f;
        baseChance = Math.min(0.95f, baseChance);
        int gridSize = 9;

        // The area is cut into 9×9 cells. Each cell takes part with baseChance, and each of its
        // three sample points is then kept about half the time.
        for (int x = min.method_10263(); x < max.method_10263(); x += gridSize) {
            for (int z = min.method_10260(); z < max.method_10260(); z += gridSize) {
                if (rnd.nextFloat() > baseChance) continue;
                
                List<class_2338> samplePoints = new ArrayList<>();
                samplePoints.add(new class_2338(x + 2, 0, z + 2));
                samplePoints.add(new class_2338(x + 7, 0, z + 4));
                samplePoints.add(new class_2338(x + 4, 0, z + 7));

                for (class_2338 sample : samplePoints) {
                    if (rnd.nextFloat() > 0.5f) continue;
                    int centerX = Math.max(min.method_10263(), Math.min(max.method_10263(), sample.method_10263()));
                    int centerZ = Math.max(min.method_10260(), Math.min(max.method_10260(), sample.method_10260()));
                    
                    List<class_2338> validFloors = new ArrayList<>();
                    // A floor is a solid block with two air blocks above it, more than 12 blocks
                    // from the player's spawn. After a hit, y += 3 plus the loop step moves the
                    // next check 4 blocks up.
                    for (int y = minY + 1; y < maxY - 1; y++) {
                        class_2338 check = new class_2338(centerX, y, centerZ);
                        if (level.method_8320(check.method_10074()).method_51367() && 
                            level.method_8320(check).method_26215() && 
                            level.method_8320(check.method_10084()).method_26215()) {
                            if (playerSpawn == null || !check.method_19771(playerSpawn, 12.0)) {
                                validFloors.add(check);
                                y += 3; 
                            }
                        }
                    }

                    for (class_2338 pos : validFloors) {
                        // A second mob joins with chance 0.2 + tier × 0.05, for example 0.4 at
                        // tier 4.
                        int groupSize = 1 + (rnd.nextFloat() < 0.2f + tier * 0.05f ? 1 : 0);
                        for (int g = 0; g < groupSize; g++) {
                            class_2338 spawnPos = g == 0 ? pos : pos.method_10069(rnd.nextInt(3) - 1, 0, rnd.nextInt(3) - 1);
                            // The extra mob is moved back onto the first position if its offset
                            // spot lacks a solid floor or air.
                            if (g > 0 && (!level.method_8320(spawnPos.method_10074()).method_51367() || !level.method_8320(spawnPos).method_26215())) {
                                spawnPos = pos;
                            }
                            float roll = rnd.nextFloat();
                            class_1299<?> typeToSpawn;
                            // The checks run from the rarest type down, so each band is the gap to
                            // the previous threshold. At tier 9, for example, a roll of 0.02 to
                            // 0.12 gives the second type; tiers of 3 and below always get one of
                            // the last two types.
                            if (tier >= 9 && roll < 0.02f) typeToSpawn = class_1299.field_38095; 
                            else if (tier >= 7 && roll < 0.12f) typeToSpawn = class_1299.field_6090; 
                            else if (tier >= 5 && roll < 0.32f) typeToSpawn = class_1299.field_6145; 
                            else if (tier > 4 && roll < 0.48f) typeToSpawn = class_1299.field_6076; 
                            else if (tier > 3 && roll < 0.65f) typeToSpawn = class_1299.field_6105; 
                            else typeToSpawn = rnd.nextBoolean() ? class_1299.field_6051 : class_1299.field_6137; 

                            try {
                                class_1297 e = typeToSpawn.method_5883(level);
                                if (e != null) {
                                    e.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 0.1, spawnPos.method_10260() + 0.5, rnd.nextFloat() * 360.0f, 0.0f);
                                    if (e instanceof class_1308 m) {
                                        // The tag marks the mob as belonging to a dungeon wave.
                                        m.method_5780("TemplateMod_DungeonMob");
                                        m.method_5943(level, level.method_8404(spawnPos), class_3730.field_16467, null, null);

                                        class_1799 helmet = new class_1799(class_1802.field_8267);
                                        m.method_5673(class_1304.field_6169, helmet);
                                        // The helmet's drop chance is 0, so it never drops.
                                        m.method_5946(class_1304.field_6169, 0.0f);
                                    }
                                    level.method_8649(e);
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                }
            }
        }
    }

}
