/*
 * Loot entry whose item is a key that KeyCreator builds for a named instance. It is registered
 * under "DMMOKeyItem" and stored as instanceName plus the shared probability and amount fields.
 * The map constructor reads the same keys, so entries round-trip through chests.yml.
 */
package com.jalretia.dungeonmmo.loot;

import com.jalretia.dungeonmmo.keys.KeyCreator;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@SerializableAs("DMMOKeyItem")
public class KeyDropEntry extends DropEntry implements ConfigurationSerializable {

    private String instanceName;

    public KeyDropEntry(int minAmount, int maxAmount, double probability, String instanceName) {
        super(minAmount, maxAmount, probability);
        this.instanceName = instanceName;
    }

    public KeyDropEntry(Map<String, Object> map){
        super(map);

        //Use it for serialization
        if(map.containsKey("instanceName")){
            instanceName = (String)map.get("instanceName");
        }
    }

    @Override
    protected ItemStack createItem() {
        // generate then overwrites the amount of whatever stack is returned here.
        return KeyCreator.getInstance().createKey(instanceName);
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("instanceName", instanceName);
        map.put("probability", probability);
        map.put("amount_min", minAmount);
        map.put("amount_max", maxAmount);

        return map;
    }
}
