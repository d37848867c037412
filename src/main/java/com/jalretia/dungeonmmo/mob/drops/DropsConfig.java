/*
 * Keeps the plugin folder's drops.yml in memory and exposes two drop lists read from its
 * drops_mobs and drops_boss entries. load must run first. It writes the bundled drops.yml resource
 * into the file when the file does not yet exist, parses it and caches both lists. save writes the
 * configuration back and refreshes the lists. One shared instance is reached through getInstance.
 */
package com.jalretia.dungeonmmo.mob.drops;

import com.jalretia.dungeonmmo.DungeonMMO;
import com.jalretia.dungeonmmo.loot.DropEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DropsConfig {

    private static DropsConfig instance = new DropsConfig();

    public static DropsConfig getInstance() {
        return instance;
    }

    private DropsConfig(){}

    private File file;
    private FileConfiguration config;
    private List<DropEntry> mobDrops = new ArrayList<>();
    private List<DropEntry> bossDrops = new ArrayList<>();

    public void load(){
        file = new File("./plugins/" + DungeonMMO.getInstance().getName() + "/drops.yml");

        // Only a file created by this call gets the default content, so an existing drops.yml is
        // never overwritten; the returned flag is not used here.
        copyDefaultFile();
        config = YamlConfiguration.loadConfiguration(file);
        loadDrops();
    }

    private boolean copyDefaultFile(){
        //Create the file if it does not exist
        if(!createFileIfMissing()) return false;

        List<String> lines = new ArrayList<>();
        String line;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("/drops.yml")));

            while((line = reader.readLine()) != null ){
                lines.add(line);
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            FileWriter writer = new FileWriter(file);

            for(String s : lines){
                writer.write(s);
                writer.write(System.lineSeparator());
            }

            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean createFileIfMissing(){
        // An existing file gives false, which copyDefaultFile takes as nothing to copy rather than
        // as an error.
        if(file.exists()) return false;

        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }

        try{
            file.createNewFile();
        }catch(IOException e){
            return false;
        }

        return true;
    }

    public FileConfiguration getConfig(){
        return config;
    }

    public void save(){
        try {
            getConfig().save(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Reloading after saving keeps the cached lists in line with changes made through
        // getConfig.
        loadDrops();
    }

    public List<DropEntry> getMobDrops() {
        return mobDrops;
    }

    public List<DropEntry> getBossDrops() {
        return bossDrops;
    }

    @SuppressWarnings("unchecked")
    private void loadDrops(){
        // The casts are unchecked: each list holds whatever the YAML loader produced under its
        // key, and is null when the key is absent.
        mobDrops = (List<DropEntry>)getConfig().get("drops_mobs");
        bossDrops = (List<DropEntry>)getConfig().get("drops_boss");
    }
}
