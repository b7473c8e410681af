/*
 * Implements a sword whose use action runs a charge-then-release cycle kept in the stack's stored
 * values (ChargeCount, IsCharging, ChargeStartTime, LastChargeCompleteTime, ChargeEnded,
 * ReleaseStage). method_7836 starts a charge segment or fires the next release stage. method_7888
 * completes segments once 100 has passed, and ends or expires idle charging after 60. Both methods
 * read and write the same values, so changes to one path must keep the other consistent. Each
 * release sends a stepped ray through launchFlyingSword into handleSwordImpact, where the effect
 * type picks a per-target hit or an area effect. Timed attribute penalties go through addFor, and
 * enterCooldown resets the cycle.
 */
package com.example.template.item;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.example.template.ModEffects;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class QingxiaoItem extends PuyuSwordItem {
    /**
     * Fixed rather than random, so that handleOneSwordBonus and removeBonusOfLostSword can remove
     * the one speed modifier by this ID before it is added again.
     */
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("f4b1d4a0-e3c4-4d40-9999-6e3e4e409999");

    public QingxiaoItem(class_1792.class_1793 properties) {
        super(PuyuTiers.PUYU_GRADE_3, 11F, -1.6F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // While this item's cooldown from enterCooldown runs, the press changes nothing and no
        // swing is played.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        // State changes happen only when level.field_9236 is false; otherwise the method just
        // swings and returns.
        if (!level.field_9236) {
            long currentTime = level.method_8510();
            int chargeCount = stack.method_7948().method_10550("ChargeCount");
            boolean isCharging = stack.method_7948().method_10577("IsCharging");
            boolean chargeEnded = stack.method_7948().method_10577("ChargeEnded");
            long lastChargeCompleteTime = stack.method_7948().method_10537("LastChargeCompleteTime");

            // 释放逻辑
            if (chargeCount > 0 && !isCharging && chargeEnded) {
                // The window counts from the last completed charge or the last release, because
                // executeSwordSkill rewrites LastChargeCompleteTime; a release at 1000 allows the
                // next one up to 1060.
                if (currentTime - lastChargeCompleteTime <= 60L) {
                    executeSwordSkill(level, player, stack, chargeCount, stack.method_7948().method_10550("ReleaseStage"));
                    return class_1271.method_29237(stack, level.field_9236);
                } else {
                    // A late press fires nothing, wipes every charge and starts the 3600 cooldown.
                    enterCooldown(player, stack);
                    player.method_7353(class_2561.method_43470("§c释放超时，技能失效").method_27692(class_124.field_1061), true);
                    return class_1271.method_22430(stack);
                }
            }

            // 蓄力逻辑
            if (chargeCount < 5 && !isCharging && !chargeEnded) {
                // A new segment starts only when not charging, not ended and under 5 charges;
                // after a completed charge it must also come within 60, otherwise the press is
                // refused and method_7888 will mark charging as ended.
                if (chargeCount > 0 && currentTime - lastChargeCompleteTime > 60L) {
                    player.method_7353(class_2561.method_43470("§e蓄力已超时结束，请再次右键释放技能").method_27692(class_124.field_1054), true);
                    return class_1271.method_22430(stack);
                }
                // Only marks the segment as running; the count is raised later by method_7888 once
                // 100 has passed since ChargeStartTime.
                stack.method_7948().method_10556("IsCharging", true);
                stack.method_7948().method_10544("ChargeStartTime", currentTime);
                player.method_7353(class_2561.method_43470("§b开始第 " + (chargeCount + 1) + " 次蓄力...").method_27692(class_124.field_1075), true);
                // Pitch rises 0.2 per finished charge, so the third segment (chargeCount 2) plays
                // at 0.9.
                level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0f, 0.5f + chargeCount * 0.2f);
            }
        }
        // Reached after starting a charge, while a charge is already running, or when
        // level.field_9236 is true; the swing plays in each case.
        player.method_6104(hand);
        return class_1271.method_29237(stack, level.field_9236);
    }

    /**
     * Fires one release per call, raising ReleaseStage by one and restarting the release window by
     * writing the current time. Stage 1 always fires, and stages 2 to 5 fire only if totalCharge
     * reached that stage. The cooldown starts after the release whose stage reaches totalCharge:
     * with 3 charges, three presses fire stages 1, 2 and 3, and the third ends the cycle.
     */
    private void executeSwordSkill(class_1937 level, class_1657 player, class_1799 stack, int totalCharge, int stage) {
        int nextStage = stage + 1;
        stack.method_7948().method_10569("ReleaseStage", nextStage);
        stack.method_7948().method_10544("LastChargeCompleteTime", level.method_8510());

        switch (nextStage) {
            case 1: launchFlyingSword(level, player, 24.0, "定尘剑", 0.25f, 3, "suppress_heal"); break;
            case 2: 
                if (totalCharge >= 2) launchFlyingSword(level, player, 24.0, "裂罡剑", 0.5f, 3, "reduce_armor");
                break;
            case 3: 
                if (totalCharge >= 3) launchFlyingSword(level, player, 24.0, "破尊剑", 0.0f, 0, "max_hp_explosion");
                break;
            case 4: 
                if (totalCharge >= 4) launchFlyingSword(level, player, 32.0, "斩天剑", 3.0f, 15, "light_pillar");
                break;
            case 5: 
                if (totalCharge >= 5) launchFlyingSword(level, player, 36.0, "心劫剑", 5.0f, 5, "final_explosion");
                break;
        }
        if (nextStage >= totalCharge) enterCooldown(player, stack);
    }

    /**
     * Sends the skill message, then on a class_3218 level walks from method_33571 along
     * method_5720 in steps of 0.5 up to range, drawing particles at each step; range 24 gives 48
     * samples, from 0 to 23.5. The first sample whose 1-wide box holds a living entity other than
     * the player, or whose block state fails method_26215, gets the impact and stops the walk. If
     * no sample qualifies, nothing is hit.
     */
    private void launchFlyingSword(class_1937 level, class_1657 player, double range, String name, float damageMult, int durationSec, String effectType) {
        player.method_7353(class_2561.method_43470("§e§l释放技能：" + name).method_27692(class_124.field_1054), true);
        if (level instanceof class_3218 serverLevel) {
            class_243 start = player.method_33571();
            class_243 dir = player.method_5720();
            for (double d = 0; d < range; d += 0.5) {
                class_243 pos = start.method_1019(dir.method_1021(d));
                serverLevel.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.05, 0.05, 0.05, 0.01D);
                class_238 aabb = new class_238(pos.method_1023(0.5, 0.5, 0.5), pos.method_1031(0.5, 0.5, 0.5));
                List<class_1309> targets = level.method_8390(class_1309.class, aabb, e -> e != player && e.method_5805());
                if (!targets.isEmpty() || !level.method_8320(class_2338.method_49638(pos)).method_26215()) {
                    handleSwordImpact(serverLevel, player, pos, targets, damageMult, durationSec, effectType);
                    return;
                }
            }
        }
    }

    /**
     * Plays the impact sound, then either hands off to an area effect or applies the type's effect
     * to each target found at the impact point. An area effect ignores targets and searches its
     * own box. baseDamage is the player's field_23721 attribute value, and an unknown type only
     * plays the sound.
     */
    private void handleSwordImpact(class_3218 level, class_1657 player, class_243 pos, List<class_1309> targets, float damageMult, int durationSec, String type) {
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 1.0f, 1.5f);
        float baseDamage = (float) player.method_26825(class_5134.field_23721);

        if (type.equals("light_pillar")) {
            spawnLightPillar(level, player, pos, damageMult);
            return;
        }
        if (type.equals("final_explosion")) {
            triggerFinalExplosion(level, player, pos, damageMult, durationSec);
            return;
        }

        for (class_1309 target : targets) {
            switch (type) {
                case "suppress_heal":
                    // Stage 1 passes 0.25, so a base of 8 deals 2; durationSec 3 becomes an effect
                    // length of 60.
                    target.method_5643(level.method_48963().method_48802(player), baseDamage * damageMult);
                    target.method_6092(new class_1293(ModEffects.ANTI_HEAL.get(), durationSec * 20, 0, false, false));
                    break;
                case "reduce_armor":
                    target.method_5643(level.method_48963().method_48802(player), baseDamage * damageMult);
                    class_1324 armor = target.method_5996(class_5134.field_23724);
                    // Each hit adds a modifier with a fresh random ID, so repeated hits stack
                    // separate -0.5 modifiers, and each is removed on its own after durationSec.
                    if (armor != null) addFor(level, armor, new class_1322(UUID.randomUUID(), "Armor Reduce", -0.5, class_1322.class_1323.field_6331), durationSec);
                    break;
                case "max_hp_explosion":
                    // Damage is one tenth of the target's method_6063 value and uses neither
                    // damageMult nor baseDamage; stage 3 passes 0 for both of its numbers.
                    target.method_5643(level.method_48963().method_48802(player), target.method_6063() * 0.1f);
                    // Pushes with strength 1.5 along the impact-minus-target offsets, then adds
                    // 0.8 to the vertical velocity.
                    target.method_6005(1.5, pos.field_1352 - target.method_23317(), pos.field_1350 - target.method_23321());
                    target.method_18799(target.method_18798().method_1031(0, 0.8, 0));
                    break;
            }
        }
    }

    private void spawnLightPillar(class_3218 level, class_1657 player, class_243 pos, float damageMult) {
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14703, class_3419.field_15248, 2.0f, 1.0f);
        // The box spans 6 by 6 around the impact point and 32 up from it; the filter excludes only
        // the player.
        class_238 area = new class_238(pos.method_1031(-3, 0, -3), pos.method_1031(3, 32, 3));
        List<class_1309> enemies = level.method_8390(class_1309.class, area, e -> e != player);
        // Stage 4 passes 3.0, so a base of 8 gives 24 to every entity in the box.
        float damage = (float) player.method_26825(class_5134.field_23721) * damageMult;

        for (class_1309 e : enemies) {
            e.method_5643(level.method_48963().method_48831(), damage);
            e.method_6092(new class_1293(class_1294.field_5903, 300, 1));
            e.method_6092(new class_1293(class_1294.field_5911, 300, 1));
            e.method_6092(new class_1293(class_1294.field_5899, 300, 1));
            e.method_6092(new class_1293(class_1294.field_5920, 300, 1));
            e.method_6092(new class_1293(class_1294.field_5909, 300, 1));
        }
        // One particle burst per block of height, matching the 32-high box.
        for (int i = 0; i < 32; i++) {
            level.method_14199(class_2398.field_17909, pos.field_1352, pos.field_1351 + i, pos.field_1350, 10, 1.5, 0.5, 1.5, 0.01);
        }
    }

    private void triggerFinalExplosion(class_3218 level, class_1657 player, class_243 pos, float damageMult, int durationSec) {
        level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15248, 3.0f, 0.5f);
        // The box is 12 by 12 around the impact point and 12 high above it, and catches everything
        // but the player.
        class_238 area = new class_238(pos.method_1031(-6, 0, -6), pos.method_1031(6, 12, 6));
        List<class_1309> enemies = level.method_8390(class_1309.class, area, e -> e != player);
        float damage = (float) player.method_26825(class_5134.field_23721) * damageMult;

        for (class_1309 e : enemies) {
            e.method_5643(level.method_48963().method_48819(null, player), damage);
            class_1324 armorAttr = e.method_5996(class_5134.field_23724);
            // Armor and field_23721 each get a -1.0 modifier with its own random ID, removed after
            // durationSec, which stage 5 sets to 5.
            if (armorAttr != null) addFor(level, armorAttr, new class_1322(UUID.randomUUID(), "Armor Wipe", -1.0, class_1322.class_1323.field_6331), durationSec);
            // Only entities that are class_1657 also get method_7344().method_7580(0).
            if (e instanceof class_1657 p) p.method_7344().method_7580(0);
            class_1324 dmgAttr = e.method_5996(class_5134.field_23721);
            if (dmgAttr != null) addFor(level, dmgAttr, new class_1322(UUID.randomUUID(), "No Damage", -1.0, class_1322.class_1323.field_6331), durationSec);
        }
        level.method_14199(class_2398.field_11221, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
    }

    /** The modifier is on for the given seconds; VoidScytheItem's scheduler takes it off on the server thread. */
    private static void addFor(class_3218 level, class_1324 attribute, class_1322 modifier, int seconds) {
        attribute.method_26835(modifier);
        // Removal looks the modifier up by the ID it was created with, so only this one is removed
        // even when several are stacked on the attribute.
        VoidScytheItem.SCHEDULER.schedule(() -> level.method_8503().execute(() -> attribute.method_6200(modifier.method_6189())), seconds, TimeUnit.SECONDS);
    }

    /**
     * Starts a 3600 cooldown on this item and clears the cycle. ChargeStartTime and
     * LastChargeCompleteTime keep their old values. They are read only while IsCharging is set or
     * ChargeCount is above zero, and starting a charge writes ChargeStartTime afresh.
     */
    private void enterCooldown(class_1657 player, class_1799 stack) {
        player.method_7357().method_7906(this, 3600);
        stack.method_7948().method_10569("ChargeCount", 0);
        stack.method_7948().method_10556("IsCharging", false);
        stack.method_7948().method_10556("ChargeEnded", false);
        stack.method_7948().method_10569("ReleaseStage", 0);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
        // Acts only when level.field_9236 is false and the holder is a class_1657; any other
        // holder gets neither charge updates nor the bonus.
        if (level.field_9236 || !(entity instanceof class_1657 player)) return;
        long currentTime = level.method_8510();

        if (stack.method_7948().method_10577("IsCharging")) {
            long startTime = stack.method_7948().method_10537("ChargeStartTime");
            // A segment completes on the first call at least 100 after ChargeStartTime; started at
            // 500, it completes at 600 or later.
            if (currentTime - startTime >= 100) {
                int count = stack.method_7948().method_10550("ChargeCount") + 1;
                stack.method_7948().method_10569("ChargeCount", count);
                stack.method_7948().method_10556("IsCharging", false);
                // The completion time opens the 60 window in which the player may press again to
                // charge or to release.
                stack.method_7948().method_10544("LastChargeCompleteTime", currentTime);
                player.method_7353(class_2561.method_43470("§a§l完成第 " + count + " 次蓄力！").method_27695(class_124.field_1060, class_124.field_1067), true);
                level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14709, class_3419.field_15248, 1.0f, 1.0f);
                
                // The fifth charge ends charging at once, so the release window runs from this
                // completion.
                if (count >= 5) {
                    stack.method_7948().method_10556("ChargeEnded", true);
                    player.method_7353(class_2561.method_43470("§6§l蓄力已达上限，请右键释放技能").method_27692(class_124.field_1065), true);
                }

                // Self-damage is a share of the player's method_6063 value that grows with the new
                // count; with 20 there, the third charge costs 4 and the fifth 16.
                float chargeDamageRatio = switch (count) {
                    case 1 -> 0.05f; case 2 -> 0.1f; case 3 -> 0.2f; case 4 -> 0.4f; case 5 -> 0.8f; default -> 0.0f;
                };
                player.method_5643(level.method_48963().method_48831(), player.method_6063() * chargeDamageRatio);
            }
        } else {
            int count = stack.method_7948().method_10550("ChargeCount");
            boolean chargeEnded = stack.method_7948().method_10577("ChargeEnded");
            long lastComplete = stack.method_7948().method_10537("LastChargeCompleteTime");

            // Once 60 passes after a completed charge with no new press, charging ends and the
            // timestamp is reset, giving another 60 to release. For example, a charge completed at
            // 600 ends at 661 and can be released up to 721.
            if (count > 0 && !chargeEnded) {
                if (currentTime - lastComplete > 60) {
                    stack.method_7948().method_10556("ChargeEnded", true);
                    stack.method_7948().method_10544("LastChargeCompleteTime", currentTime);
                    player.method_7353(class_2561.method_43470("§e蓄力已自然结束，3秒内可释放技能").method_27692(class_124.field_1054), true);
                }
            } else if (count > 0 && chargeEnded && stack.method_7948().method_10550("ReleaseStage") == 0) {
                if (currentTime - lastComplete > 60) {
                    enterCooldown(player, stack);
                    player.method_7353(class_2561.method_43470("§c超过3秒未释放技能，核心进入冷却").method_27692(class_124.field_1061), true);
                }
            }
        }
        // Runs on every qualifying call, whether charging or not.
        handleOneSwordBonus(player, isSelected);
    }

    /**
     * Grants the speed modifier only when no other PuyuSwordItem type is in the inventory and this
     * sword is selected or in the main hand; copies of this same item do not block it. The
     * modifier is removed and re-added on each call, so the fixed ID is never added twice and the
     * bonus drops on the first call after the conditions fail. While the bonus is active,
     * field_6017 is held at 0.
     */
    private void handleOneSwordBonus(class_1657 player, boolean isSelected) {
        boolean onlyOneEnhancedItem = true;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 invStack = player.method_31548().method_5438(i);
            if (!invStack.method_7960() && invStack.method_7909() != this && invStack.method_7909() instanceof PuyuSwordItem) {
                onlyOneEnhancedItem = false; break;
            }
        }
        boolean bonusActive = onlyOneEnhancedItem && (isSelected || player.method_6047().method_7909() == this);
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(SPEED_MODIFIER_ID);
            if (bonusActive) speed.method_26835(new class_1322(SPEED_MODIFIER_ID, "One Sword Speed", 0.5, class_1322.class_1323.field_6331));
        }
        if (bonusActive) player.field_6017 = 0;
    }

    /**
     * The bonus is otherwise taken off only by the sword's own tick, which stops once the sword
     * leaves the inventory (dropped, stored or lost); without it in the main hand it goes.
     */
    public static void removeBonusOfLostSword(class_1657 player) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        // The modifier stays while a QingxiaoItem is in the main hand, where handleOneSwordBonus
        // decides it.
        if (speed != null && !(player.method_6047().method_7909() instanceof QingxiaoItem)) speed.method_6200(SPEED_MODIFIER_ID);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067)); 
        tooltip.add(class_2561.method_43470(" 1. 五指拳心剑 (右键蓄力)：").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470("分段蓄力，每段 5 秒，上限 5 段。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    完成蓄力后 3 秒内需继续蓄力或释放。每段蓄力造成自身百分比伤害反噬（5%，10%，20%，40%，80%）。").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470("    - 1段[定尘]: 24格飞剑, 25%攻击力伤害, 禁疗3秒").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    - 2段[裂罡]: 50%攻击力伤害, 防御减半3秒").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    - 3段[破尊]: 10%最大生命伤害, 击飞5格").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    - 4段[斩天]: 32格光柱, 300%伤害, 强力负面效果15秒").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    - 5段[心劫]: 36格飞剑, 500%伤害, 极大范围爆炸, 目标护甲，攻击力，饥饿清0持续5秒").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(" 2. 一剑纵横 (被动)：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("若背包中仅有此强化武器，移速+50%且免疫摔落伤害。").method_27692(class_124.field_1080)));
        // The base tooltip lines follow the skill description.
        super.method_7851(stack, level, tooltip, flag);
    }
}
