package com.jalretia.dungeonmmo.team.obteam;

import com.jalretia.dungeonmmo.team.Team2;
import com.jalretia.dungeonmmo.team.TeamProvider;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import org.bukkit.OfflinePlayer;

public class ObTeamLookup implements TeamProvider {
    @Override
    public Team2 getTeam2(OfflinePlayer player) {
        Team team = TeamManager.getInstance().getTeam(player);
        if (team == null) return null;
        return new ObTeamGroup(team);
    }

    @Override
    public boolean isInTeam(OfflinePlayer player) {
        return TeamManager.getInstance().getTeam(player) != null;
    }

    @Override
    public boolean isTeamOwner(OfflinePlayer player) {
        Team team = TeamManager.getInstance().getTeam(player);
        if (team == null) return false;
        // Ownership is tested by comparing the owner with a new TeamMember made for the player, so
        // the result relies on how TeamMember defines equals.
        return team.getOwner().equals(new TeamMember(player));
    }
}
