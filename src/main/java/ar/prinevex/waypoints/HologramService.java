/*
 * Keeps, for each online player, a pair of text displays per waypoint that player may see, and
 * moves them on a repeating scheduler task. Each run reads the config, keeps the manager's visible
 * waypoints that are not hidden and are in the player's world, sorts them by distance from the
 * eye, and draws the nearest up to max-on-screen, skipping any that are too close. Pairs not drawn
 * in that run are removed. Every display carries a persistent-data tag so purgeOrphans can find
 * it, and is hidden from other players when spawned and through hideAllFrom. stop cancels the task
 * and removes everything.
 */
package ar.prinevex.waypoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.joml.Vector3f;

/**
 * Marcadores de waypoints: por cada viewer y waypoint un par de TextDisplay
 * (badge con la inicial y etiqueta con nombre/distancia), visibles solo para ese
 * viewer. Se colocan en la direccion del waypoint, a lo sumo a render-distance
 * del ojo, y se escalan segun esa distancia.
 */
public class HologramService {

    private final WaypointsPlugin plugin;
    /**
     * Tag written on every display spawned here, so purgeOrphans can pick them out from all the
     * entities in a world.
     */
    private final NamespacedKey key;

    // por viewer: id de waypoint -> [badge, label]
    private final Map<UUID, Map<String, TextDisplay[]>> holos = new HashMap<>();

    /**
     * Null until start runs, which is why stop checks it before cancelling.
     */
    private BukkitTask task;

    public HologramService(WaypointsPlugin plugin) {
        this.plugin = plugin;
        this.key = new NamespacedKey(plugin, "waypoint_holo");
    }

    /**
     * Purging first means the first run starts with none of these tagged displays in the world.
     * update-ticks is clamped to at least 1, so 0 or a negative value means a run every tick. The
     * first run waits 20 ticks.
     */
    public void start() {
        purgeOrphans();
        int every = Math.max(1, plugin.getConfig().getInt("update-ticks", 2));
        this.task = plugin.getServer().getScheduler().runTaskTimer(plugin, this::tick, 20L, every);
    }

    public void stop() {
        if (task != null) task.cancel();
        // Iterates over a copy of the keys because removeViewer removes entries from holos during
        // the loop. The final purge also removes tagged displays that are not in the map.
        for (UUID viewer : new ArrayList<>(holos.keySet())) removeViewer(viewer);
        purgeOrphans();
    }

