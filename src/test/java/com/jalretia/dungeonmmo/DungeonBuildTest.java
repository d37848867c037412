/*
 * Exercises the structure authoring commands on a server that has a dungeons world and an authored
 * package, then builds an instance and checks its layout, spawners and chest loot, and checks that
 * A* corridors between doors take no detour. The server, the world and the admin are shared by
 * every test in the class. Commands go through run, which returns only the messages of that
 * command, and selections are made with TestServer helpers that set both selector points at once.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.command.creation.DoorCommand;
import com.jalretia.dungeonmmo.dungeon.paste.AsyncExecutor;
import com.jalretia.dungeonmmo.e.astar.AStarCell;
import com.jalretia.dungeonmmo.e.astar.AStarPathfinder;
import com.jalretia.dungeonmmo.e.astar.CellType;
import com.jalretia.dungeonmmo.e.astar.DoorConnection;
import com.jalretia.dungeonmmo.e.astar.DungeonGrid;
import com.jalretia.dungeonmmo.generation.Room;
import com.jalretia.dungeonmmo.generation.RoomLayout;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.instance.InstanceState;
import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;
import com.jalretia.dungeonmmo.persistence.StructurePackage;
import com.jalretia.dungeonmmo.template.CorridorTiles;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Authoring structures (/selector, /door, /serialize) and building an instance from the package (issue 4). */
class DungeonBuildTest {
    static World world;
    static Player admin;

    @BeforeAll
    static void start() throws Exception {
        // iteration_delay 0 and a single chest entry with probability 1.0 and amount 2..2 make
        // every filled chest hold exactly two bread, which instanceIsBuiltFromThePackage checks.
        TestServer.prepare(Map.of("config.yml", "iteration_delay: 0\n", "chests.yml", "items:\n- ==: DungeonItem\n  material: BREAD\n  probability: 1.0\n  amount_min: 2\n  amount_max: 2\n"), "dungeons");
        TestServer.load();
        world = TestServer.host.server.getWorld("world");
        admin = TestServer.admin("admin");
        TestServer.authorPackage(admin, world);
    }

    /** What the player is sent for one command line. */
    static List<String> run(Player player, String commandLine) {
        player.messages.clear();
        TestServer.host.run(player, commandLine);
        return player.messages;
    }

