package org.bukkit.command;

/**
 * Stand-in for the Bukkit server: whoever runs a command, the console or a player.
 */
public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);

	String getName();
}
