package com.jalretia.dungeonmmo.generation;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.e.astar.AStarCell;
import com.jalretia.dungeonmmo.e.astar.AStarPathfinder;
import com.jalretia.dungeonmmo.e.astar.CellType;
import com.jalretia.dungeonmmo.e.astar.DoorConnection;
import com.jalretia.dungeonmmo.e.astar.DungeonGrid;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.template.CorridorTiles;
import com.jalretia.dungeonmmo.persistence.StructurePackage;

import java.util.Random;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Generates a dungeon layout based on a dungeon template.
 *
 */
public class DungeonGenerator {
	/**
	 * Cells of clearance added on each side of a candidate room during placement.
	 */
	public static final int ROOM_MARGIN = 2;
	
	private CorridorTiles template;
	private int mainRoomCount;
	private int sideRoomCount;
	
	private RoomLayout layout;
	
	private CorridorGenerator corridors;
	
	protected DungeonInstance session;

	public DungeonGenerator(CorridorTiles template, int mainRoomCount, int sideRoomCount, DungeonInstance session) {
		this.template = template;
		this.mainRoomCount = mainRoomCount;
		this.sideRoomCount = sideRoomCount;
		this.layout = new RoomLayout();
		this.session = session;
	}
	
	public CorridorGenerator getCorridors() {
		return corridors;
	}
	
	public RoomLayout getLayout() {
		return layout;
	}
	
	public CorridorTiles getTemplate() {
		return template;
	}
	
	/**
	 * 1) Place random main and side rooms until both counts are reached,
	 * each with a random rotation in free space
	 * 2) Place the special rooms, plus one more room if the door count is odd
	 * 3) Build a grid of the layout and path from door to door with A*, marking corridor cells
	 * 4) Build the corridor pieces for the grid
	 */
	public void generate() {
		Random r = new Random();
		int mainCount = 0, sideCount = 0;
		
		// Each pass adds exactly one main or side room; the loop is left only through the return
		// below.
		while(true) {
			if(mainCount == mainRoomCount && sideCount == sideRoomCount) {
				//Place the special rooms
				//Ensure every door is paired up
				Room room = placeRoom(template.getStartRooms().get(r.nextInt(template.getStartRooms().size())), layout);
				room.setPlaced(true);
				layout.addRoom(room);
				
				room = placeRoom(template.getEndRooms().get(r.nextInt(template.getEndRooms().size())), layout);
				room.setPlaced(true);
				layout.addRoom(room);
				
				int doors = 0;
				
				for(Room r2 : layout.getRooms()) {
					doors += r2.getTemplate().getDoors().size();
				}
				
				// For example, 7 doors adds one filler room. Parity is checked once, so the filler
				// room's own doors are not counted again.
				if(doors % 2 != 0) {
					//Place one more room if the rooms are not even in doors
					//Allow the player to reach every room in the dungeon
					room = placeRoom(template.getFillerRooms().get(r.nextInt(template.getFillerRooms().size())), layout);
					room.setPlaced(true);
					layout.addRoom(room);
				}
				
				// Runs after the last room is added, so the bounds cover every room.
				layout.computeBounds();
				
				final DungeonGrid grid = new DungeonGrid(layout);
				
				for(DoorConnection doorConn : grid.getConnections()) {
					AStarPathfinder pathfinder = new AStarPathfinder(grid, doorConn);
					// Walks the path backward from its end through getLastCell. Door cells keep
					// their type, so corridors stop at doors.
					for(AStarCell cell = pathfinder.findPath();
							cell != null;
							cell = cell.getLastCell()) {
						
						if(grid.getCells()[cell.getX()][cell.getZ()].getType() != CellType.DOOR) {
							grid.getCells()[cell.getX()][cell.getZ()].setType(CellType.CORRIDOR);
						}
					}
				}
				
				if(DungeonMMO.getInstance().getConfig().getBoolean("dungeon_print")) {
					grid.printGrid(session.getConfig().getName());
				}
				
				// Must come after path marking, since pieces are built from the CORRIDOR cells.
				corridors = new CorridorGenerator(grid, template, layout);
				
				// runTask applies the session changes on the server's main thread.
				new BukkitRunnable() {
					@Override
					public void run() {
						session.setRooms(grid.getTypes());
						session.setCurrentX(grid.getMinX());
						session.setCurrentY(grid.getMinZ());
					}
				}.runTask(DungeonMMO.getInstance());
				
				return;
			} else {
				// While main rooms remain, there is a 50% chance of a main room; once the side
				// count is reached, only main rooms are chosen.
				if((r.nextDouble() > 0.5 && mainCount != mainRoomCount) || sideCount == sideRoomCount) {
					Room room = placeRoom(template.getMainRooms().get(r.nextInt(template.getMainRooms().size())), layout);
					layout.addRoom(room);
					mainCount++;
				} else {
					//Use a side room
					Room room = placeRoom(template.getSideRooms().get(r.nextInt(template.getSideRooms().size())), layout);
					layout.addRoom(room);
					sideCount++;
				}
			}
		}
	}
	
	/**
	 * Places a room in an available spot, rather than a specific location
	 * @param pack - Room package
	 * @return Room placed in layout
	 */
	private Room placeRoom(StructurePackage pack, RoomLayout layout) {
		Random r = new Random();
		//Move the room outward along a random direction until it fits
		//This section determines the direction and rotation of the room
		double radAngle = r.nextDouble() * Math.PI * 2.0;
		double xAxis = Math.cos(radAngle);
		double zAxis = Math.sin(radAngle);
		int rotation = r.nextInt(4);
		
		// Template size in blocks / 8 gives cells, and rotations 0 and 2 swap axes. E.g. a 24x40
		// template at rotation 0 gives width 5 and depth 3.
		int roomSizeX = (rotation == 0 || rotation == 2) ? pack.getSizeZ() / 8 : pack.getSizeX() / 8;
		int roomSizeZ = (rotation == 0 || rotation == 2) ? pack.getSizeX() / 8 : pack.getSizeZ() / 8;

		int roomX = 0;
		int roomZ = 0;
		int step = 3;
		int expansion = 0;

		
		// The first test is at the origin without margin; later candidates step 3 cells per
		// expansion, e.g. angle 0 at expansion 4 gives roomX 12, and they include ROOM_MARGIN.
		Room room = new Room(roomX, roomZ, roomSizeX, roomSizeZ, rotation, null);
		while(!layout.isFree(room)) {
			//Find alternate room location
			roomX = (int) (xAxis * step * expansion);
			roomZ = (int) (zAxis * step * expansion);
			room = new Room(roomX, roomZ, roomSizeX, roomSizeZ, rotation, null);
			room.expand(ROOM_MARGIN);
			expansion++;
		}
		
		// The returned room is unexpanded; the margin only affects the free check.
		return new Room(roomX, roomZ, roomSizeX, roomSizeZ, rotation, pack);
	}
}
