// Stand-in for org.bukkit.inventory.Inventory (Minecraft server API): slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    /** Host side: the title the inventory was made with. */
    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public synchronized ItemStack getItem(int index) {
        return contents[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public synchronized ItemStack[] getContents() {
        return contents.clone();
    }

    public synchronized void clear() {
        java.util.Arrays.fill(contents, null);
    }

    /** Adds the items, merging with similar stacks up to 64 and then filling empty slots; returns what did not fit. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item fails here with a NullPointerException; Bukkit rejects null items with
            // an IllegalArgumentException.
            int amount = items[i].getAmount();
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                // Every item stacks to 64 here; Bukkit caps each stack at that item's own maximum
                // stack size.
                if (contents[slot] != null && contents[slot].isSimilar(items[i]) && contents[slot].getAmount() < 64) {
                    int moved = Math.min(amount, 64 - contents[slot].getAmount());
                    contents[slot].setAmount(contents[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = items[i].clone();
                    contents[slot].setAmount(Math.min(amount, 64));
                    amount -= contents[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /** Removes every stack equal to the item. */
    public synchronized void remove(ItemStack item) {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null && contents[slot].equals(item)) {
                contents[slot] = null;
            }
        }
    }
}
