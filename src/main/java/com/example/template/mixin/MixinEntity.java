/*
 * Gives every entity a persistent data compound through EntityExtension. It is the store that the
 * arrow, skeleton and cloud mixins read and write. For non-players it is saved under
 * "TemplateModData" and restored on load, while players keep it only in memory. The same class
 * changes fire immunity and on-fire status for the INTENSE_FIRE effect and the Yuban 8 talent. It
 * deals Yuban 9 collision damage, with cooldowns held in this compound. It also replaces a mob's
 * display name with its rarity, level, type name and current health.
 */
package com.example.template.mixin;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.item.JadeTabletItem;
import com.example.template.monster.MonsterRarity;
import com.example.template.talent.TalentEventHandler;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class MixinEntity implements EntityExtension {

    /**
     * Each entity starts with its own empty compound, and a load replaces it with the stored
     * compound as a whole instead of merging.
     */
    @Unique
    private class_2487 persistentData = new class_2487();

    @Shadow public abstract class_2561 method_5797();

    @Override
    public class_2487 getPersistentData() {
        return this.persistentData;
    }

    /**
     * Only fire-tagged sources are changed, and only toward "not invulnerable". Every other case
     * falls through to the normal check.
     */
    @Inject(method = "isInvulnerableTo", at = @At("HEAD"), cancellable = true)
    private void onIsInvulnerableTo(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297)(Object)this;
        // 火焰伤害：带有烈焰效果的实体不再免疫火焰伤害
        if (source.method_48789(class_8103.field_42246)) {
            if (self instanceof class_1309 le && le.method_6059(ModEffects.INTENSE_FIRE.get())) {
                cir.setReturnValue(false);
                return;
            }

            // Yuban 8: 攻击者智慧插槽中装有 Yuban 8 时，火焰伤害无视火焰免疫
            class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 sp) {
                if (TalentEventHandler.hasYuban8InWisdomSlots(sp)) {
                    cir.setReturnValue(false);
                }
            }
        }
    }

    @Inject(method = "isOnFire", at = @At("HEAD"), cancellable = true)
    private void onIsOnFire(CallbackInfoReturnable<Boolean> cir) {
        class_1297 self = (class_1297)(Object)this;
        // 烈焰效果：始终视为着火
        if (self instanceof class_1309 le && le.method_6059(ModEffects.INTENSE_FIRE.get())) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "push", at = @At("HEAD"))
    private void onPush(class_1297 entity, CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        if (self instanceof class_3222 player && entity instanceof class_1309 target) {
            // Runs when a player pushes a living entity, so it can fire on every tick that the two
            // keep touching; the cooldowns below limit how often damage is dealt.
            if (!TalentEventHandler.hasYuban9InAgileSlots(player)) return;

            // 排除乘骑者
            if (player.method_5854() != null && (entity == player.method_5854() || target.method_5794(player))) return;

            // The cooldown stamps live in the player's own compound, which is never saved, so they
            // reset when the player is loaded again.
            long now = player.method_37908().method_8510();
            class_2487 data = getPersistentData();

            // 最大血量百分比伤害
            long lastHpDamage = data.method_10537("Yuban9LastHpDamage");
            if (now - lastHpDamage >= ModConfig.YUBAN9_HP_CD_TICKS) {
                class_1799 yuban9 = TalentEventHandler.getYuban9Stack(player);
                int stars = JadeTabletItem.getStars(yuban9);
                // Zero stars gives 0.5% of max health and 5 stars gives 1.5%. A target with 200
                // max health at 3 stars takes 1.1%, which is 2.2 damage. The stamp is written
                // whether or not that damage lands.
                float hpPercent = 0.005f + (stars * 0.002f);
                float hpDamage = target.method_6063() * hpPercent;
                if (hpDamage > 0) {
                    target.method_5643(player.method_48923().method_48812(player), hpDamage);
                    data.method_10544("Yuban9LastHpDamage", now);
                }
            }

            // 速度基础伤害
            long lastVelDamage = data.method_10537("Yuban9LastVelDamage");
            if (now - lastVelDamage >= ModConfig.YUBAN9_VEL_CD_TICKS) {
                double recentSpeed = data.method_10574("Yuban9RecentSpeedMax");
                double base = 0.1;
                // Speed at or below 0.1 gives 0. A recent speed of 0.2 gives 1.
                double perc = Math.max(0, (recentSpeed - base) / base);
                
                // For perc 1 this gives 1 + 50 = 51, which the next line multiplies by 4 to 204,
                // before the config factor and the cap.
                float velDamage = 1.0f + (float)Math.floor(perc / 0.02);
                velDamage *= 1.0f + (float)(perc * perc * 3.0);
                velDamage *= ModConfig.YUBAN9_VEL_DAMAGE_FACTOR;
                velDamage = Math.min(velDamage, ModConfig.YUBAN9_VEL_MAX_DAMAGE);

                if (velDamage > 0) {
                    // 击退系数随速度增加
                    double kbScale = Math.max(0.4, Math.min(3.0, 0.4 + (perc * 2.0)));
                    if (player.method_5624()) kbScale *= 1.25; // 疾跑时击退进一步增强

                    // 基础造成伤害
                    boolean hurt = target.method_5643(player.method_48923().method_48812(player), velDamage);
                    // Knockback and the cooldown stamp apply only when the hurt call succeeds, so
                    // a rejected hit can retry on the next push.
                    if (hurt) {
                        class_243 dir = target.method_19538().method_1020(player.method_19538()).method_1029();
                        // The push is horizontal along the player-to-target direction and lifts
                        // the target by 0.2 plus 0.2 times perc.
                        class_243 knock = new class_243(dir.field_1352 * kbScale, 0.2 + (perc * 0.2), dir.field_1350 * kbScale);
                        target.method_18799(target.method_18798().method_1019(knock));
                        target.field_6037 = true;
                        data.method_10544("Yuban9LastVelDamage", now);
                    }
                }
            }
        }
    }

    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void onSaveWithoutId(class_2487 compound, CallbackInfoReturnable<class_2487> cir) {
        class_1297 self = (class_1297)(Object)this;
        if (self instanceof class_1657) return; // 不保存玩家持久化数据
        // An empty compound writes no key, and loading then leaves the fresh empty compound in
        // place.
        if (!persistentData.method_33133()) {
            compound.method_10566("TemplateModData", persistentData);
        }
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void onLoad(class_2487 compound, CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        
        // --- 1. 恢复通用持久化数据 ---
        if (!(self instanceof class_1657) && compound.method_10573("TemplateModData", 10)) {
            this.persistentData = compound.method_10562("TemplateModData");
        }

        // -- 2. 恢复怪物特性数据  ---
        class_1297 entity = (class_1297)(Object)this;
        if (entity instanceof class_1308 mob) {
            // 从 NBT 恢复等级与稀有度到 Extension
            boolean hasLevel = persistentData.method_10545("TemplateMod_MonsterLevel");
            boolean hasRarity = persistentData.method_10545("TemplateMod_MonsterRarity");

            // Level and rarity are copied into the mob extension only when both keys exist; the
            // name cleanup below depends on the same condition.
            if (hasLevel && hasRarity) {
                if (mob instanceof MobDataExtension md) {
                    md.template$setLevel(persistentData.method_10550("TemplateMod_MonsterLevel"));
                    md.template$setRarity(persistentData.method_10558("TemplateMod_MonsterRarity"));
                }
                
                // Check and fix the custom name
                class_2561 cn = method_5797();
                if (cn != null) {
                    String s = cn.getString();
                    String upper = s.toUpperCase();
                    // Detect old format colored names or alphanumeric/english prefix leaks like "6:COMMON"
                    if (s.startsWith("§t§m§d:") || upper.matches("^\\d+:(COMMON|UNCOMMON|RARE|EPIC|LEGENDARY|MYTHIC)$")) {
                        entity.method_5665(null);
                    }
                }
                mob.method_5880(true);
            }
        }
    }

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void onGetDisplayName(CallbackInfoReturnable<class_2561> cir) {
        class_1297 entity = (class_1297)(Object)this;
        if (entity instanceof class_1308 mob) {
            // Priority 1: Extension data
            int level = -1;
            String rarityName = null;

            if (mob instanceof MobDataExtension md) {
                level = md.template$getLevel();
                rarityName = md.template$getRarity();
            }

            // Priority 2: NBT Fallback
            if (level < 0 || rarityName == null || rarityName.isEmpty()) {
                if (persistentData.method_10545("TemplateMod_MonsterLevel")) {
                    level = persistentData.method_10550("TemplateMod_MonsterLevel");
                }
                if (persistentData.method_10545("TemplateMod_MonsterRarity")) {
                    rarityName = persistentData.method_10558("TemplateMod_MonsterRarity");
                }
            }

            if (level >= 0 && rarityName != null && !rarityName.isEmpty()) {
                // A stored rarity name that matches no enum constant falls back to COMMON instead
                // of failing.
                MonsterRarity rarity = MonsterRarity.COMMON;
                try {
                    rarity = MonsterRarity.valueOf(rarityName);
                } catch (Exception ignored) {}

                // 构建等级和稀有度前缀部分（稀有度部分已自带颜色）
                float health = mob.method_6032();
                // Builds for example "[<rarity> Lv.7] <type name> 12.5❤". Health is read on each
                // call, so the name follows the mob's current health rounded to one decimal.
                class_5250 result = class_2561.method_43470("[").method_27692(class_124.field_1068)
                        .method_10852(rarity.getDisplayName())
                        .method_10852(class_2561.method_43470(" Lv." + level + "] ").method_27692(class_124.field_1068))
                        .method_10852(entity.method_5864().method_5897().method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470(String.format(" %.1f❤", health)).method_27692(class_124.field_1061));

                cir.setReturnValue(result);
            }
        }
    }
}
