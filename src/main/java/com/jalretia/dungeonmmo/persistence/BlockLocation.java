/*
 * Holds an integer block position, fixed once built. It does not override equals or hashCode, so
 * two positions with the same coordinates count as different in sets and maps.
 */
package com.jalretia.dungeonmmo.persistence;

import java.io.Serializable;

public class BlockLocation implements Serializable {

    private int x;
    private int y;
    private int z;

    public BlockLocation(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "BlockLocation{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
