// Stand-in for org.bukkit.enchantments.Enchantment (Minecraft server API): a few enchantments, found by name.
package org.bukkit.enchantments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Enchantment {
    private static final Map<String, Enchantment> byName = new ConcurrentHashMap<>();

    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        byName.put(name, this);
    }

    /**
     * Only DAMAGE_ALL and DURABILITY resolve here, whereas Bukkit resolves all its enchantment
     * names.
     */
    public static Enchantment getByName(String name) {
        return name == null ? null : byName.get(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
