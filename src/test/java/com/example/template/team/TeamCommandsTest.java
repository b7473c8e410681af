/*
 * Runs the team subcommands as players at permission level 0 and checks both the exact chat lines
 * each command answers with and the state TeamManager holds afterwards. Each test joins its own
 * freshly named players and uses its own team name. The helpers type and news cut a player's
 * message list from a remembered size, so an assertion sees only the lines produced since then.
 */
package com.example.template.team;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Set;

import com.example.template.StartedMod;
import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

/** /puyu team, typed by players without operator rights (level 0). */
class TeamCommandsTest extends StartedMod {

    /** What the player got back for the command typed at permission level 0. */
    private static List<String> type(class_3222 player, String command) {
        // Taking the size first means the slice holds only this command's replies: with 3 earlier
        // lines and one reply it is subList(3, 4).
        int before = player.messages.size();
        server.runCommand(player, command, 0);
        return messages(player).subList(before, player.messages.size());
    }

    /**
     * Like type, but for lines a player got from someone else's command; the caller reads
     * player.messages.size() into before just ahead of that command.
     */
    private static List<String> news(class_3222 player, int before) {
        return messages(player).subList(before, player.messages.size());
    }

    private static TeamManager teams() {
        return TeamManager.get(server.method_30002());
    }

    @Test
    void playersCreateJoinListAndLeaveATeam() {
        class_3222 leader = join("crimsonLead");
        class_3222 member = join("crimsonMember");
        class_3222 late = join("crimsonLate");
        assertEquals(List.of("§a成功创建队伍: crimson"), type(leader, "puyu team create crimson"));
        assertEquals(List.of("§a成功加入队伍: crimson"), type(member, "puyu team join crimson"));
        List<String> list = type(late, "puyu team list crimson");
        assertEquals("§6队伍 §bcrimson §6成员:", list.get(0));
        // Member lines after the header are compared as a set, so their order does not matter; the
        // creator carries the leader tag and the joiner the member tag.
        assertEquals(Set.of("§e[队长] " + leader.method_5820(), "§7[成员] " + member.method_5820()), Set.copyOf(list.subList(1, list.size())));

        assertEquals(List.of("§c创建队伍失败，可能名称已存在或你已在队伍中。"), type(late, "puyu team create crimson"));
        // One failure text covers both cases: a taken name above, and here a player who already
        // belongs to a team.
        assertEquals(List.of("§c创建队伍失败，可能名称已存在或你已在队伍中。"), type(member, "puyu team create another"));
        assertEquals(List.of("§c加入队伍失败，请确认队伍是否存在且你不在其他队伍中。"), type(late, "puyu team join nosuchteam"));
        assertEquals(List.of("§c未找到该名称的队伍。"), type(late, "puyu team list nosuchteam"));

        assertEquals(List.of("§a你已离开队伍。"), type(member, "puyu team leave"));
        assertNull(teams().getPlayerTeam(member.method_5667()));
        // the last member leaving ends the team, and its name is free again
        type(leader, "puyu team leave");
        assertNull(teams().getTeam("crimson"));
        assertEquals(List.of("§a成功创建队伍: crimson"), type(late, "puyu team create crimson"));
    }

    @Test
    void anInvitedPlayerAcceptsAndTheInviteIsUsedUp() {
        class_3222 leader = join("amberLead");
        class_3222 guest = join("amberGuest");
        class_3222 loner = join("amberLoner");
        type(leader, "puyu team create amber");
        // loner belongs to no team, so the invite is refused with that text.
        assertEquals(List.of("§c你不在任何队伍中。"), type(loner, "puyu team invite " + guest.method_5820()));

        int before = guest.messages.size();
        assertEquals(List.of("§a已发送邀请给 " + guest.method_5820()), type(leader, "puyu team invite " + guest.method_5820()));
        // The invitee gets two lines: who invites to which team, then the accept command to type.
        assertEquals(List.of("§e玩家 " + leader.method_5820() + " 邀请你加入队伍: §bamber", "§7使用 /puyu team accept amber 加入。"),
                news(guest, before));
        assertEquals(List.of("§a你已加入队伍: amber"), type(guest, "puyu team accept amber"));
        assertEquals(Set.of(leader.method_5667(), guest.method_5667()), teams().getTeam("amber").getMembers());
        // the invite was used up
        type(guest, "puyu team leave");
        // Leaving first means this refusal can only come from the missing invite, not from already
        // being in a team.
        assertEquals(List.of("§c你没有来自该队伍的邀请。"), type(guest, "puyu team accept amber"));
    }

