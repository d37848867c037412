// Stand-in for OBTeam's TeamMember (the author's team plug-in): a player in a team, equal by player.
package com.jalretia.obteam.mechanics;

import org.bukkit.OfflinePlayer;

public class TeamMember {
    private final OfflinePlayer player;

    public TeamMember(OfflinePlayer player) {
        this.player = player;
    }

    public OfflinePlayer getOfflinePlayer() {
        return player;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TeamMember && ((TeamMember) o).player.equals(player);
    }

    @Override
    public int hashCode() {
        return player.hashCode();
    }
}
