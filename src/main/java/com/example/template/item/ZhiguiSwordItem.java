package com.example.template.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * Zhigui Sword
 * 武器技能：
 * 1. 归乡：攻击时 10% 概率扣除目标当前 15% 生命值。
 * 2. 斩叶：10秒内连击同一目标 4 次，第 5 刀无视 50% 护甲。
 */
public class ZhiguiSwordItem extends PuyuSwordItem {
    // 静态追踪器，按玩家和目标记录最后一次命中的时间和命中数
    private static final Map<UUID, Map<UUID, HitRecord>> HIT_TRACKER = new HashMap<>();

    public ZhiguiSwordItem(class_1832 material, float baseDamage, float speed, class_1792.class_1793 settings) {
        super(material, baseDamage, speed, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Both skills run only when attacker.method_37908().field_9236 is false and the attacker
        // is a player; any other attacker falls straight through to super.
        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            // 1. 触发技能：归乡 (10% 概率)
            if (attacker.method_6051().method_43057() < 0.10f) {
                float currentHealth = target.method_6032();
                // A target with 20 current health takes 3.0 extra. Below about 0.67 health the
                // result is 0.1 or less, so the hit is skipped.
                float extraDamage = currentHealth * 0.15f;

                if (extraDamage > 0.1f) {
                    target.field_6008 = 0;
                    target.method_5643(attacker.method_48923().method_48802(player), extraDamage);
                    player.method_7353(class_2561.method_43470("§6§l触发技能：归乡！§r§e (额外造成了 " + String.format("%.1f", extraDamage) + " 点伤害)"), true);
                }
            }

            // 2. 触发技能：斩叶 (10s 内连击 5 次)
            handleZhanyeSkill(player, target, stack);
        }
        return super.method_7873(stack, target, attacker);
    }

    private void handleZhanyeSkill(class_1657 player, class_1309 target, class_1799 stack) {
        UUID playerUuid = player.method_5667();
        UUID targetUuid = target.method_5667();
        long now = player.method_37908().method_8510();

        // HIT_TRACKER is static, so every instance of this sword shares it. It is keyed by player,
        // then by target.
        Map<UUID, HitRecord> playerHits = HIT_TRACKER.computeIfAbsent(playerUuid, k -> new HashMap<>());
        HitRecord record = playerHits.get(targetUuid);

        // 如果是同一个目标且在 10 秒（200 tick）内
        if (record != null && (now - record.lastHitTime) <= 200) {
            record.count++;
            record.lastHitTime = now;

            // A new record starts at 1, so the fifth hit inside the window triggers. After the
            // reset to 0 the next trigger needs five more hits.
            if (record.count >= 5) {
                // 斩叶触发：无视 50% 生效护甲（额外伤害）
                float armor = target.method_6096();
                if (armor > 0) {
                    // Armor is capped at 20, so the factor is at most 0.8. For example, armor 10
                    // gives 0.4, and a class_5134.field_23721 value of 7 gives 7 × 0.4 × 0.5 =
                    // 1.4.
                    float effectiveArmor = Math.min(20.0f, armor);
                    float reductionPercent = effectiveArmor / 25.0f;
                    float bypassDamage = (float) player.method_26825(class_5134.field_23721) * reductionPercent * 0.5f;

                    if (bypassDamage > 0) {
                        target.field_6008 = 0;
                        target.method_5643(player.method_48923().method_48831(), bypassDamage);
                    }
                }

                // This message is sent even when armor is 0 and no extra damage is dealt.
                player.method_7353(class_2561.method_43470("§b§l触发技能：斩叶！§r§7 (第5次连击，无视了部分护甲)"), true);
                record.count = 0; // 重置连击计数
            }
        } else {
            // 连击中断或首次攻击
            record = new HitRecord(1, now);
            playerHits.put(targetUuid, record);
        }

        // 简单的垃圾回收：防止 Map 无限膨胀（仅保留活跃的 record）
        if (playerHits.size() > 50) {
            playerHits.entrySet().removeIf(entry -> (now - entry.getValue().lastHitTime) > 200);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // Skill lines are added before super so that they appear above the base tooltip lines.
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 归乡：").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470("攻击时 10% 概率扣除目标当前 15% 生命值").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470(" 2. 斩叶：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("10秒内连击同一目标4次，第5刀无视 50% 护甲").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    (超时或更换目标将重新计数)").method_27695(class_124.field_1063, class_124.field_1056));
        super.method_7851(stack, world, tooltip, context);
    }

    /**
     * Records are mutable and are updated in place inside the tracker map.
     */
    private static class HitRecord {
        int count;
        long lastHitTime;

        HitRecord(int count, long lastHitTime) {
            this.count = count;
            this.lastHitTime = lastHitTime;
        }
    }
}
