/*
 * Adds a stacking freeze to a sword. Each server-side hit has a 50% chance to call
 * applyOrUpgradeFreeze, which raises the mod's FREEZE effect by one amplifier (up to 4) and adds
 * duration. Right-click use hits every living non-teammate in a 12-block box for half the player's
 * attack-damage attribute. Each target then either gets one more freeze level or, at level III or
 * above, loses its freeze for bonus damage and a strong immobilizing effect. A 1200-tick cooldown
 * follows, and the tooltip describes both skills.
 */
package com.example.template.item;

import com.example.template.ModEffects;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class HerfenItem extends PuyuSwordItem {

    public HerfenItem(class_1832 tier, float attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // A random float in [0,1) below 0.5 gives a 50% chance; the freeze is applied before
            // the parent's hit logic runs.
            if (attacker.method_6051().method_43057() < 0.5F) {
                applyOrUpgradeFreeze(target, 200);
                player.method_7353(class_2561.method_43470("§b§l[赫芬] 触发凝寒！").method_27692(class_124.field_1075), true);
            }
        }
        return super.method_7873(stack, target, attacker);
    }

    /**
     * With no freeze present, this applies amplifier 0 for duration ticks. Otherwise the amplifier
     * rises by one, capped at 4, and the remaining time plus duration becomes the new length. For
     * example, amplifier 1 with 150 ticks left plus 200 gives amplifier 2 for 350 ticks.
     */
    private void applyOrUpgradeFreeze(class_1309 target, int duration) {
        class_1293 current = target.method_6112(ModEffects.FREEZE.get());
        int newAmplifier = 0;
        int newDuration = duration;
        
        if (current != null) {
            newAmplifier = Math.min(4, current.method_5578() + 1);
            newDuration = current.method_5584() + duration;
        }
        
        target.method_6092(new class_1293(ModEffects.FREEZE.get(), newDuration, newAmplifier));
        
        // Particles spawn only when the target's world is a server world.
        if (target.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_28013, 
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                10, 0.3, 0.3, 0.3, 0.05);
        }
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // On cooldown the use fails outright, unlike the client path below, which passes.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        // Only a server-side player triggers the skill; every other case falls through to pass.
        if (!level.field_9236 && player instanceof class_3222) {
            class_3218 serverLevel = (class_3218) level;
            double radius = 12.0;
            
            // The box grows 12 blocks on all three axes, so the area is a box rather than a
            // sphere.
            class_238 area = player.method_5829().method_1014(radius);
            List<class_1309> targets = level.method_8390(class_1309.class, area, 
                e -> e != player && e.method_5805() && !isTeammate(player, e));

            // Reads the player's full attack-damage attribute value and halves it, e.g. 5 from 10.
            float baseDamage = (float) player.method_26825(class_5134.field_23721);
            float skillDamage = baseDamage * 0.5F;
            
            for (class_1309 target : targets) {
                target.method_5643(player.method_48923().method_48802(player), skillDamage);
                
                // 检查冻结等级
                class_1293 freeze = target.method_6112(ModEffects.FREEZE.get());
                // Turns the amplifier into a display level: amplifier 2 is level III, and no
                // effect is 0.
                int level_count = freeze != null ? freeze.method_5578() + 1 : 0;
                
                if (level_count >= 3) {
                    // 3级及以上：额外造成等级×25%攻击力伤害，清除冻结，禁锢
                    float extraDamage = baseDamage * (level_count * 0.25F);
                    // Zeroing this counter lets the second hit land in the same tick instead of
                    // being absorbed by the invulnerability window the first hit opened.
                    target.field_6008 = 0;
                    target.method_5643(player.method_48923().method_48815(player, player), extraDamage);
                    // Freeze is removed after the bonus hit, so the target starts again from no
                    // freeze.
                    target.method_6016(ModEffects.FREEZE.get());
                    // Lasts one second per level, e.g. 60 ticks at level III, at amplifier 9.
                    target.method_6092(new class_1293(class_1294.field_5909, level_count * 20, 9));
                    
                    serverLevel.method_14199(class_2398.field_28013, 
                        target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                        30, 0.5, 0.5, 0.5, 0.1);
                    
                    player.method_7353(class_2561.method_43470("§b§l[赫芬] 噬冬：已禁锢强力冻结的目标！").method_27692(class_124.field_1075), true);
                } else {
                    // 3级以下：升级冻结 (10秒)
                    applyOrUpgradeFreeze(target, 200);
                }
            }
            
            serverLevel.method_14199(class_2398.field_28013, 
                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                100, 3.0, 1.0, 3.0, 0.1);
            level.method_8396(null, player.method_24515(), class_3417.field_15081, class_3419.field_15248, 1.5F, 0.5F);
            
            player.method_7353(class_2561.method_43470("§b§l触发技能：噬冬！").method_27692(class_124.field_1075), true);
            // This 1200 ticks matches the tooltip's 60 seconds and is set only after a server
            // cast.
            player.method_7357().method_7906(this, 1200);
            player.method_6104(hand);
            // Passing false yields consume on the server.
            return class_1271.method_29237(stack, false);
        }

        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        tooltip.add(class_2561.method_43470(" 1. 凝寒：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("攻击时 50% 概率施加冻结 I (10s)。重复触发提升等级 (最高 V) 并延长 10s。对冻结生物伤害 +25%，每级额外 +5%。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470(" 2. 噬冬：").method_27692(class_124.field_1078)
                .method_10852(class_2561.method_43470("[右键] 对周围 12 格生物造成 50% 攻击力伤害并提升 1 级冻结。若目标冻结 ≥ III 级，则清除冻结并造成 等级×25% 额外伤害，并禁锢目标 等级 秒。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    (冷却 60 秒)").method_27695(class_124.field_1063, class_124.field_1056));

        super.method_7851(stack, level, tooltip, flag);
    }
}
