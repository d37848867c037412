package com.jalretia.dungeonmmo.team.obteam;

import com.jalretia.dungeonmmo.team.Team2;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamMember;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;

/**
 * Adapts an obteam Team to Team2 by mapping each TeamMember to its OfflinePlayer. Each call builds
 * a new list.
 */
public class ObTeamGroup implements Team2 {
    private Team team;

    public ObTeamGroup(Team team) {
        this.team = team;
    }

    @Override
    public OfflinePlayer getOwner() {
        return team.getOwner().getOfflinePlayer();
    }

    @Override
    public List<OfflinePlayer> getMembersAndOwner() {
        return team.getMembersAndOwner().stream().map(TeamMember::getOfflinePlayer).collect(Collectors.toList());
    }

    @Override
    public List<OfflinePlayer> getMembers() {
        return team.getMembers().stream().map(TeamMember::getOfflinePlayer).collect(Collectors.toList());
    }
}
