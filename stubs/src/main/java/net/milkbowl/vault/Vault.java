// Stand-in for the Vault plug-in, installed as "Vault": registers a plain in-memory Economy as a service.
package net.milkbowl.vault;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        // Vault registers no economy itself; this stub adds an in-memory one keyed by player name.
        getServer().getServicesManager().register(Economy.class, new MemoryEconomy(), this, ServicePriority.Normal);
    }

    public static class MemoryEconomy implements Economy {
        private final Map<String, Double> balances = new ConcurrentHashMap<>();

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }

        @Override
        public boolean withdrawPlayer(OfflinePlayer player, double amount) {
            if (getBalance(player) < amount) {
                return false;
            }
            balances.put(player.getName(), getBalance(player) - amount);
            return true;
        }

        @Override
        public boolean depositPlayer(OfflinePlayer player, double amount) {
            balances.put(player.getName(), getBalance(player) + amount);
            return true;
        }
    }
}
