/*
 * Drives the item and mob populate commands, their tab completion and /dungeoninstance through the
 * test host as an admin, and checks both the replies and what ends up in the plugin's YAML files.
 * One server and one admin are started for the whole class, so the tests share the config files
 * and the in-memory configs they change. Reply checks read the first message a command sends, and
 * file checks reload the YAML from disk so they see what was persisted.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.instance.InstanceConfig;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.loot.ChestConfig;
import com.jalretia.dungeonmmo.loot.DropEntry;
import com.jalretia.dungeonmmo.loot.StackDropEntry;
import com.jalretia.dungeonmmo.mob.drops.DropsConfig;

import java.io.File;
import java.util.List;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubserver.Console;
import stubserver.Host;

/** /itempopulate, /mobspopulate, their tab completion, and instance files (issue 7). */
class AdminCommandsTest {
    /**
     * These are the expected usage replies of the two populate commands, compared verbatim
     * including the colour code.
     */
    static final String ITEM_USAGE = "§cUsage : /itempopulate <mobs|boss|chest> <hand|bymaterial> <material:if:bymaterial> <probability> [min] [max]";
    static final String MOB_USAGE = "§cUsage : /mobspopulate <vanilla|mythic> <type> <life|level> <block>";
    static Host host;
    static Player admin;

    @BeforeAll
    static void start() throws Exception {
        host = TestServer.start();
        admin = TestServer.admin("admin");
    }

    /**
     * Clears the player's collected messages first, so the returned list holds only what this
     * command line produced.
     */
    static List<String> run(Player player, String commandLine) {
        player.messages.clear();
        host.run(player, commandLine);
        return player.messages;
    }

    /**
     * Reloads a list from a file under plugins/DungeonMMO; the unchecked cast relies on the
     * registered drop entry classes being rebuilt from YAML.
     */
    static List<DropEntry> saved(String file, String list) {
        return (List<DropEntry>) YamlConfiguration.loadConfiguration(new File("plugins/DungeonMMO/" + file)).getList(list);
    }

    @Test
    void itemPopulateAddsStackEntriesThatAreReadBack() {
        ItemStack blade = new ItemStack(Material.IRON_SWORD);
        ItemMeta meta = blade.getItemMeta();
        meta.setDisplayName("Blade");
        blade.setItemMeta(meta);
        admin.getInventory().setItemInMainHand(blade);
        // With hand, the main-hand stack is stored as it is, display name included; the last chest
        // entry must generate an equal stack and keep the name after a reload from chests.yml.
        assertEquals("§aAdded to the config", run(admin, "itempopulate chest hand 1").get(0));
        DropEntry chest = ChestConfig.getInstance().getItems().get(ChestConfig.getInstance().getItems().size() - 1);
        assertEquals(blade, chest.generate());
        List<DropEntry> reread = saved("chests.yml", "items");
        assertEquals("Blade", reread.get(reread.size() - 1).generate().getItemMeta().getDisplayName());

        run(admin, "itempopulate mobs bymaterial BONE 0.5 2 4");
        // Index 2 is the third mob drop, and the size check of 3 confirms it; with min 2 and max
        // 4, the generated amount must fall between 2 and 4.
        DropEntry bone = saved("drops.yml", "drops_mobs").get(2);
        assertTrue(bone instanceof StackDropEntry);
        assertEquals(3, DropsConfig.getInstance().getMobDrops().size());
        int amount = bone.generate().getAmount();
        assertTrue(amount >= 2 && amount <= 4, "" + amount);

        run(admin, "itempopulate boss bymaterial DIAMOND 1");
        assertEquals(Material.DIAMOND, saved("drops.yml", "drops_boss").get(2).generate().getType());
        assertEquals(3, DropsConfig.getInstance().getBossDrops().size());
    }

    @Test
    void populateCommandsAnswerWrongArguments() {
        Player guest = host.join("guest");
        assertEquals("You don't have the permission to do that", run(guest, "itempopulate chest hand 1").get(0));
        assertEquals("You don't have the permission to do that", run(guest, "mobspopulate dmmo ZOMBIE 5 GOLD_BLOCK").get(0));
        // Each line is wrong in one place: a missing probability, an unknown category, an unknown
        // source, or a non-numeric min.
        for (String line : new String[]{"chest hand", "loot hand 1", "chest feet 1", "chest bymaterial BONE 1 two 4"}) {
            assertEquals(ITEM_USAGE, run(admin, "itempopulate " + line).get(0), line);
        }
        assertEquals("This material does not exist", run(admin, "itempopulate chest bymaterial NOPE 1").get(0));
        assertEquals("Wrong probability value", run(admin, "itempopulate chest hand often").get(0));
        Console console = new Console();
        // The console has no hand; it is dispatched on the server thread through sync, and the
        // console's own message list is read.
        host.server.sync(() -> host.server.dispatchCommand(console, "itempopulate chest hand 1"));
        assertEquals("Only players can use hand argument", console.messages.get(0));

        // A missing block, an origin other than the two accepted ones, and a non-numeric life or
        // level value each get the usage line.
        for (String line : new String[]{"dmmo ZOMBIE 5", "vanilla ZOMBIE 5 GOLD_BLOCK", "dmmo ZOMBIE strong GOLD_BLOCK"}) {
            assertEquals(MOB_USAGE, run(admin, "mobspopulate " + line).get(0), line);
        }
        assertEquals("Invalid block type : NOPE", run(admin, "mobspopulate dmmo ZOMBIE 5 NOPE").get(0));
    }

