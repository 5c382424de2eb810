/*
 * Keeps all waypoints in one in-memory list in insertion order and looks them up by name, ignoring
 * case. Each lookup scans the whole list and returns the first match.
 */
package ar.prinevex.waypoints;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Los waypoints, en memoria.
 */
public class WaypointManager {

    private final List<Waypoint> waypoints = new ArrayList<>();

    public void add(Waypoint wp) {
        // No duplicate check here; /wp add rejects a name its owner already has before calling
        // this.
        waypoints.add(wp);
    }

    /** Los propios y los compartidos */
    public List<Waypoint> getVisible(UUID viewer) {
        List<Waypoint> visible = new ArrayList<>();
        for (Waypoint wp : waypoints) if (wp.getOwner().equals(viewer) || wp.isShared()) visible.add(wp);
        return visible;
    }

    public Waypoint findOwn(UUID owner, String name) {
        for (Waypoint wp : waypoints) if (wp.getOwner().equals(owner) && wp.getName().equalsIgnoreCase(name)) return wp;
        return null;
    }

    /** Entre los visibles, primero los propios */
    public Waypoint findVisible(UUID viewer, String name) {
        Waypoint own = findOwn(viewer, name);
        if (own != null) return own;
        // Own waypoints were already tried, so only other players' shared ones can match here, and
        // the earliest added wins.
        for (Waypoint wp : getVisible(viewer)) if (wp.getName().equalsIgnoreCase(name)) return wp;
        return null;
    }
}
