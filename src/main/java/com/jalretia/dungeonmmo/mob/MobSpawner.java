/*
 * Remembers one mob's spawn point and health so the mob can be despawned and later respawned with
 * the health it had. spawn creates the entity through its MobType, restores the saved maximum and
 * current health, and tags the entity with its block coordinates, its dungeon's name and
 * optionally a boss marker. despawn stores the entity's health and removes it. When despawn saves
 * a health of zero or less, the next spawn marks the spawner dead, and it never spawns again.
 */
package com.jalretia.dungeonmmo.mob;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.instance.DungeonInstance;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.LivingEntity;
import org.bukkit.persistence.PersistentDataType;

public class MobSpawner {

    private MobType type;
    private double health;
    private double maxHealth;

    private Location location;

    private LivingEntity entity;

    private boolean boss;

    private boolean dead;

    private DungeonInstance dungeon;

    public MobSpawner(MobType type, Location location, boolean boss, DungeonInstance dungeon) {
        this.type = type;
        // The starting health comes from the mob type; despawn replaces it later.
        this.health = type.getHealth();
        this.maxHealth = type.getMaxHealth();
        this.location = location;
        this.boss = boss;
        this.dead = false;
        this.dungeon = dungeon;
    }

    public void setDead(boolean dead){
        this.dead = dead;
    }

    public void spawn(){
        if(dead){
            return;
        }
        // Dead is set only here or through setDead; nothing in this class clears it.
        if(health <= 0){
            this.dead = true;
            return;
        }
        // Adding 0.5 on X and Z places the mob at the centre of its block.
        entity = type.spawnEntity(location.clone().add(0.5, 0, 0.5));

        // The maximum is set before the current health, because Bukkit rejects a health value
        // above the entity's maximum.
        entity.setMaxHealth(maxHealth);
        entity.setHealth(health);

        // The tag stores the spawn block as "x:y:z", for example "10:64:-3".
        entity.getPersistentDataContainer().set(new NamespacedKey(DungeonMMO.getInstance(), "entity_removable"), PersistentDataType.STRING, ""+location.getBlockX()+":"+location.getBlockY()+":"+location.getBlockZ());

        entity.getPersistentDataContainer().set(new NamespacedKey(DungeonMMO.getInstance(), "dmmo.instance"), PersistentDataType.STRING, dungeon.getConfig().getName());

        if(boss) {
            entity.getPersistentDataContainer().set(new NamespacedKey(DungeonMMO.getInstance(), "boss"), PersistentDataType.STRING, "boss");
        }
    }

    public void despawn(){
        // Calling despawn before any spawn does nothing and keeps the initial health.
        if(entity == null){
            return;
        }
        // save health
        health = entity.getHealth();
        entity.remove();
    }

}
