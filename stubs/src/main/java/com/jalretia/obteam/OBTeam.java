// Stand-in for the OBTeam plug-in (the author's team plug-in): installed as "OBTeam" with its /obteam command
// (create, invite <player> (joins at once), leave, kick <player>).
package com.jalretia.obteam;

import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class OBTeam extends JavaPlugin {

    @Override
    public void onEnable() {
        getCommand("obteam").setExecutor((sender, command, label, args) -> {
            if (!(sender instanceof Player) || args.length == 0) {
                return false;
            }
            Player player = (Player) sender;
            Team team = TeamManager.getInstance().getTeam(player);
            Player other = args.length > 1 ? Bukkit.getServer().getPlayerExact(args[1]) : null;
            switch (args[0].toLowerCase()) {
                case "create" -> TeamManager.getInstance().createTeam(player);
                case "invite" -> {
                    if (team == null || other == null) {
                        return false;
                    }
                    team.addMember(new TeamMember(other));
                }
                case "leave" -> {
                    if (team == null) {
                        return false;
                    }
                    team.removePlayer(team.getMember(player));
                }
                case "kick" -> {
                    if (team == null || other == null) {
                        return false;
                    }
                    team.removePlayer(team.getMember(other));
                }
                default -> {
                    return false;
                }
            }
            player.sendMessage("obteam " + args[0] + " done");
            return true;
        });
    }
}
