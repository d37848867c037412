package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

/** Starts the plug-in with a team_plugin setting and reads why it was disabled (issue 7). */
final class TeamPluginCheck {

    private TeamPluginCheck() {
    }

    static void assertDisabledBecause(String teamPlugin, String cause) throws Exception {
        TestServer.prepare(Map.of("config.yml", "team_plugin: " + teamPlugin + "\n"));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            TestServer.load();
        } finally {
            System.setErr(old);
        }
        assertFalse(TestServer.plugin.isEnabled());
        assertTrue(err.toString().contains("Disabling plugin DungeonMMO, Cause : " + cause), err.toString());
    }
}
