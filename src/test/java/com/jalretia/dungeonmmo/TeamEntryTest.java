/*
 * Covers how a team gets into a dungeon: placing the NPC, and the menus it opens for an owner, a
 * member and a player with no team. It also covers the refusals of /dungeonlaunch, keys in
 * inventories and chests, the key shop paid through Vault, readiness, and finally a launch from
 * the menu. The ordered tests share the players, NPC and economy set in start, and later tests
 * rely on earlier results such as the NPC and the owner's balance. start prepares three instances:
 * crypt, built and open; vault, which needs a key; and lost, whose world is missing.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.instance.InstanceState;
import com.jalretia.dungeonmmo.keys.KeyCreator;
import com.jalretia.dungeonmmo.keys.KeyManager;
import com.jalretia.dungeonmmo.loot.ChestConfig;
import com.jalretia.dungeonmmo.loot.ChestFiller;
import com.jalretia.dungeonmmo.persistence.TeamReadyState;
import com.jalretia.dungeonmmo.respawn.RespawnManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import stubserver.Host;

/** The NPC menus, readiness, /dungeonlaunch, keys and the key shop (issue 5). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TeamEntryTest {
    static Host host;
    static Player admin;
    static Player owner;
    static Player member;
    static Player loner;
    static Villager npc;
    static Economy economy;

    @BeforeAll
    static void start() throws Exception {
        host = TestServer.start("dungeons");
        admin = TestServer.admin("admin");
        TestServer.authorPackage(admin, host.server.getWorld("world"));
        // vault is written straight to its instance file, then its key_required flag is switched
        // on by replacing the text.
        InstanceFileManager.getInstance().writeInstanceFile("vault", 1, 1, "dungeons", 10, "pack");
        Path vault = Path.of("plugins/DungeonMMO/instances/vault.yml");
        Files.writeString(vault, Files.readString(vault).replace("key_required: false", "key_required: true"));
        // lost points at a world named nowhere, which the server does not have, so launching it
        // reports that the world is missing.
        InstanceFileManager.getInstance().writeInstanceFile("lost", 1, 1, "nowhere", 10, "pack");
        TestServer.buildInstance("crypt", 1, 1, "dungeons", 10);
        // Waits until vault has been built and is OPEN; crypt is built by buildInstance.
        TestServer.await(() -> InstanceManager.getInstance().findByName("vault").getState() == InstanceState.OPEN, 60000);

        owner = host.join("olivia");
        member = host.join("max");
        loner = host.join("lone");
        host.run(owner, "obteam create");
        host.run(owner, "obteam invite max");
        economy = host.server.getServicesManager().getRegistration(Economy.class).getProvider();
        // 500 in the owner's account: a 300 key leaves 200, too little for a second one.
        economy.depositPlayer(owner, 500);
    }

    static String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    static ItemStack named(Inventory inventory, String name) {
        return Arrays.stream(inventory.getContents()).filter(Objects::nonNull)
                .filter(i -> i.getItemMeta().getDisplayName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Fires a click on the given slot of whatever inventory the player has open.
     */
    static InventoryClickEvent click(Player player, int slot) {
        return host.call(new InventoryClickEvent(player, player.getOpenedInventory(), slot));
    }

    @Test
    @Order(1)
    void dungeonNpcIsPlacedAndTakesNoDamage() {
        // The NPC is a villager placed at the admin's position. Damage to it is cancelled, and a
        // player without the permission is refused.
        host.run(admin, "dungeonnpc");
        npc = (Villager) admin.getWorld().getEntities().stream().filter(e -> e instanceof Villager).findFirst().orElseThrow();
        assertEquals(admin.getLocation(), npc.getLocation());
        assertTrue(host.call(new EntityDamageEvent(npc, 5)).isCancelled());
        host.run(loner, "dungeonnpc");
        assertTrue(loner.messages.contains("§cYou don't have the permission to do that"));
    }

    @Test
    @Order(2)
    void rightClickingTheNpcOpensTheMenuOfEachRole() {
        // The owner sees each instance with its status. Open ones can be selected, vault also says
        // a key is needed and none is held, and lost shows Reloading with no select line.
        host.call(new PlayerInteractAtEntityEvent(owner, npc));
        Inventory select = owner.getOpenedInventory();
        assertEquals(List.of("§7Status: §aOpen", "§eClick to select"), named(select, "crypt").getItemMeta().getLore());
        assertEquals(List.of("§7Status: §aOpen", "§eClick to select", "§cKey required - you have none"),
                named(select, "vault").getItemMeta().getLore());
        assertEquals(List.of("§7Status: §6Reloading"), named(select, "lost").getItemMeta().getLore());

        host.call(new PlayerInteractAtEntityEvent(member, npc));
        // A member gets the ready menu instead, with their status on slot 13.
        assertEquals("§7Status: §cNot ready", member.getOpenedInventory().getItem(13).getItemMeta().getDisplayName());

        host.call(new PlayerInteractAtEntityEvent(loner, npc));
        assertEquals("§cYou have no team", last(loner));
    }

    @Test
    @Order(3)
    void joinInstanceRefusesEachMistake() {
        // Each attempt expects its own refusal. Afterwards crypt is still OPEN, and tab completion
        // offers all three instance names, lost included.
        host.run(owner, "dungeonlaunch nothing");
        assertTrue(owner.messages.contains("§cThis dungeon does not exist"));
        host.run(owner, "dungeonlaunch lost");
        assertTrue(owner.messages.contains("§cThe world nowhere doesn't exist, instance cannot be loaded"));
        DungeonInstance crypt = InstanceManager.getInstance().findByName("crypt");
        // crypt is closed only for one attempt and reopened at once, both through server.sync.
        host.server.sync(() -> { crypt.setState(InstanceState.CLOSED); return null; });
        host.run(owner, "dungeonlaunch crypt");
        assertTrue(owner.messages.contains("§cThis dungeon is not open right now"));
        host.server.sync(() -> { crypt.setState(InstanceState.OPEN); return null; });
        host.run(loner, "dungeonlaunch crypt");
        assertTrue(loner.messages.contains("§cYou have no team"));
        host.run(member, "dungeonlaunch crypt");
        assertTrue(member.messages.contains("§cOnly the team owner can start a dungeon"));
        host.run(owner, "dungeonlaunch vault");
        assertTrue(owner.messages.contains("§cYou need a key to enter this dungeon"));
        // With crypt open and the owner sending, the only refusal left is readiness, since the
        // member has not toggled ready yet.
        host.run(owner, "dungeonlaunch crypt");
        assertTrue(owner.messages.contains("§cNot all players of your team are ready"));
        host.run(owner, "dungeonlaunch");
        assertTrue(owner.messages.contains("§cUsage : /dungeonlaunch <instance>"));
        assertEquals(InstanceState.OPEN, crypt.getState());
        assertEquals(List.of("crypt", "vault", "lost").stream().sorted().toList(),
                host.server.tabComplete(owner, "dungeonlaunch ").stream().sorted().toList());
    }

    @Test
    @Order(4)
    void keysAreFoundTakenAndPutInChests() throws Exception {
        // findKeySlot returns the inventory slot that holds a key for that instance, or -1 when
        // there is none; takeKey removes that key.
        loner.getInventory().setItem(4, KeyCreator.getInstance().createKey("vault"));
        assertEquals(4, KeyManager.getInstance().findKeySlot("vault", loner));
        assertEquals(-1, KeyManager.getInstance().findKeySlot("crypt", loner));
        KeyManager.getInstance().takeKey(loner, "vault");
        assertEquals(-1, KeyManager.getInstance().findKeySlot("vault", loner));

        // chests.yml is rewritten with a single vault key entry of probability 1 and reloaded
        // before the fill, so the first filled slot must hold that key.
        Files.writeString(Path.of("plugins/DungeonMMO/chests.yml"),
                "items:\n- ==: DMMOKeyItem\n  instanceName: vault\n  probability: 1.0\n  amount_min: 1\n  amount_max: 1\n");
        World world = host.server.getWorld("world");
        world.getBlockAt(50, 100, 50).setType(Material.CHEST);
        host.server.sync(() -> {
            ChestConfig.getInstance().load();
            ChestFiller.getInstance().fill(new Location(world, 50, 100, 50));
            return null;
        });
        ItemStack key = Arrays.stream(((Chest) world.getBlockAt(50, 100, 50).getState()).getInventory().getContents())
                .filter(Objects::nonNull).findFirst().orElseThrow();
        assertEquals("vault", KeyCreator.getInstance().getInstanceName(key));
    }

    @Test
    @Order(5)
    void theKeyShopSellsAKeyForItsPrice() {
        host.call(new PlayerInteractAtEntityEvent(owner, npc));
        List<ItemStack> menu = Arrays.asList(owner.getOpenedInventory().getContents());
        // The shop item sits 18 slots after its instance's item, two rows of nine further down.
        ItemStack shopItem = named(owner.getOpenedInventory(), "§6Key: vault");
        assertEquals(menu.indexOf(named(owner.getOpenedInventory(), "vault")) + 18, menu.indexOf(shopItem));
        assertEquals(List.of("§7Price: §e300"), shopItem.getItemMeta().getLore());
        // Clicking it is cancelled and opens the key shop, whose buy item is on slot 13.
        assertTrue(click(owner, menu.indexOf(shopItem)).isCancelled());
        assertEquals("§8Key shop", owner.getOpenedInventory().getTitle());

        // Buying takes 300 from the 500, leaving 200, and puts a vault key in the owner's
        // inventory.
        assertTrue(click(owner, 13).isCancelled());
        assertEquals("§aYou bought a key", last(owner));
        assertEquals(200, economy.getBalance(owner));
        int slot = KeyManager.getInstance().findKeySlot("vault", owner);
        assertNotEquals(-1, slot);

        // A second buy, with 200 against the 300 price, is refused: the balance stays at 200 and
        // the key stack still holds one.
        click(owner, 13);
        assertEquals("§cYou do not have enough money", last(owner));
        assertEquals(200, economy.getBalance(owner));
        assertEquals(1, owner.getInventory().getItem(slot).getAmount());
    }

    @Test
    @Order(6)
    void theReadyItemTogglesReadiness() {
        host.call(new PlayerInteractAtEntityEvent(member, npc));
        // Clicking slot 13 of the member menu toggles readiness, reports the new status and closes
        // the menu.
        assertTrue(click(member, 13).isCancelled());
        assertTrue(TeamReadyState.isReady(member));
        assertEquals("§7Your status is now §aReady", last(member));
        assertEquals(null, member.getOpenedInventory());
    }

    @Test
    @Order(7)
    void theInstanceItemStartsTheGame() throws Exception {
        // The owner's position before the launch is the one RespawnManager must keep as the place
        // to send them back to.
        Location before = owner.getLocation();
        owner.getInventory().addItem(KeyCreator.getInstance().createKey("crypt"));
        host.call(new PlayerInteractAtEntityEvent(owner, npc));
        // The vault key bought in the shop is still held, so vault's third lore line now says the
        // owner has one.
        assertEquals("§aKey required - you have one", named(owner.getOpenedInventory(), "vault").getItemMeta().getLore().get(2));
        int slot = Arrays.asList(owner.getOpenedInventory().getContents()).indexOf(named(owner.getOpenedInventory(), "crypt"));
        // Clicking crypt launches it for the whole team. Both players are moved to the instance
        // location, get the start title and receive a map that has a view.
        assertTrue(click(owner, slot).isCancelled());

        DungeonInstance crypt = InstanceManager.getInstance().findByName("crypt");
        assertEquals(InstanceState.RUNNING, crypt.getState());
        for (Player player : List.of(owner, member)) {
            assertEquals(crypt.getLocation(), player.getLocation());
            assertTrue(player.titles.contains("§6Go ! | §eGood luck!"));
            assertTrue(Arrays.stream(player.getInventory().getContents())
                    .anyMatch(i -> i != null && i.getItemMeta() instanceof MapMeta meta && meta.getMapView() != null));
        }
        // The owner has a pending respawn at the saved position, and the loner, who has no team,
        // is still not ready.
        assertTrue(RespawnManager.getInstance().hasPendingRespawn(owner));
        assertEquals(before, RespawnManager.getInstance().getSavedLocation(owner));
        assertFalse(TeamReadyState.isReady(loner));
        // Entering crypt does not take the vault key bought earlier.
        assertNotEquals(-1, KeyManager.getInstance().findKeySlot("vault", owner));
        // crypt needs no key: the one held is kept
        assertNotEquals(-1, KeyManager.getInstance().findKeySlot("crypt", owner));
    }
}
