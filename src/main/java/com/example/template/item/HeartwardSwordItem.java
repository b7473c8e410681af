/*
 * A sword whose right-click starts a 400-tick empowered state. The state is stored as a countdown
 * in the stack's tag and gives five player attribute modifiers at +75% of total, a jump effect and
 * an instant heal, then a cooldown begins. The item's inventory tick runs the countdown on the
 * server and strips the modifiers when it runs out. It then schedules a short aftermath that costs
 * half the current health and adds three debuffs. While the sword is selected, the same tick also
 * heals and feeds on an interval and clears non-beneficial effects, both intervals shrinking as
 * growth level rises.
 */
package com.example.template.item;

import com.example.template.api.PuyuAPI;
import com.example.template.config.ModConfig;
import com.example.template.weapon.WeaponLeveling;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class HeartwardSwordItem extends PuyuSwordItem {

    /**
     * Fixed UUIDs give each modifier a stable identity, so the same one can be found, replaced and
     * removed across calls and after the player is saved and reloaded.
     */
    private static final UUID ZHENGDAO_HEALTH_UUID = UUID.fromString("7d1a2b3c-4e5f-6a7b-8c9d-0e1f2a3b4c5d");
    private static final UUID ZHENGDAO_DAMAGE_UUID = UUID.fromString("8d1a2b3c-4e5f-6a7b-8c9d-0e1f2a3b4c5e");
    private static final UUID ZHENGDAO_SPEED_UUID = UUID.fromString("9d1a2b3c-4e5f-6a7b-8c9d-0e1f2a3b4c5f");
    private static final UUID ZHENGDAO_ARMOR_UUID = UUID.fromString("ad1a2b3c-4e5f-6a7b-8c9d-0e1f2a3b4c60");
    private static final UUID ZHENGDAO_MOVE_SPEED_UUID = UUID.fromString("bd1a2b3c-4e5f-6a7b-8c9d-0e1f2a3b4c61");

    /**
     * Tag keys on the sword stack. Other code checks whether the two countdown keys are present,
     * so each key is removed when its countdown ends rather than left at zero.
     */
    private static final String NBT_ZHENGDAO_TICKS = "ZhengdaoTicks";
    private static final String NBT_AFTERMATH_PENDING = "ZhengdaoAftermathPending";
    private static final String NBT_BANWO_HEAL_TICKS = "BanwoHealTicks";
    private static final String NBT_BANWO_CLEAR_TICKS = "BanwoClearTicks";

    public HeartwardSwordItem(class_1792.class_1793 properties) {
        // A stack holds one sword, so each countdown in the tag belongs to a single item.
        super(PuyuTiers.PUYU_GRADE_4, 13.0F, -2.2F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // While the cooldown runs, the click is passed on unchanged, so the state cannot be
        // restarted early.
        if (player.method_7357().method_7904(this)) return class_1271.method_22430(stack);

        // Only the server writes the tag, applies modifiers and sets the cooldown; the client just
        // returns its side's success result.
        if (!level.field_9236) {
            // 400 ticks is 20 seconds at 20 ticks per second; the inventory tick counts this down.
            stack.method_7948().method_10569(NBT_ZHENGDAO_TICKS, 400);
            player.method_7353(class_2561.method_43470("§6§l证道：心之所向，无坚不摧！"), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14703, class_3419.field_15248, 1.5F, 1.2F);
            // Using the sword again after the cooldown replaces the modifiers rather than stacking
            // them, because each add first removes its UUID.
            applyZhengdaoBuffs(player);
            // The cooldown is in ticks from config; the tooltip divides the same value by 20 to
            // show seconds.
            player.method_7357().method_7906(this, ModConfig.HEARTWARD_COOLDOWN);
        }
        return class_1271.method_29237(stack, level.field_9236);
    }

    /**
     * Each modifier uses the multiply-total operation, so 0.75 means the final value times 1.75.
     * Health is raised before the heal, so the heal uses the new maximum: with no other modifiers,
     * base 20 health becomes 35 and the player heals 26.25.
     */
    private void applyZhengdaoBuffs(class_1657 player) {
        modifyAttribute(player, class_5134.field_23716, ZHENGDAO_HEALTH_UUID, "Zhengdao Health", 0.75, class_1322.class_1323.field_6331);
        modifyAttribute(player, class_5134.field_23721, ZHENGDAO_DAMAGE_UUID, "Zhengdao Damage", 0.75, class_1322.class_1323.field_6331);
        modifyAttribute(player, class_5134.field_23723, ZHENGDAO_SPEED_UUID, "Zhengdao Attack Speed", 0.75, class_1322.class_1323.field_6331);
        modifyAttribute(player, class_5134.field_23724, ZHENGDAO_ARMOR_UUID, "Zhengdao Armor", 0.75, class_1322.class_1323.field_6331);
        modifyAttribute(player, class_5134.field_23719, ZHENGDAO_MOVE_SPEED_UUID, "Zhengdao Move Speed", 0.75, class_1322.class_1323.field_6331);
        // Jump effect at amplifier 1 for 200 ticks, half the 400-tick state; it is a timed effect
        // and is not removed with the modifiers.
        player.method_6092(new class_1293(class_1294.field_5913, 200, 1, false, false, true));
        player.method_6025(player.method_6063() * 0.75F);
    }

    private static void removeZhengdaoBuffs(class_1657 player) {
        removeAttribute(player, class_5134.field_23716, ZHENGDAO_HEALTH_UUID);
        removeAttribute(player, class_5134.field_23721, ZHENGDAO_DAMAGE_UUID);
        removeAttribute(player, class_5134.field_23723, ZHENGDAO_SPEED_UUID);
        removeAttribute(player, class_5134.field_23724, ZHENGDAO_ARMOR_UUID);
        removeAttribute(player, class_5134.field_23719, ZHENGDAO_MOVE_SPEED_UUID);
        // Current health is clamped to the lowered maximum, e.g. 30 of 35 becomes 20 of 20 once
        // the +75% is gone.
        if (player.method_6032() > player.method_6063()) player.method_6033(player.method_6063());
    }

    /**
     * Removing by UUID first lets this run repeatedly, since an attribute instance rejects a
     * second modifier with the same UUID; an attribute the player lacks is skipped.
     */
    private void modifyAttribute(class_1657 player, class_1320 attr, UUID uuid, String name, double value, class_1322.class_1323 op) {
        class_1324 inst = player.method_5996(attr);
        if (inst != null) {
            inst.method_6200(uuid);
            // Added as persistent, so the modifier is saved with the player and lasts until it is
            // removed by UUID.
            inst.method_26835(new class_1322(uuid, name, value, op));
        }
    }

    private static void removeAttribute(class_1657 player, class_1320 attr, UUID uuid) {
        class_1324 inst = player.method_5996(attr);
        if (inst != null) inst.method_6200(uuid);
    }

    /**
     * The buffs are otherwise taken off only by the sword's own tick, which stops once the sword
     * leaves the inventory (dropped, stored or lost); they go when no sword there is counting down.
     * The aftermath stays in that sword's tag and follows once it is back and its count runs out.
     */
    public static void removeBuffsOfLostSword(class_1657 player) {
        class_1324 health = player.method_5996(class_5134.field_23716);
        // The health modifier serves as the marker for all five; without it nothing is applied and
        // the scan is skipped.
        if (health == null || health.method_6199(ZHENGDAO_HEALTH_UUID) == null) return;
        // A sword stack in any inventory slot whose tag still has the countdown key keeps the
        // buffs, since its own tick will remove them.
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() instanceof HeartwardSwordItem && stack.method_7985() && stack.method_7969().method_10545(NBT_ZHENGDAO_TICKS)) return;
        }
        removeZhengdaoBuffs(player);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
        // Runs only on the server and only for a server player; for other holders, and on the
        // client, the tag is left untouched.
        if (level.field_9236 || !(entity instanceof class_3222 player)) return;
        class_2487 tag = stack.method_7948();
        long gameTime = level.method_8510();

        // Level damage is refreshed once a second, whenever world time is a multiple of 20, not
        // every tick.
        if (gameTime % 20 == 0) {
            int currentLevel = WeaponLeveling.getLevel(stack);
            WeaponLeveling.updateDamageModifier(stack, currentLevel);
        }

        // Counts down only while this stack is ticked. On the step from 1 the buffs come off, the
        // key is dropped and a 20-tick aftermath countdown starts.
        if (tag.method_10545(NBT_ZHENGDAO_TICKS)) {
            int ticks = tag.method_10550(NBT_ZHENGDAO_TICKS);
            if (ticks > 0) {
                tag.method_10569(NBT_ZHENGDAO_TICKS, ticks - 1);
                if (ticks == 1) {
                    removeZhengdaoBuffs(player);
                    tag.method_10551(NBT_ZHENGDAO_TICKS);
                    tag.method_10569(NBT_AFTERMATH_PENDING, 20);
                    player.method_7353(class_2561.method_43470("§c证道状态已结束，虚弱感正在袭来..."), true);
                }
            }
        }

        // This runs in the same call right after the block above, so a freshly set 20 drops to 19
        // at once and the aftermath lands 19 ticks after the state ends.
        if (tag.method_10545(NBT_AFTERMATH_PENDING)) {
            int pending = tag.method_10550(NBT_AFTERMATH_PENDING);
            if (pending > 0) {
                tag.method_10569(NBT_AFTERMATH_PENDING, pending - 1);
                if (pending == 1) {
                    tag.method_10551(NBT_AFTERMATH_PENDING);
                    // Uses half of current health, not maximum: a player at 30 is dealt 15.
                    float damage = player.method_6032() * 0.5F;
                    player.method_5643(player.method_48923().method_48831(), damage);
                    // Three 600-tick (30-second) debuffs; the first at amplifier 0, the other two
                    // at 1.
                    player.method_6092(new class_1293(class_1294.field_5911, 600, 0));
                    player.method_6092(new class_1293(class_1294.field_5909, 600, 1));
                    player.method_6092(new class_1293(class_1294.field_5901, 600, 1));
                    player.method_7353(class_2561.method_43470("§4§l证道代价：你的身体陷入了极度虚弱状态！"), true);
                    level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14688, class_3419.field_15248, 1.0F, 0.8F);
                }
            }
        }

        // Passive effects need the sword in the selected slot. Both fire when absolute world time
        // hits a multiple of the interval, so the first one can come at any point within an
        // interval after selecting.
        if (isSelected) {
            // Growth level is floored at 1 to keep the divisor positive.
            int growthLevel = Math.max(1, PuyuAPI.getGrowthLevel(stack));
            // Interval in whole ticks: growth 1 gives 2000 (100 s), and growth 3 gives 666 while
            // the tooltip shows 33.3 s.
            int healInterval = 2000 / growthLevel;
            tag.method_10550(NBT_BANWO_HEAL_TICKS);
            if (gameTime % healInterval == 0) {
                player.method_6025(2.0F);
                // Adds 2 food points with a 0.2 saturation modifier.
                player.method_7344().method_7585(2, 0.2F);
                player.method_7353(class_2561.method_43470("§a§l伴我：生命与活力正在流转..."), true);
                // Particles need the server world type; five are spawned with a spread of 0.3
                // around a point one block above the feet.
                if (level instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 5, 0.3, 0.3, 0.3, 0.05);
                }
            }

            // Growth 1 gives 120000 ticks, the 6000 s shown in the tooltip.
            int clearInterval = 120000 / growthLevel;
            if (gameTime % clearInterval == 0) {
                boolean removed = false;
                // Iterates over a copy because removing an effect changes the player's live effect
                // collection.
                for (class_1293 effect : new ArrayList<>(player.method_6026())) {
                    // Any effect whose type is not marked beneficial is removed, so neutral
                    // effects go along with harmful ones.
                    if (!effect.method_5579().method_5573()) {
                        player.method_6016(effect.method_5579());
                        removed = true;
                    }
                }
                // The message and sound play only when something was actually removed.
                if (removed) {
                    player.method_7353(class_2561.method_43470("§b§l伴我：身心合一，诸邪退散！"), true);
                    level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15168, class_3419.field_15248, 1.0F, 1.5F);
                }
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 证道 (右键)：").method_27692(class_124.field_1054).method_10852(class_2561.method_43470("心之极境").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    释放后 20 秒内全属性提升 75% (生命、攻击、攻速、防御、移速、跳跃)").method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470("    技能结束后 1 秒将扣除 50% 当前血量并陷入 30 秒虚弱、缓慢、挖掘疲劳状态").method_27695(class_124.field_1079, class_124.field_1056));
        // Seconds come from dividing tick values by 20: the cooldown here, and 2000 and 120000
        // ticks below, shown as 100.0 and 6000.0 over growth level.
        tooltip.add(class_2561.method_43470(String.format("    冷却 %d 秒", ModConfig.HEARTWARD_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));
        int x = Math.max(1, PuyuAPI.getGrowthLevel(stack));
        tooltip.add(class_2561.method_43470(" 2. 伴我 (被动)：").method_27692(class_124.field_1060).method_10852(class_2561.method_43470("灵刃随行").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470(String.format("    每 %.1f 秒恢复 2 点生命与饱食度", 100.0 / x)).method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(String.format("    每 %.1f 秒清除所有负面效果", 6000.0 / x)).method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(String.format("    随着武器成长等级的提高，以上效果的时间将会减少")).method_27695(class_124.field_1063, class_124.field_1056));
        // The parent's tooltip lines follow this item's own.
        super.method_7851(stack, level, tooltip, flag);
    }
}
