/*
 * Builds a coarse cell grid from a room layout and decides which doors to join. The constructor
 * sizes the grid to the rooms' bounding box plus a border, marks room cells as walls, overwrites
 * door cells, and collects one AStarDoor per door; connectDoors then greedily pairs doors across
 * room groups. AStarPathfinder searches the resulting cells and connections, while printGrid and
 * getTypes expose the grid for logging and copying.
 */
package com.jalretia.dungeonmmo.e.astar;

import com.jalretia.dungeonmmo.generation.Room;
import com.jalretia.dungeonmmo.generation.RoomLayout;
import com.jalretia.dungeonmmo.persistence.DungeonDoor;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Bukkit;

public class DungeonGrid {

    private RoomLayout dungeon;
    private ArrayList<AStarDoor> doors;
    ArrayList<DoorConnection> connections;
    private AStarCell[][] cells;
    private int minX;
    private int minZ;

    public ArrayList<DoorConnection> getConnections() {
        return connections;
    }

    public DungeonGrid(RoomLayout dungeon){
        this.dungeon = dungeon;
        this.doors = new ArrayList<>();
        int maxX = 0;
        int maxZ = 0;
        // Bounds start at 0, so the grid always includes the origin even when every room lies at
        // positive coordinates.
        this.minX = 0;
        this.minZ = 0;
        ArrayList<Room> copyRooms = new ArrayList<>(dungeon.getRooms());
        for(int i = 0; i < copyRooms.size(); i++){
            Room r1 = copyRooms.get(i);
            r1.recomputeSize();
            if(r1.getX() < this.minX){
                this.minX = r1.getX();
            }
            if(r1.getZ() < this.minZ){
                this.minZ = r1.getZ();
            }
            if(r1.getX() + r1.getWidth() > maxX){
                maxX = r1.getX() + r1.getWidth();
            }
            if(r1.getZ() + r1.getDepth() > maxZ){
                maxZ = r1.getZ() + r1.getDepth();
            }
        }
        // The +2 leaves an empty line of cells past each edge, since rooms are shifted by one
        // below. Rooms spanning x from -2 to 1 give minX -2, maxX 1, length 5, with room cells on
        // indices 1 to 3.
        this.cells = new AStarCell[maxX - this.minX + 2][maxZ - this.minZ + 2];
        for(int i = 0; i < this.cells.length; i++){ //x axis
            for(int j = 0; j < this.cells[0].length; j++){ //z axis
                this.cells[i][j] = new AStarCell(CellType.EMPTY, i, j);
            }
        }
        for(Room r : dungeon.getRooms()){ //Filled in positions
            for(int j = 0; j < r.getDepth(); j++){
                for(int i = 0; i < r.getWidth(); i++){
                    int actualX = r.getX() - this.minX + i + 1;
                    int actualZ = r.getZ() - this.minZ + j + 1;
                    this.cells[actualX][actualZ] = new AStarCell(CellType.WALL, actualX, actualZ);
                }
            }
        }
        int count = 0;
        for(Room r : dungeon.getRooms()){
            for(DungeonDoor roomDoor : r.getTemplate().getRotatedDoors(r.getRotation())){
                int x = roomDoor.getLocation1().getX();
                int z = roomDoor.getLocation1().getZ();
                // Door offsets are scaled down by 8 with truncating division, so an offset of 17
                // lands in the room's cell 2.
                int normalizedX = x / 8;
                int normalizedZ = z / 8;
                int actualX = r.getX() - this.minX + normalizedX;
                int actualZ = r.getZ() - this.minZ + normalizedZ;
                // Replaces the wall cell placed there, and door cells are not walkable for the
                // pathfinder.
                this.cells[actualX + 1][actualZ + 1] = new AStarCell(CellType.DOOR, actualX + 1, actualZ + 1);
                // Coordinates go in swapped (z first), and num is the room index, so doors of one
                // room start out connected.
                AStarDoor door = new AStarDoor(actualZ + 1, actualX + 1, count, r.getPlaced(), r.getTemplate().getDoors().size());
                this.doors.add(door);
            }
            count++;
        }
        // Doors from rooms with more doors come first and so are paired first.
        Collections.sort(this.doors);
        connectDoors();
    }

