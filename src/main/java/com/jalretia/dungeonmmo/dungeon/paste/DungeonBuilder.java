/*
 * Builds a generated dungeon layout into the world on one background thread, relative to a base
 * location. For each room, the region is cleared and the template pasted. The thread then waits
 * for both helper threads and for a server task, so every batch scheduled before that task has
 * run. Only then does it turn the recorded mob markers into a DungeonArea for spawning, collect
 * chests, and set the spawn point for an entrance room. Corridor pieces are only cleared and
 * pasted.
 */
package com.jalretia.dungeonmmo.dungeon.paste;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.generation.CorridorPiece;
import com.jalretia.dungeonmmo.generation.DungeonArea;
import com.jalretia.dungeonmmo.generation.DungeonGenerator;
import com.jalretia.dungeonmmo.generation.Room;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.persistence.StructurePackage;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.scheduler.BukkitRunnable;

public class DungeonBuilder {

    private DungeonInstance dungeon;

    private DungeonGenerator generator;
    /**
     * Filled by the build thread, so reading it before that thread ends can return a partial list.
     */
    private ArrayList<Location> chests;

    public DungeonBuilder(DungeonGenerator generator, DungeonInstance dungeon) {
        this.generator = generator;
        this.dungeon = dungeon;

        this.chests = new ArrayList<>();

    }

    public void reset() {
        // No-op.
    }

    public Thread buildAsync(Location loc) {
        Thread t = new Thread(() -> {
            for(Room ro : generator.getLayout().getRooms()) {
                // Room coordinates are cells of eight blocks, so a room at (2, 3) is placed 16
                // blocks along X and 24 along Z from loc.
                int x = ro.getX()*8;
                int z = ro.getZ()*8;
                Location newOrigin = loc.clone().add(x, 0, z);
                StructurePackage template = ro.getTemplate();
                BlockClearer bc = new BlockClearer(template, newOrigin);
                Thread cleared = bc.clearRegion(ro.getRotation());
                try {
                    // Pasting starts only after the clearing thread has scheduled all its batches,
                    // so the air tasks are queued ahead of the paste tasks.
                    cleared.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BlockRestorer resto = new BlockRestorer(template.getBlockMap(newOrigin, ro.getRotation()), dungeon);
                Thread restored = resto.pasteAsync();
                try {
                    restored.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The last batch is pasted by a server task: wait until the tasks queued so far have run
                CompletableFuture<Void> pasted = new CompletableFuture<>();
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        pasted.complete(null);
                    }
                }.runTask(DungeonMMO.getInstance());
                // This blocks the build thread, not the server thread, until the task has run.
                pasted.join();
                // These are the same rotated extents BlockClearer uses, taken for X and Z only, so
                // the area covers the room's full footprint.
                int min_x = template.getMinZ();
                int max_x = ro.getRotation() == 0 || ro.getRotation() == 2 ? template.getMaxZ() : template.getMaxX();
                int min_z = template.getMinX();
                int max_z = ro.getRotation() == 0 || ro.getRotation() == 2 ? template.getMaxX() : template.getMaxZ();

                DungeonArea area = new DungeonArea(newOrigin.getBlockX()+min_x, newOrigin.getBlockX()+max_x, newOrigin.getBlockZ()+min_z, newOrigin.getBlockZ()+max_z, dungeon);
                for(Location marker : resto.getMaterials().keySet()) {
                    Material material = resto.getMaterials().get(marker);
                    // Each marker is moved one block up, so the area's block is set on top of the
                    // marker block.
                    area.setBlock(marker.clone().add(0, 1, 0), material);
                }
                area.buildBlocks();
                dungeon.getMobManager().addSpawnMarker(area);
                chests.addAll(resto.getChests());


                if(template.hasEntrance()) {
                    // If several rooms have an entrance, the last one placed sets the dungeon's
                    // location.
                    int[] spawnOffset = template.getSpawnOffset(ro.getRotation());
                    Location spawn = newOrigin.clone().add(spawnOffset[0], spawnOffset[1], spawnOffset[2]);

                    dungeon.setLocation(spawn);
                }

            }
            // Corridors get no spawn markers or chests, and there is no wait for their final paste
            // task, so it may still be pending when the thread ends.
            for(CorridorPiece co : generator.getCorridors().getPieces()) {
                int x = co.getX();
                int z = co.getZ();
                Location r = loc.clone().add(x*8, 0, z*8);

                StructurePackage template = co.getTemplate();
                BlockClearer bc = new BlockClearer(template, r);
                Thread cleared = bc.clearRegion(co.getRotation());
                try {
                    cleared.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BlockRestorer resto = new BlockRestorer(template.getBlockMap(r, co.getRotation()), dungeon);
                Thread restored = resto.pasteAsync();
                try {
                    restored.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        return t;
    }

    public ArrayList<Location> getChests() {
        return chests;
    }
}
