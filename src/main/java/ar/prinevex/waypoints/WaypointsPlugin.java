/*
 * Creates the in-memory manager and the hologram and teleport services on enable, passes joins and
 * quits on to those services, and runs /wp. A /wp call looks up the named waypoint once, then
 * takes one branch: add creates it, tp hands it to the teleport service, and hide and share flip a
 * flag on it. Waypoints are not kept across restarts, because each enable starts with an empty
 * manager.
 */
package ar.prinevex.waypoints;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Arranca los servicios, escucha entradas y salidas y atiende /wp.
 */
public class WaypointsPlugin extends JavaPlugin implements Listener {

    private WaypointManager manager;
    private HologramService holograms;
    private TeleportService teleports;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when none exists, so an edited file is kept.
        saveDefaultConfig();
        manager = new WaypointManager();
        holograms = new HologramService(this);
        teleports = new TeleportService(this);
        getServer().getPluginManager().registerEvents(this, this);
        holograms.start();
    }

    @Override
    public void onDisable() {
        teleports.cancelAll();
        holograms.stop();
    }

    public WaypointManager getManager() {
        return manager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        holograms.hideAllFrom(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        teleports.cancel(event.getPlayer().getUniqueId());
        holograms.removeViewer(event.getPlayer().getUniqueId());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders are refused; returning true keeps Bukkit from also
        // printing the usage text.
        if (!(sender instanceof Player player)) {
            Chat.err(sender, "Solo un jugador puede usar /wp.");
            return true;
        }
        // With fewer than two arguments sub stays empty, so a bare "/wp add" gets the usage line.
        // Otherwise sub is lower-cased, so "/wp ADD x" works too.
        String sub = args.length < 2 ? "" : args[0].toLowerCase();
        // tp busca tambien entre los compartidos
        Waypoint wp = sub.isEmpty() ? null : sub.equals("tp") ? manager.findVisible(player.getUniqueId(), args[1])
                : manager.findOwn(player.getUniqueId(), args[1]);
        if (!sub.matches("add|tp|hide|share")) {
            Chat.err(player, "Uso: /wp <add|tp|hide|share> <nombre> [color]");
        } else if (sub.equals("add") && wp != null) {
            // The check is per owner and ignores case: "casa" then "Casa" lands here, but another
            // player's casa does not.
            Chat.err(player, "Ya tenes un waypoint llamado \"" + args[1] + "\".");
        } else if (sub.equals("add")) {
            wp = new Waypoint(player.getUniqueId(), args[1], args.length > 2 ? args[2] : null, player.getLocation());
            manager.add(wp);
            Chat.msg(player, Chat.gray("Guardaste ").append(Chat.name(wp)).append(Chat.gray(".")));
        } else if (wp == null) {
            Chat.err(player, "No encontre el waypoint \"" + args[1] + "\".");
        } else if (sub.equals("tp")) {
            teleports.request(player, wp);
        } else if (sub.equals("hide")) {
            // This is a toggle, so running hide again on the same waypoint shows it again.
            wp.setHidden(!wp.isHidden());
            Chat.msg(player, Chat.name(wp).append(Chat.gray(wp.isHidden() ? " quedo oculto." : " se ve de nuevo.")));
        } else {
            wp.setShared(!wp.isShared());
            Chat.msg(player, Chat.name(wp).append(Chat.gray(wp.isShared() ? " ahora lo ven todos." : " ya no se comparte.")));
        }
        return true;
    }
}
