/*
 * Keeps one eagerly created instance holding two per-player structures keyed by UUID: a saved
 * location and a pending flag. saveLocation sets both, while getSavedLocation and
 * getRespawnLocation consume both in one call, and the pending flag can also be read or cleared on
 * its own.
 */
package com.jalretia.dungeonmmo.respawn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Remembers where players were before entering a dungeon.
 * A saved location is pending until it is used or cleared.
 */
public class RespawnManager {

    private static RespawnManager instance = new RespawnManager();

    public static RespawnManager getInstance() {
        return instance;
    }

    private HashMap<UUID, Location> savedLocations = new HashMap<>();
    private Set<UUID> pendingRespawns = new HashSet<>();

    private RespawnManager() {

    }

    public void saveLocation(Location location, Player player) {
        // A second save for the same player replaces the first location.
        savedLocations.put(player.getUniqueId(), location);
        pendingRespawns.add(player.getUniqueId());
    }

    public Location getSavedLocation(OfflinePlayer player) {
        pendingRespawns.remove(player.getUniqueId());

        // Removing instead of reading means that a second call for the same player gets the first
        // world's spawn point.
        Location location = savedLocations.remove(player.getUniqueId());
        if(location == null) {
            // Nothing saved (the player was not online when the dungeon started)
            return Bukkit.getWorlds().get(0).getSpawnLocation();
        }

        return location;
    }

    public Location getRespawnLocation(Player player) {
        return getSavedLocation(player);
    }

    public boolean hasPendingRespawn(Player player) {
        return pendingRespawns.contains(player.getUniqueId());
    }

    public void clearPendingRespawn(Player player) {
        pendingRespawns.remove(player.getUniqueId());
    }
}
