/*
 * Contract for a mob kind that spawns a living entity and supplies its health values.
 */
package com.jalretia.dungeonmmo.mob;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public interface MobType {

    public LivingEntity spawnEntity(Location location);

    public double getHealth();

    public double getMaxHealth();

}
