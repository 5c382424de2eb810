// Stand-in de Paper.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
