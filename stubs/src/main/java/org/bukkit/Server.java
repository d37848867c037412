// Stand-in for org.bukkit.Server (Minecraft server): worlds, players, plug-ins, commands, services and the one
// server thread that scheduled tasks run on. The host side (stubserver.Host) creates worlds and players on it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.map.MapView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * getPlayerExact and createMap behave differently from Bukkit; see the comments on those methods.
 */
public class Server {
    private final Map<String, World> worlds = java.util.Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Logger logger = Logger.getLogger("Minecraft");
    private volatile Thread mainThread;
    private final ExecutorService mainExecutor = Executors.newSingleThreadExecutor(r -> {
        mainThread = new Thread(r, "Server thread");
        mainThread.setDaemon(true);
        return mainThread;
    });

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    /**
     * Matches the name exactly, case included, and also finds offline players; Bukkit's
     * getPlayerExact ignores case and gives null for a player who is not online.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    /** Host side: the player of that name, made (offline) when first named. */
    public Player getOrCreatePlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(createWorld("world"), 0.5, 64, 0.5)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getPluginCommand(String name) {
        synchronized (commands) {
            return commands.get(name.toLowerCase());
        }
    }

    public void registerCommand(PluginCommand command) {
        synchronized (commands) {
            commands.put(command.getName().toLowerCase(), command);
        }
    }

    /**
     * The world argument is ignored and a blank MapView is returned, where Bukkit makes a new map
     * tied to that world.
     */
    public MapView createMap(World world) {
        return new MapView();
    }

    /** Runs a command line (without the slash) for a sender, as the server does; false when no such command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null || command.getTabCompleter() == null) {
            return new ArrayList<>();
        }
        return command.getTabCompleter().onTabComplete(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /** Queues a task for the server thread (BukkitRunnable.runTask). */
    public void runTask(Runnable task) {
        mainExecutor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                logger.severe("Task threw " + t);
                t.printStackTrace();
            }
        });
    }

    /** Host side: runs the call on the server thread and waits for its result. */
    public <T> T sync(Callable<T> call) {
        if (isPrimaryThread()) {
            try {
                return call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        try {
            return mainExecutor.submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e.getCause() == null ? e : e.getCause());
        }
    }
}
