// Stand-in for org.bukkit.OfflinePlayer (Minecraft server API).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();
}
