// Stand-in for org.bukkit.entity.EntityType (Minecraft server API): the entity types the plug-in spawns.
package org.bukkit.entity;

import org.bukkit.Location;

public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, VILLAGER, PLAYER;

    /** Stand-in factory used by World.spawnEntity. */
    public Entity create(Location location) {
        return this == VILLAGER ? new Villager(location) : new LivingEntity(this, location);
    }
}
