/*
 * Sword with two skills built on mod-registered Inferno, Freeze and Chaos effects. Each
 * server-side hit by a player has a 50% chance to apply Inferno or Freeze at a random amplifier of
 * 0–4 for 300 ticks. After that roll, any target carrying both effects also gets Chaos.
 * Right-click on the server gives every living, non-teammate entity within 24 blocks both effects
 * at amplifier 4. It also cuts their attack damage, armour and max health to 75% through modifiers
 * with fixed UUIDs, which are removed 30 seconds later. That removal is queued on VoidScytheItem's
 * scheduler and handed back to the server's executor. The skill then sets a 1500-tick item
 * cooldown.
 */
package com.example.template.item;

import com.example.template.ModEffects;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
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

public class SilentFrostBlazeNetherItem extends PuyuSwordItem {

    // UUID 用于属性修改识别
    private static final UUID ATTACK_REDUCTION_UUID = UUID.fromString("77777777-7777-7777-7777-777777777777");
    /**
     * Fixed UUIDs let a repeat cast find and replace its own modifier on each attribute instead of
     * stacking a second one.
     */
    private static final UUID ARMOR_REDUCTION_UUID = UUID.fromString("88888888-8888-8888-8888-888888888888");
    private static final UUID HEALTH_REDUCTION_UUID = UUID.fromString("99999999-9999-9999-9999-999999999999");

    public SilentFrostBlazeNetherItem(class_1792.class_1793 pProperties) {
        // 4阶，攻击力18.0，攻速-2.4
        super(PuyuTiers.PUYU_GRADE_4, 18.0F, -2.4F, pProperties);
    }

