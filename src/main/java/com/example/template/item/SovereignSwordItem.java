/*
 * Gives a sword two skills that share nothing but the teammate filter. On the server, right-click
 * finds living non-teammates in a 12-block box around the player, applies two 60-tick effects and
 * particles to each, reports the count, and starts the item cooldown from
 * ModConfig.SOVEREIGN_COOLDOWN. The hit handler keeps a boolean under HegemonyReady in the stack's
 * tag. A kill may arm it on a 25% roll, and the next hit consumes it by calling
 * triggerHegemonyDash. That method launches the player along the look vector and damages
 * everything in a box over the dash path. The tooltip describes both skills and adds a ready line
 * while the flag is set.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;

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
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class SovereignSwordItem extends PuyuSwordItem {

    /**
     * Tag key shared by method_7873, which writes it, and method_7851, which reads it, so both
     * stay in step only while they use this one constant.
     */
    private static final String NBT_HEGEMONY_READY = "HegemonyReady";

    public SovereignSwordItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        super(tier, totalDamage, attackSpeedModifier, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // All skill work runs only when level.field_9236 is false, and the final return passes
        // that same flag through.
        if (!level.field_9236) {
            // An active cooldown ends the use here with method_22431, before any enemy is looked
            // up.
            if (player.method_7357().method_7904(this)) {
                return class_1271.method_22431(stack);
            }

            double radius = 12.0;
            // Growing the player's bounding box by 12 on each axis gives a box rather than a
            // sphere, so targets near its corners are farther than 12 blocks away.
            class_238 box = player.method_5829().method_1014(radius);
            List<class_1309> enemies = level.method_8390(class_1309.class, box,
                    e -> !isTeammate(player, e) && e.method_5805());

            for (class_1309 enemy : enemies) {
                // 效果：禁锢与减疗，持续 3 秒
                enemy.method_6092(new class_1293(class_1294.field_5909, 60, 254));
                enemy.method_6092(new class_1293(ModEffects.ANTI_HEAL.get(), 60, 0));

                // Particles are spawned only through a class_3218 level: 5 per enemy, spread 0.2
                // on each axis, with zero speed.
                if (level instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11231, 
                        enemy.method_23317(), enemy.method_23320(), enemy.method_23321(), 5, 0.2, 0.2, 0.2, 0.0);
                }
            }

            // The message, sound and cooldown still happen when the list is empty, so a use that
            // catches nobody reports 0 targets and still costs the full cooldown.
            player.method_7353(class_2561.method_43470("§5§l触发技能：主宰！§r§d (已震慑周围 " + enemies.size() + " 个目标)"), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_38075, class_3419.field_15248, 1.0F, 1.2F);
            // The tooltip divides this same value by 20 to show seconds, so any change here shows
            // up there as well.
            player.method_7357().method_7906(this, ModConfig.SOVEREIGN_COOLDOWN);
        }

        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The parent's result is taken first and returned unchanged, whatever the skill code below
        // does.
        boolean result = super.method_7873(stack, target, attacker);

        if (!attacker.method_37908().field_9236 && attacker instanceof class_1657 player) {
            class_2487 tag = stack.method_7948();

            // The armed flag is consumed before the kill roll below. A killing hit that fires the
            // dash can therefore re-arm the flag in the same call.
            if (tag.method_10577(NBT_HEGEMONY_READY)) {
                // The dash box starts at the player's position, so the target just struck can fall
                // inside it again; this field is zeroed on it before the dash runs.
                target.field_6008 = 0;
                triggerHegemonyDash(player, stack);
                tag.method_10556(NBT_HEGEMONY_READY, false);
            }

            // The roll below 0.25f is the 25% chance given in the tooltip. The flag check makes a
            // kill while already armed do nothing.
            if (!target.method_5805() && attacker.method_6051().method_43057() < 0.25f && !tag.method_10577(NBT_HEGEMONY_READY)) {
                tag.method_10556(NBT_HEGEMONY_READY, true);
                player.method_7353(class_2561.method_43470("§c§l[霸权] §r§e你已进入霸权状态，下一击将发动冲刺！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14792, class_3419.field_15248, 0.5F, 1.5F);
            }
        }

        return result;
    }

    private void triggerHegemonyDash(class_1657 player, class_1799 stack) {
        class_1937 level = player.method_37908();
        // The look vector is normalized so the 2.2 launch speed and the 7-block reach do not
        // depend on its length.
        class_243 look = player.method_5720().method_1029();

        // Velocity is the look vector times 2.2 plus 0.1 upward; looking level along +x gives
        // (2.2, 0.1, 0).
        player.method_18799(look.method_1021(2.2).method_1031(0, 0.1, 0));
        player.field_6037 = true;
        // This is a 20-tick effect at amplifier 254, with both extra boolean arguments false.
        player.method_6092(new class_1293(class_1294.field_5907, 20, 254, false, false));

        class_243 start = player.method_19538();
        // The box is built from the position before the launch moves the player. Standing at the
        // origin and looking along +x, it spans x from -1.5 to 8.5 once grown by 1.5.
        class_243 end = start.method_1019(look.method_1021(7.0));
        class_238 dashArea = new class_238(start, end).method_1014(1.5);

        List<class_1309> targets = level.method_8390(class_1309.class, dashArea, 
                e -> !isTeammate(player, e) && e.method_5805());

        // One attribute value is read once and dealt to every target in the box, with no falloff
        // by distance.
        float damage = (float) player.method_26825(class_5134.field_23721);

        for (class_1309 target : targets) {
            // Knockback of 0.8 upward plus half the look vector is applied only when method_5643
            // returns true.
            if (target.method_5643(player.method_48923().method_48802(player), damage)) {
                target.method_18799(new class_243(0, 0.8, 0).method_1019(look.method_1021(0.5)));
                target.field_6037 = true;
            }
        }

        player.method_7353(class_2561.method_43470("§c§l触发技能：霸权！"), true);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.8F, 1.5F);

        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, player.method_23317(), player.method_23318() + 1, player.method_23321(), 1, 0,0,0,0);
            serverLevel.method_14199(class_2398.field_11227, player.method_23317() + look.field_1352 * 2, 
                    player.method_23318() + 1, player.method_23321() + look.field_1350 * 2, 5, 1.0, 0.5, 1.0, 0.0);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));

        tooltip.add(class_2561.method_43470(" 1. 主宰 (右键)：").method_27692(class_124.field_1064)
                .method_10852(class_2561.method_43470("震慑周围 12 格内敌人 3 秒").method_27692(class_124.field_1080)));
        // Integer division turns the cooldown ticks into whole seconds, so 250 ticks shows as 12.
        tooltip.add(class_2561.method_43470(String.format("    使目标无法移动且无法回复生命值 (冷却 %d 秒)", ModConfig.SOVEREIGN_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));

        tooltip.add(class_2561.method_43470(" 2. 霸权 (被动)：").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470("击杀生物有 25% 概率进入霸权状态").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    进入状态后，下一击将发动 6 格无敌冲刺").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    击飞并伤害路径上的所有敌人").method_27692(class_124.field_1080));

        // method_7985 is checked first so that a stack without a tag never has its tag read here.
        if (stack.method_7985() && stack.method_7969().method_10577(NBT_HEGEMONY_READY)) {
            tooltip.add(class_2561.method_43470(" [ 霸权准备就绪 ] ").method_27695(class_124.field_1061, class_124.field_1067, class_124.field_1056));
        }

        // The parent's lines are appended after the skill description.
        super.method_7851(stack, level, tooltip, flag);
    }
}
