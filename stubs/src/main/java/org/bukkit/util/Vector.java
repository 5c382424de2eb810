// Stand-in de Paper.
package org.bukkit.util;

import org.joml.Vector3d;

public class Vector extends Vector3d {
    public Vector(double x, double y, double z) { super(x, y, z); }
    public Vector subtract(Vector o) {
        sub(o);
        return this;
    }
    public Vector multiply(double m) {
        mul(m);
        return this;
    }
}
