/*
 * Runs one update of a dungeon's action bar and spawn areas. For each online team member it
 * reveals the map cell computed from their position and sends a line with the remaining time and
 * lives. It then activates spawn areas that hold players and deactivates the rest. If no member is
 * online the dungeon is stopped; time is the seconds left, given for this single run.
 */
package com.jalretia.dungeonmmo.timer;

import com.jalretia.dungeonmmo.generation.DungeonArea;
import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.persistence.DungeonUtils;
import com.jalretia.obteam.mechanics.TeamMember;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ActionBarTask extends BukkitRunnable {

    private int time;
    private DungeonInstance dungeon;

    public ActionBarTask(int time, DungeonInstance dungeon) {
        this.time = time;
        this.dungeon = dungeon;
    }

    @Override
    public void run() {
        int count = 0;
        for (TeamMember teamMember : dungeon.getTeam().getMembersAndOwner()) {
            OfflinePlayer player = teamMember.getOfflinePlayer();
            if (player.isOnline()) {
                count++;
                Player p = (Player) player;

                //WE MUST REVEAL THE AREA HE IS ON
                int[] playerBlockOffset = DungeonUtils.getPlayerBlockOffset(p, dungeon);
                // The offset array holds the X-based cell first and the Z-based cell second, and
                // reveal receives them in reverse order.
                int blockOffsetX = playerBlockOffset[1];
                int blockOffsetY = playerBlockOffset[0];
                dungeon.reveal(blockOffsetX, blockOffsetY);

                // Above 30 seconds the time shows green, from 30 down it shows dark red.
                ChatColor timeColor = time > 30 ? ChatColor.GREEN : ChatColor.DARK_RED;
                // A configured lives value of -1 means unlimited and shows as Inf. instead of the
                // current count.
                String text = ChatColor.WHITE + "" + "Time : " + timeColor + formatTime(time) + ChatColor.GOLD +" | "+ ChatColor.WHITE+"Lifes : "+ ChatColor.GREEN + formatLives(dungeon.getLives(), dungeon.getConfig().getLives() == -1);
                TextComponent component = new TextComponent(text);

                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, component);
            }
        }
        for(DungeonArea a : dungeon.getMobManager().getSpawnMarkers())
            if(a.hasPlayers())
                a.activate();
             else
                a.deactivate();

        if(count == 0) {
            dungeon.stop("");
        }

    }

    /**
     * Turns seconds into mm:ss by repeated subtraction; 125 becomes 2 minutes and 5 seconds,
     * printed 02:05. Minutes above 99 print more digits.
     */
    protected static String formatTime(int time) {
        int minutes = 0;
        while(time >= 60) {
            minutes++;
            time -= 60;
        }
        String minutesText = minutes > 9 ? minutes + "" : "0" + minutes;
        String secondsText = time > 9 ? time + "" : "0" + time;

        return minutesText + ":" + secondsText;
    }

    private static String formatLives(int lives, boolean infinite) {
        if(infinite)
            return "Inf.";

        return lives + "";
    }
}
