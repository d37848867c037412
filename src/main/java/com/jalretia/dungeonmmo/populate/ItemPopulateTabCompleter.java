/*
 * Tab completion for itempopulate, driven by the argument position and by the chosen mode. It
 * suggests targets first, then modes, then Material names in bymaterial mode, then probability
 * steps in the probability slot. That slot is the third argument in hand mode and the fourth in
 * bymaterial mode; later positions get an empty list.
 */
package com.jalretia.dungeonmmo.populate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemPopulateTabCompleter implements TabCompleter {


    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                      @NotNull String[] args) {
        if (args.length == 1) {
            return Arrays.asList("mobs", "boss", "chest");
        } else if (args.length == 2) {
            return Arrays.asList("hand", "bymaterial");
        }

        // args[1] exists here because lengths 1 and 2 have already returned.
        boolean materialByMaterial = args[1].equalsIgnoreCase("bymaterial");

        if ((args.length == 3 && materialByMaterial)) {
            return Arrays.stream(Material.values()).map(m -> m.name()).collect(Collectors.toList());
        } else if ((args.length == 4 && materialByMaterial) || (args.length == 3 && !materialByMaterial)) {
            return probabilityValues();
        }
        return new ArrayList<String>();
    }

    private List<String> probabilityValues() {

        List<String> values = new ArrayList<>();

        // Produces eleven strings, from "0.0" to "1.0" in steps of a tenth.
        for (int i = 0; i <= 10; i++) {
            values.add(i / 10.0 + "");
        }

        return values;
    }

}
