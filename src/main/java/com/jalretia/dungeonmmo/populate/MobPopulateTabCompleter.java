/*
 * Tab completion for mobspopulate. It suggests the tier first, then the type: Bukkit EntityType
 * names for "dmmo" or MythicMobs mob names for "mythic". After that come levels 1 to 99, then the
 * block keys already in MobConfig.
 */
package com.jalretia.dungeonmmo.populate;

import com.jalretia.dungeonmmo.mob.config.MobConfig;

import io.lumine.mythic.bukkit.MythicBukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.EntityType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MobPopulateTabCompleter implements TabCompleter {

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                      @NotNull String[] args) {

        if (args.length == 1) {
            return Arrays.asList("dmmo", "mythic");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("dmmo")) {
            return Arrays.stream(EntityType.values()).map(t -> t.toString()).collect(Collectors.toList());
        } else if (args.length == 2 && args[0].equalsIgnoreCase("mythic")) {
            // The mob names are copied into a new ArrayList before being returned.
            return new ArrayList<String>(MythicBukkit.inst().getMobManager().getMobNames());
        } else if (args.length == 3) {
            return levelValues();
        } else if (args.length == 4) {
            // Only blocks already configured are offered, although the command accepts any
            // Material name.
            return MobConfig.getInstance().getRootKeys();
        }

        return new ArrayList<String>();
    }

    private List<String> levelValues() {

        List<String> values = new ArrayList<>();

        // Produces the 99 strings "1" to "99".
        for (int i = 1; i < 100; i++) {
            values.add(i + "");
        }

        return values;
    }
}
