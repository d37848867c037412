/*
 * Captures the blocks between two corners into a BlockSnapshot, turned by a number of quarter
 * turns about the vertical axis. capture first turns the player's door markers from DoorCommand.
 * It then walks the inclusive box, skips air, and stores each block's turned box-relative position
 * with its material and block data. The data is saved after the block's facing or fence sides are
 * turned. rotateBlockPosition, rotateFacing and rotateFace share one cycle, so positions and
 * orientations turn together.
 */
package com.jalretia.dungeonmmo.persistence;

import java.util.ArrayList;
import java.util.Set;

import com.jalretia.dungeonmmo.command.creation.DoorCommand;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Fence;
import org.bukkit.entity.Player;

public class StructureBuilder {

    /**
     * Opposite corners in either order; only corner1's world is read when blocks are fetched.
     */
    private Location corner1;
    private Location corner2;

    public StructureBuilder(Location location1, Location location2) {
        this.corner1 = location1;
        this.corner2 = location2;
    }

    /**
     * rotate counts quarter turns and is expected in 0..3, since only 1, 2 and 3 get the shift
     * that keeps coordinates non-negative.
     */
    public BlockSnapshot capture(Player player, int rotate) {

        int xmax = Math.max(corner1.getBlockX(), corner2.getBlockX());
        int ymax = Math.max(corner1.getBlockY(), corner2.getBlockY());
        int zmax = Math.max(corner1.getBlockZ(), corner2.getBlockZ());

        int xmin = Math.min(corner1.getBlockX(), corner2.getBlockX());
        int ymin = Math.min(corner1.getBlockY(), corner2.getBlockY());
        int zmin = Math.min(corner1.getBlockZ(), corner2.getBlockZ());

        // Doors use the same bounds as the blocks so they stay aligned; the rebuilt Locations hold
        // box-relative coordinates in the door's world.
        ArrayList<DoorCommand.DungeonDoor> rotatedDoors = new ArrayList<>();
        for(DoorCommand.DungeonDoor dd : DoorCommand.getDoors(player)) {
            BlockLocation l1 = rotateBlockPosition(dd.getFirst(), rotate, xmin, ymin, zmin, xmax, ymax, zmax);
            BlockLocation l2 = rotateBlockPosition(dd.getSecond(), rotate, xmin, ymin, zmin, xmax, ymax, zmax);
            rotatedDoors.add(new DoorCommand.DungeonDoor(new Location(dd.getFirst().getWorld(), l1.getX(), l1.getY(), l1.getZ()), new Location(dd.getSecond().getWorld(), l2.getX(), l2.getY(), l2.getZ())));
        }

        BlockSnapshot snapshot = new BlockSnapshot(player, rotatedDoors);

        for(int x = xmin; x <= xmax; x++) {
            for(int y = ymin; y <= ymax; y++) {
                for(int z = zmin; z <= zmax; z++) {
                    Location l = new Location(corner1.getWorld(), x, y, z);
                    if(l.getBlock().getBlockData().getMaterial() == Material.AIR)
                        continue;
                    BlockLocation rotatedLoc = rotateBlockPosition(l, rotate, xmin, ymin, zmin, xmax, ymax, zmax);
                    String material = l.getBlock().getBlockData().getMaterial().name();

                    BlockData blockData = l.getBlock().getBlockData();

                    // The cast refers to the same object as blockData, so turning it changes what
                    // getAsString writes later.
                    if(blockData instanceof Directional) {
                        Directional d = (Directional) blockData;
                        for(int i = 0; i < rotate; i++) {
                            rotateFacing(d);
                        }
                    }

                    if(blockData instanceof Fence) {
                        Fence f = (Fence) blockData;
                        Set<BlockFace> faces = f.getFaces();
                        ArrayList<BlockFace> rotatedFaces = new ArrayList<>();
                        for(BlockFace bf : faces)  {
                            BlockFace rotated = rotateFace(bf, rotate);
                            if(rotated == null)
                                continue;
                            rotatedFaces.add(rotated);
                        }
                        // All four sides are cleared before the turned ones are set, or the old
                        // connections would remain beside the new ones; faces rotateFace maps to
                        // null are dropped.
                        f.setFace(BlockFace.NORTH, false);
                        f.setFace(BlockFace.SOUTH, false);
                        f.setFace(BlockFace.EAST, false);
                        f.setFace(BlockFace.WEST, false);
                        for(BlockFace bf : rotatedFaces)
                            f.setFace(bf, true);
                        blockData = f;
                    }

                    String data = blockData.getAsString();

                    snapshot.addBlockEntry(new BlockEntry(rotatedLoc, material, data));
                }
            }
        }

        return snapshot;
    }

    /**
     * One quarter step in the cycle SOUTH, EAST, NORTH, WEST and back to SOUTH; any other facing
     * is left unchanged.
     */
    private void rotateFacing(Directional d) {
        if(d.getFacing() == BlockFace.SOUTH)
            d.setFacing(BlockFace.EAST);
        else if(d.getFacing() == BlockFace.NORTH)
            d.setFacing(BlockFace.WEST);
        else if(d.getFacing() == BlockFace.EAST)
            d.setFacing(BlockFace.NORTH);
        else if(d.getFacing() == BlockFace.WEST)
            d.setFacing(BlockFace.SOUTH);
    }

    /**
     * Applies the cycle rotate times by recursion. At rotate 0 any face comes back as is,
     * otherwise a non-horizontal face yields null. rotate must not be negative, since it would
     * never reach 0.
     */
    private BlockFace rotateFace(BlockFace bf, int rotate) {
        if(rotate == 0) {
            return bf;
        }
        if(bf == BlockFace.SOUTH) {
            return rotateFace(BlockFace.EAST, rotate-1);
        } else if(bf == BlockFace.NORTH) {
            return rotateFace(BlockFace.WEST, rotate-1);
        } else if(bf == BlockFace.EAST)
            return rotateFace(BlockFace.NORTH, rotate-1);
        else if(bf == BlockFace.WEST)
            return rotateFace(BlockFace.SOUTH, rotate-1);
        else
            return null;
    }

    /**
     * Returns coordinates relative to the box's minimum corner. With X 10..14 and Z 20..22, block
     * (11, y, 22) has relX 1 and relZ 2; rotate 1 gives X = 2 and Z = -1 + 4 = 3, inside the
     * turned 3 by 5 footprint.
     */
    private BlockLocation rotateBlockPosition(Location loc, int rotate, int xmin, int ymin, int zmin, int xmax, int ymax, int zmax) {
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();

        // Get coordinates relative to the cube corner
        int relX = x - xmin;
        int relY = y - ymin;
        int relZ = z - zmin;

        // Rotate the relative coordinates by quarter turns
        double cosAngle = Math.cos(rotate * Math.PI / 2);
        double sinAngle = Math.sin(rotate * Math.PI / 2);

        // Cosine and sine of right-angle multiples are only near 0 and 1 in floating point, so
        // rounding lands on whole blocks.
        int rotatedX = (int) Math.round(relX * cosAngle + relZ * sinAngle);
        int rotatedY = relY;
        int rotatedZ = (int) Math.round(relZ * cosAngle - relX * sinAngle);

        if(rotate == 1) {
            rotatedZ += (xmax-xmin);
        }

        if(rotate == 3) {
            rotatedX += (zmax-zmin);
        }

        if(rotate == 2) {
            rotatedX += (xmax-xmin);
            rotatedZ += (zmax-zmin);
        }

        return new BlockLocation(rotatedX, rotatedY, rotatedZ);
    }

}
