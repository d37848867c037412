/*
 * Chooses a team lookup from the team_plugin config value once, when the class loads, and exposes
 * it through getProvider. An unrecognised value or a missing team plugin disables DungeonMMO.
 */
package com.jalretia.dungeonmmo.team;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.team.betterteams.BetterTeamsLookup;
import com.jalretia.dungeonmmo.team.obteam.ObTeamLookup;

import org.bukkit.Bukkit;

public class TeamManager2 {
    /**
     * Built at class load, so DungeonMMO.getInstance() and its config must already be available.
     */
    private static TeamManager2 instance = new TeamManager2();

    public static TeamManager2 getInstance() {
        return instance;
    }

    private TeamProvider provider;

    private TeamManager2() {
        setupProvider();
    }

    private void setupProvider() {
        String teamPlugin = DungeonMMO.getInstance().getConfig().getString("team_plugin");

        // Matching is exact and case-sensitive: only OBTeam or BetterTeams is accepted.
        if (teamPlugin.equals("OBTeam")) {
            provider = new ObTeamLookup();
        } else if (teamPlugin.equals("BetterTeams")) {
            provider = new BetterTeamsLookup();
        } else {
            disablePlugin("The team plugin in the config file is invalid");
            // Leaves provider null and skips the install check.
            return;
        }

        // The provider is assigned before this check, so it stays set even if the plugin is then
        // disabled.
        checkPluginInstalled(teamPlugin);
    }

    private void disablePlugin(String cause) {
        System.err.println("Disabling plugin " + DungeonMMO.getInstance().getName() + ", Cause : " + cause);
        // Looks up DungeonMMO by its own name and has its plugin loader disable it.
        Bukkit.getPluginManager().getPlugin(DungeonMMO.getInstance().getName()).getPluginLoader().disablePlugin(Bukkit.getPluginManager().getPlugin(DungeonMMO.getInstance().getName()));
    }

    private void checkPluginInstalled(String teamPlugin) {
        if (Bukkit.getPluginManager().getPlugin(teamPlugin) == null) {
            disablePlugin("The plugin " + teamPlugin + " is not installed on the server");
        }
    }

    public TeamProvider getProvider() {
        return provider;
    }
}
