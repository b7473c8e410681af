/*
 * Implements a sword with two abilities whose state lives in the item stack's NBT. Right-click use
 * on the server stamps a Demonize end time. The per-tick inventory callback then runs
 * handleDemonize and handleHellDomain with the same world time. handleDemonize pulses self-damage
 * and a growing attack-damage multiplier until the end time plus kill extensions passes.
 * handleHellDomain keeps a stored max-health multiplier applied while the sword is selected and
 * decays it after 600 ticks without a kill. The attribute modifiers use two fixed UUIDs, so each
 * can be replaced or removed without duplicates, and the public static helpers expose that to
 * other callers.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class HellsbaneItem extends PuyuSwordItem {

    // Demonize: 每秒 +5%攻击力
    public static final UUID DEMONIZE_DAMAGE_ID = UUID.fromString("a1a2b3c4-d5e6-4f7a-8b9c-0d1e2f3a4b5c");
    // Hell Domain: +Health
    private static final UUID HELL_DOMAIN_HEALTH_ID = UUID.fromString("b2b3c4d5-e6f7-4a8b-9c0d-1e2f3a4b5c6d");

    public HellsbaneItem(class_1792.class_1793 properties) {
        // Forces a max stack count of 1, so each sword carries its own NBT timers and bonus.
        super(PuyuTiers.PUYU_GRADE_3, 24.0F, -3.2F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The cooldown is set only when Demonize expires, so this blocks new activations only
        // after a run has ended.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        // Activating again while Demonize is still running restarts the 600-tick window from now
        // and clears any kill extensions.
        if (!level.field_9236) {
            // Duration: 600 ticks (30s)
            stack.method_7948().method_10544("DemonizeEndTime", level.method_8510() + 600);
            stack.method_7948().method_10569("DemonizeExtraTime", 0);
            player.method_7353(class_2561.method_43470("§c§l魔化：杀戮渴望已苏醒！(持续 30 秒)").method_27692(class_124.field_1061), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14792, class_3419.field_15248, 1.0F, 0.5F);
        }
        player.method_6104(hand);
        // The boolean is the client flag, so this gives success on the client and consume on the
        // server.
        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
        // Only the server acts, and only for a player holder; both handlers pulse on the same
        // 20-tick world-time boundaries.
        if (!level.field_9236 && entity instanceof class_1657 player) {
            long currentTime = level.method_8510();

            // --- Demonize Logic ---
            handleDemonize(stack, player, level, currentTime);
            
            // --- Hell Domain Decay ---
            handleHellDomain(stack, player, level, currentTime, isSelected);
        }
    }

    private void handleDemonize(class_1799 stack, class_1657 player, class_1937 level, long currentTime) {
        // With no end tag Demonize is inactive; expiry removes the tag, which is what stops the
        // self-damage and buff.
        if (stack.method_7948().method_10545("DemonizeEndTime")) {
            long endTime = stack.method_7948().method_10537("DemonizeEndTime");
            int extra = stack.method_7948().method_10550("DemonizeExtraTime");
            // Kills extend only the end, not the start, so the elapsed time below is still
            // measured from endTime - 600.
            long actualEndTime = endTime + extra;

            if (currentTime < actualEndTime) {
                // Active: Damage self & scale buff
                if (currentTime % 20 == 0) {
                    // This is 2% of current max health per pulse, e.g. 0.4 at a max of 20; a Hell
                    // Domain bonus raises max health and so raises this cost too.
                    float damage = player.method_6063() * 0.02F;
                    player.method_5643(level.method_48963().method_48831(), damage);
                    
                    // Calculate active duration
                    // ActiveStartTime = endTime - 600 (base) 
                    // ActiveDuration = (currentTime - (endTime - 600)) / 20
                    long secondsActive = (currentTime - (endTime - 600)) / 20;
                    if (secondsActive < 0) secondsActive = 0;

                    class_1324 damageAttr = player.method_5996(class_5134.field_23721);
                    if (damageAttr != null) {
                        // The old modifier is removed first because adding a modifier whose UUID
                        // is already present is rejected. The value is recomputed each pulse: 200
                        // ticks in gives secondsActive 10 and (10+1)*0.05 = 0.55 total multiply.
                        // With the full extension, the last pulse at 1180 ticks gives (59+1)*0.05
                        // = 3.0.
                        damageAttr.method_6200(DEMONIZE_DAMAGE_ID);
                        // 每秒增加5%
                        damageAttr.method_26835(new class_1322(DEMONIZE_DAMAGE_ID, "Demonize Damage", 
                                (secondsActive + 1) * 0.05, class_1322.class_1323.field_6331));
                    }

                    // 添加视觉粒子提示
                    ((class_3218) level).method_14199(class_2398.field_23114, 
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                        5, 0.3, 0.5, 0.3, 0.02);
                }
            } else {
                // Expired: Cleanup & Cooldown
                removeDemonizeModifier(player);
                // Clearing both tags makes later ticks skip this block, and the configured
                // cooldown starts here, counting from the end of Demonize rather than from
                // activation.
                stack.method_7948().method_10551("DemonizeEndTime");
                stack.method_7948().method_10551("DemonizeExtraTime");
                player.method_7357().method_7906(this, ModConfig.HELLSBANE_COOLDOWN);
                player.method_7353(class_2561.method_43470("§7§l魔化状态已平息...").method_27692(class_124.field_1080), true);
            }
        }
    }

    public static void removeDemonizeModifier(class_1657 player) {
        class_1324 damageAttr = player.method_5996(class_5134.field_23721);
        // Removes the attack-damage modifier only if it is present; otherwise the call does
        // nothing.
        if (damageAttr != null && damageAttr.method_6199(DEMONIZE_DAMAGE_ID) != null) {
            damageAttr.method_6200(DEMONIZE_DAMAGE_ID);
        }
    }

    private void handleHellDomain(class_1799 stack, class_1657 player, class_1937 level, long currentTime, boolean isSelected) {
        if (!isSelected) {
            // The health modifier only applies while a Hellsbane is held in the main hand.
            class_1324 heldAttr = player.method_5996(class_5134.field_23716);
            // Another Hellsbane in the main hand keeps the bonus, so removal waits until the main
            // hand holds none. This stack's stored NBT bonus is untouched and comes back when the
            // sword is selected again.
            if (heldAttr != null && heldAttr.method_6199(HELL_DOMAIN_HEALTH_ID) != null
                    && !(player.method_6047().method_7909() instanceof HellsbaneItem)) {
                updateHealthBonus(player, 0);
            }
            return;
        }

        // Missing tags read as 0, so a sword with no recorded kill is past the 600-tick window
        // once world time exceeds 600. This code only reads and decays these values and never
        // raises them.
        long lastKillTime = stack.method_7948().method_10537("HellDomainLastKillTime");
        float currentBonus = stack.method_7948().method_10583("HellDomainHealthBonus");

        // Reapply the stored bonus when the item is selected again.
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        // The bonus is re-added only when the modifier is absent, so this fires once on reselect
        // rather than every tick.
        if (currentBonus > 0 && healthAttr != null && healthAttr.method_6199(HELL_DOMAIN_HEALTH_ID) == null) {
            updateHealthBonus(player, currentBonus);
        }

        // Decay: If 30s (600 ticks) passed since last kill, decay 5% per second
        if (currentTime - lastKillTime > 600) {
            if (currentTime % 20 == 0 && currentBonus > 0) {
                // Each step takes off 0.05 and clamps at 0, so a full 1.0 bonus is gone after 20
                // pulses. NBT and attribute are written together so they stay in step.
                currentBonus = Math.max(0, currentBonus - 0.05f);
                stack.method_7948().method_10548("HellDomainHealthBonus", currentBonus);
                updateHealthBonus(player, currentBonus);
                
                // The bonus reaches 0 exactly on the clamping pulse, and after that the
                // currentBonus > 0 guard stops further pulses, so the fade message shows once.
                if (currentBonus == 0) {
                    player.method_7353(class_2561.method_43470("§7§l魔域加持已消散。").method_27692(class_124.field_1080), true);
                }
            }
        }
    }

    /**
     * The Hell Domain bonus is otherwise taken off only by a Hellsbane's own tick, which stops once
     * it leaves the inventory (dropped, stored or lost); without one in the main hand it goes.
     */
    public static void removeHealthBonusOfLostSword(class_1657 player) {
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        // Uses the same main-hand test as the unselected path of handleHellDomain, for use when no
        // Hellsbane is ticking to do it.
        if (healthAttr != null && healthAttr.method_6199(HELL_DOMAIN_HEALTH_ID) != null
                && !(player.method_6047().method_7909() instanceof HellsbaneItem)) {
            updateHealthBonus(player, 0);
        }
    }

    /**
     * The bonus is a total-multiply factor on max health, e.g. 0.35 for +35%; any value of 0 or
     * less only removes the modifier.
     */
    public static void updateHealthBonus(class_1657 player, float bonus) {
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        if (healthAttr != null) {
            // Removing first turns this into a replace, since a second add with the same UUID
            // would be rejected.
            healthAttr.method_6200(HELL_DOMAIN_HEALTH_ID);
            if (bonus > 0) {
                healthAttr.method_26835(new class_1322(HELL_DOMAIN_HEALTH_ID, "Hell Domain Health", 
                        bonus, class_1322.class_1323.field_6331));
            }
            // When the bonus shrinks or goes, current health is clamped to the new max so it never
            // sits above it.
            if (player.method_6032() > player.method_6063()) {
                player.method_6033(player.method_6063());
            }
        }
    }

    // 在魔化状态下杀死生物时延长时间
    public static void onDemonizeKill(class_1799 stack, class_1657 player) {
        // Kills extend Demonize only while it is active; otherwise they are ignored.
        if (stack.method_7948().method_10545("DemonizeEndTime")) {
            // Check Max Extension limit (30s extra = 600 ticks)
            int extra = stack.method_7948().method_10550("DemonizeExtraTime");
            // The limit is checked before adding, so extra goes 0, 20, … 580, 600 and then stops.
            // At most 30 kills count, adding 600 ticks.
            if (extra < 600) {
                // Extend by 1s (20 ticks) per kill
                stack.method_7948().method_10569("DemonizeExtraTime", extra + 20);
                player.method_7353(class_2561.method_43470("§c§l灵魂吞噬：魔化时间延长！").method_27692(class_124.field_1079), true);
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        // 魔化 (Demonize)
        tooltip.add(class_2561.method_43470(" 1. 魔化 (右键)：").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470("开启持续 30 秒的杀戮状态。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    每秒扣除 2% 生命，但每秒提升 5% 攻击力。").method_27695(class_124.field_1063, class_124.field_1056));
        // The cooldown is shown in whole seconds by integer division, e.g. 1210 ticks shows 60.
        tooltip.add(class_2561.method_43470(String.format("    期间击杀生物延长 1 秒持续时间 (上限额外 30 秒)。 (结束后冷却 %d 秒)", ModConfig.HELLSBANE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        // 魔域 (Hell Domain)
        float bonus = stack.method_7948().method_10583("HellDomainHealthBonus");
        tooltip.add(class_2561.method_43470(" 2. 魔域 (被动)：").method_27692(class_124.field_1064)
                .method_10852(class_2561.method_43470("手持时，10 格内生物死亡提供 5% 额外血量上限。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    上限提升至 100%。30 秒未击杀则以每秒 5% 速度衰减。").method_27695(class_124.field_1063, class_124.field_1056));
        // The bonus comes from this stack's NBT and reads 0 if absent; it is shown without
        // decimals, e.g. 0.35 as 35%.
        tooltip.add(class_2561.method_43470("    当前加成：").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(String.format("%.0f%%", bonus * 100)).method_27692(class_124.field_1060)));

        // The parent's tooltip lines come after this sword's own.
        super.method_7851(stack, level, tooltip, flag);
    }
}
