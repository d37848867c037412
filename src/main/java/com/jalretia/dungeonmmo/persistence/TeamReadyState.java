/*
 * Keeps ready players' UUIDs in one static in-memory set shared by all callers.
 */
package com.jalretia.dungeonmmo.persistence;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class TeamReadyState {

    private static Set<UUID> readyPlayers = new HashSet<>();

    public static boolean isReady(OfflinePlayer player) {
        return readyPlayers.contains(player.getUniqueId());
    }

    // Switches the player's status and returns the new one
    public static boolean toggle(OfflinePlayer player) {
        // remove returns true only when the UUID was present, so one call both tests and clears
        // the flag.
        if(readyPlayers.remove(player.getUniqueId())) {
            return false;
        }

        readyPlayers.add(player.getUniqueId());
        return true;
    }
}
