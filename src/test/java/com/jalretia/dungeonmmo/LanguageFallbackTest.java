package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** An edited lang file is kept, and a key missing from it comes from the jar's copy (issue 7). */
class LanguageFallbackTest {

    @Test
    void aMissingKeyFallsBackToTheJarsCopy() throws Exception {
        // Only no_team is in the server's en.yml, so non_existing_instance can only come from the
        // jar's copy.
        TestServer.prepare(Map.of("lang/en.yml", "no_team: \"§cFind a team first\"\n"));
        TestServer.load();
        assertEquals("§cFind a team first", LanguageManager.getInstance().get("no_team"));
        assertEquals("§cThis dungeon does not exist", LanguageManager.getInstance().get("non_existing_instance"));
        // The edited file must stay exactly as written: the missing key is not written back into
        // it.
        assertEquals("no_team: \"§cFind a team first\"\n", Files.readString(Path.of("plugins/DungeonMMO/lang/en.yml")));
    }
}
