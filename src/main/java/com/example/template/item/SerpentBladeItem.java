/*
 * Sword whose right-click arms a one-shot poison coating on the stack, which the next hit then
 * spends. The use handler first honours the player's item cooldown tracker. On the server it then
 * compares world time with a timestamp stored in the stack's NBT to enforce a 720-tick cooldown.
 * If the cooldown has passed, it sets the coating flag and records the time. The hit handler on
 * the server reads that flag, applies strong poison and clears the flag, then delegates to the
 * parent sword. All skill state lives in the two NBT keys, so the coating and cooldown travel with
 * the stack rather than with the player.
 */
package com.example.template.item;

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
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class SerpentBladeItem extends PuyuSwordItem {

    /**
     * NBT keys read and written by both handlers; renaming them would drop the state already
     * stored on existing stacks.
     */
    private static final String VENOM_COATING_TAG = "SerpentBladeVenomCoating";
    private static final String VENOM_COOLDOWN_TAG = "SerpentBladeVenomCooldown";

    /**
     * Effect amplifiers are zero-based, so 6 displays as level VII, and 360 ticks at 20 per second
     * is 18 seconds.
     */
    private static final int POISON_LEVEL = 6;      // 7级中毒 (索引6)
    private static final int POISON_DURATION = 360; // 18秒

    // 冷却时间 720 tick
    private static final int SKILL_COOLDOWN = 720;

    public SerpentBladeItem(class_1792.class_1793 pProperties) {
        // 3阶，攻击力8.0，攻速-1.4
        super(PuyuTiers.PUYU_GRADE_3, 8.0F, -1.4F, pProperties);
    }

    // --- 技能1：蛇咬 (右键) ---
    @Override
    public class_1271<class_1799> method_7836(class_1937 pLevel, class_1657 pPlayer, class_1268 pHand) {
        class_1799 stack = pPlayer.method_5998(pHand);
        // Honours the item cooldown tracker if anything has set one for this item. The skill's own
        // cooldown is the NBT timestamp below.
        if (pPlayer.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!pLevel.field_9236) {
            class_2487 tag = stack.method_7948();
            // World time in ticks. Reading a missing long key gives 0, so a fresh stack counts as
            // last used at tick 0.
            long currentTime = pLevel.method_8510();
            long lastUseTime = tag.method_10537(VENOM_COOLDOWN_TAG);

            if (currentTime - lastUseTime < SKILL_COOLDOWN) {
                // Integer division turns ticks into whole seconds. For example, a last use at 1000
                // and a current time of 1300 leaves (720 − 300) / 20 = 21 seconds.
                long remaining = (SKILL_COOLDOWN - (currentTime - lastUseTime)) / 20;
                pPlayer.method_7353(class_2561.method_43470("§c蛇咬技能冷却中，剩余 " + remaining + " 秒"), true);
                return class_1271.method_22431(stack);
            }

            // 挂载剧毒
            tag.method_10556(VENOM_COATING_TAG, true);
            // The timestamp is written when the coating is armed, so the cooldown runs even if the
            // coated hit never lands.
            tag.method_10544(VENOM_COOLDOWN_TAG, currentTime);

            pPlayer.method_7353(class_2561.method_43470("§2§l蛇咬已准备！下一击将附带剧毒！").method_27695(class_124.field_1077, class_124.field_1067), true);

            pLevel.method_43128(null, pPlayer.method_23317(), pPlayer.method_23318(), pPlayer.method_23321(),
                    class_3417.field_14657, class_3419.field_15248, 1.0F, 0.5F);

            if (pLevel instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11246, pPlayer.method_23317(), pPlayer.method_23318() + 1, pPlayer.method_23321(), 20, 0.5, 0.5, 0.5, 0.1);
            }
        }

        // The client always reaches this swing because it skips the server branch. The server
        // reaches it only after arming.
        pPlayer.method_6104(pHand);
        return class_1271.method_29237(stack, pLevel.field_9236);
    }

    // --- 攻击逻辑 ---
    @Override
    public boolean method_7873(class_1799 pStack, class_1309 pTarget, class_1309 pAttacker) {
        // Only server-side hits by a player can spend the coating. Other hits leave the flag set.
        if (!pAttacker.method_37908().field_9236 && pAttacker instanceof class_1657 player) {
            // The tag is created if absent, so an unarmed stack simply reads the flag as false.
            class_2487 tag = pStack.method_7948();

            // 检查是否挂载了毒液
            if (tag.method_10577(VENOM_COATING_TAG)) {
                // 施加中毒 7级 18秒
                // Duration: 20 ticks per second. 18 s = 360 ticks.
                pTarget.method_6092(new class_1293(class_1294.field_5899, POISON_DURATION, POISON_LEVEL, false, true));

                // 消耗挂载状态
                tag.method_10556(VENOM_COATING_TAG, false);

                // The message and particles come only after the flag has been cleared, so one
                // arming produces exactly one poisoned hit.
                player.method_7353(class_2561.method_43470("§2蛇咬命中！目标已中毒！").method_27692(class_124.field_1077), true);

                if (pAttacker.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11246, pTarget.method_23317(), pTarget.method_23318() + 1, pTarget.method_23321(), 15, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
        // The parent runs on every hit, armed or not, so the base sword behaviour is always kept.
        return super.method_7873(pStack, pTarget, pAttacker);
    }

    @Override
    public void method_7851(class_1799 pStack, @Nullable class_1937 pLevel, List<class_2561> pTooltip, class_1836 pFlag) {
        // An empty line separates the skill section from the lines above it.
        pTooltip.add(class_2561.method_43473());
        pTooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));

        pTooltip.add(class_2561.method_43470(" 1. 蛇咬 (右键)：").method_27692(class_124.field_1077)
                .method_10852(class_2561.method_43470("为下一击附上剧毒，命中后施加7级中毒(18秒)。").method_27692(class_124.field_1080)));
        pTooltip.add(class_2561.method_43470("    冷却时间：48秒").method_27695(class_124.field_1063, class_124.field_1056));

        pTooltip.add(class_2561.method_43470(" 2. 毒性爆发 (被动)：").method_27692(class_124.field_1077)
                .method_10852(class_2561.method_43470("攻击中毒目标时，每层中毒等级提升10%伤害。").method_27692(class_124.field_1080)));

        // The parent's tooltip lines are appended after the skill text.
        super.method_7851(pStack, pLevel, pTooltip, pFlag);
    }
}
