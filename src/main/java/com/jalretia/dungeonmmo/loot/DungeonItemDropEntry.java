/*
 * Loot entry described by plain config values: a material name, enchantment strings, stored book
 * enchantments, lore lines and a display name. It is registered with Bukkit serialization under
 * "DungeonItem", and serialize and the map constructor use the same keys, so entries round-trip
 * through chests.yml. createItem builds a new ItemStack from these values on each call.
 */
package com.jalretia.dungeonmmo.loot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

@SerializableAs("DungeonItem")
public class DungeonItemDropEntry extends DropEntry implements ConfigurationSerializable {

    private String material;
    private List<String> enchants;
    private List<String> lores;
    private List<String> bookEnchants;
    private String name;

    public DungeonItemDropEntry(int minAmount, int maxAmount, double probability, String material, List<String> enchants, List<String> lores, List<String> bookEnchants, String name) {
        super(minAmount, maxAmount, probability);
        this.material = material;
        this.enchants = enchants;
        this.lores = lores;
        this.bookEnchants = bookEnchants;
        this.name = name;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("material", material);
        map.put("probability", probability);
        map.put("amount_min", minAmount);
        map.put("amount_max", maxAmount);
        map.put("enchants", enchants);
        map.put("book_enchants", bookEnchants);
        map.put("lores", lores);
        map.put("name", name);

        return map;
    }

    @SuppressWarnings("unchecked")
    public DungeonItemDropEntry(Map<String, Object> map){
        super(map);

        //Use it for serialization
        if(map.containsKey("material")){
            material = (String)map.get("material");
        }

        if(map.containsKey("enchants")){
            enchants = (List<String>)map.get("enchants");
        }
        if(map.containsKey("book_enchants")){
            bookEnchants = (List<String>)map.get("book_enchants");
        }

        if(map.containsKey("lores")){
            lores = (List<String>)map.get("lores");
        }

        if(map.containsKey("name")){
            name = (String)map.get("name");
        }
    }

    @Override
    protected ItemStack createItem() {
        // The material must be an exact Material constant name; any other name makes valueOf throw
        // IllegalArgumentException.
        ItemStack stack = new ItemStack(Material.valueOf(material));

        //Enchantments
        if(enchants != null && enchants.size() > 0){
            for(String enchants : enchants){
                // Each entry is "NAME:LEVEL", e.g. "X:3" gives name X and level 3. An entry
                // without a colon fails on s[1], and a non-numeric level throws
                // NumberFormatException.
                String[] s = enchants.split(":");

                String e = s[0];
                int level = Integer.valueOf(s[1]);

                Enchantment enchant = Enchantment.getByName(e);
                if(enchant == null){
                    System.err.println("Error - the enchant " + e + "does not exist");
                    continue;
                }

                // The unsafe variant accepts levels above the normal maximum and enchantments not
                // normally allowed on the item.
                stack.addUnsafeEnchantment(enchant, level);
            }
        }

        if(bookEnchants != null && bookEnchants.size() > 0){
            for(String enchants : bookEnchants){
                String[] s = enchants.split(":");

                String e = s[0];
                int level = Integer.valueOf(s[1]);

                Enchantment enchant = Enchantment.getByName(e);
                if(enchant == null){
                    System.err.println("Error - the enchant " + e + "does not exist");
                    continue;
                }

                // The cast needs the item's meta to be enchantment-storage meta; other meta types
                // throw ClassCastException. The meta is read and written back for each enchantment
                // so every addition is kept.
                EnchantmentStorageMeta bookMeta = ((EnchantmentStorageMeta)stack.getItemMeta());
                bookMeta.addStoredEnchant(enchant, level, true);
                stack.setItemMeta(bookMeta);
            }
        }

        //Lore
        if(lores != null && lores.size() > 0){
            // The meta is read fresh so the enchantment changes made above are kept.
            ItemMeta meta = stack.getItemMeta();
            meta.setLore(lores);

            stack.setItemMeta(meta);
        }

        //Name
        if(name != null && name.length() > 0){
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(name);

            stack.setItemMeta(meta);
        }

        return stack;
    }
}
