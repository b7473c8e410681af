/*
 * A sword with a timed thunder ring on right-click and a chance-based chain-lightning hit. Use
 * stores a 600-tick countdown and the player's position in the stack's NBT. While the tag exists,
 * the server-side inventory tick runs handleThunderRing and counts it down. Both the ring and the
 * melee passive go through spawnLightningOnEntity, which strikes one target. triggerChainLightning
 * then spreads half of that damage breadth-first to nearby entities. A caller-owned alreadyHit set
 * stops any entity from being struck twice in one trigger.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class ThunderstrikeSwordItem extends PuyuSwordItem {

    /**
     * The four keys are written together in use and read together in the inventory tick. Whether
     * the ring is active depends only on the ticks key being present.
     */
    private static final String NBT_THUNDER_RING_TICKS = "ThunderRingTicks";
    private static final String NBT_CENTER_X = "ThunderCenterX";
    private static final String NBT_CENTER_Y = "ThunderCenterY";
    private static final String NBT_CENTER_Z = "ThunderCenterZ";

    public ThunderstrikeSwordItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        super(tier, totalDamage, attackSpeedModifier, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        if (!level.field_9236) {
            // Unlike ThunderspikeItem, the cooldown check is inside the server branch, so the
            // client never returns early here.
            if (player.method_7357().method_7904(this)) {
                return class_1271.method_22431(stack);
            }

            // 1. 技能右键 I：怒雷环 (Thunder Ring)
            player.method_7353(class_2561.method_43470("§b§l触发技能：怒雷环！§r§3 (雷电法阵已展开)"), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14865, class_3419.field_15248, 1.0F, 1.0F);

            // 存储环当前位置和剩余时间到 NBT
            class_2487 tag = stack.method_7948();
            tag.method_10569(NBT_THUNDER_RING_TICKS, 600); // 30秒 = 600 ticks
            tag.method_10549(NBT_CENTER_X, player.method_23317());
            tag.method_10549(NBT_CENTER_Y, player.method_23318());
            tag.method_10549(NBT_CENTER_Z, player.method_23321());

            player.method_7357().method_7906(this, ModConfig.THUNDERSTRIKE_COOLDOWN);
        }

        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // 2. 技能被动 II：残雷
            if (attacker.method_6051().method_43057() < 0.5F) {
                Set<class_1309> alreadyHit = new HashSet<>();
                target.field_6008 = 0;
                spawnLightningOnEntity(target, player, 0.25F, alreadyHit);
                player.method_7353(class_2561.method_43470("§e§l触发被动：残雷！"), true);
            }
        }
        return super.method_7873(stack, target, attacker);
    }

    private void spawnLightningOnEntity(class_1309 target, class_1657 player, float damageMultiplier, Set<class_1309> alreadyHit) {
        // If no bolt entity is created, nothing is damaged and the target is not added to the set.
        if (alreadyHit.contains(target)) return;

        class_3218 sl = (class_3218) target.method_37908();
        class_1538 lightning = class_1299.field_6112.method_5883(sl);
        if (lightning != null) {
            lightning.method_29495(target.method_19538());
            lightning.method_29498(true);
            sl.method_8649(lightning);
            
            float attackDamage = (float) player.method_26825(class_5134.field_23721);
            // Example: attack damage 12 with multiplier 0.25 gives 3.0 to this target, and each
            // chained target then takes 1.5.
            float firstStrikeDamage = attackDamage * damageMultiplier;
            target.method_5643(player.method_48923().method_48809(), firstStrikeDamage);
            alreadyHit.add(target);

            triggerChainLightning(target, player, firstStrikeDamage, alreadyHit);
        }
    }

    private void triggerChainLightning(class_1309 startEntity, class_1657 player, float firstStrikeDamage, Set<class_1309> alreadyHit) {
        class_3218 sl = (class_3218) startEntity.method_37908();
        List<class_1309> queue = new ArrayList<>();
        queue.add(startEntity);
        
        float chainDamage = firstStrikeDamage * 0.5F; 
        int maxChain = 8;
        int count = 0;

        // The queue is walked by index while new entities are appended, which makes the search
        // breadth-first. The loop stops when every queued entity has been searched or after 8
        // chained hits. The start entity does not count toward maxChain.
        for (int i = 0; i < queue.size() && count < maxChain; i++) {
            class_1309 current = queue.get(i);
            class_238 area = current.method_5829().method_1014(3.0);
            // Each search covers the current entity's bounding box grown by 3 blocks on every
            // side, so links form only between close neighbours.
            List<class_1309> nearby = sl.method_8390(class_1309.class, area, 
                    e -> !isTeammate(player, e) && e.method_5805() && !alreadyHit.contains(e));

            for (class_1309 next : nearby) {
                if (count >= maxChain) break;
                // Marking next before it is damaged keeps later searches, and later
                // spawnLightningOnEntity calls that share the set, from hitting it again.
                alreadyHit.add(next);
                queue.add(next);
                count++;

                // The particle burst sits at the midpoint of the linked pair, raised 1 block, to
                // show the link.
                sl.method_14199(class_2398.field_29644, 
                        (current.method_23317() + next.method_23317()) / 2.0, (current.method_23318() + next.method_23318()) / 2.0 + 1.0, (current.method_23321() + next.method_23321()) / 2.0, 
                        10, 0.5, 0.5, 0.5, 0.1);
                
                class_1538 chainBolt = class_1299.field_6112.method_5883(sl);
                if (chainBolt != null) {
                    chainBolt.method_29495(next.method_19538());
                    chainBolt.method_29498(true);
                    sl.method_8649(chainBolt);
                }
                
                // Every chained target takes the same flat chainDamage, however many hops it is
                // from the start.
                next.method_5643(player.method_48923().method_48809(), chainDamage);
            }
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        if (!level.field_9236 && entity instanceof class_1657 player) {
            // Only a player holder on the server is handled, and isSelected is not checked, so the
            // ring keeps running from any inventory slot.
            if (stack.method_7985() && stack.method_7969().method_10545(NBT_THUNDER_RING_TICKS)) {
                int ticks = stack.method_7969().method_10550(NBT_THUNDER_RING_TICKS);
                if (ticks > 0) {
                    double cx = stack.method_7969().method_10574(NBT_CENTER_X);
                    double cy = stack.method_7969().method_10574(NBT_CENTER_Y);
                    double cz = stack.method_7969().method_10574(NBT_CENTER_Z);

                    handleThunderRing(player, (class_3218) level, cx, cy, cz, ticks);

                    // The countdown is lowered after the ring logic runs, so handleThunderRing
                    // sees 600 down to 1. Damage pulses at 600, 540, … 60, which is ten pulses in
                    // all. The tag is removed on the tick when it reads 0.
                    stack.method_7969().method_10569(NBT_THUNDER_RING_TICKS, ticks - 1);
                } else {
                    stack.method_7969().method_10551(NBT_THUNDER_RING_TICKS);
                }
            }
        }
    }

    private void handleThunderRing(class_1657 player, class_3218 sl, double cx, double cy, double cz, int ticksLeft) {
        double radius = 16.0;
        
        // 视觉效果：地面雷电法阵 (每 5 tick 刷新一次视觉)
        if (ticksLeft % 5 == 0) {
            for (int i = 0; i < 360; i += 10) {
                double rad = Math.toRadians(i);
                double px = cx + radius * Math.cos(rad);
                double pz = cz + radius * Math.sin(rad);
                sl.method_14199(class_2398.field_29644, px, cy + 0.1, pz, 1, 0.0, 0.1, 0.0, 0.05);
            }
        }

        // 伤害逻辑：每 60 tick (3 秒) 触发一次范围伤害
        if (ticksLeft % 60 == 0) {
            // 范围判定：包围盒在 Y 轴向下 2 格、向上 4 格，再按到中心点的距离筛选
            class_238 area = new class_238(cx - radius, cy - 2.0, cz - radius, cx + radius, cy + 4.0, cz + radius);
            // The box is only a coarse prefilter. The squared-distance test against 256 keeps
            // entities within 16 blocks of the center, so the real zone is a sphere clipped by the
            // box's −2/+4 height limits.
            List<class_1309> targets = sl.method_8390(class_1309.class, area, 
                    e -> !isTeammate(player, e) && e.method_5805() && e.method_5649(cx, cy, cz) <= (radius * radius));

            // One set is shared per pulse, so an entity already chained from an earlier target is
            // skipped when the loop reaches it. Each entity takes at most one hit per pulse.
            Set<class_1309> hitInThisTick = new HashSet<>();
            for (class_1309 target : targets) {
                // 对每个目标落雷并触发连锁，已命中的目标不再重复
                spawnLightningOnEntity(target, player, 0.25F, hitInThisTick);
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        // 主动技能 I
        tooltip.add(class_2561.method_43470(" 1. 怒雷环 (右键)：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("召唤 16 格半径的雷电法阵").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    持续 30 秒。每 3 秒对阵内敌人造成 25% 玩家攻击力的雷击伤害").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470("    若敌人间距 ≤ 3 格，将产生连锁闪电传导至所有连接的目标").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470("    连锁伤害为第一道闪电的 50%").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(String.format("    冷却 %d 秒", ModConfig.THUNDERSTRIKE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        // 被动技能 II
        tooltip.add(class_2561.method_43470(" 2. 残雷 (被动)：").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470("攻击时 50% 概率召唤落雷 (25% 攻击力伤害)").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    落雷同样会触发连锁传导效果").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470("    持有此武器时免疫雷电伤害").method_27692(class_124.field_1080));

        super.method_7851(stack, level, tooltip, flag);
    }
}
