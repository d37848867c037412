/*
 * Models a room as an axis-aligned rectangle in grid units with a rotation and an optional
 * structure package. Its size can be recalculated from the package, it can be grown by a margin on
 * every side, and it can be tested against another room for overlap.
 */
package com.jalretia.dungeonmmo.generation;

import com.jalretia.dungeonmmo.persistence.StructurePackage;

public class Room {
	private int x, z, width, depth, rotation;
	private StructurePackage template;
	private boolean placed;
	
	public Room(int x, int z, int width, int depth, int rotation, StructurePackage template) {
		this.x = x;
		this.z = z;
		this.placed = false;
		this.width = width;
		this.depth = depth;
		this.rotation = rotation;
		this.template = template;
	}
	
	public Room(Room room) {
		this.x = room.x;
		this.z = room.z;
		this.width = room.width;
		this.depth = room.depth;
	}
	
	public void setPlaced(boolean placed) {
		this.placed = placed;
	}
	
	public boolean getPlaced() {
		return placed;
	}
	
	/**
	 * Rotations 0 and 2 swap the package's axes before dividing by 8: sizeX 48 and sizeZ 32 at
	 * rotation 0 give width 4 and depth 6. The template must be set.
	 */
	public Room recomputeSize() {
		int sizeX = (rotation == 0 || rotation == 2) ? template.getSizeZ() : template.getSizeX();
		int sizeZ = (rotation == 0 || rotation == 2) ? template.getSizeX() : template.getSizeZ();
		
		this.width = sizeX / 8;
		this.depth = sizeZ / 8;
		
		return this;
	}
	
	public StructurePackage getTemplate() {
		return template;
	}
	
	/**
	 * Grows the rectangle on both sides of each axis: x 2, width 4 expanded by 2 becomes x 0,
	 * width 8.
	 */
	public Room expand(int expansion) {
		this.expandX(expansion).expandZ(expansion);
		
		return this;
	}
	
	public Room expandX(int expansion) {
		this.x -= expansion;
		this.width += 2 * expansion;
		
		return this;
	}
	
	public Room expandZ(int expansion) {
		this.z -= expansion;
		this.depth += 2 * expansion;
		
		return this;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getDepth() {
		return depth;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public int getX() {
		return x;
	}
	
	public int getZ() {
		return z;
	}
	
	/**
	 * @param room - Room box to test for overlap
	 * @return True if the two rooms overlap
	 */
	public boolean overlaps(Room room) {
		//Check whether the two rectangles overlap
		if(x < room.x + room.width && x + width > room.x && 
				z < room.z + room.depth && z + depth > room.z) {
			return true;
		}
		
		return false;
	}
}
