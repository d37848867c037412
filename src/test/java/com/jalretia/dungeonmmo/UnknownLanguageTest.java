package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** An unknown language falls back to en with a message, and a key en.yml lacks to the jar's copy (issue 7). */
class UnknownLanguageTest {

    @Test
    void anUnknownLanguageFallsBackToEnglish() throws Exception {
        // Language xx does not exist, and en.yml holds only no_team, so non_existing_instance can
        // only come from the jar's copy.
        TestServer.prepare(Map.of("config.yml", "language: xx\nteam_plugin: OBTeam\n", "lang/en.yml", "no_team: \"§cYou have no team\"\n"));
        assertTrue(TestServer.loadReadingErrors().contains("Cannot find language 'xx', en will be used"));
        assertEquals("§cYou have no team", LanguageManager.getInstance().get("no_team"));
        assertEquals("§cThis dungeon does not exist", LanguageManager.getInstance().get("non_existing_instance"));
    }
}
