/*
 * Keeps the list of placed rooms, answers whether a candidate rectangle collides with any of them,
 * and computes the overall X/Z bounds.
 */
package com.jalretia.dungeonmmo.generation;

import java.util.ArrayList;

/**
 * Represents the layout of a dungeon composed of room objects
 */
public class RoomLayout {
	private ArrayList<Room> rooms;
	private int minX = 0, minZ = 0, maxX = 0, maxZ = 0;
	
	public RoomLayout() {
		rooms = new ArrayList<>();
	}
	
	public void addRoom(Room room) {
		rooms.add(room);
	}
	
	public ArrayList<Room> getRooms() {
		return rooms;
	}
	
	/**
	 * Each stored room is resized from its package before the test, so every stored room needs a
	 * non-null template.
	 */
	public boolean isFree(Room room) {
		for(Room curr : new ArrayList<>(rooms)) {
			curr.recomputeSize();
			if(room.overlaps(curr)) {
				return false;
			}
		}
		
		return true;
	}
	
	public int getMinX() {
		return minX;
	}
	
	public int getMinZ() {
		return minZ;
	}
	
	public int getMaxX() {
		return maxX;
	}
	
	public int getMaxZ() {
		return maxZ;
	}
	
	/**
	 * Bounds start at 0 and only widen, so the origin is always inside them: rooms spanning x 3 to
	 * 7 give minX 0 and maxX 7.
	 */
	public void computeBounds() {
		for(Room room : new ArrayList<>(rooms)) {
			room.recomputeSize();
			if(room.getX() < minX) {
				minX = room.getX();
			}
			
			if(room.getZ() < minZ) {
				minZ = room.getZ();
			}
			
			if(room.getX() + room.getWidth() > maxX) {
				maxX = room.getX() + room.getWidth();
			}
			
			if(room.getZ() + room.getDepth() > maxZ) {
				maxZ = room.getZ() + room.getDepth();
			}
		}
	}
}
