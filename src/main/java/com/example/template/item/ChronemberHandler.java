/*
 * Runs a per-player server tick that advances the timers kept in each player's persistent data
 * compound and drives a timed duel inside a square-marked arena. The tick handler counts down the
 * forget and penalty timers and the duel cooldown, then calls handleDuelTick while a duel timer
 * key exists. That method keeps the player and target inside the arena, pushes bystanders out, and
 * calls endDuel on a win, a loss or timeout. endDuel clears the arena floor, sends both fighters
 * back to the saved origin and, on a loss, applies the penalty. The attribute buffs are keyed by
 * two fixed UUIDs, so apply and remove calls stay idempotent.
 */
package com.example.template.item;

import com.example.template.extension.PlayerExtension;

import dev.architectury.event.events.common.TickEvent;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class ChronemberHandler {
    
    /**
     * Fixed modifier ids let the apply methods detect an existing modifier and let the remove
     * methods find it again, even across sessions.
     */
    private static final UUID PENALTY_BUFF_ID = UUID.fromString("deadbeef-0000-0000-0000-000000000000");
    private static final UUID DUEL_BUFF_ID = UUID.fromString("c0ffee00-0000-0000-0000-000000000000");

    public static void init() {
        // Registered once; the lambda runs after every player tick, on both logical sides, so the
        // first check filters down to server players.
        TickEvent.PLAYER_POST.register((class_1657 player) -> {
            if (player.method_37908().field_9236 || !(player instanceof class_3222)) return;
            
            class_3222 serverPlayer = (class_3222) player;
            if (!(serverPlayer instanceof PlayerExtension ext)) return;
            // All duel and timer state lives in this compound, shared with endDuel and with
            // whatever code starts a duel or sets the forget flag.
            class_2487 data = ext.getPersistentData();

            // 1. ChronemberForgotten 逻辑
            if (data.method_10577("ChronemberForgotten")) {
                // A missing key reads as 0, so a flag set without a timer clears on the very next
                // tick.
                int timer = data.method_10550("ChronemberForgetTimer");
                if (timer > 0) {
                    data.method_10569("ChronemberForgetTimer", timer - 1);
                } else {
                    // The flag clears one tick after the timer reaches zero; a timer of 2 gives
                    // ticks 2→1, 1→0, then the clear.
                    data.method_10556("ChronemberForgotten", false);
                    serverPlayer.method_7353(class_2561.method_43470("§a你重新回想起了光阴飞刃的使用技巧。"), false);
                }
            }

            // 2. ChronemberPenaltyTimer 逻辑
            if (data.method_10545("ChronemberPenaltyTimer")) {
                int pTimer = data.method_10550("ChronemberPenaltyTimer");
                if (pTimer > 0) {
                    data.method_10569("ChronemberPenaltyTimer", pTimer - 1);
                    // Reapplied every tick while counting down; the id check inside makes this a
                    // no-op once the modifier is present.
                    applyPenaltyBuff(serverPlayer);
                } else {
                    // Removing the key stops further work here until endDuel sets the timer again.
                    data.method_10551("ChronemberPenaltyTimer");
                    removePenaltyBuff(serverPlayer);
                }
            }

            // 通用冷却
            int duelCd = data.method_10550("ChronemberDuelCooldown");
            // Decrements down to zero and stops there; nothing here resets it.
            if (duelCd > 0) data.method_10569("ChronemberDuelCooldown", duelCd - 1);

            // 3. 持续决斗 (RiverOfTimeTimer) 核心逻辑
            if (data.method_10545("RiverOfTimeTimer")) {
                // Presence of the key, not its value, keeps the duel alive; a timer of 0 is still
                // handled there and ends the duel.
                handleDuelTick(serverPlayer, data);
            } else {
                // 如果决斗结束，移除增益
                removeDuelBuff(serverPlayer);
            }
        });
    }

    /**
     * Called once per tick while the duel key exists; reads the arena centre saved in the data and
     * either enforces the arena for one tick or ends the duel when the timer has run out.
     */
    private static void handleDuelTick(class_3222 player, class_2487 data) {
        int duelTimer = data.method_10550("RiverOfTimeTimer");
        String targetUuidStr = data.method_10558("RiverOfTimeTarget");
        class_3218 level = player.method_51469();

        // Arena centre; its Y is the floor reference used by the fall checks.
        double ox = data.method_10574("RiverOfTimeX");
        double oy = data.method_10574("RiverOfTimeY");
        double oz = data.method_10574("RiverOfTimeZ");

        if (duelTimer > 0) {
            data.method_10569("RiverOfTimeTimer", duelTimer - 1);
            applyDuelBuff(player);

            // 1. 边界检测与回拉 (12.5 格半径)
            // 越界时拉回并施加黑暗效果
            double distSq = player.method_5649(ox, player.method_23318(), oz);
            // Distance uses the player's own Y, so only horizontal distance counts; at 13 blocks
            // out, 169 > 156.25 triggers the pull-back.
            if (distSq > 156.25) { // 12.5^2
                class_243 center = new class_243(ox, player.method_23318(), oz);
                // Unit horizontal direction from centre to player, scaled to 12, so the player
                // lands just inside the 12.5 radius.
                class_243 dir = player.method_19538().method_1020(center).method_1029().method_1021(12.0);
                // 直接传送回距中心 12 格处
                player.method_5859(ox + dir.field_1352, player.method_23318(), oz + dir.field_1350);
                player.method_6092(new class_1293(class_1294.field_38092, 40, 0, false, false)); // 逃逸惩罚
            } else if (distSq > 100.0) { // 10^2
                player.method_6092(new class_1293(class_1294.field_38092, 20, 0, false, false));
            }
            
            // 防止掉出场地下方
            if (player.method_23318() < oy - 2.0) {
                // Anyone more than two blocks below the arena floor is moved back to the exact
                // centre.
                player.method_5859(ox, oy, oz);
            }

            // 2. 敌方存续验定
            UUID targetUuid = UUID.fromString(targetUuidStr);
            // The target is looked up only in the player's current level; not found or not alive
            // counts as a win.
            class_1297 target = level.method_14190(targetUuid);
            if (target == null || !target.method_5805()) {
                endDuel(player, level, true);
                return;
            }

            // 3. 二度觉醒：死亡不再终局 (Resurrection)
            if (player.method_6032() < 3.0f) {
                // Full heal happens first, but endDuel's loss branch then sets health back to the
                // saved pre-duel value and takes half of it.
                player.method_6033(player.method_6063());
                player.method_7353(class_2561.method_43470("§d§l时空扭转，你从死亡边缘归来！"), true);
                // Returning here skips the target and bystander handling for this tick because the
                // duel data is already cleared.
                endDuel(player, level, false); // 以失败结束决斗
                return;
            }

            // 4. 敌方限制
            if (target instanceof class_1309) {
                class_1309 livingTarget = (class_1309) target;
                // The target is held to the same 12.5 radius and floor limit as the player, but
                // placed at 11 blocks and at floor height oy.
                if (livingTarget.method_5649(ox, livingTarget.method_23318(), oz) > 156.25 || livingTarget.method_23318() < oy - 2.0) {
                    class_243 center = new class_243(ox, livingTarget.method_23318(), oz);
                    class_243 dir = livingTarget.method_19538().method_1020(center).method_1029().method_1021(11.0);
                    livingTarget.method_5859(ox + dir.field_1352, oy, oz + dir.field_1350); 
                }
            }
            
            // 5. 庇护条：干扰其他生物不进去
            if (duelTimer % 10 == 0) {
                // Box 26 wide and 10 high around the centre, scanned only every tenth tick.
                class_238 area = new class_238(ox - 13, oy - 5, oz - 13, ox + 13, oy + 5, oz + 13);
                List<class_1309> others = level.method_8390(class_1309.class, area, 
                    e -> e != player && e != target && e.method_5805());
                for (class_1309 other : others) {
                    // 计算从中心指向其他生物的向量，将其推到 15 格外
                    class_243 dir = other.method_19538().method_1023(ox, other.method_23318(), oz).method_1029();
                    // Each selected entity is set exactly 15 blocks out along its horizontal
                    // direction from the centre, whatever its prior distance.
                    class_243 pushPos = dir.method_1021(15.0);
                    other.method_5859(ox + pushPos.field_1352, other.method_23318(), oz + pushPos.field_1350);
                }
            }

            // Boundary particles are redrawn every 20 ticks, once per second.
            if (duelTimer % 20 == 0) {
                spawnDuelBoundaries(level, ox, oy, oz);
            }

        } else {
            // 时间到，判定失败
            endDuel(player, level, false);
        }
    }

    /**
     * Adds a +0.5 modifier to each attribute once; the lookup guard makes repeated per-tick calls
     * cheap and stops a second copy.
     */
    private static void applyDuelBuff(class_3222 player) {
        class_1324 damage = player.method_5996(class_5134.field_23721);
        class_1324 armor = player.method_5996(class_5134.field_23724);
        
        if (damage != null && damage.method_6199(DUEL_BUFF_ID) == null) {
            damage.method_26835(new class_1322(DUEL_BUFF_ID, "River of Time Damage Buff", 0.5, class_1322.class_1323.field_6331));
        }
        if (armor != null && armor.method_6199(DUEL_BUFF_ID) == null) {
            armor.method_26835(new class_1322(DUEL_BUFF_ID, "River of Time Armor Buff", 0.5, class_1322.class_1323.field_6331));
        }
    }

    /**
     * Safe to call every tick when no duel runs, since removing an absent id leaves the attribute
     * unchanged.
     */
    private static void removeDuelBuff(class_3222 player) {
        class_1324 damage = player.method_5996(class_5134.field_23721);
        class_1324 armor = player.method_5996(class_5134.field_23724);
        if (damage != null) damage.method_6200(DUEL_BUFF_ID);
        if (armor != null) armor.method_6200(DUEL_BUFF_ID);
    }

    /**
     * Mirror of applyDuelBuff with -0.5 under the penalty id, so the duel and penalty modifiers
     * can coexist.
     */
    private static void applyPenaltyBuff(class_3222 player) {
        class_1324 damage = player.method_5996(class_5134.field_23721);
        class_1324 armor = player.method_5996(class_5134.field_23724);
        
        if (damage != null && damage.method_6199(PENALTY_BUFF_ID) == null) {
            damage.method_26835(new class_1322(PENALTY_BUFF_ID, "River of Time Penalty", -0.5, class_1322.class_1323.field_6331));
        }
        if (armor != null && armor.method_6199(PENALTY_BUFF_ID) == null) {
            armor.method_26835(new class_1322(PENALTY_BUFF_ID, "River of Time Penalty Armor", -0.5, class_1322.class_1323.field_6331));
        }
    }

    private static void removePenaltyBuff(class_3222 player) {
        class_1324 damage = player.method_5996(class_5134.field_23721);
        class_1324 armor = player.method_5996(class_5134.field_23724);
        if (damage != null) damage.method_6200(PENALTY_BUFF_ID);
        if (armor != null) armor.method_6200(PENALTY_BUFF_ID);
    }

    /**
     * Draws 25 particles per side, offsets -12 to 12, on the four lines at ±12.5, matching the
     * pull-back radius; 100 particles per call.
     */
    private static void spawnDuelBoundaries(class_3218 level, double x, double y, double z) {
        // 简单的粒子边界线，半径 12.5
        for (int i = -12; i <= 12; i++) {
            // 南北线
            level.method_14199(class_2398.field_22246, x + i, y, z + 12.5, 1, 0, 0.5, 0, 0.02);
            level.method_14199(class_2398.field_22246, x + i, y, z - 12.5, 1, 0, 0.5, 0, 0.02);
            // 东西线
            level.method_14199(class_2398.field_22246, x + 12.5, y, z + i, 1, 0, 0.5, 0, 0.02);
            level.method_14199(class_2398.field_22246, x - 12.5, y, z + i, 1, 0, 0.5, 0, 0.02);
        }
    }

    /**
     * Public so other code can end a duel; reads saved pre-duel health, origin position and origin
     * dimension from the player's data.
     */
    public static void endDuel(class_3222 player, class_3218 level, boolean success) {
        if (!(player instanceof PlayerExtension ext)) return;
        class_2487 data = ext.getPersistentData();
        
        String targetUuidStr = data.method_10558("RiverOfTimeTarget");
        // After the target key is removed below, later calls return here, so ending a duel twice
        // does nothing.
        if (targetUuidStr == null || targetUuidStr.isEmpty()) return;

        float preHealth = data.method_10583("RiverOfTimePreHealth");
        float targetPreHealth = data.method_10583("RiverOfTimeTargetPreHealth");
        
        double origX = data.method_10574("RiverOfTimeOrigX");
        double origY = data.method_10574("RiverOfTimeOrigY");
        double origZ = data.method_10574("RiverOfTimeOrigZ");
        String dimStr = data.method_10558("RiverOfTimeOrigDim");
        
        // The origin dimension id is resolved on the server; if no such level exists, the current
        // level is used instead.
        class_3218 origLevel = level.method_8503().method_3847(class_5321.method_29179(class_7924.field_41223, new class_2960(dimStr)));
        if (origLevel == null) origLevel = level;

        // 清除场地地面方块
        double arenaX = data.method_10574("RiverOfTimeX");
        double arenaY = data.method_10574("RiverOfTimeY");
        double arenaZ = data.method_10574("RiverOfTimeZ");
        // Replaces the 25×25 layer one block below the arena centre, 625 blocks; the int casts
        // truncate toward zero.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                level.method_8501(new net.minecraft.class_2338((int)arenaX + x, (int)arenaY - 1, (int)arenaZ + z), net.minecraft.class_2246.field_10124.method_9564());
            }
        }

        // 清理
        data.method_10551("RiverOfTimeTimer");
        data.method_10551("RiverOfTimeTarget");
        removeDuelBuff(player);

        // Looked up from the saved string before teleporting, while the player is still in the
        // arena level.
        class_1297 target = level.method_14190(UUID.fromString(targetUuidStr));
        
        // 传送回原位
        player.method_14251(origLevel, origX, origY, origZ, player.method_36454(), player.method_36455());
        if (target instanceof class_1309) {
            ((class_1309)target).method_5859(origX, origY, origZ);
        }

        // On a win, health is left as it is and no penalty is set.
        if (success) {
            player.method_7353(class_2561.method_43470("§a§l你赢得了决斗，时空恢复了正常。"), true);
        } else {
            // 决斗失败：恢复决斗前的血量
            player.method_6033(Math.min(preHealth, player.method_6063()));
            if (target instanceof class_1309) {
                ((class_1309)target).method_6033(Math.min(targetPreHealth, ((class_1309)target).method_6063()));
            }
            
            // After the restore, half of the current health is dealt as damage; with preHealth 16
            // and max 20, health is set to 16 and 8 damage follows.
            player.method_5643(level.method_48963().method_48831(), player.method_6032() * 0.5f); // 扣除当前生命的一半
            
            // 惩罚：120 秒
            data.method_10569("ChronemberPenaltyTimer", 2400);
            // Applied at once so the debuff does not wait for the next tick; the 2400-tick timer
            // is then counted down by the tick handler.
            applyPenaltyBuff(player);
            player.method_7353(class_2561.method_43470("§4§l你输掉了决斗，身体遭到了时空的噬咬！"), false);
            // The sound is played at the player's new position but in the arena level passed in.
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), net.minecraft.class_3417.field_14931, net.minecraft.class_3419.field_15248, 0.5f, 1.0f);
        }
    }
}
