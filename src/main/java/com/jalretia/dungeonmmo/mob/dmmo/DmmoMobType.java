/*
 * Spawns a vanilla entity of the EntityType named in the mob string and reports the parsed number
 * as both current and maximum health.
 */
package com.jalretia.dungeonmmo.mob.dmmo;

import com.jalretia.dungeonmmo.mob.MobType;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/**
 * A vanilla mob, from a mobs.yml value "dmmo:<EntityType>:<life>"
 */
public class DmmoMobType implements MobType {

    private String entityType;
    private double life;

    public DmmoMobType(String mobString) {
        // For "dmmo:ZOMBIE:40" the type is ZOMBIE and life 40.0; fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = mobString.split(":");
        this.entityType = parts[1];
        this.life = Double.parseDouble(parts[2]);
    }

    @Override
    public LivingEntity spawnEntity(Location location) {
        return (LivingEntity) location.getWorld().spawnEntity(location, EntityType.valueOf(entityType));
    }

    @Override
    public double getHealth() {
        return life;
    }

    @Override
    public double getMaxHealth() {
        return life;
    }
}
