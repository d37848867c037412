// Stand-in for org.bukkit.block.Block (Minecraft server API): a view on one position of a World.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        BlockData data = world.getBlockData(x, y, z);
        return data == null ? Material.AIR : data.getMaterial();
    }

    public void setType(Material type, boolean applyPhysics) {
        setBlockData(Bukkit.createBlockData(type), applyPhysics);
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public BlockData getBlockData() {
        BlockData data = world.getBlockData(x, y, z);
        return data == null ? Bukkit.createBlockData(Material.AIR) : data.clone();
    }

    /**
     * applyPhysics is ignored, so neighbouring blocks are never updated, as Bukkit does when it is
     * true.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) {
        world.setBlockData(x, y, z, data);
    }

    public BlockState getState() {
        if (getType() == Material.CHEST) {
            return new Chest(this, world.getChestInventory(x, y, z));
        }
        return new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block && ((Block) o).world == world && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }
}
