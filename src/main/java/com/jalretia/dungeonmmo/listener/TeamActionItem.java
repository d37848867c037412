package com.jalretia.dungeonmmo.listener;

import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.instance.InstanceState;
import com.jalretia.dungeonmmo.keys.KeyManager;
import com.jalretia.dungeonmmo.keys.ShopMenu;
import com.jalretia.dungeonmmo.persistence.TeamReadyState;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamManager;
import com.jalretia.obteam.mechanics.TeamMember;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class TeamActionItem {
    private ItemStack item;
    private Player player;

    /**
     * Replaces any earlier action on the item; the meta has to be set back on the item because
     * getItemMeta hands out a copy.
     */
    public static void setAction(ItemStack item, String action) {
        NamespacedKey nkey = NamespacedKey.minecraft("team.action");
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(nkey, PersistentDataType.STRING, action);
        item.setItemMeta(meta);
    }

    public TeamActionItem(ItemStack item, Player player) {
        this.item = item;
        this.player = player;
    }

    /**
     * Returns null for a missing item, missing meta or no tag, which execute treats as nothing to
     * do.
     */
    private String getAction() {
        NamespacedKey nkey = NamespacedKey.minecraft("team.action");
        if (item != null && item.getItemMeta() != null) {
            if (item.getItemMeta().getPersistentDataContainer().has(nkey, PersistentDataType.STRING)) {
                return item.getItemMeta().getPersistentDataContainer().get(nkey, PersistentDataType.STRING);
            }
        }

        return null;
    }

    public void execute() {
        String cmd = getAction();
        // Untagged items return before the inventory is closed, so ordinary clicks leave the menu
        // open.
        if (cmd == null) return;
        player.closeInventory();

        if (cmd.startsWith("instance.")) {
            // The name is the second dot-separated part: "instance.crypt" gives "crypt", and only
            // the text up to any further dot is used.
            String instanceName = cmd.split("\\.")[1];
            joinInstance(player, instanceName);
        }
        else if (cmd.equalsIgnoreCase("status.switch")) {
            player.performCommand("teamready");
        }
        else if (cmd.startsWith("shop.instance.")) {
            // "shop.instance.crypt" splits into shop, instance and crypt, so index 2 holds the
            // instance name.
            String instanceName = cmd.split("\\.")[2];
            ShopMenu.open(player, instanceName);
        }
    }

    public static void  joinInstance(Player player, String instanceName) {
        Team team = TeamManager.getInstance().getTeam(player);
        DungeonInstance instance = InstanceManager.getInstance().findByName(instanceName);
        if (instance == null) {
            player.sendMessage(LanguageManager.getInstance().get("non_existing_instance"));
            return;
        }
        if (Bukkit.getWorld(instance.getConfig().getWorld()) == null) {
            player.sendMessage(ChatColor.RED + "The world " + instance.getConfig().getWorld() + " doesn't exist, " +
                    "instance cannot be loaded");
            return;
        }
        if (instance.getState() != InstanceState.OPEN) {
            player.sendMessage(LanguageManager.getInstance().get("cannot_join_instance"));
            return;
        }
        if (team == null) {
            player.sendMessage(LanguageManager.getInstance().get("no_team"));
            return;
        }
        if (!TeamManager.getInstance().isTeamOwner(player)) {
            player.sendMessage(LanguageManager.getInstance().get("not_team_owner"));
            return;
        }

        // Here the key is only looked for, with -1 meaning none was found; it is taken near the
        // end, so a failed ready check does not cost a key.
        if (instance.getConfig().isKeyRequired()) {
            int keySlot = KeyManager.getInstance().findKeySlot(instanceName, player);
            if (keySlot == -1) {
                player.sendMessage(LanguageManager.getInstance().get("cant_enter_dungeon_no_key"));
                return;
            }
        }

        // Only members are checked, not the owner, who is the player starting the run.
        for (TeamMember member: team.getMembers()) {
            if (!TeamReadyState.isReady(member.getOfflinePlayer())) {
                player.sendMessage(LanguageManager.getInstance().get("players_not_ready"));
                return;
            }
        }

        if (instance.getConfig().isKeyRequired()) {
            KeyManager.getInstance().takeKey(player, instanceName);
        }

        instance.startGame(team);
    }
}
