// The host side of the stand-in Minecraft server: makes the Server and its worlds, installs the stand-in plug-ins,
// loads a plug-in jar from its plugin.yml and enables it, and has players join, quit, run command lines (the
// PlayerCommandPreprocessEvent first, then the command's executor) and raise events, all on the server thread.
package stubserver;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import com.booksaw.betterTeams.Main;
import com.jalretia.obteam.OBTeam;
import io.lumine.mythic.bukkit.MythicBukkit;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Host {
    public final Server server = new Server();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Host(String... worlds) {
        Bukkit.setServer(server);
        server.createWorld("world");
        for (String world : worlds) {
            server.createWorld(world);
        }
    }

    /** The stand-ins of OBTeam, Vault (with its economy), PlaceholderAPI and MythicMobs, as a server has them. */
    public Host installStandIns() {
        install(new OBTeam(), "OBTeam", Map.of("obteam", "/obteam <create|invite|leave|kick> [player]"));
        install(new Vault(), "Vault", Map.of());
        install(new PlaceholderAPIPlugin(), "PlaceholderAPI", Map.of());
        install(new MythicBukkit(), "MythicMobs", Map.of());
        return this;
    }

    public Host installBetterTeams() {
        install(new Main(), "BetterTeams", Map.of());
        return this;
    }

    public JavaPlugin install(JavaPlugin plugin, String name, Map<String, String> commandUsages) {
        plugin.setName(name);
        commandUsages.forEach((command, usage) -> server.registerCommand(new PluginCommand(command, usage, plugin)));
        server.getPluginManager().addPlugin(plugin);
        plugins.add(plugin);
        server.sync(() -> {
            try {
                plugin.getPluginLoader().enablePlugin(plugin);
            } catch (Throwable t) {
                System.err.println("Error occurred while enabling " + name);
                t.printStackTrace();
                plugin.getPluginLoader().disablePlugin(plugin);
            }
            return null;
        });
        return plugin;
    }

    /** Loads a plug-in jar the way a server does: plugin.yml's main class, name and commands, then enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) throws Exception {
        Map<String, Object> description;
        try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
            description = new Yaml().load(in);
        }
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Host.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, String> usages = new java.util.LinkedHashMap<>();
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        // Only each command's usage is read; aliases, permissions and descriptions in plugin.yml
        // are dropped, where a server registers them.
        commands.forEach((name, info) -> usages.put(name, info == null ? "" : String.valueOf(info.getOrDefault("usage", ""))));
        install(plugin, (String) description.get("name"), usages);
        System.out.println("[Server] " + plugin.getName() + (plugin.isEnabled() ? " enabled" : " is disabled"));
        return plugin;
    }

    public Player join(String name) {
        return server.sync(() -> {
            Player player = server.getOrCreatePlayer(name);
            player.setOnline(true);
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
            return player;
        });
    }

    public void quit(Player player) {
        server.sync(() -> {
            server.getPluginManager().callEvent(new PlayerQuitEvent(player));
            player.setOnline(false);
            return null;
        });
    }

    /** A player types a command line (without the slash). */
    public void run(Player player, String commandLine) {
        server.sync(() -> {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + commandLine);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // The line as typed is dispatched; a server dispatches the event's message, which
                // handlers may have changed.
                server.dispatchCommand(player, commandLine);
            }
            return null;
        });
    }

    public <T extends Event> T call(T event) {
        return server.sync(() -> {
            server.getPluginManager().callEvent(event);
            return event;
        });
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPlugin plugin = plugins.get(i);
            server.sync(() -> {
                plugin.getPluginLoader().disablePlugin(plugin);
                return null;
            });
        }
    }
}
