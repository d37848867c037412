// Stand-in for org.bukkit.World (Minecraft server API): a named world holding blocks and entities in memory.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.Inventory;

public class World {
    private final String name;
    final Map<String, BlockData> blocks = new ConcurrentHashMap<>();
    final Map<String, Inventory> chests = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always gives x 0.5, y 64, z 0.5, not a spawn point stored for the world.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.get(x + ":" + y + ":" + z);
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        String key = x + ":" + y + ":" + z;
        if (data.getMaterial() == Material.AIR) {
            blocks.remove(key);
        } else {
            blocks.put(key, data.clone());
        }
        if (data.getMaterial() == Material.CHEST) {
            chests.putIfAbsent(key, new Inventory(27, "Chest"));
        } else {
            chests.remove(key);
        }
    }

    public Inventory getChestInventory(int x, int y, int z) {
        return chests.get(x + ":" + y + ":" + z);
    }

    /**
     * Returns the live list, so a caller that changes it changes the world; Bukkit returns a copy.
     */
    public List<Entity> getEntities() {
        return entities;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type.create(location.clone());
        entities.add(entity);
        Bukkit.getPluginManager().callEvent(new EntitySpawnEvent(entity));
        return entity;
    }

    /** Host side: adds an entity made elsewhere (a player) to this world's list. */
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }
}
