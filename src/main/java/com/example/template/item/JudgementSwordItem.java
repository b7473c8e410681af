/*
 * Implements a sword with an active skill and a passive heal, both driven from the per-tick
 * inventory callback on the server. Right-clicking while off cooldown writes a 200-tick countdown
 * into the stack's NBT and starts the configured cooldown. On each later tick, the countdown runs
 * executeJudgementWave and drops by one, and the key is removed once it reaches zero. The wave
 * spawns particles along the look direction every tick, and once per second it damages and knocks
 * back living non-teammates near that line. Separately, while the sword is held and health is
 * below half, the holder heals 1% of max health each second.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * 神裁之剑的专属逻辑类。
 * - 审判日 (右键): 向前方发射一道金色冲击波，持续10秒，对路径上的敌人造成伤害并带有击退。
 * - 赦免日 (被动): 在生命低于50%时每秒回复最大生命值1%。
 */
public class JudgementSwordItem extends PuyuSwordItem {
    /**
     * The presence of this key on the stack is what keeps the wave firing, independently of the
     * cooldown.
     */
    private static final String NBT_JUDGEMENT_DAY_TICKS = "JudgementDayTicks"; // 用于记录审判日持续时间的NBT

    public JudgementSwordItem(class_1832 tier, float damage, float attackSpeed, class_1792.class_1793 settings) {
        super(tier, damage, attackSpeed, settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            // While the cooldown runs, the use returns early and the countdown is not reset. A
            // re-use can only restart a running wave if the configured cooldown is shorter than
            // 200 ticks.
            if (user.method_7357().method_7904(this)) {
                return class_1271.method_22431(stack);
            }

            user.method_7353(class_2561.method_43470("§e§l触发技能：审判日！§r§6 (金色冲击波持续释放中)"), true);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14703, class_3419.field_15248, 1.0F, 1.5F);
            
            // 为物品添加持续10秒（200刻）的审判日效果
            stack.method_7948().method_10569(NBT_JUDGEMENT_DAY_TICKS, 200);
            // JUDGEMENT_COOLDOWN is counted in ticks; the tooltip divides it by 20 to show
            // seconds.
            user.method_7357().method_7906(this, ModConfig.JUDGEMENT_COOLDOWN);
        }
        // Both sides return a result carrying the client flag, while the state changes above
        // happen only on the server.
        return class_1271.method_29237(stack, world.field_9236);
    }

    /**
     * 执行审判日技能的核心逻辑：发射冲击波。
     * 这个方法在审判日持续期间，每个tick都会被调用。
     * @param player 使用技能的玩家
     * @param world 当前世界
     */
    private void executeJudgementWave(class_1657 player, class_1937 world) {
        // Particles and entity queries need the server world. The caller already skips clients, so
        // this check mainly provides the cast.
        if (!(world instanceof class_3218 serverWorld)) return;

        class_243 startPos = player.method_33571(); // 从眼睛位置开始
        class_243 lookVec = player.method_5720();
        double maxRange = 24.0;

        // Sample points run from 1 to 24 blocks in steps of 0.8, giving 29 points from 1.0 to
        // 23.4.
        for (double d = 1.0; d <= maxRange; d += 0.8) { // 沿着视线方向，每隔0.8格检查一次
            class_243 currentPos = startPos.method_1019(lookVec.method_1021(d));
            
            // 播放日光粒子特效
            serverWorld.method_14199(class_2398.field_11207, currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, 3, 0.1, 0.1, 0.1, 0.02);
            serverWorld.method_14199(class_2398.field_28479, currentPos.field_1352, currentPos.field_1351, currentPos.field_1350, 1, 0.2, 0.2, 0.2, 0.0);

            // 每秒对该位置的生物造成一次伤害
            if (player.field_6012 % 20 == 0) { // 每20tick（1秒）判定一次
                // Each 2.4-block cube overlaps its neighbours 0.8 blocks away, so one target can
                // fall inside several cubes in the same tick.
                class_238 damageArea = new class_238(currentPos.field_1352 - 1.2, currentPos.field_1351 - 1.2, currentPos.field_1350 - 1.2, currentPos.field_1352 + 1.2, currentPos.field_1351 + 1.2, currentPos.field_1350 + 1.2);
                List<class_1309> targets = serverWorld.method_8390(class_1309.class, damageArea, entity -> !isTeammate(player, entity) && entity.method_5805());

                for (class_1309 target : targets) {
                    // 每次伤害为玩家最大生命值的10%，至少为1
                    float damage = (float) player.method_6063() * 0.1f;
                    if (target.method_5643(player.method_48923().method_48802(player), Math.max(damage, 1))) {
                        // Knockback is applied only when the damage call returns true. It uses the
                        // negated horizontal parts of the look vector as its direction.
                        target.method_6005(0.3D, -lookVec.field_1352, -lookVec.field_1350);
                    }
                }
            }
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean inHand) {
        // All effects are server-side and need a player holder; any other entity carrying the
        // stack gets nothing.
        if (world.field_9236 || !(entity instanceof class_1657 player)) {
            return;
        }

        // 审判日技能的持续逻辑
        if (stack.method_7985() && stack.method_7969().method_10545(NBT_JUDGEMENT_DAY_TICKS)) {
            int ticks = stack.method_7969().method_10550(NBT_JUDGEMENT_DAY_TICKS);
            // The tick at zero only removes the key, so a fresh 200 gives exactly 200 wave ticks
            // followed by one cleanup tick.
            if (ticks > 0) {
                executeJudgementWave(player, world);
                stack.method_7969().method_10569(NBT_JUDGEMENT_DAY_TICKS, ticks - 1);
            } else {
                // 时间到了，移除标签
                stack.method_7969().method_10551(NBT_JUDGEMENT_DAY_TICKS);
            }
        }

        // 赦免日被动效果
        if (inHand && player.method_6032() < player.method_6063() / 2.0f && world.method_8510() % 20 == 0) {
            final float healAmount = player.method_6063() * 0.01f;
            player.method_6025(healAmount);
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_14199(class_2398.field_11201, player.method_23317(), player.method_23320() + 0.5, player.method_23321(), 1, 0.3, 0.3, 0.3, 0.0);
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));

        tooltip.add(class_2561.method_43470(" 1. 审判日 (右键)：").method_27692(class_124.field_1054).method_10852(class_2561.method_43470("向前方发射金色冲击波").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    射程 24 格，持续 10 秒。每秒造成玩家最大生命值 10% 的伤害").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(String.format("    并伴有轻微击退效果 (冷却 %d 秒)", ModConfig.JUDGEMENT_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));
        
        tooltip.add(class_2561.method_43470(" 2. 赦免日 (被动)：").method_27692(class_124.field_1068).method_10852(class_2561.method_43470("血量低于 50% 时，每秒回复 1% 最大生命值").method_27692(class_124.field_1080)));

        // Skill lines come first, and the parent's tooltip lines follow.
        super.method_7851(stack, world, tooltip, context);
    }
}
