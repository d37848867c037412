// Stand-in for org.bukkit.event.entity.EntityDamageEvent (Minecraft server API).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityDamageEvent extends CancellableEvent {
    private final Entity entity;
    private final double damage;

    public EntityDamageEvent(Entity entity, double damage) {
        this.entity = entity;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Returns the constructor's damage unchanged, while Bukkit's getFinalDamage adds armour and
     * other modifiers.
     */
    public double getFinalDamage() {
        return damage;
    }
}
