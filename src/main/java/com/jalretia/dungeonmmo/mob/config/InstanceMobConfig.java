/*
 * Singleton table of per-instance mob overrides, mapping an instance name to material and then to
 * a mob string. MobConfig fills it from nested keys in mobs.yml, and MobRegistry reads it when it
 * initializes.
 */
package com.jalretia.dungeonmmo.mob.config;

import java.util.HashMap;

import org.bukkit.Material;

public class InstanceMobConfig {

    private static InstanceMobConfig instance = new InstanceMobConfig();

    public static InstanceMobConfig getInstance(){
        return instance;
    }

    /**
     * setMob creates an inner map when it meets an instance name for the first time.
     */
    private HashMap<String, HashMap<Material, String>> instanceMobs = new HashMap<>();

    private InstanceMobConfig(){}

    public HashMap<String, HashMap<Material, String>> getInstanceMobs(){
        return this.instanceMobs;
    }

    public void setMob(String instance, Material material, String mob){
        HashMap<Material, String> instanceMobs;

        if(this.instanceMobs.containsKey(instance)){
            // The map is removed and then put back as the same object, so existing entries survive
            // and only this material's entry is overwritten.
            instanceMobs = this.instanceMobs.remove(instance);
        } else {
            instanceMobs = new HashMap<>();
        }

        instanceMobs.put(material, mob);

        this.instanceMobs.put(instance, instanceMobs);
    }

    public boolean hasMob(String instance, Material material){
        if(!instanceMobs.containsKey(instance)){
            return false;
        }
        return instanceMobs.get(instance).containsKey(material);
    }

    public String getMob(String instance, Material material){
        // Returns null when either the instance or the material is absent.
        if(!hasMob(instance, material)){
            return null;
        }
        return instanceMobs.get(instance).get(material);
    }

    /**
     * Prints each instance name and its mob strings to standard output, without the materials.
     */
    public void printAll(){
        for(String instance : this.instanceMobs.keySet()){
            System.out.println("Instance "+instance+" : ");
            for(Material m : this.instanceMobs.get(instance).keySet()) {
                String mob = instanceMobs.get(instance).get(m);
                System.out.println("- "+mob);
            }
        }
    }

}
