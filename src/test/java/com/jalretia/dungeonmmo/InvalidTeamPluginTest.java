/*
 * Starts the plugin with team_plugin set to Teams, a value it does not accept, and checks that the
 * plugin ends up disabled and logs the reason.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** An invalid team_plugin disables DungeonMMO with the reason (issue 7). */
class InvalidTeamPluginTest {

    @Test
    void anInvalidTeamPluginDisablesDungeonMMO() throws Exception {
        TestServer.prepare(Map.of("config.yml", "team_plugin: Teams\n"));
        // Loads while collecting the error output, for the reason check below.
        String errors = TestServer.loadReadingErrors();
        assertFalse(TestServer.plugin.isEnabled());
        assertTrue(errors.contains("Disabling plugin DungeonMMO, Cause : The team plugin in the config file is invalid"));
    }
}
