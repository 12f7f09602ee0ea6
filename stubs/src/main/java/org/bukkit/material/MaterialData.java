package org.bukkit.material;

/**
 * Stand-in for the Bukkit server's typed view of a block's data value.
 */
public class MaterialData {
	protected final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}
}
