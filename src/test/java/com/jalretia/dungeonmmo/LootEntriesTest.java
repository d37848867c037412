/*
 * Checks that each kind of loot entry in a YAML list is read the same way whether it fills a chest
 * or is rolled as a mob drop. The kinds are a plain item with enchantments, lore and name, an
 * enchanted book, a serialized stack, a dungeon key and a type registered through NebulaAPI. The
 * same ENTRIES text goes into chests.yml under items and into drops.yml under drops_mobs. A filled
 * chest and the rolled mob drops then both pass through check.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.keys.KeyCreator;
import com.jalretia.dungeonmmo.loot.ChestFiller;
import com.jalretia.dungeonmmo.mob.drops.DropsConfig;

import com.jalretia.nebula.NebulaAPI;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** Each loot entry type of chests.yml and drops.yml, read through ConfigurationSerialization (issue 7). */
class LootEntriesTest {
    /**
     * The ==: line of each entry names the serialization alias that picks its class. Every entry
     * but the last has probability 1, and amounts are fixed except the bread stack's 3 to 5. The
     * last entry, with probability 0, is left out of the five types check expects.
     */
    static final String ENTRIES = """
            - ==: DungeonItem
              material: IRON_SWORD
              probability: 1
              amount_min: 1
              amount_max: 1
              enchants: [DAMAGE_ALL:2]
              lores: [Old]
              name: Relic
            - ==: DungeonItem
              material: ENCHANTED_BOOK
              probability: 1.0
              amount_min: 1
              amount_max: 1
              book_enchants: [DURABILITY:3]
            - ==: DungeonStackItem
              probability: 1.0
              amount_min: 3
              amount_max: 5
              stack: {==: org.bukkit.inventory.ItemStack, type: BREAD, amount: 1}
            - ==: DMMOKeyItem
              instanceName: crypt
              probability: 1.0
              amount_min: 1
              amount_max: 1
            - ==: NebulaItem
              nebulaType: star
              probability: 1.0
              amount_min: 2
              amount_max: 2
            - ==: DungeonItem
              material: DIRT
              probability: 0.0
              amount_min: 1
              amount_max: 1
            """;

    @Test
    void eachEntryTypeFillsChestsAndMobDrops() throws Exception {
        // drops_boss is an empty list, so only drops_mobs holds entries here.
        TestServer.prepare(Map.of("chests.yml", "items:\n" + ENTRIES, "drops.yml", "drops_mobs:\n" + ENTRIES + "drops_boss: []\n"));
        TestServer.load();
        // The star type is registered after load but before the chest is filled, which lets the
        // NebulaItem entry come out as an emerald.
        NebulaAPI.getInstance().registerType("star", new ItemStack(Material.EMERALD));
        World world = TestServer.host.server.getWorld("world");
        world.getBlockAt(5, 70, 5).setType(Material.CHEST);
        TestServer.host.server.sync(() -> { ChestFiller.getInstance().fill(new Location(world, 5, 70, 5)); return null; });
        // Empty slots are dropped and the rest sorted by Material order, so the result does not
        // depend on which slots the filler used.
        List<ItemStack> loot = Arrays.stream(((Chest) world.getBlockAt(5, 70, 5).getState()).getInventory().getContents())
                .filter(Objects::nonNull).sorted((a, b) -> a.getType().compareTo(b.getType())).toList();
        check(loot);
        // Each mob drop whose rollChance passes is generated once and sorted the same way, so it
        // meets the same expectations as the chest.
        check(DropsConfig.getInstance().getMobDrops().stream().filter(d -> d.rollChance()).map(d -> d.generate())
                .sorted((a, b) -> a.getType().compareTo(b.getType())).toList());
    }

    /**
     * The expected types are sorted the same way as the loot, so a missing, extra or duplicated
     * type fails this first assertion.
     */
    static void check(List<ItemStack> loot) {
        assertEquals(List.of(Material.BREAD, Material.EMERALD, Material.TRIPWIRE_HOOK, Material.IRON_SWORD, Material.ENCHANTED_BOOK)
                .stream().sorted().toList(), loot.stream().map(ItemStack::getType).toList());
        for (ItemStack item : loot) {
            ItemMeta meta = item.getItemMeta();
            switch (item.getType()) {
                case IRON_SWORD -> {
                    assertEquals(Map.of(Enchantment.DAMAGE_ALL, 2), item.getEnchantments());
                    assertEquals(List.of("Old"), meta.getLore());
                    assertEquals("Relic", meta.getDisplayName());
                }
                // The book's enchantment is read as a stored enchant from EnchantmentStorageMeta,
                // not from the item itself.
                case ENCHANTED_BOOK -> assertEquals(Map.of(Enchantment.DURABILITY, 3), ((EnchantmentStorageMeta) meta).getStoredEnchants());
                case BREAD -> assertTrue(item.getAmount() >= 3 && item.getAmount() <= 5);
                case TRIPWIRE_HOOK -> assertEquals("crypt", KeyCreator.getInstance().getInstanceName(item));
                // Only the emerald from the NebulaItem entry reaches this branch; amount_min and
                // amount_max both set its amount to 2.
                default -> assertEquals(2, item.getAmount());
            }
        }
    }
}
