/*
 * Starts a server with team_plugin set to BetterTeams and that plugin installed, then checks that
 * the team provider answers from BetterTeams teams: owner, members, membership and ownership.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.booksaw.betterTeams.PlayerRank;
import com.booksaw.betterTeams.Team;
import com.booksaw.betterTeams.TeamPlayer;
import com.jalretia.dungeonmmo.team.Team2;
import com.jalretia.dungeonmmo.team.TeamManager2;
import com.jalretia.dungeonmmo.team.TeamProvider;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** team_plugin: BetterTeams picks the provider that answers from BetterTeams' teams (issue 7). */
class BetterTeamsTest {

    @Test
    void theBetterTeamsProviderAnswersFromItsTeams() throws Exception {
        TestServer.prepare(Map.of("config.yml", "team_plugin: BetterTeams\n")).installBetterTeams();
        TestServer.load();
        // An accepted team_plugin value leaves the plugin enabled.
        assertTrue(TestServer.plugin.isEnabled());
        Player alice = TestServer.host.join("alice");
        Player bob = TestServer.host.join("bob");
        Player carl = TestServer.host.join("carl");
        // Team red is owned by alice, with bob added as a default-rank member; carl is in no team.
        new Team("red", alice).getMembers().add(new TeamPlayer(bob, PlayerRank.DEFAULT));

        TeamProvider provider = TeamManager2.getInstance().getProvider();
        Team2 team = provider.getTeam2(bob);
        assertEquals(alice, team.getOwner());
        // The owner is not among getMembers, but comes first in getMembersAndOwner.
        assertEquals(List.of(bob), team.getMembers());
        assertEquals(List.of(alice, bob), team.getMembersAndOwner());
        // A player in no team gets null rather than an empty team.
        assertNull(provider.getTeam2(carl));
        assertTrue(provider.isInTeam(bob));
        assertFalse(provider.isInTeam(carl));
        assertTrue(provider.isTeamOwner(alice));
        assertFalse(provider.isTeamOwner(bob));
    }
}
