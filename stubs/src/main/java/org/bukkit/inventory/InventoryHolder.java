// Stand-in for org.bukkit.inventory.InventoryHolder (Minecraft server API).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
