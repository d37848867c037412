package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.loot.DropEntry;
import com.jalretia.dungeonmmo.mob.drops.DropsConfig;

import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.persistence.PersistentDataType;

public class MobDeathDropListener implements Listener {

    /**
     * HIGHEST priority makes this handler run after lower-priority handlers, so its drop list
     * replaces whatever they set.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDeath(EntityDeathEvent event) {
        NamespacedKey instanceKey = new NamespacedKey(DungeonMMO.getInstance(), "dmmo.instance");

        if (!event.getEntity().getPersistentDataContainer().has(instanceKey, PersistentDataType.STRING)) {
            return;
        }

        NamespacedKey boss = new NamespacedKey(DungeonMMO.getInstance(), "boss");

        if (event.getEntity().getPersistentDataContainer().has(boss, PersistentDataType.STRING)) {
            Player player = event.getEntity().getKiller();
            setDrops(event, true);
            // The instance is found through the killer, not the mob's tag, so a killer outside any
            // instance still gets the boss drops but no announcement.
            DungeonInstance instance = InstanceManager.getInstance().getInstanceOfPlayer(player);
            if (instance == null) {
                return;
            }

            instance.announceBossKill(player);
        } else {
            setDrops(event, false);
        }
    }

    /**
     * Clears the vanilla drops first and then rolls each entry on its own, so one death can yield
     * none, some or all entries; an empty table leaves the mob with no drops.
     */
    private void setDrops(EntityDeathEvent event, boolean boss) {
        List<DropEntry> drops = boss ? DropsConfig.getInstance().getBossDrops() : DropsConfig.getInstance().getMobDrops();

        event.getDrops().clear();

        for (DropEntry drop : drops) {
            if (drop.rollChance()) {
                event.getDrops().add(drop.generate());
            }
        }
    }
}
