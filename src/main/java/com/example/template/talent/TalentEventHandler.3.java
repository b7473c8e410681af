package com.example.template.talent;
import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;
import java.util.Random;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_5134;

public class TalentEventHandler {
    private static final Random RANDOM = new Random();
    private static void handleShadowSovereignSkill(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            // A missing key reads as 0, so the first use only needs world time to exceed the
            // cooldown.
            long lastUseTime = ext.getPersistentData().method_10537("ShadowSovereignSkillLastTime");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_SHADOW_SOVEREIGN, "UTILITY");
            // Cooldown in ticks: 30 seconds minus 2 per mastery level, times 20. Level 5 gives (30
            // - 10) * 20 = 400 ticks. At level 15 or higher it is zero or negative, so the check
            // always passes.
            int cooldown = (30 - level * 2) * 20;
            
            if (currentTime - lastUseTime >= cooldown) {
                // 隐身 + 下次攻击增伤
                player.method_6092(new class_1293(class_1294.field_5905, 200, 0));
                ext.getPersistentData().method_10556("ShadowSovereignActive", true);
                // The timestamp is only written on a successful use, so pressing during cooldown
                // does not restart the timer.
                ext.getPersistentData().method_10544("ShadowSovereignSkillLastTime", currentTime);
                player.method_7353(class_2561.method_43470("§8§l影之君主：进入隐影状态，下次攻击伤害翻倍！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_14879, class_3419.field_15248, 1.0f, 0.5f);
            } else {
                // Integer division rounds down, so 39 ticks left shows as 1s and anything under 20
                // shows as 0s.
                long timeLeft = (cooldown - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§c技能冷却中 (" + timeLeft + "s)"), true);
            }
        }
    }

    // 神圣审判技能：范围伤害敌人+治疗队友
    private static void handleHolyNova(class_3222 player) {
        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_HOLY_JUDGE, "UTILITY");
        
        // Growing the box by 8 gives a cube, not a sphere. The player is excluded from the list.
        player.method_37908().method_8335(player, player.method_5829().method_1014(8))
            .forEach(entity -> {
                if (entity instanceof class_1309 target) {
                    if (isTeammate(player, target)) {
                        // Healing scales with each teammate's own max health. Teammates are never
                        // damaged here.
                        target.method_6025(target.method_6063() * ModConfig.LEGEND_HOLY_JUDGE_HEAL);
                    } else {
                        // 基于攻击力的伤害
                        float attackDamage = (float) player.method_26825(class_5134.field_23721);
                        // Each mastery level adds 1% of attack damage on top of the configured
                        // ratio. For example, attack 10, ratio 0.5 and level 3 give 10 * 0.53 =
                        // 5.3.
                        float trueDamage = attackDamage * (ModConfig.LEGEND_HOLY_JUDGE_TRUE_DAMAGE + level * 0.01f);
                        target.method_5643(player.method_48923().method_48831(), trueDamage);
                    }
                }
            });
        
        if (player.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(), 
                50, 2.0, 1.0, 2.0, 0.1);
        }
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14703, class_3419.field_15248, 1.0f, 2.0f);
        player.method_7353(class_2561.method_43470("§e§l神圣新星！"), true);
    }

    // 虚空穿刺：吸引附近实体并按其最大生命值造成伤害
    private static void handleVoidPiercerBlackHole(class_1309 target, class_3222 player) {
        class_1937 level = target.method_37908();
        class_243 centerPos = target.method_19538();

        // The target itself is excluded, so the center entity is neither pulled nor damaged by
        // this loop.
        level.method_8335(target, target.method_5829().method_1014(3))
            .forEach(entity -> {
                if (entity instanceof class_1309 living) {
                    // The direction is normalized, so every entity gets the same 0.5 pull no
                    // matter how far away it is.
                    class_243 direction = centerPos.method_1020(living.method_19538()).method_1029();
                    living.method_18799(living.method_18798().method_1019(direction.method_1021(0.5)));
                    
                    // Damage is a fixed share of each entity's max health. There is no teammate
                    // check, so allies in range are pulled and hit too.
                    float bloodDamage = living.method_6063() * ModConfig.LEGEND_VOID_PIERCER_HEALTH_DAMAGE;
                    living.method_5643(player.method_48923().method_48831(), bloodDamage);
                }
            });
        
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11233, centerPos.field_1352, centerPos.field_1351 + 1, centerPos.field_1350, 
                30, 0.5, 0.5, 0.5, 0.05);
        }
    }

    // 空间大师：范围减速+禁止跳跃
    private static void handleSpaceMasterTrap(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            long lastUseTime = ext.getPersistentData().method_10537("SpaceMasterTrapCD");
            
            // 1200 ticks is 60 seconds. The check runs before the timestamp is written, so a
            // refused use does not reset the cooldown.
            if (currentTime - lastUseTime < 1200) {
                long timeLeft = (1200 - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§d空间囚笼冷却中: " + timeLeft + "s"), true);
                return;
            }
            
            ext.getPersistentData().method_10544("SpaceMasterTrapCD", currentTime);
            
            player.method_37908().method_8335(player, player.method_5829().method_1014(6))
                .forEach(entity -> {
                    if (entity instanceof class_1309 living && !isTeammate(player, living)) {
                        // Both effects last 60 ticks (3 s). Amplifiers are zero-based.
                        living.method_6092(new class_1293(class_1294.field_5909, 60, 9));
                        living.method_6092(new class_1293(class_1294.field_5913, 60, 200));
                        // Nothing here removes this tag, so it outlasts the 3-second effects.
                        living.method_5780("SpaceMasterTrapped");
                    }
                });
            
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_15206, class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("§d§l空间囚笼！"), true);
        }
    }

    // 大地掌控：击退击飞并造成伤害
    private static void handleEarthMasterKnockback(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            long lastUseTime = ext.getPersistentData().method_10537("EarthMasterKnockbackCD");
            
            // 300 ticks is 15 seconds.
            if (currentTime - lastUseTime < 300) {
                long timeLeft = (300 - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§6大地震击冷却中: " + timeLeft + "s"), true);
                return;
            }
            
            ext.getPersistentData().method_10544("EarthMasterKnockbackCD", currentTime);
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_EARTH_MASTER, "UTILITY");
            float knockbackRange = 5.0f + level;
            
            player.method_37908().method_8335(player, player.method_5829().method_1014(knockbackRange))
                .forEach(entity -> {
                    if (entity instanceof class_1309 living && !isTeammate(player, living)) {
                        // Passing player minus target as the direction pushes the target away from
                        // the player. At level 5 the strength is 1.5 + 1.0 = 2.5.
                        living.method_6005(1.5 + level * 0.2, player.method_23317() - living.method_23317(), player.method_23321() - living.method_23321());
                        // The lift is added after the knockback, so it stacks on whatever vertical
                        // speed the knockback left.
                        living.method_18799(living.method_18798().method_1031(0, 0.8 + level * 0.1, 0));
                        living.method_5643(player.method_48923().method_48831(), 5.0f + level);
                    }
                });
            
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14649, class_3419.field_15248, 1.0f, 0.5f);
            player.method_7353(class_2561.method_43470("§6§l大地掌控：震地重击！"), true);
        }
    }

    public static void onBlockBreak(class_3222 player, class_2680 state, class_2338 pos) {
        // 寻宝者：概率额外掉落随机贵重物品
        if (TalentData.hasTalent(player, TalentType.LEGEND_TREASURE_HUNTER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_TREASURE_HUNTER, "UTILITY");
            // nextFloat is in [0, 1), so a chance of 1 or more always drops and 0 or less never
            // does.
            float chance = ModConfig.LEGEND_TREASURE_HUNTER_CHANCE + level * 0.01f;
            if (RANDOM.nextFloat() < chance) {
                // 随机选择掉落物
                class_1792[] possibleDrops = {class_1802.field_8477, class_1802.field_8687, class_1802.field_8695, class_1802.field_8620};
                // The item spawns at the block's corner coordinates, not its center.
                player.method_37908().method_8649(new class_1542(player.method_37908(), pos.method_10263(), pos.method_10264(), pos.method_10260(), 
                    new class_1799(possibleDrops[RANDOM.nextInt(possibleDrops.length)])));
            }
        }

        // 矿神：挖掘特定方块时概率额外掉落锭
        if (TalentData.hasTalent(player, TalentType.LEGEND_MINE_GOD)) {
            if (state.method_26164(class_3481.field_23062) || state.method_26164(class_3481.field_28988)) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_MINE_GOD, "UTILITY");
                float chance = ModConfig.LEGEND_MINE_GOD_CHANCE + level * 0.04f;
                if (RANDOM.nextFloat() < chance) {
                    // If the block has both tags, the first tag decides the drop.
                    class_1792 drop = state.method_26164(class_3481.field_23062) ? class_1802.field_8695 : class_1802.field_8620;
                    player.method_37908().method_8649(new class_1542(player.method_37908(), pos.method_10263(), pos.method_10264(), pos.method_10260(), 
                        new class_1799(drop)));
                }
            }
        }

        // 世界探索者：记录探索的新区块，每满100个提示一次
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER) && player instanceof PlayerExtension ext) {
            // 记录探索的区块
            class_2487 tag = ext.getPersistentData();
            // Shifting by 4 is a floored divide by 16, so x = -1 maps to chunk -1, not 0.
            String chunkKey = "Chunk_" + (pos.method_10263() >> 4) + "_" + (pos.method_10260() >> 4);
            // Only the first break in a chunk counts. Each new chunk adds a permanent key to the
            // player data.
            if (!tag.method_10577(chunkKey)) {
                tag.method_10556(chunkKey, true);
                tag.method_10569("ExploredChunks", tag.method_10550("ExploredChunks") + 1);
                // A message fires at every 100th chunk. No attribute is changed here.
                if (tag.method_10550("ExploredChunks") % 100 == 0) {
                    player.method_7353(class_2561.method_43470("§a探索新区域：属性提升！"), true);
                }
            }
        }
    }
}
