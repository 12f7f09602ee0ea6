package net.minecraft.server;

import java.io.PrintStream;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server's connection to one player: a packet prints as
 * "[name] (packet ...)".
 */
public class NetServerHandler {
	private final Player player;
	private final PrintStream out;

	public NetServerHandler(Player player, PrintStream out) {
		this.player = player;
		this.out = out;
	}

	public void sendPacket(Packet62NamedSoundEffect packet) {
		out.println("[" + player.getName() + "] (packet " + packet + ")");
	}
}
