/*
 * Reads a package folder under plugins/<plugin name>/structures/<package>/ into a CorridorTiles
 * set. That set holds four fixed corridor files (bend, bridge, straight, triple) and five room
 * folders (entrance, boss, unit, special, mobs). Each XML file becomes a StructurePackage with its
 * doors and blocks, and computeBounds runs once both are added. A missing fixed file or any
 * malformed file stops the whole load with a RuntimeException that names the path. A missing room
 * folder just gives an empty list.
 */
package com.jalretia.dungeonmmo.persistence;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.template.CorridorTiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the structure packages written by BlockFileWriter
 */
public class StructureManager {

    public CorridorTiles loadCorridorTiles(String packageName) {
        String path = "./plugins/" + DungeonMMO.getInstance().getName() + "/structures/" + packageName + "/";

        StructurePackage elbowTile = loadPackage(path + "bend.xml");
        StructurePackage crossTile = loadPackage(path + "bridge.xml");
        StructurePackage straightTile = loadPackage(path + "straight.xml");
        StructurePackage junctionTile = loadPackage(path + "triple.xml");

        List<StructurePackage> startRooms = loadFolder(path + "entrance/");
        List<StructurePackage> endRooms = loadFolder(path + "boss/");
        List<StructurePackage> fillerRooms = loadFolder(path + "unit/");
        List<StructurePackage> mainRooms = loadFolder(path + "special/");
        List<StructurePackage> sideRooms = loadFolder(path + "mobs/");

        return new CorridorTiles(startRooms, endRooms, fillerRooms, mainRooms, sideRooms, crossTile, junctionTile, straightTile, elbowTile);
    }

    private List<StructurePackage> loadFolder(String folderPath) {
        List<StructurePackage> packages = new ArrayList<>();

        // listFiles gives null for a missing folder or a plain file, and the order of the files it
        // returns is not defined.
        File[] files = new File(folderPath).listFiles();
        if(files == null) {
            return packages;
        }

        for(File file : files) {
            // Subfolders and other files are skipped; the suffix test is case-sensitive, so a file
            // ending in .XML is ignored.
            if(!file.isFile() || !file.getName().endsWith(".xml")) continue;

            packages.add(loadPackage(folderPath + file.getName()));
        }

        return packages;
    }

    private StructurePackage loadPackage(String filePath) {
        StructurePackage pack = new StructurePackage(filePath);

        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));

            // getElementsByTagName searches the whole document, so door and block elements are
            // found wherever they are nested.
            NodeList doors = document.getElementsByTagName("door");
            for(int i = 0; i < doors.getLength(); i++) {
                Element door = (Element) doors.item(i);
                BlockLocation l1 = new BlockLocation(getInt(door, "x1"), getInt(door, "y1"), getInt(door, "z1"));
                BlockLocation l2 = new BlockLocation(getInt(door, "x2"), getInt(door, "y2"), getInt(door, "z2"));
                pack.addDoor(new DungeonDoor(l1, l2));
            }

            NodeList blocks = document.getElementsByTagName("block");
            for(int i = 0; i < blocks.getLength(); i++) {
                Element block = (Element) blocks.item(i);
                BlockLocation location = new BlockLocation(getInt(block, "x"), getInt(block, "y"), getInt(block, "z"));
                pack.addBlock(new BlockEntry(location, block.getAttribute("material"), block.getAttribute("data")));
            }
        } catch(Exception e) {
            throw new RuntimeException("Cannot load the structure " + filePath, e);
        }

        pack.computeBounds();

        return pack;
    }

    private int getInt(Element element, String attribute) {
        // A missing or non-numeric attribute makes parseInt throw, and loadPackage turns that into
        // its RuntimeException naming the file.
        return Integer.parseInt(element.getAttribute(attribute));
    }
}
