/*
 * Looks up a player's team and whether they belong to or own one.
 */
package com.jalretia.dungeonmmo.team;

import org.bukkit.OfflinePlayer;

public interface TeamProvider {
    Team2 getTeam2(OfflinePlayer p);

    boolean isInTeam(OfflinePlayer p);

    boolean isTeamOwner(OfflinePlayer p);
}
