/*
 * Shows and sells dungeon keys. open builds a 27-slot menu filled with black glass panes and puts
 * a key for the instance, with its price in the lore, in the centre slot 13. It also tags the pane
 * in slot 0 so the click listener can recognise the shop. buy reads the instance name back from
 * the clicked key and looks up its price. If the economy withdrawal succeeds, it gives the player
 * a fresh key without the price lore.
 */
package com.jalretia.dungeonmmo.keys;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.gui.GuiHelper;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.placeholder.EconomyManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ShopMenu {

    public static void open(Player player, String instanceName) {
        Inventory inventory = Bukkit.createInventory(player, 27, LanguageManager.getInstance().get("shop_inventory_name"));
        GuiHelper.fillWith(inventory, Material.BLACK_STAINED_GLASS_PANE);

        int price = InstanceManager.getInstance().findByName(instanceName).getConfig().getKeyPrice();

        ItemStack key = KeyCreator.getInstance().createKey(instanceName);
        ItemMeta keyMeta = key.getItemMeta();
        keyMeta.setLore(Arrays.asList(LanguageManager.getInstance().getReplaced("key_price_lore", "%price%", "" + price)));
        key.setItemMeta(keyMeta);
        inventory.setItem(13, key);

        // Mark the inventory so the click listener knows it is the key shop (read by GuiHelper.isDungeonKeyInventory)
        ItemStack marker = inventory.getItem(0);
        ItemMeta markerMeta = marker.getItemMeta();
        markerMeta.getPersistentDataContainer().set(NamespacedKey.minecraft("dungeon_key_inventory"), PersistentDataType.BYTE, (byte) 1);
        marker.setItemMeta(markerMeta);
        inventory.setItem(0, marker);

        player.openInventory(inventory);
    }

    public static void buy(Player player, ItemStack clicked) {
        String instanceName = KeyCreator.getInstance().getInstanceName(clicked);
        int price = InstanceManager.getInstance().findByName(instanceName).getConfig().getKeyPrice();

        // The player gets no key when withdraw returns false, and is told they lack the money.
        if(EconomyManager.getInstance().withdraw(player, price)) {
            // A new key is created instead of handing over the clicked item, so the shop's display
            // key with its price lore stays in its slot.
            player.getInventory().addItem(KeyCreator.getInstance().createKey(instanceName));
            player.sendMessage(LanguageManager.getInstance().get("key_bought"));
        } else {
            player.sendMessage(LanguageManager.getInstance().get("not_enough_money"));
        }
    }
}
