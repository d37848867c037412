/*
 * Handles the teamready command for players. It flips the sender's ready flag in TeamReadyState,
 * then sends them the status_changed message with %status% replaced by the ready or not-ready
 * text.
 */
package com.jalretia.dungeonmmo.command;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.persistence.TeamReadyState;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamReadyCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console get false, which Bukkit treats as a failed
        // command and answers with the command's usage text.
        if (!(sender instanceof Player)) return false;

        if (command.getName().equalsIgnoreCase("teamready")) {
            Player player = (Player) sender;

            boolean ready = TeamReadyState.toggle(player);
            player.sendMessage(LanguageManager.getInstance().getReplaced("status_changed", "%status%",
                    LanguageManager.getInstance().get(ready ? "ready_status" : "not_ready_status")));
        }

        return true;
    }
}
