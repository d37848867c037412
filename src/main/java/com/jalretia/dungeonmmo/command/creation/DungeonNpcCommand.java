/*
 * Spawns a villager at the calling player's position and tags it as a dungeon NPC, for players
 * with dmmo.dungeon_creation only.
 */
package com.jalretia.dungeonmmo.command.creation;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.LanguageManager;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

public class DungeonNpcCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // A console sender has no location to spawn at, so it is refused with false, which makes
        // Bukkit show the usage text.
        if (!(commandSender instanceof Player)) return false;

        if (command.getName().equalsIgnoreCase("dungeonnpc")) {

            if (!commandSender.hasPermission("dmmo.dungeon_creation")) {
                commandSender.sendMessage(ChatColor.RED + "You don't have the permission to do that");
                return false;
            }

            Player player = (Player) commandSender;

            Entity villager = player.getWorld().spawnEntity(player.getLocation(), EntityType.VILLAGER);
            // The tag goes into the entity's persistent data container under the plugin-namespaced
            // key DungeonNPC, so it stays on the villager across saves; building the key needs
            // getInstance() to be set, which onEnable does first.
            villager.getPersistentDataContainer().set(new NamespacedKey(DungeonMMO.getInstance(), "DungeonNPC"), PersistentDataType.STRING, "DungeonNPC");

            player.sendMessage(LanguageManager.getInstance().get("npc_created"));
        }

        return true;
    }
}
