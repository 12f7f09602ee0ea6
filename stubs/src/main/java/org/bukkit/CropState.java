package org.bukkit;

/**
 * Stand-in for the Bukkit server's crop growth stages, in the order of their data values 0 to 7.
 */
public enum CropState {
	SEEDED, GERMINATED, VERY_SMALL, SMALL, MEDIUM, TALL, VERY_TALL, RIPE
}
