package org.bukkit;

/**
 * Stand-in for the Bukkit server's sounds.
 */
public enum Sound {
	EAT
}
