// Stand-in for the Bukkit server (no server is served by any reachable registry): a plain console
// server that loads the plug-in named by the plugin.yml on its classpath and lets a person type
// lines as players or as the console. Every message a player gets is printed as "[NAME] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> online = new LinkedHashMap<>();
	final Properties userCache = new Properties();
	final CommandSender console = message -> print("console", message);
	private final File userCacheFile;
	private final PrintStream out;
	private final Map<String, Object> description;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginFolder;
	private final JavaPlugin plugin;

	/** Loads the plug-in into root/plugins/NAME/ and enables it. */
	public Server(File root, PrintStream out) throws IOException, ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		userCacheFile = new File(root, "usercache.txt");
		if (userCacheFile.exists()) {
			try (Reader reader = new FileReader(userCacheFile, StandardCharsets.UTF_8)) {
				userCache.load(reader);
			}
		}
		try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
			description = new Yaml().load(reader);
		}
		for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			commands.put(entry.getKey(), new PluginCommand((String) entry.getValue().get("usage")));
		}
		pluginFolder = new File(root, "plugins/" + description.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public File getPluginFolder() {
		return pluginFolder;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** true and "op" follow the player's op status as plugin.yml says; an undeclared permission is for ops. */
	public boolean hasPermission(String permission, boolean op) {
		Map<?, ?> permissions = (Map<?, ?>) description.getOrDefault("permissions", Map.of());
		Object declared = permissions.get(permission);
		String value = String.valueOf(declared instanceof Map ? ((Map<?, ?>) declared).get("default") : "op");
		return value.equals("true") || value.equals(op ? "op" : "not op");
	}

	public void print(String name, String message) {
		out.println("[" + name + "] " + message);
	}

	/**
	 * One console line: "join NAME [op]", "NAME: /command ...", "/command ..." (the console),
	 * "quit NAME", "kick NAME" or "stop". Returns false after stop.
	 */
	public boolean handle(String line) throws IOException, ReflectiveOperationException {
		String[] words = line.trim().split(" +");
		String name = words[0].endsWith(":") ? words[0].substring(0, words[0].length() - 1) : words.length > 1 ? words[1] : "";
		Player player = online.get(name.toLowerCase());
		if (line.startsWith("/")) {
			dispatch(console, line);
		} else if (words[0].equals("join") && words.length > 1 && player == null) {
			join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("quit") && player != null) {
			quit(player);
		} else if (words[0].equals("kick") && player != null) {
			pluginManager.callEvent(new PlayerKickEvent(player));
			quit(player);
		} else if (words[0].endsWith(":") && player != null && words.length > 1 && words[1].startsWith("/")) {
			dispatch(player, line.substring(line.indexOf(':') + 1).trim());
		} else if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		} else {
			print("console", "Unknown line, or that player is not online (or is already): " + line);
		}
		return true;
	}

	private void join(String name, boolean op) throws IOException {
		// The same name always gets the same UUID, as on a server in offline mode.
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		online.put(name.toLowerCase(), new Player(name, id, op));
		userCache.setProperty(id.toString(), name);
		try (Writer writer = new FileWriter(userCacheFile, StandardCharsets.UTF_8)) {
			userCache.store(writer, "Names of the players who joined");
		}
	}

	private void quit(Player player) throws ReflectiveOperationException {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player.getName().toLowerCase());
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// As on a server, a command whose executor returns false is answered with its plugin.yml usage.
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage());
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		Server server = new Server(new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!server.handle(line)) return;
		}
		server.plugin.onDisable();
	}
}
