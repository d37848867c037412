/*
 * Holds a structure's stored block entries and door markers, works out their bounding box, and
 * produces rotated placements and door offsets. Callers add blocks and doors, then call
 * computeBounds. place, getBlockMap, getRotatedDoors and getSpawnOffset read the min and max
 * fields, which are 0 until computeBounds runs. Positions turn by quarter turns using cos/sin plus
 * shifts that keep offsets non-negative. Block data passes through toBlockData so facings and side
 * connections turn with the blocks, and getHeight and getBlockMap need at least one door.
 */
package com.jalretia.dungeonmmo.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.MultipleFacing;

public class StructurePackage {
    /**
     * Raw entries and doors in stored coordinates, open to subclasses and the package.
     */
    protected ArrayList<BlockEntry> blocks;
    protected ArrayList<DungeonDoor> doors;
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;
    /**
     * Source path; hasEntrance only tests it for the substring entrance/entrance.xml.
     */
    private String path;

    protected StructurePackage(String path) {
        this.blocks = new ArrayList<>();
        this.doors = new ArrayList<>();
        this.path = path;
    }

    public boolean hasEntrance() {
        return path.contains("entrance/entrance.xml");
    }

    /**
     * Returns a three-value offset whose middle value is getHeight. For even rotations the first
     * value is half the Z span, in line with the X/Z swap place uses at rotate 0. For odd ones it
     * is half the X span plus 1. With X 0..10 and Z 0..6, rotate 0 gives {3, h, 5} and rotate 1
     * gives {6, h, 4}.
     */
    public int[] getSpawnOffset(int rotate) {
        if(rotate == 0 || rotate == 2)
            return new int[]{(maxZ-minZ)/2, getHeight(), (maxX-minX)/2};
        else
            return new int[]{(maxX-minX)/2+1, getHeight(), (maxZ-minZ)/2+1};
    }

    public void place(Location origin, int rotate)
    {
        for (BlockEntry entry : this.blocks) {

            int x = entry.getLocation().getX();
            int y = entry.getLocation().getY();
            int z = entry.getLocation().getZ();

            // Get coordinates relative to the cube corner
            int relX = x - this.minX;
            int relY = y - this.minY;
            int relZ = z - this.minZ;

            // Rotate the relative coordinates by quarter turns
            double cosAngle = Math.cos(rotate * Math.PI / 2);
            double sinAngle = Math.sin(rotate * Math.PI / 2);

            // At rotate 0 this swaps axes, so relZ becomes X and relX becomes Z. With X 0..4 and Z
            // 0..2, entry (1, y, 2) lands at origin + (2, y - minY, 1). At rotate 1 it gets X = 1
            // and Z = -2 + 4 = 2.
            int rotatedX = (int) Math.round(relZ * cosAngle + relX * sinAngle);
            int rotatedY = relY;
            int rotatedZ = (int) Math.round(relX * cosAngle - relZ * sinAngle);

            if(rotate == 1) {
                rotatedZ += (this.maxX-this.minX);
            }

            if(rotate == 3) {
                rotatedX += (this.maxZ-this.minZ);
            }

            if(rotate == 2) {
                rotatedX += (this.maxX-this.minX);
                rotatedZ += (this.maxZ-this.minZ);
            }

            Location l1 = new Location(origin.getWorld(), origin.getBlockX()+rotatedX, origin.getBlockY()+rotatedY, origin.getBlockZ() + rotatedZ);
            // Passing false skips physics updates, so neighbouring blocks are not recalculated
            // while the structure is only partly placed.
            l1.getBlock().setBlockData(toBlockData(entry, rotate), false);
        }
    }

    public void addDoor(DungeonDoor door) {
        this.doors.add(door);
    }

    public String getPath() {
        return path;
    }

    public ArrayList<DungeonDoor> getDoors()
    {
        return this.doors;
    }

    public void addBlock(BlockEntry block)
    {
        this.blocks.add(block);
    }

