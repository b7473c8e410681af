/*
 * Defines a sword whose state lives in the stack's tag: crit stacks, a frenzy end time and a
 * pending second ambush strike. onCrit adds a stack per call until it reaches 16, then stores an
 * end tick 600 ticks ahead. On each server inventory tick, the stack's holder gets an action-bar
 * readout of that state while the sword is selected. The tick also clears the frenzy and zeroes
 * the stacks once the end tick passes, and counts down the ambush delay. Right-click dashes
 * through the nearest enemy and stores the target id and a 10-tick timer; the tick hook later
 * fires the second dash from that state. The tooltip reads the same tags.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.extension.EntityExtension;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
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
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class LupoRossoItem extends PuyuSwordItem {

    /**
     * Tag keys shared by the tick hook, onCrit, use and the tooltip. Their presence, not just
     * their value, marks state: BUFF_TIMER_TAG existing means frenzy, and AMBUSH_STEP existing
     * means a second strike is pending.
     */
    public static final String STACK_TAG = "GnawStacks";
    public static final String BUFF_TIMER_TAG = "GnawBuffTimer";
    public static final String AMBUSH_STEP = "AmbushStep";
    public static final String AMBUSH_TARGET = "AmbushTarget";
    public static final String AMBUSH_TIMER = "AmbushTimer";

    public static final int MAX_STACKS = 16;
    /**
     * An offset in world-time ticks added to the current time; at 20 ticks per second, 600 ticks
     * is 30 seconds.
     */
    public static final int BUFF_DURATION = 600; // 30s at 20 TPS

    public LupoRossoItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        super(tier, totalDamage, attackSpeedModifier, properties);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Only a server player's copy is updated, so the tag changes below happen on the server.
        if (!level.field_9236 && entity instanceof class_3222 player) {
            class_2487 tag = stack.method_7948();

            // 1. 提示文字显示逻辑
            if (isSelected) {
                if (tag.method_10545(BUFF_TIMER_TAG)) {
                    // Converts the stored end tick into whole seconds left, e.g. end 1600 at time
                    // 1000 gives 30.
                    long remaining = (tag.method_10537(BUFF_TIMER_TAG) - level.method_8510()) / 20;
                    if (remaining > 0) {
                        player.method_7353(class_2561.method_43470("§6§l狼绯觉醒中！ 剩余时间: " + remaining + "s"), true);
                    }
                } else {
                    int stacks = tag.method_10550(STACK_TAG);
                    if (stacks > 0) {
                        player.method_7353(class_2561.method_43470("§c§l啃噬层数： " + stacks + " / " + MAX_STACKS), true);
                    }
                }
            }

            // 2. 状态过期重置
            if (tag.method_10545(BUFF_TIMER_TAG) && level.method_8510() >= tag.method_10537(BUFF_TIMER_TAG)) {
                // On expiry the timer key is removed and the stacks are set to 0, so onCrit can
                // start stacking again on the next crit.
                tag.method_10551(BUFF_TIMER_TAG);
                tag.method_10569(STACK_TAG, 0); // Reset stacks after buff ends
                player.method_7353(class_2561.method_43470("§7狂暴状态已结束，层数重置。"), true);
            }

            // 3. 奇袭逻辑处理
            if (tag.method_10545("AmbushStep")) {
                // The countdown advances only on ticks when this stack is ticked. From 10 it takes
                // ten ticks to reach 0, so the second dash fires on the eleventh.
                int timer = tag.method_10550(AMBUSH_TIMER);
                if (timer > 0) {
                    tag.method_10569(AMBUSH_TIMER, timer - 1);
                } else {
                    int targetId = tag.method_10550(AMBUSH_TARGET);
                    // The target is looked up by numeric id in the current world. If it has
                    // despawned, died or is not living, the dash is skipped but the ambush keys
                    // are still cleared.
                    class_1297 target = level.method_8469(targetId);
                    if (target instanceof class_1309 livingTarget && livingTarget.method_5805()) {
                        executeDash(player, livingTarget, 5.0, 0.75f); // 第二段：穿过目标 5格，75% 伤害
                    }
                    tag.method_10551(AMBUSH_STEP);
                    tag.method_10551(AMBUSH_TARGET);
                    tag.method_10551(AMBUSH_TIMER);
                }
            }
        }
    }

    /**
     * While the frenzy timer exists this returns at once, so the stacks stay at 16 until the tick
     * hook's expiry reset. The 16th call starts the frenzy: the end tick is the world time plus
     * 600, and a sound plays.
     */
    public void onCrit(class_1799 stack, class_3222 player, class_1309 target) {
        class_2487 tag = stack.method_7948();
        if (tag.method_10545(BUFF_TIMER_TAG)) return; // Already in frenzy

        int stacks = tag.method_10550(STACK_TAG);
        if (stacks < MAX_STACKS) {
            stacks++;
            tag.method_10569(STACK_TAG, stacks);
            player.method_7353(class_2561.method_43470("§c§l啃噬叠层: " + stacks + " / " + MAX_STACKS), true);
            
            if (stacks == MAX_STACKS) {
                tag.method_10544(BUFF_TIMER_TAG, player.method_37908().method_8510() + BUFF_DURATION);
                player.method_7353(class_2561.method_43470("§6§l狼绯已觉醒！进入30秒狂暴状态！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15117, class_3419.field_15248, 1.0f, 1.2f);
            }
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
        	
        	// On cooldown this returns a fail result instead of the pass used on other non-firing
        	// paths.
        	if (player.method_7357().method_7904(this)) return class_1271.method_22431(stack);
        	
            // The nearest living non-teammate within the 8-block expanded box becomes the target;
            // with none found, only a message is sent and the cooldown is not started.
            class_1309 target = findNearestEnemy(serverPlayer, 8.0);
            if (target != null) {
                executeDash(serverPlayer, target, 3.0, 0.5f); // 第一段：穿过目标 3格，50% 伤害
                
                class_2487 tag = stack.method_7948();
                // These keys hand the second strike to the tick hook, which reads the target id
                // and counts the timer down from 10.
                tag.method_10569(AMBUSH_STEP, 1);
                tag.method_10569(AMBUSH_TARGET, target.method_5628());
                tag.method_10569(AMBUSH_TIMER, 10); // 0.5s delay
                
                player.method_7353(class_2561.method_43470("§e§l触发技能：奇袭！"), true);
                // 720 ticks is 36 seconds, set only when a target was found.
                player.method_7357().method_7906(this, 720); // 36s
                return class_1271.method_29237(stack, level.field_9236);
            } else {
                player.method_7353(class_2561.method_43470("§c§l范围内没有有效的突击目标！"), true);
            }
        }
        // Reached on the client side and when no target exists.
        return class_1271.method_22430(stack);
    }
    
    /**
     * 实现判定：寻找最近的敌对生物
     */
    private class_1309 findNearestEnemy(class_3222 player, double range) {
        // The search area is a cube, so an entity near a corner can be farther than range yet
        // still be picked if it is closest.
        List<class_1309> entities = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(range),
                e -> e != player && e.method_5805() && !isTeammate(player, e));
        class_1309 nearest = null;
        double minDist = Double.MAX_VALUE;
        for (class_1309 e : entities) {
            // Squared distance is enough for ordering and avoids a square root; ties keep the
            // first entity found.
            double dist = player.method_5858(e);
            if (dist < minDist) {
                minDist = dist;
                nearest = e;
            }
        }
        return nearest;
    }

    /**
     * 核心突进逻辑：支持穿透目标指定距离，并对路径上的生物造成伤害
     * @param player 施法者
     * @param target 目标生物
     * @param passDistance 穿过目标的额外距离
     * @param damageMultiplier 伤害倍率 (基于攻击力)
     */
    private void executeDash(class_3222 player, class_1309 target, double passDistance, float damageMultiplier) {
        // The dash runs along the line from the player's feet through the target's feet and ends
        // passDistance beyond the target. Every living non-teammate within 2 blocks of that path
        // takes the player's attack damage times damageMultiplier plus the fire effect, and then
        // the player is teleported to the end point. Example: attack 12 with a multiplier of 0.5
        // deals 6 per entity.
        class_243 playerPos = player.method_19538();
        class_243 targetPos = target.method_19538();
        // If the two positions coincide, normalizing gives a near-zero vector, which the check
        // below replaces with the look direction.
        class_243 dir = targetPos.method_1020(playerPos).method_1029();

        // 如果目标极其接近，使用玩家视角方向辅助突进
        if (dir.method_1027() < 0.01) dir = player.method_5720();

        // 终点 = 目标位置向方向延伸指定距离
        class_243 endPos = targetPos.method_1019(dir.method_1021(passDistance));

        // 突进期间造成伤害的范围 (路径 AABB 碰撞)
        float damage = (float) (player.method_26825(class_5134.field_23721) * damageMultiplier);
        
        // 在玩家到终点的包围盒内进行一次伤害检索
        class_238 dashArea = player.method_5829().method_991(new class_238(endPos, endPos)).method_1014(2.0);
        // The union of the player's box with a point box at the end, grown by 2, is a coarse
        // pre-filter; isPointNearLine then makes the exact 2-block test.
        List<class_1309> pathEntities = player.method_37908().method_8390(class_1309.class, dashArea, 
            e -> e != player && e.method_5805() && !isTeammate(player, e));

        for (class_1309 e : pathEntities) {
            // The path is measured from playerPos captured before the teleport, so the damage
            // follows where the player started.
            if (isPointNearLine(e.method_19538(), playerPos, endPos, 2.0)) {
                e.method_5643(player.method_48923().method_48802(player), damage);
                applyFireDamage(player, e);
                ((class_3218)player.method_37908()).method_14199(class_2398.field_11240, e.method_23317(), e.method_23318() + 1, e.method_23321(), 10, 0.3, 0.3, 0.3, 0.05);
            }
        }

        // 实际移动玩家坐标 (Teleport)
        player.method_5859(endPos.field_1352, endPos.field_1351, endPos.field_1350);
        ((class_3218)player.method_37908()).method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1, target.method_23321(), 1, 0, 0, 0, 0);
        // The sound uses the player's coordinates read after the teleport request.
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 1.0f, 0.8f);
    }

    /**
     * Same clamped projection as a capsule test, but it compares squared distances against radius
     * * radius. Example: segment (0,0,0) to (6,0,0) and point (7,1,0) give t = 42 / 36, clamped to
     * 1, a projection of (6,0,0) and a squared distance of 2, which is within 4, so the point is
     * hit.
     */
    private boolean isPointNearLine(class_243 point, class_243 start, class_243 end, double radius) {
        class_243 line = end.method_1020(start);
        double lenSq = line.method_1027();
        // A zero-length segment is guarded to avoid dividing by zero, and falls back to the
        // distance from start.
        if (lenSq == 0) return point.method_1025(start) <= radius * radius;
        double t = Math.max(0, Math.min(1, point.method_1020(start).method_1026(line) / lenSq));
        class_243 projection = start.method_1019(line.method_1021(t));
        return point.method_1025(projection) <= radius * radius;
    }

    /**
     * Applies the mod's fire effect for 160 ticks (8 seconds) at amplifier 0. When the target
     * implements EntityExtension, it also records 5% of the player's attack damage and the
     * player's UUID in the target's persistent data, and each later hit overwrites both values.
     */
    private void applyFireDamage(class_3222 player, class_1309 target) {
    	// 附加强火效果，并记录伤害数值与来源玩家
    	target.method_6092(new class_1293((class_1291) ModEffects.INTENSE_FIRE.get(), 160, 0));
    	
        if (target instanceof EntityExtension ext) {
            class_2487 data = ext.getPersistentData();
            data.method_10548("LupoRossoFireDamage", (float)(player.method_26825(class_5134.field_23721) * 0.05f));
            data.method_25927("LupoRossoFireOwner", player.method_5667());
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("§7染红大地的银狼之刃。"));
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        tooltip.add(class_2561.method_43470(" 1. 啃噬：").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470("每造成1次暴击伤害，提供3%暴击率和3%暴击伤害加成。最多叠加16层。叠满后武器攻击力提高50%，持续30秒，随后层数归零。").method_27692(class_124.field_1080)));
        
        tooltip.add(class_2561.method_43470(" 2. 奇袭：").method_27692(class_124.field_1075)
            .method_10852(class_2561.method_43470("[右键] 突击周围8格内最近的一个敌人两次。突击路径上的生物受到50%/75%伤害并附加8秒强火伤害（玩家10%攻击力每秒）。冷却36秒。").method_27692(class_124.field_1080)));

        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470(" ◆ 状态信息 ◆").method_27695(class_124.field_1061, class_124.field_1067));
        class_2487 tag = stack.method_7948();
        // While the timer key exists the stacks are not shown; once remaining reaches 0 before the
        // tick hook clears the key, 0 stacks are displayed.
        if (tag.method_10545(BUFF_TIMER_TAG)) {
            // Without a world, the current time is taken as 0, so remaining is computed from the
            // raw end tick.
            long remaining = (tag.method_10537(BUFF_TIMER_TAG) - (level != null ? level.method_8510() : 0)) / 20;
            if (remaining > 0) {
                tooltip.add(class_2561.method_43470(" 觉醒状态: ").method_27692(class_124.field_1065).method_10852(class_2561.method_43470("狂暴中! 剩余 " + remaining + "s").method_27692(class_124.field_1068)));
                tooltip.add(class_2561.method_43470(" 攻击加成: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("+50%").method_27692(class_124.field_1060)));
            } else {
                tooltip.add(class_2561.method_43470(" 啃噬层数: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("0 / " + MAX_STACKS).method_27692(class_124.field_1068)));
            }
        } else {
            int stacks = tag.method_10550(STACK_TAG);
            tooltip.add(class_2561.method_43470(" 啃噬层数: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(stacks + " / " + MAX_STACKS).method_27692(class_124.field_1068)));
            // 计算并显示当前的暴击加成 (3% 每层)
            if (stacks > 0) {
                // The bonus shown is simply stacks times 3, e.g. 5 stacks display +15%.
                tooltip.add(class_2561.method_43470(" 暴击加成: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("+" + (stacks * 3) + "% 暴击率/伤").method_27692(class_124.field_1060)));
            } else {
                tooltip.add(class_2561.method_43470(" 暴击加成: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470("+0%").method_27692(class_124.field_1068)));
            }
        }

        super.method_7851(stack, level, tooltip, flag);
    }
}
