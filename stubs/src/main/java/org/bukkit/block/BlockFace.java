// Stand-in for org.bukkit.block.BlockFace (Minecraft server API).
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST, UP, DOWN
}
