/*
 * Builds and recognises dungeon key items. A key is a tripwire hook whose persistent data holds
 * the name of the instance it belongs to, under the plugin's "dmmo.key" key. createKey writes that
 * string and getInstanceName reads it back, so both must build the same NamespacedKey. One shared
 * instance is reached through getInstance.
 */
package com.jalretia.dungeonmmo.keys;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.LanguageManager;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class KeyCreator {

    private static KeyCreator instance = new KeyCreator();

    public static KeyCreator getInstance() {
        return instance;
    }

    private KeyCreator() {

    }

    public ItemStack createKey(String instanceName) {
        ItemStack key = new ItemStack(Material.TRIPWIRE_HOOK);
        ItemMeta meta = key.getItemMeta();
        meta.setDisplayName(LanguageManager.getInstance().getReplaced("key_item_name", "%instance%", instanceName));
        meta.getPersistentDataContainer().set(new NamespacedKey(DungeonMMO.getInstance(), "dmmo.key"), PersistentDataType.STRING, instanceName);
        // getItemMeta hands out a copy, so the name and tag only reach the item once the meta is
        // set back on the stack.
        key.setItemMeta(meta);

        return key;
    }

    // The instance name a key was created for, or null when the item is not a key
    public String getInstanceName(ItemStack item) {
        if(item == null || item.getItemMeta() == null) {
            return null;
        }

        return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(DungeonMMO.getInstance(), "dmmo.key"), PersistentDataType.STRING);
    }
}
