/*
 * Describes a team through its owner, its members, and both together.
 */
package com.jalretia.dungeonmmo.team;

import java.util.List;

import org.bukkit.OfflinePlayer;

public interface Team2 {
    OfflinePlayer getOwner();

    List<OfflinePlayer> getMembers();

    List<OfflinePlayer> getMembersAndOwner();
}
