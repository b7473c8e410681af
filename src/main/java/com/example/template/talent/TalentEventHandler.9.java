package com.example.template.talent;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.JadeTabletItem;
import com.example.template.item.ThunderstrikeSwordItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1538;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

/**
 * Talent and tablet reactions to a player being hurt, plus the active legend abilities. Cooldowns
 * and markers live in the persistent data of the extension interfaces.
 */
public class TalentEventHandler {

    /**
     * One shared generator serves every roll. nextFloat() gives values in [0, 1), so a chance of c
     * succeeds with probability c.
     */
    private static final Random RANDOM = new Random();

    /**
     * Rules run in a fixed order, and the first one that fires returns true. Every later rule is
     * skipped for that hit, so Yuban 17 and the Lich King save only see hits that no earlier rule
     * stopped.
     */
    public static boolean onPlayerHurt(class_3222 player, class_1282 source, float amount) {
        // Ultimate Ninja: Blink Avoidance
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA)) {
            if (source.method_5529() instanceof class_1309 attacker) {
                float chance = 0.2f;
                int utilLvl = TalentData.getMasteryLevel(player, TalentType.ULTIMATE_NINJA, "UTILITY");
                // At mastery 20 the chance reaches 1.0, and the blink fires on every hit from a
                // living attacker.
                chance += utilLvl * 0.04f;

                if (RANDOM.nextFloat() < chance) {
                    class_243 lookVec = attacker.method_5720();
                    // Lands 1.5 blocks behind the attacker, opposite the way it faces.
                    class_243 pos = attacker.method_19538().method_1019(lookVec.method_1021(-1.5));
                    player.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                            player.method_23321(),
                            class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
                    return true;
                }
            }
        }
        // Ultimate Dragon Blood: Immunities
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_DRAGON_BLOOD)) {
            if (source.method_49708(class_8111.field_42335) ||
                    source.method_49708(class_8111.field_42337) ||
                    source.method_49708(class_8111.field_42338)) {
                return true;
            }
        }
        // Thunderstrike Sword: Lightning Immunity
        if ((player.method_6047().method_7909() instanceof ThunderstrikeSwordItem ||
                player.method_6079().method_7909() instanceof ThunderstrikeSwordItem)
                && source.method_49708(class_8111.field_42336)) {
            return true;
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
            int windWalkLvl = TalentData.getMasteryLevel(player, TalentType.LEGEND_WIND_WALKER, "UTILITY");
            // Mastery 10 gives 0.25. This rule needs no attacker, so it can stop any kind of
            // damage.
            float windChance = 0.15f + windWalkLvl * 0.01f;
            if (RANDOM.nextFloat() < windChance) {
                return true;
            }
        }

        // Yuban 22: Insight (Invulnerability)
        class_1799 y22 = getYuban22Stack(player);
        if (!y22.method_7960()) {
            int slots = getRunePanelSlotCount(player);
            int stars = JadeTabletItem.getStars(y22);
            float baseMatrix = 0.01f + (stars * 0.0015f);
            // Zero slots give a chance of 0, which nextFloat() can never fall below. Example: 6
            // slots and 5 stars give 6 × 0.0175 = 0.105.
            float chance = slots * baseMatrix;
            if (RANDOM.nextFloat() < chance) {
                player.method_7353(class_2561.method_43470("\u00a7b\u00a7l\u8fdc\u89c6\uff1a\u65e0\u89c6\u4f24\u5bb3\uff01"), true);
                return true;
            }
        }

        // Yuban 18: Low HP Invulnerability
        class_1799 y18 = getYuban18Stack(player);
        if (!y18.method_7960()) {
            float maxHp = player.method_6063();
            float hp = player.method_6032();
            // The floor of 1 keeps the ratio finite when max health is 0 or below 1.
            float ratio = hp / Math.max(1.0f, maxHp);

            int stars = JadeTabletItem.getStars(y18);
            float threshold = 0.1f + (stars * 0.01f);
            if (ratio < threshold) {
                boolean isPhysical = source.method_49708(class_8111.field_42320) ||
                        source.method_49708(class_8111.field_42360) ||
                        source.method_49708(class_8111.field_42321) ||
                        source.method_49708(class_8111.field_42322) ||
                        source.method_49708(class_8111.field_42356) ||
                        source.method_49708(class_8111.field_42346);
                boolean isMagicLike = source.method_49708(class_8111.field_42349) ||
                        source.method_49708(class_8111.field_42329) ||
                        source.method_49708(class_8111.field_42350);
                // The health ratio and the hit size are bounded by the same threshold. With 20 max
                // health and 3 stars (0.13), hits of 2.6 or less are blocked, and only while
                // health is below 2.6.
                if (isPhysical && !isMagicLike && amount <= maxHp * threshold) {
                    return true;
                }
            }
        }

        // Yuban 17: chance to afflict the attacker
        class_1799 y17 = getYuban17Stack(player);
        if (!y17.method_7960()) {
            if (source.method_5529() instanceof class_1309 attacker) {
                if (RANDOM.nextFloat() < 0.25f) {
                    int stars = JadeTabletItem.getStars(y17);
                    // 40 plus 10 per star, so 3 stars give 70. This rule never returns, so the hit
                    // still lands.
                    int duration = 40 + (stars * 10);
                    attacker.method_6092(new class_1293(class_1294.field_5902, duration, 0));
                }
            }
        }

        // Legendary Abilities
        if (!source.method_48789(class_8103.field_42247)) {
            // 1. Kaleidoscope: Reflect (using 'amount')
            if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
                if (RANDOM.nextFloat() < 0.2f) {
                    // If the roll passes but there is no living attacker, nothing is reflected and
                    // the hit falls through to the checks below.
                    if (source.method_5529() instanceof class_1309 attacker) {
                        // Reflects the full incoming amount back at the attacker.
                        attacker.method_5643(player.method_48923().method_48818(player), amount);
                        attacker.method_6092(new class_1293(class_1294.field_5909, 40, 1));
                        if (player.method_37908() instanceof class_3218 sw) {
                            sw.method_14199(class_2398.field_11215,
                                    player.method_23317(), player.method_23318() + 1,
                                    player.method_23321(), 20, 0.5, 0.5, 0.5, 0.1);
                        }
                        player.method_7353(class_2561.method_43470("\u00a7d\u00a7l\u4e07\u82b1\u7b52\uff1a\u955c\u9762\u53cd\u51fb\uff01"), true);
                        return true;
                    }
                }
            }
        }

        // 2. Lich King: Death Save
        if (player.method_6032() - amount <= 0) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                if (player instanceof PlayerExtension ext) {
                    long now = player.method_37908().method_8510();
                    long last = ext.getPersistentData().method_10537("LichKingReviveTime");
                    // Strictly greater, so a second save needs more than 6000 ticks, which is 300
                    // s at the 20 ticks per second used elsewhere in this class.
                    if (now - last > 6000L) {
                        player.method_6033(player.method_6063() * 0.5f);
                        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                                player.method_23321(),
                                class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                        ext.getPersistentData().method_10544("LichKingReviveTime", now);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Every rule below runs on each call, because none returns early.
     */
    public static void onPlayerHurtPost(class_3222 player, class_1282 source, float amount) {
        // Yuban 18: slow the attacker
        if (hasYuban18InRockSlots(player)) {
            if (source.method_5529() instanceof class_1309 attacker) {
                attacker.method_6092(new class_1293(class_1294.field_5909, 200, 0));
            }
        }

        // Ultimate Paladin: chance to heal when hit
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_PALADIN)) {
            if (RANDOM.nextFloat() < ModConfig.LEGEND_PALADIN_HEAL_CHANCE) {
                // The heal is a fraction of max health, set in ModConfig.
                float heal = player.method_6063() * ModConfig.LEGEND_PALADIN_HEAL_AMOUNT;
                player.method_6025(heal);
            }
        }

        // Yuban 10: lightning strike on the attacker
        if (source.method_5529() != null) {
            class_1309 attacker = null;
            // The attacker is the source entity when it is living, or else the living owner of a
            // projectile source. Other sources get no strike.
            if (source.method_5529() instanceof class_1309 l)
                attacker = l;
            else if (source.method_5529() instanceof class_1676 p && p.method_24921() instanceof class_1309 o)
                attacker = o;
            class_1799 y10 = getYuban10Stack(player);
            if (attacker != null && attacker.method_5805() && !y10.method_7960()) {
                if (player.method_37908() instanceof class_3218 serverLevel) {
                    class_1538 lightning = class_1299.field_6112.method_5883(serverLevel);
                    if (lightning != null) {
                        lightning.method_5814(attacker.method_23317(), attacker.method_23318(), attacker.method_23321());
                        lightning.method_29498(true);
                        serverLevel.method_8649(lightning);
                    }
                }
                int stars = JadeTabletItem.getStars(y10);
                // 2% plus 0.2% per star of the attacker's max health. 5 stars against 100 max
                // health give 3.
                float pct = 0.02f + (stars * 0.002f);
                float extra = Math.max(0.0f, attacker.method_6063() * pct);
                if (extra > 0.0f) {
                    // Applies whether or not the lightning entity could be spawned above.
                    attacker.method_5643(player.method_48923().method_48809(), extra);
                }
            }
        }

        // Only a source entity that is itself living reaches the minions here. The projectile
        // owner found above is not used.
        if (source.method_5529() instanceof class_1309 livingAtt) {
            // Notify Summons (Minions should target whoever hurt the owner)
            notifyMinions(player, livingAtt);
        }
    }

    private static void applySummonerBuffs(class_3222 owner, class_1309 minion) {
        if (TalentData.hasTalent(owner, TalentType.ULTIMATE_SUMMONER)) {
            float baseBuff = 1.0f;
            float masteryBuff = TalentData.getMasteryLevel(owner, TalentType.ULTIMATE_SUMMONER, "UTILITY")
                    * 0.1f;
            // A factor of 2.0 plus 0.1 per mastery level.
            float multiplier = 1.0f + baseBuff + masteryBuff; // Scales with mastery

            // Boost Health
            class_1324 hp = minion.method_5996(class_5134.field_23716);
            if (hp != null) {
                // Each call multiplies the value the attribute already holds, so buffing the same
                // minion twice compounds. At mastery 5 the factor is 2.5, and two calls give 6.25.
                hp.method_6192(hp.method_6201() * multiplier);
                // Runs after the boost so the minion starts at its new maximum.
                minion.method_6033(minion.method_6063()); // Full heal
            }

            // Boost Damage
            class_1324 dmg = minion.method_5996(class_5134.field_23721);
            if (dmg != null)
                dmg.method_6192(dmg.method_6201() * multiplier);

            // Boost Defense
            class_1324 armor = minion.method_5996(class_5134.field_23724);
            if (armor != null)
                armor.method_6192(armor.method_6201() * multiplier);

            // Boost Speed
            class_1324 speed = minion.method_5996(class_5134.field_23719);
            if (speed != null)
                speed.method_6192(speed.method_6201() * 1.2f);
        }
    }

    public static void notifyMinions(class_3222 player, class_1309 target) {
        // Keeps minions from being told to attack nothing or their own owner.
        if (target == null || target == player)
            return;
        // Mobs owned by this player within 64 blocks attack the target
        player.method_37908().method_8390(class_1308.class, player.method_5829().method_1014(64.0),
                e -> {
                    if (e instanceof EntityExtension pt) {
                        // Ownership is matched by comparing the stored OwnerUUID text with this
                        // player's UUID string. Mobs without the extension are never counted.
                        return pt.getPersistentData().method_10558("OwnerUUID")
                                .equals(player.method_5667().toString());
                    }
                    return false;
                })
                .forEach(minion -> minion.method_5980(target));
    }

    public static void clearPersistentTalentData(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();

            // Keys listed here include cooldown times read by the handlers below, such as
            // LichKingReviveTime, ValkyrieFlyCD and VoidWalkerTeleportTime, so clearing them
            // resets those cooldowns.
            data.method_10551("StolenStats");
            data.method_10551("ScarletDevilHP");
            data.method_10551("ScarletDevilTime");
            data.method_10551("LastDimTravelTime");
            data.method_10551("BloodDemonReviveTime");
            data.method_10551("LichKingReviveTime");
            data.method_10551("VoidWalkerTeleportTime");
            data.method_10551("LastMarkedEnemyId");
            data.method_10551("SoulEaterBonus");
            data.method_10551("SoulEaterTime");
            data.method_10551("ValkyrieFlyTime");
            data.method_10551("ValkyrieFlyCD");
            data.method_10551("ValkyrieInvulTime");
            data.method_10551("ValkyrieInvulCD");
            data.method_10551("ExploredBiomesList");
            data.method_10551("ExploredBiomesCount");
            data.method_10551("ExploredChunks");
            data.method_10551("ThunderFlashAttackBonus");
            data.method_10551("ThunderFlashLastTime");
            data.method_10551("BattleGodStackBonus");
            data.method_10551("BattleGodLastHitTime");
            data.method_10551("AsuraStackBonus");
            data.method_10551("AsuraLastAttackTime");
            data.method_10551("ArcaneGodFireCD");
            data.method_10551("ArcaneGodIceCD");
            data.method_10551("CurseKingBombCD");
            data.method_10551("KaleidoscopeCD");
            data.method_10551("SoulHarvesterCount");
            data.method_10551("LichKingSummonCD");
            data.method_10551("AncientCallerCD");
            data.method_10551("SpaceMasterTrapCD");
            data.method_10551("EarthMasterKnockbackCD");
            data.method_10551("DeathGodExecuteCD");
            data.method_10551("DragonMasterBreathCD");
            data.method_10551("LifeCrafterHealingCD");

            // Yuban tablet state
            data.method_10551("Yuban11LastKill");
            data.method_10551("Yuban11DissipateTriggered");
            data.method_10551("Yuban11DissipateTime");
            data.method_10551("Yuban9RecentSpeedMax");
            data.method_10551("Yuban9LastHpDamage");
            data.method_10551("Yuban9LastVelDamage");

            // Mayfly ownership marker
            data.method_10551("TemplateModMayflyOwned");
        }

        // Discard mobs owned by this player within 256 blocks
        player.method_37908()
                .method_8390(class_1308.class, player.method_5829().method_1014(256.0),
                        e -> {
                            // Same ownership test as notifyMinions, but over 256 blocks. Owned
                            // mobs farther away are left in the world.
                            if (e instanceof EntityExtension pt) {
                                return pt.getPersistentData().method_10558("OwnerUUID")
                                        .equals(player.method_5667().toString());
                            }
                            return false;
                        })
                .forEach(class_1297::method_31472);
    }

    private static void handleElementSovereign(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastUse = ext.getPersistentData().method_10537("ElementSovereignCD");
            // The ability is ready once 1200 ticks (60 s) have passed. Exactly 1200 already
            // passes.
            if (player.method_37908().method_8510() - lastUse < 1200L) {
                // Integer division rounds down, so 1199 ticks left shows 59 seconds.
                long remain = (1200L
                        - (player.method_37908().method_8510() - lastUse)) / 20;
                player.method_7353(class_2561.method_43470("\u00a76\u5143\u7d20\u7206\u53d1\u51b7\u5374\u4e2d\uff1a" + remain + "\u79d2"), true);
                return;
            }
            // The cooldown is stored before any target is found, so a use with nobody in range
            // still costs it.
            ext.getPersistentData().method_10544("ElementSovereignCD", player.method_37908().method_8510());

            int attrLvl = TalentData.getMasteryLevel(player, TalentType.LEGEND_ELEMENT_SOVEREIGN, "UTILITY");
            float radius = 10.0f + attrLvl;
            int fireSec = 10
                    + (int) (attrLvl * 0.2f);
            int freezeTicks = 60
                    + attrLvl * 4;

            player.method_37908().method_8335(player, player.method_5829().method_1014(radius)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    // Skip teammates
                    if (!isTeammate(player, le)) {
                        le.method_5639(fireSec);
                        le.method_6092(new class_1293(class_1294.field_5909, freezeTicks, 255, false, false));
                        le.method_6092(new class_1293(class_1294.field_5919, freezeTicks, 0, false, false));

                        // Tag the target and record which player applied the effect
                        le.method_5780("ElementSovereignSuffocation");
                        if (le instanceof EntityExtension ent) {
                            // Only entities with the extension record the owner; others carry the
                            // tag alone.
                            ent.getPersistentData().method_10582("ElementSovereignOwner",
                                    player.method_5667().toString());
                        }
                    }
                }
            });
            if (player.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_17909, player.method_23317(), player.method_23318() + 1,
                        player.method_23321(), 1, 0, 0, 0, 0);
            }
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15058, class_3419.field_15248, 1.0F, 1.0F);
            player.method_7353(class_2561.method_43470("\u00a76\u00a7l\u5143\u7d20\u4e3b\u5bb0\uff1a\u9886\u57df\u5168\u5f00\uff01"), true);
        }
    }

    private static void handleVoidAlchemist(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastUse = ext.getPersistentData().method_10537("VoidAlchemistCD");
            int attrLvl = TalentData.getMasteryLevel(player, TalentType.LEGEND_VOID_ALCHEMIST, "UTILITY");
            // At mastery 25 the cooldown reaches 0. Above that it goes negative, the check below
            // never holds, and the ability fires on every call.
            int cooldown = 300 - attrLvl * 12;
            if (player.method_37908().method_8510() - lastUse < cooldown) {
                // Silently skip while on cooldown
                return;
            }
            // As with Element Sovereign, the cooldown is stored before any target is found.
            ext.getPersistentData().method_10544("VoidAlchemistCD", player.method_37908().method_8510());

            float radius = 8.0f + attrLvl;
            player.method_37908().method_8335(player, player.method_5829().method_1014(radius)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    int totalBoost = 0;
                    // Create a snapshot to avoid concurrent modification during iteration
                    // (method_6092 adds new effects to the entity while we iterate its effect map)
                    List<class_1293> effectSnapshot = new ArrayList<>(le.method_6026());
                    for (class_1293 effect : effectSnapshot) {
                        if (!effect.method_5579().method_5573()) {
                            // Doubles the effect level counted from one: amplifier 0 becomes 1, 1
                            // becomes 3, 2 becomes 5, so level n becomes level 2n.
                            int newAmp = (effect.method_5578() + 1) * 2 - 1;
                            le.method_6092(new class_1293(effect.method_5579(), effect.method_5584(), newAmp,
                                    effect.method_5591(), effect.method_5581()));
                            // Damage is the sum of the new levels. Amplifiers 0 and 1 become 1 and
                            // 3 and add 2 + 4 = 6.
                            totalBoost += (newAmp + 1);
                        }
                    }
                    if (totalBoost > 0) {
                        le.method_5643(player.method_48923().method_48831(), totalBoost);
                    }
                }
            });
            if (player.method_37908() instanceof class_3218 sw) {
                sw.method_14199(class_2398.field_11249, player.method_23317(), player.method_23318() + 1,
                        player.method_23321(), 100, 2.0, 1.0, 2.0, 0.1);
            }
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14978, class_3419.field_15248, 1.0F, 0.5F);
            player.method_7353(class_2561.method_43470("\u00a7d\u00a7l\u865a\u7a7a\u70bc\u91d1\u5e08\uff1a\u8d1f\u5411\u589e\u5e45\uff01"), true);
        }
    }

    private static void handleValkyrieFlight(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastUse = ext.getPersistentData().method_10537("ValkyrieFlyCD");
            // Same 60 s window and rounded-down message as Element Sovereign.
            if (player.method_37908().method_8510() - lastUse < 1200L) {
                long remain = (1200L
                        - (player.method_37908().method_8510() - lastUse)) / 20;
                player.method_7353(class_2561.method_43470("\u00a7e\u82f1\u7075\u964d\u4e34\u51b7\u5374\u4e2d\uff1a" + remain + "\u79d2"), true);
                return;
            }
            ext.getPersistentData().method_10544("ValkyrieFlyCD", player.method_37908().method_8510());
            // Flight start and cooldown are stamped with the same tick.
            ext.getPersistentData().method_10544("ValkyrieFlyTime", player.method_37908().method_8510());
            player.method_31549().field_7478 = true;
            player.method_31549().field_7479 = true;
            player.method_7355();
            TalentAttributeHandler.updateAttributes(player);
            player.method_7353(class_2561.method_43470("\u00a7e\u00a7l\u5973\u6b66\u795e\uff1a\u82f1\u7075\u964d\u4e34\uff01(\u98de\u884c\u5f00\u542f)"), true);
        }
    }

    // --- LEGEND ACTIVE HANDLERS ---
    private static void handleVoidWalkerTeleport(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            long now = player.method_37908().method_8510();
            long lastTime = data.method_10537("VoidWalkerTeleportTime");

            long cooldown = 400L; // 20s
            if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD))
                cooldown = 200L; // 10s

            // Strictly greater, so exactly 400 ticks after the last use still counts as cooling
            // down.
            if (now - lastTime > cooldown) {
                class_243 look = player.method_5720();
                // Moves 5 blocks along the full look direction, so looking up or down also shifts
                // height.
                class_243 pos = player.method_19538().method_1019(look.method_1021(5.0));
                player.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_14890, class_3419.field_15248, 1.0F, 1.0F);
                // The time is stored only on a successful teleport, so a refused use does not
                // restart the cooldown.
                data.method_10544("VoidWalkerTeleportTime", now);
                player.method_7353(class_2561.method_43470("\u00a75\u00a7l\u865a\u7a7a\u884c\u8d70\uff01"), true);

                if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
                    player.method_6092(new class_1293(class_1294.field_5910, 200, 1)); // Strength
                    player.method_6092(new class_1293(class_1294.field_5924, 200, 1)); // Regeneration
                    player.method_6092(new class_1293(class_1294.field_5904, 200, 1)); // Speed
                }
            } else {
                // Rounds down, so 19 ticks left shows 0s.
                long remaining = (cooldown - (now - lastTime)) / 20;
                player.method_7353(class_2561.method_43470("\u00a7c\u51b7\u5374\u4e2d: " + remaining + "s"), true);
            }
        }
    }

}
