/*
 * Supplies PlaceholderAPI values under the dmmo identifier for the dungeon instance a player is
 * in: remaining timer, team size and lives, each returned as text.
 */
package com.jalretia.dungeonmmo.placeholder;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.instance.InstanceManager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DungeonPlaceholderExpansion extends PlaceholderExpansion {

    @Override
    public @NotNull String getIdentifier() {
        // PlaceholderAPI builds names as identifier_params, so these read %dmmo_dungeon-timer% and
        // so on.
        return "dmmo";
    }

    @Override
    public @NotNull String getAuthor() {
        return "jalretia";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Nullable
    @Override
    public String onPlaceholderRequest(Player p, @NotNull String params) {
        DungeonInstance instance = InstanceManager.getInstance().getInstanceOfPlayer(p);

        // A player outside any instance gets "-1" for every parameter, known or not.
        if(instance == null) return "-1";

        if(params.equalsIgnoreCase("dungeon-timer")){
            int time = instance.getTimer().getRemainingTime();

            return  "" + time;
        }

        if(params.equalsIgnoreCase("team-player-amount")){
            // An instance with no team reports 0 players.
            if(instance.getTeam() == null) return "0";
            int players = instance.getTeam().getMembersAndOwner().size();

            return "" + players;
        }

        if(params.equalsIgnoreCase("team-lifes")){
            int lives = instance.getLives();

            return "" + lives;
        }

        // An unknown parameter inside an instance yields an empty string.
        return "";
    }
}
