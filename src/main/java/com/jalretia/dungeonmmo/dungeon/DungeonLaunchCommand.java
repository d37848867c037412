/*
 * Lets a player join a dungeon instance by name, passing the single argument on to
 * TeamActionItem.joinInstance. Console senders and any argument count other than one get a red
 * message and false.
 */
package com.jalretia.dungeonmmo.dungeon;

import com.jalretia.dungeonmmo.listener.TeamActionItem;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class DungeonLaunchCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String[] args) {

        if (command.getName().equalsIgnoreCase("dungeonlaunch")) {

            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This is a player command");
                return false;
            }

            if (args.length != 1) {
                sender.sendMessage(ChatColor.RED + "Usage : /dungeonlaunch <instance>");
                return false;
            }

            // The name is passed exactly as typed; finding the matching instance is left to
            // joinInstance.
            TeamActionItem.joinInstance((Player) sender, args[0]);

        }

        return true;
    }
}
