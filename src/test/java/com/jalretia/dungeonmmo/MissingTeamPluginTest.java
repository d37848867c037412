package com.jalretia.dungeonmmo;

import org.junit.jupiter.api.Test;

/** A team plug-in that is not installed disables DungeonMMO with the reason (issue 7). */
class MissingTeamPluginTest {

    @Test
    void aTeamPluginThatIsNotInstalledDisablesDungeonMMO() throws Exception {
        TeamPluginCheck.assertDisabledBecause("BetterTeams", "The plugin BetterTeams is not installed on the server");
    }
}
