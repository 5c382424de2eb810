// Stand-in de Paper.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;

public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) { this.name = name; }
    public String getName() { return name; }

    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isValid());
        return new ArrayList<>(entities);
    }

    public <T extends Entity> T spawn(Location at, Class<T> type, Consumer<? super T> setup) {
        // Always builds a TextDisplay, whatever type names; Bukkit spawns the requested type.
        T entity = type.cast(new TextDisplay());
        entity.teleport(at);
        setup.accept(entity);
        entities.add(entity);
        return entity;
    }
}
