package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server: static access to the server that was started last.
 */
public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	static void setServer(Server started) {
		server = started;
	}

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
