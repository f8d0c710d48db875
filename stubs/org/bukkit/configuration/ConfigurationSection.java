package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection: values under dotted paths ("a.b.c"), kept in file
 * order, with nested sections for the inner keys.
 */
public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    /** Where a path holds nothing, the getters read it from these defaults. */
    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    private Object get(String path) {
        String[] keys = path.split("\\.", -1);
        ConfigurationSection section = this;
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            Object child = section.values.get(keys[i]);
            section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
        }
        Object value = section == null ? null : section.values.get(keys[keys.length - 1]);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** The value's text, a section's included; null where nothing is set. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public List<String> getStringList(String path) {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** The direct keys in file order, or with deep every nested path as well. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection) {
                for (String inner : ((ConfigurationSection) value).getKeys(true)) {
                    keys.add(key + "." + inner);
                }
            }
        });
        return keys;
    }

    /** Sets the value, making the sections on the way; null removes the entry. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                values.remove(path);
            } else {
                values.put(path, value);
            }
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) {
                return;
            }
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    /** Takes the values of a parsed YAML map, its inner maps as sections. */
    protected void setAll(Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map) {
                ConfigurationSection section = new ConfigurationSection();
                section.setAll((Map<?, ?>) value);
                values.put(String.valueOf(key), section);
            } else {
                values.put(String.valueOf(key), value);
            }
        });
    }

    /** The values as plain nested maps, ready to write as YAML. */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value));
        return map;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }
}
