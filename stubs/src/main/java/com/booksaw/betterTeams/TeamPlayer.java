// Stand-in for BetterTeams' TeamPlayer: a player and their rank in a team.
package com.booksaw.betterTeams;

import org.bukkit.OfflinePlayer;

public class TeamPlayer {
    private final OfflinePlayer player;
    private final PlayerRank rank;

    public TeamPlayer(OfflinePlayer player, PlayerRank rank) {
        this.player = player;
        this.rank = rank;
    }

    public OfflinePlayer getPlayer() {
        return player;
    }

    public PlayerRank getRank() {
        return rank;
    }
}
