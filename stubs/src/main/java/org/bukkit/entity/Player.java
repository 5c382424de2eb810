// Stand-in de Paper: lo que recibe se imprime.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends Entity implements CommandSender, OfflinePlayer {
    private final UUID id = UUID.randomUUID();
    private final String name;
    private final Set<Entity> hidden = new HashSet<>();

    public Player(String name, Location location) {
        this.name = name;
        teleport(location);
    }

    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    /**
     * Uses a fixed eye height of 1.62, unlike Paper, where it follows the player's pose.
     */
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }
    /**
     * The plugin is ignored here, while Paper tracks hiding per plugin.
     */
    public void hideEntity(JavaPlugin plugin, Entity entity) { hidden.add(entity); }
    public boolean canSee(Entity entity) { return !hidden.contains(entity); }
    public void sendMessage(Component message) { Server.print(name + ": " + Server.plain(message)); }
    public void sendActionBar(Component message) { Server.print(name + " (action bar): " + Server.plain(message)); }
    public void playSound(Location at, Sound sound, float volume, float pitch) { Server.print(name + " (sound): " + sound); }
}
