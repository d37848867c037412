/*
 * Loads localized message strings from YAML language files. Construction runs during class
 * initialization and first copies every file under the jar's lang/ folder into the plugin's lang
 * directory, skipping files that already exist there. It then adds any other files a user placed
 * in that directory and picks the one whose base name matches the plugin config's "language"
 * value. The bundled file with the same name becomes a fallback; if there is none, the bundled
 * en.yml is used. Every getter looks the key up in the chosen file first and falls back to the
 * bundled copy, and the list getters return copies with regex replacements applied.
 */
package com.jalretia.dungeonmmo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {

    /**
     * Built eagerly when the class is initialized, so DungeonMMO.getInstance() and its config must
     * already be usable at that moment.
     */
    private static LanguageManager instance = new LanguageManager();
    private FileConfiguration config;
    private FileConfiguration fallbackConfig;

    public static LanguageManager getInstance() {
        return instance;
    }

    private LanguageManager() {
        // Extract the files
        List<File> files = extractLangFiles();

        // Find the user's file
        File directoryLang = new File("./plugins/" + DungeonMMO.getInstance().getName() + "/lang/");

        // Get custom files
        File[] userFiles = directoryLang.listFiles();
        // File equality compares paths, and both sides are built from the same directory path, so
        // extracted files are not listed twice.
        for(File f : userFiles){
            if(files.contains(f)) continue;

            files.add(f);
        }

        // Get language from plugin config
        String configLanguage = DungeonMMO.getInstance().getConfig().getString("language");
        for(File file: files){
            // Base name is the text before the first dot, e.g. "en.yml" gives "en" and "pt.br.yml"
            // gives "pt", and it is matched case-insensitively.
            String name = file.getName().split("\\.")[0];

            if(name.equalsIgnoreCase(configLanguage)){
                config = YamlConfiguration.loadConfiguration(file);
                // A file that exists only on disk has no bundled resource, so fallbackConfig stays
                // null here and is filled in below.
                fallbackConfig = loadResourceConfig(file);

                break;
            }
        }

        // Nothing matched, so the on-disk en.yml becomes the primary file.
        if(config == null){
            System.err.println("Cannot find language '" + configLanguage + "', en will be used");
            config = YamlConfiguration.loadConfiguration(new File("./plugins/" + DungeonMMO.getInstance().getName() + "/lang/en.yml"));
        }

        // Only the file name is used by loadResourceConfig, so this loads lang/en.yml from inside
        // the jar.
        if(fallbackConfig == null){
            fallbackConfig = loadResourceConfig(new File("en.yml"));
        }
    }

    /**
     * Returns the on-disk File for every bundled language file, whether it was written now or
     * already existed. Existing files are left alone so user edits survive.
     */
    public List<File> extractLangFiles(){
        // Collect default files
        List<File> files = new ArrayList<>();

        List<String> defaultLangFiles = listJarEntries("lang/");
        for(String lang : defaultLangFiles){
            // Create directory
            new File("./plugins/" + DungeonMMO.getInstance().getName() + "/lang/").mkdirs();

            File file = new File("./plugins/" + DungeonMMO.getInstance().getName() + "/lang/" + lang);
            files.add(file);
            if(file.exists()) continue;

            try (OutputStream out = new FileOutputStream(file);
                 InputStream in = getClass().getClassLoader().getResourceAsStream("lang/" + lang)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return files;
    }

    /**
     * Opens the plugin's own code location as a zip and collects the last path segment of every
     * entry whose path contains folder and has 2 to 4 segments. For example, "lang/en.yml" splits
     * into ["lang","en.yml"] and adds "en.yml". The directory entry "lang/" splits into ["lang"],
     * has one segment, and is skipped.
     */
    private static ArrayList<String> listJarEntries(String folder){
        ArrayList<String> files = new ArrayList<String>();

        CodeSource src = LanguageManager.class.getProtectionDomain().getCodeSource();
        if (src != null) {
            URL jar = src.getLocation();
            ZipInputStream zip = null;
            try {
                zip = new ZipInputStream( jar.openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                ZipEntry ze;
                while((ze = zip.getNextEntry()) != null) {
                    String entrypath = ze.getName();
                    String[] folders = entrypath.split("/");
                    // contains matches anywhere in the path, so "x/lang/de.yml" (3 segments) also
                    // adds "de.yml".
                    if(entrypath.contains(folder) && folders.length == 3)files.add(folders[2]);
                    else if(entrypath.contains(folder) && folders.length == 4)files.add(folders[3]);
                    else if(entrypath.contains(folder) && folders.length == 2)files.add(folders[1]);
                }
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

       return files;
    }

    /**
     * Both regex and to follow String.replaceAll rules, so regex metacharacters and "$" or "\" in
     * to are special. For example, regex "%amount%" with to "5" turns "Got %amount%" into "Got 5".
     */
    public String getReplaced(String key, String regex, String to){
        String str = config.getString(key);
        if(str == null){
            str = fallbackConfig.getString(key);
        }

        str = str.replaceAll(regex, to);
        return str;
    }

    /**
     * Pairs are applied in index order, so text inserted by an earlier pair can be matched by a
     * later regex. to must have at least as many elements as regexes.
     */
    public String getReplacedAll(String key, String[] regexes, String[] to){
        String str = config.getString(key);
        if(str == null){
            str = fallbackConfig.getString(key);
        }

        for(int i = 0; i < regexes.length; i++){
            String text = to[i];
            String regex = regexes[i];

            str = str.replaceAll(regex, text);
        }
        return str;
    }

    /**
     * Returns null when neither file has the key.
     */
    public String get(String key){
        String str = config.getString(key);
        if(str == null){
            str = fallbackConfig.getString(key);
        }

        return str;
    }

    @SuppressWarnings("unchecked")
    public List<String> getList(String key){
        // The cast is unchecked, so elements are not verified to be strings until they are used.
        List<String> strs = (List<String>) config.getList(key);
        if(strs == null){
            strs = (List<String>) fallbackConfig.getList(key);
        }

        // A copy is returned, so callers can change it without touching the loaded configuration.
        return new ArrayList<>(strs);
    }

    @SuppressWarnings("unchecked")
    public List<String> getListReplaced(String key, String regex, String to){
        List<String> strs = (List<String>) config.getList(key);
        if(strs == null){
            strs = (List<String>) fallbackConfig.getList(key);
        }

        List<String> copy = new ArrayList<>(strs);
        copy.replaceAll(e -> e.replaceAll(regex, to));

        return copy;
    }

    @SuppressWarnings("unchecked")
    public List<String> getListReplacedAll(String key, String[] regexes, String[] to){
        List<String> strs = (List<String>) config.getList(key);
        if(strs == null){
            strs = (List<String>) fallbackConfig.getList(key);
        }

        List<String> copy = new ArrayList<>(strs);
        for(int i = 0; i < regexes.length; i++){
            // The lambda can only capture an effectively final variable, so the loop index is
            // copied on each pass.
            int finalI = i;
            copy.replaceAll(e -> e.replaceAll(regexes[finalI], to[finalI]));
        }

        return copy;
    }

    /**
     * Returns null when the jar has no lang/<name> resource.
     */
    private FileConfiguration loadResourceConfig(File file){
        InputStream resource = this.getClass().getClassLoader().getResourceAsStream("lang/" + file.getName());
        if(resource == null){
            return null;
        }
        return YamlConfiguration.loadConfiguration(new InputStreamReader(resource));
    }
}
