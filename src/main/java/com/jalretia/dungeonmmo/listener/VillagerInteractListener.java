package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.gui.DungeonSelectMenu;
import com.jalretia.dungeonmmo.gui.ReadyMenu;
import com.jalretia.obteam.mechanics.TeamManager;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.persistence.PersistentDataType;

public class VillagerInteractListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent event) {
        if (!(event.getRightClicked() instanceof Villager)) {
            return;
        }

        Villager villager = (Villager) event.getRightClicked();

        NamespacedKey key = new NamespacedKey(DungeonMMO.getInstance(), "DungeonNPC");
        if (!villager.getPersistentDataContainer().has(key, PersistentDataType.STRING)) {
            return;
        }

        // Cancelled before branching, so the villager's trading window opens in none of the three
        // cases.
        event.setCancelled(true);
        // Owners are tested first because only they may pick and start a dungeon, which
        // joinInstance also requires.
        if (!TeamManager.getInstance().isTeamOwner(event.getPlayer())) {
            if (TeamManager.getInstance().hasTeam(event.getPlayer())) {
                ReadyMenu.open(event.getPlayer());
            } else {
                event.getPlayer().sendMessage(LanguageManager.getInstance().get("no_team"));
            }
            return;
        }

        DungeonSelectMenu.open(event.getPlayer());
    }
}
