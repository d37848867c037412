/*
 * Finds and removes dungeon keys in a player's inventory, relying on KeyCreator to tell which
 * stacks are keys for a given instance. takeKey calls findKeySlot, so it only ever acts on the
 * first matching slot.
 */
package com.jalretia.dungeonmmo.keys;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KeyManager {

    private static KeyManager instance = new KeyManager();

    public static KeyManager getInstance() {
        return instance;
    }

    private KeyManager() {

    }

    // The inventory slot of a key for this instance, -1 if the player has none
    public int findKeySlot(String instanceName, Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        for(int i = 0; i < contents.length; i++) {
            // Calling equals on instanceName covers empty slots and non-key items, whose lookup
            // gives null and so never matches.
            if(instanceName.equals(KeyCreator.getInstance().getInstanceName(contents[i]))) {
                return i;
            }
        }

        return -1;
    }

    public void takeKey(Player player, String instanceName) {
        int slot = findKeySlot(instanceName, player);
        if(slot == -1) {
            return;
        }

        ItemStack key = player.getInventory().getItem(slot);
        // A stack loses one key, for example amount 3 becomes 2, while a last single key empties
        // the slot.
        if(key.getAmount() > 1) {
            key.setAmount(key.getAmount() - 1);
            player.getInventory().setItem(slot, key);
        } else {
            player.getInventory().setItem(slot, null);
        }
    }
}
