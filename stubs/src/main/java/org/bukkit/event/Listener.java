// Stand-in for org.bukkit.event.Listener (Minecraft server API).
package org.bukkit.event;

public interface Listener {
}
