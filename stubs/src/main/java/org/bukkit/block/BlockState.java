package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Crops;
import org.bukkit.material.MaterialData;

/**
 * Stand-in for the Bukkit server's copy of a block's type and data.
 */
public class BlockState {
	private final Material type;
	private final byte data;

	public BlockState(Material type, byte data) {
		this.type = type;
		this.data = data;
	}

	/** A Crops for a crops block. */
	public MaterialData getData() {
		return type == Material.CROPS ? new Crops(data) : new MaterialData(data);
	}
}
