/*
 * A grid cell for A* search: it holds its type and grid position plus the search state (parent,
 * distance from the start, f-cost) that AStarPathfinder writes onto it, and ordering by f-cost
 * lets a sorted open list yield the cheapest cell first.
 */
package com.jalretia.dungeonmmo.e.astar;

public class AStarCell implements Comparable<AStarCell>{

    private CellType type;
    private int x;
    private int z;
    private AStarCell lastCell;
    private int fCost;
    private int distance;

    public AStarCell(CellType type, int x, int z){
        this.type = type;
        this.x = x;
        this.z = z;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getfCost() {
        return fCost;
    }

    public void setfCost(int fCost) {
        this.fCost = fCost;
    }

    public AStarCell getLastCell() {
        return lastCell;
    }

    /**
     * Also sets distance to the parent's distance plus one, so the parent must be non-null and
     * already hold its own distance; a start cell at 0 gives its neighbours 1.
     */
    public void setLastCell(AStarCell lastCell) {
        this.lastCell = lastCell;
        this.distance = lastCell.distance + 1;
    }

    public CellType getType() {
        return type;
    }

    public void setType(CellType type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "AStarCell{" +
                "type=" + type +
                ", x=" + x +
                ", z=" + z +
                '}';
    }

    @Override
    public int compareTo(AStarCell o) {
        if(o.fCost > this.fCost){
            return -1;
        }else if(o.fCost == this.fCost){
            return 0;
        }else {
            return 1;
        }
    }
}
