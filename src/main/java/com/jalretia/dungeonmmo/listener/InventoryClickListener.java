/*
 * Routes clicks in the plugin's menus. In a dungeon menu every click is cancelled and passed to a
 * TeamActionItem. In the key shop clicks are cancelled too, and only a key clicked inside the shop
 * itself is bought. Clicks in any other inventory pass through untouched.
 */
package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.gui.GuiHelper;
import com.jalretia.dungeonmmo.keys.KeyCreator;
import com.jalretia.dungeonmmo.keys.ShopMenu;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks outside any inventory window give a null clicked inventory and are ignored before
        // the sender cast.
        if (event.getClickedInventory() == null) {
            return;
        }

        Player player = (Player) event.getWhoClicked();

        if (GuiHelper.isDungeonInventory(event.getInventory())) {
            event.setCancelled(true);
            new TeamActionItem(event.getCurrentItem(), player).execute();
        } else if (GuiHelper.isDungeonKeyInventory(event.getInventory())) {
            event.setCancelled(true);

            // Only the key offered in the shop is bought, not keys clicked in the player's own inventory
            if (event.getClickedInventory().equals(event.getInventory())
                    && KeyCreator.getInstance().getInstanceName(event.getCurrentItem()) != null) {
                ShopMenu.buy(player, event.getCurrentItem());
            }
        }
    }
}
