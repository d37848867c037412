// Stand-in for the Nebula plug-in's API (the author's item plug-in): item types registered by name.
package com.jalretia.nebula;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public class NebulaAPI {
    private static final NebulaAPI instance = new NebulaAPI();
    private final Map<String, ItemStack> types = new ConcurrentHashMap<>();

    public static NebulaAPI getInstance() {
        return instance;
    }

    public void registerType(String type, ItemStack item) {
        types.put(type, item.clone());
    }

    public ItemStack createItemStackFrom(String type) {
        ItemStack item = types.get(type);
        return item == null ? null : item.clone();
    }
}
