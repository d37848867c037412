// Stand-in for org.bukkit.Material (Minecraft server API): the materials the plug-in, its shipped configs and its tests use.
package org.bukkit;

public enum Material {
    AIR, STONE, GLOWSTONE, OAK_STAIRS, OAK_FENCE, COBBLESTONE_WALL, GRANITE_WALL, CHEST, GOLD_BLOCK, IRON_BLOCK,
    EMERALD_BLOCK, DIAMOND_BLOCK, REDSTONE_BLOCK, BLACK_STAINED_GLASS_PANE, STICK, FILLED_MAP, TRIPWIRE_HOOK,
    BREAD, IRON_SWORD, ROTTEN_FLESH, BONE, DIAMOND, GOLD_INGOT, EMERALD, ENCHANTED_BOOK
}
