/*
 * Static client-side cache of a player's talent state, read by screens such as the profession
 * list. Setters replace whole values. A type's talent level is worked out on demand by counting
 * the unlocked node ids that TalentTreeRegistry maps to that type.
 */
package com.example.template.talent;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2487;

public class ClientTalentData {
    private static Set<String> unlockedNodes = new HashSet<>();
    private static int talentLimitBonus = 0;
    private static int exploredBiomesCount = 0;
    private static class_2487 masteryData = new class_2487();

    public static void setMasteryData(class_2487 data) {
        masteryData = data;
    }

    public static int getMasteryLevel(TalentType profession, String path) {
        // The key is the enum name, an underscore, then the path: a type named FOO with path
        // "attack" reads "FOO_attack".
        String key = profession.name() + "_" + path;
        return masteryData.method_10550(key);
    }

    public static void setUnlockedNodes(Set<String> nodes) {
        // Stores the caller's set itself, so later changes to it show through here and in
        // getUnlockedNodes.
        unlockedNodes = nodes;
    }

    public static void setTalentLimitBonus(int bonus) {
        talentLimitBonus = bonus;
    }

    public static void setExploredBiomesCount(int count) {
        exploredBiomesCount = count;
    }

    public static int getExploredBiomesCount() {
        return exploredBiomesCount;
    }

    public static int getTalentLimitBonus() {
        return talentLimitBonus;
    }

    public static boolean isNodeUnlocked(String nodeId) {
        return unlockedNodes.contains(nodeId);
    }

    public static Set<String> getUnlockedNodes() {
        return unlockedNodes;
    }

    public static int getTalentLevel(TalentType type) {
        int count = 0;
        // Ids the registry cannot resolve are skipped.
        for (String nodeId : unlockedNodes) {
            com.example.template.talent.TalentNode node = com.example.template.talent.TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                count++;
            }
        }
        return count;
    }
}
