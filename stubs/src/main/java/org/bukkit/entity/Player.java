// Stand-in for org.bukkit.entity.Player (Minecraft server API). What the server shows a player (messages, titles,
// action bars) is recorded in public lists for the host; permissions granted by the host, ops have them all.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender, InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private volatile boolean online;
    private volatile boolean op;
    private int fireTicks;
    private Inventory openInventory;
    private final Spigot spigot = new Spigot();

    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<String> titles = new CopyOnWriteArrayList<>();
    public final List<String> actionBars = new CopyOnWriteArrayList<>();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // Always the name-based id that an offline-mode server gives; in online mode Bukkit
        // reports the account's own id.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** Host side: joining and quitting. */
    public void setOnline(boolean online) {
        this.online = online;
        if (online) {
            getWorld().addEntity(this);
        } else {
            getWorld().getEntities().remove(this);
        }
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ops pass every check and other players pass only granted ones; Bukkit also applies
        // permission defaults from plugin.yml and honours explicit false grants.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public void sendTitle(String title, String subtitle) {
        titles.add(title + " | " + subtitle);
    }

    public Spigot spigot() {
        return spigot;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    /** Host side: the inventory this player has open (top inventory), or null. */
    public Inventory getOpenedInventory() {
        return openInventory;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) {
                text.append(component.toLegacyText());
            }
            if (position == ChatMessageType.ACTION_BAR) {
                actionBars.add(text.toString());
            } else {
                messages.add(text.toString());
            }
        }
    }
}
