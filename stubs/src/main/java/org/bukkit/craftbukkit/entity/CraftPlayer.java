package org.bukkit.craftbukkit.entity;

import java.io.PrintStream;

import net.minecraft.server.EntityPlayer;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's player behind the Bukkit player, reached by getHandle.
 */
public class CraftPlayer extends Player {
	private final EntityPlayer handle;

	public CraftPlayer(Server server, String name, boolean op, PrintStream out) {
		super(server, name, op, out);
		this.handle = new EntityPlayer(this, out);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
