/*
 * A sword with an active wave skill and a low-health passive. On the server, right-click spends a
 * configured share of the player's experience, adds an ExcaliburWave to a static list and starts a
 * cooldown. Waves only advance when tickWaves is called, which is expected each server tick. Each
 * wave moves straight along the look direction, draws particles over a 16 by 4 cross-section, and
 * damages each living entity inside it at most once. While held, the passive grants resistance and
 * regeneration below 20% health, with its cooldown stored in the stack's tag.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class ExcaliburItem extends PuyuSwordItem {

    /**
     * Shared by every player and every level; waves leave it only through tickWaves.
     */
    private static final List<ExcaliburWave> ACTIVE_WAVES = new ArrayList<>();

    public ExcaliburItem(class_1792.class_1793 properties) {
        super(PuyuTiers.PUYU_GRADE_3, 15.0F, -2.6F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // While the item cooldown runs, the use is passed without effect.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!level.field_9236) {
            // The cost is a share of field_7495, truncated to an int. For example, 300 points at a
            // cost of 0.3 gives 90; at 0 points the cost is 0 and the skill still fires.
            int xpToRemove = (int) (player.field_7495 * ModConfig.EXCALIBUR_EXP_COST);

            // With a cost of at most 1 the product never exceeds field_7495, so this branch fires
            // only for configured costs above 1.
            if (player.field_7495 < xpToRemove) {
                player.method_7353(class_2561.method_43470("§c经验不足，无法释放技能！"), true);
                return class_1271.method_22431(stack);
            }

            player.method_7255(-xpToRemove);

            class_3218 sl = (class_3218) level;
            class_243 look = player.method_5720().method_1029();
            // The wave copies the eye position and normalized look vector, so it keeps flying
            // straight even if the player turns.
            ACTIVE_WAVES.add(new ExcaliburWave(sl, player, player.method_33571(), look));

            player.method_7353(class_2561.method_43470("§e§l誓约胜利之斩 (Excalibur)！！！").method_27695(class_124.field_1065, class_124.field_1067), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_15136, class_3419.field_15248, 1.0F, 2.0F);

            // The cooldown is in ticks; the tooltip divides it by 20 to show seconds.
            player.method_7357().method_7906(this, ModConfig.EXCALIBUR_ACTIVE_COOLDOWN);
        }
        
        // The swing runs on both sides, including the client, which skips the server block above.
        player.method_6104(hand);

        return class_1271.method_29237(stack, level.field_9236);
    }

    public static void tickWaves(class_3218 level) {
        Iterator<ExcaliburWave> iterator = ACTIVE_WAVES.iterator();
        while (iterator.hasNext()) {
            ExcaliburWave wave = iterator.next();
            if (wave.isFinished()) {
                // A finished wave is removed on the next call without a final tick; removing
                // through the iterator avoids a concurrent modification error.
                iterator.remove();
            } else {
                wave.tick();
            }
        }
    }

    private static class ExcaliburWave {
        private final class_3218 level;
        private final class_1657 owner;
        private final class_243 startPos;
        private final class_243 direction;
        /**
         * Stores UUIDs of entities already hit, so the slab-shaped hitbox can overlap an entity
         * for several ticks and still damage it once.
         */
        private final List<UUID> hitEntities = new ArrayList<>();
        
        private double distanceTravelled = 0;
        /**
         * 64 blocks at 0.25 per tick lasts 256 ticks, about 12.8 seconds at 20 ticks per second.
         */
        private final double maxDistance = 64.0;
        private final double speed = 0.25;
        
        // 光波截面尺寸
        private final double width = 16.0;       // 总宽度，左右各 8 格
        private final double height = 4.0;       // 总高度，上下各 2 格
        
        public ExcaliburWave(class_3218 level, class_1657 owner, class_243 startPos, class_243 direction) {
            this.level = level;
            this.owner = owner;
            this.startPos = startPos;
            this.direction = direction;
        }

        public void tick() {
            distanceTravelled += speed;
            // The front is the start position plus the direction scaled by the distance travelled
            // so far.
            class_243 currentFront = startPos.method_1019(direction.method_1021(distanceTravelled));
            
            class_243 tempUp = new class_243(0, 1, 0);
            class_243 tempRight = direction.method_1036(tempUp).method_1029();
            // Looking straight up or down makes the cross product with world-up zero. A fixed X
            // axis is then used, so right is never a zero vector.
            if (tempRight.method_1027() == 0) {
                tempRight = new class_243(1, 0, 0);
            }
            class_243 right = tempRight;
            // Up is perpendicular to both right and direction, so the cross-section tilts with the
            // look pitch instead of staying vertical.
            class_243 up = right.method_1036(direction).method_1029();

            // 粒子特效覆盖整个光波截面
            for (double w = -width/2; w <= width/2; w += 0.8) {
                for (double h = -height/2; h <= height/2; h += 0.8) {
                    class_243 particlePos = currentFront.method_1019(right.method_1021(w)).method_1019(up.method_1021(h));
                    
                    level.method_14199(class_2398.field_11207, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 1, 0.02, 0.02, 0.02, 0.01);
                    level.method_14199(class_2398.field_28479, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 1, 0.05, 0.05, 0.05, 0.01);
                    
                    // Adds a third particle at about 10% of the points.
                    if (level.field_9229.method_43057() < 0.1f) {
                        level.method_14199(class_2398.field_17909, particlePos.field_1352, particlePos.field_1351, particlePos.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }

            // 先用立方体粗略搜索，再按光波截面精确筛选
            double boundingRadius = Math.max(width, height) / 2.0 + 2.0;
            class_238 searchArea = new class_238(
                currentFront.field_1352 - boundingRadius, currentFront.field_1351 - boundingRadius, currentFront.field_1350 - boundingRadius,
                currentFront.field_1352 + boundingRadius, currentFront.field_1351 + boundingRadius, currentFront.field_1350 + boundingRadius
            );

            List<class_1309> targets = level.method_8390(class_1309.class, searchArea, e -> {
                if (e == owner || !e.method_5805() || hitEntities.contains(e.method_5667())) return false;
                
                // Measures from the entity's vertical midpoint, its position plus half its height,
                // to the wave front.
                class_243 relativePos = e.method_19538().method_1031(0, e.method_17682() / 2.0, 0).method_1020(currentFront);
                double distAlongDir = Math.abs(relativePos.method_1026(direction));
                // Only entities within 1.5 blocks in front of or behind the front count, a
                // 3-block-thick slab.
                if (distAlongDir > 1.5) return false;

                double distRight = Math.abs(relativePos.method_1026(right));
                double distUp = Math.abs(relativePos.method_1026(up));

                // One extra block beyond the nominal half sizes: ±9 sideways and ±3 vertically.
                return distRight <= width / 2.0 + 1.0 && distUp <= height / 2.0 + 1.0;
            });

            // Reads the owner's attack attribute once per tick, so a weapon swap mid-flight
            // changes the damage of later hits.
            double baseDamage = owner.method_26825(class_5134.field_23721);
            for (class_1309 target : targets) {
                // 伤害：基础攻击力 * 1.5 + 目标最大生命值 * 0.15
                float finalDamage = (float) (baseDamage * 1.5 + target.method_6063() * 0.15);
                target.method_5643(level.method_48963().method_48802(owner), finalDamage);
                
                // 300 ticks is the 15 seconds shown in the tooltip; amplifier 0 is level one.
                target.method_6092(new class_1293(class_1294.field_5911, 300, 0));
                
                level.method_14199(class_2398.field_11221, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 1, 0, 0, 0, 0);
                level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.8F, 1.2F);
                
                // The UUID is recorded even if the damage call had no effect, so a target is never
                // retried by the same wave.
                hitEntities.add(target.method_5667());
            }

            // Distances are exact multiples of 0.25, so this is true once every 16 ticks, at 4, 8,
            // 12 blocks and so on.
            if (distanceTravelled % 4.0 < speed) {
                level.method_43128(null, currentFront.field_1352, currentFront.field_1351, currentFront.field_1350, class_3417.field_15045, class_3419.field_15248, 0.5F, 1.5F);
            }
        }

        public boolean isFinished() {
            // The wave also ends as soon as its owner is no longer alive.
            return distanceTravelled >= maxDistance || !owner.method_5805();
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
        // Runs only on the server, only while this stack is the selected item, and only for a
        // player holder.
        if (!level.field_9236 && isSelected && entity instanceof class_1657 player) {
            // A missing key reads as 0, so the first trigger is allowed once world time reaches
            // the passive cooldown.
            long lastTrigger = stack.method_7948().method_10537("AvalonLastTrigger");
            long currentTime = level.method_8510();
            
            // Example: with 20 max health this triggers below 4 health. The elapsed check uses
            // world time in ticks.
            if (player.method_6032() < player.method_6063() * 0.2 && currentTime - lastTrigger >= ModConfig.EXCALIBUR_PASSIVE_COOLDOWN) {
                // 60 and 160 ticks are the tooltip's 3 and 8 seconds; amplifier 4 is level five.
                // The two false flags hide the effect particles and icon.
                player.method_6092(new class_1293(class_1294.field_5907, 60, 4, false, false));
                player.method_6092(new class_1293(class_1294.field_5924, 160, 4, false, false));
                player.method_7353(class_2561.method_43470("§b§l遥远的理想乡 (Avalon) 开启！").method_27695(class_124.field_1075, class_124.field_1067), false);
                ((class_3218)level).method_14199(class_2398.field_11220, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 30, 0.5, 0.5, 0.5, 0.5);
                level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                // The timestamp is stored on the stack, so the cooldown follows the item rather
                // than the player.
                stack.method_7948().method_10544("AvalonLastTrigger", currentTime);
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        tooltip.add(class_2561.method_43470(" 1. 誓约胜利之斩 (右键)：").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470("释放缓慢移动的金色实心光波(16x4)，造成 150% 攻击力 + 15% 目标最大生命值伤害。").method_27692(class_124.field_1080)));
        
        // The percentage comes from the cost times 100, and seconds from integer division of the
        // tick cooldown by 20.
        tooltip.add(class_2561.method_43470(String.format("    命中附加 15 秒虚弱。消耗 %.0f%% 当前经验。光波攻击距离 64 格。 (冷却 %d 秒)", 
                ModConfig.EXCALIBUR_EXP_COST * 100, ModConfig.EXCALIBUR_ACTIVE_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));

        tooltip.add(class_2561.method_43470(" 2. 遥远的理想乡 (被动)：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("血量低于 20% 时获得 3 秒抗性 5 (无敌) 与 8 秒生命恢复 5。").method_27692(class_124.field_1080)));
        
        tooltip.add(class_2561.method_43470(String.format("    (冷却 %d 秒)", ModConfig.EXCALIBUR_PASSIVE_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));
        
        // The parent tooltip lines follow the skill description.
        super.method_7851(stack, level, tooltip, flag);
    }
}
