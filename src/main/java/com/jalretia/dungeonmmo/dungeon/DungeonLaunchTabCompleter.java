/*
 * Suggests the configured name of every instance known to the InstanceManager singleton for the
 * first argument, and nothing for later ones.
 */
package com.jalretia.dungeonmmo.dungeon;

import com.jalretia.dungeonmmo.instance.InstanceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DungeonLaunchTabCompleter implements TabCompleter {
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                      @NotNull String[] args) {

        if (args.length == 1) {
            // The list holds all names and is not narrowed to what the player has typed so far.
            return InstanceManager.getInstance().getInstances().stream().map(i -> i.getConfig().getName()).collect(Collectors.toList());
        }
        // An empty list stops suggestions, whereas null would let Bukkit fall back to player
        // names.
        return new ArrayList<>();
    }
}
