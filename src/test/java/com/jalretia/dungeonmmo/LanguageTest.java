package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The language named in config.yml is used, a key it lacks comes from the jar's en.yml; the jar's lang files are written once (issue 7). */
class LanguageTest {

    @Test
    void theConfiguredLanguageFileIsUsed() throws Exception {
        // fr.yml lacks non_existing_instance, so that key has to come from the jar's en.yml;
        // OBTeam is set so enabling goes through.
        TestServer.prepare(Map.of("config.yml", "language: fr\nteam_plugin: OBTeam\n", "lang/fr.yml", "no_team: \"§cPas d'équipe\"\n"));
        TestServer.load();
        assertEquals("§cPas d'équipe", LanguageManager.getInstance().get("no_team"));
        assertEquals("§cThis dungeon does not exist", LanguageManager.getInstance().get("non_existing_instance"));
        // en.yml is still written from the jar even though fr is the configured language.
        assertTrue(Files.readString(Path.of("plugins/DungeonMMO/lang/en.yml")).contains("no_team:"));
    }
}
