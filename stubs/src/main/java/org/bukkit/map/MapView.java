// Stand-in for org.bukkit.map.MapView (Minecraft server API): a map with its renderers.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;

public class MapView {
    private final int id;
    private final World world;
    private final List<MapRenderer> renderers = new ArrayList<>();

    public MapView(int id, World world) {
        this.id = id;
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public World getWorld() {
        return world;
    }

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    public List<MapRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }
}
