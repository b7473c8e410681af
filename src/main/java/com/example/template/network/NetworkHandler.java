/*
 * Owns the single mod network channel, registers each packet type on it, and hooks the player
 * lifecycle events that keep talent data consistent. init must run before packets are exchanged,
 * since the handlers exist only after registration; sendToServer and sendToPlayer just forward to
 * the channel. Join and respawn recompute talent attributes and then sync talents to the client.
 * Clone copies the two talent NBT entries from the old player's persistent data into the new
 * player's.
 */
package com.example.template.network;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkChannel;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class NetworkHandler {
    /**
     * Client and server must both build the channel with this same id for the packets to pair up.
     */
    public static final NetworkChannel CHANNEL = NetworkChannel.create(new class_2960("puyu", "main_channel"));

    /**
     * Each register call binds a class to its encoder, its decoder and its handler. The decoder
     * rebuilds the packet from the buffer, and the handler receives the packet and a context
     * supplier.
     */
    public static void init() {
        CHANNEL.register(TalentUnlockPacket.class, TalentUnlockPacket::encode, TalentUnlockPacket::decode, TalentUnlockPacket::apply);
        CHANNEL.register(TalentSyncPacket.class, TalentSyncPacket::encode, TalentSyncPacket::decode, TalentSyncPacket::apply);
        CHANNEL.register(TalentResetPacket.class, TalentResetPacket::encode, TalentResetPacket::decode, TalentResetPacket::apply);
        CHANNEL.register(ExitDungeonPacket.class, ExitDungeonPacket::encode, ExitDungeonPacket::decode, ExitDungeonPacket::apply);
        CHANNEL.register(DungeonStoneScrollPacket.class, DungeonStoneScrollPacket::encode, DungeonStoneScrollPacket::decode, DungeonStoneScrollPacket::apply);
        CHANNEL.register(ForgingActionPacket.class, ForgingActionPacket::encode, ForgingActionPacket::decode, ForgingActionPacket::apply);
        CHANNEL.register(RefiningFurnaceActionPacket.class, RefiningFurnaceActionPacket::encode, RefiningFurnaceActionPacket::decode, RefiningFurnaceActionPacket::apply);
        CHANNEL.register(RefiningFurnaceModePacket.class, RefiningFurnaceModePacket::encode, RefiningFurnaceModePacket::decode, RefiningFurnaceModePacket::apply);
        CHANNEL.register(ArcaneGodFireballPacket.class, ArcaneGodFireballPacket::encode, ArcaneGodFireballPacket::decode, ArcaneGodFireballPacket::apply);
        CHANNEL.register(OpenLootBoxPacket.class, OpenLootBoxPacket::encode, OpenLootBoxPacket::decode, OpenLootBoxPacket::apply);
        CHANNEL.register(OpenAllLootBoxesPacket.class, OpenAllLootBoxesPacket::encode, OpenAllLootBoxesPacket::decode, OpenAllLootBoxesPacket::apply);
        CHANNEL.register(LootBoxResultPacket.class, LootBoxResultPacket::encode, LootBoxResultPacket::decode, LootBoxResultPacket::apply);
        CHANNEL.register(RefiningResultPacket.class, RefiningResultPacket::encode, RefiningResultPacket::decode, RefiningResultPacket::apply);
        CHANNEL.register(OpenRunePanelPacket.class, OpenRunePanelPacket::encode, OpenRunePanelPacket::decode, OpenRunePanelPacket::apply);
        CHANNEL.register(TalentSkillKeyPacket.class, TalentSkillKeyPacket::encode, TalentSkillKeyPacket::decode, TalentSkillKeyPacket::apply);
        CHANNEL.register(TalentMasteryUpgradePacket.class, TalentMasteryUpgradePacket::encode, TalentMasteryUpgradePacket::decode, TalentMasteryUpgradePacket::apply);
        // This packet uses an instance toBytes method and its buffer constructor as encoder and
        // decoder, unlike the static encode/decode pairs around it.
        CHANNEL.register(C2SRejectOfferPacket.class, C2SRejectOfferPacket::toBytes, C2SRejectOfferPacket::new, C2SRejectOfferPacket::handle);
        CHANNEL.register(C2SUpdateTooltipCollapsePacket.class, C2SUpdateTooltipCollapsePacket::encode, C2SUpdateTooltipCollapsePacket::decode, C2SUpdateTooltipCollapsePacket::apply);
        CHANNEL.register(C2SUpdateRefiningAutoSmashPacket.class, C2SUpdateRefiningAutoSmashPacket::encode, C2SUpdateRefiningAutoSmashPacket::decode, C2SUpdateRefiningAutoSmashPacket::apply);
        CHANNEL.register(RefiningFurnaceAutomationPacket.class, RefiningFurnaceAutomationPacket::encode, RefiningFurnaceAutomationPacket::decode, RefiningFurnaceAutomationPacket::apply);
        
        // Sync on player join/respawn
        PlayerEvent.PLAYER_JOIN.register(player -> {
            // Only class_3222 instances get attribute updates and syncing; any other player object
            // passed to the event is skipped.
            if (player instanceof class_3222) {
                TalentAttributeHandler.updateAttributes(player);
                TalentData.syncTalents(player);
            }
        });
        PlayerEvent.PLAYER_RESPAWN.register((player, endConquered) -> {
            if (player instanceof class_3222) {
                // Attributes are rebuilt before healing, so the maximum health read on the next
                // step already reflects talent changes.
                TalentAttributeHandler.updateAttributes(player);
                
                // 重生后回满血量
                player.method_6033(player.method_6063());
                
                TalentData.syncTalents(player);
            }
        });

        // 玩家克隆（如死亡重生）时复制天赋数据
        PlayerEvent.PLAYER_CLONE.register((oldPlayer, newPlayer, wonGame) -> {
            // Both players must implement PlayerExtension; otherwise nothing is copied.
            if (oldPlayer instanceof PlayerExtension oldExt && newPlayer instanceof PlayerExtension newExt) {
                class_2487 oldData = oldExt.getPersistentData();
                class_2487 newData = newExt.getPersistentData();
                // Each key is copied only if present, so an old player without nodes or mastery
                // leaves that entry of the new data as it was.
                if (oldData.method_10545("template_mod_talent_nodes")) {
                    newData.method_10566("template_mod_talent_nodes", oldData.method_10580("template_mod_talent_nodes"));
                }
                if (oldData.method_10545("template_mod_talent_mastery")) {
                    newData.method_10566("template_mod_talent_mastery", oldData.method_10580("template_mod_talent_mastery"));
                }
            }
        });
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * The argument order is the reverse of the channel method, which takes the player first.
     */
    public static void sendToPlayer(Object packet, class_3222 player) {
        CHANNEL.sendToPlayer(player, packet);
    }
}
