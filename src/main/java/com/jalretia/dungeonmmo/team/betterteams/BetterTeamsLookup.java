package com.jalretia.dungeonmmo.team.betterteams;

import com.booksaw.betterTeams.PlayerRank;
import com.booksaw.betterTeams.Team;
import com.jalretia.dungeonmmo.team.Team2;
import com.jalretia.dungeonmmo.team.TeamProvider;

import org.bukkit.OfflinePlayer;

public class BetterTeamsLookup implements TeamProvider {
    @Override
    public Team2 getTeam2(OfflinePlayer player) {
        Team team = Team.getTeam(player);
        if (team == null) return null;
        return new BetterTeamsGroup(team);
    }

    @Override
    public boolean isInTeam(OfflinePlayer player) {
        return Team.getTeam(player) != null;
    }

    @Override
    public boolean isTeamOwner(OfflinePlayer player) {
        Team team = Team.getTeam(player);
        if (team == null) return false;
        // The owner is the first OWNER-rank player, the same rule that getOwner in
        // BetterTeamsGroup uses.
        return team.getMembers().getRank(PlayerRank.OWNER).get(0).getPlayer().equals(player);
    }
}
