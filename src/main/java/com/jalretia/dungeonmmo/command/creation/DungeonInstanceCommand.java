/*
 * Handles /dungeoninstance create <name> <world>: it checks the permission, the shape of the
 * arguments, the name and the world, then writes a new instance file with default settings.
 */
package com.jalretia.dungeonmmo.command.creation;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class DungeonInstanceCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if (!commandSender.hasPermission("dmmo.instance_creation")) {
            commandSender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
            // Returning false also makes Bukkit send the command's usage text, both here and for a
            // malformed argument list below.
            return false;
        }

        if (args.length != 3 || !args[0].equalsIgnoreCase("create")) {
            return false;
        }

        // A name clash is answered with a message and true, so no usage line follows and the
        // existing file is left untouched.
        if (InstanceFileManager.getInstance().instanceExists(args[1])) {
            commandSender.sendMessage(LanguageManager.getInstance().get("instance_already_exists"));
            return true;
        }

        // getWorld only finds worlds that are currently loaded, so a world that exists on disk but
        // is not loaded is refused as well.
        if (Bukkit.getWorld(args[2]) == null) {
            commandSender.sendMessage(LanguageManager.getInstance().get("non_existing_world"));
            return true;
        }

        // plain defaults: the admin edits the file, it is loaded at the next start
        InstanceFileManager.getInstance().writeInstanceFile(args[1], 4, 2, args[2], 30, "default");
        commandSender.sendMessage(LanguageManager.getInstance().getReplaced("instance_created", "%instance%", args[1]));
        return true;
    }
}
