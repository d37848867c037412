// Stand-in for org.bukkit.scheduler.BukkitRunnable (Minecraft server API): runTask queues on the one server thread,
// in order; runTaskAsynchronously runs on a thread of its own.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTask(Plugin plugin) {
        Bukkit.getServer().runTask(this);
    }

    public void runTaskAsynchronously(Plugin plugin) {
        Thread thread = new Thread(this, plugin.getName() + " async task");
        thread.setDaemon(true);
        thread.start();
    }
}
