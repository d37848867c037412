// Stand-in for org.bukkit.entity.HumanEntity (Minecraft server API).
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
    public HumanEntity(EntityType type, Location location) {
        super(type, location);
    }
}
