/*
 * Holds one saved block: its position in the structure plus material and data strings, which
 * BlockFileWriter writes as XML attributes and StructureManager reads back.
 */
package com.jalretia.dungeonmmo.persistence;

public class BlockEntry {

    private BlockLocation location;
    private String material;
    private String data;

    public BlockEntry(BlockLocation location, String material, String data) {
        this.location = location;
        this.material = material;
        this.data = data;
    }

    public BlockLocation getLocation() {
        return location;
    }

    public String getMaterial() {
        return material;
    }

    public String getData() {
        return data;
    }
}
