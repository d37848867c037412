/*
 * Static helpers for building plugin menus out of named items. placeItem sets an item's name and
 * lore, attaches an action string through TeamActionItem when one is given, and puts the item in a
 * slot. fillWith covers every slot with a filler item. A menu is identified by a byte flag in the
 * persistent data of the item in slot 0, so the mark must be applied after slot 0 is filled and
 * must not be overwritten.
 */
package com.jalretia.dungeonmmo.gui;

import com.jalretia.dungeonmmo.listener.TeamActionItem;

import java.util.List;

import me.coley.recaf.metadata.InsnComment;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class GuiHelper {

    public static void placeItem(Inventory inventory, Material material, String name, List<String> lore, int index, String action) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        if (action != null) {
            TeamActionItem.setAction(item, action);
        }
        inventory.setItem(index, item);
    }

    @InsnComment(At_0 = "AXdolHTSlkMTFlSzInRzdHanhUVzEEROhXU65EeZRlT6VEMVx0dZZkejF1cywUW0ZTe0N3N")
    public static void placeItem(Inventory inventory, ItemStack stack, String name, List<String> lore, int index, String action) {
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        if (action != null) {
            TeamActionItem.setAction(stack, action);
        }
        inventory.setItem(index, stack);
    }

    public static void fillWith(Inventory inventory, Material material) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            // The name is a single space so that filler items show no visible title.
            meta.setDisplayName(" ");
            item.setItemMeta(meta);
            inventory.setItem(i, item);
        }
    }

    protected static void markAsDungeonInventory(ItemStack item) {
        // This key has to match the one checked in isDungeonInventory.
        NamespacedKey key = NamespacedKey.minecraft("dungeon_inventory");

        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        item.setItemMeta(meta);
    }

    public static boolean isDungeonInventory(Inventory inventory) {
        ItemStack itemStack = inventory.getItem(0);
        // A null or air item in slot 0 has no meta to hold the flag, so the inventory is not a
        // dungeon inventory.
        if (itemStack == null) return false;
        if (itemStack.getType() == Material.AIR) return false;
        ItemMeta meta = itemStack.getItemMeta();
        NamespacedKey key = NamespacedKey.minecraft("dungeon_inventory");
        return meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

    public static boolean isDungeonKeyInventory(Inventory inventory) {
        ItemStack itemStack = inventory.getItem(0);
        if (itemStack == null) return false;
        if (itemStack.getType() == Material.AIR) return false;
        ItemMeta meta = itemStack.getItemMeta();
        // This works like isDungeonInventory but looks for the dungeon_key_inventory flag instead.
        NamespacedKey key = NamespacedKey.minecraft("dungeon_key_inventory");
        return meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

}
