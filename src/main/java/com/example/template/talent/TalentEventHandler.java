/*
 * Applies the effects of talents, rune-panel tablets and dungeon affixes by reacting to hurt,
 * death, spawn, click, block-break, kill and tick events for server players. init wires lambdas
 * and the private tickLevel and tickPlayer handlers into the Architectury event buses.
 * onPlayerTick, onPlayerAttack, modifyIncomingDamage, modifyPlayerDamage, onPlayerHurt,
 * onPlayerHurtPost, onPlayerKill, onPlayerKilledEntity, checkBerserkerImmunity and
 * onPlayerSkillKeyTrigger are public entry points that init does not register. State passes
 * between these paths through string keys in the player's PlayerExtension NBT, string keys in
 * EntityExtension NBT on summons and victims, and entity command tags, so whatever writes a key
 * and whatever reads it must spell it alike. Timers store a world-time stamp and later compare the
 * world time against it, at 20 ticks per second, and tablet effects look up the RunePanel item
 * list through getYubanStackFromSlots on every call.
 */
package com.example.template.talent;

import com.example.template.CommonClass;
import com.example.template.ModEffects;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import dev.architectury.event.events.common.TickEvent;
import java.util.Random;
import java.util.UUID;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import com.example.template.team.TeamManager;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1613;
import net.minecraft.class_1639;
import net.minecraft.class_1674;
import net.minecraft.class_1684;
import net.minecraft.class_1687;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3902;
import net.minecraft.class_4140;
import net.minecraft.class_6025;
import net.minecraft.class_7260;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.JadeTabletItem;
import java.util.Comparator;
import net.minecraft.class_1308;
import net.minecraft.class_1702;
import net.minecraft.class_2499;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import com.example.template.ModItems;
import net.minecraft.class_124;
import net.minecraft.class_1310;
import net.minecraft.class_1686;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import com.example.template.item.BloodTideArmorItem;
import com.example.template.item.HerfenItem;
import com.example.template.item.SerpentBladeItem;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import net.minecraft.class_1538;
import net.minecraft.class_1669;
import net.minecraft.class_1685;
import net.minecraft.class_1810;
import net.minecraft.class_7923;
import com.example.template.item.ThunderstrikeSwordItem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1676;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_238;

// Registers the talent-related event listeners and dispatches skill-key actions.
/**
 * Static helpers that look up stacks by item and slot pair, plus effects that run when a player
 * kills an entity.
 * <p>
 * Talent and tablet reactions to a player being hurt, plus the active legend abilities. Cooldowns
 * and markers live in the persistent data of the extension interfaces.
 * <p>
 * Every bonus multiplies the running total, so the order of the blocks decides how flat bonuses
 * combine with the percentage ones.
 * <p>
 * Per-tick talent and dungeon-affix upkeep. Player state lives in the persistent NBT from
 * PlayerExtension, and entity state lives in command tags plus EntityExtension NBT. Timers compare
 * the world time against stored tick stamps, at 20 ticks per second.
 */
public class TalentEventHandler {
    /**
     * Fixed modifier id for the Philosopher-King health bonus; updateSageKingAttributes removes by
     * this id before adding, so repeated updates replace the modifier instead of piling up copies.
     */
    private static final UUID SAGE_KING_HEALTH_UUID = UUID
            .fromString("f1e2d3c4-b5a6-4987-8e9f-0a1b2c3d4e5f");

    /**
     * Armor counterpart of SAGE_KING_HEALTH_UUID, used in the same remove-then-add way.
     */
    private static final UUID SAGE_KING_ARMOR_UUID = UUID
            .fromString("a1b2c3d4-e5f6-4789-9a0b-1c2d3e4f5a6b");

    /**
     * Shared generator for chance rolls, drop picks and spawn offsets in this class; a few
     * listeners roll with the entity's own generator from method_6051 instead.
     */
    private static final Random RANDOM = new Random();

    /**
     * Rebuilds the Philosopher-King modifiers from the count that tickPlayer passes in, which is
     * the number of effects whose type's method_5573 is false. Both old modifiers go first, so a
     * count of zero leaves the player with no bonus at all. An attribute the player lacks comes
     * back null and is skipped. tickPlayer calls this when the count changes and once per 20
     * ticks.
     */
    private static void updateSageKingAttributes(class_3222 player, int negativeCount) {
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        class_1324 armorAttr = player.method_5996(class_5134.field_23724);

        // Removal runs before the count check, so going from some negatives to none takes the
        // bonus away instead of leaving a stale one.
        if (healthAttr != null)
            healthAttr.method_6200(SAGE_KING_HEALTH_UUID);
        if (armorAttr != null)
            armorAttr.method_6200(SAGE_KING_ARMOR_UUID);

        if (negativeCount > 0) {
            // Both health and armor get the same total multiplier, e.g. the default base of 0.1
            // with 3 negatives raises each by 30 %.
            double amount = ModConfig.LEGEND_PHILOSOPHER_KING_BASE * negativeCount;
            if (healthAttr != null) {
                healthAttr.method_26835(new class_1322(SAGE_KING_HEALTH_UUID, "Sage King Health Bonus",
                        amount, class_1322.class_1323.field_6331));
            }
            if (armorAttr != null) {
                armorAttr.method_26835(new class_1322(SAGE_KING_ARMOR_UUID, "Sage King Armor Bonus",
                        amount, class_1322.class_1323.field_6331));
            }
        }
    }

    /**
     * True while the DIVINE affix's extra hit is being dealt, so that hit adds no extra of its own.
     */
    private static final ThreadLocal<Boolean> DIVINE_PROCESSING = ThreadLocal.withInitial(() -> false);
    /** True while Mine God's re-hit (which runs onPlayerAttack again) is being dealt, so it re-hits once. */
    private static final ThreadLocal<Boolean> MINE_GOD_PROCESSING = ThreadLocal.withInitial(() -> false);

