// Stand-in for MythicMobs' mob manager: mob kinds registered by name, spawned as a plain LivingEntity of their type.
package io.lumine.mythic.core.mobs;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import io.lumine.mythic.api.mobs.MythicMob;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class MobExecutor {
    private final Map<String, MythicMob> mobs = new TreeMap<>();

    public void register(MythicMob mob) {
        mobs.put(mob.getInternalName(), mob);
    }

    public Collection<String> getMobNames() {
        return mobs.keySet();
    }

    public Optional<MythicMob> getMythicMob(String name) {
        return Optional.ofNullable(mobs.get(name));
    }

    /**
     * This stub ignores the level argument, while MythicMobs applies the level to the mob it
     * spawns.
     */
    public ActiveMob spawnMob(String name, Location location, double level) {
        MythicMob mob = mobs.get(name);
        if (mob == null) {
            return null;
        }
        LivingEntity entity = (LivingEntity) location.getWorld().spawnEntity(location, mob.getEntityType());
        entity.setMaxHealth(mob.getHealth());
        entity.setHealth(mob.getHealth());
        return new ActiveMob(entity);
    }
}
