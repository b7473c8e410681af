package com.example.template.talent;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.team.TeamManager;
import java.util.Random;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1613;
import net.minecraft.class_1639;
import net.minecraft.class_1674;
import net.minecraft.class_1684;
import net.minecraft.class_1687;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3902;
import net.minecraft.class_4140;
import net.minecraft.class_6025;
import net.minecraft.class_7260;

public class TalentEventHandler {

    private static final Random RANDOM = new Random();

    /**
     * Decides who area skills spare. The order matters: self first, then players through
     * TeamManager (players return here and never reach the owner checks), then an OwnerUUID tag on
     * the target, then the class_6025 owner.
     */
    private static boolean isTeammate(class_3222 player, class_1309 target) {
        if (target == player) return true;
        if (target instanceof class_3222 tPlayer) {
            TeamManager tm = TeamManager.get(player.method_51469());
            return tm.isTeammate(player.method_5667(), tPlayer.method_5667());
        }
        // Check for shared PersistentData or Owner
        if (target instanceof EntityExtension ext) {
            // The stored string is compared with the player's UUID string, so the tag must be
            // written with toString() as the summon handlers do.
            String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
            if (ownerUUID != null && ownerUUID.equals(player.method_5667().toString())) return true;
        }
        // Check standard owner
        if (target instanceof class_6025 ownable && player.method_5667().equals(ownable.method_6139())) return true;

        return false;
    }

    // --- Skills ---

