/*
 * Singleton for the per-instance YAML files under ./plugins/<plugin name>/instances/, resolved
 * against the server's working directory. createDirectory prepares the folder that
 * InstanceManager.loadInstances lists, instanceExists checks for name.yml, and writeInstanceFile
 * writes a commented template whose keys are the ones InstanceConfig reads.
 */
package com.jalretia.dungeonmmo.instance;

import com.jalretia.dungeonmmo.DungeonMMO;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class InstanceFileManager {

    private static InstanceFileManager instance = new InstanceFileManager();

    public static InstanceFileManager getInstance() {
        return instance;
    }

    private InstanceFileManager() {

    }

    public void createDirectory() {
        File directory = new File("./plugins/" + DungeonMMO.getInstance().getName() + "/instances/");

        // mkdirs also creates missing parent folders, and it returns false without an error when
        // the directory already exists.
        directory.mkdirs();
    }

    public boolean instanceExists(String name) {
        return new File("./plugins/" + DungeonMMO.getInstance().getName() + "/instances/" + name + ".yml").exists();
    }


    /**
     * Creates or overwrites name.yml; lives, material, key requirement and key price get fixed
     * defaults (5, GLOWSTONE, false, 300) instead of parameters.
     */
    public void writeInstanceFile(String name, int mobRooms, int specialRooms, String worldName, int timeLimit, String packageName) {
        PrintWriter writer = null;
        String filePath = "./plugins/" + DungeonMMO.getInstance().getName() + "/instances/" + name + ".yml";

        try {
            // If the file cannot be opened, the error is printed and nothing is written, and the
            // caller gets no sign of the failure.
            writer = new PrintWriter(filePath, StandardCharsets.UTF_8);
        }catch(Exception e) {
            e.printStackTrace();
        }

        if(writer == null) {
            return;
        }

        writer.println("# DungeonMMO Instance");
        writer.println("");
        writer.println("# The instance name");
        // Values are written unquoted, so name, world and package end up in the YAML exactly as
        // given.
        writer.println("name: " + name);
        writer.println("");
        writer.println("# Amount of mob rooms");
        writer.println("mob_rooms: " + mobRooms);
        writer.println("");
        writer.println("# Amount of special rooms");
        writer.println("special_rooms: " + specialRooms);
        writer.println("");
        writer.println("# The name of the world to generate the dungeon");
        writer.println("world: " + worldName);
        writer.println("");
        writer.println("# Time in minuts");
        writer.println("time: " + timeLimit);
        writer.println("");
        writer.println("# Amount of lifes (-1 for unlimited)");
        writer.println("lifes: 5");
        writer.println("");
        writer.println("# The dungeon package (structures to define the dungeon)");
        writer.println("package: " + packageName);
        writer.println("");
        writer.println("# The instance material in the npc inventory");
        writer.println("material: GLOWSTONE");
        writer.println("");
        writer.println("# If the dungeon requires a key to enter");
        writer.println("key_required: false");
        writer.println("");
        writer.println("# The key price on the shop (Vault required)");
        writer.println("key_price: 300");

        writer.close();
    }

}
