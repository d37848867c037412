/*
 * Holds one dungeon run's world position, team, timer, lives and map-reveal grid, and drives its
 * lifecycle. buildTask produces a job that generates and pastes the dungeon, fills its chests on
 * the server thread and marks the instance OPEN. startGame moves the team in, starts the countdown
 * and marks it RUNNING. stop, also reached through announceBossKill, despawns mobs and starts a
 * ten-second countdown that sends players back and calls reload. reload clears per-run state and
 * queues a fresh build, so the cycle repeats, with state written both by the build job's thread
 * and by callers.
 */
package com.jalretia.dungeonmmo.instance;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.e.astar.CellType;
import com.jalretia.dungeonmmo.dungeon.paste.AsyncExecutor;
import com.jalretia.dungeonmmo.dungeon.paste.DungeonBuilder;
import com.jalretia.dungeonmmo.generation.DungeonGenerator;
import com.jalretia.dungeonmmo.template.CorridorTiles;
import com.jalretia.dungeonmmo.respawn.RespawnManager;
import com.jalretia.dungeonmmo.timer.CountdownTask;
import com.jalretia.dungeonmmo.loot.ChestFiller;
import com.jalretia.dungeonmmo.map.MapItemGiver;
import com.jalretia.dungeonmmo.mob.MobRegistry;
import com.jalretia.dungeonmmo.mob.MobSpawner;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;
import com.jalretia.obteam.mechanics.Team;
import com.jalretia.obteam.mechanics.TeamMember;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DungeonInstance {

    protected InstanceConfig config;
    protected int originX;
    protected int originY;

    protected Location location;

    protected InstanceState state;


    protected Team team;

    protected CountdownTask timer;

    protected MobRegistry mobManager;

    protected int lives;

    private static final int GRID_SIZE = 10; // instances are laid out on a grid, 5000 blocks apart
    private CellType[][] rooms;
    /**
     * Same shape as rooms and indexed [row][column], that is [y][x]; cells are only ever set to
     * true by reveal.
     */
    private boolean[][] revealed;

    /**
     * Set only through the setters; nothing in this class reads them itself.
     */
    private int currentX;
    private int currentY;

    public DungeonInstance(InstanceConfig config, int id) {
        this.config = config;
        // The id picks a cell on a GRID_SIZE-wide grid: id 13 gives x = 1 and y = 3, so the origin
        // is (5000, 15000).
        int x = id / GRID_SIZE;
        int y = id % GRID_SIZE;

        originX = x * 5000;
        originY = y * 5000;

        // A new instance is not playable until a buildTask job has run to the end and set OPEN.
        this.state = InstanceState.RELOADING;

        mobManager = new MobRegistry();

        lives = config.getLives();

    }


    public void setLives(int lives) {
        this.lives = lives;
    }

    public int getLives() {
        return lives;
    }

    public Location getLocation() {
        return location;
    }

    public Team getTeam() {
        return team;

    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public InstanceConfig getConfig() {
        return config;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setState(InstanceState state) {
        this.state = state;
    }

    public InstanceState getState() {
        return state;
    }



    /**
     * The state becomes RELOADING when the task is created, not when it runs, so the instance is
     * unavailable while the job waits in the executor queue.
     */
    public Runnable buildTask() {

        this.state = InstanceState.RELOADING;

        return () -> {

                // Runs off the server thread, and generation happens before the world lookup, so a
                // missing world is only noticed after that work.
                CorridorTiles ctiles = DungeonMMO.getInstance().getManager().loadCorridorTiles(config.getPackageName());


                DungeonGenerator dungeonGenerator = new DungeonGenerator(ctiles, config.getSpecialRooms(), config.getMobRooms(), this);
                dungeonGenerator.generate();

                DungeonBuilder builder = new DungeonBuilder(dungeonGenerator, this);


                World bukkitWorld = Bukkit.getWorld(config.getWorld());

                // When the world is missing, the job ends here and the state stays RELOADING.
                if(bukkitWorld == null) {
                    System.err.println("The world " + config.getWorld() + " does not exist, the dungeon can't be created");
                    return;
                }

                // originY is used as the Z coordinate, and the paste is anchored at height 100.
                Thread buildThread = builder.buildAsync(new Location(bukkitWorld, originX, 100, originY));

                try {
                    // Waiting for the paste thread means the chest list is complete before
                    // filling; an interruption is only logged and the job carries on.
                    buildThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Chest filling touches blocks, so it is handed to the server thread through
                // runTask instead of running on this worker.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        for(Location loc : builder.getChests()) {
                            ChestFiller.getInstance().fill(loc);
                        }
                    }
                }.runTask(DungeonMMO.getInstance());


                this.state = InstanceState.OPEN;
                System.out.println("Instance loaded : " + getConfig().getName());
        };

    }

    public void startTimer() {
        timer = new CountdownTask(config.getTime(), this);
        timer.runTaskAsynchronously(DungeonMMO.getInstance());
    }

    public void announceBossKill(Player player) {
        stop(LanguageManager.getInstance().getReplaced("message_boss_kill", "%player%", player.getDisplayName()));

    }

    public CountdownTask getTimer() {
        return timer;
    }

    public void startGame(Team team) {
        this.team = team;

       // Copying the member list before adding the owner leaves the team's own list unchanged.
       ArrayList<TeamMember> members = new ArrayList<>(this.team.getMembers());
       members.add(team.getOwner());
        for(TeamMember member : members) {
            // Offline members get no saved location, teleport or map item.
            if(!member.getOfflinePlayer().isOnline())
                continue;

            Player player = (Player) member.getOfflinePlayer();

            // The position is saved before the teleport so countdownAndEject can send the player
            // back there.
            RespawnManager.getInstance().saveLocation(player.getLocation(), player);

            player.teleport(location);

            MapItemGiver.giveMapItem(player, this);

            player.sendTitle(ChatColor.GOLD + "Go !", LanguageManager.getInstance().get("instance_started"));

        }

        // The timer length comes from config.getTime(), and the state becomes RUNNING only after
        // every online member has been moved.
        startTimer();
        this.state = InstanceState.RUNNING;
    }


    public void stop(String message) {
        timer = null;

        for(TeamMember member : getTeam().getMembersAndOwner()) {
            DungeonUtils.sendIfOnline(message, member.getOfflinePlayer());
        }

        // Every spawner in the registry is despawned and flagged dead before the eject countdown
        // begins.
        for(MobSpawner mobSpawners : getMobManager().getMobSpawners().values()) {
            mobSpawners.despawn();
            mobSpawners.setDead(true);
        }
        countdownAndEject();
    }

    /**
     * Announces ten seconds, then on an async thread waits 5 s and sends 5, 4, 3, 2, 1 one second
     * apart, which adds up to the announced ten.
     */
    private void countdownAndEject() {
        for(TeamMember member : getTeam().getMembersAndOwner()) {
            DungeonUtils.sendIfOnline(LanguageManager.getInstance().getReplaced("dungeon_stop_message", "%seconds%", "10"), member.getOfflinePlayer());
        }


        new BukkitRunnable() {
            @Override
            public void run() {

                try {
                    // Sleeping here blocks only the async worker, never the server thread.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for(int i =0; i < 5; i++) {
                    // j is a final copy of i so the inner task can capture it: iteration 0 sends 5
                    // and iteration 4 sends 1.
                    final int j = i;
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            for(TeamMember member : getTeam().getMembersAndOwner()) {
                                DungeonUtils.sendIfOnline(LanguageManager.getInstance().getReplaced("dungeon_teleport_message", "%seconds%", (5 - j) + ""), member.getOfflinePlayer());
                            }
                        }
                    }.runTask(DungeonMMO.getInstance());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        for(TeamMember member : getTeam().getMembersAndOwner()) {
                            // Only online members are teleported back and have their map items
                            // removed.
                            if(member.getOfflinePlayer().isOnline()) {
                                Player player = (Player) member.getOfflinePlayer();
                                player.teleport(RespawnManager.getInstance().getSavedLocation(member.getOfflinePlayer()));
                                DungeonUtils.removeMapItems(player);
                            }
                        }
                        // reload comes after the loop because resetState sets the team that the
                        // loop reads to null.
                        reload();
                    }
                }.runTask(DungeonMMO.getInstance());
            }
        }.runTaskAsynchronously(DungeonMMO.getInstance());

    }



    /**
     * resetState runs first; buildTask then sets RELOADING, and the queued job rebuilds the
     * dungeon at the same origin.
     */
    public void reload() {
        resetState();
        AsyncExecutor.getInstance().submit(buildTask());
    }

    /**
     * Restores lives from the config and clears the timer, team and room layout.
     */
    protected void resetState() {
        timer = null;
        team = null;
        rooms = null;
        lives = config.getLives();
    }

    public CellType[][] getRooms() {
        return rooms;
    }

    public void setRooms(CellType[][] rooms) {
        this.rooms = rooms;
        // rooms must have at least one row, because its first row gives the column count; each
        // call allocates a fresh revealed array.
        revealed = new boolean[rooms.length][rooms[0].length];
        for(int i = 0; i < rooms[0].length; i++) {
            for(int j = 0; j < rooms.length; j++) {
                revealed[j][i] = false;
            }
        }
    }

    // Marks the 5x5 area around (x, y) as revealed
    public void reveal(int x, int y) {

        for(int i = x - 2; i <= x + 2; i++) {
            for(int j = y - 2; j <= y + 2; j++) {
                // Cells off the grid are skipped, so reveal(0, 0) marks only the 3x3 corner, 9
                // cells instead of 25; setRooms must have run first.
                if(i < 0 || j < 0 || i >= revealed[0].length || j >= revealed.length) {
                    continue;
                }
                revealed[j][i] = true;
            }
        }
    }

    public boolean[][] getRevealed() {
        return revealed;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setCurrentX(int currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public MobRegistry getMobManager() {
        return mobManager;
    }
}