    @Test
    void mobPopulateWritesTheMarkerToMobsYml() {
        // The block name becomes the key and origin:type:value becomes the value; the
        // DIAMOND_BLOCK entry must survive the edit.
        assertEquals("§aConfig has been modified", run(admin, "mobspopulate mythic SkeletalKing 3 EMERALD_BLOCK").get(0));
        YamlConfiguration mobs = YamlConfiguration.loadConfiguration(new File("plugins/DungeonMMO/mobs.yml"));
        assertEquals("mythic:SkeletalKing:3", mobs.getString("EMERALD_BLOCK"));
        assertEquals("dmmo:ZOMBIE:100", mobs.getString("DIAMOND_BLOCK"));
    }

    @Test
    void populateCommandsCompleteTheirArguments() {
        // SkeletalKing is registered with the mob manager first, so that the mythic type list
        // holds exactly that name.
        MythicBukkit.inst().getMobManager().register(new MythicMob("SkeletalKing", EntityType.SKELETON, 40));
        assertEquals(List.of("mobs", "boss", "chest"), host.server.tabComplete(admin, "itempopulate "));
        assertEquals(List.of("hand", "bymaterial"), host.server.tabComplete(admin, "itempopulate chest "));
        assertTrue(host.server.tabComplete(admin, "itempopulate chest bymaterial ").contains("BONE"));
        // The probability slot after hand and the life or level slot after a mob type offer fixed
        // lists of 11 and 99 suggestions.
        assertEquals(11, host.server.tabComplete(admin, "itempopulate chest hand ").size());
        assertEquals(List.of("dmmo", "mythic"), host.server.tabComplete(admin, "mobspopulate "));
        assertTrue(host.server.tabComplete(admin, "mobspopulate dmmo ").contains("ZOMBIE"));
        assertEquals(List.of("SkeletalKing"), host.server.tabComplete(admin, "mobspopulate mythic "));
        assertEquals(99, host.server.tabComplete(admin, "mobspopulate dmmo ZOMBIE ").size());
        assertTrue(host.server.tabComplete(admin, "mobspopulate dmmo ZOMBIE 5 ").contains("GOLD_BLOCK"));
    }

    @Test
    void dungeonInstanceCreateWritesAFileReadAtTheNextStart() {
        assertEquals("§aInstance keep created, it is loaded at the next start", run(admin, "dungeoninstance create keep world").get(0));
        // Reloading picks up the file just written; lives, material, key flag and key price come
        // out as 5, GLOWSTONE, false and 300, even though the command never passed them.
        InstanceManager.getInstance().loadInstances();
        InstanceConfig config = InstanceManager.getInstance().findByName("keep").getConfig();
        assertEquals(List.of("keep", 4, 2, "world", 30, 5, "default", "GLOWSTONE", false, 300),
                List.of(config.getName(), config.getMobRooms(), config.getSpecialRooms(), config.getWorld(), config.getTime(),
                        config.getLives(), config.getPackageName(), config.getMaterial(), config.isKeyRequired(), config.getKeyPrice()));

        File file = new File("plugins/DungeonMMO/instances/keep.yml");
        // Zeroing the timestamp and finding it still 0 afterwards proves that the duplicate-name
        // path did not rewrite keep.yml.
        file.setLastModified(0);
        assertEquals("§cAn instance of that name already exists", run(admin, "dungeoninstance create keep nether").get(0));
        assertEquals(0, file.lastModified());
        // nether is not a loaded world, a missing world argument gets the usage text, and a player
        // without the permission is refused; none of these creates tomb.
        assertEquals("§cThis world does not exist", run(admin, "dungeoninstance create tomb nether").get(0));
        assertEquals("/dungeoninstance create <instance_name> <world_name>", run(admin, "dungeoninstance create tomb").get(0));
        assertEquals("§cYou don't have the permission to do that", run(host.join("visitor"), "dungeoninstance create tomb world").get(0));
        assertTrue(!InstanceFileManager.getInstance().instanceExists("tomb"));
    }
}
