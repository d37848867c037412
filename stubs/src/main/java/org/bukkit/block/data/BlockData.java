// Stand-in for org.bukkit.block.data.BlockData (Minecraft server API).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();

    /** Minecraft's block-data string, e.g. minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]. */
    String getAsString();

    BlockData clone();

    /** Stand-in factory: the material's default properties, overridden by "key=value,..." pairs. */
    static BlockData create(Material material, String properties) {
        return StubBlockData.create(material, properties);
    }
}
