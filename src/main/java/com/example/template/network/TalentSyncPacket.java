/*
 * Carries unlocked node ids, a talent limit bonus, an explored-biome count and a mastery compound.
 * When applied, a queued task stores each one in ClientTalentData. On the wire this is an int
 * size, the ids, the two ints, then the compound.
 */
package com.example.template.network;

import com.example.template.talent.ClientTalentData;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_2487;
import net.minecraft.class_2540;

/**
 * 天赋同步数据包：从服务端发送到客户端
 */
public class TalentSyncPacket {
    
    private final Set<String> unlockedNodes;
    private final int talentLimitBonus;
    private final int exploredBiomesCount;
    private final class_2487 masteryData;
    
    public TalentSyncPacket(Set<String> unlockedNodes) {
        // The bonus and count default to 0 and mastery to an empty class_2487, so all four fields
        // are set.
        this(unlockedNodes, 0, 0, new class_2487());
    }

    public TalentSyncPacket(Set<String> unlockedNodes, int talentLimitBonus, int exploredBiomesCount, class_2487 masteryData) {
        this.unlockedNodes = unlockedNodes;
        this.talentLimitBonus = talentLimitBonus;
        this.exploredBiomesCount = exploredBiomesCount;
        this.masteryData = masteryData;
    }
    
    public static void encode(TalentSyncPacket packet, class_2540 buffer) {
        // The size comes first so decode knows how many ids follow. An empty set writes 0.
        buffer.writeInt(packet.unlockedNodes.size());
        for (String nodeId : packet.unlockedNodes) {
            buffer.method_10814(nodeId);
        }
        buffer.writeInt(packet.talentLimitBonus);
        buffer.writeInt(packet.exploredBiomesCount);
        buffer.method_10794(packet.masteryData);
    }
    
    public static TalentSyncPacket decode(class_2540 buffer) {
        int size = buffer.readInt();
        // A HashSet is used, so duplicate ids would collapse and iteration order is not kept.
        Set<String> unlockedNodes = new HashSet<>();
        for (int i = 0; i < size; i++) {
            unlockedNodes.add(buffer.method_19772());
        }
        int talentLimitBonus = buffer.readInt();
        int exploredBiomesCount = buffer.readInt();
        // This read must follow the two ints, mirroring method_10794 at the end of encode.
        class_2487 masteryData = buffer.method_10798();
        return new TalentSyncPacket(unlockedNodes, talentLimitBonus, exploredBiomesCount, masteryData);
    }
    
    public static void apply(TalentSyncPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            // All four setters run in one queued task, so ClientTalentData receives every value
            // from this packet together.
            ClientTalentData.setUnlockedNodes(packet.unlockedNodes);
            ClientTalentData.setTalentLimitBonus(packet.talentLimitBonus);
            ClientTalentData.setExploredBiomesCount(packet.exploredBiomesCount);
            ClientTalentData.setMasteryData(packet.masteryData);
        });
    }
}
