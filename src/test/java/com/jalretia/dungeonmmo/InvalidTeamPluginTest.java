package com.jalretia.dungeonmmo;

import org.junit.jupiter.api.Test;

/** An invalid team_plugin disables DungeonMMO with the reason (issue 7). */
class InvalidTeamPluginTest {

    @Test
    void anInvalidTeamPluginDisablesDungeonMMO() throws Exception {
        TeamPluginCheck.assertDisabledBecause("Teams", "The team plugin in the config file is invalid");
    }
}
