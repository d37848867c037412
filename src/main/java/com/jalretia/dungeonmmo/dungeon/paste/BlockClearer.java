/*
 * Sets every block in a template's rotated bounding box, placed relative to an origin, to air.
 * clearRegion works out the box and collects all its locations first. A new thread then takes them
 * in batches of blocksPerIteration and sleeps iterationDelay milliseconds between batches.
 * clearBlocks applies each batch as a server task, so the returned thread can finish before its
 * last batch has been applied.
 */
package com.jalretia.dungeonmmo.dungeon.paste;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.persistence.StructurePackage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class BlockClearer {

    /**
     * Both values are read from the plugin config once, when the class is first loaded.
     */
    public static final int blocksPerIteration = DungeonMMO.getInstance().getConfig().getInt("blocks_per_iteration");
    public static final int iterationDelay = DungeonMMO.getInstance().getConfig().getInt("iteration_delay");

    private StructurePackage template;
    private Location origin;

    public BlockClearer(StructurePackage template, Location origin) {
        this.template = template;
        this.origin = origin;
    }

    public Thread clearRegion(int rotation) {
        //Coordinates (the rotation decides which template extent is used on each axis)
        int min_x = template.getMinZ();
        // For rotations 0 and 2 the X extent runs to the template's max Z and the Z extent to its
        // max X; for other rotations each uses its own axis.
        int max_x = rotation == 0 || rotation == 2 ? template.getMaxZ() : template.getMaxX();
        // Heights are shifted by the Y of the first door's first location, so that door lines up
        // with the origin's height; a template with no doors makes get(0) throw.
        int min_y = template.getMinY() - template.getDoors().get(0).getLocation1().getY();
        int max_y = template.getMaxY() - template.getDoors().get(0).getLocation1().getY();
        int min_z = template.getMinX();
        int max_z = rotation == 0 || rotation == 2 ? template.getMaxX() : template.getMaxZ();


        Location min = origin.clone().add(min_x, min_y, min_z);
        Location max = origin.clone().add(max_x, max_y, max_z);

        ArrayList<Location> blocks = new ArrayList<Location>();

        for(int x=min.getBlockX(); x<=max.getBlockX(); x++) {
            for (int y = min.getBlockY(); y <= max.getBlockY(); y++) {
                for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                    Location loc = new Location(origin.getWorld(), x, y, z);
                    blocks.add(loc);
                }
            }
        }

        Thread t = new Thread(() -> {
            // The loop also stops once the plugin is disabled, which leaves the rest of the region
            // as it was.
            while(blocks.size() != 0 && DungeonMMO.getInstance().isEnabled()) {
                List<Location> current = blocks.stream().limit(blocksPerIteration).collect(Collectors.toList());
                for(Location c : current) {
                    blocks.remove(c);
                }
                clearBlocks(current);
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

    private void clearBlocks(List<Location> blocks) {
        new BukkitRunnable() {
            @Override
            public void run() {
                for(Location l : blocks) {
                    // Blocks that are already air are skipped, and passing false to setType skips
                    // physics updates while clearing.
                    if (l.getBlock().getType() != Material.AIR)
                        l.getBlock().setType(Material.AIR, false);
                }
            }
        }.runTask(DungeonMMO.getInstance());
    }
}
