// Stand-in for a Minecraft server (CraftBukkit) and the Bukkit Server interface: loads plugin jars,
// keeps players, worlds, commands, listeners, ticks and bans, and takes one typed line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads each jar named on the command line, then passes every line read from standard input to
 * run, which handles player joins, teleports, block edits, cancellable block breaks, scheduler
 * ticks or plugin commands, printing any exception to the output stream and going on. Constructing
 * a Server makes it the one that Bukkit's static calls use, so it must exist before a plugin calls
 * them. Unlike Bukkit, getWorld creates an unknown world instead of giving null, getBanList
 * ignores its type, and broadcast returns no recipient count.
 */
public class Server {

	private final File folder;
	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final BanList bans = new BanList();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
	}

	/** Loads the plugin whose plugin.yml the class loader holds, as a server does, and enables it. */
	public void load(ClassLoader loader) {
		try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
			YamlConfiguration yml = new YamlConfiguration();
			yml.load(reader);
			String name = yml.getString("name");
			for (String command : yml.getConfigurationSection("commands").getKeys(false)) {
				commands.put(command.toLowerCase(), new PluginCommand(command, yml.getString("commands." + command + ".usage")));
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, new PluginDescriptionFile(name, yml.getString("version")), new File(folder, "plugins/" + name));
			plugin.onEnable();
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	/** Runs one typed line: join, tp, set, break, tick, or NAME /COMMAND ARGS. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "join":
				join(w[1], w.length > 2 && w[2].equals("op"));
				break;
			case "tp":
				getPlayer(w[1]).teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
				break;
			case "set":
				Block block = getWorld(w[1]).getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				block.setTypeId(Integer.parseInt(w[5]));
				block.setLight(Integer.parseInt(w[6]));
				break;
			case "break":
				Player player = getPlayer(w[1]);
				BlockBreakEvent event = new BlockBreakEvent(player.getLocation().getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])), player);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					event.getBlock().setTypeId(0);
				}
				break;
			case "tick":
				scheduler.tick(Integer.parseInt(w[1]));
				break;
			default:
				if (w.length < 2 || !w[1].startsWith("/")) {
					log("Unknown line: " + line);
				} else {
					command(getPlayer(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
				}
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	private void join(String name, boolean op) throws ReflectiveOperationException {
		if (bans.isBanned(name)) {
			log(name + " cannot join: banned");
			return;
		}
		Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0));
		players.put(name.toLowerCase(), player);
		log(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	private void command(Player player, String label, String[] args) {
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			player.sendMessage("Unknown command: " + label);
		} else if (!command.getExecutor().onCommand(player, command, label, args)) {
			player.sendMessage(command.getUsage().replace("<command>", label));
		}
	}

	public void log(String line) {
		out.println(line);
	}

	public void broadcast(String message, String permission) {
		log("[console] " + message);
		for (Player player : players.values()) {
			if (player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
	}

	public void kick(Player player, String reason) {
		players.remove(player.getName().toLowerCase());
		log(player.getName() + " was kicked: " + reason);
	}

	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public BanList getBanList(BanList.Type type) {
		return bans;
	}
}
