/*
 * Gives a sword a fire effect. Every server-side hit applies the mod's INFERNO effect for 80 ticks
 * and sets the target burning at least that long. Right-click use does the same for 320 ticks to
 * every entity passing the alive and teammate filter, in a box reaching 20 blocks out horizontally
 * and 4 vertically, then reports the count and spawns particles. The cooldown comes from
 * ModConfig, and the tooltip shows it in seconds plus effect details that appear only while Shift
 * is held.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

public class InfernoBladeItem extends PuyuSwordItem {

    public InfernoBladeItem(class_1792.class_1793 properties) {
        // 四阶, 伤害 11, 攻速 -2.4
        super(PuyuTiers.PUYU_GRADE_4, 11.0F, -2.4F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The cooldown check comes first; a pass result leaves the item unused.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!level.field_9236) {
            class_3218 serverLevel = (class_3218) level;
            // 20格
            double radius = 20.0;
            
            // 获取周围生物
            class_238 area = player.method_5829().method_1009(radius, 4.0, radius);
            // The box grows 20 blocks on x and z but only 4 on y, so targets far above or below
            // are missed.
            List<class_1309> targets = level.method_8390(class_1309.class, area, 
                e -> !isTeammate(player, e) && e.method_5805());

            for (class_1309 target : targets) {
                // 施加炼狱并点燃
                target.method_6092(new class_1293(ModEffects.INFERNO.get(), 320, 0)); // 16s (320 ticks)
                // Fire ticks only grow: a longer existing burn is kept, otherwise it is raised to
                // 320.
                target.method_20803(Math.max(target.method_20802(), 320));
                
                // 视觉效果
                serverLevel.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + target.method_17682() / 2.0F, target.method_23321(), 20, 0.3, 0.5, 0.3, 0.05);
                serverLevel.method_14199(class_2398.field_11239, target.method_23317(), target.method_23318() + target.method_17682() / 2.0F, target.method_23321(), 5, 0.2, 0.2, 0.2, 0.02);
            }

            // The count is every entity the filter matched, all of which were just set alight.
            player.method_7353(class_2561.method_43470("§c§l触发技能：冥焰领域！§r§6 (已点燃周围 " + targets.size() + " 个目标)"), true);
            level.method_8396(null, player.method_24515(), class_3417.field_14970, class_3419.field_15248, 1.0F, 0.8F);
            
            // 范围特效
            for (int i = 0; i < 3; i++) {
                // Three identical passes, so each use spawns 480 of the first particle and 120 of
                // the second around the player.
                serverLevel.method_14199(class_2398.field_11240, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 
                    160, 2.5, 0.8, 2.5, 0.1);
                serverLevel.method_14199(class_2398.field_11237, player.method_23317(), player.method_23318() + 0.8, player.method_23321(), 
                    40, 2.0, 0.5, 2.0, 0.05);
            }
        }

        // The cooldown is set outside the server-only block, so both client and server start it on
        // a use that is not blocked.
        player.method_7357().method_7906(this, ModConfig.INFERNO_BLADE_COOLDOWN);
        player.method_6104(hand);
        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!attacker.method_37908().field_9236) {
             // 被动: 焚心
            target.method_6092(new class_1293(ModEffects.INFERNO.get(), 80, 0)); // 4s (80 ticks)
            // Same rule as the skill: an existing burn longer than 80 ticks is kept.
            target.method_20803(Math.max(target.method_20802(), 80));
        }
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        tooltip.add(class_2561.method_43470(" 1. 焚心 (被动)：").method_27692(class_124.field_1061)
                .method_10852(class_2561.method_43470("攻击时 100% 施加 炼狱 I (4s)").method_27692(class_124.field_1080)));
        
        tooltip.add(class_2561.method_43470(" 2. 冥焰领域 (右键)：").method_27692(class_124.field_1079)
                .method_10852(class_2561.method_43470("使 20 格内生物获得 炼狱 效果 (16s)").method_27692(class_124.field_1080)));
        // The cooldown is shown in whole seconds by integer division of the tick count.
        tooltip.add(class_2561.method_43470(String.format("    (冷却 %d 秒)", ModConfig.INFERNO_BLADE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        tooltip.add(class_2561.method_43473());
        // Shift is read from the client's input state, so the detail lines replace the hint only
        // while the key is held as the tooltip is built.
        if (class_437.method_25442()) {
            tooltip.add(class_2561.method_43470("§c炼狱: §7点燃且每秒追加1点火焰伤害"));
            tooltip.add(class_2561.method_43470("§7着火时受到伤害+15%"));
            tooltip.add(class_2561.method_43470("§7每级: 火焰附加+1，受伤+5%"));
        } else {
            tooltip.add(class_2561.method_43470("§8按下Shift查看详细效果"));
        }

        super.method_7851(stack, level, tooltip, flag);
    }
}
