// Stand-in for the MythicMobs plug-in, installed as "MythicMobs": MythicBukkit.inst().getMobManager().
package io.lumine.mythic.bukkit;

import io.lumine.mythic.core.mobs.MobExecutor;

import org.bukkit.plugin.java.JavaPlugin;

public class MythicBukkit extends JavaPlugin {
    private static MythicBukkit instance;
    private final MobExecutor mobManager = new MobExecutor();

    public MythicBukkit() {
        instance = this;
    }

    public static MythicBukkit inst() {
        return instance;
    }

    public MobExecutor getMobManager() {
        return mobManager;
    }
}
