/*
 * Cell kinds of the dungeon grid, with helpers for a copied value array and lookup by exact
 * constant name.
 */
package com.jalretia.dungeonmmo.e.astar;

import java.io.Serializable;

public enum CellType implements Serializable {
    EMPTY,WALL, CORRIDOR, DOOR;

    public static CellType[] copyValues(){
        return CellType.values().clone();
    }

    public static CellType parseType(String type){
        return Enum.valueOf(CellType.class, type);
    }

}
