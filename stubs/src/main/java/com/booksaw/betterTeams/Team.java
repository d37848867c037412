// Stand-in for BetterTeams' Team: named teams in memory, found by player.
package com.booksaw.betterTeams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.booksaw.betterTeams.team.MemberSetComponent;

import org.bukkit.OfflinePlayer;

public class Team {
    private static final List<Team> teams = new CopyOnWriteArrayList<>();
    private final String name;
    private final MemberSetComponent members = new MemberSetComponent();

    public Team(String name, OfflinePlayer owner) {
        this.name = name;
        members.add(new TeamPlayer(owner, PlayerRank.OWNER));
        teams.add(this);
    }

    public static Team getTeam(OfflinePlayer player) {
        return teams.stream().filter(t -> t.members.getOfflinePlayers().contains(player)).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public MemberSetComponent getMembers() {
        return members;
    }
}
