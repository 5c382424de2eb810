// Stand-in de Paper.
package org.bukkit;

public interface OfflinePlayer {
    /** null para quien nunca entro */
    String getName();
}
