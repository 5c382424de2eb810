// Stand-in de Paper.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File config;
    private FileConfiguration loaded;

    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.config = new File(dataFolder, "config.yml");
    }

    public Server getServer() { return server; }
    public String getName() { return name; }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public void saveDefaultConfig() {
        config.getParentFile().mkdirs();
        if (!config.exists()) io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath()));
    }

    public FileConfiguration getConfig() {
        // Read once, from the data folder only; Bukkit also falls back to the bundled config.yml
        // for missing keys.
        if (loaded == null) loaded = new FileConfiguration(io(() -> new Yaml().load(Files.readString(config.toPath()))));
        return loaded;
    }

    private static <T> T io(Callable<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