    /**
     * Repeatedly takes the first remaining door and looks for the nearest other door by Manhattan
     * distance in up to three passes: in another group and not an extremity, then in another
     * group, then any door. The match is merged into the taker's group, removed and recorded,
     * while a door with no match is dropped, so each door ends up in at most one connection.
     */
    private void connectDoors() {
        ArrayList<DoorConnection> connections = new ArrayList<>();
        while(this.doors.size() != 0) {
            AStarDoor currentDoor = this.doors.remove(0);
            int maxDistance = Integer.MAX_VALUE;
            AStarDoor currentBest = null;
            for (AStarDoor other : this.doors) {
                if (!other.equals(currentDoor) && !other.isConnected(currentDoor) && other.manDistance(currentDoor) < maxDistance && !other.isExtremity()) {
                    maxDistance = other.manDistance(currentDoor);
                    currentBest = other;
                }
            }
            if(currentBest == null){
                // maxDistance is still Integer.MAX_VALUE here, because this pass runs only when
                // the previous one found nothing.
                for (AStarDoor other : this.doors) {
                    if (!other.equals(currentDoor) && !other.isConnected(currentDoor) && other.manDistance(currentDoor) < maxDistance) {
                        maxDistance = other.manDistance(currentDoor);
                        currentBest = other;
                    }
                }
            }
            if(currentBest == null){
                for (AStarDoor other : this.doors) {
                    if (!other.equals(currentDoor) && other.manDistance(currentDoor) < maxDistance) {
                        maxDistance = other.manDistance(currentDoor);
                        currentBest = other;
                    }
                }
            }
            if(currentBest == null){
                continue;
            }
            currentDoor.setUsed(true);
            currentBest.setUsed(true);
            // Relabels the remaining doors of the matched group so they count as connected to the
            // current door's group.
            int newConnection = currentBest.getNum();
            for(AStarDoor door : this.doors){
                if(door.getNum() == newConnection){
                    door.setNum(currentDoor.getNum());
                }
            }
            this.doors.remove(currentBest);
            connections.add(new DoorConnection(currentBest, currentDoor));
        }
        int conn = 0;
        for(DoorConnection doorConnection : connections){
            doorConnection.setNum(conn);
            conn++;
        }
        this.connections = connections;
    }

    /**
     * Logs the grid with z decreasing down the lines and x across, two characters per cell; door
     * cells show their connection number padded to two digits, or -2 if unconnected.
     */
    public void printGrid(String title){
        Bukkit.getLogger().info("================ " + title + " ================");
        Bukkit.getLogger().info("");
        for(int i = 0; i < this.cells[0].length; i++){
            String row = "";
            for(int j = 0; j < this.cells.length; j++){
                int real_i = this.cells[0].length - i - 1;
                int real_j = j;
                if(this.cells[real_j][real_i].getType() == CellType.DOOR){
                    String num = "-2";
                    for(DoorConnection doorConnection : this.connections){
                        AStarDoor door1 = doorConnection.getFirst();
                        AStarDoor door2 = doorConnection.getSecond();
                        // Door x and z are swapped against grid indices, so the door's z is
                        // matched to the x index.
                        if(door1.getZ() == real_j && door1.getX() == real_i) {
                            num = doorConnection.getNum()+"";
                        }
                        if(door2.getZ() == real_j && door2.getX() == real_i){
                            num = doorConnection.getNum()+"";
                        }
                    }
                    if(num.length() == 1){
                        num = "0"+num;
                    }
                    row+=num;
                }else if(this.cells[real_j][real_i].getType() == CellType.WALL){
                    row += "# ";
                }else if(this.cells[real_j][real_i].getType() == CellType.CORRIDOR){
                    row += "o ";
                } else{
                    row += "  ";
                }
            }
            Bukkit.getLogger().info(row);
        }
        Bukkit.getLogger().info("");
    }

    /**
     * Returns a new array of the cell types with the same [x][z] shape as cells.
     */
    public CellType[][] getTypes(){
        CellType[][] types = new CellType[this.cells.length][this.cells[0].length];
        for(int i = 0; i < this.cells[0].length; i++){
            for(int j = 0; j < this.cells.length; j++){
                types[j][i] = this.cells[j][i].getType();
            }
        }
        return types;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public AStarCell[][] getCells() {
        return cells;
    }
}
