package com.jalretia.dungeonmmo.listener;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class DungeonSelectorListener implements Listener {
    /**
     * Compared with the held item's display name, colour code included, so a stick without the
     * blue prefix is not treated as the selector.
     */
    public final static String SELECTOR_TITLE = ChatColor.BLUE + "DungeonSelector";

    /**
     * Static, so every listener instance shares the same corners; in the shown code entries are
     * only replaced, never removed.
     */
    private static HashMap<Player, Location> firstLocations = new HashMap<>();
    private static HashMap<Player, Location> secondLocations = new HashMap<>();

    public static Location getFirstLocation(Player player) {
        return firstLocations.get(player);
    }

    public static Location getSecondLocation(Player player) {
        return secondLocations.get(player);
    }

    /**
     * Returns true when the player had no first corner or a different one, and false when the same
     * block is clicked again. For example, clicking block 1,64,2 twice stores it once and returns
     * false the second time.
     */
    public static boolean setFirstLocation(Location location, Player player) {
        if (!firstLocations.containsKey(player)) {
            firstLocations.put(player, location);
            return true;
        } else if (location.equals(firstLocations.get(player))) return false;

        firstLocations.remove(player);
        firstLocations.put(player, location);
        return true;
    }

    public static boolean setSecondLocation(Location location, Player player) {
        if (!secondLocations.containsKey(player)) {
            secondLocations.put(player, location);
            return true;
        } else if (location.equals(secondLocations.get(player))) return false;

        secondLocations.remove(player);
        secondLocations.put(player, location);
        return true;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack hand = event.getPlayer().getInventory().getItemInMainHand();
        // Only the selector stick is handled; every other interaction passes through untouched.
        if (hand.getType() == Material.STICK && hand.getItemMeta().getDisplayName().equals(SELECTOR_TITLE)) {
            if (!event.getPlayer().hasPermission("dmmo.dungeon_creation")) {
                event.getPlayer().sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return;
            }

            if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                if (setFirstLocation(event.getClickedBlock().getLocation(), event.getPlayer())) {
                    event.getPlayer().sendMessage(ChatColor.GREEN + "Location 1 set");
                }
            } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                if (setSecondLocation(event.getClickedBlock().getLocation(), event.getPlayer())) {
                    event.getPlayer().sendMessage(ChatColor.GREEN + "Location 2 set");
                }
            }

            // Reached only with the permission; cancelling keeps the left click from breaking the
            // block and the right click from using it.
            event.setCancelled(true);
        }
    }
}
