// Stand-in implementation of BlockData (Minecraft server): a material and its block-state properties.
// Directional when it has a facing, MultipleFacing (Fence for fences) when it has north/east/south/west faces.
package org.bukkit.block.data;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Fence;

public class StubBlockData implements BlockData {
    private static final BlockFace[] SIDES = {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};

    protected final Material material;
    protected final TreeMap<String, String> properties;

    protected StubBlockData(Material material, Map<String, String> properties) {
        this.material = material;
        this.properties = new TreeMap<>(properties);
    }

    static BlockData create(Material material, String text) {
        TreeMap<String, String> props = new TreeMap<>();
        String name = material.name();
        // Only stairs, fences, panes and chests get default properties; other materials keep only
        // what the text names, where Bukkit's block data carries every state property of the
        // block.
        if (name.endsWith("_STAIRS")) {
            text = "facing=north,half=bottom,shape=straight,waterlogged=false," + text;
        } else if (name.endsWith("_FENCE") || name.endsWith("_PANE")) {
            text = "east=false,north=false,south=false,waterlogged=false,west=false," + text;
        } else if (material == Material.CHEST) {
            text = "facing=north,type=single,waterlogged=false," + text;
        }
        for (String pair : text.split(",")) {
            if (pair.contains("=")) {
                props.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        if (props.containsKey("facing")) {
            return new Facing(material, props);
        }
        if (props.containsKey("north") && props.containsKey("east")) {
            return name.endsWith("_FENCE") ? new FenceFaces(material, props) : new Faces(material, props);
        }
        return new StubBlockData(material, props);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public String getAsString() {
        StringBuilder sb = new StringBuilder("minecraft:" + material.name().toLowerCase());
        if (!properties.isEmpty()) {
            sb.append('[');
            properties.forEach((k, v) -> sb.append(k).append('=').append(v).append(','));
            sb.setCharAt(sb.length() - 1, ']');
        }
        return sb.toString();
    }

    @Override
    public BlockData clone() {
        return create(material, String.join(",", properties.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockData && ((BlockData) o).getAsString().equals(getAsString());
    }

    @Override
    public int hashCode() {
        return getAsString().hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }

    public static class Facing extends StubBlockData implements Directional {
        Facing(Material material, Map<String, String> properties) {
            super(material, properties);
        }

        @Override
        public BlockFace getFacing() {
            return BlockFace.valueOf(properties.get("facing").toUpperCase());
        }

        @Override
        public void setFacing(BlockFace facing) {
            // Any face is stored, where Bukkit rejects a face the block cannot point to.
            properties.put("facing", facing.name().toLowerCase());
        }
    }

    public static class Faces extends StubBlockData implements MultipleFacing {
        Faces(Material material, Map<String, String> properties) {
            super(material, properties);
        }

        @Override
        public Set<BlockFace> getFaces() {
            Set<BlockFace> faces = EnumSet.noneOf(BlockFace.class);
            for (BlockFace face : SIDES) {
                if (hasFace(face)) {
                    faces.add(face);
                }
            }
            return faces;
        }

        @Override
        public void setFace(BlockFace face, boolean has) {
            // Any face is stored, UP and DOWN included, where Bukkit rejects a face the block does
            // not have.
            properties.put(face.name().toLowerCase(), String.valueOf(has));
        }

        @Override
        public boolean hasFace(BlockFace face) {
            return "true".equals(properties.get(face.name().toLowerCase()));
        }
    }

    public static class FenceFaces extends Faces implements Fence {
        FenceFaces(Material material, Map<String, String> properties) {
            super(material, properties);
        }
    }
}
