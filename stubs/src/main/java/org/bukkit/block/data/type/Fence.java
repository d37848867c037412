// Stand-in for org.bukkit.block.data.type.Fence (Minecraft server API).
package org.bukkit.block.data.type;

import org.bukkit.block.data.MultipleFacing;

public interface Fence extends MultipleFacing {
}
