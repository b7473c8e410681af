/*
 * Reads and writes one player's talent state in the persistent data exposed through
 * PlayerExtension: a list of unlocked node ids under TALENT_TAG and a compound of mastery levels
 * under MASTERY_TAG. Every query goes through getUnlockedNodes and looks each id up in
 * TalentTreeRegistry, so the type and page queries ignore ids the registry returns null for, while
 * getUnlockedCount still counts them. The writers (setMasteryLevel, unlockNode,
 * clearTalentsByPage) end by calling syncTalents, which sends the whole node set, two integer
 * counters and the mastery compound to that player. A player that is not a PlayerExtension reads
 * as having nothing, and writes to it do nothing.
 */
package com.example.template.talent;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentSyncPacket;

import java.util.HashSet;
import java.util.Set;

public class TalentData {
    /**
     * Holds the node id strings in unlock order; getUnlockedNodes adds derived ids on top of these
     * when reading.
     */
    public static final String TALENT_TAG = "template_mod_talent_nodes";
    /**
     * Holds one integer per profession and path, keyed as profession name, underscore, path.
     */
    public static final String MASTERY_TAG = "template_mod_talent_mastery";

    /**
     * Builds the same key as setMasteryLevel, so a profession whose name() is A with path "b"
     * reads key "A_b"; returns 0 when the player has no extension data or no mastery compound.
     */
    public static int getMasteryLevel(net.minecraft.class_1657 player, TalentType profession, String path) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.class_2487 data = ext.getPersistentData();
            if (data.method_10573(MASTERY_TAG, 10)) {
                net.minecraft.class_2487 masteryData = data.method_10562(MASTERY_TAG);
                String key = profession.name() + "_" + path;
                return masteryData.method_10550(key);
            }
        }
        return 0;
    }

    public static void setMasteryLevel(net.minecraft.class_3222 player, TalentType profession, String path, int level) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.class_2487 data = ext.getPersistentData();
            net.minecraft.class_2487 masteryData;
            if (data.method_10573(MASTERY_TAG, 10)) {
                masteryData = data.method_10562(MASTERY_TAG);
            } else {
                masteryData = new net.minecraft.class_2487();
            }
            String key = profession.name() + "_" + path;
            masteryData.method_10569(key, level);
            // Putting the compound back stores it in the same way whether it was just created or
            // read from data.
            data.method_10566(MASTERY_TAG, masteryData);
            syncTalents(player);
        }
    }

    /**
     * The level is a count of unlocked nodes of that type, so three resolved nodes of the type
     * give level 3.
     */
    public static int getTalentLevel(net.minecraft.class_1657 player, TalentType type) {
        Set<String> unlockedNodes = getUnlockedNodes(player);
        int count = 0;
        for (String nodeId : unlockedNodes) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums node values as floats, so two nodes worth 0.5 and 1.5 give 2.0; the result is 0 when
     * none match.
     */
    public static float getTalentValue(net.minecraft.class_1657 player, TalentType type) {
        Set<String> unlockedNodes = getUnlockedNodes(player);
        float totalValue = 0;
        for (String nodeId : unlockedNodes) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                totalValue += node.getValue();
            }
        }
        return totalValue;
    }

    public static boolean hasTalent(net.minecraft.class_1657 player, TalentType type) {
        return getTalentLevel(player, type) > 0;
    }
    
    /**
     * The size includes page-2 root ids that getUnlockedNodes derives, and ids the registry cannot
     * resolve.
     */
    public static int getUnlockedCount(net.minecraft.class_1657 player) {
        return getUnlockedNodes(player).size();
    }

    public static int getUnlockedCountByPage(net.minecraft.class_1657 player, int page) {
        int count = 0;
        for (String nodeId : getUnlockedNodes(player)) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getPage() == page) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a fresh set on every call, so repeated ids in the stored list collapse to one entry
     * and callers cannot change stored data through the result.
     */
    public static Set<String> getUnlockedNodes(net.minecraft.class_1657 player) {
        Set<String> unlocked = new HashSet<>();
        if (player instanceof PlayerExtension ext) {
            net.minecraft.class_2487 data = ext.getPersistentData();
            if (data.method_10573(TALENT_TAG, 9)) {
                net.minecraft.class_2499 list = data.method_10554(TALENT_TAG, 8);
                for (int i = 0; i < list.size(); i++) {
                    String nodeId = list.method_10608(i);
                    unlocked.add(nodeId);
                    
                    // 如果是大招，同时也添加对应的第二页入口 ID
                    TalentNode node = TalentTreeRegistry.getNode(nodeId);
                    // The page-2 root id is never stored; it counts as unlocked for as long as the
                    // page-1 ultimate stays in the list, so clearing page 1 removes it too.
                    if (node != null && node.getType().isUltimate() && node.getPage() == 1) {
                        unlocked.add(TalentTreeRegistry.getPage2RootId(node.getType()));
                    }
                }
            }
        }
        return unlocked;
    }

    public static boolean isNodeUnlocked(net.minecraft.class_1657 player, String nodeId) {
        return getUnlockedNodes(player).contains(nodeId);
    }

    public static void unlockNode(net.minecraft.class_3222 player, String nodeId) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.class_2487 data = ext.getPersistentData();
            net.minecraft.class_2499 list;
            if (data.method_10573(TALENT_TAG, 9)) {
                list = data.method_10554(TALENT_TAG, 8);
            } else {
                list = new net.minecraft.class_2499();
            }
            
            // The duplicate check scans the stored list rather than getUnlockedNodes, so a derived
            // page-2 root id can still be stored as a real entry.
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.method_10608(i).equals(nodeId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                list.add(net.minecraft.class_2519.method_23256(nodeId));
                data.method_10566(TALENT_TAG, list);
                // Nothing is sent when the id was already present.
                syncTalents(player);
            }
        }
    }
    
    /**
     * Rebuilds the stored list without that page's nodes; ids the registry cannot resolve are
     * always kept, because their page is unknown.
     */
    public static void clearTalentsByPage(net.minecraft.class_3222 player, int page) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.class_2487 data = ext.getPersistentData();
            if (data.method_10573(TALENT_TAG, 9)) {
                net.minecraft.class_2499 list = data.method_10554(TALENT_TAG, 8);
                net.minecraft.class_2499 newList = new net.minecraft.class_2499();
                java.util.Set<TalentType> removedUltimates = new java.util.HashSet<>();
                
                for (int i = 0; i < list.size(); i++) {
                    String nodeId = list.method_10608(i);
                    TalentNode node = TalentTreeRegistry.getNode(nodeId);
                    
                    // 如果天赋属于指定页面，则不加入新列表（即撤回），同时检查是否为大招
                    if (node != null && node.getPage() == page) {
                        if (node.getType().isUltimate() || node.getType().isLegendary()) {
                            // Collects types, not ids, so mastery is cleared per profession even
                            // if several of its nodes were on the page.
                            removedUltimates.add(node.getType());
                        }
                    } else {
                        newList.add(net.minecraft.class_2519.method_23256(nodeId));
                    }
                }
                
                data.method_10566(TALENT_TAG, newList);
                
                // 如果撤回了大招，同时清除所有与该大招相关的精通等级
                if (!removedUltimates.isEmpty() && data.method_10573(MASTERY_TAG, 10)) {
                    net.minecraft.class_2487 masteryData = data.method_10562(MASTERY_TAG);
                    // Keys are gathered first and removed afterwards, so the key set is not
                    // modified while it is being iterated.
                    java.util.Set<String> keysToRemove = new java.util.HashSet<>();
                    
                    for (String key : masteryData.method_10541()) {
                        for (TalentType type : removedUltimates) {
                            // Matching on the name plus underscore is the same key form that
                            // setMasteryLevel writes.
                            if (key.startsWith(type.name() + "_")) {
                                keysToRemove.add(key);
                            }
                        }
                    }
                    
                    for (String key : keysToRemove) {
                        masteryData.method_10551(key);
                    }
                }
                
                syncTalents(player);
            }
        }
    }

    /**
     * Without extension data the packet still goes out, carrying 0 for both counters and an empty
     * mastery compound.
     */
    public static void syncTalents(net.minecraft.class_3222 player) {
        int bonus = 0;
        int biomes = 0;
        net.minecraft.class_2487 mastery = new net.minecraft.class_2487();
        if (player instanceof PlayerExtension ext) {
            bonus = ext.getPersistentData().method_10550("TalentLimitBonus");
            biomes = ext.getPersistentData().method_10550("ExploredBiomesCount");
            if (ext.getPersistentData().method_10573(MASTERY_TAG, 10)) {
                mastery = ext.getPersistentData().method_10562(MASTERY_TAG);
            }
        }
        // The node set sent includes the derived page-2 root ids, so the client sees the same
        // unlocked set as server-side queries.
        NetworkHandler.sendToPlayer(new TalentSyncPacket(getUnlockedNodes(player), bonus, biomes, mastery), player);
    }
}
