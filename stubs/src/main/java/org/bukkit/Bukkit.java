// Stand-in de Paper: la puerta al servidor.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    /**
     * Gives a snapshot list here; Bukkit returns a live, unmodifiable view.
     */
    public static List<Player> getOnlinePlayers() { return List.copyOf(server.online); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player p : server.known.values()) if (p.getUniqueId().equals(id)) return p;
        return () -> null;
    }

    public static List<World> getWorlds() { return List.copyOf(server.worlds.values()); }
    public static World getWorld(String name) { return server.worlds.get(name); }
}
