// Stand-in for org.bukkit.entity.Entity (Minecraft server API): an entity with a location and persistent data.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {
    private final EntityType type;
    protected Location location;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private volatile boolean removed;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always returns true in this stub, unlike Bukkit, where a teleport can fail and return false.
     */
    public boolean teleport(Location location) {
        getWorld().getEntities().remove(this);
        this.location = location.clone();
        getWorld().addEntity(this);
        return true;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public void remove() {
        removed = true;
        getWorld().getEntities().remove(this);
    }

    public boolean isDead() {
        return removed;
    }
}
