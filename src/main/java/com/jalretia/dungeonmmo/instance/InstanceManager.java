/*
 * Singleton registry of the loaded DungeonInstances. loadInstances builds the list from the
 * instance files and gives each one a sequential id that fixes its grid origin. startAll queues a
 * build for each instance, and the lookups scan the list by configured name or by team membership.
 */
package com.jalretia.dungeonmmo.instance;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.dungeon.paste.AsyncExecutor;
import com.jalretia.obteam.mechanics.TeamMember;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class InstanceManager {

    private static InstanceManager instance = new InstanceManager();

    public static InstanceManager getInstance() {
        return instance;
    }

    private InstanceManager() {

    }

    private ArrayList<DungeonInstance> instances = new ArrayList<>();


    /**
     * Returns the live list, so changes made by callers act on the registry directly.
     */
    public ArrayList<DungeonInstance> getInstances() {
        return instances;
    }

    public DungeonInstance findByName(String name) {
        for(DungeonInstance instance : instances) {
            if(instance.getConfig().getName().equals(name)) {
                return instance;
            }
        }
        return null;
    }


    /**
     * Expects the instances directory to exist, which createDirectory ensures. Directory listing
     * order is not guaranteed, so which file gets which id, and therefore which origin, can differ
     * between loads.
     */
    public void loadInstances() {
        instances.clear();
        String path = "./plugins/"+ DungeonMMO.getInstance().getName()+"/instances/";
        int i = 0;
        for(File file : Arrays.stream(new File(path).listFiles()).filter(f -> !f.isDirectory()).collect(Collectors.toList())) {
            if(file.getName().equalsIgnoreCase(".DS_Store"))
                continue;

            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

            // The cap is checked after parsing: ids 0 to 20 are kept, which allows at most 21
            // instances, and a 22nd file is parsed and then dropped.
            if(i > 20) {
                break;
            }

            instances.add(createInstance(yaml, i));
            i ++;
        }

    }

    private DungeonInstance createInstance(FileConfiguration yamlConfiguration, int i) {
        return new DungeonInstance(new InstanceConfig(yamlConfiguration), i);
    }

    public void startAll() {

        // buildTask is called on this new thread, so each instance turns RELOADING there just
        // before its job is queued.
        new Thread(() -> {
            for(DungeonInstance inst : instances) {
                Runnable task = inst.buildTask();

                AsyncExecutor.getInstance().submit(task);
            }
        }).start();
    }

    public boolean isPlayerInInstance(Player p) {
        for(DungeonInstance instance : getInstances()) {
            if (instance.getTeam() == null) {
                continue;
            }

            for (TeamMember member : instance.getTeam().getMembersAndOwner()) {
                if (member.getOfflinePlayer().equals(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public DungeonInstance getInstanceOfPlayer(Player p) {
        for(DungeonInstance instance : getInstances()) {
            // Same scan as isPlayerInInstance, returning the first instance whose team contains p,
            // or null if none does.
            if(instance.getTeam() == null) continue;

            for(TeamMember member : instance.getTeam().getMembersAndOwner()) {
                if(member.getOfflinePlayer().equals(p)) {
                    return instance;
                }
            }
        }
        return null;
    }
}
