/*
 * Adds a loot entry to a drop configuration from a command. After the permission and argument
 * checks, the item comes either from the player's main hand or from a Material name. A probability
 * and an optional min/max amount follow. addToConfig wraps these values in a StackDropEntry,
 * appends it to the list under "items" in ChestConfig or under "drops_mobs"/"drops_boss" in
 * DropsConfig, and saves that file.
 */
package com.jalretia.dungeonmmo.populate;

import com.jalretia.dungeonmmo.loot.ChestConfig;
import com.jalretia.dungeonmmo.loot.StackDropEntry;
import com.jalretia.dungeonmmo.mob.drops.DropsConfig;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ItemPopulateCommand implements CommandExecutor {

    private final static String usageMessage = ChatColor.RED +
            "Usage : /itempopulate <mobs|boss|chest> <hand|bymaterial> <material:if:bymaterial> <probability> [min]" +
            " [max]";

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String[] args) {

        if (command.getName().equalsIgnoreCase("itempopulate")) {

            if (!sender.hasPermission("dmmo.itemspopulate")) {
                sender.sendMessage("You don't have the permission to do that");
                return false;
            }

            // Three arguments are enough for hand mode; in bymaterial mode with three arguments,
            // reading args[3] for the probability throws, and the catch there reports "Wrong
            // probability value".
            if (args.length < 3) {
                sender.sendMessage(usageMessage);
                return false;
            }

            if (!Arrays.asList("mobs", "boss", "chest").contains(args[0].toLowerCase())) {
                sender.sendMessage(usageMessage);
                return false;
            }

            if (!Arrays.asList("hand", "bymaterial").contains(args[1].toLowerCase())) {
                sender.sendMessage(usageMessage);
                return false;
            }

            // Both branches below assign the item, since args[1] has already been limited to
            // "hand" or "bymaterial".
            ItemStack item = null;
            // The "bymaterial" mode takes one extra argument (the material), shifting the following ones
            int shift = 0;

            if (args[1].equalsIgnoreCase("hand")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("Only players can use hand argument");
                    return false;
                }

                item = ((Player)sender).getInventory().getItemInMainHand();
            } else if (args[1].equalsIgnoreCase("bymaterial")) {
                try {
                    // valueOf needs the exact enum constant name, such as DIAMOND; "diamond"
                    // throws and is reported as an unknown material.
                    Material material = Material.valueOf(args[2]);
                    item = new ItemStack(material);

                    // With "chest bymaterial DIAMOND 0.5 1 3", the probability is read from
                    // args[3], min from args[4] and max from args[5].
                    shift = 1;
                } catch (Exception e) {
                    sender.sendMessage("This material does not exist");
                    return false;
                }
            }

            double probability = 0;
            try {
                // Any parsable double is accepted; the value is not limited to the range 0 to 1.
                probability = Double.parseDouble(args[2 + shift]);
            } catch (Exception e) {
                sender.sendMessage("Wrong probability value");
                return false;
            }

            // Without explicit amounts, min and max both equal the stack size: the held amount in
            // hand mode, or 1 for a new ItemStack.
            int min = item.getAmount();
            int max = item.getAmount();

            // Amounts are read only when exactly two follow the probability; a single trailing
            // number is ignored, and min is not checked against max.
            if (args.length == 3 + shift + 2) {
                try {
                    min = Integer.parseInt(args[3 + shift]);
                    max = Integer.parseInt(args[3+ shift + 1]);
                } catch (Exception e) {
                    sender.sendMessage(usageMessage);
                    return false;
                }
            }


            addToConfig(args[0], min, max, probability, item, sender);

        }

        return true;
    }

    /**
     * Each branch expects its key to already hold a list; it appends the entry, writes the list
     * back with set and saves the file to disk.
     */
    private void addToConfig(String configType, int min, int max, double probability, ItemStack item, CommandSender sender) {

        StackDropEntry entry = new StackDropEntry(min, max, probability, item);

        if (configType.equalsIgnoreCase("chest")) {

            FileConfiguration config = ChestConfig.getInstance().getConfig();
            List<StackDropEntry> entries = (List<StackDropEntry>) config.get("items");

            entries.add(entry);

            config.set("items", entries);
            ChestConfig.getInstance().save();

        } else if (configType.equalsIgnoreCase("mobs")) {

            FileConfiguration config = DropsConfig.getInstance().getConfig();
            List<StackDropEntry> entries = (List<StackDropEntry>) config.get("drops_mobs");

            entries.add(entry);

            config.set("drops_mobs", entries);
            DropsConfig.getInstance().save();

        } else if (configType.equalsIgnoreCase("boss")) {

            FileConfiguration config = DropsConfig.getInstance().getConfig();
            List<StackDropEntry> entries = (List<StackDropEntry>) config.get("drops_boss");

            entries.add(entry);

            config.set("drops_boss", entries);
            DropsConfig.getInstance().save();
        }

        // onCommand only accepts "mobs", "boss" or "chest", so one of the three branches has run
        // by this point.
        sender.sendMessage(ChatColor.GREEN + "Added to the config");


    }
}
