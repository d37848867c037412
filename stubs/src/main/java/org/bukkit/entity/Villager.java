// Stand-in for org.bukkit.entity.Villager (Minecraft server API).
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {
    public Villager(Location location) {
        super(EntityType.VILLAGER, location);
    }
}
