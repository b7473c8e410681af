package com.example.template.talent;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1642;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public class TalentEventHandler {

    private static void handleDimensionTravelerTeleport(class_3222 player) {
        if (!(player instanceof PlayerExtension ext)) return;
        class_2487 data = ext.getPersistentData();
        long now = player.method_37908().method_8510();
        long lastTime = data.method_10537("DimensionTravelerCD");
        // Integer division truncates, e.g. 590 ticks elapsed gives (600 - 590) / 20 = 0, shown as
        // 0s.
        if (now - lastTime < 600) { // 30秒CD
            long remain = (600 - (now - lastTime)) / 20;
            player.method_7353(class_2561.method_43470("§c次元折跃冷却中: " + remain + "s"), true);
            return;
        }
        // 寻找32格内最近的敌人传送
        class_1309 target = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(32.0), e -> e != player && e.method_5805() && !isTeammate(player, e))
                .stream().min(java.util.Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
        if (target != null) {
            // 传送到敌人所在位置
            player.method_5859(target.method_23317(), target.method_23318(), target.method_23321());
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
            // 能力发动时生效：记录时间戳并刷新属性
            data.method_10544("DimensionTravelerCD", now);
            data.method_10544("LastDimTravelTime", now);
            com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
            // 提示玩家能力已激活
            player.method_7353(class_2561.method_43470("§6§l次元折跃：全属性提升 50%！"), true);
        } else {
            player.method_7353(class_2561.method_43470("§c附近没有可传送的敌人"), true);
        }
    }

    public static boolean checkBerserkerImmunity(class_3222 player, class_1282 source, float amount) {
        if (!TalentData.hasTalent(player, TalentType.ULTIMATE_BERSERKER)) return false;
        // Dying is when the hit reaches or exceeds current health, e.g. 5 health and a 5 damage
        // hit leaves 0 and triggers.
        if (player.method_6032() - amount <= 0 && player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            long now = player.method_37908().method_8510();
            // 5分钟CD (6000 ticks)
            long lastTime = data.method_10537("BerserkerImmunityTime");
            // Strict comparison, so exactly 6000 ticks since the last trigger still blocks.
            if (now - lastTime > 6000) {
                // 触发免疫死亡
                // 设置生命值为 1/4 + (X*5%) 最大生命
                float recoveryPercent = 0.25f + (TalentData.getMasteryLevel(player, TalentType.ULTIMATE_BERSERKER, "UTILITY") * 0.05f);
                player.method_6033(player.method_6063() * recoveryPercent);
                // 音效
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                // 附加两个持续 6000 ticks 的状态效果
                player.method_6092(new class_1293(class_1294.field_5911, 6000, 1));
                player.method_6092(new class_1293(class_1294.field_5901, 6000, 1));
                // The timestamp is written only on a successful save, so a blocked check keeps the
                // old cooldown.
                data.method_10544("BerserkerImmunityTime", now);
                return true;
            }
        }
        return false;
    }

    public static void onPlayerKill(class_3222 player, class_1309 killed) {
        // 不朽亡灵法师 & 不朽召唤师
        int limit = 0;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NECROMANCER)) limit = 4;
        // This check runs after the necromancer one, so either legend talent replaces 4 with the
        // configured limit.
        if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING) || TalentData.hasTalent(player, TalentType.LEGEND_LEGION_GOD)) limit = ModConfig.TALENT_SUMMON_LIMIT;

        // 余斑11：幸运位击杀时刷新计时
        if (hasYuban11InLuckSlot(player) && player instanceof PlayerExtension ext2) ext2.getPersistentData().method_10544("Yuban11LastKill", player.method_37908().method_8510());

        if (limit > 0) {
        // The +2 applies only when another talent already set a limit; the summoner talent alone
        // spawns nothing.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_SUMMONER)) limit += 2;
        // Only minions inside a 64-block box around the player whose OwnerUUID matches count
        // toward the limit.
        int currentSummons = player.method_37908().method_18023(class_1299.field_6051, player.method_5829().method_1014(64.0), e -> {
            if (e instanceof EntityExtension ext) {
                return ext.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString());
            }
            return false;
        }).size();
        if (currentSummons < limit) {
            class_1642 minion = class_1299.field_6051.method_5883(player.method_37908());
            if (minion != null) {
                minion.method_5814(killed.method_23317(), killed.method_23318(), killed.method_23321());
                if (minion instanceof EntityExtension ext) {
                    // The owner tag must be set here, or later kills would not count this minion.
                    ext.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                }
                minion.method_5665(class_2561.method_43470("§7" + player.method_5477().getString() + " 的仆从 §7(召唤物)"));
                applySummonerBuffs(player, minion);
                // 不朽法师：最大生命为被击杀者的50%
                if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                    class_1324 hpAttr = minion.method_5996(class_5134.field_23716);
                    if (hpAttr != null) {
                        hpAttr.method_6192(killed.method_6063() * 0.5);
                        // Heal to the new max after raising the base, e.g. a killed max of 40 sets
                        // 20 and fills it to 20.
                        minion.method_6033(minion.method_6063());
                    }
                }
                // Spawn last, after position, owner, name and health are set.
                player.method_37908().method_8649(minion);
            }
        }
        } // end kill limit check

        // 不朽灵魂收割者：每次击杀叠加一层（上限10层）
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER) && player instanceof PlayerExtension ext) {
            int current = ext.getPersistentData().method_10550("SoulHarvesterCount");
            // At 10 stacks nothing is written, no message is sent and attributes are not
            // refreshed.
            if (current < 10) {
                ext.getPersistentData().method_10569("SoulHarvesterCount", current + 1);
                player.method_7353(class_2561.method_43470("§b§l灵魂收割：" + (current + 1) + "/10"), true);
                com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
            }
        }

        // 不朽灵魂掠夺者：击杀获得复活次数 +1（上限3次）
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_EATER) && player instanceof PlayerExtension ext) {
            int revives = ext.getPersistentData().method_10550("SoulEaterRevives");
            if (revives < 3) {
                ext.getPersistentData().method_10569("SoulEaterRevives", revives + 1);
                player.method_7353(class_2561.method_43470("§d§l灵魂掠夺者：复活次数 +1 (当前: " + (revives + 1) + ")"), true);
            }
        }

        // 余斑的祝福5：行走的弓箭魔神 — 每击杀3次等级+1，最多与HP%档位匹配；附带按等级的短时状态效果
        if (hasYuban5InStrongSlots(player) && player instanceof PlayerExtension ext2) {
            long now = player.method_37908().method_8510();
            int counter = ext2.getPersistentData().method_10550("Yuban5KillCounter");
            counter += 1;
            // Every third kill adds a level, e.g. stored counter 2 plus this kill gives 3, so add
            // is 1 and counter is 0.
            int add = counter / 3;
            counter = counter % 3;
            int level = ext2.getPersistentData().method_10550("Yuban5Level");
            if (add > 0) level += add;
            // 计算 HP%，上限100
            float ratio = player.method_6032() / player.method_6063();
            // 15 of 20 health caps the level at 75; below 1% this floors to 0 and the cap is
            // skipped.
            int maxLevel = Math.max(0, (int) Math.floor(ratio * 100.0));
            if (maxLevel > 0 && level > maxLevel) level = maxLevel;
            ext2.getPersistentData().method_10569("Yuban5KillCounter", counter);
            ext2.getPersistentData().method_10569("Yuban5Level", level);
            ext2.getPersistentData().method_10544("Yuban5LastKill", now);
            // 立即应用状态效果作为体现（持续120 ticks，强度依据等级）
            int amp = Math.max(0, level - 1);
            player.method_6092(new class_1293(class_1294.field_5910, 120, amp, false, false));
        }
    }
}
