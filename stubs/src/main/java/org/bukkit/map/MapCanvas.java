// Stand-in for org.bukkit.map.MapCanvas (Minecraft server API): 128x128 colour indices; 0 is transparent.
package org.bukkit.map;

public class MapCanvas {
    private final byte[] pixels = new byte[128 * 128];

    public void setPixel(int x, int y, byte color) {
        if (x >= 0 && y >= 0 && x < 128 && y < 128) {
            pixels[y * 128 + x] = color;
        }
    }

    public byte getPixel(int x, int y) {
        return pixels[y * 128 + x];
    }
}
