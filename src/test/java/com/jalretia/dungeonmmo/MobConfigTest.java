/*
 * Writes a mobs.yml with two default markers and a crypt block that overrides the gold-block mob,
 * then asks MobRegistry which type each instance gets. keep has no block of its own and falls back
 * to the defaults. crypt gets its spider and still inherits the default iron-block mythic mob.
 * assertMob checks a type's health and that it spawns the expected entity exactly at the given
 * spot.
 */
package com.jalretia.dungeonmmo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalretia.dungeonmmo.mob.MobRegistry;
import com.jalretia.dungeonmmo.mob.MobType;

import java.util.Map;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** mobs.yml: default markers, per-instance overrides, dmmo and mythic mob types (issue 7). */
class MobConfigTest {

    @Test
    void instanceBlocksOverrideTheDefaultMobs() throws Exception {
        TestServer.prepare(Map.of("mobs.yml", "GOLD_BLOCK: dmmo:ZOMBIE:20\nIRON_BLOCK: mythic:SkeletalKing:3\n"
                + "crypt:\n  GOLD_BLOCK: dmmo:SPIDER:35\n"));
        TestServer.load();
        // The mythic mob is registered after load and still resolves. The health checked for it is
        // the registered 40, not the 3 written in mobs.yml.
        MythicBukkit.inst().getMobManager().register(new MythicMob("SkeletalKing", EntityType.SKELETON, 40));
        Location at = new Location(TestServer.host.server.getWorld("world"), 1, 70, 1);

        assertMob(MobRegistry.getMobsForInstance("keep").get(Material.GOLD_BLOCK), at, EntityType.ZOMBIE, 20);
        assertMob(MobRegistry.getMobsForInstance("crypt").get(Material.GOLD_BLOCK), at, EntityType.SPIDER, 35);
        assertMob(MobRegistry.getMobsForInstance("crypt").get(Material.IRON_BLOCK), at, EntityType.SKELETON, 40);
    }

    static void assertMob(MobType type, Location at, EntityType entityType, double health) {
        assertEquals(health, type.getHealth());
        assertEquals(health, type.getMaxHealth());
        LivingEntity entity = TestServer.host.server.sync(() -> type.spawnEntity(at));
        assertEquals(entityType, entity.getType());
        assertEquals(at, entity.getLocation());
    }
}
