// Stand-in de Paper: guarda la escala; los ajustes de aspecto no.
package org.bukkit.entity;

import org.bukkit.util.Transformation;
import org.joml.Vector3f;

public abstract class Display extends Entity {
    public enum Billboard { CENTER }
    public record Brightness(int blockLight, int skyLight) {}

    private Vector3f scale = new Vector3f(1);

    public Transformation getTransformation() { return new Transformation(new Vector3f(scale)); }
    public void setTransformation(Transformation t) { scale = new Vector3f(t.getScale()); }
    /**
     * Billboard, view range, brightness and teleport duration are ignored here, unlike Paper.
     */
    public void setBillboard(Billboard billboard) {}
    public void setViewRange(float range) {}
    public void setBrightness(Brightness brightness) {}
    public void setTeleportDuration(int ticks) {}
}