    @Test
    void onlyTheLeaderKicksAndHandsOverTheLead() {
        class_3222 leader = join("jadeLead");
        class_3222 first = join("jadeFirst");
        class_3222 second = join("jadeSecond");
        class_3222 stranger = join("jadeStranger");
        type(leader, "puyu team create jade");
        type(first, "puyu team join jade");
        type(second, "puyu team join jade");
        assertEquals(List.of("§c只有队长可以踢出成员。"), type(first, "puyu team kick " + second.method_5820()));
        // A leader kicking an outsider gets the same text as handing the lead to a kicked player
        // below.
        assertEquals(List.of("§c该玩家不在你的队伍中。"), type(leader, "puyu team kick " + stranger.method_5820()));

        int before = second.messages.size();
        assertEquals(List.of("§a已将 " + second.method_5820() + " 移出队伍。"), type(leader, "puyu team kick " + second.method_5820()));
        assertEquals(List.of("§c你已被移出队伍。"), news(second, before));
        assertNull(teams().getPlayerTeam(second.method_5667()));

        assertEquals(List.of("§c该玩家不在你的队伍中。"), type(leader, "puyu team leader " + second.method_5820()));
        before = first.messages.size();
        assertEquals(List.of("§a已将队长转让给 " + first.method_5820()), type(leader, "puyu team leader " + first.method_5820()));
        assertEquals(List.of("§e你已成为队伍 §bjade §e的队长！"), news(first, before));
        assertEquals(first.method_5667(), teams().getTeam("jade").getLeader());
        // After the handover the old leader is a plain member, so both leader-only commands refuse
        // it.
        assertEquals(List.of("§c只有队长可以转让职务。"), type(leader, "puyu team leader " + leader.method_5820()));
        assertEquals(List.of("§c只有队长可以踢出成员。"), type(leader, "puyu team kick " + first.method_5820()));
    }

    @Test
    void membersAcceptTheLeadersBattleForOneMinute() {
        class_3222 leader = join("onyxLead");
        class_3222 quick = join("onyxQuick");
        class_3222 slow = join("onyxSlow");
        class_3222 loner = join("onyxLoner");
        type(leader, "puyu team create onyx");
        type(quick, "puyu team join onyx");
        type(slow, "puyu team join onyx");
        ticks(1);
        // Before any battle was started, accept gets the same text as for an expired one.
        assertEquals(List.of("§c战斗邀请已过期或尚未发起。"), type(quick, "puyu team battle accept"));
        assertEquals(List.of("§c只有队长可以发起战斗。"), type(quick, "puyu team battle"));
        assertEquals(List.of("§c你不在任何队伍中。"), type(loner, "puyu team battle accept"));

        int before = quick.messages.size();
        assertEquals(List.of("§a已发起战斗邀请！成员有60秒时间接受。"), type(leader, "puyu team battle"));
        assertEquals(List.of("§e队长发起了一次战斗邀请！", "§7使用 /puyu team battle accept 加入战斗。"), news(quick, before));
        before = leader.messages.size();
        assertEquals(List.of("§a你已接受战斗邀请！等待队长进入副本。"), type(quick, "puyu team battle accept"));
        assertEquals(List.of("§a成员 " + quick.method_5820() + " 已接受战斗邀请。"), news(leader, before));
        // The leader counts as accepted without typing accept.
        assertEquals(Set.of(leader.method_5667(), quick.method_5667()), teams().getTeam("onyx").getAcceptedMembers());

        // 1201 ticks is just past the 60 seconds named in the leader's reply, at 20 ticks a
        // second.
        ticks(20 * 60 + 1);
        assertEquals(List.of("§c战斗邀请已过期或尚未发起。"), type(slow, "puyu team battle accept"));
        // Expiry stops new accepts but keeps the members who accepted in time.
        assertEquals(Set.of(leader.method_5667(), quick.method_5667()), teams().getTeam("onyx").getAcceptedMembers());
    }
}
