/*
 * Gives a player with the "dmmo.dungeon_creation" permission a stick whose display name is
 * DungeonSelectorListener.SELECTOR_TITLE, the constant that links the item to the selector
 * listener. The permission is checked before the sender type, so a console that has the permission
 * gets no item and no message but still returns true.
 */
package com.jalretia.dungeonmmo.command.creation;

import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SelectorCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if ((command.getName().equalsIgnoreCase("selector"))) {

            if (!commandSender.hasPermission("dmmo.dungeon_creation")) {
                commandSender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            if (commandSender instanceof Player) {
                ItemStack items = new ItemStack(Material.STICK);
                ItemMeta meta = items.getItemMeta();

                // The display name is the only thing that marks this stick as the selector.
                meta.setDisplayName(DungeonSelectorListener.SELECTOR_TITLE);
                items.setItemMeta(meta);

                ((Player) commandSender).getInventory().addItem(items);
                commandSender.sendMessage(ChatColor.GREEN + "Selector received ! ");
            }
        }
        // True is returned for console senders too, so Bukkit shows no usage text for them.
        return true;
    }
}
