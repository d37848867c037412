/*
 * Loot entry whose item NebulaAPI builds from a type id. It is registered under "NebulaItem" and
 * stored as nebulaType plus the shared probability and amount fields. serialize and the map
 * constructor use the same keys, so entries round-trip through chests.yml.
 */
package com.jalretia.dungeonmmo.loot;

import com.jalretia.nebula.NebulaAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@SerializableAs("NebulaItem")
public class NebulaDropEntry extends DropEntry implements ConfigurationSerializable {

    private String nebulaType;

    public NebulaDropEntry(int minAmount, int maxAmount, double probability, String nebulaType) {
        super(minAmount, maxAmount, probability);
        this.nebulaType = nebulaType;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("nebulaType", nebulaType);
        map.put("probability", probability);
        map.put("amount_min", minAmount);
        map.put("amount_max", maxAmount);

        return map;
    }

    public NebulaDropEntry(Map<String, Object> map){
        super(map);

        //Use it for serialization
        if(map.containsKey("nebulaType")){
            nebulaType = (String)map.get("nebulaType");
        }
    }

    @Override
    protected ItemStack createItem() {
        // generate sets its rolled amount on the stack returned here.
        return NebulaAPI.getInstance().createItemStackFrom(nebulaType);
    }
}
