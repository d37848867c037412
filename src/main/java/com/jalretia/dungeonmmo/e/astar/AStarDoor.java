/*
 * A room door placed on the dungeon grid, which DungeonGrid pairs with other doors into
 * connections. Its num labels the group of rooms it is already joined to, so two doors with equal
 * num count as connected, while equality rests on position alone. Here x holds the grid's second
 * index and z its first, because DungeonGrid passes them swapped.
 */
package com.jalretia.dungeonmmo.e.astar;

public class AStarDoor implements Comparable<AStarDoor>{

    private int x;
    private int z;
    /**
     * Starts as the owning room's index and is overwritten with another door's num when their
     * groups merge.
     */
    private int num; //To detect connections
    private boolean extremity;
    private boolean used;//Has been connected to another door yet
    private int nbDoorsInSameBlock;

    public AStarDoor(int x, int z, int num, boolean extremity, int nbDoorsInSameBlock){
        this.x = x;
        this.z = z;
        this.num = num;
        this.extremity = extremity;
        this.used = false;
        this.nbDoorsInSameBlock = nbDoorsInSameBlock;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isUsed() {
        return used;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public int getNum() {
        return num;
    }

    public int manDistance(AStarDoor other){
        return Math.abs(this.x - other.x) + Math.abs(this.z - other.z);
    }

    public boolean isConnected(AStarDoor other){
        return this.num == other.num;
    }

    public boolean isExtremity() {
        return extremity;
    }

    public int getNbDoorsInSameBlock() {
        return nbDoorsInSameBlock;
    }

    @Override
    public String toString() {
        return "AStarDoor{" +
                "x=" + x +
                ", z=" + z +
                ", num=" + num +
                ", isExtremity=" + extremity +
                ", isUsed=" + used +
                ", nbDoorsInSameBlock=" + nbDoorsInSameBlock +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AStarDoor door = (AStarDoor) o;
        return x == door.x &&
                z == door.z;
    }

    @Override
    public int compareTo(AStarDoor o) {
        if(o.nbDoorsInSameBlock > this.nbDoorsInSameBlock){
            return 1;
        }else if(o.nbDoorsInSameBlock == this.nbDoorsInSameBlock){
            return 0;
        }else{
            return -1;
        }
    }
}
