// Stand-in de Paper: el servidor y la consola que carga el plugin y sigue una sesion.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A concrete console driver here, while Bukkit's Server is an interface that the running server
 * implements. This class loads the main class named in plugin.yml and enables it during
 * construction.
 */
public class Server {
    final Map<String, World> worlds = new LinkedHashMap<>();
    final Map<String, Player> known = new LinkedHashMap<>();
    final List<Player> online = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final StringBuilder out = new StringBuilder();
    private final Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    private final JavaPlugin plugin;

    public Server(File dataFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        world("world");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, (String) yml.get("name"), dataFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("plugins/Waypoints"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) System.out.print(server.step(in.nextLine()));
    }

    public String step(String line) throws ReflectiveOperationException {
        // The output is cleared on each step, so step returns only what that step printed.
        out.setLength(0);
        String[] w = line.trim().split("\\s+");
        Player p = known.get(w.length > 1 ? w[1] : "");
        switch (w[0]) {
            case "join" -> {
                p = known.computeIfAbsent(w[1], name -> new Player(name, new Location(world("world"), 0, 64, 0)));
                online.add(p);
                pluginManager.callEvent(new PlayerJoinEvent(p));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(p));
                online.remove(p);
            }
            case "move" -> p.teleport(new Location(world(w.length > 5 ? w[5] : "world"),
                    Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            case "unload" -> worlds.remove(w[1]);
            case "tick" -> { for (int i = Integer.parseInt(w[1]); i > 0; i--) scheduler.tick(); }
            case "where" -> print(w[1] + " " + at(p.getLocation()));
            case "displays" -> worlds.values().forEach(world -> world.getEntities().forEach(e -> display((TextDisplay) e)));
            case "stop" -> plugin.onDisable();
            case "" -> { }
            default -> {
                // Any other line reads as "<player> /<label> args". The result of onCommand is
                // ignored here, whereas Bukkit shows the usage text when it is false.
                String label = w[1].substring(1);
                if (((Map<?, ?>) yml.get("commands")).containsKey(label))
                    plugin.onCommand(known.get(w[0]), new Command(), label, Arrays.copyOfRange(w, 2, w.length));
                else print(w[0] + ": Comando desconocido.");
            }
        }
        return out.toString();
    }

    private void display(TextDisplay d) {
        Color bg = d.getBackgroundColor();
        print(at(d.getLocation()) + String.format(Locale.ROOT, " escala=%.2f fondo=%s oculto-a=%s texto=%s",
                d.getTransformation().getScale().x, bg == null ? "-" : String.format("#%08X", bg.asARGB()),
                String.join(",", online.stream().filter(p -> !p.canSee(d)).map(Player::getName).toList()),
                plain(d.text()).replace("\n", " / ")));
    }

    private static String at(Location l) {
        return String.format(Locale.ROOT, "%s %.2f %.2f %.2f", l.getWorld().getName(), l.getX(), l.getY(), l.getZ());
    }

    public static void print(String line) { Bukkit.server.out.append(line).append('\n'); }
    public static String plain(Component text) { return PlainTextComponentSerializer.plainText().serialize(text); }
    private World world(String name) { return worlds.computeIfAbsent(name, World::new); }

    public Player getPlayer(UUID id) {
        for (Player p : online) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
}
