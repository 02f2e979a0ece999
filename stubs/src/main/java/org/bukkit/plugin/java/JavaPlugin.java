// Stand-in for the Bukkit API (not served by any registry here): only what the CommandBlocker plugin calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private FileConfiguration config;

	/**
	 * As on a server, a plugin's loader creates one plugin: the class that its plugin.yml names as main.
	 */
	public JavaPlugin() {
		if (!getClass().getName().equals(Server.description(getClass().getClassLoader()).get("main"))) {
			throw new IllegalStateException(getClass().getName() + " is not the main class of its plugin.yml");
		}
	}

	/**
	 * Called by the server once it has created the plugin's main class.
	 */
	public void enable(Server server) {
		this.server = server;
		onEnable();
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/**
	 * config.yml of the data folder plugins/NAME, NAME being that of the plugin.yml beside this class.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, no defaults come from a config.yml inside the jar.
			config = YamlConfiguration.loadConfiguration(configFile());
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private File configFile() {
		return new File("plugins" + File.separator + Server.description(getClass().getClassLoader()).get("name"), "config.yml");
	}
}
