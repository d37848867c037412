/*
 * Starts the plugin: onEnable publishes the instance through the static accessor, writes the
 * default config, creates the StructureManager, registers the loot entry classes for YAML, then
 * lets the team setup decide whether to go on. Only while the plugin is still enabled does it load
 * the language, chest, drop and mob configs, prepare and start the dungeon instances, bind
 * commands and listeners, and hook placeholders. The order matters because later steps read what
 * earlier ones set up, and getInstance and getManager return null until onEnable has assigned
 * them.
 */
package com.jalretia.dungeonmmo;

import com.jalretia.dungeonmmo.command.TeamReadyCommand;
import com.jalretia.dungeonmmo.command.creation.DoorCommand;
import com.jalretia.dungeonmmo.command.creation.DungeonInstanceCommand;
import com.jalretia.dungeonmmo.command.creation.DungeonNpcCommand;
import com.jalretia.dungeonmmo.command.creation.SelectorCommand;
import com.jalretia.dungeonmmo.command.creation.SerializeCommand;
import com.jalretia.dungeonmmo.dungeon.DungeonLaunchCommand;
import com.jalretia.dungeonmmo.dungeon.DungeonLaunchTabCompleter;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.listener.BlockBreakListener;
import com.jalretia.dungeonmmo.listener.CommandListener;
import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;
import com.jalretia.dungeonmmo.listener.EntityKillListener;
import com.jalretia.dungeonmmo.listener.EntitySpawnListener;
import com.jalretia.dungeonmmo.listener.ExplosionListener;
import com.jalretia.dungeonmmo.listener.InventoryClickListener;
import com.jalretia.dungeonmmo.listener.MobDeathDropListener;
import com.jalretia.dungeonmmo.listener.PlayerDamageListener;
import com.jalretia.dungeonmmo.listener.PlayerJoinListener;
import com.jalretia.dungeonmmo.listener.PlayerQuitListener;
import com.jalretia.dungeonmmo.listener.VillagerDamageListener;
import com.jalretia.dungeonmmo.listener.VillagerInteractListener;
import com.jalretia.dungeonmmo.loot.ChestConfig;
import com.jalretia.dungeonmmo.loot.DungeonItemDropEntry;
import com.jalretia.dungeonmmo.loot.KeyDropEntry;
import com.jalretia.dungeonmmo.loot.NebulaDropEntry;
import com.jalretia.dungeonmmo.loot.StackDropEntry;
import com.jalretia.dungeonmmo.mob.config.MobConfig;
import com.jalretia.dungeonmmo.mob.drops.DropsConfig;
import com.jalretia.dungeonmmo.persistence.StructureManager;
import com.jalretia.dungeonmmo.placeholder.DungeonPlaceholderExpansion;
import com.jalretia.dungeonmmo.populate.ItemPopulateCommand;
import com.jalretia.dungeonmmo.populate.ItemPopulateTabCompleter;
import com.jalretia.dungeonmmo.populate.MobPopulateCommand;
import com.jalretia.dungeonmmo.populate.MobPopulateTabCompleter;
import com.jalretia.dungeonmmo.team.TeamManager2;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class DungeonMMO extends JavaPlugin {

    /**
     * Set once in onEnable; a call to getInstance before the plugin is enabled gets null.
     */
    private static DungeonMMO instance;

    private StructureManager manager;

    public static DungeonMMO getInstance() {
        return instance;
    }

    public StructureManager getManager() {
        return manager;
    }

    @Override
    public void onEnable() {
        // Assigned first so that every step below, and anything those steps construct, can reach
        // the plugin through getInstance().
        instance = this;
        // Bukkit copies the bundled config.yml only when no file is in the data folder yet, so an
        // edited config is kept; the team setup below depends on its team_plugin setting.
        saveDefaultConfig();
        manager = new StructureManager();

        // Registered before any config below is loaded, since Bukkit can only rebuild a serialized
        // object from YAML when its class is registered.
        ConfigurationSerialization.registerClass(DungeonItemDropEntry.class);
        ConfigurationSerialization.registerClass(StackDropEntry.class);
        ConfigurationSerialization.registerClass(KeyDropEntry.class);
        ConfigurationSerialization.registerClass(NebulaDropEntry.class);

        // Disables this plug-in when the configured team plug-in is invalid or missing
        TeamManager2.getInstance();
        // Without this return, onEnable would keep loading configs, starting instances and
        // registering commands on a plugin that has already been disabled.
        if (!isEnabled()) {
            return;
        }

        LanguageManager.getInstance();
        ChestConfig.getInstance().load();
        DropsConfig.getInstance().load();
        MobConfig.getInstance();

        // The instances folder is created before loadInstances reads from it, and startAll runs
        // only after loadInstances has returned.
        InstanceFileManager.getInstance().createDirectory();
        InstanceManager.getInstance().loadInstances();
        InstanceManager.getInstance().startAll();

        // getCommand returns null for a name that plugin.yml does not declare, so each name here
        // must be declared there or this line throws.
        getCommand("door").setExecutor(new DoorCommand());
        getCommand("selector").setExecutor(new SelectorCommand());
        getCommand("serialize").setExecutor(new SerializeCommand());
        getCommand("dungeonlaunch").setExecutor(new DungeonLaunchCommand());
        getCommand("dungeonlaunch").setTabCompleter(new DungeonLaunchTabCompleter());
        getCommand("itempopulate").setExecutor(new ItemPopulateCommand());
        getCommand("itempopulate").setTabCompleter(new ItemPopulateTabCompleter());
        getCommand("mobspopulate").setExecutor(new MobPopulateCommand());
        getCommand("mobspopulate").setTabCompleter(new MobPopulateTabCompleter());
        getCommand("teamready").setExecutor(new TeamReadyCommand());
        getCommand("dungeonnpc").setExecutor(new DungeonNpcCommand());
        getCommand("dungeoninstance").setExecutor(new DungeonInstanceCommand());

        // Each listener is registered with this plugin as its owner, so Bukkit unregisters all of
        // them when the plugin is disabled.
        for (Listener listener : new Listener[]{new BlockBreakListener(), new CommandListener(), new DungeonSelectorListener(),
                new EntityKillListener(), new EntitySpawnListener(), new ExplosionListener(), new MobDeathDropListener(),
                new PlayerDamageListener(), new PlayerJoinListener(), new PlayerQuitListener(), new VillagerDamageListener(),
                new VillagerInteractListener(), new InventoryClickListener()}) {
            getServer().getPluginManager().registerEvents(listener, this);
        }

        // The placeholder expansion is registered only when a plugin named PlaceholderAPI is
        // loaded; without it, the plugin runs with no placeholders.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new DungeonPlaceholderExpansion().register();
        }
    }
}
