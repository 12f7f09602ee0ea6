/*
 * Unlike Bukkit's Server, which is an interface, this is a class the tests drive directly. load
 * enables a plug-in from a classes folder, and run carries out scripted console lines. Everything
 * printed is buffered until run or take hands it back.
 */
package org.bukkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server: one world, the players who joined, the plug-ins it loaded and
 * their commands. Everything it and the plug-ins print is kept until run or take hands it out.
 */
public class Server {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out = new PrintStream(printed, true, StandardCharsets.UTF_8);
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final World world = new World();

	/** The console: it holds every permission. */
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** Each plug-in's data folder is pluginsFolder/name. */
	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** A logger that prints "[LEVEL] [name] message" and any stack trace with the rest. */
	public Logger getLogger(String name) {
		return new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}
		};
	}

	/**
	 * Reads plugin.yml from a plug-in jar or classes folder, loads its main class in a class
	 * loader of its own, registers its commands and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File source) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionFile = loader.findResource("plugin.yml");
		if (descriptionFile == null) {
			throw new IllegalArgumentException(source + " holds no plugin.yml");
		}
		Map<String, Object> description;
		try (InputStream in = descriptionFile.openStream()) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, name, String.valueOf(description.get("version")), new File(pluginsFolder, name), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				Map<String, Object> settings = entry.getValue() == null ? new HashMap<String, Object>() : entry.getValue();
				Command command = new Command(entry.getKey(), settings.get("usage") == null ? "" : String.valueOf(settings.get("usage")), plugin);
				commands.put(entry.getKey().toLowerCase(), command);
				if (settings.get("aliases") instanceof List) {
					for (Object alias : (List<?>) settings.get("aliases")) {
						commands.put(String.valueOf(alias).toLowerCase(), command);
					}
				}
			}
		}
		plugins.add(plugin);
		plugin.getLogger().info("Enabling " + plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Disables the plug-ins in the order they were loaded. */
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Disabling " + plugin);
			plugin.onDisable();
		}
		plugins.clear();
	}

	/** Runs a command line without its slash, as the sender typed it. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		// Unlike Bukkit's dispatchCommand, which returns whether a command ran and passes a thrown
		// error on as a CommandException, this one returns nothing. It only tells the sender and
		// logs the error.
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				for (String line : command.getUsage().replace("<command>", words[0]).split("\n")) {
					if (!line.isEmpty()) {
						sender.sendMessage(line);
					}
				}
			}
		} catch (Throwable t) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			getLogger("Server").log(Level.SEVERE, "Unhandled exception executing command '" + words[0] + "' in plugin " + command.getPlugin(), t);
		}
	}

	/** Runs console lines (see the README) and hands back all that was printed since the last call. */
	public String run(String... lines) {
		for (String line : lines) {
			try {
				runLine(line.trim());
			} catch (RuntimeException e) {
				out.println("Could not run \"" + line + "\": " + e);
			}
		}
		return take();
	}

	/** Hands back all that was printed since the last call, and forgets it. */
	public String take() {
		String text = printed.toString(StandardCharsets.UTF_8);
		printed.reset();
		return text;
	}

	private void runLine(String line) {
		String[] words = line.split(" +");
		if (line.isEmpty()) {
			return;
		} else if (line.startsWith("/")) {
			dispatchCommand(console, line.substring(1));
		} else if (words[0].equals("join")) {
			players.put(words[1].toLowerCase(), new CraftPlayer(this, words[1], words.length > 2 && words[2].equals("op"), out));
			out.println(words[1] + " joined the game");
		} else if (words[0].equals("block")) {
			Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
			ItemStack item = item(words[4], 1);
			block.setType(item.getType());
			block.setData((byte) item.getDurability());
		} else if (getPlayer(words[0]) == null) {
			out.println("No player named " + words[0] + " is online.");
		} else {
			runPlayerLine(getPlayer(words[0]), words, line.substring(words[0].length()).trim());
		}
	}

	private void runPlayerLine(Player player, String[] words, String rest) {
		if (rest.startsWith("/")) {
			dispatchCommand(player, rest.substring(1));
		} else if (words[1].equals("perm")) {
			player.permissions.add(words[2]);
		} else if (words[1].equals("hold")) {
			player.setItemInHand(item(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
		} else if (words[1].equals("sneak")) {
			player.setSneaking(!player.isSneaking());
		} else if (words[1].equals("tp")) {
			player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
		} else if (words[1].equals("food")) {
			player.setFoodLevel(Integer.parseInt(words[2]));
		} else if (words[1].equals("health")) {
			player.setHealth(Integer.parseInt(words[2]));
		} else if (words[1].equals("click")) {
			PlayerInteractEvent event = words.length > 4
					? new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])))
					: new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, null);
			pluginManager.callEvent(event);
			if (event.isCancelled()) {
				out.println("(the click was cancelled)");
			}
		} else if (words[1].equals("status")) {
			StringBuilder effects = new StringBuilder();
			for (PotionEffect effect : player.getActivePotionEffects()) {
				effects.append(effects.length() == 0 ? "" : ", ").append(effect.getType()).append(' ').append(effect.getAmplifier()).append(' ').append(effect.getDuration());
			}
			Location location = player.getLocation();
			out.println(player.getName() + ": holds " + player.getItemInHand() + "; effects " + (effects.length() == 0 ? "none" : effects) + "; food " + player.getFoodLevel()
					+ "; health " + player.getHealth() + "; at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
		} else {
			out.println("Unknown line; the README lists the console's lines.");
		}
	}

	/** An item written as id or id:data. */
	private static ItemStack item(String text, int amount) {
		String[] idAndData = text.split(":");
		Material material = Material.getMaterial(Integer.parseInt(idAndData[0]));
		if (material == null) {
			throw new IllegalArgumentException("no material has the id " + idAndData[0]);
		}
		return new ItemStack(material, amount, idAndData.length > 1 ? Short.parseShort(idAndData[1]) : 0);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The command of that name, or null. */
	public Command getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** The online player of that name in any case, or null. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Always 16 in this stub, whereas Bukkit reads the spawn radius from the server's settings.
	 */
	public int getSpawnRadius() {
		return 16;
	}

	/**
	 * Bukkit's Server has no getWorld without arguments; this stub returns its single world.
	 */
	public World getWorld() {
		return world;
	}
}
