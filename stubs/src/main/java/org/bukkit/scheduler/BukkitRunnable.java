// Stand-in de Paper.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
    long next;
    long period;
    boolean cancelled;

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        return plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    /**
     * Only sets a flag; Bukkit throws if the task is unscheduled.
     */
    public void cancel() { cancelled = true; }
}
