/*
 * Writes a BlockSnapshot to plugins/<plugin name>/structures/<name>.xml. save builds a DOM
 * document in memory, door pairs first and then blocks, each as the attributes of its own element.
 * Only then does it open the file and write indented UTF-8 output, so a failure while building
 * leaves the file untouched. Any exception is printed and becomes false; true means the file was
 * written.
 */
package com.jalretia.dungeonmmo.persistence;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.command.creation.DoorCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a structure as XML, read back by StructureManager:
 * <structure>
 *   <doors><door x1="" y1="" z1="" x2="" y2="" z2=""/>...</doors>
 *   <blocks><block x="" y="" z="" material="" data=""/>...</blocks>
 * </structure>
 */
public class BlockFileWriter {

    private String name;
    private BlockSnapshot snapshot;

    public BlockFileWriter(String name, BlockSnapshot snapshot) {
        this.name = name;
        this.snapshot = snapshot;
    }

    public boolean save() {
        File file = new File("./plugins/" + DungeonMMO.getInstance().getName() + "/structures/" + name + ".xml");
        // If the folders cannot be created, the failure shows up when the file is opened below,
        // and save returns false.
        file.getParentFile().mkdirs();

        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("structure");
            document.appendChild(root);

            Element doors = document.createElement("doors");
            root.appendChild(doors);
            for(DoorCommand.DungeonDoor door : snapshot.getDoors()) {
                Element element = document.createElement("door");
                element.setAttribute("x1", String.valueOf(door.getFirst().getBlockX()));
                element.setAttribute("y1", String.valueOf(door.getFirst().getBlockY()));
                element.setAttribute("z1", String.valueOf(door.getFirst().getBlockZ()));
                element.setAttribute("x2", String.valueOf(door.getSecond().getBlockX()));
                element.setAttribute("y2", String.valueOf(door.getSecond().getBlockY()));
                element.setAttribute("z2", String.valueOf(door.getSecond().getBlockZ()));
                doors.appendChild(element);
            }

            Element blocks = document.createElement("blocks");
            root.appendChild(blocks);
            for(BlockEntry entry : snapshot.getBlocks()) {
                Element element = document.createElement("block");
                element.setAttribute("x", String.valueOf(entry.getLocation().getX()));
                element.setAttribute("y", String.valueOf(entry.getLocation().getY()));
                element.setAttribute("z", String.valueOf(entry.getLocation().getZ()));
                element.setAttribute("material", entry.getMaterial());
                // The transformer escapes characters special to XML, such as & and quotes, so any
                // material or data string survives as an attribute value.
                element.setAttribute("data", entry.getData());
                blocks.appendChild(element);
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // Indenting only adds whitespace between elements; StructureManager finds elements by
            // tag name, so the layout does not affect loading.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            // try-with-resources closes the stream even when transform fails; the exception still
            // reaches the outer catch and save returns false.
            try(OutputStream out = new FileOutputStream(file)) {
                transformer.transform(new DOMSource(document), new StreamResult(out));
            }
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