    /**
     * Needs at least one block, since blocks.get(0) throws on an empty list. Spans are max minus
     * min, so 0 to 64 (65 blocks) passes and 0 to 65 throws; height is not limited.
     */
    public void computeBounds()
    {
        this.minX = blocks.get(0).getLocation().getX();
        this.minY = blocks.get(0).getLocation().getY();
        this.minZ = blocks.get(0).getLocation().getZ();

        this.maxX = blocks.get(0).getLocation().getX();
        this.maxY = blocks.get(0).getLocation().getY();
        this.maxZ = blocks.get(0).getLocation().getZ();

        for(int i = 1; i < this.blocks.size(); i++)
        {
            BlockEntry block = this.blocks.get(i);

            if (block.getLocation().getX() < this.minX)
                this.minX = block.getLocation().getX();
            if (block.getLocation().getY() < this.minY)
                this.minY = block.getLocation().getY();
            if (block.getLocation().getZ() < this.minZ)
                this.minZ = block.getLocation().getZ();

            if (block.getLocation().getX() > this.maxX)
                this.maxX = block.getLocation().getX();
            if (block.getLocation().getY() > this.maxY)
                this.maxY = block.getLocation().getY();
            if (block.getLocation().getZ() > this.maxZ)
                this.maxZ = block.getLocation().getZ();
        }

        if (this.maxX - this.minX > 64)
            throw new RuntimeException("Package serializer is too large (x size > 64)");
        if (this.maxZ - this.minZ > 64)
            throw new RuntimeException("Package serializer is too large (z size > 64)");
    }

    /**
     * Builds new BlockData for one entry and turns it for rotate quarter turns. The two wall
     * materials are built from the material alone, so their stored data string is not used. Other
     * entries parse the string and fall back to the bare material, where Material.valueOf throws
     * for an unknown name.
     */
    private BlockData toBlockData(BlockEntry block, int rotate) {
        String dataString = block.getData();

        BlockData blockData = null;

        if(block.getMaterial().equalsIgnoreCase("COBBLESTONE_WALL")) {
            blockData = Bukkit.createBlockData(Material.COBBLESTONE_WALL);
        } else if(block.getMaterial().equalsIgnoreCase("GRANITE_WALL")) {
            blockData = Bukkit.createBlockData(Material.GRANITE_WALL);
        } else {
            try {
                blockData = Bukkit.createBlockData(dataString);
            } catch(Exception ex) {
                blockData = Bukkit.createBlockData(Material.valueOf(block.getMaterial()));
            }

        }

        if(blockData instanceof Directional) {
            Directional d = (Directional) blockData;
            // The first step, plus two more when the result is NORTH or SOUTH, maps SOUTH to EAST,
            // NORTH to WEST, EAST to SOUTH and WEST to NORTH. This is the X/Z swap place applies
            // at rotate 0; EAST steps to NORTH, then WEST, then SOUTH. The loop then adds rotate
            // turns.
            rotateFacing(d);
            if(d.getFacing() == BlockFace.NORTH || d.getFacing() == BlockFace.SOUTH) {
                rotateFacing(d);
                rotateFacing(d);
            }
            for(int i = 0; i < rotate; i++) {
                rotateFacing(d);
            }
            blockData = d;
        }

        if(blockData instanceof MultipleFacing) {
            MultipleFacing f = (MultipleFacing) blockData;
            ArrayList<BlockFace> rotatedFaces = new ArrayList<>();
            for(BlockFace bf : f.getFaces()) {

                // The extra turns depend on the whole face set and bring each listed set to its
                // X/Z-swapped form before rotate applies. A lone EAST gets 3 turns and ends SOUTH;
                // EAST with WEST gets 1 turn and becomes NORTH with SOUTH.
                int faceRotate = rotate;
                if(f.getFaces().size() == 1) {
                    if(bf == BlockFace.EAST || bf == BlockFace.WEST)
                        faceRotate += 3;
                    if(bf == BlockFace.NORTH || bf == BlockFace.SOUTH)
                        faceRotate += 1;
                } else if(f.getFaces().size() == 2) {
                    if(f.getFaces().contains(BlockFace.EAST) && f.getFaces().contains(BlockFace.WEST)) {
                        faceRotate += 1;
                    } else if(f.getFaces().contains(BlockFace.NORTH) && f.getFaces().contains(BlockFace.SOUTH)) {
                        faceRotate += 1;
                    } else if(f.getFaces().contains(BlockFace.WEST) && f.getFaces().contains(BlockFace.SOUTH)) {
                        faceRotate += 2;
                    } else if(f.getFaces().contains(BlockFace.EAST) && f.getFaces().contains(BlockFace.NORTH)) {
                        faceRotate += 2;
                    }
                } else if(f.getFaces().size() == 3) {
                    if(f.getFaces().contains(BlockFace.NORTH) && f.getFaces().contains(BlockFace.WEST) && f.getFaces().contains(BlockFace.SOUTH)) {
                        faceRotate += 3;
                    } else if(f.getFaces().contains(BlockFace.NORTH) && f.getFaces().contains(BlockFace.WEST) && f.getFaces().contains(BlockFace.EAST)) {
                        faceRotate += 1;
                    } else if(f.getFaces().contains(BlockFace.NORTH) && f.getFaces().contains(BlockFace.SOUTH) && f.getFaces().contains(BlockFace.EAST)) {
                        faceRotate += 3;
                    }
                }

                BlockFace rotatedFace = rotateFace(bf, faceRotate);
                // Faces rotateFace cannot turn, such as UP, are skipped here but never cleared
                // below, so they keep their stored state.
                if(rotatedFace == null)
                    continue;
                rotatedFaces.add(rotatedFace);
            }
            // Horizontal sides are cleared first so only the turned set remains.
            f.setFace(BlockFace.NORTH, false);
            f.setFace(BlockFace.SOUTH, false);
            f.setFace(BlockFace.EAST, false);
            f.setFace(BlockFace.WEST, false);
            for(BlockFace bf : rotatedFaces) {
                f.setFace(bf, true);
            }
            blockData = f;
        }

        return blockData;
    }

