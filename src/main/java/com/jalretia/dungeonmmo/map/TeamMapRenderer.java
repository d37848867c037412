/*
 * Draws a 128x128 minimap centred on the viewing player, with each dungeon cell drawn as a 2x2
 * block of pixels, so a window of 64x64 cells is visible. render draws only when the dungeon
 * exists, has a team, and that team contains the viewer. It then takes the viewer's cell from
 * DungeonUtils and fills the canvas with a background value. It scans the window and draws only
 * revealed cells, colouring walls and doors, corridors, other online team members and finally the
 * viewer. The room grid and the revealed grid are both indexed [row][col].
 */
package com.jalretia.dungeonmmo.map;

import com.jalretia.dungeonmmo.e.astar.CellType;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class TeamMapRenderer extends MapRenderer {


    /**
     * Bound once per map view by MapItemGiver; if it is null, render draws nothing.
     */
    private DungeonInstance dungeon;

    public TeamMapRenderer(DungeonInstance dungeon) {
        this.dungeon = dungeon;
    }

    @Override
    public void render(MapView map, MapCanvas canvas, Player player) {

        // Each early return skips all canvas writes for this call, including the background fill.
        if(dungeon == null) {
            return;
        }

        if(dungeon.getTeam() == null) {
            return;
        }

        // The membership test depends on TeamMember equality, because a fresh TeamMember is built
        // from the viewer for comparison.
        if(!dungeon.getTeam().getMembersAndOwner().contains(new TeamMember(player))) {
            return;
        }

        // me at map[64,64]
        int[] blockOffset = DungeonUtils.getPlayerBlockOffset(player, dungeon);
        // The offset array holds the row at index 0 and the column at index 1.
        int myCol = blockOffset[1];
        int myRow = blockOffset[0];

        int height = dungeon.getRooms().length;
        // The width comes from the first row, so the grid is treated as rectangular.
        int width = dungeon.getRooms()[0].length;

        // The whole canvas is repainted with background value 32 on every render, which wipes the
        // previous frame's markers.
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                canvas.setPixel(x, y, (byte) 32);
            }
        }

        // With 2 pixels per cell, 128/2 = 64 cells fit across and 64/2 = 32 cells sit on each side
        // of the viewer.
        int density = 2;

        for (int radiusY = 0; radiusY < 128/density; radiusY++) {
            for (int radiusX = 0; radiusX < 128/density; radiusX++) {
                // Columns follow radiusY, which is the vertical pixel, and rows follow radiusX,
                // which is the horizontal pixel. For example, with myCol=10, radiusY=32 gives
                // colDiff=10, so the viewer's column lands at pixel y=64. radiusY=0 gives -22,
                // which is skipped.
                int colDiff = myCol - (64/density) + radiusY;
                int rowDiff = myRow - (64/density) + radiusX;

                // Cells outside the grid keep the background fill.
                if(colDiff < 0 || colDiff >= width) {
                    continue;
                }

                if(rowDiff < 0 || rowDiff >= height) {
                    continue;
                }

                // Unrevealed cells are skipped before any marker is drawn, so a teammate or the
                // viewer standing on one does not appear.
                if(!isFloor(colDiff, rowDiff)) {
                    continue;
                }

                // Revealed cells of any other type keep the background colour but can still
                // receive player markers below.
                if(dungeon.getRooms()[rowDiff][colDiff] == CellType.WALL || dungeon.getRooms()[rowDiff][colDiff] == CellType.DOOR) {
                    // wall and door color
                    canvas.setPixel(density*radiusX, density*radiusY, (byte)24);
                    canvas.setPixel(density*radiusX+1, density*radiusY, (byte)24);
                    canvas.setPixel(density*radiusX, density*radiusY+1, (byte)24);
                    canvas.setPixel(density*radiusX+1, density*radiusY+1, (byte)24);
                } else if(dungeon.getRooms()[rowDiff][colDiff] == CellType.CORRIDOR) {
                    // corridor color
                    canvas.setPixel(density*radiusX, density*radiusY, (byte) 12);
                    canvas.setPixel(density*radiusX+1, density*radiusY, (byte) 12);
                    canvas.setPixel(density*radiusX, density*radiusY+1, (byte) 12);
                    canvas.setPixel(density*radiusX+1, density*radiusY+1, (byte) 12);
                }

                // The team is looked up through TeamManager for the viewer, not through
                // dungeon.getTeam(), and is fetched again for every scanned cell.
                List<TeamMember> membersAndOwner = TeamManager.getInstance().getTeam(player).getMembersAndOwner();

                for (TeamMember teamMember : membersAndOwner) {
                    // The viewer is skipped here and drawn afterwards in its own colour.
                    if(teamMember.getOfflinePlayer().equals(player)) {
                        continue;
                    }
                    if(!teamMember.getOfflinePlayer().isOnline()){
                        continue;
                    }
                    // The cast to Player depends on the online check just above.
                    int[] teamMemberBlockOffset = DungeonUtils.getPlayerBlockOffset((Player) teamMember.getOfflinePlayer(), dungeon);
                    int teamMemberCol = teamMemberBlockOffset[1];
                    int teamMemberRow = teamMemberBlockOffset[0];

                    if(colDiff == teamMemberCol && rowDiff == teamMemberRow) {
                        // team color
                        canvas.setPixel(density*radiusX, density*radiusY, (byte)48);
                        canvas.setPixel(density*radiusX+1, density*radiusY, (byte)48);
                        canvas.setPixel(density*radiusX, density*radiusY+1, (byte)48);
                        canvas.setPixel(density*radiusX+1, density*radiusY+1, (byte)48);
                    }
                }

                // Render me
                if(colDiff == myCol && rowDiff == myRow) {
                    // me color
                    canvas.setPixel(density*radiusX, density*radiusY, (byte)16);
                    // This runs after the team-member loop, so if a teammate shares the viewer's
                    // cell, the viewer's colour overwrites the teammate's.
                    canvas.setPixel(density*radiusX+1, density*radiusY, (byte)16);
                    canvas.setPixel(density*radiusX, density*radiusY+1, (byte)16);
                    canvas.setPixel(density*radiusX+1, density*radiusY+1, (byte)16);

                }
            }
        }
    }

    /**
     * The result comes from the revealed flags, not from the cell type, and the arguments are
     * swapped into [row][col] order.
     */
    private boolean isFloor(int colDiff, int rowDiff){
        return dungeon.getRevealed()[rowDiff][colDiff];
    }

}
