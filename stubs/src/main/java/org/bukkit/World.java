package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit server's world: blocks by x, y and z, air unless set, and the spawn at
 * 0 64 0.
 */
public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}
}
