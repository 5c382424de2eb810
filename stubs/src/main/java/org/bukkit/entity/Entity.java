// Stand-in de Paper.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public abstract class Entity {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private boolean valid = true;

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public void teleport(Location to) { location = to.clone(); }
    public boolean isValid() { return valid; }
    public void remove() { valid = false; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }
    /**
     * Ignored here; Paper uses it to decide whether the entity is saved.
     */
    public void setPersistent(boolean persistent) {}
}
