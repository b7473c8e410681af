package com.example.template;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2338;

/**
 * Holds the shared dungeon helpers: structure placement, spawn-point search, mob waves, boss setup
 * and returning players from the dungeon.
 */
public class CommonClass {

    /**
     * Key of the "puyu:dungeon" dimension. returnFromDungeon compares each team member's current
     * world key against it to decide whether anyone is still inside.
     */
    public static final net.minecraft.class_5321<net.minecraft.class_1937> DUNGEON_LEVEL_KEY = 
            net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, new net.minecraft.class_2960("puyu", "dungeon"));

    /**
     * Keyed by player UUID. returnFromDungeon drops the player's entry so a pending spawn is not
     * applied after leaving.
     */
    private static final Map<java.util.UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    // --- 随机结构池 ---
    public static final List<String> CUSTOM_STRUCTURES = List.of(
        "westlibrary", "victoria", "viper", "spanishsquare", 
        "skycastle", "villadistrict", "cherrycastle", "europevilla", "pirateship", "skytown", "atlantis_village"
    );

    private static void spawnDungeonWaveNear(net.minecraft.class_3218 level, class_2338 center, String type, int tier) {
        // The wave gets its own generator seeded from one draw of the level random. The level
        // random advances once per wave, not once per roll.
        java.util.Random rnd = new java.util.Random(level.field_9229.method_43055());
        // Wave size grows with tier and is capped at 12. Tier 3 gives 7 mobs; tier 8 and above
        // give 12.
        int count = Math.min(12, 4 + tier);
        for (int i = 0; i < count; i++) {
            // 在中心附近随机寻找出生点
            int dx = rnd.nextInt(25) - 12;
            int dz = rnd.nextInt(25) - 12;
            // Each mob gets its own offset of -12..12 on x and z, then searches 32 blocks around
            // that point. Mobs with no safe position are skipped, so a wave can come out smaller
            // than count.
            class_2338 pos = findSafeSpawn(level, center.method_10069(dx, 0, dz), 32);
            if (pos != null) {
                // 根据阶级选择怪物类型，阶级越高越可能出现强力怪物
                class_1299<?> typeToSpawn;
                // One roll decides the type, and the checks run strongest first. At tier 9+ the
                // real odds are 5%, then 7% (0.05 to 0.12), then 18% (0.12 to 0.3). Anything else
                // splits evenly between the last two types.
                float r = rnd.nextFloat();
                if (tier >= 9 && r < 0.05f) {
                    typeToSpawn = net.minecraft.class_1299.field_38095;
                } else if (tier >= 7 && r < 0.12f) {
                    typeToSpawn = net.minecraft.class_1299.field_6090;
                } else if (tier >= 5 && r < 0.3f) {
                    typeToSpawn = net.minecraft.class_1299.field_6145;
                } else {
                    typeToSpawn = rnd.nextBoolean() ? net.minecraft.class_1299.field_6051 : net.minecraft.class_1299.field_6137;
                }

                try {
                    net.minecraft.class_1297 e = typeToSpawn.method_5883(level);
                    if (e != null) {
                        // pos is the ground block, so the mob stands one block higher and centred
                        // on it with +0.5. Yaw is random and pitch is level.
                        e.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5, rnd.nextFloat() * 360.0F, 0.0F);
                        if ((e instanceof net.minecraft.class_1642 || e instanceof net.minecraft.class_1613) && e instanceof net.minecraft.class_1308 m) {
                            net.minecraft.class_1799 helmet = new net.minecraft.class_1799(net.minecraft.class_1802.field_8267);
                            m.method_5673(net.minecraft.class_1304.field_6169, helmet);
                            // Drop chance 0 means the given helmet is never dropped on death.
                            m.method_5946(net.minecraft.class_1304.field_6169, 0.0f);
                        }
                        level.method_8649(e);
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Returns the ground block to stand on, not the air above it. The fallback sky position is the
     * exception.
     */
    private static class_2338 findSafeSpawn(net.minecraft.class_3218 level, class_2338 near, int radius) {
        // 寻找一个“最高点”作为出生点，避免困在深渊或地下
        int bestY = Integer.MIN_VALUE;
        class_2338 best = null;

        // The search samples every 8th column from -radius to +radius. With radius 32 that is 9 x
        // 9 = 81 columns, each loading its chunk.
        for (int dx = -radius; dx <= radius; dx += 8) {
            for (int dz = -radius; dz <= radius; dz += 8) {
                int x = near.method_10263() + dx;
                int z = near.method_10260() + dz;
                
                // 加载该列所在的区块
                level.method_8497(x >> 4, z >> 4);
                
                int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13202, x, z);
                
                // 高度不高于世界底部时跳过该列
                if (y <= level.method_31607()) continue;

                class_2338 pos = new class_2338(x, y - 1, z);
                if (isSafeBlock(level, pos)) {
                    // Strictly greater keeps the first column found among equal heights. The
                    // highest safe column wins.
                    if (y > bestY) {
                        bestY = y;
                        best = pos;
                    }
                }
            }
        }
        
        if (best == null) {
            // 找不到合适的出生点时，必要时在高空建一个平台
            int x = near.method_10263(), z = near.method_10260();
            level.method_8497(x >> 4, z >> 4);
            int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13202, x, z);
            // A sky platform is built only when the centre column's height is below
            // level.method_8615(). Otherwise the block under the centre column's surface is
            // returned even if it failed isSafeBlock.
            if (y < level.method_8615()) {
                // The platform floor sits at least 10 above that level, and never below y 80 minus
                // one.
                int fy = Math.max(level.method_8615() + 10, 80);
                class_2338 sky = new class_2338(x, fy, z);
                buildSkyPlatform(level, sky);
                return sky;
            }
            return new class_2338(x, y - 1, z);
        }
        return best;
    }

    private static boolean isSafeBlock(net.minecraft.class_3218 level, class_2338 pos) {
        net.minecraft.class_2680 ground = level.method_8320(pos);
        // The cheap checks on the ground block run first. The two blocks above are read only if
        // these pass.
        if (ground.method_26215()) return false; // 不能是空气
        if (ground.method_26227().method_15771()) return false; // 地面不能是流体
        // 排除特定方块及方块标签
        if (ground.method_27852(net.minecraft.class_2246.field_10029)) return false;
        if (ground.method_27852(net.minecraft.class_2246.field_10092)) return false;
        if (ground.method_27852(net.minecraft.class_2246.field_17350)) return false;
        if (ground.method_26164(net.minecraft.class_3481.field_15503)) return false;

        // 上方两格必须是空气，且不能是流体
        class_2338 head = pos.method_10084();
        class_2338 head2 = head.method_10084();
        // Two clear, fluid-free blocks above the ground let a two-high mob stand without
        // suffocating or drowning.
        if (!level.method_8320(head).method_26215() || !level.method_8320(head2).method_26215()) return false;
        if (!level.method_8316(head).method_15769() || !level.method_8316(head2).method_15769()) return false;

        // 脚下实心即可
        return ground.method_51367(); 
    }

    /**
     * Builds a 5 x 5 floor one block below center and clears three layers above it, from y+0 to
     * y+2. The returned center is therefore standing room, not ground.
     */
    private static void buildSkyPlatform(net.minecraft.class_3218 level, class_2338 center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.method_8652(center.method_10069(dx, -1, dz), net.minecraft.class_2246.field_10056.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 1, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
                level.method_8652(center.method_10069(dx, 2, dz), net.minecraft.class_2246.field_10124.method_9564(), 3);
            }
        }
        // These two opposite corners of the cleared layer get a block. They are placed after
        // clearing, so the clearing loop does not overwrite them.
        level.method_8652(center.method_10069(2, 0, 2), net.minecraft.class_2246.field_10336.method_9564(), 3);
        level.method_8652(center.method_10069(-2, 0, -2), net.minecraft.class_2246.field_10336.method_9564(), 3);
    }

    private static void buildSmallPlatform(net.minecraft.class_3218 level, class_2338 center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_10056.method_9564(), 3);
            }
        }
        level.method_8652(center.method_10069(1, 1, 1), net.minecraft.class_2246.field_10336.method_9564(), 3);
        level.method_8652(center.method_10069(-1, 1, -1), net.minecraft.class_2246.field_10336.method_9564(), 3);
    }

    /**
     * Returns false only when the overworld is not loaded; in that case nothing is changed.
     * Otherwise the player's dungeon data is cleared, and the player is teleported and notified.
     */
    public static boolean returnFromDungeon(net.minecraft.class_3222 player) {
        net.minecraft.class_3218 overworld = player.field_13995.method_3847(net.minecraft.class_1937.field_25179);
        if (overworld != null) {
            PENDING_SPAWNS.remove(player.method_5667());
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                net.minecraft.class_2487 pdata = ext.getPersistentData();
                pdata.method_10551("ActiveDungeonAffixes");
                pdata.method_10551("DungeonHeartUsed");
                pdata.method_10551("DungeonEntryTime");
                pdata.method_10551("DungeonTotalTimeSpent");
            }
            
            // 检查队伍状态：如果没有其他队员仍在地牢中，则重置战斗锁
            com.example.template.team.TeamManager teamManager = com.example.template.team.TeamManager.get(player.method_51469());
            com.example.template.team.TeamManager.Team team = teamManager.getPlayerTeam(player.method_5667());
            // The returning player is skipped in the loop below because they are still in the
            // dungeon dimension until the teleport runs. The battle is reset only when no other
            // accepted member is online there.
            if (team != null && team.isBattleStarted()) {
                boolean anyoneLeft = false;
                for (java.util.UUID uuid : team.getAcceptedMembers()) {
                    if (uuid.equals(player.method_5667())) continue;
                    net.minecraft.class_3222 member = player.field_13995.method_3760().method_14602(uuid);
                    if (member != null && member.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                        anyoneLeft = true;
                        break;
                    }
                }
                if (!anyoneLeft) {
                    team.resetBattle();
                }
            }

            // 尝试返回玩家的设置重生点或世界重生点
            net.minecraft.class_2338 spawn = player.method_26280();
            net.minecraft.class_3218 targetLevel = overworld;
            // A set respawn point uses its own dimension when that dimension is loaded, and falls
            // back to the overworld otherwise. Without one, the overworld spawn is used.
            if (spawn != null) {
                net.minecraft.class_3218 respawnLevel = player.field_13995.method_3847(player.method_26281());
                if (respawnLevel != null) targetLevel = respawnLevel;
            } else {
                spawn = overworld.method_43126();
            }
            
            player.method_14251(targetLevel, spawn.method_10263() + 0.5, spawn.method_10264() + 1, spawn.method_10260() + 0.5, player.method_36454(), player.method_36455());
            player.method_7336(net.minecraft.class_1934.field_9215);
            player.method_7353(net.minecraft.class_2561.method_43470("§a已返回重生点。"), true);

            // 如果没人在地牢了，清理结构
            net.minecraft.class_3218 dungeon = player.field_13995.method_3847(DUNGEON_LEVEL_KEY);
            if (dungeon != null && dungeon.method_18456().isEmpty()) {
                cleanupDungeonStructures(dungeon);
            }
            return true;
        }
        return false;
    }

    private static class_2338 buildStructureAndGetSpawn(net.minecraft.class_3218 level, class_2338 ground, java.util.Random rnd, String dungeonType, int tier, class_2338[] outBounds, List<com.example.template.item.DungeonAffix> affixes, java.util.UUID playerUuid) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, dungeonType, affixes, playerUuid);
    }

    private static class_2338 buildStructureAndGetSpawn(net.minecraft.class_3218 level, class_2338 ground, java.util.Random rnd, java.util.UUID playerUuid) {
        // Defaults are a random structure at tier 1 with no affixes. The bounds array is created
        // here and then discarded.
        return buildStructureAndGetSpawn(level, ground, rnd, null, 1, new class_2338[2], null, playerUuid);
    }

    private static class_2338 buildCustomNbtDungeon(net.minecraft.class_3218 level, class_2338 ground, int tier, class_2338[] outBounds, String forcedType, List<com.example.template.item.DungeonAffix> affixes, java.util.UUID playerUuid) {
        net.minecraft.class_3485 manager = level.method_14183();
        
        // 如果指定了特定结构名称，则使用它；否则随机选择
        String structureName = (forcedType != null && !forcedType.isEmpty() && !forcedType.equals("custom") && !forcedType.equals("random"))
                ? forcedType 
                : CUSTOM_STRUCTURES.get(level.method_8409().method_43048(CUSTOM_STRUCTURES.size()));
        // A request for one of these two names loads the other's template.
        if ("viper".equals(structureName)) {
            structureName = "spanishsquare";
        } else if ("spanishsquare".equals(structureName)) {
            structureName = "viper";
        }
        var template = manager.method_15094(new net.minecraft.class_2960("puyu", structureName));
        
        if (template.isPresent()) {
            class_2338 pos = ground.method_10084();
            net.minecraft.class_3492 settings = new net.minecraft.class_3492().method_15133(false);
            
            // The template is placed one block above ground with pos as both origin and pivot.
            template.get().method_15172(level, pos, pos, settings, level.method_8409(), 2);

            net.minecraft.class_2382 size = template.get().method_15160();
            // The recorded area starts at the placement origin and spans the template size.
            recordArea(pos, size.method_10263(), size.method_10264(), size.method_10260(), outBounds, playerUuid);

            class_2338 foundSpawn = null;
            class_2338 foundBossSpawn = null; // 寻找BOSS标记位置

            // The scan reads every block in the footprint. A 64 x 32 x 64 template means 131072
            // reads. The loops run x, then y, then z, so when a marker appears more than once the
            // last one found wins.
            for (int x = 0; x < size.method_10263(); x++) {
                for (int y = 0; y < size.method_10264(); y++) {
                    for (int z = 0; z < size.method_10260(); z++) {
                        class_2338 check = pos.method_10069(x, y, z);
                        net.minecraft.class_2680 state = level.method_8320(check);
                        
                        if (state.method_27852(net.minecraft.class_2246.field_10465)) { // 玩家出生标记
                            // Spawn and boss markers are replaced with air before use, so no
                            // marker block stays in the built structure.
                            level.method_8652(check, net.minecraft.class_2246.field_10124.method_9564(), 2);
                            foundSpawn = check.method_10084(); // 标记上方一格
                        } 
                        // BOSS 生成标记
                        else if (state.method_27852(net.minecraft.class_2246.field_16540)) {
                            level.method_8652(check, net.minecraft.class_2246.field_10124.method_9564(), 2);
                            foundBossSpawn = check;
                        }
                        else if (state.method_27852(net.minecraft.class_2246.field_10034)) {
                            populateDenseLoot(level, check, tier, level.method_8409(), true, affixes);
                        }
                    }
                }
            }

            // 在找到标记位置后生成对应的 BOSS 实体
            if ("1000".equals(structureName) && foundBossSpawn != null) {
                // The boss bounds run from the origin to origin plus size, one block past the far
                // corner on each axis. No boss spawns without its marker.
                spawnBoss1000(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()));
            } else if ("1001".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1001(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()));
            } else if ("1002".equals(structureName) && foundBossSpawn != null) {
                spawnBoss1002(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()));
            } else if ("heaven_door".equals(structureName) && foundBossSpawn != null) {
                spawnHeavenSorcerer(level, foundBossSpawn, tier, pos, pos.method_10069(size.method_10263(), size.method_10264(), size.method_10260()));
            }

            // 向结构中额外放置箱子
            injectExtraChestsToStructure(level, pos, size, tier, level.method_8409(), affixes);

            if (foundSpawn != null) return foundSpawn;
            
            // 没有出生标记时，返回结构中央附近的位置
            int centerX = size.method_10263() / 2;
            int centerZ = size.method_10260() / 2;
            // Without a spawn marker the player lands at the footprint centre, a quarter of the
            // height up and at least 1. A 40 x 20 x 30 template gives offset (20, 5, 15).
            return pos.method_10069(centerX, Math.max(1, size.method_10264() / 4), centerZ);
        } else {
            System.err.println("CRITICAL: 无法加载地牢模板 [" + structureName + "]! 请确保文件位于: data/puyu/structures/" + structureName + ".nbt");
            // When the template is missing, nothing is placed or recorded, and outBounds stays
            // unfilled.
            return ground.method_10084();
        }
    }

    // 计算BOSS难度倍数
    private static double calculateBossTierMultiplier(int tier) {
        double multiplier = 1.0;
        if (tier <= 1) return multiplier;

        for (int i = 2; i <= tier; i++) {
            if( i <= 4) {
                multiplier += 0.5;
            } else if( i <= 7) {
                multiplier += 0.75;
            } else {    
                multiplier += 1.0;
            }
        }
        return multiplier;
    }

    private static void spawnBoss1000(net.minecraft.class_3218 level, class_2338 pos, int tier, class_2338 min, class_2338 max) {
        net.minecraft.class_1632 boss = (net.minecraft.class_1632) net.minecraft.class_1299.field_6117.method_5883(level);
        if (boss != null) {
            boss.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 0, 0);
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1000");
            boss.method_5780("TemplateMod_Tier:" + tier);
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());
            boss.method_5665(net.minecraft.class_2561.method_43470("§6§l庭院之主").method_27695(net.minecraft.class_124.field_1067, net.minecraft.class_124.field_1065));
            boss.method_5880(true);
            boss.method_5971();

            if (boss instanceof com.example.template.extension.MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");

            double multiplier = calculateBossTierMultiplier(tier);
            // Health, armor and damage all scale with the multiplier. At tier 4 that is 2500
            // health, 60 armor and 30 damage.
            double maxHealth = 1000.0 * multiplier;
            double armor = 24.0 * multiplier;
            double attackDamage = 12.0 * multiplier;

            boss.method_5996(net.minecraft.class_5134.field_23716).method_6192(maxHealth);
            // Current health is set after the maximum is raised, so the boss starts full. Setting
            // it first would cap it at the old maximum.
            boss.method_6033((float)maxHealth);
            
            boss.method_5996(net.minecraft.class_5134.field_23724).method_6192(armor);
            
            boss.method_5996(net.minecraft.class_5134.field_23721).method_6192(attackDamage);
            
            boss.method_5943(level, level.method_8404(pos), net.minecraft.class_3730.field_16467, null, null);
            level.method_8649(boss);
            // Every player in the dungeon level gets the warning, not only the team that opened
            // the structure.
            level.method_18456().forEach(p -> p.method_43496(net.minecraft.class_2561.method_43470("§c§l[警告] " + getDungeonDisplayName("1000") + " 已开启，终极 BOSS 降临！")));
        }
    }

    private static void spawnBoss1001(net.minecraft.class_3218 level, class_2338 pos, int tier, class_2338 min, class_2338 max) {
        net.minecraft.class_1613 boss = (net.minecraft.class_1613) net.minecraft.class_1299.field_6137.method_5883(level);
        if (boss != null) {
            // 在BOSS标记位置生成BOSS
            boss.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 0, 0);
            
            // 添加标签
            boss.method_5780("TemplateMod_DungeonMob");
            boss.method_5780("TemplateMod_Boss1001");
            
            // 设置BOSS房边界标签
            boss.method_5780("DungeonBoundMinX:" + min.method_10263());
            boss.method_5780("DungeonBoundMinY:" + min.method_10264());
            boss.method_5780("DungeonBoundMinZ:" + min.method_10260());
            boss.method_5780("DungeonBoundMaxX:" + max.method_10263());
            boss.method_5780("DungeonBoundMaxY:" + max.method_10264());
            boss.method_5780("DungeonBoundMaxZ:" + max.method_10260());
            
            boss.method_5780("TemplateMod_Tier:" + tier);
            
            // 设置BOSS属性
            boss.method_5665(net.minecraft.class_2561.method_43470("§e§l创世主宰").method_27695(net.minecraft.class_124.field_1067, net.minecraft.class_124.field_1054));
            boss.method_5880(true); // 总是显示名称
            boss.method_5971();
            
            // 设置为史诗级等级50
            if (boss instanceof com.example.template.extension.MobDataExtension ext) {
                ext.template$setLevel(50);
                ext.template$setRarity("EPIC");
            }
            boss.method_5780("TemplateMod_Rarity:EPIC");
            boss.method_5780("TemplateMod_Level:50");
            
            double multiplier = calculateBossTierMultiplier(tier);
            // Unlike spawnBoss1000, armor stays fixed at 36 for every tier. Only health and damage
            // scale, so tier 4 gives 1500 health and 30 damage.
            double maxHealth = 600.0 * multiplier;
            double armor = 36.0;
            double attackDamage = 12.0 * multiplier;

            boss.method_5996(net.minecraft.class_5134.field_23716).method_6192(maxHealth); // 生命值
            boss.method_6033((float)maxHealth);
            
            boss.method_5996(net.minecraft.class_5134.field_23724).method_6192(armor); // 护甲
            
            boss.method_5996(net.minecraft.class_5134.field_23721).method_6192(attackDamage); // 攻击力
            
            boss.method_5996(net.minecraft.class_5134.field_23719).method_6192(0.3125); // 移动速度
            
            // 给BOSS穿戴装备
            boss.method_5673(net.minecraft.class_1304.field_6169, new net.minecraft.class_1799(net.minecraft.class_1802.field_8743)); // 头部
            boss.method_5673(net.minecraft.class_1304.field_6174, new net.minecraft.class_1799(net.minecraft.class_1802.field_8523)); // 胸部
            boss.method_5673(net.minecraft.class_1304.field_6172, new net.minecraft.class_1799(net.minecraft.class_1802.field_8396)); // 腿部
            boss.method_5673(net.minecraft.class_1304.field_6166, new net.minecraft.class_1799(net.minecraft.class_1802.field_8660)); // 脚部
            
            // 设置装备掉落率为0%（不掉落）
            boss.method_5946(net.minecraft.class_1304.field_6169, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6174, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6172, 0.0f);
            boss.method_5946(net.minecraft.class_1304.field_6166, 0.0f);
            
            boss.method_5943(level, level.method_8404(pos), net.minecraft.class_3730.field_16467, null, null);
            level.method_8649(boss);
            
            level.method_18456().forEach(p -> p.method_43496(net.minecraft.class_2561.method_43470("§e§l[警告] " + getDungeonDisplayName("1001") + " 已开启，创世主宰 降临！")));
        }
    }

}
