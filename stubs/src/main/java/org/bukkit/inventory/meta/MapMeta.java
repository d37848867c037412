// Stand-in for org.bukkit.inventory.meta.MapMeta (Minecraft server API): a filled map's view.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.map.MapView;

public class MapMeta extends ItemMeta {
    private MapView mapView;

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public MapMeta clone() {
        return (MapMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(mapView, ((MapMeta) o).mapView);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
