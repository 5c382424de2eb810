// Stand-in de Paper.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Number> values) {
    private Number get(String path, Number def) { return values == null ? def : values.getOrDefault(path, def); }
    public int getInt(String path, int def) { return get(path, def).intValue(); }
    public long getLong(String path, long def) { return get(path, def).longValue(); }
    public double getDouble(String path, double def) { return get(path, def).doubleValue(); }
}
