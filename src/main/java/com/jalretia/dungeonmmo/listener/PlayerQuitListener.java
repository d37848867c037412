package com.jalretia.dungeonmmo.listener;

import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        Team team = TeamManager.getInstance().getTeam(player);
        if (team == null) {
            return;
        }

        // The new owner is set before the old one is removed, so the team keeps an owner
        // throughout.
        if (team.getOwner().getOfflinePlayer().equals(player) && team.getMembers().size() > 0) {
            TeamMember oldOwner = team.getOwner();
            TeamMember newOwner = team.getMembers().get(0);
            team.setNewOwner(newOwner);
            team.removePlayer(oldOwner);
        } else if (!team.getOwner().getOfflinePlayer().equals(player)) {
            team.removePlayer(team.getMember(player));
        }
    }
}
