// The stand-in Minecraft server's start: `Main <plugin jar> [world ...]` loads the plug-in with the stand-in plug-ins
// installed, then reads console lines `<player> <command line>` (a player joins, as an op, when first named) and
// prints what each player is sent.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Main {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: Main <plugin jar> [world ...]");
            System.exit(2);
        }
        Host host = new Host(Arrays.copyOfRange(args, 1, args.length)).installStandIns();
        host.loadPlugin(new File(args[0]));
        System.out.println("[Server] Ready: type <player> <command line>");
        Map<Player, Integer> shown = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split(" ", 2);
            if (parts.length < 2) {
                continue;
            }
            Player player = host.server.getPlayerExact(parts[0]);
            if (player == null || !player.isOnline()) {
                player = host.join(parts[0]);
                player.setOp(true);
            }
            host.run(player, parts[1].startsWith("/") ? parts[1].substring(1) : parts[1]);
            for (Player p : host.server.getOnlinePlayers()) {
                int from = shown.getOrDefault(p, 0);
                p.messages.subList(from, p.messages.size()).forEach(m -> System.out.println("[to " + p.getName() + "] " + m));
                shown.put(p, p.messages.size());
            }
        }
        host.stop();
        System.exit(0);
    }
}
