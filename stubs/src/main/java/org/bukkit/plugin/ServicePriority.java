// Stand-in for org.bukkit.plugin.ServicePriority (Minecraft server API).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
