/*
 * Fills the chest at a location with loot defined in ChestConfig. The inventory is cleared, then
 * each configured entry rolls its chance, and every hit produces a generated stack. Normally the
 * stack goes through addItem into the first free or stackable slots. With "messy_filling" enabled,
 * each stack goes into the next slot of a shuffled list of all slot indexes, so no slot is used
 * twice.
 */
package com.jalretia.dungeonmmo.loot;

import com.jalretia.dungeonmmo.DungeonMMO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

public class ChestFiller {

    private static ChestFiller instance = new ChestFiller();

    public static ChestFiller getInstance() {
        return instance;
    }

    private ChestFiller(){}

    public void fill(Location location){
        Random random = new Random();

        // Any block that is not a chest is left untouched.
        if(!(location.getBlock().getState() instanceof Chest)) return;

        Chest state = (Chest)location.getBlock().getState();
        state.getInventory().clear();

        List<Integer> slots = null;
        boolean messy = DungeonMMO.getInstance().getConfig().getBoolean("messy_filling");
        if(messy){
            slots = new ArrayList<>();
            for (int i = 0; i < state.getInventory().getSize(); i++) {
                slots.add(i);
            }
            Collections.shuffle(slots, random);
        }

        for(DropEntry entry : ChestConfig.getInstance().getItems()){
            if(entry.rollChance()){
                ItemStack item = entry.generate();

                if(messy){
                    // Once every slot has been used, the remaining entries are skipped.
                    if(slots.isEmpty()) break;
                    int slot = slots.get(0);
                    state.getInventory().setItem(slot, item);
                    slots.remove(0);
                }else{
                    state.getInventory().addItem(item);
                }
            }
        }
    }

}
