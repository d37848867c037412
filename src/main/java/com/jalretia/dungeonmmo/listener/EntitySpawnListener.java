package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;

import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.persistence.PersistentDataType;

public class EntitySpawnListener implements Listener {

    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent event) {
        // These are the same plugin-namespaced keys that the kill, explosion and villager
        // listeners read, so a tag set once is recognised by all of them.
        NamespacedKey instanceKey = new NamespacedKey(DungeonMMO.getInstance(), "dmmo.instance");

        if (event.getEntity().getPersistentDataContainer().has(instanceKey, PersistentDataType.STRING)) {
            return;
        }

        NamespacedKey npcKey = new NamespacedKey(DungeonMMO.getInstance(), "DungeonNPC");

        if (event.getEntity().getPersistentDataContainer().has(npcKey, PersistentDataType.STRING)) {
            return;
        }

        for (DungeonInstance instance : InstanceManager.getInstance().getInstances()) {
            instance.getConfig().getWorld();
        }
    }

}
