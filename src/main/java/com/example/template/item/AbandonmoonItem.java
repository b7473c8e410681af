/*
 * A sword item with two abilities that share state through NBT keys. Right-clicking opens a
 * 300-tick window, stored in the stack's NBT, during which the per-tick hook fires a 16-block
 * sword beam every 20 ticks. A second state is started by triggerGuishenYin and lives in the
 * player's persistent data. While it lasts, the tick hook refreshes three effects every 20 ticks
 * and spawns particles every 5. Once 400 ticks pass, it clears the state and kills the player.
 * Everything except the tooltip runs only on the server.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;
import com.example.template.extension.PlayerExtension;

import java.util.List;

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

public class AbandonmoonItem extends PuyuSwordItem {
    /**
     * Stack NBT key holding the game time at which the beam window closes.
     */
    public static final String MIESHENG_SHANYUE_TIMER = "MieshengShanyueTimer";
    /**
     * Stack NBT key holding the game time of the last beam; activation resets it to 0.
     */
    public static final String MIESHENG_SHANYUE_LAST_FIRE = "MieshengShanyueLastFire";
    /**
     * Player persistent-data key holding the game time at which GuishenYin ends.
     */
    public static final String GUISHEN_YIN_TIMER = "GuishenYinTimer";
    /**
     * Player persistent-data flag that is true while GuishenYin is running.
     */
    public static final String GUISHEN_YIN_ACTIVE = "GuishenYinActive";

    public AbandonmoonItem(class_1792.class_1793 properties) {
        super(PuyuTiers.PUYU_GRADE_3, 12.0f, -1.8f, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // While the item is on cooldown, the use is passed without touching NBT or starting a new
        // cooldown.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!level.field_9236) {
            class_2487 tag = stack.method_7948();
            long currentTime = level.method_8510();

            // The window is 300 ticks, 15 seconds at 20 ticks per second; activating at game time
            // 1000 stores 1300.
            tag.method_10544(MIESHENG_SHANYUE_TIMER, currentTime + 300);
            // Resetting to 0 lets the first tick of the window fire at once, because currentTime -
            // 0 is already at least 20.
            tag.method_10544(MIESHENG_SHANYUE_LAST_FIRE, 0);

            player.method_7353(class_2561.method_43470("\u00a7d\u00a7l\u6ec5\u751f\u95ea\u6708\u5df2\u5f00\u542f\uff01")
                    .method_27695(class_124.field_1076, class_124.field_1067), true);

            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14671, class_3419.field_15248, 0.5f, 2.0f);

            // The cooldown value is in ticks, which is why the tooltip divides it by 20 to show
            // seconds.
            player.method_7357().method_7906(this, ModConfig.ABANDONMOON_COOLDOWN);
        }

        player.method_6104(hand);
        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Runs for the item in any inventory slot, whether or not it is selected, and only for
        // players on the server.
        if (!level.field_9236 && entity instanceof class_1657 player) {
            class_2487 tag = stack.method_7948();
            long currentTime = level.method_8510();

            // Handle MieshengShanyue - 15 seconds after activation
            long timer = tag.method_10537(MIESHENG_SHANYUE_TIMER);
            // A stack that was never activated reads 0 here, so the check fails and no beam fires.
            if (currentTime < timer) {
                long lastFire = tag.method_10537(MIESHENG_SHANYUE_LAST_FIRE);
                // Worked example: with the timer at 1300 and the window opened at 1000, beams can
                // fire at 1000, 1020, up to 1280, at most 15 in all.
                if (currentTime - lastFire >= 20) { // Fire every 1 second
                    fireSwordBeam(player, stack);
                    tag.method_10544(MIESHENG_SHANYUE_LAST_FIRE, currentTime);
                }
            }

            // Handle GuishenYin - 20 seconds duration
            if (player instanceof PlayerExtension ext) {
                class_2487 pData = ext.getPersistentData();
                // The flag reads false when absent, so players who never triggered the state skip
                // this whole branch.
                if (pData.method_10577(GUISHEN_YIN_ACTIVE)) {
                    long endTime = pData.method_10537(GUISHEN_YIN_TIMER);
                    // Triggered at 5000 with a 400-tick span, the state ends on the first tick at
                    // or after 5400.
                    if (currentTime >= endTime) {
                        // Both keys are cleared before the kill, so later ticks cannot repeat the
                        // death branch.
                        pData.method_10551(GUISHEN_YIN_ACTIVE);
                        pData.method_10551(GUISHEN_YIN_TIMER);
                        // State expired: the player dies
                        player.method_6033(0);
                        // Health is set to 0 first, and then the death handler is called directly
                        // with a level damage source.
                        player.method_6078(level.method_48963().method_48831());
                        player.method_7353(class_2561.method_43470("\u00a74\u00a7l\u9b3c\u795e\u5f15\u7ed3\u675f\uff0c\u7075\u9b42\u7834\u788e...")
                                .method_27695(class_124.field_1079, class_124.field_1067), false);
                    } else {
                        // Maintain Guishen Yin buffs
                        if (currentTime % 20 == 0) {
                            applyGuishenYinBuffs(player);
                        }
                        // Visual effects
                        if (currentTime % 5 == 0) {
                            ((class_3218) level).method_14199(class_2398.field_11249,
                                    player.method_23317(), player.method_23318() + 1, player.method_23321(), 3, 0.2, 0.5, 0.2, 0.01);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the state only for players backed by PlayerExtension; the end time is 400 ticks
     * ahead, and health becomes 20% of max, e.g. 4 of 20.
     */
    public static void triggerGuishenYin(class_1657 player, class_1799 stack) {
        if (player instanceof PlayerExtension ext) {
            class_2487 pData = ext.getPersistentData();
            pData.method_10556(GUISHEN_YIN_ACTIVE, true);
            pData.method_10544(GUISHEN_YIN_TIMER, player.method_37908().method_8510() + 400);

            // Revive at 20% of max health
            player.method_6033(player.method_6063() * 0.2f);
            player.method_7353(class_2561.method_43470("\u00a75\u00a7l\u9b3c\u795e\u5f15\uff1a\u5728\u6df1\u6e0a\u4e2d\u91cd\u83b7\u65b0\u751f\uff01")
                    .method_27695(class_124.field_1064, class_124.field_1067), true);

            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15136, class_3419.field_15248, 1.0f, 0.5f);
        }
    }

    public static void applyGuishenYinBuffs(class_1657 player) {
        // Three effects at amplifiers 2, 2 and 4 for 40 ticks, with both boolean flags false.
        player.method_6092(new class_1293(class_1294.field_5910, 40, 2, false, false));
        player.method_6092(new class_1293(class_1294.field_5917, 40, 2, false, false));
        player.method_6092(new class_1293(class_1294.field_5907, 40, 4, false, false));
    }

    /**
     * Casts a straight beam from the eyes along the look vector; it does nothing on the client.
     */
    public static void fireSwordBeam(class_1657 player, class_1799 stack) {
        class_1937 level = player.method_37908();
        if (level.field_9236) return;

        class_3218 sl = (class_3218) level;
        class_243 look = player.method_5720();
        class_243 start = player.method_33571();
        double range = 16.0;
        class_243 end = start.method_1019(look.method_1021(range));

        // Particle trail
        for (int i = 0; i < range * 2; i++) {
            class_243 pos = start.method_1019(look.method_1021(i * 0.5));
            sl.method_14199(class_2398.field_11205, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0, 0, 0, 0);
            sl.method_14199(class_2398.field_11227, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.1, 0.1, 0.1, 0.05);
        }

        // Damage logic
        double baseDamage = player.method_26825(class_5134.field_23721);
        // Half the player's attack-damage attribute, e.g. 13.0 becomes 6.5.
        float beamDamage = (float)(baseDamage * 0.5);

        // The box spanning the beam, grown by 1 block, is a broad filter; the exact hit test
        // happens below.
        class_238 area = new class_238(start, end).method_1014(1.0);
        for (class_1309 target : level.method_8390(class_1309.class, area, e -> e != player && e.method_5805())) {
            class_243 toTarget = target.method_19538().method_1020(start);
            // The look vector is a unit vector, so this dot product is the target's distance along
            // the beam, measured from its position rather than its box.
            double projection = toTarget.method_1026(look);
            // Targets behind the player or beyond 16 blocks are skipped, even when they fall
            // inside the box.
            if (projection > 0 && projection < range) {
                class_243 closestPoint = start.method_1019(look.method_1021(projection));
                // Counts as a hit only when the nearest beam point lies inside the target's box
                // grown by 0.5.
                if (target.method_5829().method_1014(0.5).method_1006(closestPoint)) {
                    target.method_5643(level.method_48963().method_48802(player), beamDamage);
                    // Passing the negated look vector pushes the target along the beam, away from
                    // the player.
                    target.method_6005(0.2, -look.field_1352, -look.field_1350);

                    // Impact particle
                    sl.method_14199(class_2398.field_11236, target.method_23317(), target.method_23318() + 1, target.method_23321(), 1, 0, 0, 0, 0);
                }
            }
        }

        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.5f);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("\u25c6 \u6b66\u5668\u6280\u80fd \u25c6")
                .method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. \u6ec5\u751f\u95ea\u6708 (\u53f3\u952e)\uff1a")
                .method_27692(class_124.field_1076)
                .method_10852(class_2561.method_43470("\u5f00\u542f\u540e 15 \u79d2\u5185\uff0c\u6bcf 1 \u79d2\u53ef\u53d1\u5c04\u4e00\u9053\u5251\u6c14\u3002")
                        .method_27692(class_124.field_1080)));
        // Integer division shows whole seconds, e.g. a 600-tick cooldown reads 30; %% prints a
        // literal percent sign.
        tooltip.add(class_2561.method_43470(String.format("    \u5251\u6c14\u5c04\u7a0b 16 \u683c\uff0c\u9020\u6210 50%% \u653b\u51fb\u529b\u4f24\u5bb3\u5e76\u9644\u5e26\u5fae\u5f31\u51fb\u9000\u3002 (\u51b7\u5374 %d \u79d2)", ModConfig.ABANDONMOON_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(" 2. \u9b3c\u795e\u5f15 (\u88ab\u52a8)\uff1a")
                .method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470("\u53d7\u5230\u81f4\u547d\u4f24\u65f6\uff0c\u83b7\u5f97 20 \u79d2\u65e0\u654c\u4e0e 50% \u653b\u51fb\u3001\u653b\u901f\u52a0\u6210\u3002")
                        .method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    \u72b6\u6001\u7ed3\u675f\u540e\u4eba\u7269\u5c06\u76f4\u63a5\u6b7b\u4ea1\u3002")
                .method_27695(class_124.field_1063, class_124.field_1056));

        // The parent tooltip lines come after this item's skill lines.
        super.method_7851(stack, level, tooltip, flag);
    }
}
