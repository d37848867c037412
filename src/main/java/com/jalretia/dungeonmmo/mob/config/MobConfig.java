/*
 * Singleton loader for mobs.yml in the plugin's folder. On first use it copies the bundled
 * /mobs.yml resource into place when no file exists, then parses the file as YAML. Top-level
 * MATERIAL keys go into materialNames, and "instance.MATERIAL" keys go into InstanceMobConfig. The
 * instance is created eagerly in a static field, so the DungeonMMO instance must already exist
 * when this class loads. save writes the file and reparses it.
 */
package com.jalretia.dungeonmmo.mob.config;

import com.jalretia.dungeonmmo.DungeonMMO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MobConfig {

    private static MobConfig instance = new MobConfig();

    public static MobConfig getInstance(){
        return instance;
    }

    /**
     * loadMobs only adds or overwrites entries, so a key removed from the file stays in this map
     * after a reload.
     */
    private HashMap<Material, String> materialNames;

    private File configFile;
    private FileConfiguration config;

    private MobConfig(){
        materialNames = new HashMap<>();
        init();
    }

    private void init(){
        String name = DungeonMMO.getInstance().getName();

        // The path is relative to the server's working directory: ./plugins/<plugin
        // name>/mobs.yml.
        configFile = new File("./plugins/" + name + "/mobs.yml");
        // An existing file is never overwritten, because createFileIfMissing returns false for it;
        // the boolean result is not used here.
        copyDefaultFile();

        config = YamlConfiguration.loadConfiguration(configFile);

        loadMobs();
    }

    private boolean copyDefaultFile(){
        if(!createFileIfMissing()){
            return false;
        }

        List<String> lines = new ArrayList<>();

        try {
            // If the resource is absent, the reader fails, the exception is caught, and the newly
            // created file stays empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream("/mobs.yml")));
            String line;
            while((line = reader.readLine()) != null){
                lines.add(line);
            }
            reader.close();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }

        try {
            FileWriter writer = new FileWriter(configFile);
            for(String line : lines){
                writer.write(line);
                // Lines are rewritten using the platform's line separator.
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
        if(configFile.exists()){
            return false;
        }

        // Missing parent directories are created so that createNewFile can succeed.
        if(!configFile.getParentFile().exists()){
            configFile.getParentFile().mkdirs();
        }

        try {
            configFile.createNewFile();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Only first-level keys are returned, not nested paths.
     */
    public List<String> getRootKeys() {
        return getConfig().getRoot()
                .getKeys(false)
                .stream()
                .collect(Collectors.toList());
    }

    public void save() {
        try {
            config.save(configFile);
        } catch (IOException e) {
            // A failed write is rethrown unchecked, and the reload below is then skipped.
            throw new RuntimeException(e);
        }
        loadMobs();
    }

    private void loadMobs(){
        FileConfiguration config = this.getConfig();

        // getKeys(true) lists every path, and this filter keeps only paths that contain a dot. For
        // example, "dungeon1.STONE" gives instance "dungeon1" and material key "STONE".
        List<String> deepLevelKeys = config.getKeys(true).stream()
                .filter(key -> key.split("\\.").length > 1)
                .toList();

        for(String s : deepLevelKeys) {
            String instance = s.split("\\.")[0];
            String key = s.split("\\.")[1];
            String value = config.getString(s);

            try {
                // valueOf needs the exact enum constant name, so "stone" fails; any failure skips
                // that entry silently.
                Material material = Material.valueOf(key);
                InstanceMobConfig.getInstance().setMob(instance, material, value);
            } catch (Exception e){
                continue;
            }
        }

        // Instance section names also pass through here, and they are skipped unless they happen
        // to match a material name.
        for(String topLevelKey : this.getRootKeys()) {
            String value = config.getString(topLevelKey);

            try {
                Material material = Material.valueOf(topLevelKey);
                materialNames.put(material, value);
            } catch (Exception e){
                continue;
            }
        }
    }

    public HashMap<Material, String> getMaterialNames(){
        return this.materialNames;
    }

}
