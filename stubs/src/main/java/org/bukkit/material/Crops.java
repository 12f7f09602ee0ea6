package org.bukkit.material;

import org.bukkit.CropState;

/**
 * Stand-in for the Bukkit server's crops data: the growth stage is the data value.
 */
public class Crops extends MaterialData {
	public Crops(byte data) {
		super(data);
	}

	public CropState getState() {
		return CropState.values()[data & 7];
	}
}
