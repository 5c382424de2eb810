/*
 * Teleports a player to a waypoint, either at once or after a warmup. During the warmup a per-tick
 * task cancels the request if the player leaves or moves too far. pending holds the running warmup
 * task, so a player can have only one, and cooldowns holds the time until which new requests are
 * refused. request checks the world, then the cooldown, then pending; doTeleport moves the player
 * and starts the cooldown. cancel and cancelAll stop warmups without teleporting.
 */
package ar.prinevex.waypoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Teleport con cuenta regresiva en la ActionBar; si el jugador se mueve, se cancela.
 */
public class TeleportService {

    private final WaypointsPlugin plugin;
    private final Map<UUID, BukkitTask> pending = new HashMap<>();
    /**
     * Epoch milliseconds at which each player's cooldown ends. Old entries stay in the map but no
     * longer block requests.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public TeleportService(WaypointsPlugin plugin) {
        this.plugin = plugin;
    }

    public void request(Player player, Waypoint wp) {
        Location target = wp.toLocation();
        if (target == null) {
            Chat.err(player, "El mundo \"" + wp.getWorldName() + "\" no esta cargado.");
            return;
        }

        UUID id = player.getUniqueId();

        // A value of 0 or less turns off the cooldown check.
        long cdSeconds = plugin.getConfig().getLong("teleport-cooldown-seconds", 0);
        if (cdSeconds > 0) {
            long until = cooldowns.getOrDefault(id, 0L);
            long now = System.currentTimeMillis();
            if (now < until) {
                // The remaining time is rounded up. With 2500 ms left it shows 3s, and with
                // exactly 2000 ms left it also shows 3s.
                Chat.err(player, "Espera " + ((until - now) / 1000 + 1) + "s antes de volver a teletransportarte.");
                return;
            }
        }

        if (pending.containsKey(id)) {
            Chat.err(player, "Ya tenes un teleport en curso.");
            return;
        }

        // A negative warmup is treated as 0, which teleports at once with no countdown and no
        // pending entry.
        int seconds = Math.max(0, plugin.getConfig().getInt("warmup-seconds", 3));
        double maxMove = plugin.getConfig().getDouble("warmup-max-move", 0.6);

        if (seconds == 0) {
            doTeleport(player, wp, target);
            return;
        }

        // The start point is captured once, so the total drift from it is measured, not movement
        // since the previous tick.
        Location start = player.getLocation().clone();
        int totalTicks = seconds * 20;

        BukkitTask task = new BukkitRunnable() {
            int elapsed = 0;

            @Override
            public void run() {
                // The player is looked up by id on each run, so a player who has logged out ends
                // the warmup quietly.
                Player p = plugin.getServer().getPlayer(id);
                if (p == null || !p.isOnline()) {
                    pending.remove(id);
                    cancel();
                    return;
                }
                // Worlds are compared first because Location.distance throws for different worlds.
                // Only position counts, so turning the head does not cancel.
                if (p.getLocation().getWorld() != start.getWorld()
                        || p.getLocation().distance(start) > maxMove) {
                    pending.remove(id);
                    Chat.err(p, "Teleport cancelado: te moviste.");
                    p.sendActionBar(Component.text("Teleport cancelado", NamedTextColor.RED));
                    cancel();
                    return;
                }

                // Updates every 10 ticks. With 60 total ticks, elapsed 0 shows 3s, 20 shows 2s, 50
                // shows 1s, and 60 shows 1s because -1/20 truncates to 0.
                if (elapsed % 10 == 0) {
                    int left = (totalTicks - elapsed - 1) / 20 + 1;
                    p.sendActionBar(Component.text("Viajando a ", NamedTextColor.GRAY)
                            .append(Chat.name(wp))
                            .append(Component.text(" en ", NamedTextColor.GRAY))
                            .append(Chat.white(left + "s"))
                            .append(Component.text(" (no te muevas)", NamedTextColor.GRAY)));
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_HAT, 0.6f, 1.4f);
                }

                // Runs start at elapsed 0, so the teleport happens on run totalTicks+1. The player
                // is removed from pending before the teleport, so a request made after arriving is
                // not blocked.
                if (elapsed >= totalTicks) {
                    pending.remove(id);
                    cancel();
                    doTeleport(p, wp, target);
                }
                elapsed++;
            }
        }.runTaskTimer(plugin, 0L, 1L);

        pending.put(id, task);
        Chat.msg(player, Chat.gray("Quedate quieto ").append(Chat.white(seconds + "s")).append(Chat.gray(" para viajar a "))
                .append(Chat.name(wp)).append(Chat.gray(".")));
    }

    private void doTeleport(Player player, Waypoint wp, Location target) {
        // The cooldown starts on arrival, not when the request is made.
        player.teleport(target.clone());
        player.playSound(target, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
        Chat.msg(player, Chat.gray("Llegaste a ").append(Chat.name(wp)).append(Chat.gray(".")));
        long cdSeconds = plugin.getConfig().getLong("teleport-cooldown-seconds", 0);
        if (cdSeconds > 0) {
            cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + cdSeconds * 1000);
        }
    }

    public void cancel(UUID id) {
        // Stops the warmup without sending any message to the player.
        BukkitTask t = pending.remove(id);
        if (t != null) t.cancel();
    }

    public void cancelAll() {
        pending.values().forEach(BukkitTask::cancel);
        pending.clear();
    }
}
