/*
 * Loot entry that wraps a complete ItemStack, kept under "stack" and serialized by Bukkit itself.
 * It is registered under "DungeonStackItem" alongside the shared probability and amount keys.
 */
package com.jalretia.dungeonmmo.loot;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

@SerializableAs("DungeonStackItem")
public class StackDropEntry extends DropEntry implements ConfigurationSerializable {

    private ItemStack stack;

    public StackDropEntry(int minAmount, int maxAmount, double probability, ItemStack stack){
        super(minAmount, maxAmount, probability);

        this.stack = stack;
    }

    public StackDropEntry(Map<String, Object> map){
        super(map);

        //Use it for serialization
        if(map.containsKey("stack")){
            stack = (ItemStack) map.get("stack");
        }
    }

    @Override
    protected ItemStack createItem() {
        // Returns the stored stack object itself, so generate's setAmount is applied to this same
        // object.
        return stack;
    }


    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("stack", stack);
        map.put("probability", probability);
        map.put("amount_min", minAmount);
        map.put("amount_max", maxAmount);

        return map;
    }
}