    /**
     * Registers every listener in this class with the event buses. Among the LIVING_HURT
     * listeners, only the Heart affix and the own-summon guard can return interruptFalse and stop
     * the hurt. The others return pass and act through side effects such as extra hits, effects
     * and NBT writes.
     */
    public static void init() {
        // 地牢词缀: DIVINE - 对该类生物追加 30% 伤害
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // The source's attacking entity; the DIVINE bonus needs a player attacker standing in
            // the dungeon level and a victim whose group is class_1310.field_6289.
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && player.method_37908().method_27983()
                    .equals(CommonClass.DUNGEON_LEVEL_KEY)
                    && entity.method_6046() == net.minecraft.class_1310.field_6289) {
                if (player instanceof PlayerExtension ext) {
                    net.minecraft.class_2487 pData = ext.getPersistentData();
                    if (pData.method_10545("ActiveDungeonAffixes")) {
                        // Reads the affix list as string entries (NBT type 8). The same linear
                        // search by name recurs for PAIN, HEART, RESURRECTION and ENDURANCE
                        // elsewhere in this class.
                        net.minecraft.class_2499 active = pData.method_10554("ActiveDungeonAffixes", 8);
                        boolean hasDivine = false;
                        for (int i = 0; i < active.size(); i++)
                            if (active.method_10608(i).equals("DIVINE")) {
                                hasDivine = true;
                                break;
                            }
                        if (hasDivine && !DIVINE_PROCESSING.get()) {
                            // Logic: deal 30% extra damage, once: the extra hit fires LIVING_HURT
                            // again, and the flag keeps it from adding another 30%.
                            DIVINE_PROCESSING.set(true);
                            try {
                                // The extra hit reuses the original source, so it comes back
                                // through this listener with DIVINE_PROCESSING set and adds
                                // nothing more; a 20-point hit gains one further 6-point hit.
                                entity.method_5643(source, amount * 0.3f);
                                // Sets the victim's field_6008 to 0 after the extra hit; the same
                                // reset of field_6008 sits beside most of the follow-up hits in
                                // this class.
                                entity.field_6008 = 0;
                            } finally {
                                DIVINE_PROCESSING.set(false);
                            }
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 混沌诅咒 (Chaos): 25% 几率对施术者造成伤害
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            net.minecraft.class_1297 attacker = source.method_5529();
            // Any living attacker carrying the CHAOS effect risks backlash, whatever it hit.
            if (attacker instanceof net.minecraft.class_1309 livingAttacker) {
                net.minecraft.class_1293 chaos = livingAttacker
                        .method_6112((net.minecraft.class_1291) ModEffects.CHAOS.get());
                if (chaos != null) {
                    // 25% roll from the attacker's own random source, made once per hurt event.
                    if (livingAttacker.method_6051().method_43057() < 0.25f) {
                        // The backlash share is 0.5 plus 0.25 per amplifier: amplifier 0 returns
                        // half the dealt amount, amplifier 2 returns all of it, and an 8-point hit
                        // at amplifier 1 costs the attacker 6.
                        float selfDamage = amount * (0.5f + chaos.method_5578() * 0.25f); // Scaled with level
                        livingAttacker.method_5643(livingAttacker.method_48923().method_48831(), selfDamage);
                        // Only server players get the action-bar notice; other attackers take the
                        // backlash silently.
                        if (livingAttacker instanceof class_3222 spMob) {
                            spMob.method_7353(net.minecraft.class_2561.method_43470("§d§l[混沌] 遭受了混沌反噬！")
                                    .method_27692(net.minecraft.class_124.field_1076), true);
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 地牢词缀: 剧痛 (Pain) - 受击有10%几率获得反胃
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // PAIN only affects players who are hurt inside the dungeon level and have the affix
            // stored in their own NBT.
            if (entity instanceof class_3222 player && player.method_37908().method_27983()
                    .equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension ext) {
                    net.minecraft.class_2487 pData = ext.getPersistentData();
                    if (pData.method_10545("ActiveDungeonAffixes")) {
                        net.minecraft.class_2499 active = pData.method_10554("ActiveDungeonAffixes", 8);
                        boolean hasPain = false;
                        for (int i = 0; i < active.size(); i++)
                            if (active.method_10608(i).equals("PAIN")) {
                                hasPain = true;
                                break;
                            }
                        if (hasPain) {
                            // 10% chance per hurt event; the effect lasts 100 ticks (5 s) at
                            // amplifier 0.
                            if (player.method_6051().method_43057() < 0.1f) {
                                player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5916, 100,
                                        0, false, false));
                            }
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 功法: 乾坤战神 - 受击积攒加成
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Battle God stacks grow from being hit, not from hitting.
            if (entity instanceof class_3222 player) {
                if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD)) {
                    if (player instanceof PlayerExtension ext) {
                        // A missing key reads as 0, so the first hit starts the stack at 0.01.
                        float current = ext.getPersistentData().method_10583("BattleGodStackBonus");
                        int utilLevel = TalentData.getMasteryLevel(player, TalentType.LEGEND_BATTLE_GOD, "UTILITY");

                        // The cap rises with the UTILITY mastery level:
                        // LEGEND_BATTLE_GOD_MAX_BONUS plus level times
                        // LEGEND_BATTLE_GOD_PER_LEVEL.
                        float maxBonus = ModConfig.LEGEND_BATTLE_GOD_MAX_BONUS
                                + (utilLevel * ModConfig.LEGEND_BATTLE_GOD_PER_LEVEL);

                        // Each qualifying hit adds 0.01 while the stored bonus is under the cap.
                        // tickPlayer clears it once 3600 ticks pass without a hit, using the
                        // BattleGodLastHitTime stamp written just below.
                        if (current < maxBonus) {
                            ext.getPersistentData().method_10548("BattleGodStackBonus", current + 0.01f);
                        }

                        // Record hit time
                        ext.getPersistentData().method_10544("BattleGodLastHitTime",
                                player.method_37908().method_8510());

                        // Sync attributes
                        TalentAttributeHandler.updateAttributes(player);
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 地牢词缀: 心脏 (Heart) - 致死伤害时触发保护
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Heart affix: only for dungeon-level players whose current health is no more than the
            // incoming amount, so only hits that would be lethal at face value.
            if (entity instanceof class_3222 player && player.method_37908().method_27983()
                    .equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player.method_6032() <= amount) {
                    if (player instanceof PlayerExtension ext) {
                        net.minecraft.class_2487 pData = ext.getPersistentData();
                        if (pData.method_10545("ActiveDungeonAffixes")) {
                            net.minecraft.class_2499 active = pData.method_10554("ActiveDungeonAffixes", 8);
                            boolean hasHeart = false;
                            for (int i = 0; i < active.size(); i++)
                                if (active.method_10608(i).equals("HEART")) {
                                    hasHeart = true;
                                    break;
                                }

                            // DungeonHeartUsed makes the save one-shot. It is set before the
                            // healing, and clearPersistentTalentData does not remove it.
                            if (hasHeart && !pData.method_10577("DungeonHeartUsed")) {
                                pData.method_10556("DungeonHeartUsed", true);
                                player.method_6033(1.0f); // 留 0.5 颗心
                                // Two effects follow the save: one at amplifier 1 for 100 ticks
                                // and one at amplifier 4 for 60 ticks.
                                player.method_6092(
                                        new net.minecraft.class_1293(net.minecraft.class_1294.field_5924, 100, 1));
                                player.method_6092(
                                        new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, 60, 4));
                                player.method_7353(net.minecraft.class_2561.method_43470("§c§l心脏词缀生效：免疫本次致死伤害！"), true);
                                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                                        player.method_23321(), net.minecraft.class_3417.field_14931,
                                        net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                                // Cancels this hurt event after health was set to 1.0, so the
                                // lethal damage is not applied.
                                return dev.architectury.event.EventResult.interruptFalse();
                            }
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 玩家无法伤害自己召唤的生物
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Stops a player from hurting their own summons, meaning any entity whose OwnerUUID
            // string equals the attacker's UUID string.
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                if (entity instanceof EntityExtension ext) {
                    String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
                    // Entities with no stored owner fail the equals test and are hurt normally;
                    // onPlayerAttack makes the same check to skip on-hit talents.
                    if (ownerUUID != null && ownerUUID.equals(player.method_5667().toString())) {
                        return dev.architectury.event.EventResult.interruptFalse();
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // The server-level post-tick drives the cloud and plague upkeep in tickLevel.
        TickEvent.SERVER_LEVEL_POST.register(TalentEventHandler::tickLevel);

        // The player post-tick drives tickPlayer; onPlayerTick is a separate public routine and is
        // not registered here.
        TickEvent.PLAYER_POST.register(TalentEventHandler::tickPlayer);

        // 地牢词缀: 复活 (Resurrection) - 记录死亡位置
        dev.architectury.event.events.common.EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // RESURRECTION records where a dungeon-level player died, so tickPlayer can bring them
            // back to that spot.
            if (entity instanceof class_3222 player) {
                if (player.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)
                        && player instanceof PlayerExtension ext) {
                    net.minecraft.class_2487 pData = ext.getPersistentData();
                    if (pData.method_10545("ActiveDungeonAffixes")) {
                        net.minecraft.class_2499 active = pData.method_10554("ActiveDungeonAffixes", 8);
                        boolean hasRes = false;
                        for (int i = 0; i < active.size(); i++)
                            if (active.method_10608(i).equals("RESURRECTION")) {
                                hasRes = true;
                                break;
                            }
                        if (hasRes) {
                            pData.method_10549("ResX", player.method_23317());
                            pData.method_10549("ResY", player.method_23318());
                            pData.method_10549("ResZ", player.method_23321());
                            // Revival is due 60 ticks (3 s) after death. tickPlayer checks ResTime
                            // only while the player is in the dungeon level, then teleports to
                            // ResX/ResY/ResZ at 10% health and removes all four keys.
                            pData.method_10544("ResTime", player.method_37908().method_8510() + 60L);
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // Every dying entity that carries an OwnerUUID is checked, not just Legion skeletons. Lich
        // minions, summoned wardens and kill-spawned minions explode too when their owner holds
        // LEGEND_LEGION_GOD.
        dev.architectury.event.events.common.EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (entity instanceof EntityExtension ext && ext.getPersistentData().method_10545("OwnerUUID")) {
                String ownerUuid = ext.getPersistentData().method_10558("OwnerUUID");
                // UUID.fromString throws on a malformed string, so OwnerUUID must hold a UUID in
                // standard text form. method_14602 gives null when no matching player is found,
                // and the blast is then skipped.
                class_3222 owner = entity.method_37908().method_8503().method_3760()
                        .method_14602(java.util.UUID.fromString(ownerUuid));

                // Explosion power 2.0 at the summon's position, with the summon passed as the
                // source entity.
                if (owner != null && TalentData.hasTalent(owner, TalentType.LEGEND_LEGION_GOD)) {
                    // Legion Soldier died, explode!
                    entity.method_37908().method_8437(entity, entity.method_23317(), entity.method_23318(),
                            entity.method_23321(), 2.0f, net.minecraft.class_1937.class_7867.field_40888);
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // Every block break feeds onBlockBreak for bonus drops and chunk tracking; returning pass
        // lets the break go ahead.
        dev.architectury.event.events.common.BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            onBlockBreak(player, state, pos);
            return dev.architectury.event.EventResult.pass();
        });

        // 功法：弹射物速度加成 (Projectile Speed)
        // 功法：神之眼 - 箭矢不受重力
        dev.architectury.event.events.common.EntityEvent.ADD.register((entity, level) -> {
            // Runs as each arrow-type entity is added to a level; only arrows whose owner is a
            // server player are changed.
            if (entity instanceof net.minecraft.class_1665 arrow) {
                net.minecraft.class_1297 owner = arrow.method_24921();
                if (owner instanceof class_3222 player) {
                    // 基础速度加成
                    float speedBonus = TalentData.getTalentValue(player, TalentType.PROJECTILE_SPEED);
                    if (speedBonus > 0) {
                        // Scales the current velocity by 1 + bonus, so a talent value of 0.25
                        // makes the arrow 25% faster; a value of 0 or less leaves it alone.
                        arrow.method_18799(arrow.method_18798().method_1021(1.0 + speedBonus));
                    }

                    if (TalentData.hasTalent(player, TalentType.LEGEND_GOD_EYE)) {
                        arrow.method_5875(true); // 免疫重力
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // Register Left Click for Valkyrie stance
        dev.architectury.event.events.common.InteractionEvent.LEFT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            // Only the hand value field_5808 is passed on, so a click reported for the other hand
            // does nothing here.
            if (player instanceof class_3222 serverPlayer && hand == net.minecraft.class_1268.field_5808) {
                onPlayerLeftClick(serverPlayer);
            }
            return dev.architectury.event.EventResult.pass();
        });

        // Register Right Click (Item)
        dev.architectury.event.events.common.InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player instanceof class_3222 serverPlayer && hand == net.minecraft.class_1268.field_5808) {
                onPlayerRightClick(serverPlayer);
            }
            return dev.architectury.event.CompoundEventResult.pass();
        });

        // Register Right Click (Block)
        dev.architectury.event.events.common.InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player instanceof class_3222 serverPlayer && hand == net.minecraft.class_1268.field_5808) {
                onPlayerRightClick(serverPlayer);
            }
            return dev.architectury.event.EventResult.pass();
        });
    }

    /**
     * Null-tolerant wrapper for isTeammate. tickLevel passes a null owner when the plague's owner
     * cannot be found; in that case no target counts as a teammate, and the infection spreads to
     * everyone in range.
     */
    private static boolean isTeammateSafe(class_3222 player, net.minecraft.class_1309 target) {
        if (player == null)
            return false;
        return isTeammate(player, target);
    }

    /**
     * Valkyrie's invulnerability fires on a sneaking left-click on a block, not on the skill key.
     */
    private static void onPlayerLeftClick(class_3222 player) {
        // Valkyrie Invulnerability
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player.method_5715()) { // Sneaking
                handleValkyrieInvul(player);
            }
        }

    }

    /**
     * Grants the Valkyrie stance. It has a 600-tick (30 s) cooldown stored in ValkyrieInvulCD,
     * gives an effect at amplifier 4 for 60 + 8 × level ticks, and refreshes attributes at the
     * start and the end. At level 5 the effect lasts 100 ticks, so the reset timer fires after 100
     * × 50 = 5000 ms, 50 ms being one tick.
     */
    private static void handleValkyrieInvul(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            // A missing key reads as 0, so before world time reaches 600 even the first use is
            // refused; the other stamp-based cooldowns in this class refuse early use in the same
            // way.
            long lastTime = ext.getPersistentData().method_10537("ValkyrieInvulCD");
            if (player.method_37908().method_8510() - lastTime < 600) { // 30s CD
                return;
            }
            ext.getPersistentData().method_10544("ValkyrieInvulCD", player.method_37908().method_8510());
            ext.getPersistentData().method_10544("ValkyrieInvulTime", player.method_37908().method_8510());

            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_VALKYRIE, "UTILITY");
            int invulDuration = 60 + level * 8;

            // Apply 100% Resistance
            player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, invulDuration, 4,
                    false, false)); // Resistance V
            TalentAttributeHandler.updateAttributes(player); // Update stats

            player.method_7353(net.minecraft.class_2561.method_43470("§e§l女武神：无畏姿态！(攻击已封印)"), true);

            // Schedule reset
            java.util.Timer resetTimer = new java.util.Timer(true);
            // The Timer runs on its own daemon thread (the true argument). The task cancels that
            // Timer and hands the attribute refresh to method_5682().execute, so updateAttributes
            // is not called from the timer thread itself.
            resetTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    // Each activation creates a new Timer, so cancelling here ends that Timer
                    // after its single run.
                    resetTimer.cancel();
                    player.method_5682().execute(() -> {
                        TalentAttributeHandler.updateAttributes(player);
                    });
                }
            }, invulDuration * 50);
        }
    }

    /**
     * Launches the fire ball, with its own ArcaneGodFireCD stamp. The cooldown is 1200 − 80 ×
     * UTILITY level ticks: level 0 waits 60 s and level 5 waits 800 ticks (40 s). From level 15 up
     * the wait is zero or less, so the ball is ready on every call.
     */
    public static void handleArcaneGodFire(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastTime = ext.getPersistentData().method_10537("ArcaneGodFireCD");
            // Cooldown: Base 60s, Reduced by mastery (UTILITY)
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ARCANE_GOD, "UTILITY");
            int cooldown = 1200 - (level * 80);

            if (player.method_37908().method_8510() - lastTime < cooldown) {
                // Remaining seconds use integer division, so 250 ticks left shows as 12.
                long remain = (cooldown - (player.method_37908().method_8510() - lastTime)) / 20;
                player.method_7353(net.minecraft.class_2561.method_43470("§c烈焰爆发冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("ArcaneGodFireCD", player.method_37908().method_8510());

            net.minecraft.class_243 look = player.method_5720();
            // The explosion-power argument is 0. Its damage comes from modifyPlayerDamage, which
            // spots the ArcaneFireball tag and returns the target's max health times
            // LEGEND_ARCHMAGE_MAGIC_DAMAGE instead of the normal figure.
            net.minecraft.class_1674 fireball = new net.minecraft.class_1674(player.method_37908(), player,
                    look.field_1352, look.field_1351, look.field_1350, 0); // Explosion power 0
            // Placed one look-vector length ahead of the caster, measured from method_23320
            // height.
            fireball.method_5814(player.method_23317() + look.field_1352, player.method_23320() + look.field_1351,
                    player.method_23321() + look.field_1350);
            fireball.method_5780("ArcaneFireball"); // Custom tag to identify

            player.method_37908().method_8649(fireball);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    net.minecraft.class_3417.field_15231, net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(net.minecraft.class_2561.method_43470("§c§l奥术至尊：灭世火球！"), true);
        }
    }

    // Triggered by the skill key
    public static void onPlayerSkillKeyTrigger(class_3222 player) {
        // Valkyrie
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            // Every talent check in this method is independent, so a player holding several legend
            // talents fires all their skills from one press, in this order. Valkyrie flight has
            // its own cooldown inside handleValkyrieFlight, but the push and message below run on
            // every press, cooldown or not.
            handleValkyrieFlight(player);

            // Boost forward
            net.minecraft.class_243 look = player.method_5720();
            // Replaces the velocity outright with 1.5 times the unit look vector.
            player.method_18799(look.method_1021(1.5));
            player.method_7353(net.minecraft.class_2561.method_43470("§b§l英灵突袭！"), true);
        }

        // Void Walker Teleport (also Void God)
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_VOID_WALKER)
                || TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
            // Void Walker and Void God share one teleport; handleVoidWalkerTeleport uses the
            // shorter 200-tick cooldown when Void God is held.
            handleVoidWalkerTeleport(player);
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_ELEMENT_SOVEREIGN)) {
            handleElementSovereign(player);
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_ALCHEMIST)) {
            handleVoidAlchemist(player);
        }

        // Dimension Traveler
        if (TalentData.hasTalent(player, TalentType.LEGEND_DIMENSION_TRAVELER)) {
            handleDimensionTravelerTeleport(player);
        }

        // Earth Master Knockback
        if (TalentData.hasTalent(player, TalentType.LEGEND_EARTH_MASTER)) {
            handleEarthMasterKnockback(player);
        }

        // Space Master Trap
        if (TalentData.hasTalent(player, TalentType.LEGEND_SPACE_MASTER)) {
            handleSpaceMasterTrap(player);
        }

        // Ghost Sniper Invisibility
        if (TalentData.hasTalent(player, TalentType.LEGEND_GHOST_SNIPER)) {
            // Ghost Sniper's skill has no cooldown: each press re-applies field_5905 for 200
            // ticks.
            player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5905, 200, 0));
            player.method_7353(net.minecraft.class_2561.method_43470("§7§l幽灵潜行..."), true);
        }

        // Time Weaver Stop
        if (TalentData.hasTalent(player, TalentType.LEGEND_TIME_WEAVER)) {
            handleTimeStop(player);
        }

        // Death God Execute
        if (TalentData.hasTalent(player, TalentType.LEGEND_DEATH_GOD)) {
            handleDeathGodExecute(player);
        }

        // Legion God Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_LEGION_GOD)) {
            handleLegionGodSummon(player);
        }

        // Ancient Caller Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_ANCIENT_CALLER)) {
            handleAncientCallerSummon(player);
        }

        // Lich King Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
            handleLichKingSummon(player);
        }

        // Soul Harvester Barrage
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER)) {
            handleSoulBarrage(player);
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
            handleKaleidoscopePearl(player);
        }

        // 功法: 影主杀技 (Shadow Sovereign Skill)
        if (TalentData.hasTalent(player, TalentType.LEGEND_SHADOW_SOVEREIGN)) {
            handleShadowSovereignSkill(player);
        }

        // 功法: 奥术冰霜 (Arcane God Ice)
        if (TalentData.hasTalent(player, TalentType.LEGEND_ARCANE_GOD)) {
            handleArcaneGodIce(player);
        }

        // 功法: 诅咒领主 (Curse King Bombs)
        if (TalentData.hasTalent(player, TalentType.LEGEND_CURSE_KING)) {
            handleCurseKingBombs(player);
        }

        // 功法: 龙族 (Dragon Master Breath)
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_MASTER)) {
            handleDragonMasterBreath(player);
        }

        // 功法: 生命编织 (Life Crafter Healing)
        if (TalentData.hasTalent(player, TalentType.LEGEND_LIFE_CRAFTER)) {
            handleLifeCrafterHealing(player);
        }
    }

    private static void onPlayerRightClick(class_3222 player) {
    }

    /**
     * Decides whom area skills spare, checking in order: the player itself; another server player
     * on the same TeamManager team; an EntityExtension whose OwnerUUID matches the player; an
     * owned entity (class_6025) whose owner id matches. None of these checks matches summons that
     * belong to a teammate, so those count as enemies.
     */
    private static boolean isTeammate(class_3222 player, class_1309 target) {
        if (target == player) return true;
        if (target instanceof class_3222 tPlayer) {
            TeamManager tm = TeamManager.get(player.method_51469());
            return tm.isTeammate(player.method_5667(), tPlayer.method_5667());
        }
        // Check for shared PersistentData or Owner
        if (target instanceof EntityExtension ext) {
            String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
            if (ownerUUID != null && ownerUUID.equals(player.method_5667().toString())) return true;
        }
        // Check standard owner
        if (target instanceof class_6025 ownable && player.method_5667().equals(ownable.method_6139())) return true;

        return false;
    }

    // --- Skills ---

    private static void handleDragonMasterBreath(class_3222 player) {
        // Dragon breath has a fixed 500-tick (25 s) cooldown. It then spawns a cloud of radius 3,
        // lasting 200 ticks, two look-lengths ahead horizontally at the caster's feet height.
        // Damage comes only from the cloud's tag and NBT: every 20 ticks tickLevel finds
        // DragonBreathSkill clouds and deals 3 + DragonBreathDamageBoost to living entities near
        // them, sparing the owner and the owner's teammates. At mastery 4 that is 7 damage per
        // second.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("DragonMasterBreathCD");
            if (player.method_37908().method_8510() - time < 500L) {
                long remaining = (500L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§6龙息冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("DragonMasterBreathCD", player.method_37908().method_8510());
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DRAGON_MASTER, "UTILITY");
            class_243 look = player.method_5720();
            class_1295 cloud = new class_1295(player.method_37908(), player.method_23317() + look.field_1352 * 2, player.method_23318(), player.method_23321() + look.field_1350 * 2); // Directional
            cloud.method_5607(player);
            cloud.method_5608(class_2398.field_11216);
            cloud.method_5603(3.0F);
            cloud.method_5604(200);
            cloud.method_5780("DragonBreathSkill");
            if (cloud instanceof EntityExtension cloudExt) {
                // Stores the raw mastery level, which tickLevel adds as flat damage.
                cloudExt.getPersistentData().method_10569("DragonBreathDamageBoost", level);
            }
            player.method_37908().method_8649(cloud);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14671, class_3419.field_15248, 1.0F, 1.2F);
            player.method_7353(class_2561.method_43470("§6§l御龙尊者：龙息喷吐！"), true);
        }
    }

    private static void handleLifeCrafterHealing(class_3222 player) {
        // Life crafter cloud: the cooldown is 960 − 20 × level ticks, so level 10 waits 760 ticks
        // (38 s). The cloud has radius 4 and lasts 300 ticks, three look-lengths ahead. Every 20
        // ticks tickLevel handles the LifeHealingSkill tag: it heals most living entities near the
        // cloud and damages those of group class_1310.field_6289.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("LifeCrafterHealingCD");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_LIFE_CRAFTER, "UTILITY");
            int actualCooldown = 960 - (level * 20);

            if (player.method_37908().method_8510() - time < actualCooldown) {
                long remaining = (actualCooldown - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§a生命创造冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("LifeCrafterHealingCD", player.method_37908().method_8510());

            class_243 look = player.method_5720();
            class_1295 cloud = new class_1295(player.method_37908(), player.method_23317() + look.field_1352 * 3, player.method_23318(), player.method_23321() + look.field_1350 * 3);
            cloud.method_5607(player);
            cloud.method_5608(class_2398.field_11213);
            cloud.method_5603(4.0F);
            cloud.method_5604(300);
            cloud.method_5780("LifeHealingSkill");
            cloud.method_5602(0x77FF77); // Green

            player.method_37908().method_8649(cloud);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14910, class_3419.field_15248, 1.0F, 0.8F);
            player.method_7353(class_2561.method_43470("§a§l生命创造者：神圣药剂！"), true);
        }
    }

    private static void handleArcaneGodIce(class_3222 player) {
        // The ice ball mirrors handleArcaneGodFire, with the same 1200 − 80 × level cooldown but
        // its own ArcaneGodIceCD stamp, so fire and ice do not block each other.
        // modifyPlayerDamage looks for the ArcaneIceball tag, returns 10% of the target's max
        // health and adds a 100-tick effect at amplifier 1.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("ArcaneGodIceCD");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ARCANE_GOD, "UTILITY");
            int actualCooldown = 1200 - (level * 80);

            if (player.method_37908().method_8510() - time < actualCooldown) {
                long remaining = (actualCooldown - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§b冰霜爆发冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("ArcaneGodIceCD", player.method_37908().method_8510());

            // Launch Ice Ball
            class_243 look = player.method_5720();
            class_1674 iceball = new class_1674(player.method_37908(), player, look.field_1352, look.field_1351, look.field_1350, 0);
            iceball.method_5814(player.method_23317() + look.field_1352, player.method_23320() + look.field_1351, player.method_23321() + look.field_1350); // Spawn float in front
            iceball.method_5780("ArcaneIceball");

            player.method_37908().method_8649(iceball);

            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15231, class_3419.field_15248, 1.0F, 0.5F);
            player.method_7353(class_2561.method_43470("§b§l奥术至尊：极寒冰球！"), true);
        }
    }

    private static void handleCurseKingBombs(class_3222 player) {
        // The cooldown gate only runs when the player has PlayerExtension data. The volley below
        // sits outside that block, so without the data it fires with no cooldown.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("CurseKingBombCD");
            if (player.method_37908().method_8510() - time < 600L) {
                long remaining = (600L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§5诅咒爆裂冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("CurseKingBombCD", player.method_37908().method_8510());
        }

        // 24 skulls, spaced 2π/24 radians (15°) apart around the caster.
        int count = 24;
        if (player.method_37908() instanceof class_3218 serverLevel) {
            for (int i = 0; i < count; ++i) {
                class_1687 skull = net.minecraft.class_1299.field_6130.method_5883(serverLevel);
                if (skull != null) {
                    // i = 6 gives angle π/2, so that skull heads along +Z, with the small 0.05
                    // lift applied before normalising.
                    double angle = 2 * Math.PI * i / count;
                    // Launch outward and slightly upward for better dispersion
                    class_243 vec = new class_243(Math.cos(angle), 0.05, Math.sin(angle)).method_1029();
                    // Spawn slightly away from player center as well
                    class_243 playerPos = new class_243(player.method_23317(), player.method_23320(), player.method_23321());
                    class_243 spawnPos = playerPos.method_1019(vec.method_1021(1.0));
                    
                    skull.method_5814(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350);

                    skull.method_7432(player);
                    // CurseKingBomb marks the skulls for homing in onPlayerTick and for the fixed
                    // 7 + mastery damage in modifyPlayerDamage. The spawn-tick tag lets
                    // onPlayerTick remove them after 480 ticks.
                    skull.method_5780("CurseKingBomb");
                    skull.method_5780("CurseKingSpawnTick:" + serverLevel.method_8510());
                    skull.method_7485(vec.field_1352, vec.field_1351, vec.field_1350, 1.4F, 0.0F);
                    serverLevel.method_8649(skull);
                }
            }
            serverLevel.method_8396(null, player.method_24515(), class_3417.field_14588, class_3419.field_15248, 1.0F, 1.0F);
            player.method_7353(class_2561.method_43470("§5§l诅咒之王：爆裂骷髅头！"), true);
        }
    }

    private static void handleKaleidoscopePearl(class_3222 player) {
        // Kaleidoscope has a silent 100-tick cooldown. It throws a pearl from the player's pitch
        // and yaw at speed 1.5. Every non-teammate within the player's box grown by 6 gets effect
        // field_5919 for 60 + 8 × level ticks, which is 100 ticks at level 5.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("KaleidoscopeCD");
            if (player.method_37908().method_8510() - time < 100) return;
            ext.getPersistentData().method_10544("KaleidoscopeCD", player.method_37908().method_8510());

            class_1684 pearl = new class_1684(player.method_37908(), player);
            pearl.method_24919(player, player.method_36455(), player.method_36454(), 0.0F, 1.5F, 1.0F);
            player.method_37908().method_8649(pearl);

            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_KALEIDOSCOPE, "UTILITY");
            int blindDuration = 60 + (level * 8);

            player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                if (e instanceof class_1309 living && !isTeammate(player, living)) {
                    living.method_6092(new class_1293(class_1294.field_5919, blindDuration, 0));
                }
            });
            player.method_7353(class_2561.method_43470("§d§l万花筒：虚幻之珠！"), true);
        }
    }

    private static void handleSoulBarrage(class_3222 player) {
        // Soul barrage spends every stored soul at once: each non-teammate within 8 takes 10
        // damage per soul, so 7 souls deal 70 to each. With no souls it only warns. Souls come
        // from onPlayerKilledEntity, up to 10 + mastery.
        if (player instanceof PlayerExtension ext) {
            int souls = ext.getPersistentData().method_10550("SoulHarvesterCount");
            if (souls <= 0) {
                player.method_7353(class_2561.method_43470("§c灵魂不足！"), true);
                return;
            }
            float damage = souls * 10.0F;

            player.method_37908().method_8335(player, player.method_5829().method_1014(8.0)).forEach(e -> {
                if (e instanceof class_1309 living && !isTeammate(player, living)) {
                    living.method_5643(player.method_48923().method_48831(), damage);
                }
            });

            ext.getPersistentData().method_10569("SoulHarvesterCount", 0);
            TalentAttributeHandler.updateAttributes(player);

            // AOE Visuals
            if (player.method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_23114, player.method_23317(), player.method_23318() + 1, player.method_23321(), 50, 2.0, 1.0, 2.0, 0.1);
            }
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_23060, class_3419.field_15248, 1.0F, 1.0F);

            player.method_7353(class_2561.method_43470("§b§l灵魂弹幕！释放了 " + souls + " 个灵魂"), true);
        }
    }

    private static void handleLichKingSummon(class_3222 player) {
        // Lich King summon has a 1200-tick cooldown. The caster first takes max health ×
        // LEGEND_LICH_KING_HP_COST as self-damage, then gets LEGEND_LICH_KING_COUNT + mastery
        // minions within ±2.5 blocks. Each minion stores OwnerUUID, SummonTime and a
        // SummonDuration of 1200, which the summon upkeep in onPlayerTick uses to remove it 1200
        // ticks later.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("LichKingSummonCD");
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c召唤冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("LichKingSummonCD", player.method_37908().method_8510());

            // The self-cost is taken before any minion spawns, and it is taken even if no minion
            // spawns.
            player.method_5643(player.method_48923().method_48831(), player.method_6063() * ModConfig.LEGEND_LICH_KING_HP_COST);
            int lichCount = ModConfig.LEGEND_LICH_KING_COUNT + TalentData.getMasteryLevel(player, TalentType.LEGEND_LICH_KING, "UTILITY");
            for (int i = 0; i < lichCount; ++i) {
                class_1639 skel = net.minecraft.class_1299.field_6076.method_5883(player.method_37908());
                if (skel != null) {
                    skel.method_5814(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 5, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 5);
                    if (skel instanceof EntityExtension skeletonExtension) {
                        skeletonExtension.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                        skeletonExtension.getPersistentData().method_10544("SummonTime", player.method_37908().method_8510());
                        skeletonExtension.getPersistentData().method_10569("SummonDuration", 1200);
                    }
                    skel.method_5665(class_2561.method_43470("§8§l巫妖王仆从 §8(召唤物)"));
                    skel.method_5834(true);
                    // Buffs are applied before the entity is added to the world, so the full heal
                    // in applySummonerBuffs uses the boosted maximum.
                    applySummonerBuffs(player, skel);
                    player.method_37908().method_8649(skel);
                }
            }
            player.method_7353(class_2561.method_43470("§8§l亡灵大军，听我号令！"), true);
        }
    }

    private static void handleLegionGodSummon(class_3222 player) {
        // The Legion summon has no cooldown. It counts living entities within 64 blocks whose
        // OwnerUUID matches, of any summon kind, and tops the legion up to TALENT_SUMMON_LIMIT +
        // mastery. With a limit of 7 and 4 owned summons nearby it adds 3; at or above the limit
        // it only warns.
        int currentSummons = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(64.0), e -> {
            if (e instanceof EntityExtension ownerExt) {
                return ownerExt.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString());
            }
            return false;
        }).size();

        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_LEGION_GOD, "UTILITY");
        int limit = ModConfig.TALENT_SUMMON_LIMIT + level;
        int toSummon = limit - currentSummons;
        if (toSummon <= 0) { player.method_7353(class_2561.method_43470("§c军团已满员！"), true); return; }
        for (int i = 0; i < toSummon; ++i) {
            class_1613 skel = net.minecraft.class_1299.field_6137.method_5883(player.method_37908());
            if (skel != null) {
                skel.method_5814(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 3, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 3);
                if (skel instanceof EntityExtension skeletonExt) {
                    // No SummonTime or SummonDuration is stored, so the expiry step of the upkeep
                    // in onPlayerTick does not remove these skeletons.
                    skeletonExt.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                }
                skel.method_5665(class_2561.method_43470("§7§l军团骷髅 §8(召唤物)"));
                skel.method_5834(true);
                applySummonerBuffs(player, skel);
                player.method_37908().method_8649(skel);
            }
        }
        player.method_7353(class_2561.method_43470("§7§l军团，集结！"), true);
    }

    private static void handleAncientCallerSummon(class_3222 player) {
        // The cooldown only applies to players with PlayerExtension data; the crowd control and
        // the summon run after it either way.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("AncientCallerCD");
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c古神召唤冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("AncientCallerCD", player.method_37908().method_8510());
        }

        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ANCIENT_CALLER, "UTILITY");
        // Range is LEGEND_ANCIENT_CALLER_RANGE + mastery level, measured around the player's box.
        float actualRange = ModConfig.LEGEND_ANCIENT_CALLER_RANGE + level;

        player.method_37908().method_8335(player, player.method_5829().method_1014(actualRange)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                living.method_6092(new class_1293(class_1294.field_5909, 60, 255, false, false)); // Slowness 255
                living.method_6092(new class_1293(class_1294.field_5911, 60, 255, false, false)); // Weakness 255
            }
        });

        class_7260 warden = net.minecraft.class_1299.field_38095.method_5883(player.method_37908());
        if (warden != null) {
            int px = player.method_24515().method_10263();
            int pz = player.method_24515().method_10260();
            // Y comes from heightmap type field_13197 at the player's column, so the warden spawns
            // one above that column's top rather than at the player's own height.
            int py = player.method_37908().method_8624(class_2902.class_2903.field_13197, px, pz);
            warden.method_5814(px + 0.5, py + 1, pz + 0.5);
            if (warden instanceof EntityExtension summonExtension) {
                summonExtension.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                summonExtension.getPersistentData().method_10544("SummonTime", player.method_37908().method_8510());
                // Scale duration with level
                int duration = ModConfig.LEGEND_ANCIENT_CALLER_DURATION + (level * 60);
                // Lifetime is LEGEND_ANCIENT_CALLER_DURATION + 60 × level ticks, enforced by the
                // upkeep in onPlayerTick.
                summonExtension.getPersistentData().method_10569("SummonDuration", duration);
            }
            warden.method_5665(class_2561.method_43470("§3§l远古守卫 §8(召唤物)"));
            warden.method_5880(true);
            warden.method_5834(true);
            warden.method_5971();

            // Clear and block the warden's brain memories
            warden.method_18868().method_18875(class_4140.field_38112);
            warden.method_18868().method_18875(class_4140.field_22333);
            // Memory field_38103 is set to expire after 20 × 30000 = 600000 ticks; the summon
            // upkeep re-sets it every second with a 1200-tick expiry.
            warden.method_18868().method_24525(class_4140.field_38103, class_3902.field_17274, 20L * 30000);

            warden.method_5780("SummonedWardenNoDarkness");

            applySummonerBuffs(player, warden);
            player.method_37908().method_8649(warden);
            player.method_7353(class_2561.method_43470("§3§l古神之影降临..."), true);
        }
    }

    private static void handleTimeStop(class_3222 player) {
        // Time stop has no cooldown and no NBT: every non-teammate within LEGEND_TIME_WEAVER_RANGE
        // + 1.5 × level gets effect field_5909 at amplifier 9 for 100 ticks.
        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_TIME_WEAVER, "UTILITY");
        float actualRange = ModConfig.LEGEND_TIME_WEAVER_RANGE + (level * 1.5f);

        player.method_37908().method_8335(player, player.method_5829().method_1014(actualRange)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                living.method_6092(new class_1293(class_1294.field_5909, 100, 9));
            }
        });
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0F, 0.5F);
        player.method_7353(class_2561.method_43470("§b§l时空静止！"), true);
    }

    private static void handleDeathGodExecute(class_3222 player) {
        // Death God has a 1200-tick cooldown, applied only for PlayerExtension players. Each
        // non-teammate within 6 then takes max health × (LEGEND_DEATH_GOD_DAMAGE + 0.01 × level).
        // With a config value of 0.10 and level 5, a 40-health target takes 6.
        if (player instanceof PlayerExtension ext) {
            long time = ext.getPersistentData().method_10537("DeathGodExecuteCD");
            if (player.method_37908().method_8510() - time < 1200L) {
                long remaining = (1200L - (player.method_37908().method_8510() - time)) / 20;
                player.method_7353(class_2561.method_43470("§c死神降临冷却中：" + remaining + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("DeathGodExecuteCD", player.method_37908().method_8510());
        }

        player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
            if (e instanceof class_1309 living && !isTeammate(player, living)) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DEATH_GOD, "UTILITY");
                float actualPercent = ModConfig.LEGEND_DEATH_GOD_DAMAGE + (level * 0.01f); // +1% per level
                float dmg = living.method_6063() * actualPercent;
                living.method_5643(player.method_48923().method_48831(), dmg);
            }
        });
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15136, class_3419.field_15248, 1.0F, 0.5F);
        player.method_7353(class_2561.method_43470("§8§l死神降临：剥夺生命！"), true);
    }

    private static void handleShadowSovereignSkill(class_3222 player) {
        // Shadow Sovereign's cooldown is (30 − 2 × level) × 20 ticks, so level 5 waits 400 ticks
        // (20 s). Using it sets ShadowSovereignActive and a 200-tick field_5905 effect.
        // onPlayerAttack spends the next hit only while both are present, dealing the hit's full
        // amount again.
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            long lastUseTime = ext.getPersistentData().method_10537("ShadowSovereignSkillLastTime");
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_SHADOW_SOVEREIGN, "UTILITY");
            int cooldown = (30 - level * 2) * 20;
            
            if (currentTime - lastUseTime >= cooldown) {
                // 隐身 + 下次攻击增伤
                player.method_6092(new class_1293(class_1294.field_5905, 200, 0));
                ext.getPersistentData().method_10556("ShadowSovereignActive", true);
                ext.getPersistentData().method_10544("ShadowSovereignSkillLastTime", currentTime);
                player.method_7353(class_2561.method_43470("§8§l影之君主：进入隐影状态，下次攻击伤害翻倍！"), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                    class_3417.field_14879, class_3419.field_15248, 1.0f, 0.5f);
            } else {
                long timeLeft = (cooldown - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§c技能冷却中 (" + timeLeft + "s)"), true);
            }
        }
    }

    // 神圣审判技能：范围伤害敌人+治疗队友
    private static void handleHolyNova(class_3222 player) {
        // Holy Nova has no key of its own: modifyIncomingDamage calls it at most once per 60 ticks
        // when a Holy Judge player is hurt. Teammates within 8 heal by max health ×
        // LEGEND_HOLY_JUDGE_HEAL. Everyone else takes the player's field_23721 attribute value ×
        // (LEGEND_HOLY_JUDGE_TRUE_DAMAGE + 0.01 × level).
        int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_HOLY_JUDGE, "UTILITY");
        
        player.method_37908().method_8335(player, player.method_5829().method_1014(8))
            .forEach(entity -> {
                if (entity instanceof class_1309 target) {
                    if (isTeammate(player, target)) {
                        target.method_6025(target.method_6063() * ModConfig.LEGEND_HOLY_JUDGE_HEAL);
                    } else {
                        // 基于攻击力的伤害
                        float attackDamage = (float) player.method_26825(class_5134.field_23721);
                        float trueDamage = attackDamage * (ModConfig.LEGEND_HOLY_JUDGE_TRUE_DAMAGE + level * 0.01f);
                        target.method_5643(player.method_48923().method_48831(), trueDamage);
                    }
                }
            });
        
        if (player.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207, player.method_23317(), player.method_23318() + 1, player.method_23321(), 
                50, 2.0, 1.0, 2.0, 0.1);
        }
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
            class_3417.field_14703, class_3419.field_15248, 1.0f, 2.0f);
        player.method_7353(class_2561.method_43470("§e§l神圣新星！"), true);
    }

    // 虚空穿刺：吸引附近实体并按其最大生命值造成伤害
    private static void handleVoidPiercerBlackHole(class_1309 target, class_3222 player) {
        // Called from onPlayerAttack when a Void Piercer's arrow hits. Every living entity in the
        // target's box grown by 3 is pulled 0.5 toward the target's position and takes max health
        // × LEGEND_VOID_PIERCER_HEALTH_DAMAGE. No teammate check is made here.
        class_1937 level = target.method_37908();
        class_243 centerPos = target.method_19538();

        level.method_8335(target, target.method_5829().method_1014(3))
            .forEach(entity -> {
                if (entity instanceof class_1309 living) {
                    // Direction runs from the entity toward the target's centre, normalised.
                    class_243 direction = centerPos.method_1020(living.method_19538()).method_1029();
                    living.method_18799(living.method_18798().method_1019(direction.method_1021(0.5)));
                    
                    float bloodDamage = living.method_6063() * ModConfig.LEGEND_VOID_PIERCER_HEALTH_DAMAGE;
                    living.method_5643(player.method_48923().method_48831(), bloodDamage);
                }
            });
        
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11233, centerPos.field_1352, centerPos.field_1351 + 1, centerPos.field_1350, 
                30, 0.5, 0.5, 0.5, 0.05);
        }
    }

    // 空间大师：范围减速+禁止跳跃
    private static void handleSpaceMasterTrap(class_3222 player) {
        // The Space Master trap has a 1200-tick cooldown. Non-teammates within 6 get two 60-tick
        // effects, at amplifiers 9 and 200, plus the SpaceMasterTrapped tag. tickPlayer hurts
        // tagged entities for 5% of max health each second and removes the tag once they are more
        // than 8 blocks (squared distance 64) from the ticking player.
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            long lastUseTime = ext.getPersistentData().method_10537("SpaceMasterTrapCD");
            
            if (currentTime - lastUseTime < 1200) {
                long timeLeft = (1200 - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§d空间囚笼冷却中: " + timeLeft + "s"), true);
                return;
            }
            
            ext.getPersistentData().method_10544("SpaceMasterTrapCD", currentTime);
            
            player.method_37908().method_8335(player, player.method_5829().method_1014(6))
                .forEach(entity -> {
                    if (entity instanceof class_1309 living && !isTeammate(player, living)) {
                        living.method_6092(new class_1293(class_1294.field_5909, 60, 9));
                        living.method_6092(new class_1293(class_1294.field_5913, 60, 200));
                        living.method_5780("SpaceMasterTrapped");
                    }
                });
            
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_15206, class_3419.field_15248, 1.0f, 1.0f);
            player.method_7353(class_2561.method_43470("§d§l空间囚笼！"), true);
        }
    }

    // 大地掌控：击退击飞并造成伤害
    private static void handleEarthMasterKnockback(class_3222 player) {
        // The Earth Master slam has a 300-tick cooldown. It uses range 5 + level, knockback
        // strength 1.5 + 0.2 × level, an upward push of 0.8 + 0.1 × level and 5 + level damage. At
        // level 3 that is range 8, strength 2.1, lift 1.1 and damage 8.
        if (player instanceof PlayerExtension ext) {
            long currentTime = player.method_37908().method_8510();
            long lastUseTime = ext.getPersistentData().method_10537("EarthMasterKnockbackCD");
            
            if (currentTime - lastUseTime < 300) {
                long timeLeft = (300 - (currentTime - lastUseTime)) / 20;
                player.method_7353(class_2561.method_43470("§6大地震击冷却中: " + timeLeft + "s"), true);
                return;
            }
            
            ext.getPersistentData().method_10544("EarthMasterKnockbackCD", currentTime);
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_EARTH_MASTER, "UTILITY");
            float knockbackRange = 5.0f + level;
            
            player.method_37908().method_8335(player, player.method_5829().method_1014(knockbackRange))
                .forEach(entity -> {
                    if (entity instanceof class_1309 living && !isTeammate(player, living)) {
                        // The horizontal components passed to method_6005 are the player's
                        // position minus the target's.
                        living.method_6005(1.5 + level * 0.2, player.method_23317() - living.method_23317(), player.method_23321() - living.method_23321());
                        living.method_18799(living.method_18798().method_1031(0, 0.8 + level * 0.1, 0));
                        living.method_5643(player.method_48923().method_48831(), 5.0f + level);
                    }
                });
            
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), 
                class_3417.field_14649, class_3419.field_15248, 1.0f, 0.5f);
            player.method_7353(class_2561.method_43470("§6§l大地掌控：震地重击！"), true);
        }
    }

    /**
     * Bonus effects of breaking a block, called by the BREAK listener in init for every break.
     * Treasure Hunter and Mine God may each add one item entity at the block's corner coordinates.
     * World Explorer counts the chunks in which the player has broken blocks.
     */
    public static void onBlockBreak(class_3222 player, class_2680 state, class_2338 pos) {
        // 寻宝者：概率额外掉落随机贵重物品
        if (TalentData.hasTalent(player, TalentType.LEGEND_TREASURE_HUNTER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_TREASURE_HUNTER, "UTILITY");
            // The chance is LEGEND_TREASURE_HUNTER_CHANCE + 0.01 × level, rolled once per block;
            // each of the four items is equally likely.
            float chance = ModConfig.LEGEND_TREASURE_HUNTER_CHANCE + level * 0.01f;
            if (RANDOM.nextFloat() < chance) {
                // 随机选择掉落物
                class_1792[] possibleDrops = {class_1802.field_8477, class_1802.field_8687, class_1802.field_8695, class_1802.field_8620};
                player.method_37908().method_8649(new class_1542(player.method_37908(), pos.method_10263(), pos.method_10264(), pos.method_10260(), 
                    new class_1799(possibleDrops[RANDOM.nextInt(possibleDrops.length)])));
            }
        }

        // 矿神：挖掘特定方块时概率额外掉落锭
        if (TalentData.hasTalent(player, TalentType.LEGEND_MINE_GOD)) {
            // Only blocks in one of the two block tags qualify; when a block carries both, the
            // first tag decides the item.
            if (state.method_26164(class_3481.field_23062) || state.method_26164(class_3481.field_28988)) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_MINE_GOD, "UTILITY");
                // The chance grows by 4% per mastery level on top of LEGEND_MINE_GOD_CHANCE.
                float chance = ModConfig.LEGEND_MINE_GOD_CHANCE + level * 0.04f;
                if (RANDOM.nextFloat() < chance) {
                    class_1792 drop = state.method_26164(class_3481.field_23062) ? class_1802.field_8695 : class_1802.field_8620;
                    player.method_37908().method_8649(new class_1542(player.method_37908(), pos.method_10263(), pos.method_10264(), pos.method_10260(), 
                        new class_1799(drop)));
                }
            }
        }

        // 世界探索者：记录探索的新区块，每满100个提示一次
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER) && player instanceof PlayerExtension ext) {
            // 记录探索的区块
            class_2487 tag = ext.getPersistentData();
            // Chunk coordinates come from an arithmetic shift by 4, which rounds toward negative
            // infinity: x = 31 gives 1 and x = −1 gives −1. Each new chunk adds its own boolean
            // key to the persistent NBT, so the compound grows by one key per chunk counted.
            String chunkKey = "Chunk_" + (pos.method_10263() >> 4) + "_" + (pos.method_10260() >> 4);
            if (!tag.method_10577(chunkKey)) {
                tag.method_10556(chunkKey, true);
                tag.method_10569("ExploredChunks", tag.method_10550("ExploredChunks") + 1);
                // The notice fires each time the counter reaches a multiple of 100.
                if (tag.method_10550("ExploredChunks") % 100 == 0) {
                    player.method_7353(class_2561.method_43470("§a探索新区域：属性提升！"), true);
                }
            }
        }
    }

    /**
     * Per-tick tablet and talent upkeep for one player, not registered in init. The blocks run in
     * a fixed order, each checking its own tablet or talent, and many act only when world time is
     * a multiple of 20 or 40, which is once per 1 or 2 s. Tablet lookups go through
     * getYubanStackFromSlots, so moving a tablet out of its slots turns its block off on the next
     * tick, and several blocks then undo their modifiers or NBT.
     */
    public static void onPlayerTick(class_3222 player) {
        // 0. Yuban 9 speed tracking (decaying peak of horizontal speed)
        {
            double vx = player.method_18798().field_1352;
            double vz = player.method_18798().field_1350;
            // Horizontal speed ignores the vertical part of the velocity.
            double horizontalSpeed = Math.sqrt(vx * vx + vz * vz);

            if (player instanceof PlayerExtension pext) {
                class_2487 data = pext.getPersistentData();
                double prev = data.method_10574("Yuban9RecentSpeedMax");
                // A decaying peak: each tick the stored value shrinks to 90% unless the current
                // speed is higher. From 0.5 with the player stopped it reads 0.45 next tick and
                // about 0.17 after ten ticks.
                double recent = Math.max(prev * 0.9, horizontalSpeed);
                data.method_10549("Yuban9RecentSpeedMax", recent);
            }

            // The same peak is tracked again in the EntityExtension compound, so code reading
            // either store sees it.
            if (player instanceof EntityExtension eext) {
                class_2487 entityData = eext.getPersistentData();
                double entityPrev = entityData.method_10574("Yuban9RecentSpeedMax");
                double entityRecent = Math.max(entityPrev * 0.9, horizontalSpeed);
                entityData.method_10549("Yuban9RecentSpeedMax", entityRecent);
            }
        }

        // The Yuban 9 ram needs the tablet in slot 2 or 3, PlayerExtension data, and method_7325
        // false.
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
            // Uses the larger of the real horizontal speed and the movement attribute's value.
            double effectiveSpeed = Math.max(curSpeed, attrSpeed);

                // The ram also needs method_5624 and an effective speed above 0.01. The target is
                // the closest live non-teammate whose box touches the player's box grown by 0.35.
                if (player.method_5624() && effectiveSpeed > 0.01) {
                    class_1309 target = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(0.35), e -> e.method_5805() && !isTeammate(player, e))
                        .stream().min(Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);

                    if (target != null && player.method_5854() != null) {
                        // A target that is the player's vehicle, or for which method_5794 holds,
                        // is dropped.
                        if (target == player.method_5854() || target.method_5794(player)) target = null;
                    }

                    if (target != null) {
                        class_1799 yuban9 = getYuban9Stack(player);

                        long lastHpDamage = data.method_10537("Yuban9LastHpDamage");
                        // A max-health hit on its own YUBAN9_HP_CD_TICKS cooldown: 1% plus 0.2%
                        // per star, so 5 stars take 2% and a 100-health target loses 2.
                        if (now - lastHpDamage >= ModConfig.YUBAN9_HP_CD_TICKS) {
                            int stars = JadeTabletItem.getStars(yuban9);
                            float hpPercent = 0.01f + stars * 0.002f;
                            float hpDamage = target.method_6063() * hpPercent;
                            if (hpDamage > 0) {
                                target.method_5643(player.method_48923().method_48812(player), hpDamage);
                                data.method_10544("Yuban9LastHpDamage", now);
                            }
                        }

                        // A speed hit on its separate YUBAN9_VEL_CD_TICKS cooldown. perc is how
                        // far the effective speed exceeds 0.10, as a fraction of 0.10.
                        long lastVelDamage = data.method_10537("Yuban9LastVelDamage");
                        if (now - lastVelDamage >= ModConfig.YUBAN9_VEL_CD_TICKS) {
                            double base = 0.10;
                            double perc = Math.max(0.0, (effectiveSpeed - base) / base);
                            // Damage is 1 plus 1 per 0.02 of perc, times 1 + 3·perc², times
                            // YUBAN9_VEL_DAMAGE_FACTOR. At effective speed 0.2, perc is about 1,
                            // giving about 51 × 4 ≈ 204 before the factor; floating-point rounding
                            // can move the floor by one.
                            float velDamage = 1.0f + (float) Math.floor(perc / 0.02);
                            velDamage *= (1.0f + (float) (perc * perc * 3.0));
                            velDamage *= ModConfig.YUBAN9_VEL_DAMAGE_FACTOR;

                            // Capped at three times the player's field_23721 attribute value.
                            float maxVelDamage = (float) (player.method_26825(class_5134.field_23721) * 3.0);
                            velDamage = Math.min(velDamage, maxVelDamage);

                            if (velDamage > 0) target.method_5643(player.method_48923().method_48812(player), velDamage);

                            // Knockback strength is 0.40 + 2.20·perc, clamped to [0.40, 3.50],
                            // then ×1.25 while method_5624 holds; at perc 1 that is 2.6, then
                            // 3.25. The direction is passed negated, and the target also gains 0.1
                            // + 0.15·perc upward.
                            double kbScale = Math.max(0.40, Math.min(3.50, 0.40 + perc * 2.20));
                            if (player.method_5624()) kbScale *= 1.25;
                            class_243 dir = target.method_19538().method_1020(player.method_19538()).method_1029();
                            target.method_6005((float) kbScale, -dir.field_1352, -dir.field_1350);
                            target.method_18799(target.method_18798().method_1031(0, 0.1 + perc * 0.15, 0));
                            target.field_6037 = true;
                            // Stamped even when the damage came out at 0, so the knockback shares
                            // the damage cooldown.
                            data.method_10544("Yuban9LastVelDamage", now);
                        }
                    }
                }
            }
        }

        // 1. LEGENDARY TALENTS - Buffs & Auras
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_BEAST_SOUL)) {
            // Re-applied every tick for 40 ticks, so the three effects do not lapse while the
            // talent is held; tickPlayer applies its own Beast Soul effects too, with a
            // level-scaled amplifier.
            player.method_6092(new class_1293(class_1294.field_5910, 40, 1, false, false));
            player.method_6092(new class_1293(class_1294.field_5904, 40, 1, false, false));
            player.method_6092(new class_1293(class_1294.field_5907, 40, 0, false, false));
        }

        // Yuban 21 Reset Logic (Every Tick)
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            // The Yuban 21 attack-speed bonus is built per hit in modifyPlayerDamage. It drops to
            // 0 once YUBAN21_RESET_TICKS pass since the last hit or the tablet leaves slots 0 and
            // 1, and attributes are then recomputed.
            float currentBonus = data.method_10583("Yuban21AttackSpeedBonus");
            if (currentBonus > 0.0f) {
                long lastHit = data.method_10537("Yuban21LastHitTime");
                long now = player.method_37908().method_8510();
                // Reset after the configured idle time or if no longer wielding Yuban 21
                if (now - lastHit > ModConfig.YUBAN21_RESET_TICKS || !hasYuban21InStrongSlots(player)) {
                    data.method_10548("Yuban21AttackSpeedBonus", 0.0f);
                    TalentAttributeHandler.updateAttributes(player);
                }
            }
        }

        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_ABYSS_GUARD)) {
            int level = TalentData.getMasteryLevel(player, com.example.template.talent.TalentType.LEGEND_ABYSS_GUARD, "UTILITY");
            // Radius is LEGEND_ABYSS_GUARD_RADIUS + 1.6 × level.
            double radius = ModConfig.LEGEND_ABYSS_GUARD_RADIUS + level * 1.6;
            player.method_37908().method_8335(player, player.method_5829().method_1014(radius)).forEach(e -> {
                if (e instanceof class_1309 le && !isTeammate(player, le)) {
                    le.method_6092(new class_1293(class_1294.field_5909, 40, 2));
                    // Only upward motion is touched: a vertical velocity of 0.4 becomes −0.2,
                    // while falling or level entities keep theirs.
                    if (le.method_18798().field_1351 > 0) {
                        le.method_18799(le.method_18798().method_18805(1, -0.5, 1));
                    }
                }
            });
        }

        // Curse King skulls: fly towards enemies and vanish after 24s
        if (player.method_37908() instanceof class_3218 sl) {
            // Each player's tick scans skulls within 32 blocks of that player. Skulls near several
            // players are therefore steered once per nearby player, and the teammate filter
            // follows whichever player is ticking, not the skull's owner.
            sl.method_18023(class_1299.field_6130, player.method_5829().method_1014(32), e -> e.method_5752().contains("CurseKingBomb")).forEach(skull -> {
                // 1. Find nearest enemy
                class_1309 target = sl.method_8390(class_1309.class, skull.method_5829().method_1014(16), le -> !isTeammate(player, le) && le.method_5805())
                    .stream().min(Comparator.comparingDouble(e -> e.method_5858(skull))).orElse(null);

                if (target != null) {
                    // Aims at the target's mid-height and sets the skull's speed to 0.4 along that
                    // line each tick.
                    class_243 delta = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0).method_1020(skull.method_19538()).method_1029();
                    skull.method_18799(delta.method_1021(0.4));
                }

                // 2. Vanish after 24s (480 ticks)
                long spawnTick = skull.method_5752().stream()
                        .filter(t -> t.startsWith("CurseKingSpawnTick:"))
                        .findFirst()
                        .map(t -> {
                            try {
                                // A missing or unparsable tag yields −1, and such skulls are not
                                // removed by the 480-tick rule below.
                                return Long.parseLong(t.substring("CurseKingSpawnTick:".length()));
                            } catch (Exception e) {
                                return -1L;
                            }
                        })
                        .orElse(-1L);

                // 480 ticks is 24 s. spawnTick must be positive, so a volley cast at world time 0
                // also escapes this rule.
                if (spawnTick > 0 && (sl.method_8510() - spawnTick) >= 480) {
                    // Vanish without explosion
                    skull.method_31472();
                }
            });
        }

        // Yuban 11: spirit body (max health 1, no armor or toughness), dissipates 48s + 4s per star after the last kill
        {
            // Yuban 11 in slot 4: while it is present, max health is pinned to 1 and armor and
            // toughness get −1.0 modifiers, all rebuilt each tick by fixed UUIDs. Once
            // onPlayerKill has stamped a kill, the player dies when 960 + 80 × stars ticks pass
            // without a new kill; at 3 stars that is 1200 ticks (60 s).
            class_1799 yuban11 = getYuban11Stack(player);
            final UUID MAXHP_UUID = UUID.fromString("7c1d1d0a-6e7a-44db-8fce-1b4abf8f0101");
            final UUID ARMOR_UUID = UUID.fromString("a6f5d0b2-3b9c-4e5c-9f1e-2d2d2f8f0202");
            final UUID TOUGH_UUID = UUID.fromString("b9c8a7d6-5e4f-4c3b-8a2e-3c3c3f8f0303");
            if (!yuban11.method_7960()) {
                class_1324 hp = player.method_5996(class_5134.field_23716);
                class_1324 armor = player.method_5996(class_5134.field_23724);
                class_1324 tough = player.method_5996(class_5134.field_23725);

                if (hp != null) {
                    // The old modifier is removed first, so the delta is measured against the
                    // unmodified value: a value of 20 gives a delta of −19, landing on 1.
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
                    long timeout = 960L + stars * 80L;

                    // If currently transformed (a kill is stamped), check for timeout or show
                    // countdown
                    if (last > 0 && now >= last) {
                        // This runs only when last > 0 (a kill has been stamped) and now >= last,
                        // which skips stamps lying ahead of the current world time.
                        long elapsed = now - last;
                        if (elapsed >= timeout) {
                            // Yuban11DissipateTriggered makes the death one-shot; it stays set
                            // until clearPersistentTalentData removes it.
                            if (!data.method_10577("Yuban11DissipateTriggered")) {
                                data.method_10556("Yuban11DissipateTriggered", true);
                                data.method_10544("Yuban11DissipateTime", now);
                                player.method_6033(0.0f); // Kill the player
                            }
                        } else {
                            // Show countdown in action bar every second (20 ticks)
                            if (elapsed % 20 == 0) {
                                // The countdown shows when elapsed is a multiple of 20; elapsed
                                // 200 with a 1200 timeout shows 50.
                                long remain = (timeout - elapsed) / 20;
                                player.method_7353(class_2561.method_43470("§7灵体将于 " + remain + " 秒后消散"), true);
                            }
                        }
                    }
                }
            } else {
                // Without the tablet, all three modifiers are removed by id every tick.
                player.method_5996(class_5134.field_23716).method_6200(MAXHP_UUID);
                player.method_5996(class_5134.field_23724).method_6200(ARMOR_UUID);
                player.method_5996(class_5134.field_23725).method_6200(TOUGH_UUID);
            }
        }

        // Yuban 14: increase armor by 10% (+1% per star)
        {
            class_1799 yuban14 = getYuban14Stack(player);
            final UUID ARMOR14_UUID = UUID.fromString("0e4f0c1b-9f2a-4b0c-a2c1-7c2f6a8b1414");
            if (!yuban14.method_7960()) {
                class_1324 armor = player.method_5996(class_5134.field_23724);
                if (armor != null) {
                    armor.method_6200(ARMOR14_UUID);
                    int stars = JadeTabletItem.getStars(yuban14);
                    // Armor gets +10% plus 1% per star through a fixed-id modifier rebuilt every
                    // tick. The same slot 7/8 lookup also enables the reflection in
                    // modifyIncomingDamage.
                    double armorBonus = 0.10 + stars * 0.01; // base 10%, +1% per star
                    class_1322 mod = new class_1322(ARMOR14_UUID, "puyu_yuban14_armor_bonus", armorBonus, class_1322.class_1323.field_6331);
                    armor.method_26835(mod);
                }
            } else {
                player.method_5996(class_5134.field_23724).method_6200(ARMOR14_UUID);
            }
        }

        // Yuban 13: keep a lasting effect topped up while in wisdom slots
        if (hasYuban13InWisdomSlots(player)) {
            // Refreshes to 400 ticks whenever fewer than 220 remain, so the effect is re-applied
            // about every 180 ticks rather than every tick.
            if (!player.method_6059(class_1294.field_5925) || player.method_6112(class_1294.field_5925).method_5584() < 220) {
                player.method_6092(new class_1293(class_1294.field_5925, 400, 0, false, false, false));
            }
        }

        // Warmth Jade Tablet: chance to heal 5% max health when moving
        class_1799 warmthJade = getWarmthJadeTabletStack(player);
        // The Warmth tablet acts once per 20 ticks and only when horizontal speed squared exceeds
        // 0.0001, meaning speed above 0.01 blocks per tick.
        if (!warmthJade.method_7960() && player.method_37908().method_8510() % 20 == 0) {
            double curVx = player.method_18798().field_1352;
            double curVz = player.method_18798().field_1350;
            double horizontalSpeedSq = curVx * curVx + curVz * curVz;

            if (horizontalSpeedSq > 0.0001) {
                int stars = com.example.template.item.JadeTabletItem.getStars(warmthJade);
                // The chance is 25% plus 5% per star. A success heals 5% of max health, such as 2
                // for a 40-health player, and calls method_7585(2, 0.5f) on the hunger data.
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
                // Zero max health counts as full, so the state reads as above 50%.
                float hpPercent = maxHp > 0 ? currentHp / maxHp : 1.0f;

                boolean wasAbove50 = data.method_10577("PolarisAbove50");
                // Exactly 50% counts as below.
                boolean isAbove50 = hpPercent > 0.5f;

                // Acts on the first tick with the tablet and whenever health crosses the 50% line;
                // each change rewrites the two keys and recomputes attributes.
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
            // Removing the tablet deletes both keys once and recomputes attributes.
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
                // Burst heal below half health, at least 1200 ticks after the last one: heals
                // max(1, max health × (0.25 + 0.03 × stars)), which is 12.4 for 40 health at 2
                // stars.
                if (player.method_6032() < maxHp * 0.50f && now - last >= 1200L) {
                    int stars = JadeTabletItem.getStars(yuban20);
                    float healPercent = 0.25f + stars * 0.03f;
                    player.method_6025(Math.max(1.0f, maxHp * healPercent));
                    data.method_10544("Yuban20LastBurstHeal", now);
                }
            }

            // Every 100 ticks: +1 health if hurt, and food +1 capped at 20.
            if (player.method_37908().method_8510() % 100 == 0) {
                float maxHp = player.method_6063();
                if (player.method_6032() < maxHp) {
                    player.method_6025(1.0f);
                }
                int food = player.method_7344().method_7586();
                player.method_7344().method_7580(Math.min(20, food + 1));
            }
        }

        // Yuban 19: all-stat bonus from unused rune cost
        class_1799 yuban19 = getYuban19Stack(player);
        if (!yuban19.method_7960()) {
            // 1. Keep a lasting effect topped up
            if (!player.method_6059(class_1294.field_5905) || player.method_6112(class_1294.field_5905).method_5584() < 220) {
                // Same refresh-below-220 pattern as Yuban 13, for effect field_5905.
                player.method_6092(new class_1293(class_1294.field_5905, 400, 0, false, false, false));
            }

            // 2. Calculate Bonus from Rune Efficiency
            double limit = ModConfig.RUNE_COST_LIMIT;
            // A Yuban 13 in slot 5 or 6 raises the cost limit by 4 + 0.5 per star.
            class_1799 y13 = getYuban13Stack(player);
            if (!y13.method_7960()) {
                int stars = JadeTabletItem.getStars(y13);
                limit += (4.0 + stars * 0.5);
            }

            if (player instanceof PlayerExtension ext) {
                class_2487 data = ext.getPersistentData();
                if (data.method_10573("RunePanel", 10)) {
                    class_2487 panel = data.method_10562("RunePanel");
                    class_2499 list = panel.method_10554("Items", 10);
                    int sum = 0;
                    // Only the first 10 panel entries count toward the cost sum.
                    for (int i = 0; i < Math.min(list.size(), 10); i++) {
                        class_1799 st = class_1799.method_7915(list.method_10602(i));
                        if (!st.method_7960()) sum += ItemTypeUtils.getRuneCost(st);
                    }
                    // Unused cost does not go below 0, and the bonus is unused × (0.015 + 0.002 ×
                    // stars). A limit of 20, a cost of 14 and 3 stars give 6 × 0.021 = 0.126.
                    double unused = Math.max(0, limit - sum);
                    int stars = JadeTabletItem.getStars(yuban19);
                    double bonusPerPoint = 0.015 + (stars * 0.002);
                    double totalBonus = unused * bonusPerPoint;

                    data.method_10549("Yuban19AllStatBonus", totalBonus);

                    // High bonus gives Jump Boost
                    int jumpAmp = (int)Math.max(0, Math.floor(totalBonus / 0.5));
                    // The jump amplifier is floor(bonus / 0.5) − 1, so a bonus under 0.5 gives no
                    // effect and a bonus of 1.1 gives amplifier 1.
                    if (jumpAmp > 0) {
                        player.method_6092(new class_1293(class_1294.field_5913, 60, jumpAmp - 1, false, false));
                    }
                }
            }
        } else if (player instanceof PlayerExtension ext) {
            // Without the tablet the stored bonus is removed every tick.
            ext.getPersistentData().method_10551("Yuban19AllStatBonus");
        }

        // Yuban 15: vortex above the player that pulls in and damages enemies
        class_1799 yuban15 = getYuban15Stack(player);
        // The Yuban 15 vortex cycles through: ready, active, first damage arming a 100-tick
        // shutdown, off with a 500-tick cooldown, then ready again. The vortex point sits 4 blocks
        // above the player's position.
        if (!yuban15.method_7960() && player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            long now = player.method_37908().method_8510();
            boolean active = data.method_10577("Yuban15Active");
            long deactivateAt = data.method_10537("Yuban15DeactivateAt");
            long cooldownUntil = data.method_10537("Yuban15CooldownUntil");

            // The local active was read before this write, so a freshly started vortex first acts
            // on the next tick.
            if (!active && now >= cooldownUntil) {
                data.method_10556("Yuban15Active", true);
                data.method_10544("Yuban15DeactivateAt", 0);
            }

            if (active) {
                double bx = player.method_23317();
                double by = player.method_23318() + 4.0;
                double bz = player.method_23321();
                if (player.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11251, bx, by, bz, 10, 0.3, 0.3, 0.3, 0.01);
                }

                // The pull happens every tick, the damage only on ticks that are multiples of 20.
                boolean doDamage = (now % 20) == 0;
                player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                    if (e instanceof class_1309 le && !isTeammate(player, le)) {
                        class_243 dir = new class_243(bx, by, bz).method_1020(le.method_19538()).method_1029().method_1021(0.20);
                        le.method_18799(le.method_18798().method_1019(dir));

                        // Damage needs method_5649 to the vortex point to be at most 1.0.
                        double dist = le.method_5649(bx, by, bz);
                        if (dist <= 1.0) {
                            if (doDamage) {
                                int stars = JadeTabletItem.getStars(yuban15);
                                // 2% plus 0.4% per star of the victim's max health, once per
                                // second.
                                float dmgPercent = 0.02f + (stars * 0.004f);
                                float dmg = le.method_6063() * dmgPercent;
                                le.method_5643(player.method_48923().method_48831(), dmg);

                                // Only the first damage sets the shutdown time, so the vortex
                                // stays on for 100 ticks after its first hit; if nothing ever
                                // reaches the core, it stays active.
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
            // Storm Lord: once per second, every living entity within 10 gets effect field_5911 at
            // amplifier 1 for 40 ticks, with no teammate check. A second aura later in this method
            // adds a level-scaled version within 6.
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
                    // Non-teammates within 4 get method_5639(2) every tick. Once per second they
                    // also take min(20, 5% of the player's max health), which is 2 for a 40-health
                    // player.
                    le.method_5639(2);
                    if (player.method_37908().method_8510() % 20 == 0) {
                        float damage = Math.min(20.0f, player.method_6063() * 0.05f);
                        le.method_5643(player.method_48923().method_48794(), damage);
                    }
                }
            });
        }

        // Summon upkeep (owner sync, hostility override, teleport follow, expiry)
        if (player.method_37908().method_8510() % 20 == 0) { // once per second
            // Summon upkeep runs once per second per player and touches mobs within 64 whose
            // OwnerUUID matches.
            player.method_37908().method_8390(class_1308.class, player.method_5829().method_1014(64), e ->
                e instanceof EntityExtension ext &&
                ext.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString())
            ).forEach(e -> {
                e.method_5834(true);
                // If it's targeting the owner, drop the target and related memories
                if (e.method_5968() != null && e.method_5968().method_5667().equals(player.method_5667())) {
                    // A summon that targets its owner loses that target, its path, a matching
                    // last-attacker reference and four brain memories.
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
                    // For wardens, memory field_38103 is re-set every second with a 1200-tick
                    // expiry, and method_42212 is called with the owner, 1 and false.
                    warden.method_18868().method_24525(class_4140.field_38103, class_3902.field_17274, 1200L);
                    warden.method_18868().method_18875(class_4140.field_38112);
                    warden.method_42212(player, 1, false);
                    warden.method_18868().method_18875(class_4140.field_22333);
                }

                // Distance Check: Teleport if > 16 blocks
                double dist = e.method_5739(player);
                // Summons more than 16 blocks away are teleported to within ±1 block of the owner
                // horizontally, at the owner's height.
                if (dist > 16.0) {
                    // Teleport near the player
                    e.method_5859(player.method_23317() + (RANDOM.nextDouble() - 0.5) * 2.0, player.method_23318(), player.method_23321() + (RANDOM.nextDouble() - 0.5) * 2.0);
                    e.method_37908().method_43128(null, e.method_23317(), e.method_23318(), e.method_23321(), class_3417.field_14879, class_3419.field_15251, 1.0f, 1.0f);
                }

                // Summon duration expiration
                if (e instanceof EntityExtension ext2) {
                    long summonTime = ext2.getPersistentData().method_10537("SummonTime");
                    int duration = ext2.getPersistentData().method_10550("SummonDuration");
                    // Expiry needs a positive SummonDuration; summons without one, such as Legion
                    // skeletons and kill-spawned minions, are not expired here.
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
                int duration = 600 + level * 120;
                // The Scarlet Devil shield decays only after 600 + 120 × level ticks since
                // ScarletDevilTime, which onPlayerAttack writes on each hit.
                if (currentTime - lastTime > duration) {
                    float current = ext.getPersistentData().method_10583("ScarletDevilHP");
                    if (current > 0 && currentTime % 20 == 0) {
                        // Each second removes 10%; once 10% would be under 1, the rest goes at
                        // once. From 10: 10, then 9, then 0.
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
            // The amplifier is (40 + 4 × level) / 10 in integer division, capped at 255: level 4
            // gives 5 and level 5 gives 6.
            int amp = Math.min(255, (40 + level * 4) / 10);
            player.method_37908().method_8335(player, player.method_5829().method_1014(6.0)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    le.method_6092(new class_1293(class_1294.field_5911, 40, amp, false, false));
                }
            });
        }

        // Kaleidoscope Mastery (Aura)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_KALEIDOSCOPE)) {
            // Kaleidoscope aura: every living entity within 5, with no teammate check, gets a
            // 40-tick effect at amplifier 1 on every tick.
            player.method_37908().method_8335(player, player.method_5829().method_1014(5.0)).forEach(e -> {
                if (e instanceof class_1309 le) {
                    le.method_6092(new class_1293(class_1294.field_5909, 40, 1, false, false));
                }
            });
        }

        // Battle God Mastery (Combo Decay)
        if (TalentData.hasTalent(player, com.example.template.talent.TalentType.LEGEND_BATTLE_GOD)) {
            if (player instanceof PlayerExtension ext) {
                // Reduces BattleGodBonus by LEGEND_BATTLE_GOD_DECAY, floored at 0, once per second
                // after 100 ticks past BattleGodTime.
                long lastTime = ext.getPersistentData().method_10537("BattleGodTime");
                float current = ext.getPersistentData().method_10583("BattleGodBonus");
                if (current > 0) {
                    long now = player.method_37908().method_8510();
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
        // The Yuban 5 level comes from kills counted in onPlayerKill, one level per three kills.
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
                // Stacks reset after 400 + 80 × stars ticks without a kill.
                long timeout = 400L + stars * 80L;

                if (now - last > timeout) {
                    tag.method_10569("Yuban5Level", 0);
                    tag.method_10569("Yuban5KillCounter", 0);
                    player.method_6016(class_1294.field_5910);
                } else {
                    // One level allowed per 1% of health
                    float ratio = player.method_6032() / player.method_6063();
                    // The level is capped at floor(health percent): 7 stacks at 5% health drop to
                    // 5 (amplifier 4). Below 1% health the cap is 0 and everything resets.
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
                        // Effect field_5910 at amplifier level − 1, refreshed to 60 ticks each
                        // tick.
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
        // Yuban 6 in slot 9 clears active effects each tick whenever there are any, and refills
        // air.
        if (!yuban6.method_7960()) {
            // Clear status effects and refill air
            if (!player.method_6026().isEmpty()) player.method_6012();
            int maxAir = player.method_5748();
            if (player.method_5669() < maxAir) player.method_5855(maxAir);

            // Hunger: food level pinned to 0, no exhaustion
            class_1702 food = player.method_7344();
            // Food is forced to 0 and method_7581 is set to 0.0 every tick.
            if (food.method_7586() != 0) {
                food.method_7580(0);
            }
            food.method_7581(0.0f);

            // Heal every 2s: 1% of max health, not below 1 (scales with stars)
            if (player.method_37908().method_8510() % 40 == 0) {
                float maxHp = player.method_6063();
                int stars = JadeTabletItem.getStars(yuban6);
                float healPercent = 0.01f + stars * 0.002f; // base 1% + 0.2% per star
                // The heal is max(1, max health × percent): 20 health at 0 stars gives 0.2, which
                // is raised to 1.
                float heal = Math.max(1.0f, maxHp * healPercent);
                if (player.method_6032() < maxHp) {
                    // Flag the heal as a Yuban 6 self-heal while it is applied
                    if (player instanceof PlayerExtension selfHealExt) {
                        try {
                            // Yuban6SelfHeal is true only during the heal call; the finally block
                            // resets it even if the heal throws.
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
            // Heals once per second when method_5809 holds, method_20802 is above 0, or
            // method_5771 holds: 1% plus 0.2% per star, at least 1.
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
            // A flat heal every 40 ticks: 0.4 at 0 stars and 2.0 at 4 stars. It sets the same
            // Yuban6SelfHeal flag as Yuban 6 around the call.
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
                // Both effects are topped up to 60 ticks when fewer than 30 remain.
                player.method_6092(new class_1293(class_1294.field_5904, 60, 0, false, false));
            }
            if (!player.method_6059(class_1294.field_5913) || player.method_6112(class_1294.field_5913).method_5584() < 30) {
                player.method_6092(new class_1293(class_1294.field_5913, 60, 0, false, false));
            }

            // Falling from height: apply a fall-breaking effect
            if (player.field_6017 > 2.0f && !player.method_24828() && !player.method_5715()) {
                // When field_6017 exceeds 2.0 while the player is not on the ground and not
                // sneaking, effect field_5902 at amplifier 255 is added for 40 + 10 × stars ticks,
                // if it is absent.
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
            // The threshold is 0.5 − 0.05 × stars of the rider's max health, so 4 stars lower it
            // to 30%.
            float threshold = 0.5f - stars * 0.05f;
            if (player.method_6032() > player.method_6063() * threshold) {
                // Apply Speed and Health (HP+30%) to mount if they don't have it
                class_1324 speed = mount.method_5996(class_5134.field_23719);
                if (speed != null) {
                    UUID id = UUID.fromString("0b1f1b8d-1f54-4a7f-bc78-3c11a0aa0a40");
                    // Added only when absent, so a changed YUBAN4_MOUNT_SPEED does not reach a
                    // mount that already has the modifier until it is removed below the threshold.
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
                        // The mount's current health is clamped to the new maximum right after the
                        // modifier is added.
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
                        // Below the threshold both modifiers come off, and the mount's current
                        // health is then clamped to the reduced maximum.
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

    /**
     * On-hit talent effects for a player's hit on a living target, run in a fixed order. Hits on
     * the attacker's own summons return at once. Many blocks deal follow-up hits after resetting
     * the target's field_6008, and per the MINE_GOD_PROCESSING note those hits can come back into
     * this method, which is why Mine God and Shadow Sovereign guard against repeating.
     */
    public static void onPlayerAttack(class_3222 attacker, class_1309 target, class_1282 source, float amount) {
        if (target instanceof EntityExtension ext) {
            String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
            if (ownerUUID != null && ownerUUID.equals(attacker.method_5667().toString())) {
                return; // Do not process standard talents for own summoned monsters
            }
        }

        // Notify Minions (Summoner Talent)
        notifyMinions(attacker, target);

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_PIERCER)) {
             // Needs source.method_48790 and an arrow-type direct entity.
             if (source.method_48790() && source.method_5526() instanceof class_1665) {
                 handleVoidPiercerBlackHole(target, attacker);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ASURA)) {
            if (attacker instanceof PlayerExtension playerExt) {
                float current = playerExt.getPersistentData().method_10583("AsuraStackBonus");
                int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_ASURA, "UTILITY");
                // Asura adds 0.01 per hit while below 0.5 + 0.05 × level. tickPlayer zeroes it
                // after 2400 ticks without an attack, based on AsuraLastAttackTime.
                float max = 0.5f + (lvl * 0.05f); // +5% Max per Lvl
                if (current < max) {
                    playerExt.getPersistentData().method_10548("AsuraStackBonus", current + 0.01f);
                }
                 playerExt.getPersistentData().method_10544("AsuraLastAttackTime", attacker.method_37908().method_8510());
                 TalentAttributeHandler.updateAttributes(attacker);
            }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_CRYSTAL_KING)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_CRYSTAL_KING, "UTILITY");
             // 5% base + 1% per level
             float chance = 0.05f + (lvl * 0.01f);
             if (RANDOM.nextFloat() < chance) {
                  target.method_6092(new class_1293(class_1294.field_5911, 60, 4));
                  attacker.method_7353(class_2561.method_43470("§b§l晶化诅咒：防御归零！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_JUSTICE_BLADE, "UTILITY");
             // Justice Blade: the amplifier equals the mastery level and the effect lasts 160
             // ticks; level 0 gives amplifier 0.
             target.method_6092(new class_1293(class_1294.field_5911, 160, lvl)); // Weakness
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DRAGON_SLAYER, "UTILITY");
             float chance = 0.4f + (lvl * 0.04f); // 40% + 4%
             // 40% plus 4% per level to remove every effect on the attacker whose type's
             // method_5573 is false. toList collects them into a separate list before removal
             // starts.
             if (RANDOM.nextFloat() < chance) {
                 // Clear harmful effects
                 attacker.method_6026().stream().filter(e -> !e.method_5579().method_5573()).toList().forEach(e -> attacker.method_6016(e.method_5579()));
                 attacker.method_7353(class_2561.method_43470("§6§l屠龙者：净化！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_DRAGON_BLOOD)) {
             float chance = 0.3f;
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_DRAGON_BLOOD, "UTILITY");
             // The chance is 0.3 + 0.06 × level, so 60% at level 5.
             chance += (lvl * 0.06f); // +6% chance per level

             if (RANDOM.nextFloat() < chance) {
                 target.method_5639(5);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ANCIENT_CALLER)) {
             // Massive Stagger (Heavy Slowness)
             target.method_6092(new class_1293(class_1294.field_5909, 40, 9));
        }

        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
             float chance = ModConfig.LEGEND_WARLOCK_DEBUFF_CHANCE;
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_WARLOCK, "UTILITY");
             chance += (lvl * 0.04f);

             // Two independent rolls with the same chance: one for ANTI_HEAL, and one for a 50/50
             // pick between two effects lasting 160 ticks at amplifier 1.
             if (RANDOM.nextFloat() < chance) {
                 target.method_6092(new class_1293((class_1291) ModEffects.ANTI_HEAL.get(), 60, 0));
             }
             if (RANDOM.nextFloat() < chance) {
                 class_1291 debuff = RANDOM.nextBoolean() ? class_1294.field_5899 : class_1294.field_5920;
                 target.method_6092(new class_1293(debuff, 160, 1));
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SCARLET_DEVIL)) {
             // Extra damage from own max health
             float maxHealth = attacker.method_6063();
             // The extra hit equals 10% of the attacker's own max health and is dealt as a
             // separate hit.
             float extraDmg = maxHealth * 0.10f;

             target.field_6008 = 0;
             target.method_5643(attacker.method_48923().method_48831(), extraDmg);

             // Part of the damage becomes bonus max health
             if (attacker instanceof PlayerExtension playerExt) {
                 float currentShield = playerExt.getPersistentData().method_10583("ScarletDevilHP");
                 // The cap is twice the health that is not shield. Max health 60 with 20 of shield
                 // gives a base of 40 and a cap of 80, and a 50-point hit adds 5, which is 10% of
                 // the amount.
                 float baseHP = attacker.method_6063() - currentShield;
                 float maxShield = baseHP * 2.0f; // Max 200%

                 if (currentShield < maxShield) {
                     float newShield = Math.min(maxShield, currentShield + amount * 0.1f);
                     playerExt.getPersistentData().method_10548("ScarletDevilHP", newShield);
                     // Update timer
                     playerExt.getPersistentData().method_10544("ScarletDevilTime", attacker.method_37908().method_8510());

                     TalentAttributeHandler.updateAttributes(attacker);
                 } else {
                     // Also update timer even if at max
                     playerExt.getPersistentData().method_10544("ScarletDevilTime", attacker.method_37908().method_8510());
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_GOD_SOUL)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DRAGON_GOD_SOUL, "UTILITY");
             // The splash is amount × (0.2 + 0.04 × level) to living entities in the target's box
             // grown by 4, the target included. There is no teammate check, and each is also set
             // alight for 3.
             float aoe = amount * (0.2f + lvl * 0.04f); // 20% + 4%
             target.field_6008 = 0;
             attacker.method_37908().method_8335(attacker, target.method_5829().method_1014(4.0)).forEach(e -> {
                 if (e instanceof class_1309 le) {
                     le.method_5639(3);
                     le.method_5643(attacker.method_48923().method_48794(), aoe);
                 }
             });
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_GOD)) {
             // 2% + 0.3% per level
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_VOID_GOD, "UTILITY");
             float chance = 0.02f + (lvl * 0.003f);

             // The target counts as a boss when method_5822 is false or the type's method_5882
             // string contains dragon, wither or boss; bosses are not erased.
             boolean isBoss = !target.method_5822() || target.method_5864().method_5882().contains("dragon")
                     || target.method_5864().method_5882().contains("wither")
                     || target.method_5864().method_5882().contains("boss");

             // 2% plus 0.3% per level; the target is removed with method_31472, the same call used
             // to drop summons elsewhere, rather than taking damage.
             if (RANDOM.nextFloat() < chance && !isBoss) {
                 target.method_31472();
                 attacker.method_7353(class_2561.method_43470("§d§l法则抹除！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SPACE_MASTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SPACE_MASTER, "UTILITY");
             if (lvl > 0) {
                  // 0.2% of max health per level, so 2% at level 10; level 0 skips the hit.
                  float void_dmg = target.method_6063() * (lvl * 0.002f); // 0.2% MaxHP per level
                  target.field_6008 = 0;
                  target.method_5643(attacker.method_48923().method_48829(), void_dmg);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_WALKER)) {
             // Backstab
             float angle = Math.abs(attacker.method_36454() - target.method_36454()) % 360;
             // The yaw difference is folded into [0, 360): attacker 350° and target 10° give 340,
             // which counts as behind.
             if (angle < 45 || angle > 315) {
                 float bonus = target.method_6063() * 0.10f; // 10% MaxHP
                 // +20% per level
                 int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SHADOW_WALKER, "UTILITY");
                 // The bonus scales by 1 + 0.2 × level, so level 5 doubles the 10%.
                 float multiplier = 1.0f + (lvl * 0.2f);
                 target.field_6008 = 0;
                 target.method_5643(attacker.method_48923().method_48831(), bonus * multiplier);
                 attacker.method_7353(class_2561.method_43470("§8§l背刺！"), true);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_GOD)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_THUNDER_GOD, "UTILITY");
             float chance = 0.05f + (lvl * 0.02f); // 5% + 2%
             // Lightning spawns only on a server level.
             if (RANDOM.nextFloat() < chance && attacker.method_37908() instanceof class_3218 level) {
                 class_1297 lightning = class_1299.field_6112.method_5883(level);
                 if (lightning != null) {
                     lightning.method_29495(target.method_19538());
                     level.method_8649(lightning);
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_NATURE_SPIRIT)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_NATURE_SPIRIT, "UTILITY");
             if (RANDOM.nextFloat() < 0.25f + (lvl * 0.05f) && attacker.method_37908() instanceof class_3218 level) { // 25% + 5%
                 float bolt = amount * (0.5f + lvl * 0.05f); // 50% + 5%
                 target.field_6008 = 0;
                 target.method_5643(attacker.method_48923().method_48809(), bolt);
                 level.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SOUL_HARVESTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SOUL_HARVESTER, "UTILITY");
             // The extra hit is 20% of the triggering amount plus 1% of the target's max health
             // per level.
             float execute = target.method_6063() * (lvl * 0.01f); // 1% Max HP per level
             target.field_6008 = 0;
             target.method_5643(attacker.method_48923().method_48831(), amount * 0.2f + execute); // +20% of hit
             // Particle effect
             if (attacker.method_37908() instanceof class_3218 level) {
                 level.method_14199(class_2398.field_23114, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.2, 0.2, 0.2, 0.05);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_NIGHT_STALKER)) {
             // 0.1% of target Max HP per level
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
             if (lvl > 0) {
                 target.field_6008 = 0;
                 target.method_5643(attacker.method_48923().method_48831(), target.method_6063() * (lvl * 0.001f));
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MOUNTAIN_GIANT)) {
             // Shoulder Bash
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_MOUNTAIN_GIANT, "UTILITY");

             // AOE damage around the target
             attacker.method_37908().method_8335(attacker, target.method_5829().method_1014(3.0)).forEach(e -> {
                 if (e != target && e instanceof class_1309 le) {
                     // Other entities within 3 of the target take 30% of the hit; the target
                     // itself is excluded by the != check.
                     le.method_5643(attacker.method_48923().method_48819(attacker, attacker), amount * 0.3f);
                 }
             });

             // Impact Knockback on target
             if (lvl > 0) {
                 // Push away from player
                 target.method_6005(lvl * 0.5, Math.sin(attacker.method_36454() * 0.017453292519943295), -Math.cos(attacker.method_36454() * 0.017453292519943295));
                 // Knockback strength is lvl × 0.5 along the attacker's yaw, with 0.017453…
                 // converting degrees to radians, followed by lvl flat damage.
                 target.field_6008 = 0;
                 target.method_5643(attacker.method_48923().method_51847(), lvl); // 1 dmg per level
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_BEAST_SOUL)) {
             // Mark target for drain
             target.method_5780("BeastSoulDraining");
             if (target instanceof EntityExtension ext) {
                 // The drain stamp: tickPlayer deals 0.5% of max health per second while now −
                 // stamp ≤ 60, which is three or four hits, then removes the tag. Entities without
                 // EntityExtension keep being drained while they keep the tag.
                 ext.getPersistentData().method_10544("BeastSoulDrainTime", attacker.method_37908().method_8510()); // Record time
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_STAR_CRUSHER)) {
             // Pull enemies
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_STAR_CRUSHER, "UTILITY");
             // Pull radius
             attacker.method_37908().method_8335(target, target.method_5829().method_1014(3.0)).forEach(e -> {
                 // Pulls non-teammates near the target 0.2 toward it; the range is the target's
                 // own box grown by 3.
                 if (e instanceof class_1309 le && !isTeammate(attacker, le)) {
                     class_243 pullDir = target.method_19538().method_1020(le.method_19538()).method_1029();
                     le.method_18799(le.method_18798().method_1019(pullDir.method_1021(0.2)));
                 }
             });
             target.field_6008 = 0;
             // The star damage is amount × (0.2 + 0.04 × level).
             target.method_5643(attacker.method_48923().method_48831(), amount * (0.2f + lvl * 0.04f)); // Star Dmg
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_EARTH_MASTER)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_EARTH_MASTER, "UTILITY");
             if (lvl > 0) {
                 // 1 dmg per level
                 target.field_6008 = 0;
                 target.method_5643(attacker.method_48923().method_51847(), lvl);
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_PLAGUE_DOCTOR)) {
             // Apply Virus
             target.method_5780("PlagueVirus");
             // tickLevel uses this owner string to find the mastery scaling and the teammates to
             // spare while spreading.
             if (target instanceof EntityExtension ext) ext.getPersistentData().method_10582("PlagueOwner", attacker.method_5667().toString());
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MINE_GOD)) {
             // Rock Breaker logic
             // Golems and shulkers take the hit again
             if ((target.method_5864().method_5882().contains("golem") || target.method_5864().method_5882().contains("shulker")) && !MINE_GOD_PROCESSING.get()) {
                 // Types whose method_5882 string contains golem or shulker take the full amount
                 // again; MINE_GOD_PROCESSING stops that repeat from triggering another one.
                 MINE_GOD_PROCESSING.set(true);
                 try {
                     target.field_6008 = 0;
                     target.method_5643(attacker.method_48923().method_48802(attacker), amount);
                 } finally {
                     MINE_GOD_PROCESSING.set(false);
                 }
             }
        }

        // Shadow Sovereign
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_SOVEREIGN)) {
             if (attacker instanceof PlayerExtension playerExt) {
                 // Fires only while both the flag and the effect are present. Both are cleared
                 // before the extra hit, so that hit cannot fire it again.
                 if (playerExt.getPersistentData().method_10577("ShadowSovereignActive") && attacker.method_6059(class_1294.field_5905)) {
                     playerExt.getPersistentData().method_10556("ShadowSovereignActive", false);
                     attacker.method_6016(class_1294.field_5905);
                     // Execution logic (double damage)
                     target.field_6008 = 0;
                     target.method_5643(source, amount); // Add full damage again
                     attacker.method_7353(class_2561.method_43470("§8§l影之君主：破隐一击！伤害翻倍！"), true);
                     attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_15067, class_3419.field_15248, 1.0f, 0.5f);
                 }
             }
        }

        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_FLASH)) {
             int lvl = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_THUNDER_FLASH, "UTILITY");
             float chance = 0.05f + (lvl * 0.01f); // 5% + 1% per level
             if (RANDOM.nextFloat() < chance) {
                 // Teleports the attacker 1.5 blocks behind the direction the target faces.
                 class_243 pos = target.method_19538().method_1020(target.method_5720().method_1021(1.5));
                 attacker.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                 attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);

                 if (attacker instanceof PlayerExtension playerExt) {
                     float current = playerExt.getPersistentData().method_10583("ThunderFlashAttackBonus");
                     float stackParam = 0.1f + (lvl * 0.02f); // 10% + 2% per level
                     if (current < 1.0f) {
                         // Each proc stacks 0.1 + 0.02 × level, up to 1.0; tickPlayer zeroes it
                         // 1200 ticks after ThunderFlashLastTime.
                         float newVal = Math.min(1.0f, current + stackParam);
                         playerExt.getPersistentData().method_10548("ThunderFlashAttackBonus", newVal);
                         attacker.method_7353(class_2561.method_43470("§e§l瞬狱影杀：攻击提升 " + (int)(newVal * 100) + "%"), true);
                     }
                     playerExt.getPersistentData().method_10544("ThunderFlashLastTime", attacker.method_37908().method_8510());
                     TalentAttributeHandler.updateAttributes(attacker);
                 }
             }
        }
    }

    /**
     * Adjusts damage a player is about to take and returns the result, never below 0. Steps run in
     * order and mostly multiply totalDamage, while several return 0 to negate the hit. Each revive
     * check compares current health against totalDamage as it stands at that step, so later
     * reductions are not yet counted. Reflection blocks use the raw amount, not the reduced
     * figure.
     */
    public static float modifyIncomingDamage(class_3222 player, class_1282 source, float amount) {
        float totalDamage = amount;

        // --- Refining Resistance ---
        if (source.method_48789(class_8103.field_42246)) {
            // Each refining resistance multiplies by 1 − value when the value is positive, so 0.3
            // leaves 70%. A value of 1 or more drives the total to 0 or below, which the final
            // clamp turns into 0.
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.FIRE_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42347)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.VOID_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42344) || source.method_49708(class_8111.field_42330)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.THORNS_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        // Poison resistance needs damage type field_42349 plus either the field_5899 effect on the
        // player or a source name of poison.
        if (source.method_49708(class_8111.field_42349) && (player.method_6059(class_1294.field_5899) || source.method_5525().equals("poison"))) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.POISON_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }
        if (source.method_49708(class_8111.field_42350)) {
            double res = com.example.template.refining.RefiningHandler.getTotalRefinedValue(player, com.example.template.refining.RefinedAttribute.WITHER_RESISTANCE);
            if (res > 0) totalDamage *= (1.0f - (float)res);
        }

        // --- Holy Judge (Undead Damage Reduction + Holy Nova) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_HOLY_JUDGE)) {
            // Reduced damage from undead attackers
            if (source.method_5529() instanceof class_1309 attacker) {
                if (attacker.method_6046() == class_1310.field_6289) {
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_HOLY_JUDGE, "UTILITY");
                    // Attackers of group class_1310.field_6289 are cut by 0.5 + 0.05 × level, so
                    // level 4 leaves 30%.
                    float reflectReduction = 0.5f + (level * 0.05f);
                    totalDamage *= (1.0f - reflectReduction);
                }
            }

            // Holy Nova (60 tick cooldown)
            if (player instanceof PlayerExtension ext) {
                long currentTime = player.method_37908().method_8510();
                long lastUsed = ext.getPersistentData().method_10537("HolyNovaLastTime");

                // The nova fires as a side effect of being hurt, at most once per 60 ticks, and
                // the stamp is written after it.
                if (currentTime - lastUsed >= 60) {
                    handleHolyNova(player);
                    ext.getPersistentData().method_10544("HolyNovaLastTime", currentTime);
                }
            }
        }


        // --- Yuban 6 in Disaster Slot (Immunity) ---
        if (hasYuban6InDisasterSlot(player)) {
            // Yuban 6 negates three damage types outright. Two more are negated only when the
            // direct entity is a class_1686 or a class_1295, the cloud class used by the dragon
            // breath and life crafter skills.
            if (source.method_49708(class_8111.field_42342) || source.method_49708(class_8111.field_42340) || source.method_49708(class_8111.field_42343)) {
                return 0;
            }
            if (source.method_49708(class_8111.field_42349) || source.method_49708(class_8111.field_42329)) {
                if (source.method_5526() instanceof class_1686 || source.method_5526() instanceof class_1295) {
                    return 0;
                }
            }
        }

        // --- Yuban 7 in Luck Slot (Sentinel) ---
        if (hasYuban7InLuckSlot(player)) {
            if (source.method_5529() instanceof class_1309 attacker && attacker.method_6046() == class_1310.field_6289) {
                // Halves hits from attackers of group class_1310.field_6289.
                totalDamage *= 0.5f;
            }
        }

        // --- Ultimate Guardian ---
        if (player.method_6039() && TalentData.hasTalent(player, TalentType.ULTIMATE_GUARDIAN)) {
            // While method_6039 holds, a living attacker takes the raw amount back, plus two
            // effects at amplifier 10 for (3 + 0.4 × level) × 20 ticks (100 ticks at level 5), and
            // the player takes nothing.
            if (source.method_5529() instanceof class_1309 attacker) {
                // 100% Reflect + Stun
                attacker.method_5643(player.method_48923().method_48818(player), amount);
                float stunTime = 3.0f;
                stunTime += TalentData.getMasteryLevel(player, TalentType.ULTIMATE_GUARDIAN, "UTILITY") * 0.4f;
                attacker.method_6092(new class_1293(class_1294.field_5909, (int)(stunTime * 20), 10));
                attacker.method_6092(new class_1293(class_1294.field_5911, (int)(stunTime * 20), 10));
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15150, class_3419.field_15248, 1.0F, 0.8F);
                return 0;
            }
        }

        // --- Legendary Unyielding Shield ---
        if (player.method_6039() && TalentData.hasTalent(player, TalentType.LEGEND_UNYIELDING_SHIELD)) {
            // Reached only when the Guardian block did not already negate the hit. It reflects
            // amount × (1.5 + 0.1 × level), heals 2% + 0.4% per level of max health, and negates.
            if (source.method_5529() instanceof class_1309 attacker) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_UNYIELDING_SHIELD, "UTILITY");
                float reflectRatio = 1.5f + (level * 0.1f);
                float healRatio = 0.02f + (level * 0.004f);

                attacker.method_5643(player.method_48923().method_48818(player), amount * reflectRatio);
                player.method_6025(player.method_6063() * healRatio);
                return 0;
            }
        }

        // --- Legendary Soul Eater (Revive) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_SOUL_EATER)) {
            if (player instanceof PlayerExtension ext) {
                // Soul Eater spends one stored revive, gained per kill in onPlayerKill with at
                // most 3 held, to set health to 10% + 1% per level of max and negate the hit.
                int revives = ext.getPersistentData().method_10550("SoulEaterRevives");
                if (revives > 0) {
                    ext.getPersistentData().method_10569("SoulEaterRevives", revives - 1);
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_SOUL_EATER, "UTILITY");
                    float healRatio = 0.1f + (level * 0.01f);
                    player.method_6033(player.method_6063() * healRatio);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                    player.method_7353(class_2561.method_43470("§d§l灵魂掠夺者：灵魂替代了死亡！(剩余次数: " + (revives - 1) + ")"), true);
                    return 0;
                }
            }
        }

        // --- Legendary Crystal King (Explosion on Death) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_CRYSTAL_KING)) {
            // Crystal King explodes with power 4 at a lethal-looking hit but does not negate it,
            // so the damage continues down the chain and may still be saved later.
            player.method_37908().method_8437(player, player.method_23317(), player.method_23318(), player.method_23321(), 4.0F, class_1937.class_7867.field_40888);
        }

        // --- Legendary Fire Emperor ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_FIRE_EMPEROR) && (source.method_49708(class_8111.field_42335) || source.method_49708(class_8111.field_42337) || source.method_49708(class_8111.field_42338))) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_FIRE_EMPEROR, "UTILITY");
            // Fire Emperor turns three damage types into healing of 5% + 1% per level of the raw
            // amount and negates them.
            player.method_6025(amount * (0.05f + level * 0.01f));
            return 0;
        }

        // --- Ultimate Tank (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK)) {
            float reduction = 0.2f; // 20% base
            reduction += TalentData.getMasteryLevel(player, TalentType.ULTIMATE_TANK, "UTILITY") * 0.02f;
            // Level 5 gives 30% off.
            totalDamage *= (1.0f - reduction);
        }

        // --- Legendary World Wall (Damage Reduction & Block) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_WALL)) {
            // World Wall multiplies by 0.75 − 0.03 × level, then rolls 15% + 1% per level to
            // negate the hit entirely.
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_WORLD_WALL, "UTILITY");

            // Damage reduction
            totalDamage *= (0.75f - level * 0.03f);

            // Block chance
            if (RANDOM.nextFloat() < (0.15f + level * 0.01f)) {
                return 0;
            }
        }

        // --- Ultimate Ninja (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA) && source.method_49708(class_8111.field_42345)) {
            totalDamage *= 0.5f;
        }

        // --- Legendary Space Master (Phase Shift/Dodge) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_SPACE_MASTER) && source.method_48789(class_8103.field_42247)) {
            // The dodge applies to damage in tag class_8103.field_42247, which modifyPlayerDamage
            // uses as its projectile check, with a chance of 20% + 2% per level.
            float dodgeChance = 0.2f + (TalentData.getMasteryLevel(player, TalentType.LEGEND_SPACE_MASTER, "UTILITY") * 0.02f);
            if (RANDOM.nextFloat() < dodgeChance) {
                player.method_7353(class_2561.method_43470("§d§l空间闪避！"), true);
                return 0;
            }
        }

        // --- Legendary Fortress Commander ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_FORTRESS_COMMANDER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_FORTRESS_COMMANDER, "UTILITY");
            // The holder's own cut is ×(0.6 − 0.03 × level).
            totalDamage *= (0.6f - level * 0.03f);
        }
        // Also check teammates' Fortress Commander
        for (class_3222 other : player.method_51469().method_18456()) {
            // Aura from teammates: the first other teammate with the talent within 20 + 2 × level
            // blocks, compared as squared distance, cuts 0.4 + 0.03 × that teammate's level. The
            // break keeps several commanders from stacking.
            if (other != player && isTeammate(other, player) && TalentData.hasTalent(other, TalentType.LEGEND_FORTRESS_COMMANDER)) {
                int level = TalentData.getMasteryLevel(other, TalentType.LEGEND_FORTRESS_COMMANDER, "UTILITY");
                double range = 20.0 + (level * 2.0);
                if (player.method_5858(other) <= range * range) {
                    float reduction = 0.4f + (level * 0.03f);
                    totalDamage *= (1.0f - reduction);
                    break;
                }
            }
        }

        // --- Legendary Wind Walker (Damage Reduction) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_WIND_WALKER, "UTILITY");
            // Level 10 gives 20% off.
            totalDamage *= (1.0f - level * 0.02f);
        }

        // --- Yuban 14 (Reflection) ---
        class_1799 galaxyStack = getYuban14Stack(player);
        if (!galaxyStack.method_7960()) {
            // Yuban 14 negates type field_42344, one of the types refining treats with
            // THORNS_RESISTANCE. For other hits it reflects 25% + 1% per star of the raw amount to
            // a living attacker without reducing the hit.
            if (source.method_49708(class_8111.field_42344)) {
                return 0;
            }
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(galaxyStack);
                float reflectRatio = 0.25f + (stars * 0.01f); // Base 25% + 1% per star
                attacker.method_5643(player.method_48923().method_48818(player), amount * reflectRatio);
            }
        }

        // --- Legendary Dragon Master (Dragon Resonance) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_MASTER)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_DRAGON_MASTER, "UTILITY");
            totalDamage *= (0.85f - level * 0.02f);
        }

        // --- Yuban 1 (Hunger Absorption) ---
        class_1799 dawnStack = getYuban1Stack(player);
        // Yuban 1 triggers when the damage so far exceeds 20% of max health and food is above 0.
        // Food and method_7581 go to 0, and the damage drops by 30% + 3% per star: 10 damage on 40
        // max at 3 stars becomes 6.1.
        if (!dawnStack.method_7960() && totalDamage > player.method_6063() * 0.2f && player.method_7344().method_7586() > 0) {
            player.method_7344().method_7580(0);
            player.method_7344().method_7581(0.0F);
            int stars = JadeTabletItem.getStars(dawnStack);
            float reduction = 0.3f + (stars * 0.03f);
            totalDamage *= (1.0f - reduction);
            player.method_7353(class_2561.method_43470("§8§l[暗斑] 受到重创，消耗饱食度抵挡了伤害！").method_27692(class_124.field_1063), true);
        }

        // --- Yuban 16 (Freeze) ---
        class_1799 reboundStack = getYuban16Stack(player);
        if (!reboundStack.method_7960() && totalDamage > 0) {
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(reboundStack);
                // A 2% + 0.5% per star chance to pin the attacker with two 60-tick amplifier-255
                // effects; the damage is unchanged.
                float freezeChance = 0.02f + (stars * 0.005f);
                if (RANDOM.nextFloat() < freezeChance) {
                    attacker.method_6092(new class_1293(class_1294.field_5909, 60, 255, false, false));
                    attacker.method_6092(new class_1293(class_1294.field_5913, 60, 255, false, false));
                    player.method_7353(class_2561.method_43470("§b§l锁门：定身！"), true);
                }
            }
        }

        // --- Yuban 2 (Damage Reduction) ---
        class_1799 auroraStack = getYuban2Stack(player);
        if (!auroraStack.method_7960() && totalDamage > 0) {
            float maxHp = player.method_6063();
            float threshold = maxHp * 0.5f;
            // Only the part above half of max health is reduced: 30 damage on 40 max at 2 stars
            // keeps 20 + 10 × 0.44 = 24.4.
            if (totalDamage > threshold) {
                float excess = totalDamage - threshold;
                int stars = JadeTabletItem.getStars(auroraStack);
                float reduction = 0.5f + (stars * 0.03f);
                totalDamage = threshold + (excess * (1.0f - reduction));
            }
        }

        // --- Legendary Kaleidoscope (Projected Counter) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
            // The counter skips projectile-tagged hits; its 20% + 2% per level roll reflects the
            // raw amount and negates.
            if (source.method_5529() instanceof class_1309 attacker && !source.method_48789(class_8103.field_42247)) {
                int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_KALEIDOSCOPE, "UTILITY");
                float counterChance = 0.2f + (level * 0.02f);
                if (RANDOM.nextFloat() < counterChance) {
                    attacker.method_5643(player.method_48923().method_48818(player), amount);
                    player.method_7353(class_2561.method_43470("§d§l万花筒：镜像反击！"), true);
                    return 0;
                }
            }
        }

        // --- Legendary Immortal Lord (Crisis Resolved) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_IMMORTAL_LORD)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_IMMORTAL_LORD, "UTILITY");
            // Below 20% health the damage is cut by 50% + 2% per level. Thorns of 30% + 3% per
            // level of the raw amount hit non-projectile attackers at any health.
            if (player.method_6032() / player.method_6063() < 0.2f) {
                float resistance = 0.5f + (level * 0.02f);
                totalDamage *= (1.0f - resistance);
            }
            // Thorn reflection
            if (source.method_5529() instanceof class_1309 attacker && !source.method_48789(class_8103.field_42247)) {
                float thornRatio = 0.3f + (level * 0.03f);
                attacker.method_5643(player.method_48923().method_48818(player), amount * thornRatio);
            }
        }

        // --- Legendary Eternal Colossus (Mastery) ---
        if (TalentData.hasTalent(player, TalentType.LEGEND_ETERNAL_COLOSSUS)) {
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ETERNAL_COLOSSUS, "UTILITY");
            
            float flatReduction = 0.8f - (level * 0.02f);
            float percentReduction = 0.01f + (level * 0.002f);
            
            // Eternal Colossus multiplies by 0.8 − 0.02 × level and then subtracts 10% + 2% per
            // level of max health. 10 damage at level 0 with 40 max becomes 8 − 4 = 4; small hits
            // go negative and the final clamp returns 0.
            totalDamage *= (0.8f - (level * 0.02f));
            totalDamage -= (player.method_6063() * (0.1f + (level * 0.02f)));
        }

        // --- Legendary Blood Demon (Revive, 5 min cooldown) ---
        if (player.method_6032() - totalDamage <= 0 && TalentData.hasTalent(player, TalentType.LEGEND_BLOOD_DEMON)) {
            if (player instanceof PlayerExtension ext) {
                long now = player.method_37908().method_8510();
                long lastRevive = ext.getPersistentData().method_10537("BloodDemonReviveTime");
                // The Blood Demon revive needs more than 6000 ticks since BloodDemonReviveTime. It
                // sets health to 25% + 5% per level of max and negates the hit.
                if (now - lastRevive > 20 * 60 * 5) { // 5 minutes in ticks
                    int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_BLOOD_DEMON, "UTILITY");
                    float healRatio = 0.25f + (level * 0.05f);
                    player.method_6033(player.method_6063() * healRatio);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.5F);
                    ext.getPersistentData().method_10544("BloodDemonReviveTime", now);
                    player.method_7353(class_2561.method_43470("§4§l血魔：涅槃重生！"), true);
                    return 0;
                }
            }
        }

        // --- Yuban Abyssal (Protection) ---
        class_1799 abyssalStack = getAbyssalJadeTabletStack(player);
        if (!abyssalStack.method_7960() && totalDamage > 0) {
            if (source.method_5529() instanceof class_1309 attacker) {
                int stars = JadeTabletItem.getStars(abyssalStack);
                // Applies when the attacker's health ratio is below the threshold; each star raises it
                float hpThreshold = 0.5f + (stars * 0.05f);
                if (attacker.method_6032() / attacker.method_6063() < hpThreshold) {
                    totalDamage *= 0.75f; // 25% damage reduction
                    player.method_7353(class_2561.method_43470("§9§l深渊：护体！"), true);
                }
            }
        }

        // The clamp catches the subtraction in Eternal Colossus and resistances at or above 1.
        return Math.max(0, totalDamage);
    }

    private static class_1799 getAbyssalJadeTabletStack(class_3222 player) {
        // Each getter passes the slots its tablet may sit in: 7–8 for Abyssal, 9 for Polaris, 4
        // for the cosmic tablet.
        return getYubanStackFromSlots(player, ModItems.ABYSSAL_JADE_TABLET.get(), 7, 8);
    }

    private static class_1799 getPolarisJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.POLARIS_JADE_TABLET.get(), 9);
    }

    private static boolean hasCosmicJadeTablet(class_3222 player) {
        return !getYubanStackFromSlots(player, ModItems.COSMIC_JADE_TABLET.get(), 4).method_7960();
    }

    /**
     * Returns the first stack matching the item among the given RunePanel slots, in the order
     * listed. It returns the empty stack when the player lacks PlayerExtension data, has no
     * RunePanel compound, or no listed slot matches, and indexes past the end of the list are
     * skipped. A cosmic tablet in slot 4 blocks slots 1, 3, 6 and 8, so Yuban 9 (slots 2 and 3) is
     * then found only in slot 2.
     */
    public static class_1799 getYubanStackFromSlots(class_3222 player, class_1792 yuban, int... slotsToTry) {
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panelNBT = data.method_10562("RunePanel");
                class_2499 items = panelNBT.method_10554("Items", 10);
                
                // A cosmic tablet in slot 4 blocks slots 1, 3, 6 and 8
                boolean isEntrapped = false;
                if (items.size() > 4) {
                    class_1799 comicTab = class_1799.method_7915(items.method_10602(4));
                    if (!comicTab.method_7960() && comicTab.method_31574(ModItems.COSMIC_JADE_TABLET.get())) {
                        isEntrapped = true;
                    }
                }

                for (int index : slotsToTry) {
                    if (isEntrapped && (index == 1 || index == 3 || index == 6 || index == 8)) continue;
                    if (index < items.size()) {
                        class_1799 stack = class_1799.method_7915(items.method_10602(index));
                        if (!stack.method_7960() && stack.method_31574(yuban)) return stack;
                    }
                }
            }
        }
        return class_1799.field_8037;
    }

    /**
     * The getters use the slot pairs 0–1, 2–3, 5–6 and 7–8, plus single slots 4 and 9. The has*
     * helpers further down name these groups Strong (0–1), Agile (2–3), Luck (4), Wisdom (5–6, and
     * slot 9 for Yuban 1), Rock (7–8) and Disaster (9).
     */
    public static class_1799 getYuban1Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN1.get(), 9);
    }

    public static class_1799 getYuban6Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN6.get(), 9);
    }

    public static class_1799 getYuban8Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN8.get(), 5, 6);
    }

    public static class_1799 getYuban7Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN7.get(), 4);
    }

    public static class_1799 getYuban11Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN11.get(), 4);
    }

    public static class_1799 getYuban2Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN2.get(), 7, 8);
    }

    public static class_1799 getYuban9Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN9.get(), 2, 3);
    }

    public static class_1799 getYuban4Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN4.get(), 2, 3);
    }

    public static class_1799 getYuban17Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN17.get(), 2, 3);
    }

    public static class_1799 getYuban13Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN13.get(), 5, 6);
    }

    public static class_1799 getYuban16Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN16.get(), 5, 6);
    }

    public static class_1799 getYuban19Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN19.get(), 5, 6);
    }

    public static class_1799 getYuban20Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN20.get(), 5, 6);
    }

    public static class_1799 getYuban22Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN22.get(), 5, 6);
    }

    public static class_1799 getWarmthJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.WARMTH_JADE_TABLET.get(), 2, 3);
    }

    public static class_1799 getYuban18Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN18.get(), 7, 8);
    }

    public static class_1799 getYuban10Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN10.get(), 7, 8);
    }

    public static class_1799 getYuban14Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN14.get(), 7, 8);
    }

    public static class_1799 getYuban15Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN15.get(), 7, 8);
    }

    public static class_1799 getYuban3Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN3.get(), 0, 1);
    }

    public static class_1799 getYuban5Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN5.get(), 0, 1);
    }

    public static class_1799 getYuban12Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN12.get(), 0, 1);
    }

    public static class_1799 getYuban21Stack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.YUBAN21.get(), 0, 1);
    }

    public static class_1799 getLateAutumnJadeTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.LATE_AUTUMN_JADE_TABLET.get(), 0, 1);
    }

    public static class_1799 getSunsetVioletTabletStack(class_3222 player) {
        return getYubanStackFromSlots(player, ModItems.SUNSET_VIOLET_TABLET.get(), 0, 1);
    }

    /**
     * Each has* helper is true when its getter finds a stack and adds no slot rules of its own.
     */
    private static boolean hasYuban1InWisdomSlots(class_3222 player) {
        return !getYuban1Stack(player).method_7960();
    }

    private static boolean hasYuban6InDisasterSlot(class_3222 player) {
        return !getYuban6Stack(player).method_7960();
    }

    public static boolean hasYuban8InWisdomSlots(class_3222 player) {
        return !getYuban8Stack(player).method_7960();
    }

    private static boolean hasYuban7InLuckSlot(class_3222 player) {
        return !getYuban7Stack(player).method_7960();
    }

    private static boolean hasYuban11InLuckSlot(class_3222 player) {
        return !getYuban11Stack(player).method_7960();
    }

    private static boolean hasYuban2InRockSlots(class_3222 player) {
        return !getYuban2Stack(player).method_7960();
    }

    public static boolean hasYuban9InAgileSlots(class_3222 player) {
        return !getYuban9Stack(player).method_7960();
    }

    private static boolean hasYuban4InAgileSlots(class_3222 player) {
        return !getYuban4Stack(player).method_7960();
    }

    private static boolean hasYuban17InAgileSlots(class_3222 player) {
        return !getYuban17Stack(player).method_7960();
    }

    private static boolean hasYuban13InWisdomSlots(class_3222 player) {
        return !getYuban13Stack(player).method_7960();
    }

    private static boolean hasYuban16InWisdomSlots(class_3222 player) {
        return !getYuban16Stack(player).method_7960();
    }

    private static boolean hasYuban19InWisdomSlots(class_3222 player) {
        return !getYuban19Stack(player).method_7960();
    }

    private static boolean hasYuban20InWisdomSlots(class_3222 player) {
        return !getYuban20Stack(player).method_7960();
    }

    private static boolean hasYuban22InWisdomSlots(class_3222 player) {
        return !getYuban22Stack(player).method_7960();
    }

    private static boolean hasYuban18InRockSlots(class_3222 player) {
        return !getYuban18Stack(player).method_7960();
    }

    private static boolean hasYuban10InRockSlots(class_3222 player) {
        return !getYuban10Stack(player).method_7960();
    }

    private static boolean hasYuban14InRockSlots(class_3222 player) {
        return !getYuban14Stack(player).method_7960();
    }

    private static boolean hasYuban15InRockSlots(class_3222 player) {
        return !getYuban15Stack(player).method_7960();
    }

    private static boolean hasYuban3InStrongSlots(class_3222 player) {
        return !getYuban3Stack(player).method_7960();
    }

    private static boolean hasYuban5InStrongSlots(class_3222 player) {
        return !getYuban5Stack(player).method_7960();
    }

    private static boolean hasYuban12InStrongSlots(class_3222 player) {
        return !getYuban12Stack(player).method_7960();
    }

    private static boolean hasYuban21InStrongSlots(class_3222 player) {
        return !getYuban21Stack(player).method_7960();
    }

    private static boolean hasLateAutumnJadeTabletInStrongSlots(class_3222 player) {
        return !getLateAutumnJadeTabletStack(player).method_7960();
    }

    /**
     * Kill rewards tied to the killer: a Soul Harvester soul and the void scythe heal.
     */
    public static void onPlayerKilledEntity(class_3222 player, class_1309 target) {
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER)) {
        }

        // LEGEND_SOUL_HARVESTER
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER) && player instanceof PlayerExtension ext) {
            int currentSouls = ext.getPersistentData().method_10550("SoulHarvesterCount");
            // Souls stop at 10 + mastery; handleSoulBarrage spends them all.
            int maxSouls = 10 + TalentData.getMasteryLevel(player, TalentType.LEGEND_SOUL_HARVESTER, "UTILITY");
            
            if (currentSouls < maxSouls) {
                ext.getPersistentData().method_10569("SoulHarvesterCount", currentSouls + 1);
                TalentAttributeHandler.updateAttributes(player);
                player.method_7353(class_2561.method_43470("§b§l灵魂掠夺：获取灵魂 (" + (currentSouls + 1) + "/" + maxSouls + ")"), true);
            }
        }

        // Void Scythe: killing a poisoned target heals 1% max health per poison level, capped at 10%
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574(ModItems.VOIDSCYTHE.get())) {
            class_1293 poison = target.method_6112(class_1294.field_5899);
            if (poison != null) {
                int amplifier = poison.method_5578() + 1;
                // The heal share is 1% per poison level (amplifier + 1), capped at 10%: amplifier
                // 2 on a 40-health killer heals 1.2.
                float healPercent = Math.min(0.10f, amplifier * 0.01f);
                
                float healAmount = Math.min(player.method_6063() * healPercent, player.method_6063() * 0.10f); // Cap at 10%
                
                if (healAmount > 0) {
                    player.method_6025(healAmount);
                    // The percent shown is truncated to a whole number.
                    player.method_7353(class_2561.method_43470("§2§l毒噬：回复了 " + (int)(healAmount / player.method_6063() * 100) + "% 生命值"), true);
                    if (player.method_37908() instanceof class_3218 sl) {
                        sl.method_14199(class_2398.field_11211, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            }
        }
    }

    /**
     * Counts every non-empty RunePanel entry, with neither the 10-entry limit nor the
     * cosmic-tablet blocking used elsewhere; Yuban 22 uses the count for its dodge chance.
     */
    private static int getRunePanelSlotCount(class_3222 player) {
        int count = 0;
        if (player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            if (data.method_10573("RunePanel", 10)) {
                class_2487 panel = data.method_10562("RunePanel");
                class_2499 list = panel.method_10554("Items", 10);
                for (int i = 0; i < list.size(); i++) {
                    class_1799 stack = class_1799.method_7915(list.method_10602(i));
                    if (!stack.method_7960()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Outgoing damage for a player's hit, built in the order of the blocks below. Curse King
     * skulls and Arcane God balls return a fixed figure at once, discarding every bonus computed
     * before them. Some blocks deal extra hits or apply effects without changing the returned
     * value, and Justice Blade and emerald levels add flat amounts in the middle of the
     * multipliers.
     */
    public static float modifyPlayerDamage(class_3222 attacker, class_1309 target, float originalDamage, class_1282 source) {
        float damage = originalDamage;

        // Blood-Tide Armour Set Bonus
        int bloodTidePieces = 0;
        for (class_1799 stack : attacker.method_5661()) {
            if (!stack.method_7960() && stack.method_7909() instanceof BloodTideArmorItem) {
                bloodTidePieces++;
            }
        }
        if (bloodTidePieces >= 2) {
            // 2 or 3 matching pieces give ×1.1; 4 or more give ×1.2.
            float multiplier = (bloodTidePieces >= 4) ? 1.2f : 1.1f;
            damage *= multiplier;
        }

        // Yuban #3: Food Strikes Back
        class_1799 yuban3 = getYuban3Stack(attacker);
        if (!yuban3.method_7960()) {
            int food = attacker.method_7344().method_7586();
            if (food > 0) {
                int stars = JadeTabletItem.getStars(yuban3);
                // Base 1% + Star Bonus
                float bonusPerFood = 0.01f + (stars * 0.0015f);
                // ×(1 + food × (0.01 + 0.0015 × stars)): full food of 20 at 2 stars gives ×1.26.
                damage *= (1.0f + (food * bonusPerFood));
            }
        }

        // Yuban #12: The Heavens' Mark
        class_1799 yuban12 = getYuban12Stack(attacker);
        if (!yuban12.method_7960()) {
            int stars = JadeTabletItem.getStars(yuban12);
            // ×(1.10 + 0.01 × stars) on every hit, then a 3% + 0.5% per star chance to double on
            // top.
            float damageBoost = 1.10f + (0.01f * stars);
            float doubleChance = 0.03f + (0.005f * stars);
            
            damage *= damageBoost;
            if (RANDOM.nextFloat() < doubleChance) {
                damage *= 2.0f;
                // 暴击特效
                if (attacker.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 8, 0.2, 0.2, 0.2, 0.05);
                }
            }
        }

        // Late Autumn Jade Tablet
        class_1799 lateAutumn = getLateAutumnJadeTabletStack(attacker);
        // Late Autumn: targets whose method_6096 is at or below 0 take ×(1.5 + 0.1 × stars).
        if (!lateAutumn.method_7960() && target.method_6096() <= 0) {
            // Target has 0 Armor
            int stars = JadeTabletItem.getStars(lateAutumn);
            float multiplier = 1.5f + (stars * 0.1f);
            damage *= multiplier;
        }

        // Sunset Violet Jade Tablet
        class_1799 sunset = getSunsetVioletTabletStack(attacker);
        // Sunset Violet: a target at or above its max health takes ×(2 + 0.1 × stars).
        if (!sunset.method_7960() && target.method_6032() >= target.method_6063()) {
            // Target is at Full HP (or more)
            int stars = JadeTabletItem.getStars(sunset);
            float multiplier = 2.0f + (stars * 0.1f);
            damage *= multiplier;
            
            // Add some flair
            if (attacker.method_37908() instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 15, 0.3, 0.3, 0.3, 0.1);
                sl.method_14199(class_2398.field_11208, target.method_23317(), target.method_23318() + 0.5, target.method_23321(), 10, 0.2, 0.2, 0.2, 0.1);
            }
        }

        // Inferno Vulnerability
        class_1293 inferno = target.method_6112((class_1291) ModEffects.INFERNO.get());
        if (inferno != null && target.method_5809()) { // Check if target is burning/on fire
            int amp = Math.max(0, inferno.method_5578());
            // INFERNO on a burning target adds 0.15 + 0.05 × amplifier, plus 0.04 per Fire Emperor
            // level: amplifier 1 with level 5 gives ×1.40.
            float extra = 0.15f + 0.05f * amp;
            if (TalentData.hasTalent(attacker, TalentType.LEGEND_FIRE_EMPEROR)) {
                int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_FIRE_EMPEROR, "UTILITY");
                extra += level * 0.04f;
            }
            damage *= (1.0f + extra);
        }

        // Frost Awekening (Frozen + Herfen)
        class_1293 freeze = target.method_6112((class_1291) ModEffects.FREEZE.get());
        if (freeze != null) {
            class_1799 mainHand = attacker.method_6047();
            if (mainHand.method_7909() instanceof HerfenItem) {
                int amp = Math.max(0, freeze.method_5578());
                // Herfen in the main hand against FREEZE adds 0.25 + 0.05 × amplifier.
                float extra = 0.25f + 0.05f * amp;
                damage *= (1.0f + extra);
            }
        }

        // Yuban #8: Wisdom Slots Check
        if (hasYuban8InWisdomSlots(attacker)) {
            // Yuban 8 only applies effects here: INTENSE_FIRE for 100 ticks, method_20802 raised
            // to at least 100, and method_5639(5). The damage is unchanged.
            target.method_6092(new class_1293((class_1291) ModEffects.INTENSE_FIRE.get(), 100, 0));
            target.method_20803(Math.max(target.method_20802(), 100));
            target.method_5639(5);
        }

        if (source.method_5526() instanceof class_1687 skull) {
            if (skull.method_5752().contains("CurseKingBomb")) {
                target.method_6092(new class_1293(class_1294.field_5920, 100, 0));
                class_1937 lvl = target.method_37908();
                class_1297 owner = skull.method_24921();
                // The explosion (power 1.5) uses the skull's owner as its source, the skull is
                // removed, and the hit returns 7 + the owner's Curse King level, ignoring every
                // bonus before and after.
                lvl.method_8437(owner, skull.method_23317(), skull.method_23318(), skull.method_23321(), 1.5f, class_1937.class_7867.field_40888);
                target.field_6008 = 0;
                skull.method_31472();

                int curseLevel = 0;
                if (owner instanceof class_3222 player) {
                    curseLevel = TalentData.getMasteryLevel(player, TalentType.LEGEND_CURSE_KING, "UTILITY");
                }
                return 7.0f + curseLevel;
            }
        }

        // Arcane God's balls: fire takes a share of the target's max health, ice 10 % and slows.
        if (source.method_5526() instanceof class_1674 ball && ball.method_5752().contains("ArcaneFireball")) {
            // Fire-ball hits return max health × LEGEND_ARCHMAGE_MAGIC_DAMAGE outright; the ice
            // ball returns 10% and adds a 100-tick amplifier-1 effect.
            return target.method_6063() * ModConfig.LEGEND_ARCHMAGE_MAGIC_DAMAGE;
        }
        if (source.method_5526() instanceof class_1674 ball && ball.method_5752().contains("ArcaneIceball")) {
            target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
            return target.method_6063() * 0.1f;
        }

        class_1799 mainHand = attacker.method_6047();
        if (mainHand.method_7909() instanceof SerpentBladeItem) {
            class_1293 poisonEffect = target.method_6112(class_1294.field_5899);
            if (poisonEffect != null) {
                int poisonLevel = poisonEffect.method_5578() + 1;
                // ×(1 + 0.1 × poison level), where the poison level is amplifier + 1; amplifier 1
                // gives ×1.2.
                float bonusMultiplier = 1.0f + (poisonLevel * 0.1f);
                damage *= bonusMultiplier;
                attacker.method_7353(class_2561.method_43470("§2毒性爆发！伤害提升: " + (poisonLevel * 10) + "%"), true);
            }
        }

        // --- God's Eye (上帝之眼) Logic ---
        if ((Object) source.method_5526() instanceof class_1665 arrow) {
            if (TalentData.hasTalent(attacker, TalentType.LEGEND_GOD_EYE)) {
                // 1. Always Critical
                arrow.method_5875(true); 

                // 2. Distance Bonus: +30% per full 10 blocks
                double distance = attacker.method_5739(target);
                // +0.30 per whole 10 blocks, so 25 blocks give 0.6 (×1.6). The cap of 3.6 + 0.3 ×
                // level is reached at 120 blocks for level 0.
                float bonus = (float) (Math.floor(distance / 10.0) * 0.30);
                
                // Cap grows with mastery level
                int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_GOD_EYE, "UTILITY");
                float maxBonus = 3.6f + (level * 0.30f);
                
                bonus = Math.min(bonus, maxBonus);

                damage *= (1.0f + bonus);
            }
        }

        // --- Ghost Sniper (幽灵狙击手) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_GHOST_SNIPER)) {
             // Hit confirmation
             if ((Object) source.method_5526() instanceof class_1665) {
                 float multiplier = 2.0f;
                 
                 // Sneaking bonus: +10% per level
                 if (attacker.method_5767()) {
                     int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_GHOST_SNIPER, "UTILITY");
                     // Arrow hits are ×2, plus 0.1 per level while method_5767 holds.
                     multiplier += (level * 0.1f);
                 }

                 damage *= multiplier; 
             }
        }

        // --- Shadow Dancer (影舞者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_DANCER)) {
            int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_SHADOW_DANCER, "UTILITY");
            float chance = 0.50f + (level * 0.05f); // 50% + 5% * lvl
            
            if (RANDOM.nextFloat() < chance) {
                damage *= 2.0f;
                
                if (attacker.method_37908() instanceof class_3218 sl) {
                    sl.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }

        // --- Death Whisper (死亡耳语) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DEATH_WHISPER)) {
            int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_DEATH_WHISPER, "UTILITY");
            
            // Execute Threshold: 10% + 1% * lvl
            float executeThreshold = 0.10f + (level * 0.01f);
            // True Damage Percent: 3% + 0.6% * lvl
            float trueDamagePercent = 0.03f + (level * 0.006f);

            // Below 10% + 1% per level of health, a separate hit of current health + 1 is dealt;
            // otherwise a separate hit of 3% + 0.6% per level of max health. Neither changes the
            // returned damage. At level 5 the line is 15% and the hit is 6%.
            float targetHpPercent = target.method_6032() / target.method_6063();
            
            if (targetHpPercent < executeThreshold) {
                // Instant Kill
                target.method_5643(attacker.method_48923().method_48831(), target.method_6032() + 1.0f); // Overkill to ensure death
                target.field_6008 = 0;
                attacker.method_7353(class_2561.method_43470("§8§l死亡耳语：斩杀！"), true);
            } else {
                // Extra magic damage as a share of the target's max HP
                float maxHp = target.method_6063();
                float trueDmg = maxHp * trueDamagePercent;
                target.method_5643(attacker.method_48923().method_48831(), trueDmg);
                target.field_6008 = 0;
            }
        }

        // --- Void Reaper (虚空收割) Logic ---
        // Check for Lethal Hit
        if (target.method_6032() - damage <= 0.0f) {
             // Lethality is judged on the damage computed so far, before the later multipliers. On
             // a lethal hit, two effects run for 40 + 8 × level ticks.
             if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_REAPER)) {
                 int level = TalentData.getMasteryLevel(attacker, TalentType.LEGEND_VOID_REAPER, "UTILITY");
                 int duration = 40 + level * 8; // 2s + 0.4s * lvl
                 attacker.method_6092(new class_1293(class_1294.field_5907, duration, 4));
                 attacker.method_6092(new class_1293(class_1294.field_5904, duration, 2));
                 attacker.method_7353(class_2561.method_43470("§d§l虚空收割：无敌爆发！"), true);
             }
        }

        // --- Justice Blade (公正之刃) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
            // 20% of the attacker's armor is added as flat damage
            float armor = attacker.method_6096();
            // A flat add of 20% of the attacker's method_6096 value, so +4 at 20.
            float armorDmg = armor * 0.20f;
            damage += armorDmg;
        }
        
        // --- Ultimate: Storm Caller (风暴使者) ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_STORM_CALLER)) {
            float lightningChance = 0.25f;
            // Bonus: +3% per level
            lightningChance += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.03f;
            
            // The Storm Caller lightning roll; the rain multiplier for the same talent comes
            // later.
            if (RANDOM.nextFloat() < lightningChance) {
                class_1538 bolt = class_1299.field_6112.method_5883(attacker.method_37908());
                if (bolt != null) {
                    bolt.method_29495(target.method_19538());
                    attacker.method_37908().method_8649(bolt);
                }
            }
        }

        // --- Ultimate: Archmage Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_ARCHMAGE)) {
            float fangChance = ModConfig.ULTIMATE_ARCHMAGE_FANG_CHANCE;
            fangChance += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 0.01f;
            if (RANDOM.nextFloat() < fangChance) {
                // Fangs are spawned at the target, and fangDamage (the config value + 5 per level)
                // is dealt as a separate hit; the returned damage is unchanged.
                float fangDamage = ModConfig.ULTIMATE_ARCHMAGE_FANG_DAMAGE;
                fangDamage += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_ARCHMAGE, "UTILITY") * 5.0f;
                // Summon evoker fangs at the target and deal extra magic damage
                class_1669 fangs = new class_1669(attacker.method_37908(), target.method_23317(), target.method_23318(), target.method_23321(), target.method_36454(), 0, attacker);
                attacker.method_37908().method_8649(fangs);
                target.method_5643(attacker.method_48923().method_48831(), fangDamage);
                target.field_6008 = 0;
            }
        }

        // --- Yuban #21: Momentum of Freedom (自由的风) ---
        class_1799 yuban21 = getYuban21Stack(attacker);
        if (!yuban21.method_7960() && attacker instanceof PlayerExtension ext) {
             class_2487 data = ext.getPersistentData();
             long now = attacker.method_37908().method_8510();
             
             // Current bonus
             float currentBonus = data.method_10583("Yuban21AttackSpeedBonus");
             
             // Add stack: base 0.05 + 0.005 per star, capped by config
             int stars = JadeTabletItem.getStars(yuban21);
             float speedPerHit = 0.05f + (stars * 0.005f);
             // Each hit adds 0.05 + 0.005 × stars, up to YUBAN21_MAX_SPEED, and stamps the time
             // that onPlayerTick's reset checks.
             float newBonus = Math.min(ModConfig.YUBAN21_MAX_SPEED, currentBonus + speedPerHit);
             
             data.method_10548("Yuban21AttackSpeedBonus", newBonus);
             data.method_10544("Yuban21LastHitTime", now);
             
             // Apply the new attack speed right away
             TalentAttributeHandler.updateAttributes(attacker);
        }

        // --- Ultimate: Storm Caller (风暴使者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_STORM_CALLER)) {
            if (attacker.method_37908().method_8419()) { // method_8419 is isRaining
                 // +50% damage during rain, +4% per level
                 float rainBonus = 0.50f;
                 // The rain bonus is 0.50 + 0.04 per level, so level 5 gives ×1.70.
                 rainBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_STORM_CALLER, "UTILITY") * 0.04f;
                 damage *= (1.0f + rainBonus);
            }
        }
        
        // --- Yuban #7: Sundered Hoofbeats (破裂的马蹄) ---
        // Boost damage against Undead
        class_1799 yuban7Atk = getYuban7Stack(attacker);
        if (!yuban7Atk.method_7960() && target.method_6046() == class_1310.field_6289) {
            int stars = JadeTabletItem.getStars(yuban7Atk);
            // Against group class_1310.field_6289: ×(1.5 + 0.1 × stars).
            damage *= 1.5f + (stars * 0.1f);
        }

        // --- Ultimate: Void Walker (虚空行者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VOID_WALKER)) {
            // +20% damage, +4% per level
            float magicDmgBonus = 0.20f;
             magicDmgBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_VOID_WALKER, "UTILITY") * 0.04f;
            damage *= (1.0f + magicDmgBonus);
        }

        // --- Ultimate: Miner (超级矿工) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_MINER)) {
            class_1799 held = attacker.method_6047();
            if ((Object) held.method_7909() instanceof class_1810) { // class_1810 is PickaxeItem
                // Double damage while holding a pickaxe
                damage *= 2.0f;
            }
        }

        // --- Ultimate: Berserker Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_BERSERKER)) {
            // Bonus equal to the share of missing health
            float maxHp = attacker.method_6063();
            float currentHp = attacker.method_6032();
            // ×(1 + missing fraction): at 25% health the hit is ×1.75, and at full health there is
            // no change.
            float missingPercent = (maxHp - currentHp) / maxHp;
            if (missingPercent > 0.0f) {
                damage *= (1.0f + missingPercent);
            }
        }

        // --- Ultimate: Sniper Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_SNIPER) && source.method_48790()) {
            // Indirect hits gain 3% per block of distance, capped by mastery
            double dist = attacker.method_5739(target);
            // About 0.03 per block, capped at 1.5 + 0.1 × level: 30 blocks give ×1.9.
            float bonus = (float) (dist * 0.029999999329447746);
            float maxBonus = 1.5f + TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_SNIPER, "UTILITY") * 0.1f;
            if (bonus > maxBonus) {
                bonus = maxBonus;
            }
            damage *= (1.0f + bonus);
        }

        // --- Legendary Mastery: Vampire (真祖) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VAMPIRE)) {
            // Bonus Damage if Full HP: config value + 5% * lvl
            if (attacker.method_6032() >= attacker.method_6063()) {
                // Only at or above max health; the bonus is ULTIMATE_VAMPIRE_FULL_HP_DAMAGE + 0.05
                // per level.
                float bonus = ModConfig.ULTIMATE_VAMPIRE_FULL_HP_DAMAGE;
                bonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_VAMPIRE, "UTILITY") * 0.05f;
                damage *= (1.0f + bonus);
            }
        }
        
        // Warlock: +15% against targets with at least one harmful effect
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
            // Counts effects whose type's method_5573 is false; any one gives ×1.15.
            long effectCount = target.method_6026().stream().filter(e -> !e.method_5579().method_5573()).count();
            if (effectCount > 0L) {
                damage *= 1.15f;
            }
        }

        // --- Assassin Backstab (波斯猫) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_ASSASSIN)) {
            // Check if attacker is behind target
            double dot = attacker.method_5720().method_1026(target.method_5720());
            // A dot product of the two look vectors above 0.4 means both face roughly the same
            // way, which the code takes as being behind; positions are not checked, and facing
            // each other gives a negative dot.
            if (dot > 0.4) { // Roughly behind
                damage *= (1.0f + ModConfig.LEGEND_ASSASSIN_BACKSTAB_DAMAGE);
                 attacker.method_37908().method_43128(null, attacker.method_23317(), attacker.method_23318(), attacker.method_23321(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.0f);
            }
        }

        // --- Dragon Slayer (屠龙者) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
            // Targets for which method_5822 is false, the same test Void God uses to spot bosses,
            // take ×2.
            if (!target.method_5822()) {
                 damage *= 2.0f; 
            }
        }

        // --- Storm Lord (风暴之主) Logic ---
        if (source.method_5529() instanceof class_3222 player) {
             // Storm Lord reads the attacker from the source, not from the attacker parameter, and
             // gives ×1.4 within 6 blocks (squared distance 36).
             if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) {
                 if (player.method_5858(target) <= 36.0) { // 6 blocks
                     damage *= 1.4f;
                 }
             }
        }

        // --- Ultimate: Paladin (圣殿骑士) Logic ---
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_PALADIN)) {
            if (target.method_6046() == class_1310.field_6289) { // class_1310.field_6289 is UNDEAD
                float undeadBonus = 0.50f; // +50%
                // Bonus: +10% per level
                undeadBonus += TalentData.getMasteryLevel(attacker, TalentType.ULTIMATE_PALADIN, "UTILITY") * 0.10f;
                
                damage *= (1.0f + undeadBonus);
            }
        }

        // --- TACZ Determination Helper ---
        boolean isTaczBullet = false;
        if (source.method_5526() != null) {
             // A TACZ bullet is recognised by the direct entity's registry id tacz:bullet, or by a
             // source name containing tacz.
             String entityTypeId = class_7923.field_41177.method_10221(source.method_5526().method_5864()).toString();
             if (entityTypeId.equals("tacz:bullet")) {
                 isTaczBullet = true;
             }
        }
        boolean isTaczDamage = isTaczBullet || source.method_5525().contains("tacz"); // Fallback string check

        // --- Emerald Upgrades (Vanilla Bows & TACZ Guns) ---
        if ((Object) source.method_5526() instanceof class_1665 || (Object) source.method_5526() instanceof class_1685 || isTaczDamage) {
            class_1799 main = attacker.method_6047();
            class_1799 off = attacker.method_6079();
            int lvl = 0;
            class_1799 weapon = class_1799.field_8037;

            // The main hand wins over the off hand when both hold ranged weapons. The level is
            // EmeraldUpgradeLevel from the weapon's NBT, or 0 if it has none.
            if (ItemTypeUtils.isRangedWeapon(main)) {
                weapon = main;
                lvl = main.method_7985() ? main.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            } else if (ItemTypeUtils.isRangedWeapon(off)) {
                weapon = off;
                lvl = off.method_7985() ? off.method_7969().method_10550("EmeraldUpgradeLevel") : 0;
            }
            if (lvl > 0) {
                // +1 flat per level, then ×1.10 from level 24 up: level 24 adds 24 and then
                // multiplies the total by 1.1.
                damage += lvl;
                if (lvl >= 24) {
                    damage *= 1.10f;
                }
            }
            
            // Refining bonus for ranged weapon
            if (!weapon.method_7960()) {
                // The chosen weapon's refining bonus multiplies by 1 + bonus; with no ranged
                // weapon this is skipped.
                double refiningBonus = RefiningHandler.getAttributeValue(weapon, RefinedAttribute.ATTACK_DAMAGE);
                if (refiningBonus > 0) {
                    damage *= (1 + refiningBonus);
                }
            }
        }

        // --- Magic & Physical Damage (Wisdom Mastery) ---
        // Check if damage is magic or physical based on DamageType tags
        boolean isMagicDamage = source.method_48789(class_8103.field_42248);
        
        // Exactly one of magic or physical refining applies to each hit, chosen by tag
        // class_8103.field_42248.
        if (isMagicDamage) {
            double magicBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.MAGIC_DAMAGE);
            if (magicBonus > 0) {
                damage *= (1.0f + (float) magicBonus);
            }
        } else {
            double physicalBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.PHYSICAL_DAMAGE);
            if (physicalBonus > 0) {
                damage *= (1.0f + (float) physicalBonus);
            }
        }

        // Projectile Damage (using DamageTypeTags)
        if (source.method_48789(class_8103.field_42247)) {
            double projBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.PROJECTILE_DAMAGE);
            if (projBonus > 0) {
                damage *= (1.0f + (float) projBonus);
            }
        }

        // Melee Damage (non-projectile from entity)
        if (!source.method_48789(class_8103.field_42247) && source.method_5526() == attacker) {
            // Melee refining needs a non-projectile source whose direct entity is the attacker
            // itself.
            double meleeBonus = RefiningHandler.getTotalRefinedValue(attacker, RefinedAttribute.MELEE_DAMAGE);
            if (meleeBonus > 0) {
                damage *= (1.0f + (float) meleeBonus);
            }
        }

        return damage;
    }

    public static boolean onPlayerHurt(class_3222 player, class_1282 source, float amount) {
        // Ultimate Ninja: Blink Avoidance
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA)) {
            if (source.method_5529() instanceof class_1309 attacker) {
                float chance = 0.2f;
                int utilLvl = TalentData.getMasteryLevel(player, TalentType.ULTIMATE_NINJA, "UTILITY");
                chance += utilLvl * 0.04f;

                if (RANDOM.nextFloat() < chance) {
                    class_243 lookVec = attacker.method_5720();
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
                    int duration = 40 + (stars * 10);
                    attacker.method_6092(new class_1293(class_1294.field_5902, duration, 0));
                }
            }
        }

        // 2. Lich King: Death Save
        if (player.method_6032() - amount <= 0) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                if (player instanceof PlayerExtension ext) {
                    long now = player.method_37908().method_8510();
                    long last = ext.getPersistentData().method_10537("LichKingReviveTime");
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
                float heal = player.method_6063() * ModConfig.LEGEND_PALADIN_HEAL_AMOUNT;
                player.method_6025(heal);
            }
        }

        // Yuban 10: lightning strike on the attacker
        if (source.method_5529() != null) {
            class_1309 attacker = null;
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
                float pct = 0.02f + (stars * 0.002f);
                float extra = Math.max(0.0f, attacker.method_6063() * pct);
                if (extra > 0.0f) {
                    attacker.method_5643(player.method_48923().method_48809(), extra);
                }
            }
        }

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
            float multiplier = 1.0f + baseBuff + masteryBuff; // Scales with mastery

            // Boost Health
            class_1324 hp = minion.method_5996(class_5134.field_23716);
            if (hp != null) {
                hp.method_6192(hp.method_6201() * multiplier);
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
        if (target == null || target == player)
            return;
        // Mobs owned by this player within 64 blocks attack the target
        player.method_37908().method_8390(class_1308.class, player.method_5829().method_1014(64.0),
                e -> {
                    if (e instanceof EntityExtension pt) {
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
            if (player.method_37908().method_8510() - lastUse < 1200L) {
                long remain = (1200L
                        - (player.method_37908().method_8510() - lastUse)) / 20;
                player.method_7353(class_2561.method_43470("\u00a76\u5143\u7d20\u7206\u53d1\u51b7\u5374\u4e2d\uff1a" + remain + "\u79d2"), true);
                return;
            }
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
            int cooldown = 300 - attrLvl * 12;
            if (player.method_37908().method_8510() - lastUse < cooldown) {
                // Silently skip while on cooldown
                return;
            }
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
                            int newAmp = (effect.method_5578() + 1) * 2 - 1;
                            le.method_6092(new class_1293(effect.method_5579(), effect.method_5584(), newAmp,
                                    effect.method_5591(), effect.method_5581()));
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
            if (player.method_37908().method_8510() - lastUse < 1200L) {
                long remain = (1200L
                        - (player.method_37908().method_8510() - lastUse)) / 20;
                player.method_7353(class_2561.method_43470("\u00a7e\u82f1\u7075\u964d\u4e34\u51b7\u5374\u4e2d\uff1a" + remain + "\u79d2"), true);
                return;
            }
            ext.getPersistentData().method_10544("ValkyrieFlyCD", player.method_37908().method_8510());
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

            if (now - lastTime > cooldown) {
                class_243 look = player.method_5720();
                class_243 pos = player.method_19538().method_1019(look.method_1021(5.0));
                player.method_5859(pos.field_1352, pos.field_1351, pos.field_1350);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                        player.method_23321(), class_3417.field_14890, class_3419.field_15248, 1.0F, 1.0F);
                data.method_10544("VoidWalkerTeleportTime", now);
                player.method_7353(class_2561.method_43470("\u00a75\u00a7l\u865a\u7a7a\u884c\u8d70\uff01"), true);

                if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
                    player.method_6092(new class_1293(class_1294.field_5910, 200, 1)); // Strength
                    player.method_6092(new class_1293(class_1294.field_5924, 200, 1)); // Regeneration
                    player.method_6092(new class_1293(class_1294.field_5904, 200, 1)); // Speed
                }
            } else {
                long remaining = (cooldown - (now - lastTime)) / 20;
                player.method_7353(class_2561.method_43470("\u00a7c\u51b7\u5374\u4e2d: " + remaining + "s"), true);
            }
        }
    }

    private static void handleDimensionTravelerTeleport(class_3222 player) {
        if (!(player instanceof PlayerExtension ext)) return;
        class_2487 data = ext.getPersistentData();
        long now = player.method_37908().method_8510();
        long lastTime = data.method_10537("DimensionTravelerCD");
        if (now - lastTime < 600) { // 30秒CD
            long remain = (600 - (now - lastTime)) / 20;
            player.method_7353(class_2561.method_43470("§c次元折跃冷却中: " + remain + "s"), true);
            return;
        }
        // 寻找32格内最近的敌人传送
        class_1309 target = player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(32.0), e -> e != player && e.method_5805() && !isTeammate(player, e))
                .stream().min(java.util.Comparator.comparingDouble(e -> e.method_5858(player))).orElse(null);
        if (target != null) {
            // 传送到敌人所在位置
            player.method_5859(target.method_23317(), target.method_23318(), target.method_23321());
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
            // 能力发动时生效：记录时间戳并刷新属性
            data.method_10544("DimensionTravelerCD", now);
            data.method_10544("LastDimTravelTime", now);
            com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
            // 提示玩家能力已激活
            player.method_7353(class_2561.method_43470("§6§l次元折跃：全属性提升 50%！"), true);
        } else {
            player.method_7353(class_2561.method_43470("§c附近没有可传送的敌人"), true);
        }
    }

    public static boolean checkBerserkerImmunity(class_3222 player, class_1282 source, float amount) {
        if (!TalentData.hasTalent(player, TalentType.ULTIMATE_BERSERKER)) return false;
        if (player.method_6032() - amount <= 0 && player instanceof PlayerExtension ext) {
            class_2487 data = ext.getPersistentData();
            long now = player.method_37908().method_8510();
            // 5分钟CD (6000 ticks)
            long lastTime = data.method_10537("BerserkerImmunityTime");
            if (now - lastTime > 6000) {
                // 触发免疫死亡
                // 设置生命值为 1/4 + (X*5%) 最大生命
                float recoveryPercent = 0.25f + (TalentData.getMasteryLevel(player, TalentType.ULTIMATE_BERSERKER, "UTILITY") * 0.05f);
                player.method_6033(player.method_6063() * recoveryPercent);
                // 音效
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
                // 附加两个持续 6000 ticks 的状态效果
                player.method_6092(new class_1293(class_1294.field_5911, 6000, 1));
                player.method_6092(new class_1293(class_1294.field_5901, 6000, 1));
                data.method_10544("BerserkerImmunityTime", now);
                return true;
            }
        }
        return false;
    }

    public static void onPlayerKill(class_3222 player, class_1309 killed) {
        // 不朽亡灵法师 & 不朽召唤师
        int limit = 0;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NECROMANCER)) limit = 4;
        if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING) || TalentData.hasTalent(player, TalentType.LEGEND_LEGION_GOD)) limit = ModConfig.TALENT_SUMMON_LIMIT;

        // 余斑11：幸运位击杀时刷新计时
        if (hasYuban11InLuckSlot(player) && player instanceof PlayerExtension ext2) ext2.getPersistentData().method_10544("Yuban11LastKill", player.method_37908().method_8510());

        if (limit > 0) {
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_SUMMONER)) limit += 2;
        int currentSummons = player.method_37908().method_18023(class_1299.field_6051, player.method_5829().method_1014(64.0), e -> {
            if (e instanceof EntityExtension ext) {
                return ext.getPersistentData().method_10558("OwnerUUID").equals(player.method_5667().toString());
            }
            return false;
        }).size();
        if (currentSummons < limit) {
            class_1642 minion = class_1299.field_6051.method_5883(player.method_37908());
            if (minion != null) {
                minion.method_5814(killed.method_23317(), killed.method_23318(), killed.method_23321());
                if (minion instanceof EntityExtension ext) {
                    ext.getPersistentData().method_10582("OwnerUUID", player.method_5667().toString());
                }
                minion.method_5665(class_2561.method_43470("§7" + player.method_5477().getString() + " 的仆从 §7(召唤物)"));
                applySummonerBuffs(player, minion);
                // 不朽法师：最大生命为被击杀者的50%
                if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                    class_1324 hpAttr = minion.method_5996(class_5134.field_23716);
                    if (hpAttr != null) {
                        hpAttr.method_6192(killed.method_6063() * 0.5);
                        minion.method_6033(minion.method_6063());
                    }
                }
                player.method_37908().method_8649(minion);
            }
        }
        } // end kill limit check

        // 不朽灵魂掠夺者：击杀获得复活次数 +1（上限3次）
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_EATER) && player instanceof PlayerExtension ext) {
            int revives = ext.getPersistentData().method_10550("SoulEaterRevives");
            if (revives < 3) {
                ext.getPersistentData().method_10569("SoulEaterRevives", revives + 1);
                player.method_7353(class_2561.method_43470("§d§l灵魂掠夺者：复活次数 +1 (当前: " + (revives + 1) + ")"), true);
            }
        }

        // 余斑的祝福5：行走的弓箭魔神 — 每击杀3次等级+1，最多与HP%档位匹配；附带按等级的短时状态效果
        if (hasYuban5InStrongSlots(player) && player instanceof PlayerExtension ext2) {
            long now = player.method_37908().method_8510();
            int counter = ext2.getPersistentData().method_10550("Yuban5KillCounter");
            counter += 1;
            int add = counter / 3;
            counter = counter % 3;
            int level = ext2.getPersistentData().method_10550("Yuban5Level");
            if (add > 0) level += add;
            // 计算 HP%，上限100
            float ratio = player.method_6032() / player.method_6063();
            int maxLevel = Math.max(0, (int) Math.floor(ratio * 100.0));
            if (maxLevel > 0 && level > maxLevel) level = maxLevel;
            ext2.getPersistentData().method_10569("Yuban5KillCounter", counter);
            ext2.getPersistentData().method_10569("Yuban5Level", level);
            ext2.getPersistentData().method_10544("Yuban5LastKill", now);
            // 立即应用状态效果作为体现（持续120 ticks，强度依据等级）
            int amp = Math.max(0, level - 1);
            player.method_6092(new class_1293(class_1294.field_5910, 120, amp, false, false));
        }
    }

        private static void tickPlayer(class_1657 player) {
                if (player instanceof class_3222 serverPlayer
                                && serverPlayer instanceof PlayerExtension ext) {
                        long now = serverPlayer.method_37908().method_8510();

                        boolean shouldFly = false;
                        if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_VALKYRIE)) {
                                long flyTime = ext.getPersistentData().method_10537("ValkyrieFlyTime");
                                int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_VALKYRIE, "UTILITY");
                                long duration = ModConfig.TALENT_VALKYRIE_FLIGHT_DURATION
                                                + (level * 60L);

                                if (now - flyTime < duration) {
                                        shouldFly = true;
                                } else if (serverPlayer.method_6032() >= serverPlayer.method_6063()) {
                                        shouldFly = true;
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_NIGHT_STALKER)) {
                                serverPlayer.method_6092(new class_1293(class_1294.field_5905, 40, 0,
                                                false, false));
                        }

                        if (shouldFly) {
                                if (serverPlayer instanceof PlayerExtension ext2) {
                                        if (!serverPlayer.method_31549().field_7478) {
                                                serverPlayer.method_31549().field_7478 = true;
                                                serverPlayer.method_7355();
                                        }
                                        ext2.getPersistentData().method_10556(
                                                        "TemplateModMayflyOwned", true);
                                }
                        } else if (!serverPlayer.method_7337() && !serverPlayer.method_7325()) {
                                if (serverPlayer instanceof PlayerExtension ext2) {
                                        boolean owned = ext2.getPersistentData()
                                                        .method_10577("TemplateModMayflyOwned");
                                        if (owned && serverPlayer.method_31549().field_7478) {
                                                serverPlayer.method_31549().field_7478 = false;
                                                serverPlayer.method_31549().field_7479 = false;
                                                serverPlayer.method_7355();
                                        }
                                        ext2.getPersistentData().method_10556(
                                                        "TemplateModMayflyOwned", false);
                                }
                        }
                        if (!serverPlayer.method_7337() && !serverPlayer.method_7325()
                                        && serverPlayer.method_31549().field_7480) {
                                serverPlayer.method_31549().field_7480 = false;
                                serverPlayer.method_7355();
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.ULTIMATE_ALCHEMIST)) {
                                long lastAlchemTime = ext.getPersistentData()
                                                .method_10537("AlchemistClearTime");
                                if (now - lastAlchemTime >= 600L) {
                                        ext.getPersistentData().method_10544("AlchemistClearTime",
                                                        now);
                                        int level = TalentData.getMasteryLevel(serverPlayer,
                                                        TalentType.ULTIMATE_ALCHEMIST, "UTILITY");
                                        float chance = 0.5f + (level * 0.05f);

                                        if (serverPlayer.method_6051().method_43057() < chance) {
                                                class_1293 toRemove = serverPlayer.method_6026()
                                                                .stream()
                                                                .filter(e -> !e.method_5579()
                                                                                .method_5573())
                                                                .findFirst().orElse(null);
                                                if (toRemove != null) {
                                                        serverPlayer.method_6016(
                                                                        toRemove.method_5579());
                                                        serverPlayer.method_7353(
                                                                        class_2561.method_43470(
                                                                                        "§a§l[炼金术士] 触发：净化了一个负面效果。"),
                                                                        true);
                                                }
                                        }
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_PHILOSOPHER_KING)) {
                                int currentNegativeCount = (int) serverPlayer.method_6026().stream()
                                                .filter(e -> !e.method_5579().method_5573()).count();
                                int lastNegativeCount = ext.getPersistentData()
                                                .method_10550("SageKingLastNegativeCount");
                                if (currentNegativeCount != lastNegativeCount
                                                || now % 20 == 0) {
                                        ext.getPersistentData().method_10569(
                                                        "SageKingLastNegativeCount",
                                                        currentNegativeCount);
                                        updateSageKingAttributes(serverPlayer, currentNegativeCount);
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_GHOST_SNIPER)
                                        && serverPlayer.method_18276()) {
                                serverPlayer.method_6092(new class_1293(class_1294.field_5905, 10, 0,
                                                false, false));
                        }
                        
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_NIGHT_STALKER)) {
                                        int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_NIGHT_STALKER, "UTILITY");
                                if (level > 0) {
                                        serverPlayer.method_6092(new class_1293(class_1294.field_5910, 40, level - 1,
                                                false, false, false));
                                }
                        }

          // 仅在发现新群系时才修改NBT并刷新属性值
                        String currentBiome = serverPlayer.method_37908()
                                        .method_23753(serverPlayer.method_24515())
                                        .method_40230().map(key -> key.method_29177().toString())
                                        .orElse("unknown");
                        String exploredBiomes = ext.getPersistentData()
                                        .method_10558("ExploredBiomesList");
                        if (!java.util.Arrays.asList(exploredBiomes.split(",")).contains(currentBiome)) {
                                String newList = exploredBiomes
                                                + (exploredBiomes.isEmpty()
                                                                ? ""
                                                                : ",")
                                                + currentBiome;
                                ext.getPersistentData().method_10582("ExploredBiomesList",
                                                newList);
                                int count = newList.split(",").length;
                                ext.getPersistentData().method_10569("ExploredBiomesCount", count);
                        
                   // 只有当拥有天赋或玉版时，在发现新群系时实时刷新属性值
                                TalentData.syncTalents(serverPlayer);
                                boolean hasTalent = TalentData.hasTalent(serverPlayer, TalentType.LEGEND_WORLD_EXPLORER);
                                boolean hasItem = !getYubanStackFromSlots(serverPlayer, ModItems.FARWAY_JADE_TABLET.get(), 2, 3).method_7960();
                                if (hasTalent || hasItem) {
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        String sourceName = hasItem ? "长路玉板" : "世界探索家";
                                        serverPlayer.method_7353(class_2561.method_43470("§a§l" + sourceName + "：发现新群系 " + currentBiome + " (总计: " + count + ")"), true);
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BEAST_SOUL)) {
                                int level = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_BEAST_SOUL, "UTILITY");
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5910, 40,
                                                                1 + level, false, false, false));
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5904, 40,
                                                                1, false, false, false));
                                serverPlayer.method_6092(
                                                new class_1293(class_1294.field_5907, 40,
                                                                0, false, false, false));
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_VOID_PIERCER)) {
                                serverPlayer.method_37908()
                                                .method_8390(class_1309.class,
                                                                serverPlayer.method_5829()
                                                                                .method_1014(16.0),
                                                                le -> le.method_5752()
                                                                                .contains(
                                                                                                "VoidPiercerTrapped"))
                                                .forEach(le -> {
                                                        int level = TalentData.getMasteryLevel(
                                                                        serverPlayer,
                                                                        TalentType.LEGEND_VOID_PIERCER,
                                                                        "UTILITY");
                                                        le.method_5643(
                                                                        serverPlayer.method_48923()
                                                                                        .method_48831(),
                                                                        le.method_6063()
                                                                                        * (0.02f
                                                                                                        + level
                                                                                                                        * 0.002f));
                                                });
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BEAST_SOUL)) {
                                serverPlayer.method_37908()
                                                .method_8390(class_1309.class,
                                                                serverPlayer.method_5829()
                                                                                .method_1014(16.0),
                                                                le -> le.method_5752().contains(
                                                                                "BeastSoulDraining"))
                                                .forEach(le -> {
                                                        if (now % 20 == 0) {
                                                                if (le instanceof EntityExtension
                                                                                entityExt) {
                                                                        long startTime = entityExt
                                                                                        .getPersistentData()
                                                       .method_10537("BeastSoulDrainTime");
                                                                        if (now - startTime <= 60) {
                                                                                le.method_5643(serverPlayer.method_48923()
                                                                                                .method_48831(),
                                                                                                le.method_6063()
                                                                                                                * 0.005f);
                                                                        } else {
                                                                                le.method_5738("BeastSoulDraining");
                                                                        }
                                                                } else {
                                                                        le.method_5643(serverPlayer.method_48923()
                                                                                        .method_48831(),
                                                                                        le.method_6063()
                                                                                                        * 0.005f);
                                                                }
                                                        }
                                     });
                        }

                        if (now % 20 == 0) {
                                int elementLevel = TalentData.getMasteryLevel(serverPlayer,
                                                TalentType.LEGEND_ELEMENT_SOVEREIGN, "UTILITY");
                                float elementRange = 12.0f + elementLevel;
                                serverPlayer.method_37908().method_18467(class_1309.class,
                                                serverPlayer.method_5829()
                                                                .method_1014(elementRange))
                                                .forEach(le -> {
                                                        if (le.method_5752().contains(
                                                                        "ElementSovereignSuffocation")) {
                                                                float dmg = le.method_6063()
                                       * 0.01f;
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48831(),
                                                                                dmg);
                                                                le.field_6008 = 0;
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48794(),
                                                                                dmg);
                                                                if (serverPlayer.method_5858(
                                                                                le) > (elementRange
                                                                                                * elementRange)) {
                                                                        le.method_5738("ElementSovereignSuffocation");
                                                                }
                                                        }
                                                        if (le.method_5752()
                                                                        .contains("SpaceMasterTrapped")) {
                                                                le.field_6008 = 0;
                                                                le.method_5643(
                                                                                serverPlayer.method_48923()
                                                                                           .method_48831(),
                                                                                le.method_6063()
                                                                                                * 0.05f);
                                                                if (serverPlayer.method_5858(le) > 64) {
                                                                        le.method_5738("SpaceMasterTrapped");
                                                                }
                                                        }
                                                });
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_THUNDER_FLASH)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("ThunderFlashLastTime");
                                float current = ext.getPersistentData()
                                                .method_10583("ThunderFlashAttackBonus");
                                if (current > 0 && now - lastTime > 1200) {
                                        ext.getPersistentData().method_10548("ThunderFlashAttackBonus",
                      0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7瞬狱影杀：攻击加成已失效"),
                                                        true);
                                }
                        }
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BATTLE_GOD)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("BattleGodLastHitTime");
                                float current = ext.getPersistentData()
                                                .method_10583("BattleGodStackBonus");
                                if (current > 0 && now - lastTime > 3600) { // 3分钟不受击
                                        ext.getPersistentData().method_10548("BattleGodStackBonus",
                    0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7战神：属性加成已恢复"),
                                                        true);
                                }
                        }
                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_ASURA)) {
                                long lastTime = ext.getPersistentData()
                                                .method_10537("AsuraLastAttackTime");
                                float current = ext.getPersistentData()
                                                .method_10583("AsuraStackBonus");
                                if (current > 0 && now - lastTime > 2400) { // 2分钟不攻击
                                        ext.getPersistentData().method_10548("AsuraStackBonus",
                       0.0f);
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                                        serverPlayer.method_7353(
                                                        class_2561.method_43470(
                                                                        "§7阿修罗：属性加成已恢复"),
                                                        true);
                                }
                        }

                        if (TalentData.hasTalent(serverPlayer,
                                        TalentType.LEGEND_BLOOD_DEMON)) {
                                if (now % 20 == 0)
                                        TalentAttributeHandler.updateAttributes(serverPlayer);
                        }

                        if (serverPlayer.method_37908().method_27983()
                                        .equals(CommonClass.DUNGEON_LEVEL_KEY)
                                        && serverPlayer instanceof PlayerExtension pext) {
                                class_2487 pdata = pext.getPersistentData();

                                long entryTime = pdata.method_10537("DungeonEntryTime");
                                if (entryTime > 0) {
                                        long elapsed = now - entryTime;
                                        long totalLimit = 54000L; 

                                        class_2499 affixList = pdata.method_10554("ActiveDungeonAffixes", 8);
                                        boolean hasEndurance = false;
                                        for (int i = 0; i < affixList.size(); i++) {
                                                if (affixList.method_10608(i).equals("ENDURANCE")) {
                                                        hasEndurance = true;
                                                        break;
                                                }
                                        }
                                        if (hasEndurance)
                                                totalLimit += 18000L; 

                                        if (elapsed >= totalLimit) {
                                                CommonClass.returnFromDungeon(serverPlayer);
                                                serverPlayer.method_7353(
                                                                class_2561.method_43470(
                                                                                "§c副本挑战时间已到！强制退出。"),
                                                                true);
                                        } else if (now % 20 == 0) {
                                                long remainingSeconds = (totalLimit - elapsed) / 20L;
                                                if (remainingSeconds <= 300) { // 5分钟时显示
                                                        long mins = remainingSeconds / 60;
                                                        long secs = remainingSeconds % 60;
                                                        String timeStr = String.format(
                                                                        "§e副本即将关闭: §c%02d:%02d",
                                                                        mins, secs);
                                                        serverPlayer.method_7353(
                                                                        class_2561.method_43470(timeStr),
                                                                        true);
                                                }
                                        }
                                } else {
                                        pdata.method_10544("DungeonEntryTime", now);
                                }

                                if (pdata.method_10545("ResTime")) {
                                        long resTime = pdata.method_10537("ResTime");
                                        if (now >= resTime) {
                                                double rx = pdata.method_10574("ResX");
                                                double ry = pdata.method_10574("ResY");
                                                double rz = pdata.method_10574("ResZ");
                                                serverPlayer.method_5859(rx, ry, rz);
                                                serverPlayer.method_6033(
                                                                serverPlayer.method_6063() * 0.1f);
                                                serverPlayer.method_7353(
                                                                class_2561.method_43470(
                                                                                "§a§l回魂词缀生效：你已复活！"),
                                                                true);
                                                serverPlayer.method_37908().method_43128(null, rx, ry,
                                                                rz, class_3417.field_14931,
                                                                class_3419.field_15248, 1.0f,
                                                                1.0f);
                                                pdata.method_10551("ResTime");
                                                pdata.method_10551("ResX");
                                                pdata.method_10551("ResY");
                                                pdata.method_10551("ResZ");
                                        }
                                }

                                if (pdata.method_10545("ActiveDungeonAffixes")) {
                                        class_2499 affixList = pdata.method_10554("ActiveDungeonAffixes", 8);
                                        for (int i = 0; i < affixList.size(); i++) {
                                                String affixName = affixList.method_10608(i);
                                                if (affixName.equals("HEALING_FOUNTAIN")) {
                                                        serverPlayer.method_6092(
                                                                        new class_1293(class_1294.field_5924, 40,
                                                                                        0, false, false));
                                                } else if (affixName.equals("HEAVY")) {
                                                        serverPlayer.method_6092(new class_1293(class_1294.field_5909, 40, 0,
                                                                        false, false));
                                                } else if (affixName.equals("DARK_VISION")) {
                                                        if (now % 600 == 0)
                                                                serverPlayer.method_6092(
                                                                                new class_1293(class_1294.field_5919,
                                                                                                100, 0, false, false));
                                                } else if (affixName.equals("FULL_MEAL")) {
                                                        if (now % 300 == 0)
                                                                serverPlayer.method_7344()
                                                                                .method_7585(1, 0.5f);
                                                } else if (affixName.equals("GLUTTONY")) {
                                                        if (now % 10 == 0
                                                                        && serverPlayer.method_7344()
                                                                                        .method_7586() > 0)
                                                                serverPlayer.method_7344()
                                                                                .method_7583(0.2f);
                                                } else if (affixName.equals("CORRUPTED")) {
                                                        java.util.List<class_1293> activeEffects = new java.util.ArrayList<>(
                                                                        serverPlayer.method_6026());
                                                        for (class_1293 effect : activeEffects) {
                                                                if (effect.method_5579().method_5573()) {
                                                                        int oldAmp = effect.method_5578();
                                                                        int newAmp = (int) Math.ceil((oldAmp + 1)
                                                                                        / 2.0) - 1;
                                                                        if (newAmp < oldAmp) {
                                                                                class_1293 newEffect = new class_1293(
                                                                                                effect.method_5579(),
                                                                                                effect.method_5584(),

                                                                                        newAmp, effect.method_5591(),
                                                                                                effect.method_5581(),
                                                                                                effect.method_5592());
                                                                                serverPlayer.method_6016(
                                                                                                effect.method_5579());
                                                                                serverPlayer.method_6092(
                                                                                                newEffect);
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }

        private static void tickLevel(class_3218 level) {
                if (level.method_8510() % 20 == 0) {
                        level.method_8390(class_1295.class,
                                        new class_238(-1000000, -1000000, -1000000, 1000000, 1000000,
                                                        1000000),
                                        cloud -> cloud.method_5752().contains("DragonBreathSkill")
                                                        || cloud.method_5752()
                                                                        .contains("LifeHealingSkill"))
                                        .forEach(cloud -> {
                                                float radius = cloud.method_5599();
                                                java.util.List<class_1309> entities = level.method_18467(
                                                                class_1309.class,
                                                                cloud.method_5829().method_1014(radius));
                                                if (cloud.method_5752().contains("DragonBreathSkill")) {
                                                        float dragonBreathDmg = 3.0f;
                                                        if (cloud instanceof EntityExtension cloudExt) {
                                                                dragonBreathDmg += cloudExt
                                                                                .getPersistentData()
                                                                                .method_10550("DragonBreathDamageBoost");
                                                        }
                                                        for (class_1309 le : entities) {
                                                                if (le == cloud.method_5601())
                                                                        continue;
                                                                class_1309 cloudOwner = cloud.method_5601();
                                                                if (cloudOwner instanceof class_3222 sp && isTeammate(sp, le))
                                                                        continue; // 组队友好
                                                                le.method_5643(level.method_48963().method_48833(),
                                                                                dragonBreathDmg);
                                                        }
                                                } else if (cloud.method_5752().contains("LifeHealingSkill")) {
                                                        float healingBonus = ModConfig.LEGEND_LIFE_CRAFTER_HEAL;
                                                        class_1309 healerOwner = cloud.method_5601();
                                                        if (healerOwner instanceof class_3222 sp) {
                                                                int ml = TalentData.getMasteryLevel(sp,
                                                                                TalentType.LEGEND_LIFE_CRAFTER, "UTILITY");
                                                                healingBonus += (ml * 0.002f);
                                                        }
                                           for (class_1309 le : entities) {
                                                                if (le.method_6046() == class_1310.field_6289) {
                                                                        // 组队队友免疫效果
                                                         class_1309 healTargetOwner = cloud.method_5601();
                                                                        if (healTargetOwner instanceof class_3222 sp && isTeammate(sp, le)) continue;
                                 
                                                                        
    float dmg = le.method_6063() * healingBonus;
                             le.method_5643(level.method_48963().method_48831(),
                              Math.max(1.0f, dmg));
                                     
                                           } else {
    float heal = le.method_6063() * healingBonus;
                              le.method_6025(Math.max(1.0f, heal));
                                                                            }
                                                                }
                                                        }
                                             });

                        level.method_8390(class_1309.class,
                                        new class_238(-1000000, -1000000, -1000000, 1000000, 1000000,
                                                        1000000),
                                        le -> le.method_5752().contains("PlagueVirus"))
                                        .forEach(le -> {
                                                String tempOwnerUUID = "";
                                                if (le instanceof EntityExtension eext) {
                                                        tempOwnerUUID = eext.getPersistentData()
                                                                        .method_10558("PlagueOwner");
                                                }
                                                final String ownerUUID = tempOwnerUUID;
                                                class_3222 tempOwner = null;
                                                if (!ownerUUID.isEmpty()) {
                                                        tempOwner = level.method_8503()
                                                                        .method_3760()
                                                                        .method_14602(UUID.fromString(
                                                                                        ownerUUID));
                                                }
                                                final class_3222 owner = tempOwner;

                                                float damage = ModConfig.LEGEND_PLAGUE_DOCTOR_DAMAGE;
                                                float spreadRange = ModConfig.LEGEND_PLAGUE_DOCTOR_RANGE;
                                                if (owner != null
                                                                && TalentData.hasTalent(owner,
                                                                                TalentType.LEGEND_PLAGUE_DOCTOR)) {
                                                        int ml = TalentData.getMasteryLevel(owner,
                                                                        TalentType.LEGEND_PLAGUE_DOCTOR, "UTILITY");
                                                        damage += ml * 0.6f;
                                                        spreadRange += ml * 0.6f;
                                                }
                                                le.method_5643(level.method_48963().method_48831(),
                                                                damage);
                                                level.method_8390(class_1309.class,
                                                                le.method_5829().method_1014(spreadRange),
                                                                target -> target != le && !target
                                                                                .method_5752().contains("PlagueVirus")
                                                                                && !isTeammateSafe(owner, target)) // 组队友好
                              .forEach(target -> {
                                                                        target.method_5780("PlagueVirus");
                                                                        if (target instanceof EntityExtension targetExt) {
                                                                                targetExt.getPersistentData()
                                                                                                .method_10582("PlagueOwner",
                                                                                                                ownerUUID);
                                                                        }
                                                                });
                                        });
                }
        }
}
