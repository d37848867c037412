package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.DungeonMMO;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.persistence.PersistentDataType;

public class VillagerDamageListener implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Villager)) {
            return;
        }

        Villager villager = (Villager) event.getEntity();

        // This is the same plugin key that the interact and spawn listeners use to recognise the
        // NPC.
        NamespacedKey key = new NamespacedKey(DungeonMMO.getInstance(), "DungeonNPC");
        if (!villager.getPersistentDataContainer().has(key, PersistentDataType.STRING)) {
            return;
        }

        event.setCancelled(true);
    }
}
