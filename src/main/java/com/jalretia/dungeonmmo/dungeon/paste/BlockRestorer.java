/*
 * Pastes a map of locations to block data into the world in timed batches, in the same way
 * BlockClearer clears them. pasteAsync drains blockData on a new thread, blocksPerIteration
 * entries at a time, and pasteBlocks applies each batch in a server task. While pasting, it
 * records locations whose material is a mob marker for this dungeon in materials, and chest
 * locations in chests. Both are complete only after the last scheduled task has run, so the caller
 * must wait for that task.
 */
package com.jalretia.dungeonmmo.dungeon.paste;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.mob.MobRegistry;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockRestorer {

    public static final int blocksPerIteration = DungeonMMO.getInstance().getConfig().getInt("blocks_per_iteration");
    public static final int iterationDelay = DungeonMMO.getInstance().getConfig().getInt("iteration_delay");

    /**
     * Used up in place: entries are removed as they are taken, so the map given to the constructor
     * is empty once pasting finishes.
     */
    protected Map<Location, BlockData> blockData;

    protected HashMap<Location, Material> materials;
    protected ArrayList<Location> chests;

    protected DungeonInstance dungeon;

    public BlockRestorer(Map<Location, BlockData> blockData, DungeonInstance dungeon) {
        this.blockData = blockData;
        this.materials = new HashMap<>();
        this.chests = new ArrayList<>();
        this.dungeon = dungeon;
    }

    public Thread pasteAsync() {
        Thread t = new Thread(() -> {
            while (blockData.size() != 0 && DungeonMMO.getInstance().isEnabled()) {
                // Example: with 500 entries left and a batch size of 200, batches of 200, 200 and
                // 100 are taken.
                int toTake = Math.min(blocksPerIteration, blockData.size());
                HashMap<Location, BlockData> current = DungeonUtils.limitMap(blockData, toTake);
                for (Location key : current.keySet()) {
                    blockData.remove(key);
                }
                pasteBlocks(current);
                try {
                    Thread.sleep(iterationDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        return t;
    }

    public HashMap<Location, Material> getMaterials() {
        return materials;
    }

    public ArrayList<Location> getChests() {
        return chests;
    }

    private void pasteBlocks(HashMap<Location, BlockData> blocks) {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Location l : blocks.keySet()) {
                    l.getBlock().setBlockData(blocks.get(l), false);
                    // A block counts as a mob marker when its material is a key in the mob map for
                    // this dungeon's config name.
                    if(MobRegistry.getMobsForInstance(dungeon.getConfig().getName()).containsKey(blocks.get(l).getMaterial())) {
                        materials.put(l, blocks.get(l).getMaterial());
                    }

                    if(blocks.get(l).getMaterial() == Material.CHEST) {
                        chests.add(l);
                    }
                }
            }
        }.runTask(DungeonMMO.getInstance());
    }
}
