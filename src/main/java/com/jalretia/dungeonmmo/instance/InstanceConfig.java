/*
 * Reads one instance's settings from a loaded YAML configuration into fields that the rest of the
 * instance code reads through getters. Missing keys fall back to Bukkit's defaults: null for
 * strings, zero for numbers and false for booleans.
 */
package com.jalretia.dungeonmmo.instance;

import org.bukkit.configuration.file.FileConfiguration;

public class InstanceConfig {


    private String name;
    private String packageName;
    private int mobRooms;
    private int specialRooms;
    private String world;
    private int time;

    private String material;

    private int lives;

    private boolean keyRequired;
    private int keyPrice;

    public InstanceConfig(FileConfiguration cfg) {
        this.name = cfg.getString("name");
        this.mobRooms = cfg.getInt("mob_rooms");
        this.specialRooms = cfg.getInt("special_rooms");
        this.world = cfg.getString("world");
        this.packageName = cfg.getString("package");
        // Passed to CountdownTask as the run length; the generated file describes this value in
        // minutes.
        this.time = cfg.getInt("time");
        this.material = cfg.getString("material");
        // The key is spelled "lifes" to match what InstanceFileManager writes; DungeonInstance
        // copies this value when it is built and on every reset.
        this.lives = cfg.getInt("lifes");
        this.keyRequired = cfg.getBoolean("key_required");
        this.keyPrice = cfg.getInt("key_price");
    }

    public int getLives() {
        return lives;
    }

    public String getMaterial() {
        return material;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public int getMobRooms() {
        return mobRooms;
    }

    public int getSpecialRooms() {
        return specialRooms;
    }

    public String getWorld() {
        return world;
    }

    public int getTime() {
        return time;
    }

    public boolean isKeyRequired() {
        return keyRequired;
    }

    public int getKeyPrice() {
        return keyPrice;
    }
}
