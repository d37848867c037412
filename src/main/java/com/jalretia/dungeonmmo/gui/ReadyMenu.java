/*
 * Opens a 27-slot menu showing whether the player is marked ready. The centre slot, 13, holds an
 * emerald block when the player is ready and a redstone block otherwise. Its lore names the
 * opposite state and it carries the status.switch action. Slot 0 is flagged as a dungeon
 * inventory, so it is recognised the same way as the dungeon select menu.
 */
package com.jalretia.dungeonmmo.gui;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.persistence.TeamReadyState;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ReadyMenu {

    public static void open(Player p) {
        Inventory inventory = Bukkit.createInventory(p, 27);
        boolean isReady = TeamReadyState.isReady(p);
        GuiHelper.fillWith(inventory, Material.BLACK_STAINED_GLASS_PANE);
        String readyState = LanguageManager.getInstance().get(isReady ? "ready_status" : "not_ready_status");
        // The lore shows the state a click switches to, which is always the opposite of
        // readyState.
        String otherState = LanguageManager.getInstance().get(isReady ? "not_ready_status" : "ready_status");
        GuiHelper.placeItem(inventory, isReady ? Material.EMERALD_BLOCK : Material.REDSTONE_BLOCK,
                LanguageManager.getInstance().getReplaced("status_ready_inventory", "%status%", readyState),
                Arrays.asList(LanguageManager.getInstance().getReplaced("click_to_change_status", "%status%", otherState)), 13, "status.switch");
        GuiHelper.markAsDungeonInventory(inventory.getItem(0));
        p.openInventory(inventory);
    }

}
