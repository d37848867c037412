// Stand-in for org.bukkit.plugin.Plugin (Minecraft server API).
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();

    PluginLoader getPluginLoader();

    void onEnable();

    void onDisable();
}
