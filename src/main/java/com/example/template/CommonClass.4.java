package com.example.template;
import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.armor.BloodTideArmorHandler;
import com.example.template.config.ModConfig;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.AstralCoreHandler;
import com.example.template.item.ChronemberHandler;
import com.example.template.item.HellsbaneHandler;
import com.example.template.item.ItemTypeUtils;
import com.example.template.item.PredateHandler;
import com.example.template.item.StrixtoothHandler;
import com.example.template.item.ThunderspikeHandler;
import com.example.template.item.TitetHandler;
import com.example.template.monster.JadeLootHandler;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.refining.SpecialAttributeHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.team.TeamManager;
import com.example.template.tool.ToolLeveling;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLevelingHandler;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import net.minecraft.class_1268;
import net.minecraft.class_1277;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1542;
import net.minecraft.class_173;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_181;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_219;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2287;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_39;
import net.minecraft.class_3956;
import net.minecraft.class_44;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_55;
import net.minecraft.class_6025;
import net.minecraft.class_6862;
import net.minecraft.class_77;
import net.minecraft.class_7924;
import net.minecraft.class_8567;

/**
 * Shared setup for both sides. It registers content, command trees, and the event listeners for
 * dungeon bookkeeping, spawn locking, loot and break effects.
 */
public class CommonClass {

    // Dungeon Dimension Key
    public static final class_5321<class_1937> DUNGEON_LEVEL_KEY = class_5321.method_29179(
            class_7924.field_41223, // Dimension Registry
            new class_2960("puyu", "dungeon")
    );
    /**
     * Block tag c:ores, used to restrict the reinforcement source effect to blocks in that tag.
     */
    public static final class_6862<class_2248> C_ORES = class_6862.method_40092(class_7924.field_41254,
            new class_2960("c", "ores"));

    /**
     * Per-thread re-entry flag for the Gigantism extra hit, false by default. It is only true
     * while that extra hit is being applied.
     */
    private static final ThreadLocal<Boolean> GIGANTISM_PROCESSING = ThreadLocal.withInitial(() -> false);

