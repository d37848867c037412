/*
 * Holds an index, a weight and links to up to four neighbouring nodes, all fixed at construction;
 * only the links have getters.
 */
package com.jalretia.dungeonmmo.generation;

public class Node {
	private int index;
	private int weight;
	
	private Node north, south, west, east;
	
	public Node(int index, int weight, Node north, Node south, Node west, Node east) {
		this.index = index;
		this.weight = weight;
		this.north = north;
		this.south = south;
		this.west = west;
		this.east = east;
	}
	
	public Node getNorth() {
		return north;
	}
	
	public Node getSouth() {
		return south;
	}
	
	public Node getWest() {
		return west;
	}
	
	public Node getEast() {
		return east;
	}
	
	
}
