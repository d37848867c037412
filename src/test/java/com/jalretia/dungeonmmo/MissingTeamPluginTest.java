/*
 * Loads the plug-in with a config.yml that names a team plug-in the server does not have. It then
 * checks that DungeonMMO ends up disabled and that the logged errors state that reason.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** A team plug-in that is not installed disables DungeonMMO with the reason (issue 7). */
class MissingTeamPluginTest {

    @Test
    void aTeamPluginThatIsNotInstalledDisablesDungeonMMO() throws Exception {
        TestServer.prepare(Map.of("config.yml", "team_plugin: BetterTeams\n"));
        String errors = TestServer.loadReadingErrors();
        assertFalse(TestServer.plugin.isEnabled());
        assertTrue(errors.contains("Disabling plugin DungeonMMO, Cause : The plugin BetterTeams is not installed on the server"));
    }
}