    /**
     * Config is loaded before anything else here is registered or initialised.
     */
    public static void init() {
        System.out.println("Puyu Mod (Common) initializing...");
        ModConfig.load();
        ModEffects.register();
        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        ThunderspikeHandler.init();
        AstralCoreHandler.init();
        TitetHandler.init();
        StrixtoothHandler.init();
        PredateHandler.init();
        HellsbaneHandler.init();
        ChronemberHandler.init();

        // Gigantism Logic (Axe) - chance to deal the hit's damage a second time
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Guards against re-entry when the extra hit below fires this event again
            if (GIGANTISM_PROCESSING.get()) return EventResult.pass();

            var attacker = source.method_5529();
            if (attacker instanceof class_3222 player) {
                class_1799 heldItem = player.method_6047();
                if (ItemTypeUtils.isAxe(heldItem)) {
                    if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.GIGANTISM)) {
                        double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.GIGANTISM);
                        // The refined value is compared with the random draw, so it acts as the
                        // trigger probability.
                        if (player.method_6051().method_43058() < chance) {
                            // Set before the extra hit because method_5643 raises LIVING_HURT
                            // again for the same entity. Without the flag, that nested event could
                            // roll again and chain extra hits.
                            GIGANTISM_PROCESSING.set(true);
                            try {
                                entity.method_5643(source, amount);
                                player.method_7353(class_2561.method_43470("§c§l[巨化] 触发：本次攻击伤害翻倍！"), true);
                            } finally {
                                // Reset in finally so an exception from the extra hit cannot leave
                                // the flag stuck at true. If it stuck, every later hurt event on
                                // this thread would be skipped.
                                GIGANTISM_PROCESSING.set(false);
                            }
                        }
                    }
                }
            }
            // The original hit always passes through unchanged. Gigantism only adds a second hit
            // on top.
            return EventResult.pass();
        });

        // Register Commands
        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, selection) -> {
            dispatcher.register(class_2170.method_9247("puyu")
                    .then(class_2170.method_9247("reload")
                            .requires(source -> source.method_9259(2))
                            .executes(context -> {
                                ModConfig.load();
                                context.getSource().method_9226(() -> class_2561.method_43470("§aPuyu Mod 配置文件已重新加载！"), true);
                                return 1;
                            }))
                    .then(class_2170.method_9247("item")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9247("mainhand")
                                    .then(class_2170.method_9247("armor")
                                            .executes(context -> setMainhandItemType(context, "armor")))
                                    .then(class_2170.method_9247("weapon")
                                            .executes(context -> setMainhandItemType(context, "weapon")))
                                    .then(class_2170.method_9247("tool")
                                            .executes(context -> setMainhandItemType(context, "tool"))))
                            .then(class_2170.method_9247("clear")
                                    .then(class_2170.method_9247("all")
                                            .executes(context -> clearAllItemRules(context)))
                                    .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                            .executes(context -> clearItemRule(context))))
                            .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                    .then(class_2170.method_9247("armor")
                                            .executes(context -> setItemType(context, "armor")))
                                    .then(class_2170.method_9247("weapon")
                                            .executes(context -> setItemType(context, "weapon")))
                                    .then(class_2170.method_9247("tool")
                                            .executes(context -> setItemType(context, "tool")))))
                    .then(class_2170.method_9247("team")
                            // /puyu team create <名称>
                            .then(class_2170.method_9247("create")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                // A null result means creation was refused. The
                                                // message covers a taken name or the caller already
                                                // being in a team.
                                                if (manager.createTeam(name, player.method_5667()) != null) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a成功创建队伍: " + name), true);
                                                    return 1;
                                                }
                                                context.getSource().method_9213(class_2561.method_43470("§c创建队伍失败，可能名称已存在或你已在队伍中。"));
                                                return 0;
                                            })))
                            // /puyu team join <名称>
                            .then(class_2170.method_9247("join")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                if (manager.joinTeam(name, player.method_5667())) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a成功加入队伍: " + name), true);
                                                    return 1;
                                                }
                                                context.getSource().method_9213(class_2561.method_43470("§c加入队伍失败，请确认队伍是否存在且你不在其他队伍中。"));
                                                return 0;
                                            })))
                            // /puyu team leave
                            .then(class_2170.method_9247("leave")
                                    .executes(context -> {
                                        class_3222 player = context.getSource().method_9207();
                                        TeamManager manager = TeamManager.get(player.method_51469());
                                        // Leaving always reports success, whatever leaveTeam did.
                                        manager.leaveTeam(player.method_5667());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已离开队伍。"), true);
                                        return 1;
                                    }))
                            // /puyu team invite <玩家>
                            .then(class_2170.method_9247("invite")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 inviter = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(inviter.method_51469());
                                                TeamManager.Team team = manager.getPlayerTeam(inviter.method_5667());
                                                
                                                // The inviter must be in a team. The target's own
                                                // team membership is not checked here.
                                                if (team != null) {
                                                    manager.invitePlayer(inviter.method_5667(), target.method_5667());
                                                    target.method_43496(class_2561.method_43470("§e玩家 " + inviter.method_5820() + " 邀请你加入队伍: §b" + team.getName()));
                                                    target.method_43496(class_2561.method_43470("§7使用 /puyu team accept " + team.getName() + " 加入。"));
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§a已发送邀请给 " + target.method_5820()), true);
                                                    return 1;
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c你不在任何队伍中。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team accept <队伍名>
                            .then(class_2170.method_9247("accept")
                                    .then(class_2170.method_9244("team", StringArgumentType.string())
                                            .executes(context -> {
                                                String teamName = StringArgumentType.getString(context, "team");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                
                                                // The invite is checked first and removed only after
                                                // the join succeeds, so a failed join keeps the
                                                // invite.
                                                if (manager.hasInvite(player.method_5667(), teamName)) {
                                                    if (manager.joinTeam(teamName, player.method_5667())) {
                                                        // 清除邀请
                                                        manager.removeInvite(player.method_5667(), teamName);
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已加入队伍: " + teamName), true);
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c加入队伍失败，可能你已在队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c你没有来自该队伍的邀请。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team kick <玩家>
                            .then(class_2170.method_9247("kick")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 leader = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(leader.method_51469());
                                                TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                                
                                                // Kick requires the caller to be the current leader.
                                                // The target must be listed in the same team.
                                                if (team != null && team.getLeader().equals(leader.method_5667())) {
                                                    if (team.getMembers().contains(target.method_5667())) {
                                                        manager.leaveTeam(target.method_5667()); // 踢人就是让人离开
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已将 " + target.method_5820() + " 移出队伍。"), true);
                                                        target.method_43496(class_2561.method_43470("§c你已被移出队伍。"));
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c该玩家不在你的队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c只有队长可以踢出成员。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team leader <玩家>
                            .then(class_2170.method_9247("leader")
                                    .then(class_2170.method_9244("player", class_2186.method_9305())
                                            .executes(context -> {
                                                class_3222 leader = context.getSource().method_9207();
                                                class_3222 target = class_2186.method_9315(context, "player");
                                                TeamManager manager = TeamManager.get(leader.method_51469());
                                                TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                                
                                                // Leadership only moves to someone already in the
                                                // team. The old leader stays a member.
                                                if (team != null && team.getLeader().equals(leader.method_5667())) {
                                                    if (team.getMembers().contains(target.method_5667())) {
                                                        team.setLeader(target.method_5667());
                                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已将队长转让给 " + target.method_5820()), true);
                                                        target.method_43496(class_2561.method_43470("§e你已成为队伍 §b" + team.getName() + " §e的队长！"));
                                                        return 1;
                                                    } else {
                                                        context.getSource().method_9213(class_2561.method_43470("§c该玩家不在你的队伍中。"));
                                                        return 0;
                                                    }
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c只有队长可以转让职务。"));
                                                    return 0;
                                                }
                                        })))
                            // /puyu team battle
                            .then(class_2170.method_9247("battle").executes(context -> {
                                    class_3222 leader = context.getSource().method_9207();
                                    TeamManager manager = TeamManager.get(leader.method_51469());
                                    TeamManager.Team team = manager.getPlayerTeam(leader.method_5667());
                                    
                                    if (team != null && team.getLeader().equals(leader.method_5667())) {
                                        // The current level time is stored as the invite start.
                                        // isInviteValid later compares the accepting player's
                                        // level time against it.
                                        team.startBattleInvite(leader.method_37908().method_8510());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a已发起战斗邀请！成员有60秒时间接受。"), true);
                                        // 通知队员
                                        for (UUID uuid : team.getMembers()) {
                                            // The leader is skipped. Members who are offline get
                                            // no notice.
                                            if (!uuid.equals(leader.method_5667())) {
                                                class_3222 member = leader.field_13995.method_3760().method_14602(uuid);
                                                if (member != null) {
                                                    member.method_43496(class_2561.method_43470("§e队长发起了一次战斗邀请！"));
                                                    member.method_43496(class_2561.method_43470("§7使用 /puyu team battle accept 加入战斗。"));
                                                }
                                            }
                                        }
                                        return 1;
                                    } else {
                                        context.getSource().method_9213(class_2561.method_43470("§c只有队长可以发起战斗。"));
                                        return 0;
                                    }
                            })
                            .then(class_2170.method_9247("accept").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                TeamManager manager = TeamManager.get(player.method_51469());
                                TeamManager.Team team = manager.getPlayerTeam(player.method_5667());
                                
                                if (team != null) {
                                    if (team.isInviteValid(player.method_37908().method_8510())) {
                                        team.acceptBattle(player.method_5667());
                                        context.getSource().method_9226(() -> class_2561.method_43470("§a你已接受战斗邀请！等待队长进入副本。"), true);
                                        
                                        // Notify leader
                                        class_3222 leader = player.field_13995.method_3760().method_14602(team.getLeader());
                                        if (leader != null) {
                                            leader.method_43496(class_2561.method_43470("§a成员 " + player.method_5820() + " 已接受战斗邀请。"));
                                        }
                                        return 1;
                                    } else {
                                        context.getSource().method_9213(class_2561.method_43470("§c战斗邀请已过期或尚未发起。"));
                                        return 0;
                                    }
                                } else {
                                    context.getSource().method_9213(class_2561.method_43470("§c你不在任何队伍中。"));
                                    return 0;
                                }
                            })))
                            // /puyu team list <队伍名>
                            .then(class_2170.method_9247("list")
                                    .then(class_2170.method_9244("name", StringArgumentType.string())
                                            .executes(context -> {
                                                String name = StringArgumentType.getString(context, "name");
                                                class_3222 player = context.getSource().method_9207();
                                                TeamManager manager = TeamManager.get(player.method_51469());
                                                TeamManager.Team team = manager.getTeam(name);
                                                
                                                if (team != null) {
                                                    context.getSource().method_9226(() -> class_2561.method_43470("§6队伍 §b" + name + " §6成员:"), false);
                                                    for (UUID uuid : team.getMembers()) {
                                                        // Offline members are listed by UUID string instead
                                                        // of a name.
                                                        String memberName = player.field_13995.method_3760().method_14602(uuid) != null ?
                                                                player.field_13995.method_3760().method_14602(uuid).method_5820() : uuid.toString();
                                                        String prefix = uuid.equals(team.getLeader()) ? "§e[队长] " : "§7[成员] ";
                                                        context.getSource().method_9226(() -> class_2561.method_43470(prefix + memberName), false);
                                                    }
                                                    return 1;
                                                } else {
                                                    context.getSource().method_9213(class_2561.method_43470("§c未找到该名称的队伍。"));
                                                    return 0;
                                                }
                                            }))))
                    // /puyu kill
                    .then(class_2170.method_9247("kill")
                            .requires(source -> true)
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                player.method_5768();
                                context.getSource().method_9226(() -> class_2561.method_43470("§c你已自杀。"), true);
                                return 1;
                            }))
            );
        });

        NetworkHandler.init();
        MonsterLevelHandler.init();
        JadeLootHandler.init();
        SpecialAttributeHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        BloodTideArmorHandler.init();
        ToolLevelingHandler.init();
        TalentEventHandler.init();

        // Update talent attributes on player join
        PlayerEvent.PLAYER_JOIN.register((PlayerEvent.PlayerJoin) player -> {
            TalentAttributeHandler.updateAttributes(player);
        });

        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> {
            // Respawn bookkeeping runs on the server only.
            if (player.method_37908().field_9236) return;
            // Ensure BossBar is removed on death/respawn so it shows up fresh later
            BossBarManager.removePlayerFromAll(player);
            TalentAttributeHandler.updateAttributes(player);
            
            // 不在副本维度时恢复为生存模式
            if (!player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                // Outside the dungeon dimension the player's game mode is reset on respawn.
                // Inside, it is left alone.
                player.method_7336(class_1934.field_9215);
            }
            
            if (player instanceof PlayerExtension extPlayer) {
                class_2487 data = extPlayer.getPersistentData();
                // Reset damage cooldown to "now" effectively (by updating LastKill)
                long now = player.method_37908().method_8510();
                // Storing the current time as the last kill restarts the cooldown measured from
                // that key at respawn.
                data.method_10544("Yuban11LastKill", now);
                // Reset the dissipate trigger flag
                data.method_10556("Yuban11DissipateTriggered", false);

                // Only reset affixes if NOT in dungeon
                if (!player.method_37908().method_27983().equals(DUNGEON_LEVEL_KEY)) {
                    // These keys are only cleared when the respawn is outside the dungeon, so a
                    // player respawning inside keeps their affixes, heart use and entry time.
                    data.method_10551("ActiveDungeonAffixes");
                    data.method_10551("DungeonHeartUsed");
                    data.method_10551("DungeonEntryTime");
                }
            }
        });

        // SERVER_LEVEL_POST gets two separate listeners, here and further below. Each runs for
        // every server level after its tick.
        TickEvent.SERVER_LEVEL_POST.register(serverLevel -> _lambda$init$41(serverLevel));

        // 玩家切换维度事件
        PlayerEvent.CHANGE_DIMENSION.register((player, oldLevelKey, newLevelKey) -> {
            // 移除旧维度的 BossBar
            BossBarManager.removePlayerFromAll(player);
            
            // 如果从副本出来，累计在副本中停留的时间
            if (oldLevelKey.equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    // With no entry time recorded, nothing is added to the total, but the
                    // structures are still cleaned below.
                    if (data.method_10545("DungeonEntryTime")) {
                        long entryTime = data.method_10537("DungeonEntryTime");
                        long currentTime = player.method_37908().method_8510();
                        // Session length is the difference of two method_8510 readings. For
                        // example, entering at 1000 and leaving at 3400 adds 2400 to the running
                        // total.
                        long sessionSpent = currentTime - entryTime;
                        
                        long totalSpent = data.method_10537("DungeonTotalTimeSpent") + sessionSpent;
                        data.method_10544("DungeonTotalTimeSpent", totalSpent);
                        
                        // Clean up entry time
                        data.method_10551("DungeonEntryTime");
                    }
                }

                // 离开副本次元时，清理生成的结构
                class_3218 oldLevel = player.field_13995.method_3847(oldLevelKey);
                // The old level lookup can return null. Cleanup is skipped then.
                if (oldLevel != null) {
                    cleanupDungeonStructures(oldLevel);
                }
            }
            
            // 如果进入副本，记录进入时间
            if (newLevelKey.equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    long currentTime = player.method_37908().method_8510();
                    // A new entry overwrites any earlier entry time, so only the latest entry
                    // counts.
                    data.method_10544("DungeonEntryTime", currentTime);
                }
            }
        });
        
        // 玩家退出服务器事件
        PlayerEvent.PLAYER_QUIT.register((player) -> {
            BossBarManager.removePlayerFromAll(player);
            
            // 如果玩家在副本中退出，累计停留时间并清理结构
            if (player.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                if (player instanceof PlayerExtension extPlayer) {
                    class_2487 data = extPlayer.getPersistentData();
                    // Same accounting as on dimension change. The structure cleanup below runs
                    // whether or not an entry time was found.
                    if (data.method_10545("DungeonEntryTime")) {
                        long entryTime = data.method_10537("DungeonEntryTime");
                        long currentTime = player.method_37908().method_8510();
                        long sessionSpent = currentTime - entryTime;
                        
                        long totalSpent = data.method_10537("DungeonTotalTimeSpent") + sessionSpent;
                        data.method_10544("DungeonTotalTimeSpent", totalSpent);
                        
                        // Clean up entry time
                        data.method_10551("DungeonEntryTime");
                    }
                }
                // 玩家在副本中退出，强制清理结构
                cleanupDungeonStructures(player.method_51469());
            }
        });

        // 实体生成锁定：副本内仅允许带有 TemplateMod_DungeonMob 标签的怪物及下列例外生成
        EntityEvent.ADD.register((entity, level) -> {
            // The spawn lock is enforced server side only.
            if (level.field_9236) return EventResult.pass();
            
            // 只有在副本维度才生效
            if (!level.method_27983().equals(DUNGEON_LEVEL_KEY)) return EventResult.pass();
            
            // Only method_5752-bearing mobs (class_1308) are filtered. Any other entity added in
            // the dungeon is always allowed.
            if (entity instanceof class_1308 mob) {
                // 1. 检查 Tag
                boolean hasTag = mob.method_5752().contains("TemplateMod_DungeonMob");
                
                // 2. 例外：特定 Boss 类型、已驯服或有主人的宠物、我们召唤的监守者
                boolean isBoss = entity instanceof class_1528 ||
                                 entity instanceof class_1510 ||
                                 entity instanceof class_6025 ||
                                 entity instanceof class_1321 tamable && tamable.method_6181() ||
                                 (entity instanceof EntityExtension extMob && extMob.getPersistentData().method_10545("OwnerUUID")) ||
                                 mob.method_5752().contains("SummonedWardenNoDarkness");
                
                // 既不是例外，也没有 Tag，则禁止生成
                if (!hasTag && !isBoss) {
                     // Refusing the add keeps the entity out of the dungeon level entirely.
                     return EventResult.interruptFalse();
                }
            }
            
            return EventResult.pass();
        });

        // Register Loot Modifiers
        try {
            // A failure while registering is only logged, and the rest of init carries on without
            // loot changes.
            LootEvent.MODIFY_LOOT_TABLE.register((lootTables, id, context, builtin) -> {
                 try {
                     // Matching is a substring test on the whole table id, so one id can fall into
                     // several branches. An id containing both "wither" and "skeleton" gets both
                     // pools. Each branch adds its own pool.
                     String idStr = id.toString();
                     if (idStr.contains("zombie") || idStr.contains("skeleton") || idStr.contains("creeper") || idStr.contains("spider") || idStr.contains("enderman")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.WEAPON_UPGRADE_STONE.get()))
                             .method_356(class_219.method_932(0.02f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("wither") || idStr.contains("warden")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.REFINING_STONE.get()))
                             .method_356(class_219.method_932(0.25f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("ravager")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.SMASHING_STONE.get()))
                             .method_356(class_219.method_932(0.10f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("skeleton")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.SKULL_HEAD.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("bat")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.BAT_WING.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("enderman")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.BLACK_PEARL.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("witch")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.WIZARD_HAT.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                     if (idStr.contains("slime")) {
                         class_55.class_56 pool = class_55.method_347()
                             .method_352(class_44.method_32448(1.0f))
                             .method_351(class_77.method_411(ModItems.EMERALD_SLAB.get()))
                             .method_356(class_219.method_932(0.001f));
                         context.addPool(pool);
                     }
                 } catch (Exception e) {
                     // Ignore
                 }
            });
        } catch (Throwable t) {
            System.err.println("Failed to register LootEvent");
        }

        // Second SERVER_LEVEL_POST listener, independent of the first one.
        TickEvent.SERVER_LEVEL_POST.register((sl) -> _lambda$init$48(sl));

        // Register Interaction
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // 1. 检查手中的模组石头
            class_1799 mainHand = player.method_6047();
            class_1799 offHand = player.method_6079();
            class_1799 stone = class_1799.field_8037;
            class_1799 target = class_1799.field_8037;
            
            // If both hands hold a mod stone, the main hand is the stone and the off hand is the
            // target.
            if (isModStone(mainHand)) {
                stone = mainHand;
                target = offHand;
            } else if (isModStone(offHand)) {
                stone = offHand;
                target = mainHand;
            }

            boolean isDungeon = mainHand.method_31574(ModItems.DUNGEON_STONE.get()) || 
                                offHand.method_31574(ModItems.DUNGEON_STONE.get()) ||
                                mainHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) || 
                                offHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get());

            // 石头和目标物品都在手中时，接管交互
            if (!stone.method_7960() && !target.method_7960()) {
                // 如果是客户端，返回 success 避免触发原版物品效果 (比如木剑挥动)，但本身不做逻辑处理
                if (player.method_37908().field_9236) {
                    // On the client the interaction is only claimed, so the item's own use does
                    // not play. All stone logic runs on the server.
                    return CompoundEventResult.interruptTrue(mainHand);
                }
                
                // 通过冷却防止双手同时触发
                if (!player.method_7357().method_7904(stone.method_7909())) {
                    processModStoneUse(player, stone, target);
                    player.method_7357().method_7906(stone.method_7909(), 4);
                }
                
                return CompoundEventResult.interruptTrue(mainHand);
            }
            
            // 手里有副本石时，阻止右键的一般行为
            if (isDungeon) {
                if (player.method_37908().field_9236) return CompoundEventResult.interruptTrue(mainHand);
                // 执行副本石逻辑
                if (hand == class_1268.field_5808) { // 只在主手触发一次
                    // The main hand wins when both hands hold a dungeon stone.
                    class_1799 dStone = mainHand.method_31574(ModItems.DUNGEON_STONE.get()) || mainHand.method_31574(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) 
                            ? mainHand : offHand;
                    // Only server players reach the dungeon stone logic. Any other player type
                    // just has the interaction consumed.
                    if (player instanceof class_3222 sp) {
                        handleDungeonStoneUse(sp, dStone);
                    }
                }
                return CompoundEventResult.interruptTrue(mainHand);
            }

            // 如果没有用石头，检查双手强化
            if (!player.method_37908().field_9236) {
                 // Dual upgrade only runs for the main-hand event, and only when both hands hold
                 // the same item.
                 if (hand == class_1268.field_5808) {
                     if (!mainHand.method_7960() && !offHand.method_7960() && mainHand.method_7909() == offHand.method_7909()) {
                         if (isUpgradable(mainHand)) {
                             // A failed upgrade falls through to pass, so normal item use still
                             // happens.
                             if (tryDualUpgrade(player, mainHand, offHand)) {
                                 return CompoundEventResult.interruptTrue(mainHand);
                             }
                         }
                     }
                 }
            }
            
            return CompoundEventResult.pass();
        });

        PlatformHooks.registerBreakSpeed((player, state, speed) -> {
            class_1799 heldItem = player.method_6047();
            float newSpeed = speed;
            
            // Tool leveling speed bonus
            if (ToolLeveling.isTool(heldItem)) {
                int level = ToolLeveling.getLevel(heldItem);
                // Level 1 and below gives no speed bonus. A non-positive percentage is also
                // ignored.
                if (level > 1) {
                    float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                    if (bonus > 0) newSpeed *= (1.0f + bonus);
                }
            }

            // Check for Emerald Tool
            if (ItemTypeUtils.isTool(heldItem)) {
                class_2487 tag = heldItem.method_7969();
                if (tag != null && tag.method_10545("EmeraldUpgradeLevel")) {
                    int level = tag.method_10550("EmeraldUpgradeLevel");
                    if (level > 0) {
                        // Emerald Logic: flat bonus of 1.2 per level below 30,
                        // from 30 on: 34.8 plus 4.0 per level above 29.
                        // At 36 and above the result is also multiplied by 1.1.
                        float bonus = 0;
                        // Worked numbers: level 10 adds 12.0 and level 29 adds 34.8. Level 30 adds
                        // 38.8 and level 36 adds 62.8 before the extra 1.1 factor. The flat bonus
                        // lands after the tool-level multiplier and before the talent and refining
                        // multipliers. For example, base 8 with a 0.5 tool bonus gives 12, then
                        // level 30 gives 50.8, then ULTIMATE_MINER gives 71.12.
                        if (level < 30) {
                            bonus = level * 1.2f;
                        } else {
                            bonus = 34.8f + (level - 29) * 4.0f;
                        }
                        newSpeed += bonus; 
                        
                        // The 1.1 factor applies to the whole speed so far, not just the emerald
                        // bonus.
                        if (level >= 36) {
                            newSpeed *= 1.1f; // +10% special
                        }
                    }
                }
            }
            
            if (TalentData.hasTalent(player, TalentType.ULTIMATE_MINER)) {
                newSpeed *= 1.4f; // +40% 挖掘速度
            }

            // The refined haste value is a fraction: 0.25 multiplies the speed by 1.25.
            if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.HASTE)) {
                double value = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.HASTE);
                newSpeed *= (float)(1.0 + value);
            }
            return newSpeed;
        });

        // 应用天赋中的急迫效果
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            // A talent value of 0.2 multiplies speed by 1.2. Zero or negative values leave it
            // unchanged.
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });

        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            if (!level.field_9236 && player != null && !player.method_7337()) {
                class_1799 heldItem = player.method_6047();
                // Non-tools return early, so none of the refined break effects apply to anything
                // else.
                if (!ItemTypeUtils.isTool(heldItem)) return EventResult.pass();

                // A fresh Random per break. Each attribute below makes its own independent roll,
                // so several can trigger on the same block.
                Random random = new Random();
                class_3218 sl = (class_3218) level;

                // --- Universal ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.NIGHT_VISION)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.NIGHT_VISION);
                    if (random.nextDouble() < chance) {
                        player.method_6092(new class_1293(class_1294.field_5925, 600, 0));
                        player.method_7353(class_2561.method_43470("§d§l[夜视] 触发：视野已明亮。"), true);
                    }
                }

                class_8567.class_8568 builder = new class_8567.class_8568(sl)
                    .method_51874(class_181.field_24424, class_243.method_24953(pos))
                    .method_51874(class_181.field_1224, state)
                    .method_51877(class_181.field_1228, level.method_8321(pos))
                    .method_51877(class_181.field_1226, player)
                    .method_51874(class_181.field_1229, heldItem);

                // Drops are computed once, up front, from the broken state, its block entity, the
                // player and the held tool. Every branch below edits this one list, and it is only
                // used if something sets modified.
                List<class_1799> drops = state.method_26189(builder);

                // Only effects that set this flag replace the normal drops. Night vision, satiety
                // and destruction never set it, so on their own they leave the normal break and
                // drops untouched.
                boolean modified = false;

                // --- Stone / coal ore ---
                if ((state.method_27852(class_2246.field_10340) || state.method_27852(class_2246.field_28888)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.MIDAS_TOUCH)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.MIDAS_TOUCH);
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(class_1802.field_33402));
                        player.method_7353(class_2561.method_43470("§6§l[点石成金] 触发：点石成金！"), true);
                        modified = true;
                    }
                }

                if ((state.method_27852(class_2246.field_10418) || state.method_27852(class_2246.field_29219)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.COAL_TO_DIAMOND)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.COAL_TO_DIAMOND);
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(class_1802.field_8477));
                        player.method_7353(class_2561.method_43470("§b§l[点煤成钻] 触发：煤中生钻！"), true);
                        modified = true;
                    }
                }

                // --- 时运 (FORTUNE) - 产出翻倍 ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.FORTUNE)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.FORTUNE);
                    if (random.nextDouble() < chance) {
                        // 产出翻倍
                        List<class_1799> extraDrops = new ArrayList<>();
                        // Every stack already in the list is copied, including gold or diamonds
                        // added by the earlier Midas and coal branches. Smelting runs after this
                        // and converts the copies too. Reinforcement stones, quartz essence and
                        // later additions are added afterwards and are never doubled.
                        for (class_1799 drop : drops) {
                            extraDrops.add(drop.method_7972());
                        }
                        drops.addAll(extraDrops);
                        player.method_7353(class_2561.method_43470("§e§l[时运] 触发：产出翻倍！"), true);
                        modified = true;
                    }
                }

                // --- 熔炼 (SMELTING) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.SMELTING)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.SMELTING);
                    if (random.nextDouble() < chance) {
                        // Try to cook drops
                        boolean smelted = false;
                        for (int i = 0; i < drops.size(); i++) {
                            class_1799 drop = drops.get(i);
                            // Check recipe
                             class_1799 result = sl.method_8433().method_8132(
                                 class_3956.field_17546, 
                                 new class_1277(drop), 
                                 sl
                             ).map(r -> r.method_8110(sl.method_30349()).method_7972()).orElse(class_1799.field_8037);
                             
                             if (!result.method_7960()) {
                                 // The result stack takes the input stack's count, so 3 inputs
                                 // become 3 results. Drops with no matching recipe stay as they
                                 // were.
                                 result.method_7939(drop.method_7947()); // Keep count
                                 drops.set(i, result);
                                 smelted = true;
                             }
                        }
                        if (smelted) {
                            player.method_7353(class_2561.method_43470("§c§l[熔炼] 触发：矿石已自动烧炼。"), true);
                            modified = true;
                        }
                    }
                }

                // --- 强化源泉 (REINFORCEMENT_SOURCE) ---
                if (state.method_26164(C_ORES) && RefiningHandler.hasAttribute(heldItem, RefinedAttribute.REINFORCEMENT_SOURCE)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.REINFORCEMENT_SOURCE);
                    if (random.nextDouble() < chance) {
                        // One stone plus the enchantment level read from the held tool, so level 3
                        // yields 4 stones and no enchantment yields 1.
                        int fortune = class_1890.method_8225(class_1893.field_9130, heldItem);
                        drops.add(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 1 + fortune));
                        player.method_7353(class_2561.method_43470("§d§l[强化源泉] 触发：获得强化石！"), true);
                        modified = true;
                    }
                }

                // --- 石英精华 (QUARTZ_ESSENCE) ---
                if (state.method_27852(class_2246.field_10213)) {
                    // Base chance is 0.001. ENGRAVER raises it to 0.002.
                    double chance = 0.001; // 0.1%
                    // 如果拥有铭刻者特殊属性，概率翻倍
                    if (RefiningHandler.hasAnySpecialAttribute(player, RefiningHandler.SpecialAttribute.ENGRAVER)) {
                        chance *= 2.0;
                    }
                    if (random.nextDouble() < chance) {
                        drops.add(new class_1799(ModItems.QUARTZ_ESSENCE.get()));
                        player.method_7353(class_2561.method_43470("§d§l[石英精华] 触发：挖掘到了石英精华！"), true);
                        modified = true;
                    }
                }

                // --- 饱腹 (SATIETY) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.SATIETY)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.SATIETY);
                    if (random.nextDouble() < chance) {
                        // 触发时恢复 1 点饥饿值和少量饱和度
                        player.method_7344().method_7585(1, 0.1f);
                        player.method_7353(class_2561.method_43470("§a§l[饱腹] 触发：体力已恢复。"), true);
                    }
                }

                // --- 破坏 (DESTRUCTION) ---
                if (RefiningHandler.hasAttribute(heldItem, RefinedAttribute.DESTRUCTION)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.DESTRUCTION);
                    if (random.nextDouble() < chance) {
                        // Break neighbors
                        for (class_2338 p : class_2338.method_10097(pos.method_10069(-1, -1, -1), pos.method_10069(1, 1, 1))) {
                            // The 3x3x3 box includes the broken block itself, so it is skipped,
                            // leaving up to 26 neighbours.
                            if (p.equals(pos)) continue;
                            class_2680 s = level.method_8320(p);
                            // Air and blocks whose method_26214 value is negative are left alone.
                            // The neighbours are broken through method_8651 with true, not through
                            // the custom drop list, and this branch does not set modified.
                            if (!s.method_26215() && s.method_26214(level, p) >= 0) {
                                level.method_8651(p, true, player);
                            }
                        }
                        player.method_7353(class_2561.method_43470("§4§l[破坏] 触发：周围方块已崩碎！"), true);
                    }
                }

                // --- Hoe ---
                if (ItemTypeUtils.isHoe(heldItem) && state.method_26204() instanceof class_2302 && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.HARVEST)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.HARVEST);
                    if (random.nextDouble() < chance) {
                         // 额外加入双倍数量的掉落
                         List<class_1799> extraDrops = new ArrayList<>();
                         for (class_1799 drop : drops) {
                             // Each extra stack holds twice the original count, so a drop of 2
                             // gains an extra 4, for 6 in total.
                             extraDrops.add(new class_1799(drop.method_7909(), drop.method_7947() * 2));
                         }
                         drops.addAll(extraDrops);
                         player.method_7353(class_2561.method_43470("§a§l[丰收] 触发：产量大增！"), true);
                         modified = true;
                    }
                }

                // --- Shovel ---
                if (ItemTypeUtils.isShovel(heldItem) && state.method_26164(class_3481.field_29822) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.WEATHERING)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.WEATHERING);
                    if (random.nextDouble() < chance) {
                        // Sand is added on top of the normal drops, not in place of them.
                        drops.add(new class_1799(class_1802.field_8858)); // Adds sand
                        player.method_7353(class_2561.method_43470("§e§l[风化] 触发：泥土化作了沙子。"), true);
                        modified = true;
                    }
                }

                if (ItemTypeUtils.isShovel(heldItem) && (state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10102) || state.method_27852(class_2246.field_10534)) && 
                    RefiningHandler.hasAttribute(heldItem, RefinedAttribute.ARCHAEOLOGY)) {
                    double chance = RefiningHandler.getAttributeValue(heldItem, RefinedAttribute.ARCHAEOLOGY);
                    if (random.nextDouble() < chance) {
                        // Attempt to get archaeology loot
                        class_52 lootTable = sl.method_8503().method_3857().getLootTable(class_39.field_356);
                        // The builder is reused with a different context type. Only the first
                        // rolled stack is kept. An empty roll adds nothing and does not count as a
                        // modification.
                        List<class_1799> lootDrops = lootTable.method_51878(builder.method_51875(class_173.field_1172));
                        if (!lootDrops.isEmpty()) {
                            drops.add(lootDrops.get(0).method_7972());
                            player.method_7353(class_2561.method_43470("§b§l[考古] 触发：挖掘到了古代遗物！"), true);
                            modified = true;
                        }
                    }
                }

                // 如果修改了掉落物，取消原版方块掉落，手动生成自定义掉落物
                if (modified) {
                    // 取消原版方块掉落（破坏方块但不掉落）
                    level.method_22352(pos, false);
                    
                    // 手动生成自定义掉落物
                    for (class_1799 drop : drops) {
                        // 去掉掉落物上的方块实体和方块状态标签
                        if (drop.method_7985()) {
                            // The block entity and block state tags are stripped from every
                            // dropped stack. A tag left empty afterwards is cleared entirely.
                            class_2487 tag = drop.method_7969();
                            tag.method_10551("BlockEntityTag");
                            tag.method_10551("BlockStateTag");
                            if (tag.method_33133()) {
                                drop.method_7980(null);
                            }
                        }

                        // Every custom drop spawns at the block centre, not at the original drop
                        // positions.
                        class_1542 itementity = new class_1542(level, 
                                pos.method_10263() + 0.5, 
                                pos.method_10264() + 0.5, 
                                pos.method_10260() + 0.5, 
                                drop);
                        itementity.method_6988(); // 默认拾取延迟
                        level.method_8649(itementity);
                    }
                    
                    // Interrupting here is what stops the normal break from running again on a
                    // block that has already been removed.
                    return EventResult.interruptFalse();
                }
            }
            return EventResult.pass();
        });
    }
}
