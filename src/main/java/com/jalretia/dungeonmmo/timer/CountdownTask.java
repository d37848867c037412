/*
 * Counts a dungeon's time down in half-second steps inside one blocking run call, sleeping between
 * steps. Each step's action bar update and the final stop are handed to the server thread with
 * runTask. The loop ends when time reaches 0, when the dungeon's timer is no longer this task, or
 * when the plugin is disabled.
 */
package com.jalretia.dungeonmmo.timer;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.LanguageManager;
import com.jalretia.dungeonmmo.instance.DungeonInstance;

import org.bukkit.scheduler.BukkitRunnable;

public class CountdownTask extends BukkitRunnable {

    private int remainingTime;
    protected DungeonInstance dungeon;

    public CountdownTask(int minutes, DungeonInstance dungeon) {
        this.remainingTime = minutes * 60;
        this.dungeon = dungeon;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    @Override
    public void run() {
        int i = 0;
        while(remainingTime != 0 && dungeon.getTimer() == this && DungeonMMO.getInstance().isEnabled()) {
            new ActionBarTask(remainingTime, dungeon).runTask(DungeonMMO.getInstance());

            try {
                Thread.sleep(500);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }

            // i alternates 1 and 0, so one second is taken off every other 500 ms step; 2 minutes
            // means 120 seconds over 240 steps.
            i++;
            i %= 2;
            if(i == 0)
                remainingTime--;
            if(remainingTime == 0)
                new BukkitRunnable() {
                    @Override   public void run() {
                        dungeon.stop(LanguageManager.getInstance().get("no_more_time"));
                    }
                }.runTask(DungeonMMO.getInstance());
        }

    }
}
