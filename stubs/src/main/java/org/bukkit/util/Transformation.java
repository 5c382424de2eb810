// Stand-in de Paper: solo la escala.
package org.bukkit.util;

import org.joml.Vector3f;

public record Transformation(Vector3f getScale) {}
