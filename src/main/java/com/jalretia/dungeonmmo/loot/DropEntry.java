/*
 * Base for loot entries. It holds an amount range and a drop probability, decides whether the
 * entry drops, and sets the stack size on the item a subclass builds.
 */
package com.jalretia.dungeonmmo.loot;

import java.util.Map;
import java.util.Random;

import org.bukkit.inventory.ItemStack;

public abstract class DropEntry{

    protected int minAmount;
    protected int maxAmount;

    protected double probability;

    public DropEntry(int minAmount, int maxAmount, double probability) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.probability = probability;
    }

    /**
     * Missing keys leave the fields at 0. A whole-number probability in YAML, such as 1, arrives
     * as Integer and is widened to 1.0.
     */
    public DropEntry(Map<String, Object> map){
        //Use it for serialization
        if(map.containsKey("amount_min")){
            minAmount = (int)map.get("amount_min");
        }
        if(map.containsKey("amount_max")){
            maxAmount = (int)map.get("amount_max");
        }
        if(map.containsKey("probability")){
            Object obj = map.get("probability");
            if(obj instanceof Integer){
                probability = ((Integer) obj).doubleValue();
            }else{
                probability = (double)map.get("probability");
            }
        }
    }

    /**
     * Draws a uniform double in [0,1) and compares it with probability. For example, 0.25 succeeds
     * about one time in four, 1 or more always succeeds, and 0 or less never does.
     */
    public boolean rollChance(){
        Random random = new Random();
        double d = random.nextDouble();

        if(d < probability){
            return true;
        }else{
            return false;
        }
    }

    public ItemStack generate(){
        Random random = new Random();
        ItemStack item = createItem();
        // Both ends are included. With min 2 and max 4, nextInt(3) gives 0 to 2, and adding 2
        // gives 2 to 4. If max is below min, the bound is not positive and nextInt throws.
        item.setAmount(random.nextInt(maxAmount - minAmount + 1) + minAmount);

        return item;
    }

    protected abstract ItemStack createItem();
}
