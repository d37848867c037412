/*
 * Keeps a per-player list of doors, each a pair of selected points, and handles the "door" command
 * that adds to or clears that list. "add" reads the player's first and second points from
 * DungeonSelectorListener and stores a new door only when both are set, exactly 3.0 apart, at one
 * block height, and at the height of the first door already stored. "reset" drops the player's
 * whole list. The static map is reached through the static accessors, so the lists outlive a
 * single command.
 */
package com.jalretia.dungeonmmo.command.creation;

import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DoorCommand implements CommandExecutor {

    /**
     * Keyed by the Player object; a player has no entry until the first door is added and loses it
     * on reset.
     */
    private static HashMap<Player, ArrayList<DungeonDoor>> doorsByPlayer = new HashMap<>();

    public static void addDoor(DungeonDoor door, Player p) {

        // The list is created lazily on the first add, so getDoors stays null for players who
        // never added a door.
        if (!doorsByPlayer.containsKey(p)) {
            doorsByPlayer.put(p, new ArrayList<>());
        }

        doorsByPlayer.get(p).add(door);
    }

    public static ArrayList<DungeonDoor> getDoors(Player p) {
        // HashMap.get gives null for a player with no entry, so callers must handle null as well
        // as an empty list.
        return doorsByPlayer.get(p);
    }

    public static void clearDoors(Player p) {
        doorsByPlayer.remove(p);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // Console senders get false, which makes Bukkit show the command's usage text.
        if (!(commandSender instanceof Player)) return false;

        if (command.getName().equalsIgnoreCase("door")) {

            if (!commandSender.hasPermission("dmmo.dungeon_creation")) {
                commandSender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            if (args.length == 1 && args[0].equalsIgnoreCase("add")) {

                Player p = (Player) commandSender;

                if (DungeonSelectorListener.getFirstLocation(p) == null) {
                    commandSender.sendMessage(ChatColor.RED + "First location is null");
                    return false;
                } else if (DungeonSelectorListener.getSecondLocation(p) == null) {
                    commandSender.sendMessage(ChatColor.RED + "Second location is null");
                    return false;
                }


                // Exact equality on the Euclidean distance: (0,64,0) to (3,64,0) gives 3.0 and
                // passes, while (0,64,0) to (2,64,2) gives about 2.83 and fails.
                if (DungeonSelectorListener.getFirstLocation(p).distance(DungeonSelectorListener.getSecondLocation(p)) != 3.0) {
                    commandSender.sendMessage(ChatColor.RED + "Distance between doors must be 3");
                    return false;
                }

                if (DungeonSelectorListener.getFirstLocation(p).getBlockY() != DungeonSelectorListener.getSecondLocation(p).getBlockY()) {
                    commandSender.sendMessage(ChatColor.RED + "Doors points must have the same height");
                    return false;
                }

                // Checking only the first stored door is enough, because every door added before
                // it passed this same check.
                if (doorsByPlayer.containsKey(p) && doorsByPlayer.get(p).size() > 0 && doorsByPlayer.get(p).get(0).getFirst().getBlockY() != DungeonSelectorListener.getFirstLocation(p).getBlockY()) {
                    commandSender.sendMessage(ChatColor.RED + "Height must be the same for every door");
                    return false;
                }


                addDoor(new DungeonDoor(DungeonSelectorListener.getFirstLocation(p), DungeonSelectorListener.getSecondLocation(p)), p);
                commandSender.sendMessage(ChatColor.GREEN + "Door added to the list!!");
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reset")) {
            clearDoors((Player) commandSender);
            commandSender.sendMessage(ChatColor.GREEN + "Doors are empty!");
        }
        else
            commandSender.sendMessage(ChatColor.RED + "No arguments");
        }

        // Every path that reaches here returns true, including unknown arguments, so Bukkit shows
        // no usage text for them.
        return true;
    }

    public static class DungeonDoor {

        private Location first;
        private Location second;
        public DungeonDoor(Location l1, Location l2) {
            first = l1;
            second = l2;
        }

        public Location getFirst() {
            return first;
        }

        public Location getSecond() {
            return second;
        }

        /**
         * Builds the text from each Location's own toString.
         */
        public String describe() {
            return "DungeonDoor{" +
                    "l1=" + first +
                    ", l2=" + second +
                    '}';
        }
    }
}
