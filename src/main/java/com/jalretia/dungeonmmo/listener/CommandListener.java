/*
 * Blocks some team subcommands for players whose team is running a dungeon instance. Before a
 * command runs, its first word, with slashes removed, is resolved to a plugin command. Only the
 * "obteam" command is inspected. If the sender's team belongs to any instance, "kick", "invite"
 * and "leave" are cancelled with a localized message.
 */
package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {
	@EventHandler
	public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
		String[] arg = e.getMessage().split(" ");
		// replaceAll removes every slash, not only the leading one.
		Command command = Bukkit.getPluginCommand(arg[0].replaceAll("/", ""));
		
		if(command == null) {
			return;
		}
		
		if(!command.getName().equals("obteam")) {
			return;
		}
		
		Player player = e.getPlayer();
		Team team = TeamManager.getInstance().getTeam(player);
		
		if(team == null) {
			return;
		}
		
		for(DungeonInstance session : InstanceManager.getInstance().getInstances()) {
			// Teams are matched by reference, not by equals.
			if(session.getTeam() == team) {
				// Subcommands match case-insensitively, and several instances with the same team
				// each send the message again.
				if(arg.length > 1 && arg[1].equalsIgnoreCase("kick")) {
					player.sendMessage(LanguageManager.getInstance().get("cannot_kick"));
					e.setCancelled(true);
				}
				
				if(arg.length > 1 && arg[1].equalsIgnoreCase("invite")) {
					player.sendMessage(LanguageManager.getInstance().get("cannot_invite"));
					e.setCancelled(true);
				}
				
				if(arg.length > 1 && arg[1].equalsIgnoreCase("leave")) {
					player.sendMessage(LanguageManager.getInstance().get("cannot_leave"));
					e.setCancelled(true);
				}
			}
		}
	}
}
