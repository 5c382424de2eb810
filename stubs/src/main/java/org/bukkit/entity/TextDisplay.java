// Stand-in de Paper.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

import org.bukkit.Color;

public class TextDisplay extends Display {
    public enum TextAlignment { CENTER }

    private Component text = Component.empty();
    private Color background;

    public Component text() { return text; }
    public void text(Component text) { this.text = text; }
    public Color getBackgroundColor() { return background; }
    public void setBackgroundColor(Color color) { background = color; }
    /**
     * These four setters ignore their argument, unlike Paper, which applies them.
     */
    public void setAlignment(TextAlignment alignment) {}
    public void setSeeThrough(boolean seeThrough) {}
    public void setShadowed(boolean shadowed) {}
    public void setDefaultBackground(boolean defaultBackground) {}
}
