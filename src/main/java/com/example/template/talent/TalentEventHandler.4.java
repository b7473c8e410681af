package com.example.template.talent;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.JadeTabletItem;
import java.util.Comparator;
import java.util.Random;
import java.util.UUID;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3902;
import net.minecraft.class_4140;
import net.minecraft.class_5134;
import net.minecraft.class_7260;

public class TalentEventHandler {
    private static final Random RANDOM = new Random();


    /**
     * Called once per tick for a server-side player. Many steps fire only when the world tick
     * counter is a multiple of 20, 40 or 100, and timers compare stored tick stamps against that
     * counter.
     */
    public static void onPlayerTick(class_3222 player) {
        // 0. Yuban 9 speed tracking (decaying peak of horizontal speed)
        {
            double vx = player.method_18798().field_1352;
            double vz = player.method_18798().field_1350;
            double horizontalSpeed = Math.sqrt(vx * vx + vz * vz);

            // If the player implements both extensions, both compounds receive the same decaying
            // value.
            if (player instanceof PlayerExtension pext) {
                class_2487 data = pext.getPersistentData();
                double prev = data.method_10574("Yuban9RecentSpeedMax");
                // Decaying peak: each tick the stored value falls by 10% unless current speed is
                // higher. Example: a peak of 0.5 followed by standing still gives 0.45, then
                // 0.405, and drops under 0.05 after about 22 ticks.
                double recent = Math.max(prev * 0.9, horizontalSpeed);
                data.method_10549("Yuban9RecentSpeedMax", recent);
            }

            if (player instanceof EntityExtension eext) {
                class_2487 entityData = eext.getPersistentData();
                double entityPrev = entityData.method_10574("Yuban9RecentSpeedMax");
                double entityRecent = Math.max(entityPrev * 0.9, horizontalSpeed);
                entityData.method_10549("Yuban9RecentSpeedMax", entityRecent);
            }
        }

        if (hasYuban9InAgileSlots(player)) {
        class_2487 data = null;
        if (player instanceof PlayerExtension pext) {
            data = pext.getPersistentData();
        }
            if (data != null && !player.method_7325()) {
            long now = player.method_37908().method_8510();

            double curVx = player.method_18798().field_1352;
            double curVz = player.method_18798().field_1350;
            double curSpeed = Math.sqrt(curVx * curVx + curVz * curVz);

            double attrSpeed = 0.0;
            class_1324 speedAttr = player.method_5996(class_5134.field_23719);
            if (speedAttr != null) {
                attrSpeed = speedAttr.method_6194();
            }
            // The attribute value counts even when the player is barely moving, so effectiveSpeed
            // can pass 0.01 without real velocity.
            double effectiveSpeed = Math.max(curSpeed, attrSpeed);

                if (player.method_5624() && effectiveSpeed > 0.01) {
                    // Candidates lie within the player's box grown by 0.35; the nearest one by
                    // squared distance is chosen.
                    class_1309 target = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(0.35), e -> e.method_5805() && !isTeammate(player, e))
                        .stream().min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);

                    if (target != null && player.method_5854() != null) {
                        // The entity returned by method_5854 (the mount, per Yuban 4 below) is
                        // never hit.
                        if (target == player.method_5854() || target.method_5794(player)) target = null;
                    }

                    if (target != null) {
                        class_1799 yuban9 = getYuban9Stack(player);

                        // Each hit kind has its own cooldown stamp. A missing key reads 0, so the
                        // first hit fires once the tick counter reaches the configured cooldown.
                        long lastHpDamage = data.method_10537("Yuban9LastHpDamage");
                        if (now - lastHpDamage >= ModConfig.YUBAN9_HP_CD_TICKS) {
                            int stars = JadeTabletItem.getStars(yuban9);
                            // 1% plus 0.2% per star of the target's max health. Example: 5 stars
                            // give 2%, so a 200-max target takes 4.
                            float hpPercent = 0.01f + stars * 0.002f;
                            float hpDamage = target.method_6063() * hpPercent;
                            if (hpDamage > 0) {
                                target.method_5643(player.method_48923().method_48812(player), hpDamage);
                                data.method_10544("Yuban9LastHpDamage", now);
                            }
                        }

                        long lastVelDamage = data.method_10537("Yuban9LastVelDamage");
                        if (now - lastVelDamage >= ModConfig.YUBAN9_VEL_CD_TICKS) {
                            double base = 0.10;
                            // perc is the fractional excess over a speed of 0.10 and is 0 at or
                            // below it. Example: speed 0.2 gives perc 1.0. That yields floor(50) +
                            // 1 = 51, times (1 + 3) = 204, times the config factor, then the cap
                            // below.
                            double perc = Math.max(0.0, (effectiveSpeed - base) / base);
                            float velDamage = 1.0f + (float) Math.floor(perc / 0.02);
                            velDamage *= (1.0f + (float) (perc * perc * 3.0));
                            velDamage *= ModConfig.YUBAN9_VEL_DAMAGE_FACTOR;

                            // Capped at three times the player's field_23721 value. When the cap
                            // is 0 no damage is dealt, but knockback and the cooldown stamp still
                            // apply.
                            float maxVelDamage = (float) (player.method_26825(class_5134.field_23721) * 3.0);
                            velDamage = Math.min(velDamage, maxVelDamage);

                            if (velDamage > 0) target.method_5643(player.method_48923().method_48812(player), velDamage);

                            // Clamped to 0.40–3.50. Example: perc 1.0 gives 2.60, and the upper
                            // clamp is reached near perc 1.41.
                            double kbScale = Math.max(0.40, Math.min(3.50, 0.40 + perc * 2.20));
                            if (player.method_5624()) kbScale *= 1.25;
                            // Normalised, so the push strength depends on kbScale and not on how
                            // far apart the two stand.
                            class_243 dir = target.method_19538().method_1020(player.method_19538()).method_1029();
                            target.method_6005((float) kbScale, -dir.field_1352, -dir.field_1350);
                            // The upward kick is 0.1 plus 0.15 per unit of perc, for example 0.25
                            // at perc 1.0.
                            target.method_18799(target.method_18798().method_1031(0, 0.1 + perc * 0.15, 0));
                            target.field_6037 = true;
                            data.method_10544("Yuban9LastVelDamage", now);
                        }
                    }
                }
            }
        }

        // 1. LEGENDARY TALENTS - Buffs & Auras
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_BEAST_SOUL)) {
            // 40-tick effects re-applied every tick never run out while the talent is held, and
            // end within 2 s of losing it.
            player.method_6092(new class_1293(class_1294.field_5910, 40, 1, false, false));
            player.method_6092(new class_1293(class_1294.field_5904, 40, 1, false, false));
            player.method_6092(new class_1293(class_1294.field_5907, 40, 0, false, false));
        }

        // Yuban 21 Reset Logic (Every Tick)
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            float currentBonus = data.method_10583("Yuban21AttackSpeedBonus");
            if (currentBonus > 0.0f) {
                long lastHit = data.method_10537("Yuban21LastHitTime");
                long now = player.method_37908().method_8510();
                // Reset after the configured idle time or if no longer wielding Yuban 21
                if (now - lastHit > ModConfig.YUBAN21_RESET_TICKS || !hasYuban21InStrongSlots(player)) {
                    // The bonus is written before updateAttributes runs, so the recompute sees the
                    // cleared value.
                    data.method_10548("Yuban21AttackSpeedBonus", 0.0f);
                    TalentAttributeHandler.updateAttributes(player);
                }
            }
        }

        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_ABYSS_GUARD)) {
            int level = TalentData.getMasteryLevel(player, com.example.template.talent.TalentType.LEGEND_ABYSS_GUARD, "UTILITY");
            // Example: mastery level 3 widens the radius by 4.8 blocks over the config base.
            double radius = ModConfig.LEGEND_ABYSS_GUARD_RADIUS + level * 1.6;
            player.method_37908().method_8335(player, player.method_5829().method_1014(radius)).forEach(e -> {
                if (e instanceof class_1309 le && !isTeammate(player, le)) {
                    le.method_6092(new class_1293(class_1294.field_5909, 40, 2));
                    // Rising entities get their upward speed flipped and halved, for example 0.4
                    // becomes -0.2.
                    if (le.method_18798().field_1351 > 0) {
                        le.method_18799(le.method_18798().method_18805(1, -0.5, 1));
                    }
                }
            });
        }

        // Curse King skulls: fly towards enemies and vanish after 24s
        if (player.method_37908() instanceof class_3218 sl) {
            // Skulls are recognised by the command tag. Every player within 32 blocks steers the
            // same skull, each toward that player's nearest non-teammate.
            sl.method_18023(class_1299.field_6130, player.method_5829().method_1014(32), e -> e.method_5752().contains("CurseKingBomb")).forEach(skull -> {
                // 1. Find nearest enemy
                class_1309 target = sl.method_8390(class_1309.class, skull.method_5829().method_1014(16), le -> !isTeammate(player, le) && le.method_5805())
                    .stream().min(Comparator.comparingDouble(e -> e.method_5858(skull))).orElse(null);

                if (target != null) {
                    // Aims at the target's mid-height and resets the skull's speed to 0.4 per tick
                    // each tick.
                    class_243 delta = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0).method_1020(skull.method_19538()).method_1029();
                    skull.method_18799(delta.method_1021(0.4));
                }

                // 2. Vanish after 24s (480 ticks)
                long spawnTick = skull.method_5752().stream()
                        .filter(t -> t.startsWith("CurseKingSpawnTick:"))
                        .findFirst()
                        .map(t -> {
                            try {
                                return Long.parseLong(t.substring("CurseKingSpawnTick:".length()));
                            } catch (Exception e) {
                                return -1L;
                            }
                        })
                        .orElse(-1L);

                // A missing or unparseable spawn tag yields -1, and a spawn tick of 0 also fails
                // the > 0 test. Such skulls are never removed by this timer.
                if (spawnTick > 0 && (sl.method_8510() - spawnTick) >= 480) {
                    // Vanish without explosion
                    skull.method_31472();
                }
            });
        }

        // Yuban 11: spirit body (max health 1, no armor or toughness), dissipates 48s + 4s per star after the last kill
        {
            class_1799 yuban11 = getYuban11Stack(player);
            if (!yuban11.method_7960()) {
                // Fixed ids let each tick remove and re-add the same modifier, so exactly one copy
                // exists per attribute instead of one per tick.
                final UUID MAXHP_UUID = UUID.fromString("7c1d1d0a-6e7a-44db-8fce-1b4abf8f0101");
                final UUID ARMOR_UUID = UUID.fromString("a6f5d0b2-3b9c-4e5c-9f1e-2d2d2f8f0202");
                final UUID TOUGH_UUID = UUID.fromString("b9c8a7d6-5e4f-4c3b-8a2e-3c3c3f8f0303");

                class_1324 hp = player.method_5996(class_5134.field_23716);
                class_1324 armor = player.method_5996(class_5134.field_23724);
                class_1324 tough = player.method_5996(class_5134.field_23725);

                if (hp != null) {
                    // The old modifier must be removed before the value is read on the next line.
                    // Otherwise the delta would include last tick's own offset. Example: max
                    // health 20 without it gives delta -19, so the result is exactly 1.
                    hp.method_6200(MAXHP_UUID);
                    // Pin max health to 1
                    double delta = 1.0 - hp.method_6194();
                    class_1322 hpMod = new class_1322(MAXHP_UUID, "puyu_yuban11_hp", delta, class_1322.class_1323.field_6328);
                    hp.method_26835(hpMod);
                    // ensure current health doesn't exceed the new max
                    if (player.method_6032() > 1.0f) player.method_6033(1.0f);
                }

                // Remove any other defenses (set to zero)
                if (armor != null) {
                    armor.method_6200(ARMOR_UUID);
                    // A total-multiplier of -1.0 scales armor to zero. Yuban 14's +10%
                    // total-multiplier below multiplies with it, so the result stays zero while
                    // both are held.
                    class_1322 armorMod = new class_1322(ARMOR_UUID, "puyu_yuban11_armor", -1.0, class_1322.class_1323.field_6331);
                    armor.method_26835(armorMod);
                }
                if (tough != null) {
                    tough.method_6200(TOUGH_UUID);
                    class_1322 toughMod = new class_1322(TOUGH_UUID, "puyu_yuban11_tough", -1.0, class_1322.class_1323.field_6331);
                    tough.method_26835(toughMod);
                }

                // Dissipation timer
                if (player instanceof PlayerExtension ext) {
                    class_2487 data = ext.getPersistentData();
                    long now = player.method_37908().method_8510();
                    long last = data.method_10537("Yuban11LastKill");
                    int stars = JadeTabletItem.getStars(yuban11);
                    // 48 s plus 4 s per star. Example: 5 stars give 1360 ticks (68 s). A missing
                    // kill stamp reads 0.
                    long timeout = 960L + stars * 80L;

                    // If currently transformed, check for timeout or show countdown
                    if (player.method_37908().method_8510() - last < timeout) {
                        long elapsed = now - last;
                        if (elapsed >= timeout) {
                            if (!data.method_10577("Yuban11DissipateTriggered")) {
                                data.method_10556("Yuban11DissipateTriggered", true);
                                data.method_10544("Yuban11DissipateTime", now);
                                player.method_6033(0.0f); // Kill the player
                            }
                        } else {
                            // Show countdown in action bar every second (20 ticks)
                            if (elapsed % 20 == 0) {
                                long remain = (timeout - elapsed) / 20;
                                player.method_7353(class_2561.method_43470("§7灵体将于 " + remain + " 秒后消散"), true);
                            }
                        }
                    }
                }
            }
        }

        // Yuban 14: increase armor by 10% (+1% per star)
        {
            class_1799 yuban14 = getYuban14Stack(player);
            if (!yuban14.method_7960()) {
                final UUID ARMOR14_UUID = UUID.fromString("0e4f0c1b-9f2a-4b0c-a2c1-7c2f6a8b1414");
                class_1324 armor = player.method_5996(class_5134.field_23724);
                if (armor != null) {
                    // Removing before re-adding picks up star changes on the next tick instead of
                    // keeping the first bonus forever.
                    armor.method_6200(ARMOR14_UUID);
                    int stars = JadeTabletItem.getStars(yuban14);
                    // Example: 3 stars give 0.13, so armor is multiplied by 1.13.
                    double armorBonus = 0.10 + stars * 0.01; // base 10%, +1% per star
                    class_1322 mod = new class_1322(ARMOR14_UUID, "puyu_yuban14_armor_bonus", armorBonus, class_1322.class_1323.field_6331);
                    armor.method_26835(mod);
                }
            }
        }

        // Yuban 13: keep a lasting effect topped up while in wisdom slots
        if (hasYuban13InWisdomSlots(player)) {
            // Refreshed to 400 whenever fewer than 220 ticks remain, so the remaining time never
            // shows below about 219 while held.
            if (!player.method_6059(class_1294.field_5925) || player.method_6112(class_1294.field_5925).method_5584() < 220) {
                player.method_6092(new class_1293(class_1294.field_5925, 400, 0, false, false, false));
            }
        }

        // Warmth Jade Tablet: chance to heal 5% max health when moving
        class_1799 warmthJade = getWarmthJadeTabletStack(player);
        if (!warmthJade.method_7960() && player.method_37908().method_8510() % 20 == 0) {
            double curVx = player.method_18798().field_1352;
            double curVz = player.method_18798().field_1350;
            double horizontalSpeedSq = curVx * curVx + curVz * curVz;

            // The squared-speed test means more than 0.01 blocks per tick horizontally.
            if (horizontalSpeedSq > 0.0001) {
                int stars = com.example.template.item.JadeTabletItem.getStars(warmthJade);
                // Example: 5 stars give a 50% chance per second. On a 20-max player each success
                // heals 1.
                float chance = 0.25f + stars * 0.05f;
                if (RANDOM.nextFloat() < chance) {
                    player.method_6025(player.method_6063() * 0.05f);
                    player.method_7344().method_7585(2, 0.5f);
                    if (player.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11201, player.method_23317(), player.method_23318() + 1, player.method_23321(), 3, 0.3, 0.3, 0.3, 0.05);
                    }
                }
            }
        }

        // Polaris Jade Tablet: switches state when crossing 50% health
        class_1799 polaris = getPolarisJadeTabletStack(player);
        if (!polaris.method_7960()) {
            if (player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                float currentHp = player.method_6032();
                float maxHp = player.method_6063();
                // Zero max health counts as above half. Exactly 50% counts as below.
                float hpPercent = maxHp > 0 ? currentHp / maxHp : 1.0f;

                boolean wasAbove50 = data.method_10577("PolarisAbove50");
                boolean isAbove50 = hpPercent > 0.5f;

                // Fires on the first tick with the tablet (no PolarisInitialized key) and again on
                // every crossing of 50%. State is stored before updateAttributes so the recompute
                // reads the new side.
                if (!data.method_10545("PolarisInitialized") || wasAbove50 != isAbove50) {
                    data.method_10556("PolarisInitialized", true);
                    data.method_10556("PolarisAbove50", isAbove50);
                    TalentAttributeHandler.updateAttributes(player);
                    if (isAbove50) {
                        player.method_7353(class_2561.method_43470("§d§l紫极：昂扬！属性大幅提升，生命减半。"), true);
                    } else {
                        player.method_7353(class_2561.method_43470("§d§l紫极：沉寂！属性降低，生命大幅上限。"), true);
                    }
                }
            }
        } else {
            // Dropping both keys when the tablet is gone makes the next equip re-initialise.
            // Attributes are recomputed to clear the state-based change.
            if (player instanceof PlayerExtension ext && ext.getPersistentData().method_10545("PolarisInitialized")) {
                ext.getPersistentData().method_10551("PolarisInitialized");
                ext.getPersistentData().method_10551("PolarisAbove50");
                TalentAttributeHandler.updateAttributes(player);
            }
        }

        // Yuban 20: burst heal below 50% health, slow heal and food every 5s
        class_1799 yuban20 = getYuban20Stack(player);
        if (!yuban20.method_7960()) {
            long now = player.method_37908().method_8510();
            if (player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                long last = data.method_10537("Yuban20LastBurstHeal");
                float maxHp = player.method_6063();
                // Below half health at most once per 1200 ticks (60 s). Example: 5 stars heal 40%,
                // so 8 on a 20-max player, with a minimum of 1.
                if (player.method_6032() < maxHp * 0.50f && now - last >= 1200L) {
                    int stars = JadeTabletItem.getStars(yuban20);
                    float healPercent = 0.25f + stars * 0.03f;
                    player.method_6025(Math.max(1.0f, maxHp * healPercent));
                    data.method_10544("Yuban20LastBurstHeal", now);
                }
            }

            // Every 100 ticks (5 s). Food rises by 1 up to 20 even at full health.
            if (player.method_37908().method_8510() % 100 == 0) {
                float maxHp = player.method_6063();
                if (player.method_6032() < maxHp) {
                    player.method_6025(1.0f);
                }
                int food = player.method_7344().method_7586();
                player.method_7344().method_7580(Math.min(20, food + 1));
            }
        }

        // Yuban 8: heal 1% health per second while on fire
        class_1799 yuban8Heal = getYuban8Stack(player);
        if (!yuban8Heal.method_7960() && player.method_5809() && player.method_37908().method_8510() % 20 == 0) {
            int stars = JadeTabletItem.getStars(yuban8Heal);
            float healPercent = 0.01f + stars * 0.002f; // 1% + 0.2% per star
            player.method_6025(Math.max(1.0f, player.method_6063() * healPercent));
        }

        // Yuban 19: all-stat bonus from unused rune cost
        class_1799 yuban19 = getYuban19Stack(player);
        if (!yuban19.method_7960()) {
            // 1. Keep a lasting effect topped up
            if (!player.method_6059(class_1294.field_5905) || player.method_6112(class_1294.field_5905).method_5584() < 220) {
                player.method_6092(new class_1293(class_1294.field_5905, 400, 0, false, false, false));
            }

            // 2. Calculate Bonus from Rune Efficiency
            double limit = ModConfig.RUNE_COST_LIMIT;
            class_1799 y13 = getYuban13Stack(player);
            if (!y13.method_7960()) {
                int stars = JadeTabletItem.getStars(y13);
                // Example: a 2-star Yuban 13 raises the rune cost limit by 5.
                limit += (4.0 + stars * 0.5);
            }

            if (player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                // Type 10 is the NBT compound type. Only the first 10 panel entries count toward
                // the cost.
                if (data.method_10573("RunePanel", 10)) {
                    class_2487 panel = data.method_10562("RunePanel");
                    class_2499 list = panel.method_10554("Items", 10);
                    int sum = 0;
                    for (int i = 0; i < Math.min(list.size(), 10); i++) {
                        class_1799 st = class_1799.method_7915(list.method_10602(i));
                        if (!st.method_7960()) sum += ItemTypeUtils.getRuneCost(st);
                    }
                    // Overspending clamps to zero instead of giving a negative bonus. Example:
                    // limit 20 and cost 12 leave 8 unused; at 5 stars that is 8 × 0.025 = 0.2.
                    double unused = Math.max(0, limit - sum);
                    int stars = JadeTabletItem.getStars(yuban19);
                    double bonusPerPoint = 0.015 + (stars * 0.002);
                    double totalBonus = unused * bonusPerPoint;

                    data.method_10549("Yuban19AllStatBonus", totalBonus);

                    // High bonus gives Jump Boost
                    int jumpAmp = (int)Math.max(0, Math.floor(totalBonus / 0.5));
                    if (jumpAmp > 0) {
                        player.method_6092(new class_1293(class_1294.field_5913, 60, jumpAmp - 1, false, false));
                    }
                }
            }
        }

        // Yuban 15: vortex above the player that pulls in and damages enemies
        class_1799 yuban15 = getYuban15Stack(player);
        if (!yuban15.method_7960() && player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            long now = player.method_37908().method_8510();
            // State machine kept in the tag: idle until the cooldown passes, then active with
            // DeactivateAt 0, meaning no countdown has started. The first damage tick starts a
            // 100-tick countdown, and the end of the countdown starts a 500-tick cooldown. Missing
            // keys read as false and 0, so a first equip activates at once.
            boolean active = data.method_10577("Yuban15Active");
            long deactivateAt = data.method_10537("Yuban15DeactivateAt");
            long cooldownUntil = data.method_10537("Yuban15CooldownUntil");

            // The local `active` was read before this write, so a vortex switched on here shows no
            // particles and pulls nothing until the next tick.
            if (!active && now >= cooldownUntil) {
                data.method_10556("Yuban15Active", true);
                data.method_10544("Yuban15DeactivateAt", 0);
            }

            if (active) {
                double bx = player.method_23317();
                // The vortex centre is 4 blocks above the player's feet.
                double by = player.method_23318() + 4.0;
                double bz = player.method_23321();
                if (player.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11251, bx, by, bz, 10, 0.3, 0.3, 0.3, 0.01);
                }

                boolean doDamage = (now % 20) == 0;
                player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                    if (e instanceof class_1309 le && !isTeammate(player, le)) {
                        // Adds a pull of 0.2 per tick toward the centre on top of current
                        // velocity.
                        class_243 dir = new class_243(bx, by, bz).method_1020(le.method_19538()).method_1029().method_1021(0.20);
                        le.method_18799(le.method_18798().method_1019(dir));

                        double dist = le.method_5649(bx, by, bz);
                        // Damage lands only within one block of the centre, once per second.
                        if (dist <= 1.0) {
                            if (doDamage) {
                                int stars = JadeTabletItem.getStars(yuban15);
                                // 2% plus 0.4% per star of the victim's max health. Example: 5
                                // stars give 4%.
                                float dmgPercent = 0.02f + (stars * 0.004f);
                                float dmg = le.method_6063() * dmgPercent;
                                le.method_5643(player.method_48923().method_48831(), dmg);

                                if (data.method_10537("Yuban15DeactivateAt") == 0) {
                                    data.method_10544("Yuban15DeactivateAt", now + 100);
                                }
                            }
                        }
                    }
                });

                deactivateAt = data.method_10537("Yuban15DeactivateAt");
                if (deactivateAt > 0 && now >= deactivateAt) {
                    data.method_10556("Yuban15Active", false);
                    data.method_10544("Yuban15CooldownUntil", now + 500); // 25 seconds cooldown
                    data.method_10544("Yuban15DeactivateAt", 0);
                }
            }
        }

        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_STORM_LORD)) {
            if (player.method_37908().method_8510() % 20 == 0) {
                player.method_37908().method_8335(player, player.method_5829().method_1014(10.0)).forEach(e -> {
                    if (e instanceof class_1309 le)
                        le.method_6092(new class_1293(class_1294.field_5911, 40, 1));
                });
            }
        }

        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_FIRE_EMPEROR)) {
            player.method_37908().method_8335(player, player.method_5829().method_1014(4.0)).forEach(e -> {
                if (e instanceof class_1309 le && !isTeammate(player, le)) {
                    le.method_5639(2);
                    if (player.method_37908().method_8510() % 20 == 0) {
                        // 5% of the player's max health, at most 20. Example: 40 max gives 2 per
                        // second.
                        float damage = Math.min(20.0f, player.method_6063() * 0.05f);
                        le.method_5643(player.method_48923().method_48794(), damage);
                    }
                }
            });
        }

        // Summon upkeep (owner sync, hostility override, teleport follow, expiry)
        if (player.method_37908().method_8510() % 20 == 0) { // once per second
            player.method_37908().method_8390(class_1308.class, player.method_5829().method_1014(64), e ->
                e instanceof EntityExtension ext &&
                ext.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString())
            ).forEach(e -> {
                e.method_5834(true);
                // If it's targeting the owner, drop the target and related memories
                if (e.method_5968() != null && e.method_5968().method_5667().equals(player.method_5667())) {
                    e.method_5980(null);
                    e.method_5942().method_6340();
                    if (e.method_6065() == player) e.method_6015(null);
                    e.method_18868().method_18875(class_4140.field_22355);
                    e.method_18868().method_18875(class_4140.field_18451);
                    e.method_18868().method_18875(class_4140.field_18452);
                    e.method_18868().method_18875(class_4140.field_30243);
                }

                // Extra brain handling for Wardens
                if (e instanceof class_7260 warden) {
                    warden.method_18868().method_24525(class_4140.field_38103, class_3902.field_17274, 1200L);
                    warden.method_18868().method_18875(class_4140.field_38112);
                    warden.method_42212(player, 1, false);
                    warden.method_18868().method_18875(class_4140.field_22333);
                }

                // Distance Check: Teleport if > 16 blocks
                double dist = e.method_5739(player);
                if (dist > 16.0) {
                    // Teleport near the player
                    e.method_5859(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 2.0, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 2.0);
                    e.method_37908().method_43128(null, e.method_23317(), e.method_23318(), e.method_23321(), class_3417.field_14879, class_3419.field_15251, 1.0f, 1.0f);
                }

                // Summon duration expiration
                if (e instanceof EntityExtension ext2) {
                    long summonTime = ext2.getPersistentData().method_10537("SummonTime");
                    int duration = ext2.getPersistentData().method_10550("SummonDuration");
                    // A missing or zero duration never expires. Checked once per second, so expiry
                    // can be up to 19 ticks late.
                    if (duration > 0 && (player.method_37908().method_8510() - summonTime) > duration) {
                        e.method_31472();
                    }
                }
            });
        }

        // Scarlet Devil Mastery (Decay)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_SCARLET_DEVIL)) {
            if (player instanceof PlayerExtension ext) {
                long lastTime = ext.getPersistentData().method_10537("ScarletDevilTime");
                long currentTime = player.method_37908().method_8510();
                int level = TalentData.getMasteryLevel(player, com.example.template.talent.TalentType.LEGEND_SCARLET_DEVIL, "UTILITY");
                // A grace period of 30 s plus 6 s per mastery level after the last stamp before
                // decay starts.
                int duration = 600 + level * 120;
                if (currentTime - lastTime > duration) {
                    float current = ext.getPersistentData().method_10583("ScarletDevilHP");
                    if (current > 0 && currentTime % 20 == 0) {
                        // Loses 10% per second. Once the amount is under 10, a tenth is below 1
                        // and the rest is removed at once. Example: 9.5 goes to 0.
                        float decay = current * 0.1f;
                        if (decay < 1.0f) decay = current;
                        ext.getPersistentData().method_10548("ScarletDevilHP", current - decay);
                        TalentAttributeHandler.updateAttributes(player);
                    }
                }
            }
        }

        // Storm Lord Mastery (Aura)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_STORM_LORD)) {
            int level = TalentData.getMasteryLevel(player, com.example.template.talent.TalentType.LEGEND_STORM_LORD, "UTILITY");
            // Integer division: level 0 gives amplifier 4, level 5 gives 6, and the result never
            // exceeds 255.
            int amp = Math.min(255, (40 + level * 4) / 10);
            player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    le.method_6092(new class_1293(class_1294.field_5911, 40, amp, false, false));
                }
            });
        }

        // Kaleidoscope Mastery (Aura)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_KALEIDOSCOPE)) {
            player.method_37908().method_8335(player, player.method_5829().method_1014(5.0)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    le.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, false));
                }
            });
        }

        // Battle God Mastery (Combo Decay)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_BATTLE_GOD)) {
            if (player instanceof PlayerExtension ext) {
                long lastTime = ext.getPersistentData().method_10537("BattleGodTime");
                float current = ext.getPersistentData().method_10583("BattleGodBonus");
                if (current > 0) {
                    long now = player.method_37908().method_8510();
                    // Decay starts 100 ticks (5 s) after the last stamp, then runs once per second
                    // and never goes below 0.
                    if (now - lastTime > 100L && now % 20 == 0) {
                        float newVal = Math.max(0, current - ModConfig.LEGEND_BATTLE_GOD_DECAY);
                        ext.getPersistentData().method_10548("BattleGodBonus", newVal);
                        TalentAttributeHandler.updateAttributes(player);
                    }
                }
            }
        }

        // Yuban 5: kill-stacked Strength, capped by health percent, reset when kills stop
        class_1799 yuban5 = getYuban5Stack(player);
        int yuban5Level = 0;
        if (player instanceof PlayerExtension yuban5Ext) {
            yuban5Level = yuban5Ext.getPersistentData().method_10550("Yuban5Level");
        }

        if (!yuban5.method_7960() && yuban5Level > 0) {
            if (player instanceof PlayerExtension yuban5Ext) {
                class_2487 tag = yuban5Ext.getPersistentData();
                long now = player.method_37908().method_8510();
                long last = tag.method_10537("Yuban5LastKill");

                int stars = JadeTabletItem.getStars(yuban5);
                // 20 s plus 4 s per star without a kill resets the stacks.
                long timeout = 400L + stars * 80L;

                if (now - last > timeout) {
                    tag.method_10569("Yuban5Level", 0);
                    tag.method_10569("Yuban5KillCounter", 0);
                    player.method_6016(class_1294.field_5910);
                } else {
                    // One level allowed per 1% of health
                    float ratio = player.method_6032() / player.method_6063();
                    // One level per whole percent of health. Example: 14 of 20 health allows 70.
                    // Excess levels are trimmed, not reset.
                    int maxLevel = Math.max(0, (int)Math.floor(ratio * 100.0));
                    if (maxLevel == 0) {
                        tag.method_10569("Yuban5Level", 0);
                        tag.method_10569("Yuban5KillCounter", 0);
                        player.method_6016(class_1294.field_5910);
                    } else {
                        if (yuban5Level > maxLevel) {
                            yuban5Level = maxLevel;
                            tag.method_10569("Yuban5Level", yuban5Level);
                        }

                        // Apply buffs based on dynamic level
                        int amp = Math.max(0, yuban5Level - 1);
                        if (yuban5Level > 0)
                            player.method_6092(new class_1293(class_1294.field_5910, 60, amp, false, false));
                    }
                }
            }
        } else if (player instanceof PlayerExtension selfHealExt && selfHealExt.getPersistentData().method_10550("Yuban5Level") > 0) {
            // If no longer wielding Yuban 5, reset the stacks and remove the effect
            selfHealExt.getPersistentData().method_10569("Yuban5Level", 0);
            selfHealExt.getPersistentData().method_10569("Yuban5KillCounter", 0);
            player.method_6016(class_1294.field_5910);
        }

        // Yuban 6: clears effects, keeps air full, pins food at 0, regen every 2s
        class_1799 yuban6 = getYuban6Stack(player);
        if (!yuban6.method_7960()) {
            // Clear status effects and refill air
            if (!player.method_6026().isEmpty()) player.method_6012();
            int maxAir = player.method_5748();
            if (player.method_5669() < maxAir) player.method_5855(maxAir);

            // Hunger: food level pinned to 0, no exhaustion
            class_1702 food = player.method_7344();
            if (food.method_7586() != 0) {
                food.method_7580(0);
            }
            food.method_7581(0.0f);

            // Heal every 2s: 1% of max health, not below 1 (scales with stars)
            if (player.method_37908().method_8510() % 40 == 0) {
                float maxHp = player.method_6063();
                int stars = JadeTabletItem.getStars(yuban6);
                float healPercent = 0.01f + stars * 0.002f; // base 1% + 0.2% per star
                float heal = Math.max(1.0f, maxHp * healPercent);
                if (player.method_6032() < maxHp) {
                    // Flag the heal as a Yuban 6 self-heal while it is applied
                    if (player instanceof PlayerExtension selfHealExt) {
                        try {
                            selfHealExt.getPersistentData().method_10556("Yuban6SelfHeal", true);
                            player.method_6025(heal);
                        } finally {
                            selfHealExt.getPersistentData().method_10556("Yuban6SelfHeal", false);
                        }
                    } else {
                        // Fallback without the extension
                        player.method_6025(heal);
                    }
                }
            }
        }

        // Yuban 8: heal 1% health per second while burning or in lava
        class_1799 yuban8 = getYuban8Stack(player);
        if (!yuban8.method_7960() && player.method_37908().method_8510() % 20 == 0) {
            if (player.method_5809() || player.method_20802() > 0 || player.method_5771()) {
                float maxHp = player.method_6063();
                int stars = JadeTabletItem.getStars(yuban8);
                float healPercent = 0.01f + stars * 0.002f; // 1% + 0.2% per star
                float heal = Math.max(1.0f, maxHp * healPercent);
                if (player.method_6032() < maxHp) {
                    player.method_6025(heal);
                }
            }
        }

        // Yuban 7: flat regen every 2s
        class_1799 yuban7 = getYuban7Stack(player);
        if (!yuban7.method_7960() && player.method_37908().method_8510() % 40 == 0) {
            int stars = JadeTabletItem.getStars(yuban7);
            // Example: 0 stars heal 0.4 every 2 s; each star adds 0.4.
            float heal = 0.4f + stars * 0.4f;
            if (player.method_6032() < player.method_6063()) {
                if (player instanceof PlayerExtension selfHealExt) {
                    try {
                        selfHealExt.getPersistentData().method_10556("Yuban6SelfHeal", true);
                        player.method_6025(heal);
                    } finally {
                        selfHealExt.getPersistentData().method_10556("Yuban6SelfHeal", false);
                    }
                } else {
                    player.method_6025(heal);
                }
            }
        }

        // Yuban 17: movement effects while held
        class_1799 yuban17Stack = getYuban17Stack(player);
        if (!yuban17Stack.method_7960()) {
            // Apply Speed and Jump Boost while held
            if (!player.method_6059(class_1294.field_5904) || player.method_6112(class_1294.field_5904).method_5584() < 30) {
                player.method_6092(new class_1293(class_1294.field_5904, 60, 0, false, false));
            }
            if (!player.method_6059(class_1294.field_5913) || player.method_6112(class_1294.field_5913).method_5584() < 30) {
                player.method_6092(new class_1293(class_1294.field_5913, 60, 0, false, false));
            }

            // Falling from height: apply a fall-breaking effect
            if (player.field_6017 > 2.0f && !player.method_24828() && !player.method_5715()) {
                int stars = JadeTabletItem.getStars(yuban17Stack);
                int duration = 40 + stars * 10;
                if (!player.method_6059(class_1294.field_5902)) {
                    player.method_6092(new class_1293(class_1294.field_5902, duration, 255, false, false, false));
                }
            }
        }

        // Yuban 4: mount boost while rider health is above a threshold (50%, -5% per star)
        class_1799 yuban4 = getYuban4Stack(player);
        if (!yuban4.method_7960() && player.method_5854() instanceof class_1309 mount) {
            int stars = JadeTabletItem.getStars(yuban4);
            // Example: 5 stars drop the threshold to 25%, and 10 stars to 0, so any positive
            // health qualifies.
            float threshold = 0.5f - stars * 0.05f;
            if (player.method_6032() > player.method_6063() * threshold) {
                // Apply Speed and Health (HP+30%) to mount if they don't have it
                class_1324 speed = mount.method_5996(class_5134.field_23719);
                if (speed != null) {
                    UUID id = UUID.fromString("0b1f1b8d-1f54-4a7f-bc78-3c11a0aa0a40");
                    // Added only when absent, so a changed config value takes effect after the
                    // modifier is removed. Modifiers are removed only from a mount still being
                    // ridden below the threshold.
                    if (speed.method_6199(id) == null) {
                        speed.method_26837(new class_1322(id, "yuban4_mount_speed", ModConfig.YUBAN4_MOUNT_SPEED, class_1322.class_1323.field_6330));
                    }
                }
                class_1324 hp = mount.method_5996(class_5134.field_23716);
                if (hp != null) {
                    UUID id2 = UUID.fromString("6e6a1f5f-68c4-44bb-8d7f-5b9c6d9b0f20");
                    if (hp.method_6199(id2) == null) {
                        hp.method_26837(new class_1322(id2, "yuban4_mount_hp", 0.3, class_1322.class_1323.field_6330));
                        // Cap current health to new max
                        float maxNow = (float) hp.method_6194();
                        if (mount.method_6032() > maxNow) mount.method_6033(maxNow);
                    }
                }
            } else {
                // Remove modifiers below the threshold
                class_1324 speed = mount.method_5996(class_5134.field_23719);
                if (speed != null) {
                    UUID id = UUID.fromString("0b1f1b8d-1f54-4a7f-bc78-3c11a0aa0a40");
                    if (speed.method_6199(id) != null) speed.method_6200(id);
                }
                class_1324 hp = mount.method_5996(class_5134.field_23716);
                if (hp != null) {
                    UUID id2 = UUID.fromString("6e6a1f5f-68c4-44bb-8d7f-5b9c6d9b0f20");
                    if (hp.method_6199(id2) != null) {
                        float before = (float) hp.method_6194(); // max with modifier
                        hp.method_6200(id2);
                        float after = (float) hp.method_6194(); // max without modifier
                        if (mount.method_6032() > after) {
                            mount.method_6033(after);
                        } else if (mount.method_6032() > before) {
                            mount.method_6033(Math.min(mount.method_6032(), after));
                        }
                    }
                }
            }
        }

    }
}
