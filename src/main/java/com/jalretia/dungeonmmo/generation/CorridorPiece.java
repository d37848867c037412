/*
 * Records where one corridor tile goes: the grid cell x/z, a rotation and the StructurePackage to
 * build there, all set once in the constructor and only read back through getters.
 */
package com.jalretia.dungeonmmo.generation;

import com.jalretia.dungeonmmo.persistence.StructurePackage;

/**
 * A corridor tile placed on a grid cell with a rotation
 */
public class CorridorPiece {
	private int x, z, rotation;
	private StructurePackage template;
	
	public CorridorPiece(int x, int z, int rotation, StructurePackage template) {
		this.x = x;
		this.z = z;
		this.rotation = rotation;
		this.template = template;
	}
	
	public int getX() {
		return x;
	}
	
	public int getZ() {
		return z;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public StructurePackage getTemplate() {
		return template;
	}
}
