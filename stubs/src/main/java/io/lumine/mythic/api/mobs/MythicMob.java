// Stand-in for MythicMobs' MythicMob: a mob kind's name, entity type and health.
package io.lumine.mythic.api.mobs;

import org.bukkit.entity.EntityType;

public class MythicMob {
    private final String internalName;
    private final EntityType entityType;
    private final double health;

    public MythicMob(String internalName, EntityType entityType, double health) {
        this.internalName = internalName;
        this.entityType = entityType;
        this.health = health;
    }

    public String getInternalName() {
        return internalName;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public double getHealth() {
        return health;
    }
}
