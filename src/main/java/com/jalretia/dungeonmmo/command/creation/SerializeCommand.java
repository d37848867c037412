/*
 * Handles the serialize command, which checks a player's two selected corners and registered
 * doors, then saves the selected blocks to a named file. onCommand reads the selection from
 * DungeonSelectorListener and the doors from DoorCommand, and stops with a red message at the
 * first rule that fails. For a single 8x8 room it then picks a rotation from the sides the doors
 * sit on. StructureBuilder captures the blocks with that rotation and BlockFileWriter saves them,
 * and the player's doors are cleared only when the save succeeds. isInsideSelection is the
 * per-door bounds check run before the size and spacing rules.
 */
package com.jalretia.dungeonmmo.command.creation;

import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;
import com.jalretia.dungeonmmo.persistence.BlockFileWriter;
import com.jalretia.dungeonmmo.persistence.BlockSnapshot;
import com.jalretia.dungeonmmo.persistence.StructureBuilder;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SerializeCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String lbl, String[] args){
        // Returning false makes Bukkit send the command's usage text; a non-player gets nothing
        // else.
        if(! (sender instanceof Player)) return false;

        Player player = (Player) sender;

        if(!sender.hasPermission("dmmo.dungeon_creation")){
            sender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
            return false;
        }

        // Any other command name routed here skips all work and still returns true.
        if(command.getName().equalsIgnoreCase("serialize")){
            if(DungeonSelectorListener.getFirstLocation(player) == null){
                sender.sendMessage(ChatColor.RED + "First location is null");
                return false;
            }

            if(DungeonSelectorListener.getSecondLocation(player) == null){
                sender.sendMessage(ChatColor.RED + "Second location is null");
                return false;
            }

            // The single argument becomes the file name passed to BlockFileWriter.
            if(args.length != 1){
                sender.sendMessage(ChatColor.RED + "Package name not defined");
                return false;
            }

            ArrayList<DoorCommand.DungeonDoor> doors = DoorCommand.getDoors(player);

            if(doors == null || doors.size() == 0){
                sender.sendMessage(ChatColor.RED + "No doors registered");
                return false;
            }

            // Every door must lie wholly inside the selection before any size check runs.
            for(DoorCommand.DungeonDoor door : doors){
                if(!isInsideSelection(door, player)){
                    sender.sendMessage(ChatColor.RED + door.describe() + "  door is not inside the selection");
                    return false;
                }
            }

            Location firstLocation = DungeonSelectorListener.getFirstLocation(player);
            Location secondLocation = DungeonSelectorListener.getSecondLocation(player);

            // The size counts both corner blocks, so X from 0 to 15 gives 16 and passes, while 0
            // to 14 gives 15 and fails.
            int xsize = (Math.abs(firstLocation.getBlockX() - secondLocation.getBlockX()) + 1);

            if(xsize % 8 != 0){
                // Both raw X coordinates are echoed before the error so the player can see the
                // span.
                sender.sendMessage("" + firstLocation.getBlockX());

                sender.sendMessage("" + secondLocation.getBlockX());
                sender.sendMessage(ChatColor.RED + "The structure x size must be a multiple of 8");
                return false;
            }

            int zsize = (Math.abs(firstLocation.getBlockZ() - secondLocation.getBlockZ()) + 1);

            if(zsize % 8 != 0){
                sender.sendMessage(ChatColor.RED + "The structure z size must be a multiple of 8");
                return false;
            }

            //check if doors are valid
            for(DoorCommand.DungeonDoor door : doors){
                // A door whose corners share an X lies along Z, so its Z offset from the first
                // selected corner is tested; a door whose corners share both X and Z is tested by
                // both branches.
                if(door.getFirst().getBlockX() == door.getSecond().getBlockX()){
                    // An offset d passes when d minus 2 or d minus 5 is a multiple of 8: d = 2, 5,
                    // 10 or 13 passes, while d = 3 gives remainders 1 and -2 and fails. Java keeps
                    // the sign of the remainder, so d = 0 gives -2 and -5 and also fails.
                    if((Math.abs(door.getFirst().getBlockZ() - firstLocation.getBlockZ()) - 3 + 1) % 8 != 0 && (Math.abs(door.getFirst().getBlockZ() - firstLocation.getBlockZ()) - 6 + 1) % 8 != 0){
                        sender.sendMessage(ChatColor.RED + "Each door must me placed at a distance of x*8+2 blocks from the structure base");
                        return false;
                    }
                }
                if (door.getFirst().getBlockZ() == door.getSecond().getBlockZ()) {

                    // The same rule along X, for a door whose corners share a Z.
                    if ((Math.abs(door.getFirst().getBlockX() - firstLocation.getBlockX()) - 3 + 1) % 8 != 0 && (Math.abs(door.getFirst().getBlockX() - firstLocation.getBlockX()) - 6 + 1) % 8 != 0) {
                        sender.sendMessage(ChatColor.RED + "Each door must me placed at a distance of x*8+2 blocks from the structure base");
                        return false;
                    }
                }
            }

            // Anything larger than a single 8x8 room keeps rotation 0.
            int rotation = 0;

            // a single 8x8 room takes its rotation from the sides its doors are on
            if((Math.abs(firstLocation.getBlockZ() - secondLocation.getBlockZ()) + 1) == 8 && (Math.abs(firstLocation.getBlockX() - secondLocation.getBlockX()) + 1) == 8){
                boolean east = false;
                boolean south = false;
                boolean west = false;
                boolean north = false;

                int llcornerX = Math.min(firstLocation.getBlockX(), secondLocation.getBlockX());
                int llcornerZ = Math.min(firstLocation.getBlockZ(), secondLocation.getBlockZ());

                int urcornerX = Math.max(firstLocation.getBlockX(), secondLocation.getBlockX());
                int urcornerZ = Math.max(firstLocation.getBlockZ(), secondLocation.getBlockZ());

                // Each door sets one flag from its first corner only; because of the else-if
                // order, a door on the min-X edge counts as east even if it also touches a Z edge,
                // and a door on no edge sets nothing.
                for(DoorCommand.DungeonDoor door : doors){
                    if(door.getFirst().getBlockX() == llcornerX){
                        east = true;
                    }else if(door.getFirst().getBlockX() == urcornerX){
                        west = true;
                    }else if(door.getFirst().getBlockZ() == llcornerZ){
                        south = true;
                    }else if(door.getFirst().getBlockZ() == urcornerZ){
                        north = true;
                    }
                }

                // With one door only one flag can be set, so exactly one branch applies.
                if(doors.size() == 1){
                    if(south)
                        rotation = 0;
                    if(west)
                        rotation = 1;
                    if(north)
                        rotation = 2;
                    if(east)
                        rotation = 3;
                }else if(doors.size() == 2){
                    if(north && west)
                        rotation = 0;
                    if(north && east)
                        rotation = 1;
                    if(east && south)
                        rotation = 2;
                    if(south && west)
                        rotation = 3;
                    if(north && south)
                        rotation = 0;
                    if(east && west)
                        rotation = 1;
                }else if(doors.size() == 3){
                    if(east && north && west)
                        rotation = 0;
                    if(east && north && south)
                        rotation = 1;
                    if(east && south && west)
                        rotation = 2;
                    if(north && south && west)
                        rotation = 3;
                }
            }

            String fileName = args[0];

            // The corners are read again from the listener; they are the same ones validated
            // above.
            BlockSnapshot snapshot = new StructureBuilder(DungeonSelectorListener.getFirstLocation(player), DungeonSelectorListener.getSecondLocation(player)).capture(player, rotation);

            // The doors are cleared only after a successful save, so a failed save keeps them for
            // a retry.
            if(new BlockFileWriter(fileName, snapshot).save()){
                sender.sendMessage(ChatColor.GREEN + "Serialization success !");
                DoorCommand.clearDoors(player);
            }else{
                sender.sendMessage(ChatColor.RED + "Serialization error");
            }
        }

        // Reached only after the permission check has passed.
        return true;
    }

    /**
     * Bounds are inclusive on all three axes, Y included; both door corners must pass, and the
     * selection is read from the listener again on each call.
     */
    private boolean isInsideSelection(DoorCommand.DungeonDoor door, Player player){
        int minX = Math.min(DungeonSelectorListener.getFirstLocation(player).getBlockX(), DungeonSelectorListener.getSecondLocation(player).getBlockX());
        int minY = Math.min(DungeonSelectorListener.getFirstLocation(player).getBlockY(), DungeonSelectorListener.getSecondLocation(player).getBlockY());
        int minZ = Math.min(DungeonSelectorListener.getFirstLocation(player).getBlockZ(), DungeonSelectorListener.getSecondLocation(player).getBlockZ());

        int maxX = Math.max(DungeonSelectorListener.getFirstLocation(player).getBlockX(), DungeonSelectorListener.getSecondLocation(player).getBlockX());
        int maxY = Math.max(DungeonSelectorListener.getFirstLocation(player).getBlockY(), DungeonSelectorListener.getSecondLocation(player).getBlockY());
        int maxZ = Math.max(DungeonSelectorListener.getFirstLocation(player).getBlockZ(), DungeonSelectorListener.getSecondLocation(player).getBlockZ());

        if(door.getFirst().getBlockX() > maxX || door.getFirst().getBlockX() < minX) return false;
        if(door.getSecond().getBlockX() > maxX || door.getSecond().getBlockX() < minX) return false;

        if(door.getFirst().getBlockY() > maxY || door.getFirst().getBlockY() < minY) return false;
        if(door.getSecond().getBlockY() > maxY || door.getSecond().getBlockY() < minY) return false;

        if(door.getFirst().getBlockZ() > maxZ || door.getFirst().getBlockZ() < minZ) return false;
        if(door.getSecond().getBlockZ() > maxZ || door.getSecond().getBlockZ() < minZ) return false;

        return true;
    }
}
