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

// Registers the talent-related event listeners and dispatches skill-key actions.
public class TalentEventHandler {
    /**
     * The remove-then-add in updateSageKingAttributes relies on these UUIDs staying constant. A
     * new value would not remove modifiers added under the old one.
     */
    private static final UUID SAGE_KING_HEALTH_UUID = UUID
            .fromString("f1e2d3c4-b5a6-4987-8e9f-0a1b2c3d4e5f");
    private static final UUID SAGE_KING_ARMOR_UUID = UUID
            .fromString("a1b2c3d4-e5f6-4789-9a0b-1c2d3e4f5a6b");

    private static final Random RANDOM = new Random();

    /**
     * Removes any modifier under the fixed UUIDs before adding, so repeated calls replace the
     * bonus instead of stacking. A count of zero or below only removes. A missing attribute is
     * skipped.
     */
    private static void updateSageKingAttributes(class_3222 player, int negativeCount) {
        class_1324 healthAttr = player.method_5996(class_5134.field_23716);
        class_1324 armorAttr = player.method_5996(class_5134.field_23724);

        if (healthAttr != null)
            healthAttr.method_6200(SAGE_KING_HEALTH_UUID);
        if (armorAttr != null)
            armorAttr.method_6200(SAGE_KING_ARMOR_UUID);

        if (negativeCount > 0) {
            // Both health and armor get the same amount, e.g. a base of 2.0 with 3 negatives adds
            // 6.0 to each.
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
     * Registers every listener once. LIVING_HURT listeners run in registration order, which
     * matters because the Heart and owner-protection listeners can cancel a hit partway through
     * the chain.
     */
    public static void init() {
        // 地牢词缀: DIVINE - 对该类生物追加 30% 伤害
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Applies the extra 30% as a second damage call with the same source, e.g. a 10 damage
            // hit adds a 3 damage hit.
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player && player.method_37908().method_27983()
                    .equals(CommonClass.DUNGEON_LEVEL_KEY)
                    && entity.method_6046() == net.minecraft.class_1310.field_6289) {
                if (player instanceof PlayerExtension ext) {
                    net.minecraft.class_2487 pData = ext.getPersistentData();
                    if (pData.method_10545("ActiveDungeonAffixes")) {
                        // Tag type 8 reads the list as strings. A missing or empty list means no
                        // affix matches.
                        net.minecraft.class_2499 active = pData.method_10554("ActiveDungeonAffixes", 8);
                        boolean hasDivine = false;
                        for (int i = 0; i < active.size(); i++)
                            if (active.method_10608(i).equals("DIVINE")) {
                                hasDivine = true;
                                break;
                            }
                        if (hasDivine) {
                            // Logic: deal 30% extra damage
                            entity.method_5643(source, amount * 0.3f);
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 混沌诅咒 (Chaos): 25% 几率对施术者造成伤害
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof net.minecraft.class_1309 livingAttacker) {
                net.minecraft.class_1293 chaos = livingAttacker
                        .method_6112((net.minecraft.class_1291) ModEffects.CHAOS.get());
                if (chaos != null) {
                    // 25% roll per hit.
                    if (livingAttacker.method_6051().method_43057() < 0.25f) {
                        // With 8 damage dealt, level 0 returns 4 and level 2 returns 8.
                        float selfDamage = amount * (0.5f + chaos.method_5578() * 0.25f); // Scaled with level
                        livingAttacker.method_5643(livingAttacker.method_48923().method_48831(), selfDamage);
                        // Only players get the action-bar notice. Other living attackers take the
                        // damage silently.
                        if (livingAttacker instanceof class_3222 spMob) {
                            spMob.method_7353(net.minecraft.class_2561.method_43470("§d§l[混沌] 遭受了混沌反噬！")
                                    .method_27692(net.minecraft.class_124.field_1076), true);
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        // 混沌诅咒 (Chaos): 25% 几率对施术者造成伤害
        dev.architectury.event.events.common.EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof net.minecraft.class_1309 livingAttacker) {
                net.minecraft.class_1293 chaos = livingAttacker
                        .method_6112((net.minecraft.class_1291) ModEffects.CHAOS.get());
                if (chaos != null) {
                    if (livingAttacker.method_6051().method_43057() < 0.25f) {
                        float selfDamage = amount * (0.5f + chaos.method_5578() * 0.25f); // Scaled with level
                        livingAttacker.method_5643(livingAttacker.method_48923().method_48831(), selfDamage);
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
                            // 10% per hit. The effect lasts 100 ticks (5 s) at amplifier 0 with no
                            // particles or icon.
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
            if (entity instanceof class_3222 player) {
                if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD)) {
                    if (player instanceof PlayerExtension ext) {
                        // The hit time is written even when the bonus is already capped, so every
                        // hit refreshes it.
                        float current = ext.getPersistentData().method_10583("BattleGodStackBonus");
                        int utilLevel = TalentData.getMasteryLevel(player, TalentType.LEGEND_BATTLE_GOD, "UTILITY");

                        float maxBonus = ModConfig.LEGEND_BATTLE_GOD_MAX_BONUS
                                + (utilLevel * ModConfig.LEGEND_BATTLE_GOD_PER_LEVEL);

                        // The check happens before the add, so the stored bonus can exceed
                        // maxBonus by at most 0.01. A missing key reads as 0. For example, with a
                        // max of 0.3 and 0.05 per level, UTILITY level 2 gives a cap of 0.4,
                        // reached after 40 hits.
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
            if (entity instanceof class_3222 player && player.method_37908().method_27983()
                    .equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // Fires only when current health is at most the raw incoming amount, so a hit that
                // armor would have reduced below lethal can still use it up. The DungeonHeartUsed
                // flag limits it to once, and nothing shown here clears it.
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

                            if (hasHeart && !pData.method_10577("DungeonHeartUsed")) {
                                pData.method_10556("DungeonHeartUsed", true);
                                // 1.0 health is half a heart. The two effects last 100 and 60
                                // ticks (5 s and 3 s).
                                player.method_6033(1.0f); // 留 0.5 颗心
                                player.method_6092(
                                        new net.minecraft.class_1293(net.minecraft.class_1294.field_5924, 100, 1));
                                player.method_6092(
                                        new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, 60, 4));
                                player.method_7353(net.minecraft.class_2561.method_43470("§c§l心脏词缀生效：免疫本次致死伤害！"), true);
                                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(),
                                        player.method_23321(), net.minecraft.class_3417.field_14931,
                                        net.minecraft.class_3419.field_15248, 1.0f, 1.0f);
                                // Cancels this hit. Architectury stops at the first non-pass
                                // result, so LIVING_HURT listeners registered after this one never
                                // see the cancelled hit. Listeners registered earlier have already
                                // run for it.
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
            net.minecraft.class_1297 attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                if (entity instanceof EntityExtension ext) {
                    String ownerUUID = ext.getPersistentData().method_10558("OwnerUUID");
                    // Compares against the player's UUID in string form, so OwnerUUID must be
                    // stored in that same form.
                    if (ownerUUID != null && ownerUUID.equals(player.method_5667().toString())) {
                        return dev.architectury.event.EventResult.interruptFalse();
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        TickEvent.SERVER_LEVEL_POST.register(level -> _lambda$init$13(level));

        TickEvent.PLAYER_POST.register(player -> _lambda$init$22(player));

        // 地牢词缀: 复活 (Resurrection) - 记录死亡位置
        dev.architectury.event.events.common.EntityEvent.LIVING_DEATH.register((entity, source) -> {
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
                            // ResTime is 60 ticks (3 s) after death, on the world clock.
                            pData.method_10544("ResTime", player.method_37908().method_8510() + 60L);
                        }
                    }
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        dev.architectury.event.events.common.EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // The owner is looked up among online players only, so an offline owner means no
            // explosion. UUID.fromString throws on a malformed OwnerUUID.
            if (entity instanceof EntityExtension ext && ext.getPersistentData().method_10545("OwnerUUID")) {
                String ownerUuid = ext.getPersistentData().method_10558("OwnerUUID");
                class_3222 owner = entity.method_37908().method_8503().method_3760()
                        .method_14602(java.util.UUID.fromString(ownerUuid));

                if (owner != null && TalentData.hasTalent(owner, TalentType.LEGEND_LEGION_GOD)) {
                    // Legion Soldier died, explode!
                    entity.method_37908().method_8437(entity, entity.method_23317(), entity.method_23318(),
                            entity.method_23321(), 2.0f, net.minecraft.class_1937.class_7867.field_40888);
                }
            }
            return dev.architectury.event.EventResult.pass();
        });

        dev.architectury.event.events.common.BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            onBlockBreak(player, state, pos);
            return dev.architectury.event.EventResult.pass();
        });

        // 功法：弹射物速度加成 (Projectile Speed)
        // 功法：神之眼 - 箭矢不受重力
        dev.architectury.event.events.common.EntityEvent.ADD.register((entity, level) -> {
            // Only arrows whose owner is a player are changed.
            if (entity instanceof net.minecraft.class_1665 arrow) {
                net.minecraft.class_1297 owner = arrow.method_24921();
                if (owner instanceof class_3222 player) {
                    // 基础速度加成
                    float speedBonus = TalentData.getTalentValue(player, TalentType.PROJECTILE_SPEED);
                    if (speedBonus > 0) {
                        // Scales the launch velocity, e.g. a bonus of 0.2 gives 1.2x. A zero or
                        // negative bonus leaves the arrow alone.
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
            // Main hand only, so one click does not trigger once per hand.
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
     * A null player is never treated as a teammate.
     */
    private static boolean isTeammateSafe(class_3222 player, net.minecraft.class_1309 target) {
        if (player == null)
            return false;
        return isTeammate(player, target);
    }

    private static void onPlayerLeftClick(class_3222 player) {
        // Valkyrie Invulnerability
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player.method_5715()) { // Sneaking
                handleValkyrieInvul(player);
            }
        }

    }

    private static void handleValkyrieInvul(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastTime = ext.getPersistentData().method_10537("ValkyrieInvulCD");
            // 600 ticks is 30 s. A missing ValkyrieInvulCD reads as 0, so the first use passes
            // once world time is at least 600.
            if (player.method_37908().method_8510() - lastTime < 600) { // 30s CD
                return;
            }
            ext.getPersistentData().method_10544("ValkyrieInvulCD", player.method_37908().method_8510());
            ext.getPersistentData().method_10544("ValkyrieInvulTime", player.method_37908().method_8510());

            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_VALKYRIE, "UTILITY");
            // Duration is in ticks, e.g. UTILITY level 5 -> 60 + 40 = 100 ticks (5 s).
            int invulDuration = 60 + level * 8;

            // Apply 100% Resistance
            player.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, invulDuration, 4,
                    false, false)); // Resistance V
            TalentAttributeHandler.updateAttributes(player); // Update stats

            player.method_7353(net.minecraft.class_2561.method_43470("§e§l女武神：无畏姿态！(攻击已封印)"), true);

            // Schedule reset
            new java.util.Timer().schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    player.method_5682().execute(() -> {
                        TalentAttributeHandler.updateAttributes(player);
                    });
                }
            }, invulDuration * 50);
        }
    }

    public static void handleArcaneGodFire(class_3222 player) {
        if (player instanceof PlayerExtension ext) {
            long lastTime = ext.getPersistentData().method_10537("ArcaneGodFireCD");
            // Cooldown: Base 60s, Reduced by mastery (UTILITY)
            int level = TalentData.getMasteryLevel(player, TalentType.LEGEND_ARCANE_GOD, "UTILITY");
            // Cooldown in ticks, e.g. UTILITY level 5 -> 1200 - 400 = 800 ticks (40 s). From level
            // 15 up it is zero or less, so the skill is always ready.
            int cooldown = 1200 - (level * 80);

            if (player.method_37908().method_8510() - lastTime < cooldown) {
                // Integer division rounds the remaining seconds down, e.g. 50 ticks left shows 2.
                long remain = (cooldown - (player.method_37908().method_8510() - lastTime)) / 20;
                player.method_7353(net.minecraft.class_2561.method_43470("§c烈焰爆发冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().method_10544("ArcaneGodFireCD", player.method_37908().method_8510());

            net.minecraft.class_243 look = player.method_5720();
            net.minecraft.class_1674 fireball = new net.minecraft.class_1674(player.method_37908(), player,
                    look.field_1352, look.field_1351, look.field_1350, 0); // Explosion power 0
            // Spawns the fireball one block ahead along the look vector, starting from eye height.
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
            handleValkyrieFlight(player);

            // Boost forward
            net.minecraft.class_243 look = player.method_5720();
            // Velocity becomes the look vector scaled by 1.5, whatever the player's previous
            // motion was.
            player.method_18799(look.method_1021(1.5));
            player.method_7353(net.minecraft.class_2561.method_43470("§b§l英灵突袭！"), true);
        }

        // Void Walker Teleport (also Void God)
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_VOID_WALKER)
                || TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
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
            // 200 ticks (10 s) of the effect at amplifier 0.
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
}
