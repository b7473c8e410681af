/*
 * Opens a single loot box held by the sender and owns the weighted reward pool that bulk opening
 * also uses. The box is taken from the main hand, or else the offhand. One box is consumed, a
 * winner is rolled, and 50 display candidates are built with the winner at index 40. The
 * candidates and winner go to the client in a LootBoxResultPacket, while the real reward is
 * inserted into the inventory and any remainder is dropped. rollWeightedEntry picks a rarity by
 * enum weight, then an entry of that rarity uniformly.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.item.LootRarity;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

public class OpenLootBoxPacket {

    /**
     * Pairs a template stack with its rarity, which drives both the weighted roll and the
     * LootRarity tag; callers copy the stack before handing it out.
     */
    public static class LootEntry {
        public final class_1799 stack;
        public final LootRarity rarity;

        public LootEntry(class_1799 stack, LootRarity rarity) {
            this.stack = stack;
            this.rarity = rarity;
        }
    }
    
    /**
     * Filled once in the static block and not modified afterwards by this code. Entry order
     * matters for the fallback to index 0 in rollWeightedEntry.
     */
    private static final List<LootEntry> POOL = new ArrayList<>();
    static {
        // COMMON
        POOL.add(new LootEntry(new class_1799(class_1802.field_8620, 8), LootRarity.COMMON));
        POOL.add(new LootEntry(new class_1799(class_1802.field_8695, 4), LootRarity.COMMON));
        POOL.add(new LootEntry(new class_1799(ModItems.WEAPON_UPGRADE_STONE.get(), 3), LootRarity.COMMON));
        POOL.add(new LootEntry(new class_1799(ModItems.SMASHING_STONE.get(), 1), LootRarity.COMMON));

        // UNCOMMON
        POOL.add(new LootEntry(new class_1799(class_1802.field_8477, 2), LootRarity.UNCOMMON));
        POOL.add(new LootEntry(new class_1799(class_1802.field_22021, 1), LootRarity.UNCOMMON));
        POOL.add(new LootEntry(new class_1799(ModItems.REFINING_STONE.get(), 1), LootRarity.UNCOMMON));

        // RARE
        POOL.add(new LootEntry(new class_1799(class_1802.field_22020, 1), LootRarity.RARE));
        POOL.add(new LootEntry(new class_1799(ModItems.BREAKTHROUGH_STONE.get(), 1), LootRarity.RARE));
        POOL.add(new LootEntry(new class_1799(ModItems.LOCK_STONE.get(), 1), LootRarity.RARE));
        POOL.add(new LootEntry(new class_1799(ModItems.UNLOCK_STONE.get(), 1), LootRarity.RARE));
        POOL.add(new LootEntry(new class_1799(ModItems.UPGRADED_APPLE.get(), 1), LootRarity.RARE));

        // EPIC
        POOL.add(new LootEntry(new class_1799(class_1802.field_8137, 1), LootRarity.EPIC));
        POOL.add(new LootEntry(new class_1799(ModItems.GOLDEN_STONE.get(), 1), LootRarity.EPIC));
        POOL.add(new LootEntry(new class_1799(ModItems.DUNGEON_STONE.get(), 1), LootRarity.EPIC));
        POOL.add(new LootEntry(new class_1799(class_1802.field_8367, 1), LootRarity.EPIC));
        POOL.add(new LootEntry(new class_1799(ModItems.RAINBOW_GEM.get(), 1), LootRarity.EPIC));

        // LEGENDARY
        POOL.add(new LootEntry(new class_1799(ModItems.UPGRADED_GOLDEN_APPLE.get(), 1), LootRarity.LEGENDARY));
        POOL.add(new LootEntry(new class_1799(ModItems.LUCKY_STONE.get(), 1), LootRarity.LEGENDARY));
        POOL.add(new LootEntry(new class_1799(ModItems.BLOOD_TIDE_DUNGEON_STONE.get(), 1), LootRarity.LEGENDARY));
        POOL.add(new LootEntry(new class_1799(ModItems.COLORLESS_DIAMOND.get(), 1), LootRarity.LEGENDARY));

        // EXOTIC
        POOL.add(new LootEntry(new class_1799(ModItems.GOD_REINFORCEMENT_STONE.get(), 1), LootRarity.EXOTIC));
        POOL.add(new LootEntry(new class_1799(class_1802.field_8840, 1), LootRarity.EXOTIC));
    }

    public static void encode(OpenLootBoxPacket packet, class_2540 buf) {
    }

    public static OpenLootBoxPacket decode(class_2540 buf) {
        return new OpenLootBoxPacket();
    }

    public static void apply(OpenLootBoxPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            class_3222 player = (class_3222) context.get().getPlayer();
            
            class_1799 boxStack = null;
            // The main hand has priority, so with a box in each hand the main-hand box is opened.
            if (player.method_6047().method_31574(ModItems.LOOT_BOX.get())) {
                boxStack = player.method_6047();
            } else if (player.method_6079().method_31574(ModItems.LOOT_BOX.get())) {
                boxStack = player.method_6079();
            }
            
            if (boxStack != null) {
                // Exactly one box is consumed per packet, before anything is rolled.
                boxStack.method_7934(1);
                
                Random random = new Random();
                LootEntry winningEntry = rollWeightedEntry(random);
                
                List<class_1799> candidates = new ArrayList<>();
                // Filler candidates are rolled independently, so they may repeat the winner or
                // each other. Index 40 is both where the winner is placed and where it is read
                // back below, so the two must change together.
                for (int i = 0; i < 50; i++) {
                    if (i == 40) {
                        // Display candidates carry a LootRarity tag; the reward actually given is
                        // a separate untagged copy.
                        candidates.add(applyRarityTag(winningEntry.stack.method_7972(), winningEntry.rarity));
                    } else {
                        LootEntry entry = rollWeightedEntry(random);
                        candidates.add(applyRarityTag(entry.stack.method_7972(), entry.rarity));
                    }
                }
                
                class_1799 winner = candidates.get(40);
                
                // 发送结果包
                NetworkHandler.sendToPlayer(new LootBoxResultPacket(winner, candidates), player);
                
                // 发放奖励
                class_1799 reward = winningEntry.stack.method_7972();
                // Any count still left in reward after insertion is dropped, so a full inventory
                // still yields the reward.
                player.method_31548().method_7394(reward);
                if (!reward.method_7960()) {
                    player.method_7328(reward, false);
                }
            }
        });
    }

    /**
     * Weights are summed over each LootRarity on every call, and the roll is mapped to a rarity by
     * cumulative ranges. With example weights 50, 30 and 20, a roll of 0..49 picks the first,
     * 50..79 the second and 80..99 the third. The total must be positive, because nextInt rejects
     * a bound of 0.
     */
    public static LootEntry rollWeightedEntry(Random random) {
        int totalWeight = 0;
        for (LootRarity r : LootRarity.values()) {
            totalWeight += r.getWeight();
        }
        int roll = random.nextInt(totalWeight);
        int current = 0;
        // This default survives only if no cumulative sum exceeds the roll. That cannot happen
        // while all weights are non-negative, since the last sum equals the total and the roll is
        // below it.
        LootRarity selectedRarity = LootRarity.COMMON;
        for (LootRarity r : LootRarity.values()) {
            current += r.getWeight();
            if (roll < current) {
                selectedRarity = r;
                break;
            }
        }
        
        List<LootEntry> subPool = new ArrayList<>();
        for (LootEntry e : POOL) {
            if (e.rarity == selectedRarity) {
                subPool.add(e);
            }
        }
        
        // A rarity that has weight but no pool entries falls back to the first pool entry, which
        // is the first COMMON item added.
        if (subPool.isEmpty()) {
            return POOL.get(0);
        }
        return subPool.get(random.nextInt(subPool.size()));
    }

    /**
     * Stores the enum constant's name, so renaming a LootRarity constant changes the string
     * written here.
     */
    private static class_1799 applyRarityTag(class_1799 stack, LootRarity rarity) {
        stack.method_7948().method_10582("LootRarity", rarity.name());
        return stack;
    }
}
