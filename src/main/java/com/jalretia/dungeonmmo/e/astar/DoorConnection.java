/*
 * Pairs two doors chosen by DungeonGrid, with a number that labels them in grid dumps.
 */
package com.jalretia.dungeonmmo.e.astar;

public class DoorConnection {

    private AStarDoor first;
    private AStarDoor second;
    /**
     * Stays 0 until connectDoors numbers connections in creation order.
     */
    private int num;

    public DoorConnection(AStarDoor first, AStarDoor second){
        this.first = first;
        this.second = second;
    }

    public AStarDoor getFirst() {
        return first;
    }

    public AStarDoor getSecond() {
        return second;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
