/*
 * Spawns a MythicMobs mob by its internal name at the level parsed from the mob string. Both
 * health getters read the registered MythicMob definition and give its health, or 0 when no mob of
 * that name is registered.
 */
package com.jalretia.dungeonmmo.mob.mythic;

import com.jalretia.dungeonmmo.mob.MobType;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

/**
 * A MythicMobs mob, from a mobs.yml value "mythic:<name>:<level>"
 */
public class MythicMobType implements MobType {

    private String name;
    private double level;

    public MythicMobType(String mobString) {
        // For "mythic:SkeletonKing:2" the name is SkeletonKing and the level 2.0.
        String[] parts = mobString.split(":");
        this.name = parts[1];
        this.level = Double.parseDouble(parts[2]);
    }

    @Override
    public LivingEntity spawnEntity(Location location) {
        return (LivingEntity) MythicBukkit.inst().getMobManager().spawnMob(name, location, level).getEntity().getBukkitEntity();
    }

    @Override
    public double getHealth() {
        Optional<MythicMob> mob = MythicBukkit.inst().getMobManager().getMythicMob(name);
        if(!mob.isPresent()) {
            return 0;
        }

        return mob.get().getHealth();
    }

    @Override
    public double getMaxHealth() {
        return getHealth();
    }
}
