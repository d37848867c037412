// Stand-in for org.bukkit.map.MapView (Minecraft server API): a map with its renderers.
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;

public class MapView {
    private final List<MapRenderer> renderers = new ArrayList<>();

    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    public List<MapRenderer> getRenderers() {
        return new ArrayList<>(renderers);
    }
}
