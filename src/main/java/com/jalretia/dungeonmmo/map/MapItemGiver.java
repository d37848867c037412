/*
 * Builds a filled-map item, marks it with a byte flag in its persistent data, and gives it to the
 * player. The map view is created in the player's current world and drawn by a TeamMapRenderer
 * bound to the given dungeon.
 */
package com.jalretia.dungeonmmo.map;

import com.jalretia.dungeonmmo.instance.DungeonInstance;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;
import org.bukkit.persistence.PersistentDataType;

public class MapItemGiver {

    public static void giveMapItem(Player player, DungeonInstance dungeon){
        ItemStack mapItem = new ItemStack(Material.FILLED_MAP);
        MapMeta mapMeta = (MapMeta) mapItem.getItemMeta();
        NamespacedKey namespacedIsMap = NamespacedKey.minecraft("dmmo.map");
        mapMeta.getPersistentDataContainer().set(namespacedIsMap, PersistentDataType.BYTE, (byte) 1);

        // Each call makes a new map view with its own renderer, so every handed-out item draws
        // independently.
        MapView mapView = Bukkit.createMap(player.getWorld());
        mapView.addRenderer(new TeamMapRenderer(dungeon));
        mapMeta.setMapView(mapView);
        mapItem.setItemMeta(mapMeta);

        player.getInventory().addItem(mapItem);
    }

}
