/*
 * Holds the two block positions that mark a door as a serializable pair, with getters, setters and
 * a readable string form.
 */
package com.jalretia.dungeonmmo.persistence;

import java.io.Serializable;

public class DungeonDoor implements Serializable
{

    private BlockLocation location1;
    private BlockLocation location2;

    public DungeonDoor(BlockLocation l1, BlockLocation l2)
    {
        this.location1 = l1;
        this.location2 = l2;
    }

    public BlockLocation getLocation1()
    {
        return this.location1;
    }

    public void setLocation1(BlockLocation location1)
    {
        this.location1 = location1;
    }

    public BlockLocation getLocation2()
    {
        return this.location2;
    }

    public void setLocation2(BlockLocation location2)
    {
        this.location2 = location2;
    }

    /**
     * Each location is joined through its own toString, so a null location prints as "null".
     */
    public String describe()
    {
        return "DungeonDoor{location1=" + this.location1 + ", location2=" + this.location2 + "}";
    }
}
