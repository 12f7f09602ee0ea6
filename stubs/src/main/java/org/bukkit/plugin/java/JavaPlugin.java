package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for the Bukkit server's plug-in base class: the data folder, config.yml (with the
 * bundled config.yml as defaults) and the logger.
 */
public class JavaPlugin {
	private Server server;
	private String name;
	private String version;
	private File dataFolder;
	private URLClassLoader loader;
	private Logger logger;
	private ConfigurationSection config;

	/** Called by the server once, before onEnable. */
	public final void init(Server server, String name, String version, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.name = name;
		this.version = version;
		this.dataFolder = dataFolder;
		this.loader = loader;
		this.logger = server.getLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Returning false makes the server send the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	/** Loads config.yml on first use. */
	public ConfigurationSection getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Rereads config.yml from the data folder; keys it lacks come from the bundled config.yml. */
	public void reloadConfig() {
		URL bundled = loader.findResource("config.yml");
		try (InputStream defaults = bundled == null ? null : bundled.openStream();
				InputStream saved = configFile().exists() ? new FileInputStream(configFile()) : null) {
			config = new ConfigurationSection(saved, new ConfigurationSection(defaults, null));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the bundled config.yml into the data folder, only when no config.yml is there. */
	public void saveDefaultConfig() {
		URL bundled = loader.findResource("config.yml");
		if (configFile().exists() || bundled == null) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = bundled.openStream()) {
			Files.copy(in, configFile().toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		getConfig().save(configFile());
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}

	@Override
	public String toString() {
		return name + " v" + version;
	}
}
