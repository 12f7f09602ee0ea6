package com.github.telmevia;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the plug-ins' usage-statistics reporter: it sends nothing.
 */
public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
