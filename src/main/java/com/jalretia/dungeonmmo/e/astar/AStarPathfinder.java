/*
 * Runs A* between the two doors of one DoorConnection over a DungeonGrid's cells, with walls and
 * doors other than the start blocked. findPath seeds the open list with the start door's cell,
 * repeatedly takes the lowest f-cost cell, and expands it through findNeighbors, which writes
 * parent, distance and f-cost onto the shared grid cells. The result is the cell beside the end
 * door, and following getLastCell from it leads back to the start. writeGridToFile dumps a grid as
 * text.
 */
package com.jalretia.dungeonmmo.e.astar;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public class AStarPathfinder {

    private DungeonGrid grid;
    private AStarDoor start;
    private AStarDoor end;

    public AStarPathfinder(DungeonGrid grid, DoorConnection doorConnections){
        this.grid = grid;
        this.start = doorConnections.getFirst();
        this.end = doorConnections.getSecond();
    }

    /**
     * Manhattan distance to the end door with z steps weighted three times; door fields are
     * swapped, so end.getZ() is the end's first grid index. For a cell at (2,5) and an end door at
     * grid (4,1): 2 + 3*4 = 14.
     */
    public int estimateCost(AStarCell cell){
        return Math.abs(cell.getX() - this.end.getZ()) + 3 * Math.abs(cell.getZ() - this.end.getX());
    }

    public AStarCell findPath(){
        // Door coordinates are stored swapped relative to the grid indices
        AStarCell startingCell = this.grid.getCells()[this.start.getZ()][this.start.getX()];
        // Only the start cell is reset; other cells keep values left by earlier searches on the
        // same grid until they are reached again.
        startingCell.setfCost(0);
        startingCell.setDistance(0);
        ArrayList<AStarCell> checked = new ArrayList<>();
        ArrayList<AStarCell> toCheck = new ArrayList<>();
        toCheck.add(startingCell);
        while(toCheck.size() != 0){
            AStarCell current = getCheapestCell(toCheck);
            // Unweighted Manhattan distance, so 1 means current sits orthogonally beside the end
            // door, which is never entered itself because door cells are blocked.
            int distanceToEnd = Math.abs(current.getX() - end.getZ()) + Math.abs(current.getZ() - end.getX());
            if(distanceToEnd == 1){
                return current;
            }else{
                // Neighbours already in the open list are only re-parented in place, not added
                // again.
                toCheck.addAll(findNeighbors(current, checked, toCheck));
                checked.add(current);
                toCheck.remove(current);
            }
        }
        // Open list exhausted, so no route reaches the end door.
        return null;
    }

    /**
     * Checks the four orthogonal neighbours inside the bounds. A neighbour is taken if it is
     * neither wall nor door, not closed, and either not yet open or now reachable with a shorter
     * distance; it is then re-parented and its f-cost recomputed, but only cells not yet open are
     * returned.
     */
    private ArrayList<AStarCell> findNeighbors(AStarCell cell, ArrayList<AStarCell> checked, ArrayList<AStarCell> toCheck) {
        ArrayList<AStarCell> neighbors = new ArrayList<>();
        if(cell.getX()+1 < this.grid.getCells().length){
            AStarCell b = this.grid.getCells()[cell.getX()+1][cell.getZ()];
            if(b.getType() != CellType.WALL && b.getType() != CellType.DOOR && !checked.contains(b) && (!toCheck.contains(b) || cell.getDistance() + 1 < b.getDistance())){
                b.setLastCell(cell);
                b.setfCost(estimateCost(b) + b.getDistance());
                if(!toCheck.contains(b)) neighbors.add(b);
            }
        }
        if(cell.getX()-1 >= 0){
            AStarCell b = this.grid.getCells()[cell.getX()-1][cell.getZ()];
            if(b.getType() != CellType.WALL && b.getType() != CellType.DOOR && !checked.contains(b) && (!toCheck.contains(b) || cell.getDistance() + 1 < b.getDistance())){
                b.setLastCell(cell);
                b.setfCost(estimateCost(b) + b.getDistance());
                if(!toCheck.contains(b)) neighbors.add(b);
            }
        }
        if(cell.getZ()+1 < this.grid.getCells()[0].length){
            AStarCell b = this.grid.getCells()[cell.getX()][cell.getZ()+1];
            if(b.getType() != CellType.WALL  && b.getType() != CellType.DOOR && !checked.contains(b) && (!toCheck.contains(b) || cell.getDistance() + 1 < b.getDistance())){
                b.setLastCell(cell);
                b.setfCost(estimateCost(b) + b.getDistance());
                if(!toCheck.contains(b)) neighbors.add(b);
            }
        }
        if(cell.getZ()-1 >= 0){
            AStarCell b = this.grid.getCells()[cell.getX()][cell.getZ()-1];
            if(b.getType() != CellType.WALL && b.getType() != CellType.DOOR && !checked.contains(b) && (!toCheck.contains(b) || cell.getDistance() + 1 < b.getDistance())){
                b.setLastCell(cell);
                b.setfCost(estimateCost(b) + b.getDistance());
                if(!toCheck.contains(b)) neighbors.add(b);
            }
        }
        return neighbors;
    }

    private AStarCell getCheapestCell(ArrayList<AStarCell> toCheck) {
        // The whole open list is sorted each step; the sort is stable, so among equal f-costs the
        // earliest added cell wins.
        Collections.sort(toCheck);
        return toCheck.get(0);
    }

    public void writeGridToFile(DungeonGrid grid){
        AStarCell[][] cells = grid.getCells();
        PrintWriter writer = null;
        try {
            writer = new PrintWriter("test3.txt", "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each text line is one value of the first grid index; doors print their connection number
        // padded to two digits, or -2 if in no connection.
        for(int i = 0; i < cells.length; i++){
            for(int j = 0; j < cells[0].length; j++){
                if(cells[i][j].getType() == CellType.DOOR){
                    String num = "-2";
                    for(DoorConnection doorConnection : grid.getConnections()){
                        AStarDoor door1 = doorConnection.getFirst();
                        AStarDoor door2 = doorConnection.getSecond();
                        if(door1.getZ() == i && door1.getX() == j) {
                            num = doorConnection.getNum()+"";
                        }
                        if(door2.getZ() == i && door2.getX() == j){
                            num = doorConnection.getNum()+"";
                        }
                    }
                    if(num.length() == 1){
                        num = "0"+num;
                    }
                    writer.print(num);
                }else if(cells[i][j].getType() == CellType.WALL){
                    writer.print("# ");
                }else if(cells[i][j].getType() == CellType.CORRIDOR){
                    writer.print("o ");
                } else{
                    writer.print("  ");
                }
            }
            writer.println("");
        }
        writer.flush();
        writer.close();
    }

}
