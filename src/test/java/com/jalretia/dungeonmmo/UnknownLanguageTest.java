package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** An unknown language falls back to en with a message (issue 7). */
class UnknownLanguageTest {

    @Test
    void anUnknownLanguageFallsBackToEnglish() throws Exception {
        TestServer.prepare(Map.of("config.yml", "language: xx\nteam_plugin: OBTeam\n"));
        assertTrue(TestServer.loadReadingErrors().contains("Cannot find language 'xx', en will be used"));
        assertEquals("§cYou have no team", LanguageManager.getInstance().get("no_team"));
    }
}
