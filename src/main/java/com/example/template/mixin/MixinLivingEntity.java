/*
 * Changes how class_1309 objects take effects, heal, take damage, die, use items, scale and drop
 * loot, by injecting into those methods. The changes apply to players, to tagged bosses and to
 * dungeon mobs. State is shared in three places: entity tag strings (tier, dungeon bounds, last
 * hurt and regen times), the persistent-data compounds of EntityExtension and PlayerExtension, and
 * @Unique fields that hold per-instance boss timers and bars. Hurt is hooked several times: a
 * @ModifyVariable rescales the amount, two HEAD injections can cancel the hit or strip fire
 * resistance, and RETURN and TAIL hooks restore it and run post-hit logic. A redirect in
 * dropFromLootTable removes, scales or adds drops by rarity.
 */
package com.example.template.mixin;

import com.example.template.BossBarManager;
import com.example.template.CommonClass;
import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.LifestealDataAccessor;
import com.example.template.extension.MobDataExtension;
import com.example.template.extension.MobEffectInstanceExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.AbandonmoonItem;
import com.example.template.item.StrixtoothHandler;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.monster.MonsterRarity;
import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.team.TeamManager;
import com.example.template.util.LifestealHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1547;
import net.minecraft.class_1584;
import net.minecraft.class_1603;
import net.minecraft.class_1634;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1669;
import net.minecraft.class_1680;
import net.minecraft.class_1686;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_52;
import net.minecraft.class_5425;
import net.minecraft.class_5819;
import net.minecraft.class_7260;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class MixinLivingEntity implements LifestealDataAccessor {

    /**
     * Shadowed fields of the target class. field_6282 is read by the Ninja extra-jump logic every
     * tick. field_6238 and field_6258 decide, in the loot redirect, whether a death counts as a
     * player kill when the loot params carry no player.
     */
    @Shadow protected boolean field_6282; // jumping
    @Shadow protected int field_6238; // lastHurtByPlayerTime
    @Shadow protected class_1657 field_6258; // lastHurtByPlayer

    /**
     * Refuses totem protection by returning false once GuishenYinActive is set and the world time
     * has reached GuishenYinTimer. Before that time, or without the flag, the original check runs
     * unchanged. Only objects implementing PlayerExtension are examined, and they are then treated
     * as class_1657.
     */
    @Inject(method = "checkTotemDeathProtection", at = @At("HEAD"), cancellable = true)
    private void onCheckTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        if ((Object)this instanceof PlayerExtension ext) {
            class_2487 pData = ext.getPersistentData();
            if (pData.method_10577("GuishenYinActive")) {
                class_1657 player = (class_1657)(Object)this;
                if (player.method_37908().method_8510() >= pData.method_10537("GuishenYinTimer")) {
                    cir.setReturnValue(false);
                }
            }
        }
    }

    /**
     * Fires a sword beam from an AbandonmoonItem in the main hand (class_1268.field_5808) while
     * its MieshengShanyueTimer still lies in the future. This happens only when field_9236 is
     * false. Off-hand swings and stacks without the timer key do nothing.
     */
    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"))
    private void onSwing(class_1268 hand, boolean updateSelection, CallbackInfo ci) {
        if ((Object)this instanceof class_1657 player) {
            if (!player.method_37908().field_9236 && hand == class_1268.field_5808) {
                class_1799 stack = player.method_6047();
                if (stack.method_7909() instanceof AbandonmoonItem) {
                    class_2487 tag = stack.method_7948();
                    if (tag.method_10545("MieshengShanyueTimer")) {
                        long currentTime = player.method_37908().method_8510();
                        long timer = tag.method_10537("MieshengShanyueTimer");
                        if (currentTime < timer) {
                            long lastFire = tag.method_10537("MieshengShanyueLastFire");
                            // Beams are spaced at least 60 ticks apart. Example: timer 1000, last
                            // fire 900, now 950 gives 50 < 60, so no beam; at now 960 a beam fires
                            // and LastFire becomes 960.
                            if (currentTime - lastFire >= 60) {
                                AbandonmoonItem.fireSwordBeam(player, stack);
                                // The fire time is kept in the stack's own tag, so the spacing
                                // follows the item, not the player who swings it.
                                tag.method_10544("MieshengShanyueLastFire", currentTime);
                            }
                        }
                    }
                }
            }
        }
    }

    // --- LifestealDataAccessor Implementation ---
    @org.spongepowered.asm.mixin.Unique
    public long templateMod$lastAttackTime = 0;
    @org.spongepowered.asm.mixin.Unique
    public int templateMod$lifestealCount = 0;
    @org.spongepowered.asm.mixin.Unique
    public float templateMod$maxLifestealInTick = 0;

    /**
     * The three lifesteal fields start at 0 for every instance and are read and written only
     * through these accessors, with no checks. No other code in this class touches them, so the
     * callers of LifestealDataAccessor decide their meaning and when they reset.
     */
    @Override
    public long templateMod$getLastAttackTime() {
        return templateMod$lastAttackTime;
    }

    @Override
    public void templateMod$setLastAttackTime(long time) {
        this.templateMod$lastAttackTime = time;
    }

    @Override
    public int templateMod$getLifestealCount() {
        return templateMod$lifestealCount;
    }

    @Override
    public void templateMod$setLifestealCount(int count) {
        this.templateMod$lifestealCount = count;
    }

    @Override
    public float templateMod$getMaxLifestealInTick() {
        return templateMod$maxLifestealInTick;
    }

    @Override
    public void templateMod$setMaxLifestealInTick(float amount) {
        this.templateMod$maxLifestealInTick = amount;
    }

    // --- Boss state ---
    @Unique private long templateMod$boss1000LightningTimer = 0L;
    /**
     * Each skill *Timer of bosses 1000, 1001 and 1002 holds the world time of the skill's last
     * use, with 0 meaning unset. It is seeded with the current time on its first check, so each
     * skill waits one full interval before its first use. The two HeavenSorcerer timers instead
     * treat 0 as ready at once.
     */
    @Unique private long templateMod$boss1000AxeTimer = 0L;
    /**
     * HealTriggered latches the first time health falls below half and is never cleared, so the
     * 100-tick regen phase happens once per instance.
     */
    @Unique private boolean templateMod$boss1000HealTriggered = false;
    @Unique private int templateMod$boss1000HealRemainingTicks = 0;
    @Unique private class_3213 templateMod$boss1000Bar;
    @Unique private long templateMod$boss1001ShockwaveTimer = 0L;
    @Unique private long templateMod$boss1001PillarTimer = 0L;
    @Unique private long templateMod$boss1001GravityTimer = 0L;
    /**
     * GravityActiveTicks counts down a running gravity phase, and BurstFireRemaining counts the
     * shots left in the current burst. Both are only refilled when they reach 0 and the cooldown
     * has passed.
     */
    @Unique private long templateMod$boss1001GravityActiveTicks = 0L;
    @Unique private long templateMod$boss1001BurstFireTimer = 0L;
    @Unique private int templateMod$boss1001BurstFireRemaining = 0;
    @Unique private class_3213 templateMod$boss1001Bar;
    @Unique private long templateMod$boss1002DashTimer = 0L;
    /**
     * DashActiveTicks counts down a running dash. DashDir is fixed when the dash starts, so the
     * boss does not steer toward a target that moves.
     */
    @Unique private int templateMod$boss1002DashActiveTicks = 0;
    @Unique private class_243 templateMod$boss1002DashDir;
    @Unique private long templateMod$boss1002ShockTimer = 0L;
    @Unique private class_3213 templateMod$boss1002Bar;
    /**
     * Both HeavenSorcerer timers are checked against 0 and against their cooldown. The ravager
     * summon uses 1800 ticks and the below-half vex wave uses 1200.
     */
    @Unique private long templateMod$heavenSorcererSummonTimer = 0L;
    @Unique private long templateMod$heavenSorcererRavagerTimer = 0L;
    @Unique private class_3213 templateMod$heavenSorcererBar;

    /**
     * Filters effects before the original addEffect runs. A matching class_7260 blocks
     * class_1294.field_38092. ULTIMATE_WARLOCK blocks two effect types. ULTIMATE_ALCHEMIST swaps
     * qualifying effects for a stronger copy.
     */
    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void onAddEffect(class_1293 effect, class_1297 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (effect.method_5579() == class_1294.field_38092) {
            // Check for immunity
            List<class_7260> wardens = entity.method_37908().method_8390(class_7260.class, entity.method_5829().method_1014(32.0), w -> w.method_5752().contains("SummonedWardenNoDarkness"));
            // The lambda only sets the return value, so finding one or several tagged class_7260
            // within 32 of the box gives the same result. The method does not return here, so the
            // player checks below still run.
            wardens.forEach(w -> {
                cir.setReturnValue(false);
            });
        }

        if (entity instanceof class_3222 player) {
            // For ULTIMATE_WARLOCK players, class_1294.field_5920 and class_1294.field_5899 are
            // refused outright and the original method is skipped.
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_WARLOCK)) {
                if (effect.method_5579() == class_1294.field_5920 || effect.method_5579() == class_1294.field_5899) {
                    cir.setReturnValue(false);
                    return;
                }
            }

            if (TalentData.hasTalent(player, TalentType.ULTIMATE_ALCHEMIST)) {
                // Only effect types for which method_5573 is true, and only instances not yet
                // marked as boosted, are replaced.
                if (effect.method_5579().method_5573()) {
                    if (!((MobEffectInstanceExtension)effect).templateMod$isAmplifierBoosted()) {
                        // Doubles the level, where amplifier a means level a+1. Amplifier 0
                        // becomes (0+1)*2-1 = 1 (level 2). Amplifier 1 becomes 3 (level 4).
                        // Amplifier 2 becomes 5 (level 6). Duration and the remaining constructor
                        // arguments are copied from the original.
                        int newAmplifier = (effect.method_5578() + 1) * 2 - 1;
                        // The copy is marked as boosted before it is applied through method_37222.
                        // If that nested call reaches this hook again, it sees the mark and lets
                        // the copy through, so the amplifier is raised only once. The nested
                        // call's result becomes this call's result.
                        class_1293 newEffect = new class_1293(
                            effect.method_5579(),
                            effect.method_5584(),
                            newAmplifier,
                            effect.method_5591(),
                            effect.method_5581(),
                            effect.method_5592()
                        );
                        ((MobEffectInstanceExtension)newEffect).templateMod$setAmplifierBoosted(true);
                        cir.setReturnValue(entity.method_37222(newEffect, source));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Boss logic for TemplateMod_Boss1000 and TemplateMod_Boss1001, run after the original tick
     * and only when field_9236 is false. A single entity carrying both tags runs both blocks.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void template$onTickTail(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity.method_37908().field_9236) return;

        if (entity.method_5752().contains("TemplateMod_Boss1000")) {
            long now = entity.method_37908().method_8510();
            int tier = 1;
            // The first tag starting with TemplateMod_Tier: sets the tier; substring(17) skips
            // exactly that 17-character prefix. A missing tag or bad number leaves tier 1, and the
            // loop stops at the first matching tag even if parsing fails.
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try { tier = Integer.parseInt(tag.substring(17)); } catch (Exception ignored) {}
                    break;
                }
            }
            // Each tier above 1 adds 0.5: tier 1 gives 1.0, tier 2 gives 1.5 and tier 3 gives 2.0.
            // A tier of 0 gives 0.5.
            float tierMultiplier = 1.0f + (tier - 1) * 0.5f;

            // Boss Bar Logic
            if (templateMod$boss1000Bar == null) {
                // The bar is built once per instance and registered with BossBarManager. The
                // remove hook unregisters it.
                templateMod$boss1000Bar = new class_3213(class_2561.method_43470("\u5ead\u9662\u4e4b\u4e3b"), class_1259.class_1260.field_5783, class_1259.class_1261.field_5795);
                BossBarManager.addBossBar(templateMod$boss1000Bar);
            }
            
            // Hide if dead or in despawn process
            if (entity.method_29504() || entity.method_31481()) {
                // While dead or removed, the bar is emptied and hidden each tick, but the skill
                // code below still runs.
                templateMod$boss1000Bar.method_14094();
                templateMod$boss1000Bar.method_14091(false);
            } else {
                // Bar progress is health over max health. Example: 300 of 1200 gives 0.25.
                templateMod$boss1000Bar.method_5408(entity.method_6032() / entity.method_6063());
                templateMod$boss1000Bar.method_14091(true);

                // Dungeon Bound Check
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                // The six DungeonBound* tags each have a 17-character prefix. Only the MinX tag
                // sets hasBounds. Without it the distance rule is used, and any other bound tag
                // that is missing stays 0. One bad number discards all bounds.
                boolean hasBounds = false;
                try {
                    for (String tag : entity.method_5752()) {
                        if (tag.startsWith("DungeonBoundMinX:")) { minX = Integer.parseInt(tag.substring(17)); hasBounds = true; } else
                        if (tag.startsWith("DungeonBoundMinY:")) minY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMinZ:")) minZ = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxX:")) maxX = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxY:")) maxY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxZ:")) maxZ = Integer.parseInt(tag.substring(17));
                    }
                } catch (Exception ignored) {
                    hasBounds = false;
                }

                // currentPlayers is a copy, so adding and removing viewers below does not change
                // the set being compared.
                Set<class_3222> currentPlayers = new HashSet<>(templateMod$boss1000Bar.method_14092());
                List<class_3222> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    // The bounds box grows by 5 on every side. Example: X from 0 to 20 becomes -5
                    // to 25, so players at the walls still see the bar.
                    class_238 dungeonBox = new class_238(minX, minY, minZ, maxX, maxY, maxZ).method_1014(5.0);
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && dungeonBox.method_1006(player.method_19538())) {
                            validPlayers.add(sp);
                        }
                    }
                } else {
                    for (var player : entity.method_37908().method_18456()) {
                        // Without bounds, a player qualifies when method_5858 to the boss is under
                        // 1024.0, which is 32 squared.
                        if (player instanceof class_3222 sp && player.method_5858(entity) < 1024.0) {
                            validPlayers.add(sp);
                        }
                    }
                }

                // The viewers are synced by difference. Players who newly qualify are added,
                // players who no longer qualify are removed, and players who stay are not touched.
                for (class_3222 sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) templateMod$boss1000Bar.method_14088(sp);
                }
                for (class_3222 sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) templateMod$boss1000Bar.method_14089(sp);
                }
            }

            // 1. 万均雷霆 (10s)
            if (templateMod$boss1000LightningTimer == 0) templateMod$boss1000LightningTimer = now;
            // The timer resets every 200 ticks whether or not the 50% roll succeeds. Strikes
            // therefore come at 200-tick steps, on average every 400 ticks.
            if (now - templateMod$boss1000LightningTimer >= 200) {
                templateMod$boss1000LightningTimer = now;
                if (entity.method_6051().method_43057() < 0.5f) {
                    // Every class_1657 inside the boss's box inflated by 12 is struck, not only
                    // the mob's target. The bolt adds only visuals; the damage is dealt directly.
                    // It is 10% of the player's max health times the tier multiplier. Example: max
                    // 20 at tier 2 gives 20 × 0.10 × 1.5 = 3.
                    entity.method_37908().method_18467(class_1657.class, entity.method_5829().method_1014(12)).forEach(player -> {
                        class_1538 bolt = class_1299.field_6112.method_5883(entity.method_37908());
                        if (bolt != null) {
                            bolt.method_29495(player.method_19538());
                            bolt.method_29498(true); // 只有视觉效果
                            entity.method_37908().method_8649(bolt);
                            // 10% 最大生命值伤害
                            float damage = player.method_6063() * 0.10f * tierMultiplier;
                            player.method_5643(entity.method_37908().method_48963().method_48809(), damage);
                        }
                    });
                    // The warning goes to the current bar viewers, who are the players admitted by
                    // the bounds or distance rule on this tick.
                    if (templateMod$boss1000Bar != null) {
                        class_2561 msg = class_2561.method_43470("\u00a7c\u00a7l[\u8b66\u544a] \u5ead\u9662\u4e4b\u4e3b\u91ca\u653e\u4e86\u4e07\u5747\u96f7\u9706\uff01").method_27692(class_124.field_1061);
                        for (class_3222 sp : templateMod$boss1000Bar.method_14092()) {
                            sp.method_7353(msg, true);
                        }
                    }
                    // The sound plays only when the boss is a class_1308 and method_5968 is
                    // non-null.
                    if (entity instanceof class_1308 mob && mob.method_5968() != null) {
                        entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_14865, class_3419.field_15251, 1.0f, 1.0f);
                    }
                }
            }

            // 2. 暴怒斧击 (10s)
            if (templateMod$boss1000AxeTimer == 0) templateMod$boss1000AxeTimer = now;
            if (now - templateMod$boss1000AxeTimer >= 200) {
                // This timer resets only when an axe is thrown. If no class_1657 is within 64, or
                // the nearest one is at distSq 6.0 or less, the skill stays armed and checks again
                // every tick.
                class_1657 target = entity.method_37908().method_18460(entity, 64.0);
                if (target != null) {
                    double distSq = entity.method_5739(target);
                    if (distSq > 6.0) {
                        templateMod$boss1000AxeTimer = now;
                        class_1680 axe = new class_1680(entity.method_37908(), entity);
                        axe.method_16940(new class_1799(class_1802.field_8475));
                        // The axe carries the TemplateMod_BossAxe tag and an AxeDamage value equal
                        // to 0.4 of the boss's class_5134.field_23721 attribute. Example: 20 gives
                        // 8.0. No code in this class reads AxeDamage.
                        axe.method_5780("TemplateMod_BossAxe");
                        
                        // Store axe damage (Boss Total Attack * 40%)
                        double bossDamage = entity.method_26825(class_5134.field_23721);
                        ((EntityExtension)axe).getPersistentData().method_10549("AxeDamage", bossDamage * 0.4);

                        // The aim takes the horizontal offsets from the boss, but the vertical
                        // offset from the axe's own height to method_23323(0.5) on the target. The
                        // last two arguments of method_7485 are 1.5f and 1.0f.
                        double dx = target.method_23317() - entity.method_23317();
                        double dy = target.method_23323(0.5) - axe.method_23318();
                        double dz = target.method_23321() - entity.method_23321();
                        axe.method_7485(dx, dy, dz, 1.5f, 1.0f);
                        entity.method_37908().method_8649(axe);
                        entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15001, class_3419.field_15251, 1.0f, 0.8f);
                    }
                }
            }

            // 3. 回血逻辑 (50%触发)
            if (!templateMod$boss1000HealTriggered && entity.method_6032() < entity.method_6063() * 0.5f) {
                // Crossing below half health starts the single regen phase and tells the bar
                // viewers once.
                templateMod$boss1000HealTriggered = true;
                templateMod$boss1000HealRemainingTicks = 100; // 100 ticks = 5秒
                if (templateMod$boss1000Bar != null) {
                    for (class_3222 sp : templateMod$boss1000Bar.method_14092()) {
                        sp.method_7353(class_2561.method_43470("\u00a76\u00a7l\u5ead\u9662\u4e4b\u4e3b\u5f00\u59cb\u5438\u6536\u751f\u673a..."), true);
                    }
                }
            }

            if (templateMod$boss1000HealRemainingTicks > 0) {
                templateMod$boss1000HealRemainingTicks--;
                // Regen is applied on ticks where world time is a multiple of 20. A window of 100
                // consecutive ticks contains 5 such ticks, so the phase heals 5 × 5% = 25% of max
                // health. Example: max 1000 heals 50 per pulse, 250 in total.
                if (now % 20 == 0) { // 每秒回复5%最大血量
                    float healAmount = entity.method_6063() * 0.05f;
                    entity.method_6025(healAmount);
                    if (entity.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11211, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 20, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            }
        }

        // Boss1001 sets the bar's visibility from whether it has any viewers after the sync, and
        // sets progress after the sync. The other bosses show the bar whenever they are alive.
        if (entity.method_5752().contains("TemplateMod_Boss1001")) {
            long now = entity.method_37908().method_8510();

            // Boss Bar Logic
            if (templateMod$boss1001Bar == null) {
                templateMod$boss1001Bar = new class_3213(class_2561.method_43470("\u521b\u4e16\u4e3b\u5bb0"), class_1259.class_1260.field_5782, class_1259.class_1261.field_5795);
                BossBarManager.addBossBar(templateMod$boss1001Bar);
            }

            if (entity.method_29504() || entity.method_31481()) {
                templateMod$boss1001Bar.method_14094();
                templateMod$boss1001Bar.method_14091(false);
            } else {
                // Dungeon Bound Check (Identical to Boss 1000)
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                boolean hasBounds = false;
                try {
                    for (String tag : entity.method_5752()) {
                        if (tag.startsWith("DungeonBoundMinX:")) { minX = Integer.parseInt(tag.substring(17)); hasBounds = true; } else
                        if (tag.startsWith("DungeonBoundMinY:")) minY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMinZ:")) minZ = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxX:")) maxX = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxY:")) maxY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxZ:")) maxZ = Integer.parseInt(tag.substring(17));
                    }
                } catch (Exception ignored) {
                    hasBounds = false;
                }

                Set<class_3222> currentPlayers = new HashSet<>(templateMod$boss1001Bar.method_14092());
                List<class_3222> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    class_238 dungeonBox = new class_238(minX, minY, minZ, maxX, maxY, maxZ).method_1014(5.0);
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && dungeonBox.method_1006(player.method_19538())) {
                            validPlayers.add(sp);
                        }
                    }
                } else {
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && player.method_5858(entity) < 1024.0) {
                            validPlayers.add(sp);
                        }
                    }
                }

                for (class_3222 sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) templateMod$boss1001Bar.method_14088(sp);
                }
                for (class_3222 sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) templateMod$boss1001Bar.method_14089(sp);
                }
                templateMod$boss1001Bar.method_5408(entity.method_6032() / entity.method_6063());
                templateMod$boss1001Bar.method_14091(!templateMod$boss1001Bar.method_14092().isEmpty());
                int tier = 1;
                for (String tag : entity.method_5752()) {
                    if (tag.startsWith("TemplateMod_Tier:")) {
                        try { tier = Integer.parseInt(tag.substring(17)); } catch (Exception ignored) {}
                        break;
                    }
                }
                // The multiplier applies only to the gravity burst of this boss. The shockwave and
                // arrows ignore it.
                float tierMultiplier = 1.0f + (tier - 1) * 0.5f;

                // 1. 原始冲击 (10s)
                if (templateMod$boss1001ShockwaveTimer == 0) templateMod$boss1001ShockwaveTimer = now;
                // The timer resets only when a class_1657 is within 2 of the box. After 200 ticks
                // the shockwave waits, armed, until someone comes that close. The damage is half
                // the class_5134.field_23721 attribute: 30 gives 15.
                if (now - templateMod$boss1001ShockwaveTimer >= 200) {
                    List<class_1657> nearby = entity.method_37908().method_18467(class_1657.class, entity.method_5829().method_1014(2.0));
                    if (!nearby.isEmpty()) {
                        templateMod$boss1001ShockwaveTimer = now;
                        // 50% 基础攻击伤害
                        float damage = (float)(entity.method_26825(class_5134.field_23721) * 0.5);
                        for (class_1657 p : nearby) {
                            p.method_5643(entity.method_37908().method_48963().method_48812(entity), damage);
                            // 排斥效果
                            class_243 dir = p.method_19538().method_1020(entity.method_19538()).method_1029();
                            // Knockback points from the boss to the player, scaled to 1.5, with
                            // 0.5 added upward. The new velocity replaces the old one instead of
                            // adding to it.
                            p.method_18799(dir.method_1021(1.5).method_1031(0, 0.5, 0));
                            // field_6037 is set after each direct velocity change, as every push
                            // in this class does.
                            p.field_6037 = true;
                        }
                        // 视觉效果
                        if (entity.method_37908() instanceof class_3218 sl) {
                            sl.method_14199(class_2398.field_11236, entity.method_23317(), entity.method_23318(), entity.method_23321(), 1, 0, 0, 0, 0);
                            sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15152, class_3419.field_15251, 1.0f, 1.0f);
                        }
                    }
                }

                // 2. 多属性箭矢 (10s)
                if (templateMod$boss1001PillarTimer == 0) templateMod$boss1001PillarTimer = now;
                // The timer resets every 200 ticks even when there is no target or the boss is not
                // a class_1603, so that window's shot is skipped.
                if (now - templateMod$boss1001PillarTimer >= 200) {
                    templateMod$boss1001PillarTimer = now;
                    // 10秒发射一支
                    class_1657 target = entity.method_37908().method_18460(entity, 48.0);
                    if (target != null && entity instanceof class_1603 ranged) {
                        // The element travels through persistent data.
                        // TemplateMod_NextElementalArrow is set to the roll plus 1 just before
                        // method_7105 and back to 0 right after, so 0 means no element and only
                        // the shot made inside that call sees the value.
                        int type = entity.method_6051().method_43048(4);
                        ((EntityExtension)entity).getPersistentData().method_10569("TemplateMod_NextElementalArrow", type + 1);
                        ranged.method_7105(target, 1.0f);
                        ((EntityExtension)entity).getPersistentData().method_10569("TemplateMod_NextElementalArrow", 0); // 重置
                        if (entity.method_37908() instanceof class_3218 sl) sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_14633, class_3419.field_15251, 1.5f, 0.8f);
                    }
                }

                // 3. 终末引力 (10s) - 剩余血量 50%
                if (entity.method_6032() < entity.method_6063() * 0.5f) {
                    // Below half health the gravity timer is seeded once. Phases start 600 ticks
                    // apart, each lasting 200 ticks, because the timer is reset when a phase
                    // starts, not when it ends. If health rises above half during a phase, the
                    // countdown pauses with it.
                    if (templateMod$boss1001GravityTimer == 0) templateMod$boss1001GravityTimer = now;
                    
                    if (templateMod$boss1001GravityActiveTicks > 0) {
                        templateMod$boss1001GravityActiveTicks--;
                        // Every 5 ticks during a phase, each class_1657 within 8 of the box gets
                        // 0.3 added to its velocity along the boss-to-player direction. Players
                        // closer than 0.1 are left alone, since their direction is undefined.
                        if (now % 5 == 0) {
                            entity.method_37908().method_18467(class_1657.class, entity.method_5829().method_1014(8)).forEach(player -> {
                                class_243 pushDir = player.method_19538().method_1020(entity.method_19538());
                                double dist = pushDir.method_1033();
                                if (dist > 0.1) {
                                    class_243 push = pushDir.method_1029().method_1021(0.3);
                                    player.method_18799(player.method_18798().method_1019(push));
                                    player.field_6037 = true;
                                }
                            });
                        }
                        if (templateMod$boss1001GravityActiveTicks == 0) {
                            // The burst on the tick the counter reaches 0 deals 5 × 5 ×
                            // tierMultiplier to every class_1657 within 6. That is 25 at tier 1
                            // and 50 at tier 3.
                            float explosionDamage = 5.0f * 5 * tierMultiplier;
                            entity.method_37908().method_18467(class_1657.class, entity.method_5829().method_1014(6)).forEach(player -> {
                                player.method_5643(entity.method_37908().method_48963().method_48819(null, null), explosionDamage);
                            });
                            if (entity.method_37908() instanceof class_3218 sl) {
                                sl.method_14199(class_2398.field_11214, entity.method_23317(), entity.method_23318(), entity.method_23321(), 50, 2, 2, 2, 0.1);
                                sl.method_14199(class_2398.field_11221, entity.method_23317(), entity.method_23318(), entity.method_23321(), 1, 0, 0, 0, 0);
                                sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15152, class_3419.field_15251, 1.5f, 0.8f);
                            }
                        }
                    } else if (now - templateMod$boss1001GravityTimer >= 600) {
                        // A new phase starts only while no phase is running and 600 ticks have
                        // passed since the previous start.
                        templateMod$boss1001GravityTimer = now;
                        templateMod$boss1001GravityActiveTicks = 200;
                    }
                }

                // 4. 狂热连射 (8s) - 剩余血量 30%
                if (entity.method_6032() < entity.method_6063() * 0.3f) {
                    // Below 30% health, a 5-shot burst is armed every 160 ticks, counted from the
                    // previous arming. Shots are tried on ticks divisible by 8. A tick without a
                    // class_1657 within 32, or with a boss that is not a class_1603, does not use
                    // up a shot.
                    if (templateMod$boss1001BurstFireTimer == 0) templateMod$boss1001BurstFireTimer = now;
                    
                    // 射击逻辑：每8 tick射一箭，持续5发
                    if (templateMod$boss1001BurstFireRemaining > 0) {
                        if (now % 8 == 0) {
                            class_1657 target = entity.method_37908().method_18460(entity, 32.0);
                            if (target != null && entity instanceof class_1603 ranged) {
                                ((EntityExtension)entity).getPersistentData().method_10556("TemplateMod_AllowBurstShot", true);
                                // TemplateMod_AllowBurstShot is true only while method_7105 runs,
                                // so the flag marks just the shot made inside this call.
                                ranged.method_7105(target, 1.0f);
                                ((EntityExtension)entity).getPersistentData().method_10556("TemplateMod_AllowBurstShot", false);
                                templateMod$boss1001BurstFireRemaining--;
                            }
                        }
                    } else if (now - templateMod$boss1001BurstFireTimer >= 160) {
                        // The else branch runs only once the previous burst has used all 5 shots,
                        // so bursts never overlap.
                        templateMod$boss1001BurstFireTimer = now;
                        templateMod$boss1001BurstFireRemaining = 5;
                    }
                }
            }
        }
    }

    @Inject(method = "isDamageSourceBlocked", at = @At("HEAD"), cancellable = true)
    private void onIsDamageSourceBlocked(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        // A hit made while the Boss1001 attacker's Boss1001NextStrong flag is set cannot be
        // blocked. onHurtTail sets this flag on one landed hit on a class_1657 and clears it on
        // the next, with knockback.
        if (source.method_5529() instanceof class_1309 attacker && 
            attacker.method_5752().contains("TemplateMod_Boss1001") && 
            ((EntityExtension)attacker).getPersistentData().method_10577("Boss1001NextStrong")) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Cancels or redirects heals. ANTI_HEAL cancels any heal first, before any transfer.
     * BLOOD_CORROSION gives half of the amount to the owner returned by StrixtoothHandler; a heal
     * of 8 gives the owner 4. Yuban 6 is checked after that, so the owner gains even when the
     * Yuban 6 check cancels the victim's heal.
     */
    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void onHeal(float amount, CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity.method_6059(com.example.template.ModEffects.ANTI_HEAL.get())) {
            ci.cancel();
            return;
        }

        // 腐蚀：回血50%转移给施法者
        if (entity.method_6059(com.example.template.ModEffects.BLOOD_CORROSION.get()) && !entity.method_37908().field_9236) {
            StrixtoothHandler.findCorrosionOwner(entity);
            class_3222 owner = StrixtoothHandler.findCorrosionOwner(entity);
            // Without an owner the transfer is skipped, and the victim still heals the full amount
            // unless a later check cancels it.
            if (owner != null) {
                owner.method_6025(amount * 0.5f);
            }
        }

        // Yuban 6: Prevent healing unless SelfHeal flag is set
        if (entity instanceof class_1657 player && player instanceof class_3222 sp && hasYuban6InDisasterSlot(sp)) {
            // With the rune in place, a heal goes through only while Yuban6SelfHeal is true in the
            // player's persistent data. Otherwise every heal is cancelled.
            boolean allow = false;
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                allow = ext.getPersistentData().method_10577("Yuban6SelfHeal");
            }
            if (!allow) {
                ci.cancel();
            }
        }
    }

    /**
     * Passes the stripped fire-resistance instance and a pending-restore flag from the hurt HEAD
     * hook to the RETURN hook, or, failing that, to the next tick HEAD.
     */
    @org.spongepowered.asm.mixin.Unique private boolean template$removedFRFlag = false;
    @org.spongepowered.asm.mixin.Unique private class_1293 template$removedFR;

    /**
     * Three independent pre-hit effects: a 20% teleport of Boss1000 behind its class_1309
     * attacker, a HeavenSorcerer ravager summon, and stripping fire resistance for INTENSE_FIRE
     * victims. This method never cancels the hit.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurtHead(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (!entity.method_37908().field_9236 && entity.method_5752().contains("TemplateMod_Boss1000")) {
            if (source.method_5529() instanceof class_1309 attacker) {
                // 20% 概率传送到攻击者身后
                if (entity.method_6051().method_43057() < 0.2f) {
                    // The attacker's yaw is converted to radians. The point works out as x +
                    // 1.5·sin(yaw) and z − 1.5·cos(yaw); with yaw 0 it is (x, z − 1.5). The y
                    // value is the attacker's method_23318.
                    double yaw = attacker.method_36454() * (Math.PI / 180.0);
                    double tx = attacker.method_23317() - Math.sin(yaw) * -1.5;
                    double tz = attacker.method_23321() + Math.cos(yaw) * -1.5;
                    entity.method_5859(tx, attacker.method_23318(), tz);
                    entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_14879, class_3419.field_15251, 1.0f, 1.0f);
                }
            }
        }

        if (!entity.method_37908().field_9236 && entity.method_5752().contains("TemplateMod_BossHeavenSorcerer")) {
            // Summon and mount a Ravager
            if ((templateMod$heavenSorcererRavagerTimer == 0 || entity.method_37908().method_8510() - templateMod$heavenSorcererRavagerTimer >= 1800) && entity.method_6051().method_43057() < 0.1f && !entity.method_5765()) {
                // The ravager is ready when its timer is 0 or 1800 ticks have passed, and then
                // needs a 10% roll on this hit while method_5765 is false. The timer resets only
                // when the roll succeeds, so summons are at least 1800 ticks apart.
                templateMod$heavenSorcererRavagerTimer = entity.method_37908().method_8510();
                // The ravager gets the same dungeon and level-50 UNCOMMON markers as the vex
                // minions, both as tags and through MobDataExtension when it implements it.
                class_1584 ravager = class_1299.field_6134.method_5883(entity.method_37908());
                if (ravager != null) {
                    ravager.method_29495(entity.method_19538());
                    ravager.method_5780("TemplateMod_DungeonMob");
                    ravager.method_5780("TemplateMod_HeavenSorcererRavager");
                    ravager.method_5780("TemplateMod_Level:50");
                    ravager.method_5780("TemplateMod_Rarity:UNCOMMON");
                    if (ravager instanceof MobDataExtension ext) {
                        ext.template$setLevel(50);
                        ext.template$setRarity("UNCOMMON");
                    }
                    
                    double bossMaxHealth = entity.method_6063();
                    double bossAttack = entity.method_26825(class_5134.field_23721);

                    // The ravager's stats are a third of the boss's: max health 900 and attack 30
                    // give 300 and 10. Current health is set to the same third.
                    ravager.method_5996(class_5134.field_23716).method_6192(bossMaxHealth / 3.0);
                    ravager.method_6033((float)(bossMaxHealth / 3.0));
                    ravager.method_5996(class_5134.field_23721).method_6192(bossAttack / 3.0);
                    
                    // The ravager is initialised with method_5943 and added to the world before
                    // the sorcerer mounts it with method_5804.
                    ravager.method_5943((class_5425)entity.method_37908(), entity.method_37908().method_8404(ravager.method_24515()), class_3730.field_16471, null, null);
                    entity.method_37908().method_8649(ravager);
                    entity.method_5804(ravager);
                    
                    if (entity.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11237, entity.method_23317(), entity.method_23318(), entity.method_23321(), 15, 0.5, 0.5, 0.5, 0.05);
                        sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_19148, class_3419.field_15251, 1.0f, 1.0f);
                    }
                }
            }
        }

        if (!entity.method_37908().field_9236 && source.method_48789(class_8103.field_42246)) {
            // Fire resistance is stripped only for sources tagged class_8103.field_42246 on a
            // victim that has INTENSE_FIRE, and only when class_1294.field_5918 is present.
            if (entity.method_6059(com.example.template.ModEffects.INTENSE_FIRE.get())) {
                if (entity.method_6059(class_1294.field_5918)) {
                    // Strip fire resistance so the fire damage applies
                    this.template$removedFR = entity.method_6112(class_1294.field_5918);
                    // The flag is set before the effect is removed, so that a restore is pending
                    // even if the rest of the hurt call ends early.
                    this.template$removedFRFlag = true;
                    entity.method_6016(class_1294.field_5918);
                }
            }
        }
    }

    @Inject(method = "hurt", at = @At("RETURN"))
    private void onHurtTailFireRestore(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        // This runs when the hurt call that stripped fire resistance returns, or on the next tick
        // if that call was cancelled. The flag is cleared first, so one stripping leads to at
        // most one restore.
        if (!entity.method_37908().field_9236 && this.template$removedFRFlag) {
            this.template$removedFRFlag = false;
            // Restore removed fire resistance with one tick less duration
            if (this.template$removedFR != null && !entity.method_6059(class_1294.field_5918)) {
                // One tick is taken off, with a floor of 0: 200 remaining becomes 199. If a
                // class_1294.field_5918 instance was added in the meantime, nothing is restored
                // and the saved instance is simply dropped.
                int dur = Math.max(0, this.template$removedFR.method_5584() - 1);
                entity.method_6092(new class_1293(class_1294.field_5918, dur, this.template$removedFR.method_5578(), this.template$removedFR.method_5591(), this.template$removedFR.method_5581(), this.template$removedFR.method_5592()));
            }
            this.template$removedFR = null;
        }
    }

    /**
     * Blocks starting item use in three cases. The first two block using an upgradable item while
     * a mod stone is in the other hand, or using a stone in either hand. The third applies to
     * players with Yuban 6.
     */
    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void onStartUsingItem(class_1268 hand, CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_1657 player) {
            class_1799 main = player.method_6047();
            class_1799 off = player.method_6079();
            
            boolean mainIsStone = CommonClass.isModStone(main);
            boolean offIsStone = CommonClass.isModStone(off);

            // Example: stone in the main hand and a sword in the off hand. Using either hand is
            // cancelled, the first by this pairing check and the other by the stone check below.
            // ci.cancel() may be called more than once here.
            if (mainIsStone) {
                if (CommonClass.isUpgradableWeapon(off) || CommonClass.isUpgradableArmor(off) || CommonClass.isUpgradableTool(off)) {
                    ci.cancel();
                }
            } else if (offIsStone) {
                if (CommonClass.isUpgradableWeapon(main) || CommonClass.isUpgradableArmor(main) || CommonClass.isUpgradableTool(main)) {
                    ci.cancel();
                }
            }
            if (CommonClass.isModStone(player.method_5998(hand))) {
                ci.cancel();
            }

            // Yuban 6: Prevent consuming when in disaster slot
            if (player instanceof class_3222 sp && hasYuban6InDisasterSlot(sp)) {
                // With Yuban 6 in place, using any non-empty stack for which method_19267 is true
                // is cancelled.
                class_1799 using = player.method_5998(hand);
                if (!using.method_7960() && using.method_19267()) {
                    ci.cancel();
                }
            }
        }
    }

    /**
     * Reads RunePanel.Items from the player's persistent data and checks only list index 9. A
     * missing panel, a list shorter than 10 or an empty entry all give false. The index is a
     * position in the list, not a slot number stored inside the entry.
     */
    private static boolean hasYuban6InDisasterSlot(class_3222 player) {
        if (player instanceof com.example.template.extension.PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 list = panel.method_10554("Items", 10);
                int i = 9;
                if (i < list.size()) {
                    class_1799 s = class_1799.method_7915(list.method_10602(i));
                    if (!s.method_7960() && s.method_31574(ModItems.YUBAN6.get())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * After hurt, a shot that this victim blocks raises the ShotSpeedBoost counter of the Boss1001
     * class_1547 behind the arrow and records when it happened. The tick HEAD hook resets the
     * counter after 300 ticks with no block.
     */
    @Inject(method = "hurt", at = @At("TAIL"))
    private void onHurtShieldBlockCheck(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity.method_37908().field_9236) return;
        
        // Check for shield block from Boss1001 skeleton arrows
        if (entity.method_6061(source) && source.method_5526() instanceof class_1665 arrow) {
            if (arrow.method_24921() instanceof class_1547 skeleton && 
                skeleton.method_5752().contains("TemplateMod_Boss1001")) {
                
                class_2487 data = ((EntityExtension)skeleton).getPersistentData();
                int speedBoost = data.method_10550("TemplateMod_Boss1001_ShotSpeedBoost");
                // The counter stops at 10, but LastShieldBlock is refreshed on every block, which
                // pushes back the reset.
                if (speedBoost < 10) {
                    data.method_10569("TemplateMod_Boss1001_ShotSpeedBoost", speedBoost + 1);
                }
                data.method_10544("TemplateMod_Boss1001_LastShieldBlock", skeleton.method_37908().method_8510());
                
                if (skeleton.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11231, skeleton.method_23317(), skeleton.method_23318() + 2.0, skeleton.method_23321(), 5, 0.2, 0.2, 0.2, 0.05);
                }
            }
        }
    }

    /**
     * Runs before the original tick: a pending fire-resistance restore, bleed pulses, player
     * talents and the dungeon timer, Boss1002 and HeavenSorcerer skills, the Boss1001 boost reset,
     * and finally regen for rare dungeon mobs.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void template$onTickHead(CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        // A restore left pending by a hurt call that never reached RETURN happens here, one tick
        // later. Null arguments are fine because the restore reads neither source nor cir.
        if (this.template$removedFRFlag) {
            this.onHurtTailFireRestore(null, 0.0f, null);
        }

        // 血腥冲击
        if (!entity.method_37908().field_9236 && entity.method_37908().method_8510() % 20 == 0) {
            // Bleed ticks on world times that are multiples of 20. Each pulse deals 1 and takes 20
            // off the counter. The Boss1002 shockwave sets the counter to 100, giving 5 pulses,
            // and a new shockwave resets it to 100 instead of adding.
            class_2487 data = ((EntityExtension)entity).getPersistentData();
            int bleedTicks = data.method_10550("TemplateMod_ShockBleedTicks");
            if (bleedTicks > 0) {
                // 每秒造成1点纯粹流血伤害
                entity.method_5643(entity.method_37908().method_48963().method_48831(), 1.0f);
                data.method_10569("TemplateMod_ShockBleedTicks", bleedTicks - 20);
                
                // 視覺反饋
                if (entity.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11209, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 1, 0.1, 0.1, 0.1, 0.0);
                }
            }
        }

        // hasNinja comes from ClientTalentData when field_9236 is true and from TalentData
        // otherwise. The jump logic runs on both sides, each against its own persistent data.
        if (entity instanceof class_1657 player) {
            boolean hasNinja;
            if (player.method_37908().field_9236) {
                hasNinja = ClientTalentData.getTalentLevel(TalentType.ULTIMATE_NINJA) > 0;
            } else {
                hasNinja = TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA);
            }

            // Ninja: up to 3 extra jumps in the air
            if (hasNinja && player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                // Any of these four checks, such as method_24828 or the ability flag field_7479,
                // counts as grounded and resets NinjaJumpCount to 0.
                if (!player.method_24828() && !player.method_6101() && !player.method_5799() && !player.method_31549().field_7479) {
                    if (field_6282) {
                        int jumpCount = data.method_10550("NinjaJumpCount");
                        boolean wasJumping = data.method_10577("NinjaWasJumping");
                        // An extra jump needs a rising edge: field_6282 true now but
                        // NinjaWasJumping false from the last tick, so holding the key gives one
                        // jump. Counts 0, 1 and 2 allow a jump, so at most 3 per time in the air.
                        if (!wasJumping && jumpCount < 3) {
                            data.method_10569("NinjaJumpCount", jumpCount + 1);
                            class_243 delta = player.method_18798();
                            // Vertical velocity is set to 0.55 rather than added, and horizontal
                            // velocity is kept.
                            player.method_18799(new class_243(delta.field_1352, 0.55, delta.field_1350));
                            if (player.method_37908().field_9236) {
                                player.method_37908().method_8406(class_2398.field_11204, player.method_23317(), player.method_23318(), player.method_23321(), 0.0, 0.1, 0.0);
                                player.method_5783(class_3417.field_14778, 1.0f, 1.5f);
                            } else if (player.method_37908() instanceof class_3218 sl) {
                                sl.method_14199(class_2398.field_11204, player.method_23317(), player.method_23318(), player.method_23321(), 8, 0.2, 0.1, 0.2, 0.05);
                                sl.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14778, class_3419.field_15248, 1.0f, 1.5f);
                            }
                        }
                    }
                } else {
                    data.method_10569("NinjaJumpCount", 0);
                }
                // Saved every tick, grounded or not, so the next tick can detect the rising edge.
                data.method_10556("NinjaWasJumping", field_6282);
            }

            if (player instanceof class_3222 sPlayer) {
                // Attributes are refreshed every 20 ticks, while TalentEventHandler.onPlayerTick
                // runs on every tick.
                if (sPlayer.method_37908().method_8510() % 20 == 0) {
                    TalentAttributeHandler.updateAttributes(sPlayer);
                }
                TalentEventHandler.onPlayerTick(sPlayer);

                // Each effect is renewed at 400 ticks whenever it is missing or below 220. With
                // one check per tick it never runs out while the talent value is above 0.
                if (TalentData.getTalentValue(sPlayer, TalentType.NIGHT_VISION) > 0
                        && (!sPlayer.method_6059(class_1294.field_5925) || sPlayer.method_6112(class_1294.field_5925).method_5584() < 220)) {
                    sPlayer.method_6092(new class_1293(class_1294.field_5925, 400, 0, false, false, false));
                }
                if (TalentData.getTalentValue(sPlayer, TalentType.INVISIBILITY) > 0
                        && (!sPlayer.method_6059(class_1294.field_5905) || sPlayer.method_6112(class_1294.field_5905).method_5584() < 220)) {
                    sPlayer.method_6092(new class_1293(class_1294.field_5905, 400, 0, false, false, false));
                }
                // The step height is 0.6 plus the bonus: a bonus of 0.5 gives 1.1. Without a bonus
                // this code leaves the value alone.
                float stepBonus = TalentData.getTalentValue(sPlayer, TalentType.STEP_HEIGHT);
                if (stepBonus > 0) {
                    entity.method_49477(0.6f + stepBonus);
                }

                // Dungeon: no darkness, and a total time limit of 54000 ticks (72000 with ENDURANCE)
                if (!sPlayer.method_37908().field_9236 && sPlayer.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    // In the dungeon level, class_1294.field_38092 is removed from the player on
                    // every tick.
                    if (sPlayer.method_6059(class_1294.field_38092)) {
                        sPlayer.method_6016(class_1294.field_38092);
                    }
                    if (sPlayer.method_37908().method_8510() % 20 == 0 && sPlayer instanceof PlayerExtension pext) {
                        class_2487 pdata = pext.getPersistentData();
                        long entryTime = pdata.method_10537("DungeonEntryTime");
                        long totalSpent = pdata.method_10537("DungeonTotalTimeSpent");
                        // currentSpent counts from DungeonEntryTime, which this code only reads.
                        long currentSpent = sPlayer.method_37908().method_8510() - entryTime;
                        // The limit spans visits: the stored total plus the time since this entry.
                        // 54000 ticks is 45 minutes at 20 ticks per second; ENDURANCE adds 18000.
                        long totalTime = totalSpent + currentSpent;
                        // ENDURANCE is found by comparing the type-8 list ActiveDungeonAffixes
                        // against method_23256("ENDURANCE").
                        long limit = pdata.method_10554("ActiveDungeonAffixes", 8).contains(net.minecraft.class_2519.method_23256("ENDURANCE")) ? 72000L : 54000L;
                        if (totalTime >= limit) {
                            // Once the limit is reached, the player is sent back and the message
                            // is repeated on each 20-tick check that still sees totalTime at or
                            // over the limit.
                            CommonClass.returnFromDungeon(sPlayer);
                            sPlayer.method_7353(class_2561.method_43470("\u00a7c\u526f\u672c\u6311\u6218\u65f6\u95f4\u5df2\u8017\u5c3d\uff01").method_27692(class_124.field_1061), false);
                        } else if (totalTime % 1200L < 20L) {
                            // The reminder shows once per 1200 ticks of total time, at the first
                            // check (every 20 ticks) past each multiple. For example, totalTime
                            // 1200 gives (54000 − 1200) / 20 = 2640 s, shown as 44 minutes 0 seconds.
                            long remaining = (limit - totalTime) / 20L;
                            sPlayer.method_7353(class_2561.method_43470("\u00a7e\u526f\u672c\u5269\u4f59\u65f6\u95f4: \u00a7f" + remaining / 60L + "\u5206" + remaining % 60L + "\u79d2"), true);
                        }
                    }
                }
            }
        }

        if (entity.method_5752().contains("TemplateMod_Boss1002")) {
            long now = entity.method_37908().method_8510();
            // The Boss1002 tier is parsed the same way as in the tail hook, but only its bar and
            // viewers use this block's setup. The dash and shockwave damage do not scale with
            // tier.
            int tier = 1;
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try { tier = Integer.parseInt(tag.substring(17)); } catch (Exception ignored) {}
                    break;
                }
            }
            float tierMultiplier = 1.0f + (tier - 1) * 0.5f;

            // Boss Bar Logic
            if (templateMod$boss1002Bar == null) {
                templateMod$boss1002Bar = new class_3213(class_2561.method_43470("\u521b\u4e16\u5de8\u517d"), class_1259.class_1260.field_5784, class_1259.class_1261.field_5791);
                BossBarManager.addBossBar(templateMod$boss1002Bar);
            }

            // When dead or removed, the bar is emptied and hidden. The skills below sit inside the
            // else branch, so they stop too.
            if (entity.method_29504() || entity.method_31481()) {
                templateMod$boss1002Bar.method_14094();
                templateMod$boss1002Bar.method_14091(false);
            } else {
                templateMod$boss1002Bar.method_5408(entity.method_6032() / entity.method_6063());
                templateMod$boss1002Bar.method_14091(true);

                 // Dungeon Bound Check (Identical to Boss 1001)
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                boolean hasBounds = false;
                try {
                    for (String tag : entity.method_5752()) {
                        if (tag.startsWith("DungeonBoundMinX:")) { minX = Integer.parseInt(tag.substring(17)); hasBounds = true; } else
                        if (tag.startsWith("DungeonBoundMinY:")) minY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMinZ:")) minZ = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxX:")) maxX = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxY:")) maxY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxZ:")) maxZ = Integer.parseInt(tag.substring(17));
                    }
                } catch (Exception ignored) {
                    hasBounds = false;
                }

                Set<class_3222> currentPlayers = new HashSet<>(templateMod$boss1002Bar.method_14092());
                List<class_3222> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    class_238 dungeonBox = new class_238(minX, minY, minZ, maxX, maxY, maxZ).method_1014(5.0);
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && dungeonBox.method_1006(player.method_19538())) {
                            validPlayers.add(sp);
                        }
                    }
                } else {
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && player.method_5858(entity) < 1024.0) {
                            validPlayers.add(sp);
                        }
                    }
                }

                for (class_3222 sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) templateMod$boss1002Bar.method_14088(sp);
                }
                for (class_3222 sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) templateMod$boss1002Bar.method_14089(sp);
                }

                // 1. 雷霆突袭 (Dash)
                if (templateMod$boss1002DashTimer == 0) templateMod$boss1002DashTimer = now;
                
                // While a dash runs, the boss moves at 0.8 along DashDir for 15 ticks. It damages
                // every other class_1309 within 1.5 of its box for twice its
                // class_5134.field_23721 attribute; attack 20 gives 40.
                if (templateMod$boss1002DashActiveTicks > 0) {
                    templateMod$boss1002DashActiveTicks--;
                    // Movement
                    if (templateMod$boss1002DashDir != null) {
                        entity.method_18799(templateMod$boss1002DashDir.method_1021(0.8));
                        entity.field_6037 = true;
                        
                        // Collision check
                        float dashDamage = (float)(entity.method_26825(class_5134.field_23721) * 2.0);
                        entity.method_37908().method_8390(class_1309.class, entity.method_5829().method_1014(1.5), e -> e != entity).forEach(target -> {
                            // Knockback (1.5 outward and 0.8 up) is applied only when method_5643
                            // returns true. A target can be hit on several of the 15 ticks.
                            if (target.method_5643(entity.method_37908().method_48963().method_48812(entity), dashDamage)) {
                                class_243 push = target.method_19538().method_1020(entity.method_19538()).method_1029().method_1021(1.5).method_1031(0, 0.8, 0);
                                target.method_18799(push);
                                target.field_6037 = true;
                            }
                        });
                        
                        if (entity.method_37908() instanceof class_3218 sl) {
                            sl.method_14199(class_2398.field_17430, entity.method_23317(), entity.method_23318(), entity.method_23321(), 2, 0.5, 0.5, 0.5, 0.02);
                        }
                    }
                } else {
                    // Try to start dash
                    if (now - templateMod$boss1002DashTimer >= 500) {
                        // 500 ticks after the last dash start, the boss dashes at the nearest
                        // class_1657 within 16. Without one, the timer is kept and the check
                        // repeats every tick.
                        class_1657 target = entity.method_37908().method_18460(entity, 16.0);
                        if (target != null) {
                            templateMod$boss1002DashTimer = now;
                            templateMod$boss1002DashActiveTicks = 15; // Dash for 15 ticks
                            templateMod$boss1002DashDir = target.method_19538().method_1020(entity.method_19538()).method_1029();
                            entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_14733, class_3419.field_15251, 1.5f, 0.8f);
                        }
                    }
                }

                // 2. 地怒冲击 (Shockwave)
                if (templateMod$boss1002ShockTimer == 0) templateMod$boss1002ShockTimer = now;
                // Every 300 ticks, unconditionally, each other class_1309 within 5 is pushed 1.2
                // outward and 1.0 up, and its bleed counter is set to 100, read by the bleed step
                // above.
                if (now - templateMod$boss1002ShockTimer >= 300) {
                    templateMod$boss1002ShockTimer = now;
                    // Radius 5.0
                    entity.method_37908().method_8390(class_1309.class, entity.method_5829().method_1014(5.0), e -> e != entity).forEach(target -> {
                        class_243 push = target.method_19538().method_1020(entity.method_19538()).method_1029().method_1021(1.2).method_1031(0, 1.0, 0);
                        target.method_18799(push);
                        target.field_6037 = true;
                        
                        // Apply "Bleeding" via persistent data
                        ((EntityExtension)target).getPersistentData().method_10569("TemplateMod_ShockBleedTicks", 100); // 100 ticks of bleeding
                    });
                    
                    if (entity.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11221, entity.method_23317(), entity.method_23318(), entity.method_23321(), 1, 0, 0, 0, 0);
                        sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_14822, class_3419.field_15251, 2.0f, 0.5f);
                    }
                }
            }
        }

        if (entity.method_5752().contains("TemplateMod_BossHeavenSorcerer")) {
            long now = entity.method_37908().method_8510();
            int tier = 1;
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("TemplateMod_Tier:")) {
                    try { tier = Integer.parseInt(tag.substring(17)); } catch (Exception ignored) {}
                    break;
                }
            }
            float tierMultiplier = 1.0f + (tier - 1) * 0.5f;

            // Boss Bar Logic
            if (templateMod$heavenSorcererBar == null) {
                // The HeavenSorcerer bar is created and synced like the others. Its tier value is
                // parsed but not used below.
                templateMod$heavenSorcererBar = new class_3213(class_2561.method_43470("\u5929\u5802\u672f\u58eb"), class_1259.class_1260.field_5780, class_1259.class_1261.field_5795);
                BossBarManager.addBossBar(templateMod$heavenSorcererBar);
            }

            if (entity.method_29504() || entity.method_31481()) {
                templateMod$heavenSorcererBar.method_14094();
                templateMod$heavenSorcererBar.method_14091(false);
            } else {
                templateMod$heavenSorcererBar.method_5408(entity.method_6032() / entity.method_6063());
                templateMod$heavenSorcererBar.method_14091(true);
                
                 // Dungeon Bound Check (Same as previous)
                int minX = 0, minY = 0, minZ = 0, maxX = 0, maxY = 0, maxZ = 0;
                boolean hasBounds = false;
                try {
                    for (String tag : entity.method_5752()) {
                        if (tag.startsWith("DungeonBoundMinX:")) { minX = Integer.parseInt(tag.substring(17)); hasBounds = true; } else
                        if (tag.startsWith("DungeonBoundMinY:")) minY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMinZ:")) minZ = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxX:")) maxX = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxY:")) maxY = Integer.parseInt(tag.substring(17)); else
                        if (tag.startsWith("DungeonBoundMaxZ:")) maxZ = Integer.parseInt(tag.substring(17));
                    }
                } catch (Exception ignored) {
                    hasBounds = false;
                }

                Set<class_3222> currentPlayers = new HashSet<>(templateMod$heavenSorcererBar.method_14092());
                List<class_3222> validPlayers = new ArrayList<>();

                if (hasBounds) {
                    class_238 dungeonBox = new class_238(minX, minY, minZ, maxX, maxY, maxZ).method_1014(5.0);
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && dungeonBox.method_1006(player.method_19538())) {
                            validPlayers.add(sp);
                        }
                    }
                } else {
                    for (var player : entity.method_37908().method_18456()) {
                        if (player instanceof class_3222 sp && player.method_5858(entity) < 1024.0) {
                            validPlayers.add(sp);
                        }
                    }
                }
                for (class_3222 sp : validPlayers) {
                    if (!currentPlayers.contains(sp)) templateMod$heavenSorcererBar.method_14088(sp);
                }
                for (class_3222 sp : currentPlayers) {
                    if (!validPlayers.contains(sp)) templateMod$heavenSorcererBar.method_14089(sp);
                }

                // 1. Soul Harvest (Every 1s)
                if (now % 20 == 0) {
                    // Every 20 ticks, living class_1634 within 24 that carry the minion tag are
                    // counted. The tag is shared by all sorcerers, and this check does not look at
                    // the ID tag.
                    List<class_1634> vexes = entity.method_37908().method_8390(class_1634.class, entity.method_5829().method_1014(24.0), v -> v.method_5752().contains("TemplateMod_HeavenSorcererMinion") && v.method_5805());
                    
                    // If more than 12, sacrifice the lowest 2 to heal the boss
                    if (vexes.size() > 12) {
                        // Sort by health ascending
                        vexes.sort(Comparator.comparingDouble(class_1309::method_6032));
                        // Sacrifice 2 lowest
                        for (int i = 0; i < 2 && i < vexes.size(); i++) {
                            // With more than 12 minions, the two weakest are consumed and their
                            // remaining health heals the boss. Example: 14 minions whose lowest
                            // health values are 3 and 5 heal the boss by 8.
                            class_1634 targetVex = vexes.get(i);
                            float remainingHp = targetVex.method_6032();
                            
                            entity.method_6025(remainingHp);
                            
                            // Effects
                            if (entity.method_37908() instanceof class_3218 sl) {
                                sl.method_14199(class_2398.field_23114, targetVex.method_23317(), targetVex.method_23318() + 0.5, targetVex.method_23321(), 15, 0.2, 0.2, 0.2, 0.05);
                                sl.method_43128(null, targetVex.method_23317(), targetVex.method_23318(), targetVex.method_23321(), class_3417.field_23060, class_3419.field_15251, 1.0f, 1.2f);
                            }
                            // The minion is tagged TemplateMod_HarvestedByBoss before method_31472
                            // is called on it.
                            targetVex.method_5780("TemplateMod_HarvestedByBoss");
                            targetVex.method_31472();
                        }
                        if (entity.method_37908() instanceof class_3218 sl) {
                            sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15058, class_3419.field_15251, 1.5f, 0.8f);
                        }
                    }
                }
                
                // 2. Summon 2 vexes (Every 15s)
                if (now % 300 == 0) {
                     // Two minions appear whenever the world time is a multiple of 300. This needs
                     // no stored timer, so every sorcerer summons on the same ticks.
                     double bossAttack = entity.method_26825(class_5134.field_23721);
                     double bossMaxHealth = entity.method_6063();
                     
                     for (int i = 0; i < 2; i++) {
                        class_1634 vex = class_1299.field_6059.method_5883(entity.method_37908());
                        if (vex != null) {
                            // Each minion is placed at a random X and Z offset of method_43058()·4
                            // − 2 and 1 above the boss.
                            vex.method_5808(entity.method_23317() + entity.method_6051().method_43058() * 4.0 - 2.0, entity.method_23318() + 1.0, entity.method_23321() + entity.method_6051().method_43058() * 4.0 - 2.0, 0, 0);
                            vex.method_5780("TemplateMod_DungeonMob");
                            vex.method_5780("TemplateMod_HeavenSorcererMinion");
                            // The boss UUID tag links a minion to its summoner. onDie strips this
                            // 29-character prefix to find the boss and heal it.
                            vex.method_5780("TemplateMod_HeavenSorcererID:" + entity.method_5667().toString());
                            vex.method_5780("TemplateMod_Level:50"); 
                            vex.method_5780("TemplateMod_Rarity:UNCOMMON");
                            if (vex instanceof MobDataExtension ext) { ext.template$setLevel(50); ext.template$setRarity("UNCOMMON"); }
                            // Minion stats: a tenth of the boss's max health and a third of its
                            // attack. Max 1000 and attack 30 give 100 and 10.
                            vex.method_5996(class_5134.field_23716).method_6192(bossMaxHealth * 0.1); 
                            vex.method_6033((float)(bossMaxHealth * 0.1)); 
                            vex.method_5996(class_5134.field_23721).method_6192(bossAttack / 3.0);
                            vex.method_5943((class_5425)entity.method_37908(), entity.method_37908().method_8404(vex.method_24515()), class_3730.field_16471, null, null);
                            entity.method_37908().method_8649(vex);
                        }
                     }
                }

                // 3. Spawn 8 lvl 50 vexes below 50% hp (60s CD)
                if (entity.method_6032() < entity.method_6063() * 0.5f && (templateMod$heavenSorcererSummonTimer == 0 || now - templateMod$heavenSorcererSummonTimer >= 1200)) {
                     // Below half health, the 8-minion wave fires at once the first time and then
                     // at most once every 1200 ticks.
                     templateMod$heavenSorcererSummonTimer = now;
                     
                     double bossAttack = entity.method_26825(class_5134.field_23721);
                     double bossMaxHealth = entity.method_6063();
                     
                     for (int i = 0; i < 8; i++) {
                        class_1634 vex = class_1299.field_6059.method_5883(entity.method_37908());
                        if (vex != null) {
                            vex.method_5808(entity.method_23317() + entity.method_6051().method_43058() * 4.0 - 2.0, entity.method_23318() + 1.0, entity.method_23321() + entity.method_6051().method_43058() * 4.0 - 2.0, 0, 0);
                            vex.method_5780("TemplateMod_DungeonMob");
                            vex.method_5780("TemplateMod_HeavenSorcererMinion");
                            vex.method_5780("TemplateMod_HeavenSorcererID:" + entity.method_5667().toString());
                            vex.method_5780("TemplateMod_Level:50"); 
                            vex.method_5780("TemplateMod_Rarity:UNCOMMON");
                            if (vex instanceof MobDataExtension ext) { ext.template$setLevel(50); ext.template$setRarity("UNCOMMON"); }
                            vex.method_5996(class_5134.field_23716).method_6192(bossMaxHealth * 0.1); 
                            vex.method_6033((float)(bossMaxHealth * 0.1)); 
                            vex.method_5996(class_5134.field_23721).method_6192(bossAttack / 3.0);
                            vex.method_5943((class_5425)entity.method_37908(), entity.method_37908().method_8404(vex.method_24515()), class_3730.field_16471, null, null);
                            entity.method_37908().method_8649(vex);
                        }
                     }
                     if (entity.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11204, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 20, 1.0, 1.0, 1.0, 0.1);
                        sl.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15193, class_3419.field_15251, 1.5f, 1.0f);
                     }
                }
            }
        }

        if (entity.method_5752().contains("TemplateMod_Boss1001")) {
            if (!entity.method_37908().field_9236) {
                class_2487 data = ((EntityExtension)entity).getPersistentData();
                int boost = data.method_10550("TemplateMod_Boss1001_ShotSpeedBoost");
                if (boost > 0) {
                    // Only entities with a ShotSpeedBoost above 0 need the timeout check.
                    long lastBlock = data.method_10537("TemplateMod_Boss1001_LastShieldBlock");
                    // If no shield block for 15 seconds (300 ticks), reset
                    if (entity.method_37908().method_8510() - lastBlock > 300) {
                        // The reset needs strictly more than 300 ticks since the last block, so it
                        // happens at 301 ticks at the earliest.
                        data.method_10569("TemplateMod_Boss1001_ShotSpeedBoost", 0);
                        if (entity.method_37908() instanceof class_3218 sl) {
                            sl.method_14199(class_2398.field_11251, entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321(), 10, 0.5, 0.5, 0.5, 0.01);
                        }
                    }
                }
            }
        }

        if (!(entity instanceof class_1308 mob)) return;
        // The rest applies only to class_1308 in CommonClass.DUNGEON_LEVEL_KEY while field_9236 is
        // false.
        if (mob.method_37908().field_9236 || !mob.method_37908().method_27983().equals(com.example.template.CommonClass.DUNGEON_LEVEL_KEY)) return;

        com.example.template.monster.MonsterRarity rarity = com.example.template.monster.MonsterRarity.COMMON;
        for (String tag : mob.method_5752()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    // The rarity name is trimmed and upper-cased, so "legendary" matches too. An
                    // unknown name is ignored and rarity stays COMMON.
                    String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                    rarity = com.example.template.monster.MonsterRarity.valueOf(rarityName);
                } catch (IllegalArgumentException e) {
                    // ignore
                }
                break;
            }
        }

        // Only LEGENDARY and MYTHIC mobs reach the flee and regen logic below.
        if (rarity != com.example.template.monster.MonsterRarity.LEGENDARY && rarity != com.example.template.monster.MonsterRarity.MYTHIC) return;

        float hp = mob.method_6032();
        float max = mob.method_6063();
        // Flee from the nearest player below 10% health
        if (hp > 0f && max > 0f && hp / max < 0.1f) {
            // Below 10% health (9 of 100 qualifies, 10 does not), the mob picks the nearest
            // class_3222 in the whole level by method_5858, with no range limit, and repeats this
            // every tick.
            class_3222 nearest = null;
            double best = Double.MAX_VALUE;
            for (class_3222 sp : ((class_3218) mob.method_37908()).method_18456()) {
                double d = sp.method_5858(mob);
                if (d < best) {
                    best = d;
                    nearest = sp;
                }
            }
            if (nearest != null) {
                class_243 away = mob.method_19538().method_1020(nearest.method_19538());
                // The 0.0001 guard skips normalising when the player stands on the mob. Otherwise
                // the mob drops its target and paths 8 blocks straight away, with 1.2 as the last
                // argument.
                if (away.method_1027() > 0.0001) {
                    away = away.method_1029().method_1021(8.0);
                    class_243 dest = mob.method_19538().method_1019(away);
                    mob.method_5980(null);
                    mob.method_5942().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, 1.2d);
                }
            }
        }

        long now = mob.method_37908().method_8510();
        // A missing or bad LastHurtTime tag leaves lastHurt at 0, so once world time passes 1200
        // such a mob already counts as out of combat.
        long lastHurt = 0L;
        for (String t : mob.method_5752()) {
            if (t.startsWith("TemplateMod_LastHurtTime:")) {
                try {
                    lastHurt = Long.parseLong(t.substring("TemplateMod_LastHurtTime:".length()));
                } catch (NumberFormatException ignored) {}
                break;
            }
        }
        // Regen needs more than 1200 ticks since the hurt time recorded by onHurtTail.
        if (now - lastHurt <= 1200) return;

        if (mob.method_6032() < mob.method_6063() * 0.5f) {
            // A lastRegen of -1 means no regen yet, which lets the first step run without the
            // 60-tick wait.
            long lastRegen = -1L;
            for (String t : mob.method_5752()) {
                if (t.startsWith("TemplateMod_LastRegenTime:")) {
                    try {
                        lastRegen = Long.parseLong(t.substring("TemplateMod_LastRegenTime:".length()));
                    } catch (NumberFormatException ignored) {}
                    break;
                }
            }
            if (lastRegen >= 0 && now - lastRegen < 60) return;
            // Each step heals 1% of max health, at least 1, and stops at half of max. Max 400
            // heals 4 per step up to 200. Max 50 heals 1, because 1% would be 0.5.
            float heal = Math.max(1.0f, mob.method_6063() * 0.01f);
            float targetCap = mob.method_6063() * 0.5f;
            float newHp = Math.min(targetCap, mob.method_6032() + heal);
            if (newHp > mob.method_6032()) {
                mob.method_6033(newHp);
                // The old tag is removed before the new one is added, so at most one LastRegenTime
                // tag exists and the first-match lookup reads the current time.
                mob.method_5752().removeIf(s -> s.startsWith("TemplateMod_LastRegenTime:"));
                mob.method_5780("TemplateMod_LastRegenTime:" + now);
            }
        }
    }

    /**
     * Rewrites the hurt amount in order. Fangs from a HeavenSorcerer replace it with 1.5 × the
     * owner's attack. TITET in the victim's main hand then multiplies by 0.7. The incoming and
     * outgoing talent hooks follow. Example: attack 40 gives 60, and TITET makes it 42 before the
     * talent hooks see it.
     */
    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true)
    private float modifyDamageAmount(float amount, class_1282 source) {
        class_1309 entity = (class_1309)(Object)this;
        float newAmount = amount;

        // Evoker Fangs damage multiplier for Boss
        if (source.method_5526() instanceof class_1669 fangs) {
            // The fang rule replaces the amount instead of scaling it, so the original fang damage
            // is discarded.
            class_1309 owner = fangs.method_7470();
            if (owner != null && owner.method_5752().contains("TemplateMod_BossHeavenSorcerer")) {
                double bossAttack = owner.method_26825(class_5134.field_23721);
                newAmount = (float)(bossAttack * 1.5); // 150% damage
            }
        }

        // Titet: Reduce incoming damage
        if (entity instanceof class_3222 sp && sp.method_6047().method_31574(com.example.template.ModItems.TITET.get())) {
            newAmount *= 0.7f;
        }

        // Talent logic (Incoming)
        if (entity instanceof class_3222 player) {
            // Each talent hook receives the previous result, so reordering these steps changes the
            // final damage.
            newAmount = com.example.template.talent.TalentEventHandler.modifyIncomingDamage(player, source, newAmount);
        }

        // Talent logic (Outgoing)
        if (source.method_5529() instanceof class_3222 attacker) {
            newAmount = com.example.template.talent.TalentEventHandler.modifyPlayerDamage(attacker, entity, newAmount, source);
        }

        return newAmount;
    }

    @Inject(method = "getScale", at = @At("RETURN"), cancellable = true)
    private void onGetScale(CallbackInfoReturnable<Float> cir) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_3222 player) {
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) {
                // Multiplies the value getScale returns, so a 1.0 scale becomes 1.3. Only
                // class_3222 instances with ULTIMATE_TITAN are affected.
                cir.setReturnValue(cir.getReturnValue() * 1.3f);
            }
        }
    }

    /**
     * A chain of immunity checks for this hurt call. The first one that matches returns false and
     * skips the rest and the original method. The checks that survive lead to lifesteal and
     * thorns. The order decides which effects still fire on a cancelled hit.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;

        // Titet Skill Invulnerability
        if (entity instanceof class_3222 sp) {
            // While TitetSkillActive is set, the player can neither be hurt nor hurt a class_3222
            // victim's attacker role in reverse: the next check also blocks any damage this player
            // deals.
            class_2487 data = ((com.example.template.extension.PlayerExtension)sp).getPersistentData();
            if (data.method_10577("TitetSkillActive")) {
                cir.setReturnValue(false);
                return;
            }
        }
        // Also prevent the skill user from dealing damage
        if (source.method_5529() instanceof class_3222 sp) {
            class_2487 data = ((com.example.template.extension.PlayerExtension)sp).getPersistentData();
            if (data.method_10577("TitetSkillActive")) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Titet Passive: Freeze the attacker
        if (entity instanceof class_3222 sp && sp.method_6047().method_31574(com.example.template.ModItems.TITET.get())) {
            // The freeze runs before the immunity checks below, so the attacker is frozen even
            // when a later check cancels the damage. The FREEZE instance lasts 300 ticks at
            // amplifier 1.
            if (source.method_5529() instanceof class_1309 attacker) {
                attacker.method_6092(new class_1293(com.example.template.ModEffects.FREEZE.get(), 300, 1)); // 15s 2-level freeze
                sp.method_7353(class_2561.method_43470("\u00a7b\u00a7l[\u971c\u9ab8] \u89e6\u53d1\uff1a\u53cd\u51fb\u51bb\u7ed3\uff01").method_27692(class_124.field_1075), true);
            }
        }

        // Yuban 11 Passive: Immune to all damage except magic, fire, explosion and void-like
        if (entity instanceof class_3222 sp) {
            boolean y11 = false;
            if (sp instanceof com.example.template.extension.PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                if (data.method_10573("RunePanel", 10)) {
                    class_2487 panel = data.method_10562("RunePanel");
                    class_2499 list = panel.method_10554("Items", 10);
                    // Yuban 11 in Slot 4
                    int i = 4;
                    // Yuban 11 is looked for at RunePanel.Items list index 4, the way Yuban 6 uses
                    // index 9.
                    if (i < list.size()) {
                        class_1799 s = class_1799.method_7915(list.method_10602(i));
                        if (!s.method_7960() && s.method_31574(ModItems.YUBAN11.get())) y11 = true;
                    }
                }
            }
            if (y11) {
                // With Yuban 11, a hit goes through only if its source matches one of the two
                // class_8111 keys, or carries class_8103.field_42246, field_42249 or field_42242.
                // All other hits are refused.
                boolean isMagic = source.method_49708(class_8111.field_42349) ||
                                  source.method_49708(class_8111.field_42329);
                boolean isFire = source.method_48789(class_8103.field_42246);
                boolean isExplosion = source.method_48789(class_8103.field_42249);
                boolean isVoidLike = source.method_48789(class_8103.field_42242) && !isFire && !isExplosion;

                if (!isMagic && !isFire && !isExplosion && !isVoidLike) {
                    cir.setReturnValue(false);
                    return;
                }
            }
        }

        // Yuban 6: Immune to specific damages (Hunger, Drown, InWall, potion magic)
        if (entity instanceof class_3222 sp && hasYuban6InDisasterSlot(sp)) {
            // With Yuban 6, the three class_8111 keys below are always refused. The two magic keys
            // are refused only when the direct source is a class_1686 or class_1295, so other
            // magic still hurts.
            boolean starve = source.method_49708(class_8111.field_42343);
            boolean drown = source.method_49708(class_8111.field_42342);
            boolean inWall = source.method_49708(class_8111.field_42340);
            
            // Magic damage dealt by a thrown potion or an effect cloud
            boolean isMagic = source.method_49708(class_8111.field_42349) || 
                              source.method_49708(class_8111.field_42329);
            boolean entityAttack = source.method_5526() instanceof class_1686 ||
                                   source.method_5526() instanceof class_1295;

            if (starve || drown || inWall || (isMagic && entityAttack)) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Immunity to own minions
        if (entity instanceof class_3222 player && source.method_5529() instanceof class_1308 minion) {
            if (minion instanceof com.example.template.extension.EntityExtension ext) {
                // A class_1308 whose OwnerUUID string equals this player's UUID string cannot hurt
                // the player.
                if (ext.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString())) {
                    cir.setReturnValue(false);
                    return;
                }
            }
        }

        // Friendly Fire Immunity
        if (!entity.method_37908().field_9236 && entity instanceof class_3222 victim && source.method_5529() instanceof class_3222 attacker) {
            // The attacker's team is looked up; if it lists the victim's UUID, the hit is refused.
            // This applies only when both are class_3222 and field_9236 is false.
            com.example.template.team.TeamManager manager = com.example.template.team.TeamManager.get((class_3218) entity.method_37908());
            com.example.template.team.TeamManager.Team team = manager.getPlayerTeam(attacker.method_5667());
            if (team != null && team.getMembers().contains(victim.method_5667())) {
                // "同队友会免疫伤害" (Same team immunity)
                cir.setReturnValue(false);
                return;
            }
        }

        // Dungeon: mobs cannot hurt each other, but a player's summons can hurt mobs
        if (!entity.method_37908().field_9236 && entity.method_37908().method_27983().equals(com.example.template.CommonClass.DUNGEON_LEVEL_KEY)
                && entity instanceof class_1308 && source.method_5529() instanceof class_1308 attacker && !((EntityExtension) attacker).getPersistentData().method_10545("OwnerUUID")) {
            // Applies only when the source entity is itself a class_1308 without an OwnerUUID.
            cir.setReturnValue(false);
            // Summons are recognised by an OwnerUUID key in persistent data, the same marker that
            // the loot redirect and onDie use to exclude them.
            return;
        }

        if (entity instanceof class_3222 player) {
            // Each talent check returns true to refuse the hit. The berserker check runs before
            // onPlayerHurt, so onPlayerHurt never sees hits the berserker check refuses.
            if (com.example.template.talent.TalentEventHandler.checkBerserkerImmunity(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            if (com.example.template.talent.TalentEventHandler.onPlayerHurt(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            // Paladin shield skill
            if (TalentData.hasTalent(player, TalentType.PALADIN_SHIELD)) {
                // The talent value is used directly as the chance: 0.15 blocks the hit when the
                // roll from method_43057 is below 0.15.
                float shieldChance = TalentData.getTalentValue(player, TalentType.PALADIN_SHIELD);
                if (player.method_6051().method_43057() < shieldChance) {
                    // Trigger particle
                    if (player.method_37908() instanceof class_3218 serverLevel) {
                        serverLevel.method_14199(class_2398.field_17909, 
                            player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 1, 0, 0, 0, 0);
                    }
                    cir.setReturnValue(false);
                    return;
                }
            }

            // Dodge chance
            float chance = TalentData.getTalentValue(player, TalentType.DODGE);
            // Dodge is rolled only after the shield has failed, so with both talents the total
            // chance of avoiding the hit is 1 − (1 − shield)(1 − dodge).
            if (chance > 0 && player.method_6051().method_43057() < chance) {
                if (player.method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11203, 
                        player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 5, 0.2, 0.2, 0.2, 0.1);
                }
                cir.setReturnValue(false);
                return;
            }
        }

        // Lifesteal handling
        if (source.method_5529() instanceof class_3222 attacker) {
            // Lifesteal runs in this HEAD hook, before the original hurt logic decides the
            // outcome, and only when the hit has passed every refusal above. It receives the
            // amount this hook was given.
            if (amount > 0) {
                LifestealHandler.handleLifesteal(attacker, (class_1309)(Object)this, amount, source);
            }
        }

        // Thorns handling
        if (entity instanceof class_3222 player) {
            if (source.method_5529() instanceof class_1309 attacker) {
                float thorns = TalentData.getTalentValue(player, TalentType.THORNS);
                if (thorns > 0) {
                    // Reflect twice the damage taken, scaled by the talent value
                    float reflectAmount = amount * thorns * 2.0f; 
                    // The reflected damage is amount × value × 2: 10 damage at 0.25 reflects 5. It
                    // is dealt with a source built by method_48818 from the player.
                    attacker.method_5643(player.method_48923().method_48818(player), reflectAmount);
                }
            }
        }
    }

    @Inject(method = "hurt", at = @At("TAIL"))
    private void onHurtTail(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Nothing here runs unless the hurt call returned true.
        if (cir.getReturnValue()) {
            class_1309 entity = (class_1309)(Object)this;
            
            // Boss1001 交替重击：每隔一次命中击飞玩家
            if (source.method_5529() instanceof class_1309 attacker) {
                // The flag flips on every landed hit a Boss1001 makes on a class_1657. A missing
                // flag reads as false, so the first hit sets it and the second becomes the strong
                // one, with knockback 1.2 outward and 0.4 up. The strong hit is the one
                // isDamageSourceBlocked keeps from being blocked.
                if (attacker.method_5752().contains("TemplateMod_Boss1001") && entity instanceof class_1657 player) {
                    class_2487 adata = ((EntityExtension)attacker).getPersistentData();
                    if (adata.method_10577("Boss1001NextStrong")) {
                        adata.method_10556("Boss1001NextStrong", false);
                        // 击飞
                        class_243 dir = player.method_19538().method_1020(attacker.method_19538()).method_1029();
                        player.method_18799(dir.method_1021(1.2).method_1031(0, 0.4, 0));
                        player.field_6037 = true;
                        
                        if (attacker.method_37908() instanceof class_3218 sl) {
                            sl.method_14199(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 20, 0.5, 0.5, 0.5, 0.2);
                        }
                    } else {
                        adata.method_10556("Boss1001NextStrong", true);
                    }
                }
            }
            
            if (entity instanceof class_1308 mob && !mob.method_37908().field_9236 && mob.method_37908().method_27983().equals(com.example.template.CommonClass.DUNGEON_LEVEL_KEY)) {
                long now = mob.method_37908().method_8510();
                // Every landed hit on a dungeon class_1308 replaces its LastHurtTime tag. That tag
                // is the out-of-combat gate for regen in the tick HEAD hook.
                mob.method_5752().removeIf(s -> s.startsWith("TemplateMod_LastHurtTime:"));
                mob.method_5780("TemplateMod_LastHurtTime:" + now);
            }
            
            // Talent hook
            if (source.method_5529() instanceof class_3222 attacker) {
                // Post-hit talent hooks run only for landed hits: one for a class_3222 attacker
                // and one for a class_3222 victim. Both can run on the same hit.
                com.example.template.talent.TalentEventHandler.onPlayerAttack(attacker, entity, source, amount);
            }
            if (entity instanceof class_3222 player) {
                com.example.template.talent.TalentEventHandler.onPlayerHurtPost(player, source, amount);
            }
        }
    }

    @Inject(method = "die", at = @At("HEAD"))
    private void onDie(class_1282 source, CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;

        // A dying minion heals its sorcerer by a quarter of its own max health: 100 heals 25. The
        // boss must be found by UUID in this level, be alive and still carry the boss tag. A bad
        // UUID is ignored.
        if (entity.method_5752().contains("TemplateMod_HeavenSorcererMinion")) {
            String bossUUIDStr = null;
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("TemplateMod_HeavenSorcererID:")) {
                    bossUUIDStr = tag.substring(29);
                    break;
                }
            }
            if (bossUUIDStr != null) {
                try {
                    UUID bossUUID = UUID.fromString(bossUUIDStr);
                    if (entity.method_37908() instanceof class_3218 sl) {
                        class_1297 bossEntity = sl.method_14190(bossUUID);
                        if (bossEntity instanceof class_1309 boss) {
                            if (boss.method_5805() && boss.method_5752().contains("TemplateMod_BossHeavenSorcerer")) {
                                float healAmount = entity.method_6063() / 4.0f;
                                boss.method_6025(healAmount);
                                sl.method_14199(class_2398.field_11211, boss.method_23317(), boss.method_23318() + 2.0, boss.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }
        }

        if (source.method_5529() instanceof class_3222 attacker) {
            // The kill-of-entity hook skips class_3222 victims.
            if (!((Object)this instanceof class_3222)) {
                com.example.template.talent.TalentEventHandler.onPlayerKilledEntity(attacker, entity);
            }

            boolean isSummoned = false;
            if (entity instanceof com.example.template.extension.EntityExtension ext) {
                isSummoned = ext.getPersistentData().method_10545("OwnerUUID");
            }
            // onPlayerKill fires only for victims without an OwnerUUID, so killing summons earns
            // none of its rewards.
            if (!isSummoned) {
                com.example.template.talent.TalentEventHandler.onPlayerKill(attacker, entity);
            }
        }
    }

    /**
     * When Yuban11DissipateTriggered is set, death is cancelled once. The flag is cleared,
     * Yuban11AwaitMove is set, Yuban11LastKill is zeroed and health is set to 1 via method_6033.
     * The trigger flag is never set here.
     */
    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    private void onDieYuban11Revive(class_1282 source, CallbackInfo ci) {
        class_1309 entity = (class_1309)(Object)this;
        if (entity instanceof class_3222 player) {
            boolean equipped = false;
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                if (data.method_10577("Yuban11DissipateTriggered")) {
                    if (com.example.template.talent.TalentEventHandler.class != null) {
                        equipped = true; // Since we have the trigger, we know it was equipped
                    }
                    
                    if (equipped) {
                        data.method_10556("Yuban11DissipateTriggered", false);
                        data.method_10556("Yuban11AwaitMove", true);
                        data.method_10544("Yuban11LastKill", 0);
                        player.method_6033(1.0f);
                        if (player.method_37908() instanceof class_3218 sl) {
                             sl.method_14199(class_2398.field_23114, 
                                player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 8, 0.2, 0.2, 0.2, 0.01);
                             player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                                class_3417.field_23060, class_3419.field_15248, 1.0f, 1.0f);
                        }
                        // Prevent death
                        ci.cancel();
                    }
                }
            }
        }
    }

    @Redirect(method = "dropFromLootTable", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;JLjava/util/function/Consumer;)V"))
    private void onGetRandomItems(class_52 instance, class_8567 params, long seed, Consumer<class_1799> consumer) {
        class_1309 entity = (class_1309)(Object)this;

        // Only deaths in the dungeon level can lose their loot. The player comes from
        // class_181.field_1233, or else from field_1230 when that value is a class_1657.
        if (entity.method_37908().method_27983().equals(com.example.template.CommonClass.DUNGEON_LEVEL_KEY)) {
            class_1657 player = params.method_51869(class_181.field_1233);
            if (player == null) {
                class_1297 killer = params.method_51869(class_181.field_1230);
                if (killer instanceof class_1657 p) player = p;
            }
            
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                class_2487 pdata = ext.getPersistentData();
                if (pdata.method_10545("ActiveDungeonAffixes")) {
                    class_2499 affixList = pdata.method_10554("ActiveDungeonAffixes", 8);
                    boolean hasVoid = false;
                    for (int i = 0; i < affixList.size(); i++) {
                        // Affix entries are compared as strings from method_10608. A match on
                        // VOID_DROPS gives a 30% chance, rolled on the dying entity's random, that
                        // nothing drops at all, including the extra stones.
                        if (affixList.method_10608(i).equals("VOID_DROPS")) {
                            hasVoid = true;
                            break;
                        }
                    }
                    
                    if (hasVoid) {
                        if (entity.method_6051().method_43057() < 0.3f) {
                            return; // Cancel drop
                        }
                    }
                }
            }
        }

        // Entities with an OwnerUUID drop nothing, whatever their rarity.
        if (entity instanceof com.example.template.extension.EntityExtension ext) {
            if (ext.getPersistentData().method_10545("OwnerUUID")) {
                return; // Summoned minions drop nothing
            }
        }

        // Anything that is not a class_1308 keeps its normal loot, with no rarity scaling.
        if (!(entity instanceof class_1308)) {
            instance.method_51880(params, seed, consumer);
            return;
        }

        // Rarity is read from MobDataExtension first. The TemplateMod_Rarity: tag is checked only
        // when the result is still COMMON, and an unknown name in either place is ignored.
        com.example.template.monster.MonsterRarity rarity = com.example.template.monster.MonsterRarity.COMMON;
        if (entity instanceof com.example.template.extension.MobDataExtension ext) {
            String rStr = ext.template$getRarity();
            if (rStr != null && !rStr.isEmpty()) {
                try {
                    rarity = com.example.template.monster.MonsterRarity.valueOf(rStr.toUpperCase());
                } catch (IllegalArgumentException ignored) {}
            }
        }

        if (rarity == com.example.template.monster.MonsterRarity.COMMON) {
            // fallback to tag check to be safe
            for (String tag : entity.method_5752()) {
                if (tag.startsWith("TemplateMod_Rarity:")) {
                    try {
                        String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                        rarity = com.example.template.monster.MonsterRarity.valueOf(rarityName);
                    } catch (IllegalArgumentException e) {
                    }
                    break;
                }
            }
        }

        // COMMON mobs, including those whose rarity could not be read, get their normal loot with
        // no extras.
        if (rarity == com.example.template.monster.MonsterRarity.COMMON) {
            instance.method_51880(params, seed, consumer);
            return;
        }

        // A kill counts for the extra stones when the loot params carry class_181.field_1233, or
        // else when field_6238 is under 100 and field_6258 is set.
        boolean isPlayerKill = false;
        try {
            if (params.method_51869(class_181.field_1233) != null) {
                isPlayerKill = true;
            }
        } catch (Exception ignored) {}
        if (!isPlayerKill && this.field_6238 < 100 && this.field_6258 != null) {
            isPlayerKill = true;
        }
        // Multipliers: UNCOMMON 1.5, RARE 2, EPIC 4, LEGENDARY 8, MYTHIC 16. They apply only to
        // loot-table items from outside the mod's namespace.
        float multiplier = 1.0f;
        switch (rarity) {
            case UNCOMMON -> multiplier = 1.5f;
            case RARE -> multiplier = 2.0f;
            case EPIC -> multiplier = 4.0f;
            case LEGENDARY -> multiplier = 8.0f;
            case MYTHIC -> multiplier = 16.0f;
            default -> multiplier = 1.0f;
        }
        // The lambda below needs an effectively final copy of the multiplier.
        float finalMultiplier = multiplier;

        Consumer<class_1799> lootInterceptor = stack -> {
            class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
            // Items from the "puyu" namespace pass through unchanged. Every other stack gets the
            // count returned by MonsterLevelHandler.applyMultiplier, and a stack whose count comes
            // back 0 or less is dropped entirely.
            boolean isModItem = id != null && id.method_12836().equals("puyu");

            if (!isModItem) {
                int originalCount = stack.method_7947();
                int newCount = com.example.template.monster.MonsterLevelHandler.applyMultiplier(originalCount, finalMultiplier, entity.method_6051());
                if (newCount > 0) {
                    stack.method_7939(newCount);
                    consumer.accept(stack);
                }
            } else {
                consumer.accept(stack);
            }
        };

        instance.method_51880(params, seed, lootInterceptor);

        // The extra stones go straight to the original consumer, so the multiplier is not applied
        // to them.
        if (isPlayerKill) {
            addExtraDrops(entity, rarity, consumer);
        }
    }

    /**
     * Adds stone stacks by rarity. Upgrade stones: a 10% chance of 1 plus RARE 1, EPIC 3,
     * LEGENDARY 8 or MYTHIC 16. Refining stones: EPIC 1, LEGENDARY 4, MYTHIC 16. Lucky, lock and
     * unlock stones: LEGENDARY 1, MYTHIC 4 each. Example: a MYTHIC kill yields 16 or 17 upgrade
     * stones, 16 refining stones and 4 of each of the other three.
     */
    @org.spongepowered.asm.mixin.Unique
    private void addExtraDrops(class_1309 entity, com.example.template.monster.MonsterRarity rarity, Consumer<class_1799> consumer) {
        class_5819 random = entity.method_6051();
        
        // Upgrade Stone Logic
        int upgradeStoneCount = 0;
        // The 10% roll applies to every rarity that reaches this method, so an UNCOMMON kill can
        // still drop 1 upgrade stone.
        if (random.method_43057() < 0.1f) upgradeStoneCount++;
        switch (rarity) {
            case RARE -> upgradeStoneCount += 1;
            case EPIC -> upgradeStoneCount += 3;
            case LEGENDARY -> upgradeStoneCount += 8;
            case MYTHIC -> upgradeStoneCount += 16;
            default -> {}
        }
        if (upgradeStoneCount > 0) {
            consumer.accept(new class_1799(com.example.template.ModItems.WEAPON_UPGRADE_STONE.get(), upgradeStoneCount));
        }

        // Refining Stone Logic
        int refiningStoneCount = 0;
        switch (rarity) {
            case EPIC -> refiningStoneCount += 1;
            case LEGENDARY -> refiningStoneCount += 4;
            case MYTHIC -> refiningStoneCount += 16;
            default -> {}
        }
        if (refiningStoneCount > 0) {
            consumer.accept(new class_1799(com.example.template.ModItems.REFINING_STONE.get(), refiningStoneCount));
        }

        // Lucky Stone Logic
        int luckyStoneCount = 0;
        switch (rarity) {
            case LEGENDARY -> luckyStoneCount += 1;
            case MYTHIC -> luckyStoneCount += 4;
            default -> {}
        }
        if (luckyStoneCount > 0) {
            consumer.accept(new class_1799(com.example.template.ModItems.LUCKY_STONE.get(), luckyStoneCount));
        }

        // Lock Stone Logic
        int lockStoneCount = 0;
        switch (rarity) {
            case LEGENDARY -> lockStoneCount += 1;
            case MYTHIC -> lockStoneCount += 4;
            default -> {}
        }
        if (lockStoneCount > 0) {
            consumer.accept(new class_1799(com.example.template.ModItems.LOCK_STONE.get(), lockStoneCount));
        }

        // Unlock Stone Logic
        int unlockStoneCount = 0;
        switch (rarity) {
            case LEGENDARY -> unlockStoneCount += 1;
            case MYTHIC -> unlockStoneCount += 4;
            default -> {}
        }
        if (unlockStoneCount > 0) {
            consumer.accept(new class_1799(com.example.template.ModItems.UNLOCK_STONE.get(), unlockStoneCount));
        }
    }

    /**
     * On removal each boss bar is emptied, hidden and unregistered from BossBarManager.
     */
    @Inject(method = "remove", at = @At("HEAD"))
    private void template$onRemove(class_1297.class_5529 reason, CallbackInfo ci) {
        // All four bar fields are listed here; a new boss bar field has to be added to this array,
        // or this cleanup will skip it.
        for (class_3213 bar : new class_3213[] {this.templateMod$boss1000Bar, this.templateMod$boss1001Bar,
                this.templateMod$boss1002Bar, this.templateMod$heavenSorcererBar}) {
            if (bar != null) {
                bar.method_14094();
                bar.method_14091(false);
                BossBarManager.removeBossBar(bar);
            }
        }
    }
}
