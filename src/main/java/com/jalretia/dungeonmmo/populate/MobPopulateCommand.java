/*
 * Maps a block Material name to a mob description in MobConfig. The first argument must be "dmmo"
 * or "mythic" in any case, the third must parse as an integer, and the fourth must be an exact
 * Material constant name. The entity type is not checked, and arguments after the fourth are
 * ignored. The entry is stored as "tier:type:level" under the block name, and the file is saved at
 * once.
 */
package com.jalretia.dungeonmmo.populate;

import com.jalretia.dungeonmmo.mob.config.MobConfig;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class MobPopulateCommand implements CommandExecutor {

    private final static String usageMessage = ChatColor.RED + "Usage : /mobspopulate <vanilla|mythic> <type> <life|level> <block>";

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String[] args) {

        if (command.getName().equalsIgnoreCase("mobspopulate")) {
            if (!sender.hasPermission("dmmo.mobspopulate")) {
                sender.sendMessage("You don't have the permission to do that");
                return false;
            }

            if (args.length < 4) {
                sender.sendMessage(usageMessage);
                return false;
            }

            if (!Arrays.asList("dmmo", "mythic").contains(args[0].toLowerCase())) {
                sender.sendMessage(usageMessage);
                return false;
            }

            String type = args[1];

            try {
                // The parsed number is discarded; the check only rejects non-integers, and the
                // level is stored as typed, so "05" stays "05".
                Integer.parseInt(args[2]);
            } catch (Exception e) {
                sender.sendMessage(usageMessage);
                return false;
            }

            String block = args[3];

            try {
                Material.valueOf(block);
            } catch (Exception e) {
                sender.sendMessage("Invalid block type : " + block);
                return false;
            }

            saveMobEntry(block, args[0], type, args[2]);
            sender.sendMessage(ChatColor.GREEN + "Config has been modified");

        }

        return true;
    }

    private void saveMobEntry(String block, String tier, String type, String level) {
        // set replaces any earlier value, so each block holds one mob: "mythic SkeletonKing 10
        // STONE" stores "mythic:SkeletonKing:10" under STONE, with the tier kept in the case it
        // was typed.
        MobConfig.getInstance().getConfig().set(block, tier + ":" + type + ":" + level);
        MobConfig.getInstance().save();
    }
}
