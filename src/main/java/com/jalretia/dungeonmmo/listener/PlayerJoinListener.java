package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;
import com.jalretia.dungeonmmo.respawn.RespawnManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // check if player is still in dungeon
        DungeonInstance instance = InstanceManager.getInstance().getInstanceOfPlayer(player);
        // A player who rejoins while still in an instance is sent back to it. Otherwise, a pending
        // respawn sends them to the respawn point once, then clears it and removes their map
        // items.
        if (instance != null) {
           player.teleport(instance.getLocation());
        } else if (RespawnManager.getInstance().hasPendingRespawn(player)) {
            player.teleport(RespawnManager.getInstance().getRespawnLocation(player));
            RespawnManager.getInstance().clearPendingRespawn(player);
            DungeonUtils.removeMapItems(player);
        }
    }
}
