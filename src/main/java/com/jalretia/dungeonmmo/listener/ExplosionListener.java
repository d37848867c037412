package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.mob.MobSpawner;

import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.persistence.PersistentDataType;

public class ExplosionListener implements Listener {

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        NamespacedKey instanceKey = new NamespacedKey(DungeonMMO.getInstance(), "dmmo.instance");
        if (!event.getEntity().getPersistentDataContainer().has(instanceKey, PersistentDataType.STRING)) {
            return;
        }

        String instanceName = event.getEntity().getPersistentDataContainer().get(instanceKey, PersistentDataType.STRING);
        DungeonInstance instance = InstanceManager.getInstance().findByName(instanceName);
        if (instance == null) {
            return;
        }

        // Emptying the block list leaves the dungeon's terrain intact. This runs before the
        // spawner check, so instance mobs without a spawner tag also leave blocks alone.
        event.blockList().clear();


        NamespacedKey key = new NamespacedKey(DungeonMMO.getInstance(), "entity_removable");
        if (!event.getEntity().getPersistentDataContainer().has(key, PersistentDataType.STRING)) {
            return;
        }

        String locationString = event.getEntity().getPersistentDataContainer().get(key, PersistentDataType.STRING);
        // The position text has the form "x:y:z" and is rebuilt into the same form the spawner map
        // uses as its key.
        String[] location = locationString.split(":");
        int x = Integer.parseInt(location[0]);
        int y = Integer.parseInt(location[1]);
        int z = Integer.parseInt(location[2]);

        MobSpawner mobSpawner = instance.getMobManager().getMobSpawners().get(x + ":" + y + ":" + z);
        mobSpawner.setDead(true);
    }

}
