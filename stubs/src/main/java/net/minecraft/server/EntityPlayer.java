package net.minecraft.server;

import java.io.PrintStream;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's player entity: only its connection.
 */
public class EntityPlayer {
	public final NetServerHandler netServerHandler;

	public EntityPlayer(Player player, PrintStream out) {
		this.netServerHandler = new NetServerHandler(player, out);
	}
}
