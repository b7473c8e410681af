/*
 * Implements a sword whose held right-click drives two skills, chosen by how long the button was
 * held: letting go before 60 ticks fires a piercing blade, and reaching 60 ticks starts a duel.
 * Both use callbacks measure hold time as 72000 minus the ticks left, so the per-tick handler and
 * the release handler count the same way. The skills share state through the player's persistent
 * NBT via PlayerExtension. The forget flag blocks the blade, and the duel cooldown gates the duel,
 * with the tag names exposed as public constants.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class ChronemberItem extends PuyuSwordItem {

    /**
     * Keys into the player's persistent NBT; the two forget keys are written together by
     * forgetSkill, and the duel keys are written in triggerEndOfTime.
     */
    public static final String FORGET_TAG = "ChronemberForgotten";
    public static final String FORGET_TIMER_TAG = "ChronemberForgetTimer";
    public static final String DUEL_COOLDOWN_TAG = "ChronemberDuelCooldown";
    public static final String DUEL_TIMER_TAG = "RiverOfTimeTimer";
    public static final String DUEL_TARGET_TAG = "RiverOfTimeTarget";
    public static final String PENALTY_TIMER_TAG = "ChronemberPenaltyTimer";

    public ChronemberItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        super(tier, totalDamage, attackSpeedModifier, properties);
    }

    /**
     * Starts holding the item in this hand and returns a consume result, so the hold-time
     * callbacks below begin receiving ticks.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        player.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    /**
     * Reference point for hold time: both callbacks subtract the remaining ticks from this value,
     * e.g. 71955 remaining gives 45 ticks held.
     */
    @Override
    public int method_7881(class_1799 stack) {
        return 72000;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
    }

    /**
     * Runs when the hold ends; only players are handled, and only a hold under 60 ticks does
     * anything.
     */
    @Override
    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int timeLeft) {
        if (entity instanceof class_1657 player) {
            int useDuration = this.method_7881(stack) - timeLeft;
            // 短按（不足 60 ticks）发射光阴飞刃
            if (useDuration < 60) {
                // A forgotten player gets a server-side message and no blade, and no cooldown is
                // applied.
                if (isForgotten(player)) {
                    if (!level.field_9236) {
                        player.method_7353(class_2561.method_43470("§c你已经忘记了如何使用飞刃..."), true);
                    }
                    return;
                }

                // An active item cooldown silently blocks the blade, so the 40-tick cooldown set
                // below caps firing at once per 2 seconds.
                if (player.method_7357().method_7904(this)) {
                    return;
                }

                // 发射一道穿透飞刃（25% 概率使目标定身）
                fireLightTimeBlade(level, player);
                player.method_7357().method_7906(this, 40); // 2秒基础冷却
            }
        }
    }

    /**
     * Called on each tick of the hold; duration counts up from 0 as the remaining ticks fall.
     */
    @Override
    public void method_7852(class_1937 level, class_1309 livingEntity, class_1799 stack, int remainingUseDuration) {
        if (livingEntity instanceof class_1657 player) {
            int duration = this.method_7881(stack) - remainingUseDuration;

            // 30 ticks 后每 5 ticks 生成一次蓄力粒子
            if (duration >= 30 && duration < 60 && duration % 5 == 0) {
                // Particles spawn only through the server world, and with the 5-tick step this
                // gives six bursts, at 30, 35, 40, 45, 50 and 55 ticks.
                if (!level.field_9236) {
                    ((class_3218) level).method_14199(class_2398.field_11207, 
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 
                        5, 0.2, 0.2, 0.2, 0.02);
                }
            }

            // At 60 ticks the hold is ended on both sides, while the duel check and any message
            // stay server-side; a release reported after this has a duration of at least 60, so it
            // fires no blade.
            if (duration >= 60) {
                if (!level.field_9236) {
                    if (canUseDuel(player)) {
                        triggerEndOfTime(level, player);
                    } else {
                        player.method_7353(class_2561.method_43470("§c终有尽时技能仍在冷却中。"), true);
                    }
                }
                player.method_6021();
            }
        }
    }

    /**
     * Server-only: walks the look direction in one-block steps, drawing particles and damaging
     * each living non-teammate at most once, then plays a sound and may trigger forgetting.
     */
    private void fireLightTimeBlade(class_1937 level, class_1657 player) {
        if (level.field_9236)
            return;
        class_3218 sl = (class_3218) level;

        class_243 start = player.method_33571();
        class_243 look = player.method_5720();
        // Collects entities already struck, so a target that overlaps several sample boxes along
        // the ray is damaged only once.
        Set<class_1309> hitTargets = new HashSet<>();

        // 射线长度 32 格
        for (int i = 0; i < 32; i++) {
            // The look vector is scaled by i, so samples sit 0 to 31 units from the eye; blocks
            // are never checked, so the ray passes through walls.
            class_243 pos = start.method_1019(look.method_1021(i));

            sl.method_14199(class_2398.field_11205, pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.1, 0.1, 0.1, 0.1);
            if (i % 2 == 0) {
                sl.method_14199(class_2398.field_11227, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
            }

            // A cube 1.6 wide around each sample point; neighbouring boxes overlap, which is why
            // hitTargets is needed.
            class_238 box = new class_238(pos.method_1023(0.8, 0.8, 0.8), pos.method_1031(0.8, 0.8, 0.8));
            List<class_1309> targets = level.method_8390(class_1309.class, box, e -> e != player && e.method_5805() && !isTeammate(player, e) && !hitTargets.contains(e));

            // 伤害为玩家自身攻击力 * 0.25
            for (class_1309 target : targets) {
                hitTargets.add(target);

                // Damage is a quarter of the player's current attack damage attribute, e.g. 12
                // gives 3.0.
                float finalDamage = (float) player.method_26825(class_5134.field_23721) * 0.25f;
                target.method_5643(level.method_48963().method_48829(), finalDamage);

                // Each target hit gets its own 25% roll for a 40-tick effect at amplifier 255.
                if (level.field_9229.method_43057() < 0.25f) {
                    target.method_6092(new class_1293(class_1294.field_5909, 40, 255));
                }
            }
        }

        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.5F);

        // The 20% forget roll happens once per blade fired, not once per target.
        if (level.field_9229.method_43057() < 0.20f) {
            forgetSkill(player);
        }
    }

    /**
     * Picks the nearest valid entity, records where the player started, builds a platform high in
     * the current dimension, teleports both there, saves both health values, heals both to full
     * and starts the duel timer and cooldown.
     */
    private void triggerEndOfTime(class_1937 level, class_1657 player) {
        // 寻找 8 格内最近的目标
        class_238 searchBox = player.method_5829().method_1014(8.0);
        // The box grows 8 blocks along every axis, so the reach is a cube rather than a sphere;
        // the nearest entity is chosen by squared distance.
        class_1309 target = level.method_8390(class_1309.class, searchBox, e -> e != player && e.method_5805() && !isTeammate(player, e)).stream()
                .min((e1, e2) -> Double.compare(player.method_5858(e1), player.method_5858(e2)))
                .orElse(null);

        if (target == null) {
            player.method_7353(class_2561.method_43470("§c周围没有可以决斗的目标。"), true);
            return;
        }

        player.method_7353(class_2561.method_43470("§6§l时空流转，决斗开始！"), true);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14981, class_3419.field_15248, 1.0f, 1.0f);

        // All stored state, the platform and both teleports depend on this check; without
        // PlayerExtension only the message and sound above take effect.
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            data.method_10549("RiverOfTimeOrigX", player.method_23317());
            data.method_10549("RiverOfTimeOrigY", player.method_23318());
            data.method_10549("RiverOfTimeOrigZ", player.method_23321());
            // The dimension id is kept as a string alongside the coordinates, so the starting
            // point can be recovered later.
            data.method_10582("RiverOfTimeOrigDim", level.method_27983().method_29177().toString());

            double arenaX = player.method_23317();
            // Fixed height, lowered to stay inside the build limit of shorter dimensions. A 25x25
            // platform goes one block below it, centred on the truncated x and z, and replaces
            // whatever was there.
            double arenaY = Math.min(310.0, level.method_31600() - 10.0);
            double arenaZ = player.method_23321();

            // The arena keeps the player's x and z and only the height changes, e.g. a top height
            // of 256 gives y 246 and a top height of 384 gives 310.
            data.method_10549("RiverOfTimeX", arenaX);
            data.method_10549("RiverOfTimeY", arenaY);
            data.method_10549("RiverOfTimeZ", arenaZ);

            if (!level.field_9236) {
                class_3218 sl = (class_3218) level;
                for (int x = -12; x <= 12; x++) {
                    for (int z = -12; z <= 12; z++) {
                        sl.method_8501(new class_2338((int) arenaX + x, (int) arenaY - 1, (int) arenaZ + z), class_2246.field_9997.method_9564());
                    }
                }
            }

            player.method_5859(arenaX, arenaY, arenaZ);
            // The target lands 3 blocks along +z from the player, on the same platform.
            target.method_5859(arenaX, arenaY, arenaZ + 3);

            data.method_10582(DUEL_TARGET_TAG, target.method_5667().toString());
            data.method_10569(DUEL_TIMER_TAG, 600); // 决斗时限 600 tick

            // Health before the duel is saved as floats, because both sides are healed to their
            // maximum right after.
            data.method_10548("RiverOfTimePreHealth", player.method_6032());
            data.method_10548("RiverOfTimeTargetPreHealth", target.method_6032());

            player.method_6033(player.method_6063());
            target.method_6033(target.method_6063());

            // The cooldown comes from config in ticks; canUseDuel allows the next duel only once
            // this stored value is 0 or below.
            data.method_10569(DUEL_COOLDOWN_TAG, ModConfig.CHRONEMBER_DUEL_COOLDOWN);
        }
    }

    /**
     * Sets the forget flag with a 1200-tick timer, which is 60 seconds at 20 ticks per second;
     * players without PlayerExtension are unaffected.
     */
    private void forgetSkill(class_1657 player) {
        if (player instanceof PlayerExtension ext) {
            ext.getPersistentData().method_10556(FORGET_TAG, true);
            ext.getPersistentData().method_10569(FORGET_TIMER_TAG, 1200);
            player.method_7353(class_2561.method_43470("§5§o一阵恍惚中，你忘记了光阴飞刃的使用技巧..."), false);
        }
    }

    /**
     * Reads false when the key was never set, so the blade works by default.
     */
    private boolean isForgotten(class_1657 player) {
        return player instanceof PlayerExtension ext && ext.getPersistentData().method_10577(FORGET_TAG);
    }

    /**
     * A missing cooldown key reads as 0, so a player who has never dueled can use the skill.
     */
    private boolean canUseDuel(class_1657 player) {
        return player instanceof PlayerExtension ext && ext.getPersistentData().method_10550(DUEL_COOLDOWN_TAG) <= 0;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));

        tooltip.add(class_2561.method_43470(" 1. 光阴飞刃 (右键)：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("向前方发射一道飞刃，穿透路径上所有生物与墙壁。造成 25% 玩家攻击力伤害并无视护甲，25% 概率使目标定身 2 秒。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    (使用时 20% 概率进入“遗忘”状态，60秒后恢复)").method_27695(class_124.field_1063, class_124.field_1056));

        // The cooldown is shown in seconds by dividing the tick value by 20, e.g. 2400 ticks shows
        // 120; %% prints a literal percent sign.
        tooltip.add(class_2561.method_43470(" 2. 终有尽时 (右键长按3秒)：").method_27692(class_124.field_1076)
                .method_10852(class_2561.method_43470(String.format("将 8 格内最近的生物拉入光阴长河进行 30 秒决斗。决斗期间自身属性 +50%%，双方血量补满。技能冷却 %d 秒", ModConfig.CHRONEMBER_DUEL_COOLDOWN / 20)).method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    (若玩家被击杀或未能在时限内击杀目标，将受到扣除50%血量，攻击力和防御减半120秒)").method_27695(class_124.field_1079, class_124.field_1056));

        super.method_7851(stack, level, tooltip, flag);
    }
}
