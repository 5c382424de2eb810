// Stand-in de Paper; sin orientacion.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location extends Vector {
    private final World world;

    public Location(World world, double x, double y, double z) {
        super(x, y, z);
        this.world = world;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Location clone() { return new Location(world, x, y, z); }
    public Location add(double dx, double dy, double dz) {
        super.add(dx, dy, dz);
        return this;
    }
    public Location add(Vector v) { return add(v.x, v.y, v.z); }
    public Vector toVector() { return new Vector(x, y, z); }
    /**
     * Yaw and pitch are discarded here, unlike Bukkit, which stores them.
     */
    public void setYaw(float yaw) {}
    public void setPitch(float pitch) {}
}