    private void tick() {
        // Config values are read on every run, so changes to the loaded configuration apply from
        // the next run.
        double renderDistance = plugin.getConfig().getDouble("render-distance", 40.0);
        double scaleFactor = plugin.getConfig().getDouble("scale-factor", 0.075);
        double hideCloser = plugin.getConfig().getDouble("hide-closer-than", 3.0);
        int maxOnScreen = plugin.getConfig().getInt("max-on-screen", 6);

        for (Player viewer : Bukkit.getOnlinePlayers()) {
            Map<String, TextDisplay[]> mine = holos.computeIfAbsent(viewer.getUniqueId(), u -> new HashMap<>());

            List<Waypoint> visible = new ArrayList<>();
            for (Waypoint wp : plugin.getManager().getVisible(viewer.getUniqueId())) {
                if (wp.isHidden() || !wp.getWorldName().equals(viewer.getWorld().getName())) continue;
                visible.add(wp);
            }
            Location eye = viewer.getEyeLocation();
            visible.sort((a, b) -> Double.compare(
                    a.markerLocation().distanceSquared(eye),
                    b.markerLocation().distanceSquared(eye)
            ));

            Set<String> wanted = new HashSet<>();
            int shown = 0;
            for (Waypoint wp : visible) {
                // Only drawn markers count toward the limit. With a limit of 6 and the nearest
                // waypoint inside hide-closer-than, the seventh nearest can still be shown.
                if (shown >= maxOnScreen) break;
                Location marker = wp.markerLocation();
                Vector to = marker.toVector().subtract(eye.toVector());
                double distance = to.length();
                // A value of 0 or less turns off the too-close check.
                if (hideCloser > 0 && distance < hideCloser) continue;

                // Far markers are placed at render-distance along the same direction. A waypoint
                // 100 blocks away with render-distance 40 appears 40 blocks from the eye.
                double renderDist = Math.min(distance, renderDistance);
                // Normalises the direction. When the distance is almost zero it uses +Z, so there
                // is no division by zero.
                Vector dir = distance < 0.001 ? new Vector(0, 0, 1) : to.multiply(1.0 / distance);
                Location pos = eye.clone().add(dir.multiply(renderDist));
                // Sin orientacion propia: el billboard CENTER lo hace mirar al jugador
                pos.setYaw(0f);
                pos.setPitch(0f);

                // Scale grows linearly with the placed distance and has a floor of 0.35. At 40
                // blocks with factor 0.075 the scale is 3.0. At 4 blocks the result is 0.3, which
                // is raised to 0.35.
                float scale = (float) Math.max(0.35, renderDist * scaleFactor);
                // The distance shown runs from the player's feet to the waypoint location, not
                // from the eye to the marker used for placement. It is rounded to whole meters.
                int meters = (int) Math.round(viewer.getLocation().distance(wp.toLocation()));
                draw(viewer, wp, mine, pos, scale, meters);
                wanted.add(wp.getId());
                shown++;
            }

            // Removes pairs for waypoints that were not drawn in this run: too close, over the
            // limit, hidden, in another world or no longer visible.
            Iterator<Map.Entry<String, TextDisplay[]>> it = mine.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, TextDisplay[]> e = it.next();
                if (!wanted.contains(e.getKey())) {
                    destroy(e.getValue());
                    it.remove();
                }
            }
        }
        // The loop above only visits online players, so map entries for players who have left are
        // pruned here.
        holos.keySet().removeIf(u -> Bukkit.getPlayer(u) == null);
    }

    private void draw(Player viewer, Waypoint wp, Map<String, TextDisplay[]> mine,
                      Location body, float scale, int meters) {
        // Reuses the existing pair only when both displays are still valid. Otherwise it removes
        // what remains and spawns a new pair, so a display removed from outside comes back on the
        // next run.
        TextDisplay[] pair = mine.get(wp.getId());
        if (pair == null || pair[0] == null || !pair[0].isValid()
                || pair[1] == null || !pair[1].isValid()) {
            if (pair != null) destroy(pair);
            pair = new TextDisplay[]{spawn(viewer, body, true), spawn(viewer, body, false)};
            mine.put(wp.getId(), pair);
        }
        TextDisplay badge = pair[0];
        TextDisplay label = pair[1];

        // Badge: la inicial sobre un fondo del color del waypoint
        Color c = hexToColor(wp.getColor());
        // Alpha 235 of 255 makes the badge background nearly opaque in the waypoint's color.
        badge.setBackgroundColor(Color.fromARGB(235, c.getRed(), c.getGreen(), c.getBlue()));
        badge.text(Component.text(" " + wp.initial() + " ", NamedTextColor.WHITE)
                .decorate(TextDecoration.BOLD));
        applyScale(badge, scale);

        // The move is interpolated over the teleport duration set at spawn, which matches the
        // update period.
        badge.teleport(body);


        Component text = Chat.name(wp)
                .append(Component.newline())
                .append(Component.text(meters + "m", NamedTextColor.WHITE));
        // The owner line appears only on other players' waypoints. When the server returns no name
        // for the owner, "compartido" is shown instead.
        if (!wp.getOwner().equals(viewer.getUniqueId())) {
            String owner = Bukkit.getOfflinePlayer(wp.getOwner()).getName();
            text = text.append(Component.newline()).append(
                    Component.text(owner == null ? "compartido" : "de " + owner, NamedTextColor.GRAY)
                            .decorate(TextDecoration.ITALIC));
        }
        label.text(text);
        applyScale(label, scale);
        // La etiqueta va debajo del badge, separada en proporcion a la escala
        label.teleport(body.clone().add(0, -0.42 * scale, 0));
    }

    /** Aplica la escala solo si cambio lo suficiente */
    private void applyScale(TextDisplay d, float scale) {
        // Only x is compared, because this method always sets all three axes to the same value.
        // The scale is changed in place inside the fetched transformation, which is then written
        // back.
        Transformation t = d.getTransformation();
        Vector3f s = t.getScale();
        if (Math.abs(s.x - scale) > 0.01f) {
            s.set(scale, scale, scale);
            d.setTransformation(t);
        }
    }

    private TextDisplay spawn(Player viewer, Location loc, boolean badge) {
        World world = loc.getWorld();
        int teleportDuration = Math.max(1, plugin.getConfig().getInt("update-ticks", 2));
        // The settings are applied in the spawn callback, so the display already has them when it
        // enters the world. Non-persistent displays are not saved with the chunk.
        TextDisplay d = world.spawn(loc, TextDisplay.class, display -> {
            display.setBillboard(Display.Billboard.CENTER);
            display.setAlignment(TextDisplay.TextAlignment.CENTER);
            display.setSeeThrough(true);
            display.setShadowed(false);
            display.setPersistent(false);
            display.setViewRange(5.0f);
            display.setBrightness(new Display.Brightness(15, 15));
            display.setTeleportDuration(teleportDuration);
            display.setDefaultBackground(false);
            // La etiqueta va sin fondo; el badge recibe su color en draw
            if (!badge) display.setBackgroundColor(Color.fromARGB(0, 0, 0, 0));
            display.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        });
        // Solo lo ve el viewer
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Hides the display from each other player online now. Players who join later need
            // hideAllFrom.
            if (!other.getUniqueId().equals(viewer.getUniqueId())) other.hideEntity(plugin, d);
        }
        return d;
    }

    /**
     * Accepts a null pair or null entries and removes only displays that are still valid.
     */
    private void destroy(TextDisplay[] pair) {
        if (pair == null) return;
        for (TextDisplay d : pair) if (d != null && d.isValid()) d.remove();
    }

    /** Oculta al jugador que entra los marcadores de los demas viewers */
    public void hideAllFrom(Player joining) {
        for (var e : holos.entrySet()) {
            // A joining player keeps their own markers visible.
            if (e.getKey().equals(joining.getUniqueId())) continue;
            for (TextDisplay[] pair : e.getValue().values())
                for (TextDisplay d : pair)
                    if (d != null && d.isValid()) joining.hideEntity(plugin, d);
        }
    }

    public void removeViewer(UUID viewer) {
        // Does nothing for an unknown viewer; otherwise it removes every display that viewer has.
        Map<String, TextDisplay[]> mine = holos.remove(viewer);
        if (mine != null) mine.values().forEach(this::destroy);
    }

    /** Limpia displays huerfanos de sesiones anteriores */
    public void purgeOrphans() {
        // Scans every entity in every loaded world, but removes only text displays that carry the
        // tag.
        for (World w : Bukkit.getWorlds())
            for (Entity e : w.getEntities())
                if (e instanceof TextDisplay && e.getPersistentDataContainer().has(key, PersistentDataType.BYTE))
                    e.remove();
    }

    private Color hexToColor(String hex) {
        // Works with or without a leading '#'. If parsing fails for any reason, including null or
        // a value outside the RGB range, it uses the color of Chat.FALLBACK.
        try {
            String h = hex.startsWith("#") ? hex.substring(1) : hex;
            return Color.fromRGB(Integer.parseInt(h, 16));
        } catch (Exception e) {
            return Color.fromRGB(Chat.FALLBACK.value());
        }
    }
}
