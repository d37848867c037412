/*
 * Stops players in a dungeon instance from breaking blocks by cancelling the break event, unless
 * the player is an operator; players outside any instance are not affected.
 */
package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.instance.InstanceManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (!InstanceManager.getInstance().isPlayerInInstance(event.getPlayer())) {
            return;
        }

        if (event.getPlayer().isOp()) {
            return;
        }

        event.setCancelled(true);
    }

}