    @Test
    void selectorIsGivenToCreatorsOnly() {
        Player guest = TestServer.host.join("guest");
        assertEquals("§cYou don't have the permission to do that", run(guest, "selector").get(0));
        // The refused player is given nothing, so the main hand stays empty.
        assertEquals(Material.AIR, guest.getInventory().getItemInMainHand().getType());

        Player builder = TestServer.admin("builder");
        TestServer.host.run(builder, "selector");
        assertEquals(DungeonSelectorListener.SELECTOR_TITLE, builder.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
    }

    @Test
    void selectorClicksSetEachLocationOnce() {
        Player builder = TestServer.admin("clicker");
        TestServer.host.run(builder, "selector");
        // Clicking the same block twice sends only one Location 1 message, so the expected list
        // has three entries, with the /selector reply first.
        TestServer.click(builder, Action.LEFT_CLICK_BLOCK, world, 5, 100, 5);
        TestServer.click(builder, Action.LEFT_CLICK_BLOCK, world, 5, 100, 5);
        TestServer.click(builder, Action.RIGHT_CLICK_BLOCK, world, 9, 101, 5);
        assertEquals(List.of("§aSelector received ! ", "§aLocation 1 set", "§aLocation 2 set"), builder.messages);
        assertEquals(new Location(world, 5, 100, 5), DungeonSelectorListener.getFirstLocation(builder));
        assertEquals(new Location(world, 9, 101, 5), DungeonSelectorListener.getSecondLocation(builder));
    }

    @Test
    void doorAddChecksItsPointsAndResetEmptiesTheList() {
        Player builder = TestServer.admin("doorman");
        TestServer.host.run(builder, "selector");
        // Each selection is wrong in one way: points 2 apart instead of 3, then points 3 apart at
        // different heights, then a valid door, then a door at y 102 after one at y 101.
        assertEquals("§cFirst location is null", run(builder, "door add").get(0));
        TestServer.select(builder, world, 0, 101, 0, 0, 101, 2);
        assertEquals("§cDistance between doors must be 3", run(builder, "door add").get(0));
        TestServer.select(builder, world, 0, 101, 0, 0, 104, 0);
        assertEquals("§cDoors points must have the same height", run(builder, "door add").get(0));
        TestServer.select(builder, world, 0, 101, 0, 0, 101, 3);
        assertEquals("§aDoor added to the list!!", run(builder, "door add").get(0));
        TestServer.select(builder, world, 0, 102, 0, 0, 102, 3);
        assertEquals("§cHeight must be the same for every door", run(builder, "door add").get(0));
        // The rejected door leaves the list at one entry, and reset removes the list, so getDoors
        // returns null rather than an empty list.
        assertEquals(1, DoorCommand.getDoors(builder).size());
        TestServer.host.run(builder, "door reset");
        assertNull(DoorCommand.getDoors(builder));
        assertEquals("§cNo arguments", run(builder, "door").get(0));
    }

    @Test
    void serializeChecksTheSelectionAndItsDoors() {
        Player author = TestServer.admin("author");
        assertEquals("§cFirst location is null", run(author, "serialize room").get(0));
        TestServer.host.run(author, "selector");
        // The selection x 200..207, y 100..103, z 0..7 is 8 by 4 by 8 blocks; it is refused first
        // for lacking a package name and then for lacking a door.
        TestServer.select(author, world, 200, 100, 0, 207, 103, 7);
        assertTrue(run(author, "serialize").contains("§cPackage name not defined"));
        assertTrue(run(author, "serialize room").contains("§cNo doors registered"));

        // A door at z 9..12 lies outside the z 0..7 selection.
        TestServer.select(author, world, 200, 101, 9, 200, 101, 12);
        TestServer.host.run(author, "door add");
        TestServer.select(author, world, 200, 100, 0, 207, 103, 7);
        assertTrue(run(author, "serialize room").get(0).endsWith("door is not inside the selection"));
        TestServer.host.run(author, "door reset");

        TestServer.select(author, world, 200, 101, 1, 200, 101, 4);
        TestServer.host.run(author, "door add");
        // x 200..206 and, next, z 0..6 are only 7 blocks wide, which is not a multiple of 8.
        TestServer.select(author, world, 200, 100, 0, 206, 103, 7);
        assertTrue(run(author, "serialize room").contains("§cThe structure x size must be a multiple of 8"));
        TestServer.select(author, world, 200, 100, 0, 207, 103, 6);
        assertTrue(run(author, "serialize room").contains("§cThe structure z size must be a multiple of 8"));
        TestServer.select(author, world, 200, 100, 0, 207, 103, 7);
        // With the full 8 by 8 selection, the door at z 1..4 starts 1 block from the base rather
        // than 8k+2 blocks, and the failed serialize leaves the door list in place.
        assertEquals("§cEach door must me placed at a distance of x*8+2 blocks from the structure base", run(author, "serialize room").get(0));
        assertEquals(1, DoorCommand.getDoors(author).size());
    }

    @Test
    void serializeWritesARoomTurnedByItsDoorSide() throws Exception {
        Player author = TestServer.admin("turner");
        TestServer.host.run(author, "selector");
        // The stair and the fence face east before serializing, so their rotated facings can be
        // checked in the written file.
        world.getBlockAt(302, 101, 2).setBlockData(Bukkit.createBlockData("minecraft:oak_stairs[facing=east]"), false);
        world.getBlockAt(303, 101, 2).setBlockData(Bukkit.createBlockData("minecraft:oak_fence[east=true]"), false);
        TestServer.room(author, world, 300, 0, "e", null, "other/unit/east");
        assertTrue(author.messages.contains("§aSerialization success !"));
        // A successful serialize clears the author's door list.
        assertNull(DoorCommand.getDoors(author));
        String xml = Files.readString(Path.of("plugins/DungeonMMO/structures/other/unit/east.xml"));
        // the door on the high x side makes a single 8x8 room turn once: (7, 1, 2) is stored as (2, 1, 0)
        assertTrue(xml.contains("<door x1=\"2\" x2=\"5\" y1=\"1\" y2=\"1\" z1=\"0\" z2=\"0\"/>"), xml);
        // and so do the facings of its blocks: east becomes north
        assertTrue(xml.contains("minecraft:oak_stairs[facing=north,half=bottom,shape=straight,waterlogged=false]"), xml);
        assertTrue(xml.contains("minecraft:oak_fence[east=false,north=true,south=false,waterlogged=false,west=false]"), xml);
    }

    @Test
    void instanceIsBuiltFromThePackage() throws Exception {
        // lost names a world the server does not have, so it must not open; this is checked at the
        // end.
        InstanceFileManager.getInstance().writeInstanceFile("lost", 1, 1, "nowhere", 10, "pack");
        // the server thread is busy for a moment (a long tick) while the first rooms are pasted
        TestServer.host.server.runTask(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        DungeonInstance instance = TestServer.buildInstance("crypt", 2, 2, "dungeons", 10);
        // Waiting on the Future of an empty task blocks the test until the executor has run that
        // task.
        AsyncExecutor.getInstance().submit(() -> { }).get();
        World dungeons = TestServer.host.server.getWorld("dungeons");

        // The room grid is read through sync, so it is taken on the server thread.
        CellType[][] rooms = TestServer.host.server.sync(instance::getRooms);
        List<CellType> cells = Arrays.stream(rooms).flatMap(Arrays::stream).toList();
        assertTrue(cells.contains(CellType.DOOR) && cells.contains(CellType.CORRIDOR));

        Location spawn = instance.getLocation();
        assertEquals(dungeons, spawn.getWorld());
        assertEquals(Material.STONE, dungeons.getBlockAt(spawn.getBlockX(), 98, spawn.getBlockZ()).getType());

        // every marker got its spawner (two mob rooms and the boss) and every chest, one beside each marker, is filled
        assertEquals(3, instance.getMobManager().getMobSpawners().size());
        // Spawner keys are x:y:z strings; the marker block sits one below the key position, and
        // the chest is looked for on a diagonal beside it.
        for (String key : instance.getMobManager().getMobSpawners().keySet()) {
            int[] p = Arrays.stream(key.split(":")).mapToInt(Integer::parseInt).toArray();
            Material marker = dungeons.getBlockAt(p[0], p[1] - 1, p[2]).getType();
            assertTrue(marker == Material.GOLD_BLOCK || marker == Material.DIAMOND_BLOCK, marker.name());
            Chest chest = chestBeside(dungeons, p);
            ItemStack loot = Arrays.stream(chest.getInventory().getContents()).filter(i -> i != null).findFirst().orElseThrow();
            assertEquals(Material.BREAD, loot.getType());
            // The first non-empty slot must be the configured stack of two bread.
            assertEquals(2, loot.getAmount());
        }

        DungeonInstance lost = InstanceManager.getInstance().findByName("lost");
        assertNotEquals(InstanceState.OPEN, lost.getState());
        // The instance whose world is missing has no location.
        assertNull(lost.getLocation());
    }

    @Test
    void corridorsTakeAShortestWay() {
        // The first start, filler, main and side tiles of package pack supply the room kinds
        // placed below.
        CorridorTiles tiles = DungeonMMO.getInstance().getManager().loadCorridorTiles("pack");
        StructurePackage entrance = tiles.getStartRooms().get(0), unit = tiles.getFillerRooms().get(0);
        StructurePackage special = tiles.getMainRooms().get(0), mobs = tiles.getSideRooms().get(0);
        // rooms whose doors differ in row and column, and a corridor cell first reached the long way round
        for (List<Room> rooms : List.of(List.of(new Room(11, 1, 1, 1, 0, unit), new Room(9, 1, 1, 1, 0, special)),
                List.of(new Room(0, 7, 1, 1, 2, entrance), new Room(11, 10, 1, 1, 3, mobs), new Room(9, 10, 1, 1, 2, mobs)))) {
            RoomLayout layout = new RoomLayout();
            rooms.forEach(layout::addRoom);
            DungeonGrid grid = new DungeonGrid(layout);
            // one door pair after another, as DungeonGenerator.generate does
            for (DoorConnection connection : grid.getConnections()) {
                int length = 0;
                // findPath returns the end cell; walking back through getLastCell counts the
                // path's cells and turns each non-door cell into corridor, so the next
                // connection's search sees the earlier corridors.
                for (AStarCell cell = new AStarPathfinder(grid, connection).findPath(); cell != null; cell = cell.getLastCell()) {
                    length++;
                    if (cell.getType() != CellType.DOOR) {
                        cell.setType(CellType.CORRIDOR);
                    }
                }
                // The counted cells must equal manDistance between the connection's two ends, so
                // no path may go the long way round.
                assertEquals(connection.getFirst().manDistance(connection.getSecond()), length);
            }
        }
    }

    /**
     * Returns the chest on one of the four diagonal neighbours at the marker's height, checking
     * x-1 before x+1, and fails the test if there is none.
     */
    static Chest chestBeside(World world, int[] p) {
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                if (world.getBlockAt(p[0] + dx, p[1], p[2] + dz).getState() instanceof Chest chest) {
                    return chest;
                }
            }
        }
        throw new AssertionError("no chest beside the marker");
    }
}
