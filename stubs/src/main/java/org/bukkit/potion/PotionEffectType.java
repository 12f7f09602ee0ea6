package org.bukkit.potion;

/**
 * Stand-in for the Bukkit server's potion effect types that the plug-ins use, with their ids.
 */
public enum PotionEffectType {
	SPEED(1), SLOW(2), JUMP(8), CONFUSION(9), DAMAGE_RESISTANCE(11), BLINDNESS(15);

	private final int id;

	PotionEffectType(int id) {
		this.id = id;
	}

	/** The type with that id, or null. */
	public static PotionEffectType getById(int id) {
		for (PotionEffectType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
