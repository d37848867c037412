// Stand-in for org.bukkit.block.data.MultipleFacing (Minecraft server API): block data with north/east/south/west faces.
package org.bukkit.block.data;

import java.util.Set;

import org.bukkit.block.BlockFace;

public interface MultipleFacing extends BlockData {
    Set<BlockFace> getFaces();

    void setFace(BlockFace face, boolean has);

    boolean hasFace(BlockFace face);
}
