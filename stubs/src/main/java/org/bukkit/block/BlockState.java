// Stand-in for org.bukkit.block.BlockState (Minecraft server API).
package org.bukkit.block;


public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }
}
