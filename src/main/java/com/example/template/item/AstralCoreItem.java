/*
 * Implements a sword that stacks to one, keeps its state in its NBT tag and times that state by
 * world time. Right-click on the server starts an 8-second guard: it writes a start time and a
 * zero damage total, roots the player and sets a cooldown. The hurt listener fills that total, and
 * the inventory tick later deals twice it to nearby living entities. The same tick adds one energy
 * per 200 ticks up to five and scales an attack-speed bonus while the stack is held. A hit at full
 * energy starts an 8-second overclock of attribute bonuses, which the tick ends;
 * removeBonusesOfLostCore clears bonuses when no core is left to do so.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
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

public class AstralCoreItem extends PuyuSwordItem {
    /**
     * Each bonus has a fixed id of its own. It can be removed by id and re-added without stacking,
     * and removing one leaves the others.
     */
    private static final UUID ENERGY_ATTACK_SPEED_ID = UUID.fromString("5e5b0d3f-e3d2-3c3f-8888-5d2d3d3f8888");
    private static final UUID OVERCLOCK_SPEED_ID = UUID.fromString("6d6b1d40-f4e3-4d40-9999-6e3e4e409999");
    private static final UUID OVERCLOCK_ATTACK_SPEED_ID = UUID.fromString("7e7c2e51-f5f4-5e51-aaaa-7f4f5f51aaaa");
    private static final UUID OVERCLOCK_DAMAGE_ID = UUID.fromString("9a9b4a73-1716-7a73-cccc-91617173cccc");
    private static final UUID OVERCLOCK_HEALTH_ID = UUID.fromString("8f8d3f62-0605-6f62-bbbb-80506062bbbb");

    public AstralCoreItem(class_1792.class_1793 properties) {
        // A stack size of one gives every core its own tag for guard, energy and overclock state.
        super(PuyuTiers.PUYU_GRADE_3, 16.0F, -2.4F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        // Only the server writes the tag and applies effects; the client just swings.
        if (!level.field_9236) {
            // 开始防御姿态
            class_2487 tag = stack.method_7948();
            // Using the core again before 160 ticks pass restarts the window and zeroes the
            // running total. This can happen only if the configured cooldown is shorter than 160
            // ticks.
            tag.method_10544("AstralGuardStartTime", level.method_8510());
            tag.method_10548("AstralGuardDamageAccumulated", 0.0f);

            // 限制移动 8 秒 (20 tick * 8 = 160 ticks)
            player.method_6092(new class_1293(class_1294.field_5904, 160, -10, false, false));
            player.method_6092(new class_1293(class_1294.field_5913, 160, 200, false, false));

            player.method_7353(class_2561.method_43470("§b§l天枢雷核：防御姿态已开启！(无法移动 8 秒，减伤 80%)").method_27692(class_124.field_1075), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14703, class_3419.field_15248, 1.0f, 1.5f);

            // 设置冷却
            player.method_7357().method_7906(this, ModConfig.ASTRAL_CORE_COOLDOWN);
        }

        player.method_6104(hand);
        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Runs each tick for the slot holding the stack, on the server only, which is what lets
        // the class_3218 casts below hold. The three steps share the stack's tag in this order.
        if (level.field_9236 || !(entity instanceof class_1657 player)) return;

        long currentTime = level.method_8510();

        // 1. 防御姿态逻辑
        handleAstralGuard(stack, player, level, currentTime);

        // 2. 能量积攒逻辑 (每 10 秒增加 1 点能量，超频期间不积攒)
        handleEnergyAccumulation(stack, player, level, currentTime);

        // 3. 超频过程逻辑
        handleOverclockState(stack, player, level, currentTime);
    }

    private void handleAstralGuard(class_1799 stack, class_1657 player, class_1937 level, long currentTime) {
        class_2487 tag = stack.method_7948();
        if (tag.method_10545("AstralGuardStartTime")) {
            long startTime = tag.method_10537("AstralGuardStartTime");
            long elapsed = currentTime - startTime;

            // Elapsed 0 to 159 keeps the player frozen wherever the core sits in the inventory.
            // The hurt reduction, by contrast, needs the core in the main hand.
            if (elapsed < 160) { // 8 seconds
                // 清除水平速度，使玩家无法移动
                player.method_18800(0, player.method_18798().field_1351, 0);
                // Fires at elapsed 0, 20, …, 140, giving eight bursts.
                if (elapsed % 20 == 0) {
                    ((class_3218)level).method_14199(class_2398.field_29644, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 10, 0.5, 0.5, 0.5, 0.05);
                }
            } else {
                // 防御姿态结束，释放雷击
                float accumulated = tag.method_10583("AstralGuardDamageAccumulated");
                // If no hit was taken, the window closes with no damage and no message.
                if (accumulated > 0) {
                    // Example: three 10-point hits add 2 each for a total of 6, so each target
                    // takes 12.
                    float reflectDamage = accumulated * 2.0f;
                    // 对周围 8 格内所有生物造成伤害
                    class_238 area = player.method_5829().method_1014(8.0);
                    List<class_1309> targets = level.method_8390(class_1309.class, area, e -> e != player && e.method_5805());

                    for (class_1309 target : targets) {
                        target.method_5643(level.method_48963().method_48809(), reflectDamage);
                        // 视觉特效：召唤闪电
                        class_1538 bolt = class_1299.field_6112.method_5883(level);
                        if (bolt != null) {
                            bolt.method_29495(target.method_19538());
                            bolt.method_29498(true);
                            level.method_8649(bolt);
                        }
                    }
                    player.method_7353(class_2561.method_43470("§e§l雷核爆发！§r§f 反弹了 §c" + String.format("%.1f", reflectDamage) + "§f 点雷电伤害！"), true);
                }
                // 清除状态
                tag.method_10551("AstralGuardStartTime");
                tag.method_10551("AstralGuardDamageAccumulated");
                // 移除姿态效果
                player.method_6016(class_1294.field_5904);
                player.method_6016(class_1294.field_5913);
            }
        }
    }

    /**
     * Adds one energy per 200 ticks up to 5, then keeps the energy attack-speed bonus matched to
     * the held core.
     */
    private void handleEnergyAccumulation(class_1799 stack, class_1657 player, class_1937 level, long currentTime) {
        class_2487 tag = stack.method_7948();
        // This early return also skips the bonus update below for the whole overclock.
        if (tag.method_10545("OverclockEndTime")) return; // 超频期间不积攒能量

        // A missing key reads as 0, so a fresh core gains its first point on its first tick once
        // world time reaches 200.
        long lastEnergyTime = tag.method_10537("LastEnergyGainTime");
        if (currentTime - lastEnergyTime >= 200) { // 每 10 秒 (200 ticks)
            int energy = tag.method_10550("AstralEnergy");
            if (energy < 5) {
                energy++;
                tag.method_10569("AstralEnergy", energy);
                player.method_7353(class_2561.method_43470("§9§l星核能量积攒：§b" + energy + "/5").method_27692(class_124.field_1078), true);
                // Pitch climbs with energy: 1.2 at the first point and 2.0 at the fifth.
                level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 0.5f, 1.0f + energy * 0.2f);
            }
            // The clock resets even at the cap, so after energy is spent the next point comes
            // within 200 ticks, not at once.
            tag.method_10544("LastEnergyGainTime", currentTime);
        }
        
        // 每点能量提升 5% 攻速
        int energy = tag.method_10550("AstralEnergy");
        class_1324 attackSpeed = player.method_5996(class_5134.field_23723);
        if (attackSpeed != null) {
            // The test is identity, not item type: only this exact stack in the main hand counts
            // as held.
            boolean held = player.method_6047() == stack;
            // Removing before adding keeps the add from meeting its own id. When another core is
            // held, that core owns the bonus and it is left alone.
            if (held || !(player.method_6047().method_7909() instanceof AstralCoreItem)) {
                attackSpeed.method_6200(ENERGY_ATTACK_SPEED_ID);
            }
            if (held && energy > 0) {
                // The amount is 0.05 per point: 3 energy gives 0.15 and 5 gives 0.25.
                attackSpeed.method_26835(new class_1322(ENERGY_ATTACK_SPEED_ID, "Astral Energy Speed", energy * 0.05, class_1322.class_1323.field_6331));
            }
        }
    }

    private void handleOverclockState(class_1799 stack, class_1657 player, class_1937 level, long currentTime) {
        class_2487 tag = stack.method_7948();
        if (tag.method_10545("OverclockEndTime")) {
            long endTime = tag.method_10537("OverclockEndTime");
            // The end is seen only on a tick while this core is in the inventory, at the first
            // tick at or after the end time.
            if (currentTime >= endTime) {
                // 结束超频
                removeOverclockModifiers(player);
                tag.method_10551("OverclockEndTime");
                player.method_7353(class_2561.method_43470("§c§l超频结束：核心冷却中...").method_27692(class_124.field_1061), true);
            } else {
                // 超频中粒子效果
                if (currentTime % 5 == 0) {
                    ((class_3218)level).method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 5, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }
    }

    /**
     * Called from the hurt listener for each hit the holder deals. Below 5 energy or during an
     * overclock, a hit changes nothing.
     */
    public static void tryTriggerOverclock(class_1799 stack, class_1657 player) {
        if (player.method_37908().field_9236) return;
        class_2487 tag = stack.method_7948();
        if (tag.method_10545("OverclockEndTime")) return;

        int energy = tag.method_10550("AstralEnergy");
        if (energy >= 5) {
            // 触发超频
            tag.method_10569("AstralEnergy", 0);
            tag.method_10544("OverclockEndTime", player.method_37908().method_8510() + 160); // 8 秒

            applyOverclockModifiers(player);

            // 清空饥饿值与饱和度
            if (player.method_7344() != null) {
                player.method_7344().method_7580(0);
                player.method_7344().method_7581(0);
            }

            player.method_7353(class_2561.method_43470("§4§l>>> 超频模式开启 <<<").method_27695(class_124.field_1079, class_124.field_1067), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 1.0f, 2.0f);
        }
    }

    private static void applyOverclockModifiers(class_1657 player) {
        class_1324 speed = player.method_5996(class_5134.field_23719);
        class_1324 attackSpeed = player.method_5996(class_5134.field_23723);
        class_1324 damage = player.method_5996(class_5134.field_23721);
        class_1324 health = player.method_5996(class_5134.field_23716);

        if (speed != null) {
            speed.method_6200(OVERCLOCK_SPEED_ID);
            speed.method_26835(new class_1322(OVERCLOCK_SPEED_ID, "Overclock Speed", 0.5, class_1322.class_1323.field_6331));
        }
        if (attackSpeed != null) {
            attackSpeed.method_6200(OVERCLOCK_ATTACK_SPEED_ID);
            attackSpeed.method_26835(new class_1322(OVERCLOCK_ATTACK_SPEED_ID, "Overclock Attack Speed", 0.5, class_1322.class_1323.field_6331));
        }
        if (damage != null) {
            damage.method_6200(OVERCLOCK_DAMAGE_ID);
            damage.method_26835(new class_1322(OVERCLOCK_DAMAGE_ID, "Overclock Damage", 0.5, class_1322.class_1323.field_6331));
        }
        if (health != null) {
            health.method_6200(OVERCLOCK_HEALTH_ID);
            health.method_26835(new class_1322(OVERCLOCK_HEALTH_ID, "Overclock Health Penalty", -0.25, class_1322.class_1323.field_6331));
            // Lowering the maximum does not lower current health, so it is clamped. Example: a
            // base of 20 with no other modifiers drops to 15, and 18 health is set to 15.
            if (player.method_6032() > player.method_6063()) {
                player.method_6033(player.method_6063());
            }
        }
    }

    /**
     * Removing an absent id changes nothing, so this can run with no overclock active. Max health
     * rises back, but current health is not raised.
     */
    private static void removeOverclockModifiers(class_1657 player) {
        if (player.method_5996(class_5134.field_23719) != null) player.method_5996(class_5134.field_23719).method_6200(OVERCLOCK_SPEED_ID);
        if (player.method_5996(class_5134.field_23723) != null) player.method_5996(class_5134.field_23723).method_6200(OVERCLOCK_ATTACK_SPEED_ID);
        if (player.method_5996(class_5134.field_23721) != null) player.method_5996(class_5134.field_23721).method_6200(OVERCLOCK_DAMAGE_ID);
        if (player.method_5996(class_5134.field_23716) != null) player.method_5996(class_5134.field_23716).method_6200(OVERCLOCK_HEALTH_ID);
    }

    /**
     * Both bonuses are otherwise taken off only by a core's own tick, which stops once the core
     * leaves the inventory (dropped, stored or lost): the energy bonus goes without a core in the
     * main hand, the overclock without an overclocking core in the inventory.
     */
    public static void removeBonusesOfLostCore(class_1657 player) {
        class_1324 attackSpeed = player.method_5996(class_5134.field_23723);
        // The energy bonus is kept while any core is in the main hand, because that core's tick
        // keeps it current.
        if (attackSpeed != null && !(player.method_6047().method_7909() instanceof AstralCoreItem)) {
            attackSpeed.method_6200(ENERGY_ATTACK_SPEED_ID);
        }
        // The overclock attack-speed modifier stands in for all four; if it is absent, there is no
        // overclock to clear.
        if (attackSpeed == null || attackSpeed.method_6199(OVERCLOCK_ATTACK_SPEED_ID) == null) return;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            // One core still holding an end time keeps the overclock, even past that time, until
            // its own tick clears the key.
            if (stack.method_7909() instanceof AstralCoreItem && stack.method_7985() && stack.method_7969().method_10545("OverclockEndTime")) return;
        }
        removeOverclockModifiers(player);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());

        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 天枢雷核 (右键)：").method_27692(class_124.field_1054).method_10852(class_2561.method_43470("进入持续 8 秒的防御姿态，期间无法移动但获得 80% 减伤。").method_27692(class_124.field_1080)));
        // This uses integer division, so a cooldown of 310 ticks shows as 15 seconds.
        tooltip.add(class_2561.method_43470(String.format("    姿态结束后，将积攒的扣除血量之 2 倍以闪电形式反弹给 8 格内所有敌对生物。 (冷却 %d 秒)", ModConfig.ASTRAL_CORE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        // The energy is read each time the tooltip is built, so the shown count follows the tag.
        int energy = stack.method_7948().method_10550("AstralEnergy");
        tooltip.add(class_2561.method_43470(" 2. 超频核心 (被动)：").method_27692(class_124.field_1075).method_10852(class_2561.method_43470("每 10 秒积攒 1 点能量 (上限 5)。每点能量增加 5% 攻速。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    能量满时攻击将消耗所有能量进入 8 秒超频：移速/攻速/伤害提升 50%，").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    但生命上限降低 25% 并清空饥饿值。当前能量：").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(energy + "/5").method_27692(class_124.field_1078)));

        super.method_7851(stack, level, tooltip, flag);
    }
}
