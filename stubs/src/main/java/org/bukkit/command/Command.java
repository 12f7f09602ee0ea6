package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server's plug-in command: its plugin.yml name, usage and plug-in.
 */
public class Command {
	private final String name;
	private final String usage;
	private final JavaPlugin plugin;
	private String permissionMessage;

	public Command(String name, String usage, JavaPlugin plugin) {
		this.name = name;
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	/** Kept only: no plugin.yml here gives a command a permission that would show it. */
	public void setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
	}
}
