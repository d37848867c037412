/*
 * Turns the corridor cells of a finished dungeon grid into placed corridor pieces, all in the
 * constructor. Each corridor cell's four neighbours are checked for corridor or door cells. The
 * number and pattern of open sides picks a cross, junction, straight or elbow tile and its
 * rotation. The cell is then shifted from grid indices into layout coordinates, and the resulting
 * pieces are read back through getPieces.
 */
package com.jalretia.dungeonmmo.generation;

import com.jalretia.dungeonmmo.e.astar.AStarCell;
import com.jalretia.dungeonmmo.e.astar.CellType;
import com.jalretia.dungeonmmo.e.astar.DungeonGrid;
import com.jalretia.dungeonmmo.template.CorridorTiles;
import com.jalretia.dungeonmmo.persistence.StructurePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates corridor pieces for the corridor cells of a grid, using the given tiles
 */
public class CorridorGenerator {
	private DungeonGrid grid;
	private CorridorTiles tiles;
	private List<CorridorPiece> pieces;
	private RoomLayout layout;
	
	/**
	 * The grid must already have its corridor cells marked and the layout must have its bounds
	 * computed, because the pieces are built here immediately.
	 */
	public CorridorGenerator(DungeonGrid grid, CorridorTiles tiles, RoomLayout layout) {
		this.grid = grid;
		this.tiles = tiles;
		this.pieces = new ArrayList<>();
		this.layout = layout;
		
		buildPieces();
	}
	
	/**
	 * Door cells count as open sides so a corridor piece opens toward an adjoining door, but only
	 * CORRIDOR cells receive a piece.
	 */
	private boolean isPassable(AStarCell cell) {
		return cell.getType() == CellType.CORRIDOR || cell.getType() == CellType.DOOR;
	}
	
	private void buildPieces() {
		for(int x = 0; x < grid.getCells().length; x++) {
			// The column count is taken from row 0, so every row is assumed to have the same
			// length.
			for(int z = 0; z < grid.getCells()[0].length; z++) {
				if(grid.getCells()[x][z].getType() == CellType.CORRIDOR) {
					//Determine connectivity
					int north = 0;
					if(x - 1 >= 0 && isPassable(grid.getCells()[x - 1][z])) {
						//North
						north = 1;
					}
					int south = 0;
					if(x + 1 < grid.getCells().length && isPassable(grid.getCells()[x + 1][z])) {
						//South
						south = 1;
					}
					int west = 0;
					if(z - 1 >= 0 && isPassable(grid.getCells()[x][z - 1])) {
						//West
						west = 1;
					}
					int east = 0;
					if(z + 1 < grid.getCells()[0].length && isPassable(grid.getCells()[x][z + 1])) {
						//East
						east = 1;
					}
					
					//Determine the best way to fit in an appropriate corridor section
					//Filter by number of connections
					int connections = 0;
					if(east != 0) {
						connections++;
					}
					
					if(west != 0) {
						connections++;
					}
					
					if(north != 0) {
						connections++;
					}
					
					if(south != 0) {
						connections++;
					}
					
					StructurePackage pack = null;
					int rotation = 0;
					
					// Cells with fewer than two open sides fall through every branch and get a
					// null package with rotation 0.
					if(connections == 4) {
						//Place cross piece
						pack = tiles.getCrossTile();
					} else if(connections == 3) {
						//Place T-piece
						pack = tiles.getJunctionTile();
						// The junction rotation is chosen by its closed side: south closed gives
						// 2, west closed 3, north closed 0, east closed 1.
						if(east != 0 && west != 0 && north != 0) {
							rotation = 2;
						} else if(east != 0 && north != 0 && south != 0) {
							rotation = 3;
						} else if(west != 0 && south != 0 && east != 0) {
							rotation = 0;
						} else if(south != 0 && north != 0 && west != 0) {
							rotation = 1;
						}
					} else if(connections == 2) {
						if(east != 0 && west != 0) {
							pack = tiles.getStraightTile();
							rotation = 1;
						} else if(north != 0 && south != 0) {
							pack = tiles.getStraightTile();
						} else {
							//Place elbow piece
							pack = tiles.getElbowTile();
							
							// Elbow rotation by open pair: east and north 3, east and south 0,
							// west and south 1, west and north 2.
							if(east != 0 && north != 0) {
								rotation = 3;
							} else if(east != 0 && south != 0) {
								rotation = 0;
							} else if(west != 0 && south != 0) {
								rotation = 1;
							} else if(west != 0 && north != 0) {
								rotation = 2;
							}
						}
					}
					
					// Grid index to layout coordinate: with layout minX -5, grid x 3 becomes 3 - 5
					// - 1 = -3.
					CorridorPiece piece = new CorridorPiece(x + layout.getMinX() - 1, z + layout.getMinZ() - 1, rotation, pack);
					pieces.add(piece);
				}
			}
		}
	}
	
	public List<CorridorPiece> getPieces() {
		return pieces;
	}
}
