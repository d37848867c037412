/*
 * Plays one dungeon instance through a whole run with a two-player team, and each ordered test
 * starts from the state the one before it left. start authors a package, builds the crypt instance
 * and launches it for the team. The tests then check, in turn: the action-bar timer and revealed
 * cells, placeholders, the map, mob spawning and despawning, drops, and the block and explosion
 * guards. After those come lives, the boss ending and rebuild, quitting mid-run, and a relaunch by
 * the member left alone. The static fields hold the world, instance and players that every test
 * shares.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceState;
import com.jalretia.dungeonmmo.persistence.TeamReadyState;
import com.jalretia.obteam.mechanics.TeamManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapView;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import stubserver.Host;

/** A team playing a running dungeon: timer, map, mobs and boss, lives, ending and rebuilding, and the guards (issue 6). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RunningDungeonTest {
    static Host host;
    static World dungeons;
    static DungeonInstance crypt;
    static Player owner;
    static Player member;
    /**
     * Where each player stood before the launch; players who leave the dungeon are expected back
     * on these exact spots.
     */
    static Location ownerHome;
    static Location memberHome;

    @BeforeAll
    static void start() throws Exception {
        // Every mob drops one bone and the boss two diamonds, each with probability 1, so the drop
        // lists in the death tests are fully known in advance.
        host = TestServer.prepare(Map.of("drops.yml", "drops_mobs:\n- ==: DungeonItem\n  material: BONE\n  probability: 1.0\n  amount_min: 1\n  amount_max: 1\n"
                + "drops_boss:\n- ==: DungeonItem\n  material: DIAMOND\n  probability: 1.0\n  amount_min: 2\n  amount_max: 2\n"), "dungeons");
        TestServer.load();
        Player admin = TestServer.admin("admin");
        TestServer.authorPackage(admin, host.server.getWorld("world"));
        // mob areas look at x and z only: everyone else stands far from the instance's rooms
        admin.teleport(new Location(admin.getWorld(), -3000, 64, -3000));
        crypt = TestServer.buildInstance("crypt", 1, 1, "dungeons", 10);
        dungeons = host.server.getWorld("dungeons");
        owner = host.join("olivia");
        member = host.join("max");
        // Both players start far from the rooms as well, so no mob area sees them until a test
        // teleports one in.
        owner.teleport(new Location(owner.getWorld(), 3000, 64, 3000));
        member.teleport(new Location(owner.getWorld(), 3010, 64, 3000));
        ownerHome = owner.getLocation();
        memberHome = member.getLocation();
        host.run(owner, "obteam create");
        host.run(owner, "obteam invite max");
        // The member is marked ready before the launch, since a launch needs every member ready.
        TeamReadyState.toggle(member);
        host.run(owner, "dungeonlaunch crypt");
        assertEquals(InstanceState.RUNNING, crypt.getState());
    }

    /**
     * Spawner keys are x:y:z strings and the marker block lies one below the spawner. The first
     * key standing on the given material is returned, and no match fails the test.
     */
    static Location spawnerOf(Material marker) {
        for (String key : crypt.getMobManager().getMobSpawners().keySet()) {
            int[] p = Arrays.stream(key.split(":")).mapToInt(Integer::parseInt).toArray();
            if (dungeons.getBlockAt(p[0], p[1] - 1, p[2]).getType() == marker) {
                return new Location(dungeons, p[0], p[1], p[2]);
            }
        }
        throw new AssertionError("no spawner on " + marker);
    }

    /**
     * A spawned mob stands half a block in on x and z from the spawner corner, so an exact
     * location match finds it. Null means no mob is there.
     */
    static LivingEntity mobAt(Location spawner) {
        return (LivingEntity) dungeons.getEntities().stream().filter(e -> e.getLocation().equals(spawner.clone().add(0.5, 0, 0.5)))
                .findFirst().orElse(null);
    }

    static boolean hasMap(Player player) {
        return Arrays.stream(player.getInventory().getContents()).anyMatch(i -> i != null && i.getItemMeta() instanceof MapMeta);
    }

    @Test
    @Order(1)
    void countdownShowsTimeAndLivesAndRevealsTheCellsAround() throws Exception {
        // Two action bars per player means the countdown has ticked at least once after the
        // launch.
        TestServer.await(() -> owner.actionBars.size() >= 2 && member.actionBars.size() >= 2, 3000);
        String bar = owner.actionBars.get(owner.actionBars.size() - 1);
        // The bar must show 10:00 or a time in the minute after it, and 5 lives.
        assertTrue(bar.matches("(§f)+Time : §a(10:00|09:5\\d)§6 \\| §fLifes : §a5"), bar);
        int revealed = 0;
        for (boolean[] row : crypt.getRevealed()) {
            for (boolean cell : row) {
                revealed += cell ? 1 : 0;
            }
        }
        // Cells of the revealed grid are counted one by one. At least one and at most 25 may be
        // uncovered at this point.
        assertTrue(revealed > 0 && revealed <= 25, "" + revealed);
    }

    @Test
    @Order(2)
    void placeholdersTellTheTimerTheTeamAndTheLives() {
        String text = "%dmmo_dungeon-timer% %dmmo_team-player-amount% %dmmo_team-lifes%";
        // 600 seconds matches the 10:00 on the bar; the team has 2 players and 5 lives.
        assertTrue(PlaceholderAPI.setPlaceholders(owner, text).matches("(600|59\\d) 2 5"));
        Player stranger = host.join("stranger");
        stranger.teleport(new Location(stranger.getWorld(), -3000, 64, 3000));
        // A player in no running dungeon gets -1 for all three placeholders.
        assertEquals("-1 -1 -1", PlaceholderAPI.setPlaceholders(stranger, text));
    }

    @Test
    @Order(3)
    void theMapShowsTheTeamToItsMembersOnly() {
        ItemStack mapItem = Arrays.stream(owner.getInventory().getContents())
                .filter(i -> i != null && i.getItemMeta() instanceof MapMeta).findFirst().orElseThrow();
        MapView view = ((MapMeta) mapItem.getItemMeta()).getMapView();
        MapCanvas canvas = new MapCanvas();
        // The map's first renderer is called directly on a fresh canvas, rendering for the owner.
        host.server.sync(() -> { view.getRenderers().get(0).render(view, canvas, owner); return null; });
        assertEquals(16, canvas.getPixel(64, 64));
        // Every pixel is collected, so colours 32 and 12 only need to appear somewhere, not at a
        // fixed spot.
        List<Byte> colours = new ArrayList<>();
        for (int x = 0; x < 128; x++) {
            for (int y = 0; y < 128; y++) {
                colours.add(canvas.getPixel(x, y));
            }
        }
        assertTrue(colours.contains((byte) 32) && colours.contains((byte) 12));

        // The member is moved 8 blocks along x from the owner, and their colour is expected 2
        // pixels right of centre: 8 blocks over 2 pixels is 4 blocks per pixel.
        member.teleport(owner.getLocation().add(8, 0, 0));
        MapCanvas mates = new MapCanvas();
        host.server.sync(() -> { view.getRenderers().get(0).render(view, mates, owner); return null; });
        // The member goes back to the instance location right after the render, away from any mob
        // room.
        member.teleport(crypt.getLocation());
        assertEquals(48, mates.getPixel(66, 64));

        MapCanvas outsider = new MapCanvas();
        Player stranger = host.join("stranger");
        stranger.teleport(new Location(stranger.getWorld(), -3000, 64, 3000));
        // Rendering for a player outside the team leaves the canvas blank, checked at the centre
        // and at a corner.
        host.server.sync(() -> { view.getRenderers().get(0).render(view, outsider, stranger); return null; });
        assertEquals(0, outsider.getPixel(64, 64));
        assertEquals(0, outsider.getPixel(0, 0));
    }

    @Test
    @Order(3)
    void mobsSpawnWhilePlayersAreInTheirRoomAndKeepTheirHealth() throws Exception {
        Location spawner = spawnerOf(Material.GOLD_BLOCK);
        // Putting the member on the gold-block spawner places a player in that room, which is what
        // makes the mob appear.
        member.teleport(spawner);
        TestServer.await(() -> mobAt(spawner) != null, 3000);
        LivingEntity zombie = mobAt(spawner);
        assertEquals(EntityType.ZOMBIE, zombie.getType());
        assertEquals(20, zombie.getMaxHealth());
        // Spawned mobs carry their instance name under the plug-in's dmmo.instance key.
        assertEquals("crypt", zombie.getPersistentDataContainer().get(new NamespacedKey(TestServer.plugin, "dmmo.instance"), PersistentDataType.STRING));
        // Health is lowered to 7 so the respawn below can show that damage is kept.
        zombie.setHealth(7);

        // With nobody left in the room the mob goes away, and when the member returns it comes
        // back with 7 health rather than its full 20.
        member.teleport(crypt.getLocation());
        TestServer.await(zombie::isDead, 3000);
        member.teleport(spawner);
        TestServer.await(() -> mobAt(spawner) != null, 3000);
        assertEquals(7, mobAt(spawner).getHealth());
    }

    @Test
    @Order(4)
    void aKilledMobDropsTheMobLootAndStaysDead() throws Exception {
        Location spawner = spawnerOf(Material.GOLD_BLOCK);
        LivingEntity zombie = mobAt(spawner);
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.ROTTEN_FLESH)));
        // The death listener rewrites the drop list in place: the rotten flesh is replaced by the
        // single bone from drops.yml.
        host.call(new EntityDeathEvent(zombie, drops));
        assertEquals(List.of(new ItemStack(Material.BONE)), drops);
        // The event was fired by hand rather than by a real death, so the test removes the entity
        // itself.
        zombie.remove();

        member.teleport(crypt.getLocation());
        // Leaving and re-entering the room, with a pause each way, gives the spawner a chance to
        // run; the killed mob must not come back.
        Thread.sleep(1200);
        member.teleport(spawner);
        Thread.sleep(1200);
        assertNull(mobAt(spawner));
        member.teleport(crypt.getLocation());
    }

    @Test
    @Order(5)
    void guardsProtectTheDungeon() {
        Location spawner = spawnerOf(Material.GOLD_BLOCK);
        // The creeper is tagged like a dungeon mob, with the instance name and an entity_removable
        // value naming its spawner as x:y:z.
        LivingEntity creeper = (LivingEntity) dungeons.spawnEntity(spawner, EntityType.CREEPER);
        creeper.getPersistentDataContainer().set(new NamespacedKey(TestServer.plugin, "dmmo.instance"), PersistentDataType.STRING, "crypt");
        creeper.getPersistentDataContainer().set(new NamespacedKey(TestServer.plugin, "entity_removable"), PersistentDataType.STRING,
                spawner.getBlockX() + ":" + spawner.getBlockY() + ":" + spawner.getBlockZ());
        List<Block> blocks = new ArrayList<>(List.of(spawner.getBlock()));
        // The explode listener empties the block list, so the explosion breaks nothing.
        host.call(new EntityExplodeEvent(creeper, spawner, blocks));
        assertTrue(blocks.isEmpty());

        // Breaking this block is cancelled for a team member, allowed for an operator and allowed
        // for a player outside the team.
        Block floor = dungeons.getBlockAt(crypt.getLocation().getBlockX(), 98, crypt.getLocation().getBlockZ());
        assertTrue(host.call(new BlockBreakEvent(floor, owner)).isCancelled());
        owner.setOp(true);
        assertFalse(host.call(new BlockBreakEvent(floor, owner)).isCancelled());
        owner.setOp(false);
        assertFalse(host.call(new BlockBreakEvent(floor, host.server.getPlayerExact("stranger"))).isCancelled());

        // Each team subcommand must get exactly one reply. The list is cleared before each, so
        // only the leave refusal is left to compare. A team of two afterwards shows that none of
        // them changed it.
        for (String sub : new String[]{"kick max", "invite stranger", "leave"}) {
            owner.messages.clear();
            host.run(owner, "obteam " + sub);
            assertEquals(1, owner.messages.size());
        }
        assertEquals(List.of("§cYou cannot leave your team during a dungeon"), owner.messages);
        assertEquals(2, TeamManager.getInstance().getTeam(owner).getMembersAndOwner().size());
    }

    @Test
    @Order(6)
    void lethalDamageCostsALifeUntilNoneAreLeft() {
        // The member starts 3 blocks off the instance location, so the teleport back onto it can
        // be seen.
        member.teleport(crypt.getLocation().add(3, 0, 0));
        member.setFireTicks(100);
        member.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
        // Fire, poison and low health are set up first so the test can see that losing a life
        // clears all of them.
        member.setHealth(4);
        // 10 damage against 4 health is lethal, so the event is cancelled and a life is spent
        // instead: 5 lives become 4.
        assertTrue(host.call(new EntityDamageEvent(member, 10)).isCancelled());
        assertEquals(crypt.getLocation(), member.getLocation());
        assertEquals(20, member.getHealth());
        assertEquals(0, member.getFireTicks());
        assertTrue(member.getActivePotionEffects().isEmpty());
        assertEquals("§cYou died | §7Your team lost a life", member.titles.get(member.titles.size() - 1));
        assertEquals(4, crypt.getLives());

        // With lives at -1, two lethal hits leave the count at -1 and the member still in the
        // team.
        crypt.setLives(-1);
        host.call(new EntityDamageEvent(member, 30));
        host.call(new EntityDamageEvent(member, 30));
        assertEquals(-1, crypt.getLives());
        assertTrue(TeamManager.getInstance().getTeam(owner).getMember(member) != null);

        // At 0 lives a lethal hit removes the member from the team, sends them home and takes the
        // map. A later hit is no longer cancelled.
        crypt.setLives(0);
        host.call(new EntityDamageEvent(member, 30));
        assertNull(TeamManager.getInstance().getTeam(member));
        assertEquals(memberHome, member.getLocation());
        assertTrue(member.messages.contains("§cYour team has no lives left, you are out of the dungeon"));
        assertFalse(hasMap(member));
        assertFalse(host.call(new EntityDamageEvent(member, 30)).isCancelled());
    }

    @Test
    @Order(7)
    void killingTheBossEndsTheRunAndRebuildsTheInstance() throws Exception {
        // The boss comes from the diamond-block spawner and is checked at 100 health.
        Location spawner = spawnerOf(Material.DIAMOND_BLOCK);
        owner.teleport(spawner);
        TestServer.await(() -> mobAt(spawner) != null, 3000);
        LivingEntity boss = mobAt(spawner);
        assertEquals(100, boss.getHealth());
        // A killer is set so the kill message can name the owner.
        boss.setKiller(owner);
        List<ItemStack> drops = new ArrayList<>();
        host.call(new EntityDeathEvent(boss, drops));
        // The boss's drops are replaced by the two diamonds from drops_boss.
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 2)), drops);
        assertTrue(owner.messages.contains("§aolivia killed the boss!"));
        assertTrue(boss.isDead());
        assertTrue(owner.messages.contains("§eThe dungeon is over, you will be teleported in 10 seconds"));

        // The owner is expected home after the 10-second countdown. The instance must then reopen
        // with no team; the much longer wait leaves room for the rebuild.
        TestServer.await(() -> owner.getLocation().equals(ownerHome), 15000);
        assertTrue(owner.messages.contains("§eTeleport in 1..."));
        assertFalse(hasMap(owner));
        TestServer.await(() -> crypt.getState() == InstanceState.OPEN, 60000);
        assertNull(crypt.getTeam());
    }

    @Test
    @Order(8)
    void quittingAndRejoiningWhileTheDungeonRuns() throws Exception {
        // The member left the team in the lives test, so they are invited again before the
        // relaunch.
        host.run(owner, "obteam invite max");
        host.run(owner, "dungeonlaunch crypt");
        assertEquals(InstanceState.RUNNING, crypt.getState());

        // When the owner quits mid-run, ownership passes to the member and the owner has no team.
        // On rejoining, the owner is at home with no map.
        host.quit(owner);
        assertEquals(member, TeamManager.getInstance().getTeam(member).getOwner().getOfflinePlayer());
        assertNull(TeamManager.getInstance().getTeam(owner));
        host.join("olivia");
        assertEquals(ownerHome, owner.getLocation());
        assertFalse(hasMap(owner));

        // Once the last player quits, the timer is cleared. That player rejoins at the instance
        // location, is then sent home, and the instance reopens.
        host.quit(member);
        TestServer.await(() -> crypt.getTimer() == null, 3000);
        host.join("max");
        assertEquals(crypt.getLocation(), member.getLocation());
        TestServer.await(() -> member.getLocation().equals(memberHome), 15000);
        TestServer.await(() -> crypt.getState() == InstanceState.OPEN, 60000);
    }

    @Test
    @Order(9)
    void anOwnerAloneWithoutLivesEndsTheRun() throws Exception {
        // The member, now sole owner of the team, relaunches. With no lives, one lethal hit
        // removes the only player, which ends the run and clears the instance's team before it
        // reopens.
        host.run(member, "dungeonlaunch crypt");
        assertEquals(InstanceState.RUNNING, crypt.getState());
        crypt.setLives(0);
        assertTrue(host.call(new EntityDamageEvent(member, 30)).isCancelled());
        assertNull(TeamManager.getInstance().getTeam(member));
        assertEquals(memberHome, member.getLocation());
        assertNull(crypt.getTeam());
        TestServer.await(() -> crypt.getState() == InstanceState.OPEN, 60000);
    }
}
