// Stand-in for a Minecraft server running Bukkit (a host program, not rebuilt here): it loads the plugins of
// the folder it runs in and hands them the commands that players type, one line each on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<JavaPlugin, Map<?, ?>> plugins = new LinkedHashMap<>();

	/**
	 * Loads every plugins/*.jar, then reads lines such as "alice /ban bob" or
	 * "admin,op,commandblocker.bypass /stop": a name, ",op" and a ",PERMISSION" for each one held, what is typed.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/**
	 * The plugin.yml that the loader holds.
	 */
	public static Map<?, ?> description(ClassLoader loader) {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			return new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Creates the main class that the loader's plugin.yml names and enables it.
	 */
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		new File("plugins").mkdirs();
		Map<?, ?> description = description(loader);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put(plugin, description);
		plugin.enable(this);
	}

	/**
	 * Runs each typed line, then disables the plugins at the end of input.
	 */
	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank()) {
				type(line.trim());
			}
		}
		for (JavaPlugin plugin : plugins.keySet()) {
			plugin.onDisable();
		}
	}

	private void type(String line) {
		String[] who = line.split(" ", 2)[0].split(",");
		String message = line.substring(line.indexOf(' ') + 1);
		Set<String> permissions = new HashSet<>(Arrays.asList(who).subList(1, who.length));
		Player player = new Player(who[0], permissions.remove("op"), permissions);
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		String[] words = message.split(" ");
		// A label matches only in its exact case here; Bukkit lowercases it first.
		String label = words[0].replaceFirst("^/", "");
		for (Map.Entry<JavaPlugin, Map<?, ?>> plugin : plugins.entrySet()) {
			// Aliases and permission entries of plugin.yml are ignored here, unlike Bukkit.
			Map<?, ?> command = (Map<?, ?>) ((Map<?, ?>) plugin.getValue().get("commands")).get(label);
			if (command != null) {
				if (!plugin.getKey().onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
					player.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
				}
				return;
			}
		}
		System.out.println("[server] " + player.getName() + " ran " + message);
	}
}
