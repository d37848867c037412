package com.jalretia.dungeonmmo;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceFileManager;
import com.jalretia.dungeonmmo.instance.InstanceManager;
import com.jalretia.dungeonmmo.instance.InstanceState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import stubserver.Host;

/**
 * Starts the stand-in server in the test's working folder with the plug-in loaded from its jar, and authors a
 * structure package the way an admin does (blocks placed, /selector, /door add, /serialize).
 */
public final class TestServer {
    public static Host host;
    public static JavaPlugin plugin;

    private TestServer() {
    }

    /**
     * Both steps in order: an empty plug-in folder, then the jar loaded into it.
     */
    public static Host start(String... worlds) throws Exception {
        prepare(Map.of(), worlds);
        return load();
    }

    /** A fresh server folder holding the given files (paths under plugins/DungeonMMO/), and the server with its stand-ins. */
    public static Host prepare(Map<String, String> files, String... worlds) throws IOException {
        // Clears files an earlier test left (config, languages, instance files), so each test
        // starts from only the files given here.
        wipe(Path.of("plugins"));
        for (Map.Entry<String, String> file : files.entrySet()) {
            // Keys are relative to the plug-in folder, e.g. "lang/en.yml" becomes
            // plugins/DungeonMMO/lang/en.yml.
            Path path = Path.of("plugins/DungeonMMO", file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
        // Kept in a static field so the helpers below can reach it; prepare must run before load,
        // admin, click or room.
        host = new Host(worlds).installStandIns();
        return host;
    }

    public static Host load() throws Exception {
        // Relative to the working folder, so the jar must sit one folder above it.
        plugin = host.loadPlugin(new File("../DungeonMMO.jar"));
        return host;
    }

    /** Loads the plug-in and returns what it printed to the error stream meanwhile. */
    public static String loadReadingErrors() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Swapped before loading so messages printed during enabling are caught; the finally block
        // restores the old stream even when loading throws.
        System.setErr(new PrintStream(err, true));
        try {
            load();
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    public static void wipe(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> files = Files.walk(path)) {
                // Reverse order deletes a folder's contents before the folder, since File.delete
                // does not remove a non-empty folder; a file that cannot be deleted is passed over
                // silently.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    public static Player admin(String name) {
        Player player = host.join(name);
        // Opped, as the authoring commands below are run as an admin.
        player.setOp(true);
        return player;
    }

    public static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Uses the wall clock and checks every 50 ms; it fails only once the deadline has passed
        // with the condition still false.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }

    public static void click(Player player, Action action, World world, int x, int y, int z) {
        host.call(new PlayerInteractEvent(player, action, world.getBlockAt(x, y, z)));
    }

    public static void select(Player player, World world, int x1, int y1, int z1, int x2, int y2, int z2) {
        // The first corner is clicked with the left button, the second with the right.
        click(player, Action.LEFT_CLICK_BLOCK, world, x1, y1, z1);
        click(player, Action.RIGHT_CLICK_BLOCK, world, x2, y2, z2);
    }

    /** An 8x8 room at (ox, 100, oz): a stone floor, an optional marker in it, doors on the given sides (n, e, s, w). */
    public static void room(Player admin, World world, int ox, int oz, String sides, Material marker, String name) {
        // The floor lies at y 100, e.g. ox 1000 covers x 1000 to 1007.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                world.getBlockAt(ox + x, 100, oz + z).setType(Material.STONE);
            }
        }
        // This block sits at the top corner of the box selected below (y 100 to 103).
        world.getBlockAt(ox + 7, 103, oz + 7).setType(Material.GLOWSTONE);
        if (marker != null) {
            // The marker replaces a floor block at offset (3, 3), and the chest stands one block
            // up at offset (4, 4).
            world.getBlockAt(ox + 3, 100, oz + 3).setType(marker);
            world.getBlockAt(ox + 4, 101, oz + 4).setType(Material.CHEST);
        }
        // Each door is a four-block strip at y 101 in the middle of an edge (offsets 2 to 5). Any
        // letter other than n, e or w gives a south door.
        for (char side : sides.toCharArray()) {
            switch (side) {
                case 'w' -> select(admin, world, ox, 101, oz + 2, ox, 101, oz + 5);
                case 'e' -> select(admin, world, ox + 7, 101, oz + 2, ox + 7, 101, oz + 5);
                case 'n' -> select(admin, world, ox + 2, 101, oz, ox + 5, 101, oz);
                default -> select(admin, world, ox + 2, 101, oz + 7, ox + 5, 101, oz + 7);
            }
            host.run(admin, "door add");
        }
        // Selected after the doors so that serialize takes the whole 8x4x8 box.
        select(admin, world, ox, 100, oz, ox + 7, 103, oz + 7);
        host.run(admin, "serialize " + name);
    }

    /** Authors the package "pack": the four corridor tiles and a room of each kind (the mob room has a marker and a chest). */
    public static void authorPackage(Player admin, World world) {
        host.run(admin, "selector");
        // The rooms are 16 blocks apart along x at z 0, which leaves an 8-block gap between
        // neighbours.
        room(admin, world, 1000, 0, "ws", null, "pack/bend");
        room(admin, world, 1016, 0, "nesw", null, "pack/bridge");
        room(admin, world, 1032, 0, "we", null, "pack/straight");
        room(admin, world, 1048, 0, "wes", null, "pack/triple");
        room(admin, world, 1064, 0, "w", null, "pack/entrance/entrance");
        room(admin, world, 1080, 0, "w", Material.DIAMOND_BLOCK, "pack/boss/boss");
        room(admin, world, 1096, 0, "w", null, "pack/unit/unit");
        room(admin, world, 1112, 0, "we", null, "pack/special/special");
        room(admin, world, 1128, 0, "ws", Material.GOLD_BLOCK, "pack/mobs/mobs");
    }

    /** Writes instance files for the package and builds them as onEnable does, waiting until the first is OPEN. */
    public static DungeonInstance buildInstance(String name, int mobRooms, int specialRooms, String world, int minutes) throws InterruptedException {
        // Only the named instance is awaited, for up to 60 seconds.
        InstanceFileManager.getInstance().writeInstanceFile(name, mobRooms, specialRooms, world, minutes, "pack");
        InstanceManager.getInstance().loadInstances();
        InstanceManager.getInstance().startAll();
        DungeonInstance instance = InstanceManager.getInstance().findByName(name);
        await(() -> instance.getState() == InstanceState.OPEN, 60000);
        return instance;
    }
}
