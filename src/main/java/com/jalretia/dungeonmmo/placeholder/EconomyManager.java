/*
 * Wraps the Vault economy service behind one shared instance, resolving the provider once when the
 * class loads and then using it for balance-checked withdrawals and unchecked deposits.
 */
package com.jalretia.dungeonmmo.placeholder;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class EconomyManager {
    /**
     * Eager creation means setupEconomy runs once at class load; if Vault or an economy provider
     * is absent then, economy stays null and is never looked up again.
     */
    private static EconomyManager instance = new EconomyManager();

    public static EconomyManager getInstance(){
        return instance;
    }

    private Economy economy;

    private EconomyManager(){
        setupEconomy();
    }

    public boolean isVaultInstalled(){
        return Bukkit.getServer().getPluginManager().getPlugin("Vault") != null;
    }

    private boolean setupEconomy() {
        if(!isVaultInstalled()) return false;

        RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }

    public boolean withdraw(Player player, double amount){
        // A balance equal to the amount passes and leaves zero; only a shortfall refuses.
        if(economy.getBalance(player) - amount < 0)
            return false;

        economy.withdrawPlayer(player, amount);

        return true;
    }

    public void deposit(Player player, double amount){
        economy.depositPlayer(player, amount);
    }
}
