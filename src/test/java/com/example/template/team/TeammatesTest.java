/*
 * Checks that members of one team cannot hurt each other while an outsider can: leader creates a
 * team, mate joins through invite and accept, and stranger's accept without an invite is refused.
 * After leader and mate call method_7324 on each other, method_6032 reads 20.0 for both, while
 * leader's call on stranger drops stranger's to 19.0.
 */
package com.example.template.team;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.example.template.StartedMod;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class TeammatesTest extends StartedMod {

    @Test
    void playersInOneTeamCannotHurtEachOtherButOthersCan() {
        class_3222 leader = join("leader");
        class_3222 mate = join("mate");
        class_3222 stranger = join("stranger");
        String team = "t" + leader.method_5820();
        assertEquals(1, server.runCommand(leader, "puyu team create " + team, 0));
        // runCommand gives 1 for a success and 0 for a refusal here.
        assertEquals(0, server.runCommand(stranger, "puyu team accept " + team, 0));
        assertEquals("§c你没有来自该队伍的邀请。", last(stranger));
        server.runCommand(leader, "puyu team invite " + mate.method_5820(), 0);
        assertEquals("§7使用 /puyu team accept " + team + " 加入。", last(mate));
        assertEquals(1, server.runCommand(mate, "puyu team accept " + team, 0));

        leader.method_7324(mate);
        mate.method_7324(leader);
        assertEquals(20.0F, mate.method_6032());
        assertEquals(20.0F, leader.method_6032());
        leader.method_7324(stranger);
        assertEquals(19.0F, stranger.method_6032(), "a player outside the team is hurt");
    }

    private static String last(class_3222 player) {
        List<String> messages = messages(player);
        return messages.get(messages.size() - 1);
    }
}
