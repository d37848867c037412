// Stand-in for org.bukkit.configuration.serialization.ConfigurationSerialization (Minecraft server API): the alias
// registry that turns "==" maps into objects, through a static deserialize(Map) or a constructor taking the Map.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSerialization {
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new ConcurrentHashMap<>();

    static {
        registerClass(ItemStack.class);
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        aliases.put(getAlias(clazz), clazz);
    }

    public static String getAlias(Class<?> clazz) {
        SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
        return alias != null ? alias.value() : clazz.getName();
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(String.valueOf(args.get("==")));
        if (clazz == null) {
            throw new IllegalArgumentException("Specified class does not exist ('" + args.get("==") + "')");
        }
        try {
            // Only a static deserialize(Map) or a Map constructor is tried, and failures throw;
            // Bukkit also tries a static valueOf(Map) and logs a failed construction, returning
            // null.
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals("deserialize") && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0] == Map.class) {
                    return (ConfigurationSerializable) method.invoke(null, args);
                }
            }
            return clazz.getConstructor(Map.class).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
        }
    }
}
