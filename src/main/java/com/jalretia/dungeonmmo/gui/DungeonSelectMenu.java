/*
 * Builds and opens a 45-slot menu that lists every dungeon instance for a player. Each instance
 * gets an icon at slot 9 plus its index, tagged with an action that names the instance. Its lore
 * shows the instance's state and, for an open dungeon that needs a key, whether the player holds
 * one. When a key is required and Vault is installed, a priced key item goes at slot 27 plus the
 * same index. The first filler pane is marked so GuiHelper.isDungeonInventory recognises the menu.
 */
package com.jalretia.dungeonmmo.gui;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.instance.InstanceState;
import com.jalretia.dungeonmmo.keys.KeyCreator;
import com.jalretia.dungeonmmo.keys.KeyManager;
import com.jalretia.dungeonmmo.placeholder.EconomyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DungeonSelectMenu {

    public static void open(Player p) {
        Inventory inventory = Bukkit.createInventory(p, 45, LanguageManager.getInstance().get("dungeon_inventory_name"));
        GuiHelper.fillWith(inventory, Material.BLACK_STAINED_GLASS_PANE);
        // With more than nine instances the icons go past the second row, so the tenth icon lands
        // in slot 18 and its key in slot 36.
        int i = 0;
        for (DungeonInstance instance : InstanceManager.getInstance().getInstances()) {
            List<String> lores = new ArrayList<>();
            boolean isOpen = instance.getState() == InstanceState.OPEN;
            // The status text comes from a language key built from the state name, so OPEN becomes
            // open_status.
            lores.add(LanguageManager.getInstance().getReplaced("dungeon_inventory_status", "%status%", LanguageManager.getInstance().get(instance.getState().toString().toLowerCase() + "_status")));

            if (isOpen) {
                lores.add(LanguageManager.getInstance().get("click_to_select_lore"));
                if(instance.getConfig().isKeyRequired()) {
                    // A result of -1 from findKeySlot is taken to mean the player has no key for
                    // this dungeon.
                    if(KeyManager.getInstance().findKeySlot(instance.getConfig().getName(), p) != -1)  {
                        lores.add(LanguageManager.getInstance().get("key_required_dungeon_key"));
                    } else {
                        lores.add(LanguageManager.getInstance().get("key_required_dungeon_no_key"));
                    }
                }
            }

            // Material.valueOf throws if the configured material name is not exactly an enum
            // constant.
            GuiHelper.placeItem(inventory, Material.valueOf(instance.getConfig().getMaterial()), instance.getConfig().getName(), lores, 9 + i, "instance." + instance.getConfig().getName());
            if (instance.getConfig().isKeyRequired() && EconomyManager.getInstance().isVaultInstalled()) {
                ItemStack key = KeyCreator.getInstance().createKey(instance.getConfig().getName());
                GuiHelper.placeItem(inventory, key, key.getItemMeta().getDisplayName(), Arrays.asList(LanguageManager.getInstance().getReplaced("key_price_lore", "%price%", "" + instance.getConfig().getKeyPrice())), 27 + i, "shop.instance." + instance.getConfig().getName());
            }
            i++;
        }
        GuiHelper.markAsDungeonInventory(inventory.getItem(0));
        p.openInventory(inventory);
    }

}