    private static void handleDragonMasterBreath(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("DragonMasterBreathCD");
            // Cooldown is 500 ticks. Remaining time is whole seconds, truncated: 130 ticks elapsed
            // gives (500 - 130) / 20 = 18.
            if (player.method_37908().method_8510() - time < 500L) {
                long remaining = (500L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§6龙息冷却中：" + remaining + "秒"), true);
                return;
            }
            // The stamp is written before anything spawns, so a second trigger in the same tick is
            // refused.
            ext.getPersistentData().method_10544("DragonMasterBreathCD", player.method_37908().method_8510());
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DRAGON_MASTER, "UTILITY");
            class_243 look = player.method_5720();
            // Only the look vector's X and Z are used, so the cloud sits 2 blocks ahead at foot
            // height whatever the pitch.
            class_1295 cloud = new class_1295(player.method_37908(), player.method_23317() + look.field_1352 * 2, player.method_23318(), player.method_23321() + look.field_1350 * 2); // Directional
            cloud.method_5607(player);
            cloud.method_5608(class_2398.field_11216);
            cloud.method_5603(3.0F);
            cloud.method_5604(200);
            cloud.method_5780("DragonBreathSkill");
            if (cloud instanceof EntityExtension cloudExt) {
                // The mastery level goes on the cloud itself, so whatever reads
                // DragonBreathDamageBoost sees the level at cast time.
                cloudExt.getPersistentData().method_10569("DragonBreathDamageBoost", level);
            }
            player.method_37908().method_8649(cloud);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14671, class_3419.field_15248, 1.0F, 1.2F);
            player.method_7353(class_2561.method_43470("§6§l御龙尊者：龙息喷吐！"), true);
        }
    }

    private static void handleLifeCrafterHealing(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("LifeCrafterHealingCD");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_LIFE_CRAFTER, "UTILITY");
            // Each level cuts 20 ticks: level 5 gives 860. From level 48 up the value is 0 or less
            // and the check below never blocks.
            int actualCooldown = 960 - (level * 20);

            if (player.method_37908().method_8510() - time < actualCooldown) {
                long remaining = (actualCooldown - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§a生命创造冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("LifeCrafterHealingCD", player.method_37908().method_8510());

            class_243 look = player.method_5720();
            class_1295 cloud = new class_1295(player.method_37908(), player.method_23317() + look.field_1352 * 3, player.method_23318(), player.method_23321() + look.field_1350 * 3);
            cloud.method_5607(player);
            cloud.method_5608(class_2398.field_11213);
            cloud.method_5603(4.0F);
            cloud.method_5604(300);
            cloud.method_5780("LifeHealingSkill");
            cloud.method_5602(0x77FF77); // Green

            player.method_37908().method_8649(cloud);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14910, class_3419.field_15248, 1.0F, 0.8F);
            player.method_7353(class_2561.method_43470("§a§l生命创造者：神圣药剂！"), true);
        }
    }

    private static void handleArcaneGodIce(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("ArcaneGodIceCD");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ARCANE_GOD, "UTILITY");
            // Each level cuts 80 ticks: level 5 gives 800. From level 15 up the value is 0 or less
            // and the check below never blocks.
            int actualCooldown = 1200 - (level * 80);

            if (player.method_37908().method_8510() - time < actualCooldown) {
                long remaining = (actualCooldown - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§b冰霜爆发冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("ArcaneGodIceCD", player.method_37908().method_8510());

            // Launch Ice Ball
            class_243 look = player.method_5720();
            class_1674 iceball = new class_1674(player.method_37908(), player, look.field_1352, look.field_1351, look.field_1350, 0);
            // The spawn point is one block along the full look vector from the method_23320
            // height, so it follows pitch as well.
            iceball.method_5814(player.method_23317() + look.field_1352, player.method_23320() + look.field_1351, player.method_23321() + look.field_1350); // Spawn float in front
            iceball.method_5780("ArcaneIceball");

            player.method_37908().method_8649(iceball);

            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15231, class_3419.field_15248, 1.0F, 0.5F);
            player.method_7353(class_2561.method_43470("§b§l奥术至尊：极寒冰球！"), true);
        }
    }

    private static void handleCurseKingBombs(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("CurseKingBombCD");
            // This check and its stamp run only for PlayerExtension players. Any other player
            // skips the cooldown and still fires the volley below.
            if (player.method_37908().method_8510() - time < 600L) {
                long remaining = (600L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§5诅咒爆裂冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("CurseKingBombCD", player.method_37908().method_8510());
        }

        // 24 skulls evenly spaced: each angle step is 2π/24, i.e. 15 degrees.
        int count = 24;
        if (player.method_37908() instanceof class_3218 serverLevel) {
            for (int i = 0; i < count; ++i) {
                class_1687 skull = net.minecraft.class_1299.field_6130.method_5883(serverLevel);
                if (skull != null) {
                    double angle = 2 * Math.PI * i / count;
                    // Launch outward and slightly upward for better dispersion
                    class_243 vec = new class_243(Math.cos(angle), 0.05, Math.sin(angle)).method_1029();
                    // Spawn slightly away from player center as well
                    class_243 playerPos = new class_243(player.method_23317(), player.method_23320(), player.method_23321());
                    // The spawn point is 1 block out along the launch direction, so the skulls
                    // start in a ring.
                    class_243 spawnPos = playerPos.method_1019(vec.method_1021(1.0));
                    
                    skull.method_5814(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350);

                    skull.method_7432(player);
                    skull.method_5780("CurseKingBomb");
                    // The spawn tick is written into the tag text itself, so each volley's tag
                    // differs.
                    skull.method_5780("CurseKingSpawnTick:" + serverLevel.method_8510());
                    skull.method_7485(vec.field_1352, vec.field_1351, vec.field_1350, 1.4F, 0.0F);
                    serverLevel.method_8649(skull);
                }
            }
            serverLevel.method_8396(null, player.method_24515(), class_3417.field_14588, class_3419.field_15248, 1.0F, 1.0F);
            player.method_7353(class_2561.method_43470("§5§l诅咒之王：爆裂骷髅头！"), true);
        }
    }

    private static void handleKaleidoscopePearl(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("KaleidoscopeCD");
            // Unlike the other skills, this 100-tick cooldown returns without a message.
            if (player.method_37908().method_8510() - time < 100) return;
            ext.getPersistentData().method_10544("KaleidoscopeCD", player.method_37908().method_8510());

            class_1684 pearl = new class_1684(player.method_37908(), player);
            pearl.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, 1.5F, 1.0F);
            player.method_37908().method_8649(pearl);

            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_KALEIDOSCOPE, "UTILITY");
            // Level 5 gives 60 + 40 = 100 ticks.
            int blindDuration = 60 + (level * 8);

            player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                if (e instanceof class_1309 living && !isTeammate(player, living)) {
                    living.method_6092(new class_1293(class_1294.field_5919, blindDuration, 0));
                }
            });
            player.method_7353(class_2561.method_43470("§d§l万花筒：虚幻之珠！"), true);
        }
    }

    private static void handleSoulBarrage(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            int souls = ext.getPersistentData().method_10550("SoulHarvesterCount");
            // Souls are the only limit here; there is no cooldown, and zero or a negative count
            // stops before any damage.
            if (souls <= 0) {
                player.method_7353(class_2561.method_43470("§c灵魂不足！"), true);
                return;
            }
            // Damage scales with the stored count: 3 souls deal 30 to each target.
            float damage = souls * 10.0F;

            player.method_37908().method_8335(player, player.method_5829().method_1014(8.0)).forEach(e -> {
                if (e instanceof class_1309 living && !isTeammate(player, living)) {
                    living.method_5643(player.method_48923().method_48831(), damage);
                }
            });

            // Reset after the damage loop, then updateAttributes runs, so it reads the emptied
            // count.
            ext.getPersistentData().method_10569("SoulHarvesterCount", 0);
            TalentAttributeHandler.updateAttributes(player);

            // AOE Visuals
            if (player.method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_23114, player.method_23317(), player.method_23318() + 1, player.method_23321(), 50, 2.0, 1.0, 2.0, 0.1);
            }
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_23060, class_3419.field_15248, 1.0F, 1.0F);

            player.method_7353(class_2561.method_43470("§b§l灵魂弹幕！释放了 " + souls + " 个灵魂"), true);
        }
    }

    private static void handleLichKingSummon(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("LichKingSummonCD");
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c召唤冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("LichKingSummonCD", player.method_37908().method_8510());

            // The cost is paid before any summon spawns: the value from method_6063 times
            // LEGEND_LICH_KING_HP_COST.
            player.method_5643(player.method_48923().method_48831(), player.method_6063() * ModConfig.LEGEND_LICH_KING_HP_COST);
            // Base count from config plus one per mastery level.
            int lichCount = ModConfig.LEGEND_LICH_KING_COUNT + TalentData.getMasteryLevel(player, TalentType.LEGEND_LICH_KING, "UTILITY");
            for (int i = 0; i < lichCount; ++i) {
                class_1639 skel = net.minecraft.class_1299.field_6076.method_5883(player.method_37908());
                if (skel != null) {
                    // The offset is (nextDouble - 0.5) * 5, so each servant lands within ±2.5
                    // blocks on X and Z at the player's Y.
                    skel.method_5814(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 5, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 5);
                    if (skel instanceof EntityExtension skeletonExtension) {
                        skeletonExtension.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                        skeletonExtension.getPersistentData().method_10544("SummonTime", player.method_37908().method_8510());
                        // SummonTime and SummonDuration (1200 ticks) are set together. Without the
                        // extension neither is set, and no OwnerUUID either.
                        skeletonExtension.getPersistentData().method_10569("SummonDuration", 1200);
                    }
                    skel.method_5665(class_2561.method_43470("§8§l巫妖王仆从 §8(召唤物)"));
                    skel.method_5834(true);
                    applySummonerBuffs(player, skel);
                    player.method_37908().method_8649(skel);
                }
            }
            player.method_7353(class_2561.method_43470("§8§l亡灵大军，听我号令！"), true);
        }
    }

    private static void handleLegionGodSummon(class_3222 player) {
        // Counts only living entities within 64 blocks whose OwnerUUID tag matches. Owned summons
        // farther away do not count toward the cap.
        int currentSummons = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(64.0), e -> {
            if (e instanceof EntityExtension ownerExt) {
                return ownerExt.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString());
            }
            return false;
        }).size();

        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_LEGION_GOD, "UTILITY");
        int limit = ModConfig.TALENT_SUMMON_LIMIT + level;
        // The cap has no cooldown: config 5 plus level 2 with 4 alive summons 3 more. Zero or
        // negative sends the full message instead.
        int toSummon = limit - currentSummons;
        if (toSummon <= 0) { player.method_7353(class_2561.method_43470("§c军团已满员！"), true); return; }
        for (int i = 0; i < toSummon; ++i) {
            class_1613 skel = net.minecraft.class_1299.field_6137.method_5883(player.method_37908());
            if (skel != null) {
                skel.method_5814(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 3, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 3);
                if (skel instanceof EntityExtension skeletonExt) {
                    // Only OwnerUUID is set, with no SummonTime or SummonDuration, so these count
                    // toward the cap until removed by other means.
                    skeletonExt.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                }
                skel.method_5665(class_2561.method_43470("§7§l军团骷髅 §8(召唤物)"));
                skel.method_5834(true);
                applySummonerBuffs(player, skel);
                player.method_37908().method_8649(skel);
            }
        }
        player.method_7353(class_2561.method_43470("§7§l军团，集结！"), true);
    }

    private static void handleAncientCallerSummon(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("AncientCallerCD");
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c古神召唤冷却中：" + remaining + "秒"), true);
                return;
            }
            // As with the skulls, players without PlayerExtension skip this cooldown entirely.
            ext.getPersistentData().method_10544("AncientCallerCD", player.method_37908().method_8510());
        }

        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ANCIENT_CALLER, "UTILITY");
        float actualRange = ModConfig.LEGEND_ANCIENT_CALLER_RANGE + level;

        player.method_37908().method_8335(player, player.method_5829().method_1014(actualRange)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                // Both effects use amplifier 255 for 60 ticks and are applied before the warden
                // spawns.
                living.method_6092(new class_1293(class_1294.field_5909, 60, 255, false, false)); // Slowness 255
                living.method_6092(new class_1293(class_1294.field_5911, 60, 255, false, false)); // Weakness 255
            }
        });

        class_7260 warden = net.minecraft.class_1299.field_38095.method_5883(player.method_37908());
        if (warden != null) {
            int px = player.method_24515().method_10263();
            int pz = player.method_24515().method_10260();
            // Y comes from the method_8624 heightmap at the player's block column. The +0.5
            // centres the warden on that block and py + 1 places it one above.
            int py = player.method_37908().method_8624(class_2902.class_2903.field_13197, px, pz);
            warden.method_5814(px + 0.5, py + 1, pz + 0.5);
            if (warden instanceof EntityExtension summonExtension) {
                summonExtension.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                summonExtension.getPersistentData().method_10544("SummonTime", player.method_37908().method_8510());
                // Scale duration with level
                int duration = ModConfig.LEGEND_ANCIENT_CALLER_DURATION + (level * 60);
                summonExtension.getPersistentData().method_10569("SummonDuration", duration);
            }
            warden.method_5665(class_2561.method_43470("§3§l远古守卫 §8(召唤物)"));
            warden.method_5880(true);
            warden.method_5834(true);
            warden.method_5971();

            // Clear and block the warden's brain memories
            warden.method_18868().method_18875(class_4140.field_38112);
            warden.method_18868().method_18875(class_4140.field_22333);
            // 20L * 30000 = 600000 ticks for this memory entry.
            warden.method_18868().method_24525(class_4140.field_38103, class_3902.field_17274, 20L * 30000);

            warden.method_5780("SummonedWardenNoDarkness");

            applySummonerBuffs(player, warden);
            player.method_37908().method_8649(warden);
            player.method_7353(class_2561.method_43470("§3§l古神之影降临..."), true);
        }
    }

    private static void handleTimeStop(class_3222 player) {
        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_TIME_WEAVER, "UTILITY");
        // Each level adds 1.5 to the box expansion: level 4 adds 6.
        float actualRange = ModConfig.LEGEND_TIME_WEAVER_RANGE + (level * 1.5f);

        player.method_37908().method_8335(player, player.method_5829().method_1014(actualRange)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                // Amplifier 9 for 100 ticks. There is no cooldown on this skill.
                living.method_6092(new class_1293(class_1294.field_5909, 100, 9));
            }
        });
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0F, 0.5F);
        player.method_7353(class_2561.method_43470("§b§l时空静止！"), true);
    }

    private static void handleDeathGodExecute(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("DeathGodExecuteCD");
            // As with the skulls, players without PlayerExtension skip this cooldown entirely.
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c死神降临冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("DeathGodExecuteCD", player.method_37908().method_8510());
        }

        player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                // Level is read again for each target, but gives the same result each time within
                // one cast.
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DEATH_GOD, "UTILITY");
                float actualPercent = ModConfig.LEGEND_DEATH_GOD_DAMAGE + (level * 0.01f); // +1% per level
                // Damage is a share of the target's own method_6063 value. With a base of 0.10 at
                // level 5 the share is 0.15, so a value of 200 takes 30.
                float dmg = living.method_6063() * actualPercent;
                living.method_5643(player.method_48923().method_48831(), dmg);
            }
        });
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15136, class_3419.field_15248, 1.0F, 0.5F);
        player.method_7353(class_2561.method_43470("§8§l死神降临：剥夺生命！"), true);
    }

}
