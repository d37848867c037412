// Stand-in for BetterTeams' member set of a team.
package com.booksaw.betterTeams.team;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.booksaw.betterTeams.PlayerRank;
import com.booksaw.betterTeams.TeamPlayer;

import org.bukkit.OfflinePlayer;

public class MemberSetComponent {
    private final List<TeamPlayer> players = new CopyOnWriteArrayList<>();

    public void add(TeamPlayer player) {
        players.add(player);
    }

    public List<TeamPlayer> get() {
        return players;
    }

    public List<TeamPlayer> getRank(PlayerRank rank) {
        return players.stream().filter(p -> p.getRank() == rank).toList();
    }

    public List<OfflinePlayer> getOfflinePlayers() {
        return players.stream().map(TeamPlayer::getPlayer).toList();
    }
}
