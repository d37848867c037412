// Stand-in for OBTeam's TeamManager (the author's team plug-in): the teams in memory.
package com.jalretia.obteam.mechanics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.OfflinePlayer;

public class TeamManager {
    private static final TeamManager instance = new TeamManager();
    private final List<Team> teams = new CopyOnWriteArrayList<>();

    private TeamManager() {
    }

    public static TeamManager getInstance() {
        return instance;
    }

    public Team getTeam(OfflinePlayer player) {
        return teams.stream().filter(t -> t.getMember(player) != null).findFirst().orElse(null);
    }

    public boolean hasTeam(OfflinePlayer player) {
        return getTeam(player) != null;
    }

    public boolean isTeamOwner(OfflinePlayer player) {
        Team team = getTeam(player);
        return team != null && team.getOwner().getOfflinePlayer().equals(player);
    }

    public Team createTeam(OfflinePlayer owner) {
        leaveAll(owner);
        Team team = new Team(new TeamMember(owner));
        teams.add(team);
        return team;
    }

    void leaveAll(OfflinePlayer player) {
        Team team = getTeam(player);
        if (team != null) {
            team.removePlayer(team.getMember(player));
        }
    }

    void disband(Team team) {
        teams.remove(team);
    }
}
