/*
 * Static helpers for dungeon code: trimming a map, messaging online players, turning a player's
 * position into a map cell, and removing tagged map items.
 */
package com.jalretia.dungeonmmo.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.jalretia.dungeonmmo.instance.DungeonInstance;

import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class DungeonUtils {

    /**
     * Keeps the first limit entries in the source map's iteration order, but copies them into a
     * HashMap that does not keep that order; a negative limit makes Stream.limit throw.
     */
    public static <K, V> HashMap<K, V> limitMap(Map<K, V> mapToLimit, int limit) {
        return mapToLimit.entrySet().stream()
                .limit(limit).collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (e1, e2) -> e1,
                        HashMap::new
                ));
    }

    public static void sendIfOnline(String message, OfflinePlayer player) {
        if(player.isOnline())
            ((Player)player).sendMessage(message);
    }

    public static int[] getPlayerBlockOffset(Player p, DungeonInstance dungeon) {
        int originX = dungeon.getOriginX();
        int originY = dungeon.getOriginY();
        int blockOffsetX = p.getLocation().getBlockX() - originX;
        int blockOffsetY = p.getLocation().getBlockZ() - originY;
        // Removes the start of the current span, then divides by 8 to get a cell index; origin X
        // 100, player X 125 and current X 2 give 25 - 8 = 17, then 17 / 8 = 2. The second value is
        // taken from the Z coordinate.
        blockOffsetX -= (dungeon.getCurrentX()-1)*8;
        blockOffsetY -= (dungeon.getCurrentY()-1)*8;
        blockOffsetX /= 8;
        blockOffsetY /= 8;
        return new int[]{blockOffsetX, blockOffsetY};
    }

    public static void removeMapItems(Player p) {
        for(ItemStack item : p.getInventory().getContents()) {
            NamespacedKey mapKey = NamespacedKey.minecraft("dmmo.map");

            if(item != null && item.getItemMeta().getPersistentDataContainer().has(mapKey, PersistentDataType.BYTE)) {
                p.getInventory().remove(item);
            }
        }

    }
}
