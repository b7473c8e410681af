/*
 * Registers a post-tick player callback that runs a timed skill stored in the player's persistent
 * NBT, so init must be called for any of it to happen. While TitetSkillActive is set and the game
 * time is before TitetSkillTimer, each server tick slows the player, pulls nearby living entities
 * inward and shows particles. When the time is reached, the callback clears both tags and hits
 * entities within 4 blocks with four times the player's attack damage plus slowness.
 */
package com.example.template.item;

import com.example.template.extension.PlayerExtension;

import dev.architectury.event.events.common.TickEvent;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

public class TitetHandler {

    public static void init() {
        TickEvent.PLAYER_POST.register(player -> {
            // Only server-side class_3222 players pass this check, and the cast assumes every one
            // of them implements PlayerExtension.
            if (!(player.method_37908().field_9236) && player instanceof class_3222 sp) {
                class_2487 data = ((PlayerExtension) sp).getPersistentData();
                
                if (data.method_10577("TitetSkillActive")) {
                    // TitetSkillTimer holds an absolute end time in game-time units, not a
                    // remaining count. Example: an end time of 1000 keeps the skill active through
                    // time 999 and bursts at 1000.
                    long endTime = data.method_10537("TitetSkillTimer");
                    long currentTime = player.method_37908().method_8510();

                    if (currentTime < endTime) {
                        // 1. 自身状态：缓慢效果
                        sp.method_6092(new class_1293(class_1294.field_5909, 5, 10, false, false, false));

                        // 2. 范围牵引：拉近周围 16 格内的生物
                        double pullRadius = 16.0;
                        class_238 pullArea = sp.method_5829().method_1014(pullRadius);
                        List<class_1309> targets = sp.method_37908().method_8390(class_1309.class, pullArea, 
                                e -> e != sp && e.method_5805());

                        for (class_1309 target : targets) {
                            // The 0.15-length step toward the player is added to the target's
                            // current motion each tick, so the pull builds up over time instead of
                            // replacing the motion.
                            class_243 dir = sp.method_19538().method_1020(target.method_19538()).method_1029().method_1021(0.15);
                            target.method_18799(target.method_18798().method_1019(dir));
                            target.field_6037 = true;
                        }

                        // 3. 冰寒领域视觉
                        if (currentTime % 5L == 0L) {
                            if (sp.method_37908() instanceof class_3218 sl) {
                                sl.method_14199(class_2398.field_28013, sp.method_23317(), sp.method_23318() + 1.0, sp.method_23321(), 20, 1.0, 1.0, 1.0, 0.05);
                            }
                        }
                    } else {
                        // 4. 技能结束：凝聚寒霜 -> 爆发
                        data.method_10551("TitetSkillActive");
                        data.method_10551("TitetSkillTimer");

                        double burstRadius = 4.0;
                        class_238 burstArea = sp.method_5829().method_1014(burstRadius);
                        List<class_1309> burstTargets = sp.method_37908().method_8390(class_1309.class, burstArea, 
                                e -> e != sp && e.method_5805());

                        float baseDamage = (float) sp.method_26825(class_5134.field_23721);
                        // Example: attack damage 8 gives 32 to each living entity in the box.
                        // Unlike the swords, this filter does not skip teammates.
                        float burstDamage = baseDamage * 4.0F;

                        for (class_1309 target : burstTargets) {
                            target.method_5643(sp.method_37908().method_48963().method_48802(sp), burstDamage);
                            target.method_6092(new class_1293(class_1294.field_5909, 60, 9));
                        }

                        // 爆发效果
                        if (sp.method_37908() instanceof class_3218 sl) {
                            sl.method_14199(class_2398.field_11221, sp.method_23317(), sp.method_23318() + 1.0, sp.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                            sl.method_14199(class_2398.field_28013, sp.method_23317(), sp.method_23318() + 1.0, sp.method_23321(), 100, 2.0, 2.0, 2.0, 0.2);
                            sp.method_37908().method_8396(null, sp.method_24515(), class_3417.field_15152, class_3419.field_15248, 1.5F, 1.2F);
                        }
                        
                        sp.method_7353(class_2561.method_43470("§f§l[归契] 释放：契约已成，寒霜爆发！").method_27692(class_124.field_1068), true);
                    }
                }
            }
        });
    }
}
