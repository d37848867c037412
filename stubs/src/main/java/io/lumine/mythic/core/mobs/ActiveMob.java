// Stand-in for MythicMobs' ActiveMob: a spawned mythic mob at a level.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;

import org.bukkit.entity.Entity;

public class ActiveMob {
    private final AbstractEntity entity;

    public ActiveMob(Entity entity) {
        this.entity = new AbstractEntity(entity);
    }

    public AbstractEntity getEntity() {
        return entity;
    }
}
