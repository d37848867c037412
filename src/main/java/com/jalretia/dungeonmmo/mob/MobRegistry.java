/*
 * Resolves block materials to mob types. A static initializer builds a default table from
 * MobConfig and per-instance override tables from InstanceMobConfig. getMobsForInstance merges the
 * two tables. Both configs are parsed when this class first loads, so MobConfig, and the plugin
 * instance it needs, must be ready at that point. Each MobRegistry object also carries a dungeon's
 * spawn marker areas and its spawners keyed by name.
 */
package com.jalretia.dungeonmmo.mob;

import com.jalretia.dungeonmmo.generation.DungeonArea;
import com.jalretia.dungeonmmo.mob.dmmo.DmmoMobType;
import com.jalretia.dungeonmmo.mob.config.InstanceMobConfig;
import com.jalretia.dungeonmmo.mob.config.MobConfig;
import com.jalretia.dungeonmmo.mob.mythic.MythicMobType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

public class MobRegistry {

    /**
     * Shared by all instances; getDefaultMobs hands out this live map, not a copy.
     */
    private static HashMap<Material, MobType> defaultMobs = new HashMap<>();

    private static HashMap<String, HashMap<Material, MobType>> instanceMobs = new HashMap<>();

    public static HashMap<Material, MobType> getMobsForInstance(String instanceName){
        // This is a shallow clone, so overrides never alter the defaults, while the MobType
        // objects themselves are shared.
        HashMap<Material, MobType> mobs = (HashMap<Material, MobType>) defaultMobs.clone();
        if(instanceMobs.containsKey(instanceName)){
            // For example, defaults {STONE→A, DIRT→B} with instance overrides {STONE→C} yield
            // {STONE→C, DIRT→B}.
            for (Material material : instanceMobs.get(instanceName).keySet()){
                // replace the default mob with the instance mob
                mobs.remove(material);
                mobs.put(material, instanceMobs.get(instanceName).get(material));
            }
        }
        return mobs;
    }

    public static HashMap<Material, MobType> getDefaultMobs(){
        return defaultMobs;
    }

    static {
        // init hashmap with MobConfig
        for(Material material : MobConfig.getInstance().getMaterialNames().keySet()){
            String mobString = MobConfig.getInstance().getMaterialNames().get(material);
            // The text before the first colon picks the implementation, case-insensitively, and
            // the whole string goes to the constructor. Any other prefix throws, which makes this
            // class fail to initialize.
            String type = mobString.split(":")[0];
            if(type.equalsIgnoreCase("dmmo")){
                defaultMobs.put(material, new DmmoMobType(mobString));
            } else if (type.equalsIgnoreCase("mythic")){
                defaultMobs.put(material, new MythicMobType(mobString));
            } else {
                throw new RuntimeException("Wrong argument in mob configuration : "+type);
            }
        }

        // InstanceMobs
        for(String instance : InstanceMobConfig.getInstance().getInstanceMobs().keySet()){
            // Instance tables are parsed with the same prefix rule as the defaults.
            HashMap<Material, MobType> mobs = new HashMap<>();
            for (Material material : InstanceMobConfig.getInstance().getInstanceMobs().get(instance).keySet()){
                String mobString = InstanceMobConfig.getInstance().getInstanceMobs().get(instance).get(material);
                String type = mobString.split(":")[0];
                if(type.equalsIgnoreCase("dmmo")){
                    mobs.put(material, new DmmoMobType(mobString));
                } else if (type.equalsIgnoreCase("mythic")){
                    mobs.put(material, new MythicMobType(mobString));
                } else {
                    throw new RuntimeException("Wrong argument in mob configuration : "+type);
                }
            }
            instanceMobs.put(instance, mobs);
        }
    }

    /**
     * A list per registry object, filled through addSpawnMarker and returned live.
     */
    private List<DungeonArea> spawnMarkers;

    /**
     * Returned live, so callers add and remove spawners directly in this map.
     */
    private HashMap<String, MobSpawner> mobSpawners = new HashMap<>();

    public MobRegistry() {
        this.spawnMarkers = new ArrayList<>();
    }

    public void addSpawnMarker(DungeonArea marker){
        this.spawnMarkers.add(marker);
    }

    public List<DungeonArea> getSpawnMarkers(){
        return this.spawnMarkers;
    }

    public HashMap<String, MobSpawner> getMobSpawners(){
        return this.mobSpawners;
    }



}
