/*
 * Implements a sword with an active beam attack and a passive that arms a stronger next beam. All
 * state lives in the item stack's NBT: an enhanced flag, the game tick of the last passive
 * trigger, and the holder's health from the previous tick. While the sword is selected, the
 * inventory tick compares health between ticks. On a big enough drop it sets the flag and clears
 * the active cooldown. The right-click handler reads the flag, fires the beam with the stronger
 * numbers, clears the flag and restarts the cooldown. The tooltip reads the same flag to show the
 * ready state.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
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

/**
 * Verdant Glow 宝剑
 * 主动：翠斩 (Cuizhan) - 向前发射剑气
 * 被动：碎芒 (Suimang) - 受到大量伤害后重置翠斩冷却并强化下一次翠斩
 */
public class VerdantGlowSwordItem extends PuyuSwordItem {

    /**
     * Written only by the passive and cleared by the first cast after it.
     */
    private static final String NBT_ENHANCED = "VerdantEnhanced";
    /**
     * Holds the game tick of the last passive trigger, not a remaining time.
     */
    private static final String NBT_SUIMANG_COOLDOWN = "SuimangCooldown";
    /**
     * Holds the health seen on the previous selected tick, so each drop is measured between two
     * consecutive ticks.
     */
    private static final String NBT_LAST_HEALTH = "VerdantLastHealth";