    /**
     * Returns door offsets from the box corner, not world positions. X is measured from minZ and Z
     * from minX, and rotate 0 swaps them. A door at (3, y, 7) with minX 2 and minZ 1 gives relX 2
     * and relZ 5, so the result is (5, y - minY, 2).
     */
    public List<DungeonDoor> getRotatedDoors(int rotate) {
        ArrayList<DungeonDoor> doors = new ArrayList<>();
        for(DungeonDoor dd : this.doors) {
            int x1 = dd.getLocation1().getX();
            int y1 = dd.getLocation1().getY();
            int z1 = dd.getLocation1().getZ();

            int x2 = dd.getLocation2().getX();
            int y2 = dd.getLocation2().getY();
            int z2 = dd.getLocation2().getZ();

            // Get coordinates relative to the cube corner
            int relX1 = x1 - this.minZ;
            int relY1 = y1 - this.minY;
            int relZ1 = z1 - this.minX;

            int relX2 = x2 - this.minZ;
            int relY2 = y2 - this.minY;
            int relZ2 = z2 - this.minX;

            // Rotate the relative coordinates by quarter turns
            double cosAngle = Math.cos(rotate * Math.PI / 2);
            double sinAngle = Math.sin(rotate * Math.PI / 2);

            int rotatedX1 = (int) Math.round(relZ1 * cosAngle + relX1 * sinAngle);
            int rotatedY1 = relY1;
            int rotatedZ1 = (int) Math.round(relX1 * cosAngle - relZ1 * sinAngle);

            int rotatedX2 = (int) Math.round(relZ2 * cosAngle + relX2 * sinAngle);
            int rotatedY2 = relY2;
            int rotatedZ2 = (int) Math.round(relX2 * cosAngle - relZ2 * sinAngle);

            if(rotate == 1) {
                rotatedZ1 += (this.maxZ-this.minZ);
                rotatedZ2 += (this.maxZ-this.minZ);
            }

            if(rotate == 3) {
                rotatedX1 += (this.maxX-this.minX);
                rotatedX2 += (this.maxX-this.minX);
            }

            if(rotate == 2) {
                rotatedX1 += (this.maxZ-this.minZ);
                rotatedZ1 += (this.maxX-this.minX);
                rotatedX2 += (this.maxZ-this.minZ);
                rotatedZ2 += (this.maxX-this.minX);
            }

            doors.add(new DungeonDoor(new BlockLocation(rotatedX1, rotatedY1, rotatedZ1),
                    new BlockLocation(rotatedX2, rotatedY2, rotatedZ2)));

        }
        return doors;
    }

    /**
     * Counts layers from minY up to and including the first door's first Y; minY 60 and door Y 62
     * give 3. Needs at least one door.
     */
    public int getHeight() {
        return doors.get(0).getLocation1().getY() - minY + 1;
    }

