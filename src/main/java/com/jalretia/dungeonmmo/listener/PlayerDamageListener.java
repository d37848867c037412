package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;
import com.jalretia.dungeonmmo.respawn.RespawnManager;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;

public class PlayerDamageListener implements Listener {

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();

        if (!TeamManager.getInstance().hasTeam(player)) {
            return;
        }

        DungeonInstance instance = InstanceManager.getInstance().getInstanceOfPlayer(player);

        if (instance == null) {
            return;
        }

        // Uses the final damage, after reductions. For example, 4 health and 5 final damage gives
        // -1, so the death is intercepted; exactly 4 damage also counts as lethal.
        if (player.getHealth() - event.getFinalDamage() <= 0) {
            event.setCancelled(true);

            int lifes = instance.getLives();
            Team team = TeamManager.getInstance().getTeam(player);

            // -1 means unlimited lives and never enters this branch; 0 or any other negative value
            // means none are left.
            if (lifes <= 0 && lifes != -1) {
                if (team.getOwner().getOfflinePlayer().equals(player) && team.getMembers().size() == 0) {
                    instance.reload();
                }
                // The first member becomes owner before the old owner is removed, so the team
                // keeps an owner.
                if (team.getOwner().getOfflinePlayer().equals(player) && team.getMembers().size() > 0) {
                    TeamMember oldOwner = team.getOwner();
                    TeamMember newOwner = team.getMembers().get(0);
                    team.setNewOwner(newOwner);
                    team.removePlayer(oldOwner);
                }


                team.removePlayer(team.getMember(player));
                player.teleport(RespawnManager.getInstance().getRespawnLocation(player));
                player.sendMessage(LanguageManager.getInstance().get("no_more_lifes"));
                DungeonUtils.removeMapItems(player);
            } else {
                player.teleport(instance.getLocation());
                player.setHealth(player.getMaxHealth());
                player.setFireTicks(0);
                for (PotionEffect potionEffect : player.getActivePotionEffects()) {
                    player.removePotionEffect(potionEffect.getType());
                }

                player.sendTitle(LanguageManager.getInstance().get("died_message"), lifes == -1 ? ""
                        : LanguageManager.getInstance().get("life_lost"));
                // The count belongs to the instance, not the player, so with 3 lives any player's
                // death leaves the instance at 2.
                instance.setLives(lifes == -1 ? -1 : lifes - 1);
            }
        }
    }
}
