// Stand-in for MythicMobs' ActiveMob: a spawned mythic mob at a level.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.mobs.MythicMob;

import org.bukkit.entity.Entity;

public class ActiveMob {
    private final MythicMob type;
    private final AbstractEntity entity;
    private final double level;

    public ActiveMob(MythicMob type, Entity entity, double level) {
        this.type = type;
        this.entity = new AbstractEntity(entity);
        this.level = level;
    }

    public MythicMob getType() {
        return type;
    }

    public AbstractEntity getEntity() {
        return entity;
    }

    public double getLevel() {
        return level;
    }
}
