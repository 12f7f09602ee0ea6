package org.bukkit;

/**
 * Stand-in for the Bukkit server's materials: the ones the plug-ins name or ship in their
 * configs, and stone to stand on, with their numeric ids.
 */
public enum Material {
	AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), CROPS(59), GOLDEN_APPLE(322), INK_SACK(351), SUGAR(353), SPIDER_EYE(375);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The material with that id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
