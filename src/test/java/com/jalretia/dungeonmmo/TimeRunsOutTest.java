/*
 * Authors the package, builds a one-minute instance named short in the dungeons world and launches
 * it for a new team's owner. It then waits, first for the time-up message and then for the owner
 * to be back where they stood before launching.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceState;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import stubserver.Host;

/** A one-minute instance stops by itself when its time runs out (issue 6). */
class TimeRunsOutTest {

    @Test
    void theDungeonStopsWhenTheTimeRunsOut() throws Exception {
        Host host = TestServer.start("dungeons");
        TestServer.authorPackage(TestServer.admin("admin"), host.server.getWorld("world"));
        host.server.getPlayerExact("admin").teleport(new Location(host.server.getWorld("world"), -3000, 64, -3000));
        // The arguments are one mob room, one special room and a one-minute limit. buildInstance
        // returns only once the instance is OPEN, waiting up to 60 seconds.
        DungeonInstance instance = TestServer.buildInstance("short", 1, 1, "dungeons", 1);

        Player owner = host.join("olivia");
        owner.teleport(new Location(owner.getWorld(), 3000, 64, 3000));
        // home is where the owner stands before launching, and the last wait expects them back at
        // exactly this spot.
        Location home = owner.getLocation();
        host.run(owner, "obteam create");
        host.run(owner, "dungeonlaunch short");
        assertEquals(InstanceState.RUNNING, instance.getState());
        // With a one-minute limit, 75 seconds leaves 15 seconds of slack for the timer. The
        // awaited text carries the §c colour code.
        TestServer.await(() -> owner.messages.contains("§cTime is up!"), 75000);
        // The return trip may come after the message, so a second wait polls for up to 15 seconds.
        TestServer.await(() -> owner.getLocation().equals(home), 15000);
    }
}
