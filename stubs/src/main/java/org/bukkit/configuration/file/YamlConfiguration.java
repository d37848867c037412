// Stand-in for org.bukkit.configuration.file.YamlConfiguration (Minecraft server API), on SnakeYAML. Maps carrying
// "==" are read and written as ConfigurationSerializable objects through ConfigurationSerialization.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
            config.loadFromString(sb.toString());
        } catch (Exception e) {
            System.err.println("Cannot load configuration from stream: " + e);
        }
        return config;
    }

    public void loadFromString(String contents) {
        // Text whose top level is not a map is silently ignored, and bad YAML surfaces as
        // SnakeYAML's unchecked exception; Bukkit throws InvalidConfigurationException in both
        // cases.
        Object data = new Yaml().load(contents);
        if (data instanceof Map) {
            fill(this, (Map<?, ?>) data);
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey("==")) {
                ConfigurationSection child = new ConfigurationSection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value instanceof ConfigurationSection ? value : read(value));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), read(v)));
            return map.containsKey("==") ? ConfigurationSerialization.deserializeObject(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                list.add(read(o));
            }
            return list;
        }
        return value;
    }

    private static Object write(Object value) {
        if (value instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((ConfigurationSection) value).getKeys(false).forEach(k -> map.put(k, write(((ConfigurationSection) value).get(k))));
            return map;
        }
        if (value instanceof ConfigurationSerializable) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ConfigurationSerialization.getAlias(value.getClass()));
            ((ConfigurationSerializable) value).serialize().forEach((k, v) -> map.put(k, write(v)));
            return map;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), write(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(o -> list.add(write(o)));
            return list;
        }
        return value;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        return new Yaml(options).dump(write(this));
    }
}
