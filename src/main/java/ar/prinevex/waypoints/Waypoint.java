/*
 * Holds one saved spot: owner, name, raw color, a world name with x, y, z, and the hidden and
 * shared flags that /wp toggles. The world is looked up by name through Bukkit on each toLocation
 * call, so while that world is unloaded the waypoint yields no location but is not lost.
 */
package ar.prinevex.waypoints;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Un lugar guardado; el color va como lo escribio el jugador, o null.
 */
public class Waypoint {

    /**
     * Random per instance, so waypoints with equal names still get distinct ids.
     */
    private final String id = UUID.randomUUID().toString();
    private final UUID owner;
    private final String name;
    private final String color;
    private final String worldName;
    private final double x, y, z;
    private boolean hidden;
    private boolean shared;

    public Waypoint(UUID owner, String name, String color, Location at) {
        this.owner = owner;
        this.name = name;
        this.color = color;
        // The coordinates are copied, so later changes to at never move the waypoint.
        this.worldName = at.getWorld().getName();
        this.x = at.getX();
        this.y = at.getY();
        this.z = at.getZ();
    }

    public String getId() { return id; }
    public UUID getOwner() { return owner; }
    public String getName() { return name; }
    public String getColor() { return color; }
    public String getWorldName() { return worldName; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }

    public String initial() {
        // For example "casa" gives "C"; the name must not be empty.
        return name.substring(0, 1).toUpperCase();
    }

    /** El lugar guardado, o null si su mundo no esta cargado */
    public Location toLocation() {
        World world = Bukkit.getWorld(worldName);
        return world == null ? null : new Location(world, x, y, z);
    }

    public Location markerLocation() {
        // Adds to a fresh Location from toLocation, so it needs the world loaded.
        return toLocation().add(0, 1.5, 0);
    }
}
