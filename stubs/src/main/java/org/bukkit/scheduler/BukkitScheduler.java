// Stand-in de Paper: las tareas corren en los ticks del servidor, nunca por reloj.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long current;

    /**
     * The plugin is not recorded, so its tasks keep running after it is disabled; Bukkit cancels
     * them.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        BukkitRunnable task = runnable instanceof BukkitRunnable r ? r : new BukkitRunnable() {
            public void run() { runnable.run(); }
        };
        task.next = current + delay;
        task.period = period;
        tasks.add(task);
        return task;
    }

    public void tick() {
        current++;
        for (BukkitRunnable task : new ArrayList<>(tasks))
            if (!task.cancelled && task.next <= current) {
                task.next = current + task.period;
                task.run();
            }
        tasks.removeIf(task -> task.cancelled);
    }
}
