package org.bukkit.event;

/**
 * Stand-in for the Bukkit server's mark on a class with event handlers.
 */
public interface Listener {
}
