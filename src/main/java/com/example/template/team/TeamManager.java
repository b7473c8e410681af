/*
 * Stores all teams as world saved data, which get always fetches from one fixed level's storage
 * under DATA_NAME, whatever level is passed in. teams maps a name to its Team and playerToTeam
 * maps each member UUID to that name; createTeam, joinTeam and leaveTeam keep the two in step and
 * call method_80, and load rebuilds playerToTeam from each stored member list. Pending invites
 * exist only in memory, because method_75 writes teams alone. Each Team also holds a battle
 * invite: startBattleInvite opens a window, acceptBattle records members who answer, and only
 * battleStarted is persisted.
 */
package com.example.template.team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class TeamManager extends net.minecraft.class_18 {
    private static final String DATA_NAME = "puyu_teams";

    private final Map<String, Team> teams = new HashMap<>();
    /**
     * A player belongs to at most one team, because createTeam and joinTeam refuse anyone already
     * mapped here.
     */
    private final Map<UUID, String> playerToTeam = new HashMap<>();
    /**
     * A player can hold invites from several teams at once; these are lost when the data is
     * reloaded.
     */
    private final Map<UUID, Set<String>> pendingInvites = new HashMap<>();

    public static TeamManager get(net.minecraft.class_3218 level) {
        // 队伍数据统一存放在主世界的存储中
        return level.method_8503().method_3847(net.minecraft.class_1937.field_25179).method_17983()
                .method_17924(TeamManager::load, TeamManager::new, DATA_NAME);
    }

    public Team createTeam(String name, UUID leader) {
        // Returns null instead of throwing when the name is taken or the leader is already in a
        // team.
        if (teams.containsKey(name) || playerToTeam.containsKey(leader)) return null;
        Team team = new Team(name, leader);
        teams.put(name, team);
        playerToTeam.put(leader, name);
        method_80(); // 标记数据需要保存
        return team;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team getPlayerTeam(UUID player) {
        String name = playerToTeam.get(player);
        return name != null ? teams.get(name) : null;
    }

    public boolean isTeammate(UUID player1, UUID player2) {
        // The same UUID counts as a teammate even when that player has no team.
        if (player1.equals(player2)) return true;
        Team team1 = getPlayerTeam(player1);
        if (team1 == null) return false;
        return team1.getMembers().contains(player2);
    }

    public boolean isTeammate(net.minecraft.class_1297 e1, net.minecraft.class_1297 e2) {
        if (e1 == e2) return true;
        // Only two class_1657 entities are compared by their method_5667 UUIDs; any other pair of
        // distinct entities is never teammates.
        if (e1 instanceof net.minecraft.class_1657 p1 && e2 instanceof net.minecraft.class_1657 p2) {
            return isTeammate(p1.method_5667(), p2.method_5667());
        }
        return false;
    }

    public boolean joinTeam(String name, UUID player) {
        Team team = teams.get(name);
        // Joining neither checks nor consumes a pending invite; hasInvite and removeInvite are
        // separate steps.
        if (team != null && !playerToTeam.containsKey(player)) {
            team.addMember(player);
            playerToTeam.put(player, name);
            method_80();
            return true;
        }
        return false;
    }

    public void leaveTeam(UUID player) {
        // Removing the mapping first means a player with no team falls through without marking the
        // data dirty.
        String teamName = playerToTeam.remove(player);
        if (teamName != null) {
            Team team = teams.get(teamName);
            if (team != null) {
                team.removeMember(player);
                if (team.getMembers().isEmpty()) {
                    teams.remove(teamName);
                } else if (team.getLeader().equals(player)) {
                    // 离开后如果队长没了，随机选一个新队长
                    List<UUID> members = new ArrayList<>(team.getMembers());
                    // Picks uniformly among the remaining members, for example nextInt(2) chooses
                    // one of two; the previous leader is already removed, so they cannot be picked
                    // again.
                    team.setLeader(members.get(new Random().nextInt(members.size())));
                }
            }
            method_80();
        }
    }

    public void invitePlayer(UUID inviter, UUID target) {
        Team team = getPlayerTeam(inviter);
        if (team == null) return;
        // A team name is stored once per target, so repeated invites from the same team collapse;
        // the target's own team is not checked.
        pendingInvites.computeIfAbsent(target, k -> new HashSet<>()).add(team.getName());
    }

    public boolean hasInvite(UUID player, String teamName) {
        Set<String> invites = pendingInvites.get(player);
        return invites != null && invites.contains(teamName);
    }

    public void removeInvite(UUID player, String teamName) {
        Set<String> invites = pendingInvites.get(player);
        if (invites != null) {
            invites.remove(teamName);
            // Drops the empty set so the map holds only players who still have invites.
            if (invites.isEmpty()) pendingInvites.remove(player);
        }
    }

    public static TeamManager load(net.minecraft.class_2487 tag) {
        TeamManager manager = new TeamManager();
        net.minecraft.class_2499 list = tag.method_10554("Teams", 10);
        for (int i = 0; i < list.size(); i++) {
            Team team = Team.fromNbt(list.method_10602(i));
            manager.teams.put(team.getName(), team);
            // If one UUID appears in two stored teams, the team read later wins in playerToTeam.
            for (UUID member : team.getMembers()) {
                manager.playerToTeam.put(member, team.getName());
            }
        }
        return manager;
    }

    @Override
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 tag) {
        net.minecraft.class_2499 list = new net.minecraft.class_2499();
        for (Team team : teams.values()) {
            list.add(team.toNbt());
        }
        tag.method_10566("Teams", list);
        return tag;
    }

    public static class Team {
        private final String name;
        private UUID leader;
        private final Set<UUID> members = new HashSet<>();
        /**
         * Zero means no invite is open, which isInviteValid relies on.
         */
        private long battleInviteTime = 0; // 邀请发起时的游戏时间
        private final Set<UUID> acceptedMembers = new HashSet<>();
        private boolean battleStarted = false;

        public Team(String name, UUID leader) {
            this.name = name;
            this.leader = leader;
            this.members.add(leader);
        }

        public String getName() { return name; }
        public UUID getLeader() { return leader; }
        public void setLeader(UUID leader) { this.leader = leader; }
        public Set<UUID> getMembers() { return members; }
        public void addMember(UUID player) { members.add(player); }
        /**
         * A member who leaves is also dropped from the accepted set, so they are not counted for a
         * pending battle.
         */
        public void removeMember(UUID player) { members.remove(player); acceptedMembers.remove(player); }

        /**
         * Restarts acceptance with only the current leader; a gameTime of 0 leaves the invite
         * invalid.
         */
        public void startBattleInvite(long gameTime) {
            this.battleInviteTime = gameTime;
            this.acceptedMembers.clear();
            // 队长默认已接受
            this.acceptedMembers.add(leader);
            this.battleStarted = false;
        }

        public boolean isInviteValid(long gameTime) {
            // The window is 20 * 60 = 1200 units of game time, inclusive, so an invite at 5000
            // stays valid through 6200.
            return battleInviteTime > 0 && (gameTime - battleInviteTime) <= 20 * 60;
        }

        public void acceptBattle(UUID player) {
            // Accepting checks neither membership nor whether the invite is still valid.
            this.acceptedMembers.add(player);
        }

        public Set<UUID> getAcceptedMembers() {
            return acceptedMembers;
        }

        public boolean isBattleStarted() { return battleStarted; }
        public void setBattleStarted(boolean started) { this.battleStarted = started; }

        public void resetBattle() {
            this.battleInviteTime = 0;
            this.acceptedMembers.clear();
            this.battleStarted = false;
        }

        /**
         * Only name, leader, members and battleStarted are written; the invite time and the
         * accepted set start empty after a reload.
         */
        public net.minecraft.class_2487 toNbt() {
            net.minecraft.class_2487 tag = new net.minecraft.class_2487();
            tag.method_10582("Name", name);
            tag.method_25927("Leader", leader);
            net.minecraft.class_2499 membersTag = new net.minecraft.class_2499();
            for (UUID member : members) membersTag.add(net.minecraft.class_2519.method_23256(member.toString()));
            tag.method_10566("Members", membersTag);
            tag.method_10556("BattleStarted", battleStarted);
            return tag;
        }

        public static Team fromNbt(net.minecraft.class_2487 tag) {
            Team team = new Team(tag.method_10558("Name"), tag.method_25926("Leader"));
            net.minecraft.class_2499 membersTag = tag.method_10554("Members", 8);
            // The constructor already added the leader, so clearing makes the member set come only
            // from the stored Members list.
            team.members.clear();
            for (int i = 0; i < membersTag.size(); i++) team.members.add(UUID.fromString(membersTag.method_10608(i)));
            team.battleStarted = tag.method_10577("BattleStarted");
            return team;
        }
    }
}