    // --- 技能1：混沌双生 (攻击被动) ---
    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {

            // 规则：攻击时 50% 概率施加炼狱或冻结 I-V (15s)
            if (attacker.method_6051().method_43057() < 0.5F) {
                int level = attacker.method_6051().method_43048(5); // 0-4 (I-V)
                int duration = 300; // 15秒

                // 50% 炼狱, 50% 冻结
                if (attacker.method_6051().method_43056()) {
                    target.method_6092(new class_1293((class_1291) ModEffects.INFERNO.get(), duration, level));
                    player.method_7353(class_2561.method_43470("§6§l[寂霜焚冥] 触发混沌双生：炼狱！").method_27692(class_124.field_1065), true);
                } else {
                    target.method_6092(new class_1293((class_1291) ModEffects.FREEZE.get(), duration, level));
                    player.method_7353(class_2561.method_43470("§b§l[寂霜焚冥] 触发混沌双生：冻结！").method_27692(class_124.field_1075), true);
                }
            }

            // 检查是否同时拥有两项 buff -> 给予混沌
            if (target.method_6059((class_1291) ModEffects.INFERNO.get()) && target.method_6059((class_1291) ModEffects.FREEZE.get())) {
                target.method_6092(new class_1293((class_1291) ModEffects.CHAOS.get(), 300, 0));
                player.method_7353(class_2561.method_43470("§d§l[寂霜焚冥] 目标陷入了混沌状态！").method_27692(class_124.field_1076), true);
            }
        }
        return super.method_7873(stack, target, attacker);
    }

    // --- 技能2：霜烬归寂 (右键) ---
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // While the cooldown is active, the method returns immediately with no message and no
        // effect.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!level.field_9236 && player instanceof class_3222 sp) {
            // The cast holds because this branch only runs on the server.
            class_3218 sl = (class_3218) level;
            double radius = 24.0;

            // The box is grown by 24 on every axis, so it is a cube around the caster and its
            // corners reach farther than 24 blocks.
            class_238 area = player.method_5829().method_1014(radius);
            // The filter excludes the caster, dead entities and anything that isTeammate reports
            // as allied.
            List<class_1309> targets = level.method_8390(class_1309.class, area,
                    e -> e != player && e.method_5805() && !isTeammate(player, e));

            for (class_1309 target : targets) {
                // 施加 炼狱 V 和 冻结 V (15s)
                target.method_6092(new class_1293((class_1291) ModEffects.INFERNO.get(), 300, 4)); // 5级
                target.method_6092(new class_1293((class_1291) ModEffects.FREEZE.get(), 300, 4));

                // 削减 25% 属性
                applyReduction(target, class_5134.field_23721, ATTACK_REDUCTION_UUID, "SilentFrostAttack", -0.25);
                // The same helper and percentage apply to armour and max health, each under its
                // own UUID and name.
                applyReduction(target, class_5134.field_23724, ARMOR_REDUCTION_UUID, "SilentFrostArmor", -0.25);
                applyReduction(target, class_5134.field_23716, HEALTH_REDUCTION_UUID, "SilentFrostHealth", -0.25);

                // 确保当前血量不超过新的最大值
                if (target.method_6032() > target.method_6063()) {
                    // Current health is clamped to the reduced maximum. For example, 40 of 40
                    // becomes a maximum of 40 × 0.75 = 30, so health is set to 30.
                    target.method_6033(target.method_6063());
                }
            }

            // 特效
            sl.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 1, player.method_23321(), 100, 2.0, 1.0, 2.0, 0.1);
            sl.method_14199(class_2398.field_28013, player.method_23317(), player.method_23318() + 1, player.method_23321(), 100, 2.0, 1.0, 2.0, 0.1);
            level.method_8396(null, player.method_24515(), class_3417.field_15152, class_3419.field_15248, 1.0F, 1.5F);

            player.method_7353(class_2561.method_43470("§5§l触发技能：霜烬归寂！").method_27692(class_124.field_1064), true);

            // 冷却 75秒 = 1500 tick
            player.method_7357().method_7906(this, 1500);

            // The server swings the hand and returns success without a second swing flag.
            player.method_6104(hand);
            return class_1271.method_29237(stack, false);
        }
        // Reached on the client and whenever the player is not a server player; nothing is
        // applied.
        return class_1271.method_22430(stack);
    }

    /**
     * The modifier multiplies the attribute's final value by (1 + percentage), so −0.25 leaves
     * 75%. Removing any existing modifier with the same UUID first keeps the effect at a single
     * 25% cut and restarts it. Each cast queues its own removal, and every queued removal fires 30
     * seconds after its own cast, taking off whatever modifier holds that UUID at that moment.
     */
    private void applyReduction(class_1309 entity, class_1320 attr, UUID uuid, String name, double percentage) {
        class_1324 instance = entity.method_5996(attr);
        // Entities that lack the attribute are skipped, and no removal is scheduled for them.
        if (instance != null) {
            // 移除旧的以刷新数值
            instance.method_6200(uuid);
            // 应用新的百分比修饰符 (-25%)
            instance.method_26835(new class_1322(uuid, name, percentage, class_1322.class_1323.field_6331));
            // 30 秒后移除：VoidScytheItem 的调度器在服务器线程上执行
            VoidScytheItem.SCHEDULER.schedule(() -> entity.method_37908().method_8503().execute(() -> instance.method_6200(uuid)), 30, TimeUnit.SECONDS);
        }
    }

    /**
     * Tooltip text only; its numbers are written in the strings and are not read from the values
     * the skills use.
     */
    @Override
    public void method_7851(class_1799 pStack, @Nullable class_1937 pLevel, List<class_2561> pTooltip, class_1836 pFlag) {
        pTooltip.add(class_2561.method_43473());
        pTooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));

        pTooltip.add(class_2561.method_43470(" 1. 混沌双生：").method_27692(class_124.field_1076)
                .method_10852(class_2561.method_43470("攻击时 50% 概率施加 炼狱 或 冻结 I-V (15s)。若目标同时拥有两项 buff，则获得 混沌 I (15s)。持有此武器时，混沌生物攻击有 25% 概率对自己造成 50% 伤害（每级 +25%）。").method_27692(class_124.field_1080)));

        pTooltip.add(class_2561.method_43470(" 2. 霜烬归寂：").method_27692(class_124.field_1064)
                .method_10852(class_2561.method_43470("[右键] 使周围 24 格生物获得 炼狱 V 和 冻结 V (15s)，并削减其 25% 攻击、护甲和生命上限 (30s)。").method_27692(class_124.field_1080)));

        pTooltip.add(class_2561.method_43470("    (冷却 75 秒)").method_27695(class_124.field_1063, class_124.field_1056));

        // The parent's tooltip lines follow the skill description.
        super.method_7851(pStack, pLevel, pTooltip, pFlag);
    }
}