    /**
     * Computes where each block would go without touching the world. Block positions use the same
     * turn as getRotatedDoors, then drop by getHeight, so the door layer lands one below origin.
     * Door Y 62 with minY 60 gives relY 2 minus h 3 = -1.
     */
    public HashMap<Location, BlockData> getBlockMap(Location origin, int rotate) {
        int h = getHeight();
        HashMap<Location, BlockData> blockMap = new HashMap<>();

        ArrayList<DungeonDoor> doors = new ArrayList<>();
        for(DungeonDoor dd : this.doors) {
            int x1 = dd.getLocation1().getX();
            int y1 = dd.getLocation1().getY();
            int z1 = dd.getLocation1().getZ();

            int x2 = dd.getLocation2().getX();
            int y2 = dd.getLocation2().getY();
            int z2 = dd.getLocation2().getZ();

            // Get coordinates relative to the cube corner
            int relX1 = x1 - this.minZ;
            int relY1 = y1 - this.minY;
            int relZ1 = z1 - this.minX;

            int relX2 = x2 - this.minZ;
            int relY2 = y2 - this.minY;
            int relZ2 = z2 - this.minX;

            // Rotate the relative coordinates by quarter turns
            double cosAngle = Math.cos(rotate * Math.PI / 2);
            double sinAngle = Math.sin(rotate * Math.PI / 2);

            int rotatedX1 = (int) Math.round(relX1 * cosAngle + relZ1 * sinAngle);
            int rotatedY1 = relY1;
            int rotatedZ1 = (int) Math.round(relZ1 * cosAngle - relX1 * sinAngle);

            int rotatedX2 = (int) Math.round(relX2 * cosAngle + relZ2 * sinAngle);
            int rotatedY2 = relY2;
            int rotatedZ2 = (int) Math.round(relZ2 * cosAngle - relX2 * sinAngle);

            if(rotate == 1) {
                rotatedZ1 += (this.maxZ-this.minZ);
                rotatedZ2 += (this.maxZ-this.minZ);
            }

            if(rotate == 3) {
                rotatedX1 += (this.maxX-this.minX);
                rotatedX2 += (this.maxX-this.minX);
            }

            if(rotate == 2) {
                rotatedX1 += (this.maxZ-this.minZ);
                rotatedZ1 += (this.maxX-this.minX);
                rotatedX2 += (this.maxZ-this.minZ);
                rotatedZ2 += (this.maxX-this.minX);
            }

            doors.add(new DungeonDoor(new BlockLocation(rotatedX1, rotatedY1, rotatedZ1),
                    new BlockLocation(rotatedX2, rotatedY2, rotatedZ2)));

        }


        for(BlockEntry entry : this.blocks) {
            int x = entry.getLocation().getX();
            int y = entry.getLocation().getY();
            int z = entry.getLocation().getZ();

            // Get coordinates relative to the cube corner
            int relX = x - this.minZ;
            int relY = y - this.minY;
            int relZ = z - this.minX;

            // Rotate the relative coordinates by quarter turns
            double cosAngle = Math.cos(rotate * Math.PI / 2);
            double sinAngle = Math.sin(rotate * Math.PI / 2);

            int rotatedX = (int) Math.round(relZ * cosAngle + relX * sinAngle);
            int rotatedY = relY;
            int rotatedZ = (int) Math.round(relX * cosAngle - relZ * sinAngle);

            if(rotate == 1) {
                rotatedZ += (this.maxZ-this.minZ);
            }

            if(rotate == 3) {
                rotatedX += (this.maxX-this.minX);
            }

            if(rotate == 2) {
                rotatedX += (this.maxZ-this.minZ);
                rotatedZ += (this.maxX-this.minX);
            }

            // Each value is new BlockData from toBlockData, so changing one does not affect the
            // others.
            blockMap.put(new Location(origin.getWorld(), origin.getBlockX()+rotatedX, origin.getBlockY()+rotatedY-h, origin.getBlockZ()+rotatedZ), toBlockData(entry, rotate));


        }
        return blockMap;
    }

    /**
     * Same single-step cycle as StructureBuilder's; facings outside the four horizontal ones are
     * left unchanged.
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
     * Recursive quarter steps on that cycle; any non-horizontal face gives null once rotate is
     * above 0, and rotate must not be negative.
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

    public int getMinX()
    {
        return minX;
    }

    public int getMinY()
    {
        return minY;
    }

    public int getMinZ()
    {
        return minZ;
    }

    public int getMaxX()
    {
        return maxX;
    }

    public int getMaxY()
    {
        return maxY;
    }

    public int getMaxZ()
    {
        return maxZ;
    }

    /**
     * Inclusive block count along X; min 3 and max 7 give 5.
     */
    public int getSizeX()
    {
        return this.maxX - this.minX + 1;
    }

    public int getSizeZ()
    {
        return this.maxZ - this.minZ + 1;
    }

}
