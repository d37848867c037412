// Stand-in for org.bukkit.potion.PotionEffectType (Minecraft server API).
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType POISON = new PotionEffectType("POISON");

    private PotionEffectType(String name) {
    }
}
