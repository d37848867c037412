/*
 * Collects the blocks that mark mob spawns in one rectangular part of a dungeon, turns them into
 * spawners, and spawns or despawns their mobs together. Activation is tracked by a flag, and a
 * player counts as present only when standing in the instance's world inside the X/Z bounds.
 */
package com.jalretia.dungeonmmo.generation;

import com.jalretia.dungeonmmo.instance.DungeonInstance;
import com.jalretia.dungeonmmo.mob.MobRegistry;
import com.jalretia.dungeonmmo.mob.MobSpawner;
import com.jalretia.dungeonmmo.mob.MobType;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class DungeonArea {
	private HashMap<Location, Material> blocks;

	private ArrayList<MobSpawner> spawners;
	
	private int minX, maxX, minZ, maxZ;
	private boolean active;
	
	private DungeonInstance session;
	
	public DungeonArea(int minX, int maxX, int minZ, int maxZ, DungeonInstance session) {
		this.blocks = new HashMap<>();
		this.spawners = new ArrayList<>();
		this.minX = minX;
		this.maxX = maxX;
		this.minZ = minZ;
		this.maxZ = maxZ;
		this.active = false;
		this.session = session;
	}
	
	/**
	 * Only the first DIAMOND_BLOCK is kept; any later diamond block is ignored, while other
	 * materials simply overwrite earlier entries at the same location.
	 */
	public void setBlock(Location location, Material material) {
		if(this.blocks.containsValue(Material.DIAMOND_BLOCK) && material == Material.DIAMOND_BLOCK) {
			return;
		}
		this.blocks.put(location, material);
	}
	
	/**
	 * Each stored block becomes a spawner whose mob type comes from the instance's registry,
	 * looked up by the block's material.
	 */
	public void buildBlocks() {
		for(Location location : blocks.keySet()) {
			Material mat = this.blocks.get(location);
			MobType mobType = MobRegistry.getMobsForInstance(session.getConfig().getName()).get(mat);
			MobSpawner spawner = new MobSpawner(mobType, location, mat == Material.DIAMOND_BLOCK, session);
			this.spawners.add(spawner);
			// Spawners are also registered with the mob manager under a key such as "10:64:-3"
			// built from the block coordinates.
			session.getMobManager().getMobSpawners().put(location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ(), spawner);
		}
	}
	
	public boolean hasPlayers() {
		for(Player player : Bukkit.getOnlinePlayers()) {
			org.bukkit.Location loc = player.getLocation();
			// Both bounds are inclusive, and the Y coordinate is not checked.
			if(loc.getWorld().getName().equals(session.getConfig().getWorld()) && loc.getBlockX() >= minX && loc.getBlockX() <= maxX &&
					loc.getBlockZ() <= maxZ && loc.getBlockZ() >= minZ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Repeated calls do nothing until deactivate runs, so mobs are not spawned twice.
	 */
	public void activate() {
		if(active) {
			return;
		}
		
		active = true;
		
		//Spawn in mobs
		for(MobSpawner spawner : spawners) {
			spawner.spawn();
		}
	}
	
	public void deactivate() {
		if(!active) {
			return;
		}
		
		active = false;
		
		//Despawn mobs
		for(MobSpawner spawner : spawners) {
			spawner.despawn();
		}
	}
}