    public VerdantGlowSwordItem(class_1832 tier, float totalDamage, float attackSpeedModifier, class_1792.class_1793 properties) {
        super(tier, totalDamage, attackSpeedModifier, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 worldIn, class_1657 playerIn, class_1268 handIn) {
        class_1799 stack = playerIn.method_5998(handIn);

        if (!worldIn.field_9236) {
            // The cooldown is tested only on the server. The client always falls through to the
            // success result.
            if (playerIn.method_7357().method_7904(this)) {
                return class_1271.method_22431(stack);
            }

            class_2487 tag = stack.method_7948();
            // A missing key reads as false, so a new stack starts unenhanced.
            boolean enhanced = tag.method_10577(NBT_ENHANCED);

            executeCuizhan(playerIn, worldIn, stack, enhanced);

            // 如果是强化状态，释放后消失
            if (enhanced) {
                // The flag is cleared only after the beam has run, so executeCuizhan still gets
                // the enhanced values for this cast.
                tag.method_10556(NBT_ENHANCED, false);
            }

            // The full active cooldown is applied after every cast, enhanced or not.
            playerIn.method_7357().method_7906(this, ModConfig.VERDANT_GLOW_ACTIVE_COOLDOWN);
        }

        // The result requests a hand swing only on the client side.
        return class_1271.method_29237(stack, worldIn.field_9236);
    }

    private void executeCuizhan(class_1657 player, class_1937 level, class_1799 stack, boolean enhanced) {
        // Particle spawning here needs the server world type. On any other level the cast does
        // nothing.
        if (!(level instanceof class_3218 sl)) return;

        // 基础属性
        class_243 start = player.method_33571();
        class_243 look = player.method_5720();
        class_243 right = look.method_1036(new class_243(0, 1, 0)).method_1029();
        if (right.method_1027() < 0.01) right = new class_243(1, 0, 0);
        
        double range = 16.0;
        // For example, an attack value of 20 deals 15 per hit normally and 20 when enhanced.
        float damageMultiplier = enhanced ? 1.0f : 0.75f;
        float healPercentage = enhanced ? 0.40f : 0.20f;
        String skillName = enhanced ? "强化·翠斩" : "翠斩";

        player.method_7353(class_2561.method_43470("§2§l触发技能：" + skillName + "！"), true);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 1.5F, 0.5F);

        boolean hitAny = false;
        // This reads the player's attack-damage attribute, not a fixed weapon value.
        float attackDamage = (float) player.method_26825(class_5134.field_23721);
        double height = 6.0; // 高度加厚

        // Walks the beam forward in 0.5-block steps from 1 to 16 blocks, which is 31 sample
        // points.
        for (double d = 1.0; d <= range; d += 0.5) {
            class_243 center = start.method_1019(look.method_1021(d));

            // Draws 13 particle layers per step, from 3 blocks below the sample point to 3 above
            // it.
            for (double h = -height / 2; h <= height / 2; h += 0.5) {
                class_243 pos = center.method_1031(0, h, 0);
                sl.method_14199(class_2398.field_11211, pos.field_1352, pos.field_1351, pos.field_1350, enhanced ? 5 : 3, 0.1, 0.2, 0.1, 0.05);
                sl.method_14199(class_2398.field_17741, pos.field_1352, pos.field_1351, pos.field_1350, enhanced ? 3 : 1, 0.2, 0.2, 0.2, 0.02);
                if (enhanced) {
                    sl.method_14199(class_2398.field_11207, pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.1, 0.1, 0.1, 0.01);
                }
            }

            // Each box is 3 blocks wide and 8 tall. Sample points are only 0.5 apart, so one
            // entity usually falls in several boxes and damage is requested for it each time.
            class_238 box = new class_238(center.field_1352 - 1.5, center.field_1351 - height / 2 - 1, center.field_1350 - 1.5,
                    center.field_1352 + 1.5, center.field_1351 + height / 2 + 1, center.field_1350 + 1.5);

            List<class_1309> targets = sl.method_8390(class_1309.class, box, e -> !isTeammate(player, e) && e.method_5805());
            for (class_1309 target : targets) {
                // hitAny is set only when the damage call reports success, so a cast that finds
                // only targets that refuse the damage heals nothing.
                if (target.method_5643(player.method_48923().method_48802(player), attackDamage * damageMultiplier)) {
                    hitAny = true;
                }
            }
        }

        // 统一回血逻辑
        if (hitAny) {
            // The heal happens once per cast, however many targets were hit. Example: 20 max
            // health heals 4, or 8 when enhanced.
            player.method_6025(player.method_6063() * healPercentage);
            // These particles mark the heal and run only when something was hit.
            sl.method_14199(class_2398.field_11201, player.method_23317(), player.method_23318() + 1.5, player.method_23321(), 5, 0.3, 0.3, 0.3, 0.0);
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Tracking runs only on the server while this sword is the selected slot. The stored
        // health is not refreshed otherwise, so health lost while holding something else counts in
        // the next comparison.
        if (!level.field_9236 && entity instanceof class_1657 player && isSelected) {
            class_2487 tag = stack.method_7948();
            long gameTime = level.method_8510();

            // 初始血量同步
            if (!tag.method_10545(NBT_LAST_HEALTH)) {
                // Seeds the value on the first tick so that the first comparison sees no drop.
                tag.method_10548(NBT_LAST_HEALTH, player.method_6032());
            }

            float lastHealth = tag.method_10583(NBT_LAST_HEALTH);
            float currentHealth = player.method_6032();
            float maxHealth = player.method_6063();

            // 碎芒触发：单次掉血超过 20% 最大生命值
            if (lastHealth - currentHealth > maxHealth * 0.20f) {
                // A missing key reads as 0, so the first trigger succeeds once game time reaches
                // the passive cooldown.
                long lastSuimang = tag.method_10537(NBT_SUIMANG_COOLDOWN);
                if (gameTime - lastSuimang >= ModConfig.VERDANT_GLOW_PASSIVE_COOLDOWN) {
                    tag.method_10556(NBT_ENHANCED, true);
                    tag.method_10544(NBT_SUIMANG_COOLDOWN, gameTime);

                    // Removing the active cooldown lets the enhanced beam be cast at once.
                    player.method_7357().method_7900(this);
                    player.method_7353(class_2561.method_43470("§a§l触发被动：碎芒！§r§7 (下一次翠斩已强化)"), true);
                    level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_15239, class_3419.field_15248, 1.0F, 1.2F);
                }
            }
            // The value is updated every selected tick, triggered or not, so one drop is counted
            // only once.
            tag.method_10548(NBT_LAST_HEALTH, currentHealth);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 worldIn, List<class_2561> tooltip, class_1836 flagIn) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 翠斩 (右键)：").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470("向前发射巨大绿色剑气").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    造成 75% 玩家攻击力伤害，命中回复 20% 最大生命值").method_27695(class_124.field_1063, class_124.field_1056));
        // The cooldown config is in ticks. Integer division by 20 shows whole seconds, so 100
        // ticks shows 5.
        tooltip.add(class_2561.method_43470(String.format("    射程 16 格，冷却 %d 秒", ModConfig.VERDANT_GLOW_ACTIVE_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));

        tooltip.add(class_2561.method_43470(" 2. 碎芒 (被动)：").method_27692(class_124.field_1077)
                .method_10852(class_2561.method_43470("受到单次伤害超过 20% 最大生命值后").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    立即重置翠斩冷却并使其下一次伤害翻倍，命中回复翻倍").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(String.format("    冷却 %d 秒", ModConfig.VERDANT_GLOW_PASSIVE_COOLDOWN / 20))
                .method_27695(class_124.field_1063, class_124.field_1056));

        // Reads only existing NBT, so drawing the tooltip never creates a tag on a fresh stack.
        if (stack.method_7985() && stack.method_7969().method_10577(NBT_ENHANCED)) {
            tooltip.add(class_2561.method_43473());
            tooltip.add(class_2561.method_43470(" [ 碎芒状态：强化就绪 ] ").method_27695(class_124.field_1060, class_124.field_1067, class_124.field_1056));
        }

        super.method_7851(stack, worldIn, tooltip, flagIn);
    }
}
