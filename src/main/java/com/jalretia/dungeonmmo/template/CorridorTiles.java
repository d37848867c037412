/*
 * Groups the templates of one structure package as StructureManager loads them. It holds five room
 * lists, from the entrance, boss, unit, special and mobs folders, and four single corridor tiles,
 * from bend, bridge, straight and triple. It stores exactly what the constructor receives and
 * hands the same references back, so a list changed through a getter changes here too.
 */
package com.jalretia.dungeonmmo.template;

import com.jalretia.dungeonmmo.persistence.StructurePackage;

import java.util.List;

/**
 * The rooms and corridor tiles of one structure package
 */
public class CorridorTiles {

    private List<StructurePackage> startRooms;
    private List<StructurePackage> endRooms;
    private List<StructurePackage> fillerRooms;
    private List<StructurePackage> mainRooms;
    private List<StructurePackage> sideRooms;

    private StructurePackage crossTile;
    private StructurePackage junctionTile;
    private StructurePackage straightTile;
    private StructurePackage elbowTile;

    /**
     * The order is start, end, filler, main and side rooms, then cross, junction, straight and
     * elbow tiles; the tiles share one type, so swapping two still compiles.
     */
    public CorridorTiles(List<StructurePackage> startRooms, List<StructurePackage> endRooms, List<StructurePackage> fillerRooms,
                         List<StructurePackage> mainRooms, List<StructurePackage> sideRooms, StructurePackage crossTile,
                         StructurePackage junctionTile, StructurePackage straightTile, StructurePackage elbowTile) {
        this.startRooms = startRooms;
        this.endRooms = endRooms;
        this.fillerRooms = fillerRooms;
        this.mainRooms = mainRooms;
        this.sideRooms = sideRooms;
        this.crossTile = crossTile;
        this.junctionTile = junctionTile;
        this.straightTile = straightTile;
        this.elbowTile = elbowTile;
    }

    public List<StructurePackage> getStartRooms() {
        return startRooms;
    }

    public List<StructurePackage> getEndRooms() {
        return endRooms;
    }

    public List<StructurePackage> getFillerRooms() {
        return fillerRooms;
    }

    public List<StructurePackage> getMainRooms() {
        return mainRooms;
    }

    public List<StructurePackage> getSideRooms() {
        return sideRooms;
    }

    public StructurePackage getCrossTile() {
        return crossTile;
    }

    public StructurePackage getJunctionTile() {
        return junctionTile;
    }

    public StructurePackage getStraightTile() {
        return straightTile;
    }

    public StructurePackage getElbowTile() {
        return elbowTile;
    }
}
