/*
 * Starts the server with the plug-in and checks that it is enabled. It also checks that the
 * plug-in wrote its config, language, mob, chest and drop files and its instances folder under
 * plugins/DungeonMMO. It then runs two commands as an admin. selector puts the selector item in
 * the main hand, and dungeonlaunch with an unknown name replies that the dungeon does not exist.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalretia.dungeonmmo.listener.DungeonSelectorListener;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import stubserver.Host;

/** The plug-in starts on the stand-in server from its jar and typed command lines reach its commands (issue 3). */
class StartTest {

    @Test
    void pluginStartsWritesItsFilesAndAnswersCommands() throws Exception {
        Host host = TestServer.start();
        assertTrue(TestServer.plugin.isEnabled());
        for (String file : new String[]{"config.yml", "lang/en.yml", "mobs.yml", "chests.yml", "drops.yml", "instances"}) {
            assertTrue(new File("plugins/DungeonMMO/" + file).exists(), file);
        }
        Player alice = TestServer.admin("alice");
        host.run(alice, "selector");
        assertEquals(DungeonSelectorListener.SELECTOR_TITLE, alice.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
        host.run(alice, "dungeonlaunch nothing");
        assertTrue(alice.messages.contains("§cThis dungeon does not exist"));
    }
}
