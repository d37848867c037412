// Stand-in for org.bukkit.block.BlockState (Minecraft server API).
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Material getType() {
        return block.getType();
    }

    public Block getBlock() {
        return block;
    }
}
