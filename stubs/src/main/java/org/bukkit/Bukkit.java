// Stand-in for org.bukkit.Bukkit (Minecraft server API): static access to the one running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static PluginCommand getPluginCommand(String name) {
        return server.getPluginCommand(name);
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    /**
     * This stub ignores the owner and accepts any size, unlike Bukkit, which keeps the owner as
     * holder and rejects sizes that are not a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder owner, int size) {
        return new Inventory(size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static BlockData createBlockData(Material material) {
        return BlockData.create(material, "");
    }

    /** Parses Minecraft's block-data string, e.g. minecraft:oak_stairs[facing=east,half=bottom]. */
    public static BlockData createBlockData(String data) {
        String name = data.startsWith("minecraft:") ? data.substring(10) : data;
        int bracket = name.indexOf('[');
        String properties = bracket < 0 ? "" : name.substring(bracket + 1, name.length() - 1);
        String material = (bracket < 0 ? name : name.substring(0, bracket)).toUpperCase();
        return BlockData.create(Material.valueOf(material), properties);
    }

    public static MapView createMap(World world) {
        return server.createMap(world);
    }
}
