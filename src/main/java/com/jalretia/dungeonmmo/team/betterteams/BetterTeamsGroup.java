package com.jalretia.dungeonmmo.team.betterteams;

import com.booksaw.betterTeams.PlayerRank;
import com.booksaw.betterTeams.Team;
import com.booksaw.betterTeams.TeamPlayer;
import com.jalretia.dungeonmmo.team.Team2;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.OfflinePlayer;

public class BetterTeamsGroup implements Team2 {
    private Team team;

    public BetterTeamsGroup(Team team) {
        this.team = team;
    }

    @Override
    public OfflinePlayer getOwner() {
        // Takes the first player with OWNER rank; a team with no such player makes get(0) throw.
        return team.getMembers().getRank(PlayerRank.OWNER).get(0).getPlayer();
    }

    @Override
    public List<OfflinePlayer> getMembersAndOwner() {
        return team.getMembers().getOfflinePlayers();
    }

    @Override
    public List<OfflinePlayer> getMembers() {
        // Members are every player whose rank is not OWNER, so the owner stays apart, as the
        // obteam adapter keeps it.
        return team.getMembers().get().stream()
                .filter(player -> player.getRank() != PlayerRank.OWNER)
                .map(TeamPlayer::getPlayer)
                .collect(Collectors.toList());
    }
}
