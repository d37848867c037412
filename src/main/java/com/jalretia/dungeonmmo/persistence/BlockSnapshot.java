/*
 * Collects a structure being saved: a player, the door list passed in, and a block list that
 * starts empty and grows through addBlockEntry. BlockFileWriter writes the blocks in the order
 * they were added.
 */
package com.jalretia.dungeonmmo.persistence;

import com.jalretia.dungeonmmo.command.creation.DoorCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BlockSnapshot {

    private Player player;
    private List<DoorCommand.DungeonDoor> doors;
    private List<BlockEntry> blocks;

    public BlockSnapshot(Player player, List<DoorCommand.DungeonDoor> doors) {
        this.player = player;
        this.doors = doors;
        this.blocks = new ArrayList<>();
    }

    public void addBlockEntry(BlockEntry entry) {
        blocks.add(entry);
    }

    // The door locations hold coordinates relative to the structure corner
    public List<DoorCommand.DungeonDoor> getDoors() {
        return doors;
    }

    public List<BlockEntry> getBlocks() {
        return blocks;
    }
}
