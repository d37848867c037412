// Stand-in for org.bukkit.event.player.PlayerEvent (Minecraft server API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * Cancellable here, unlike Bukkit's PlayerEvent.
 */
public abstract class PlayerEvent extends CancellableEvent {
    protected final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
