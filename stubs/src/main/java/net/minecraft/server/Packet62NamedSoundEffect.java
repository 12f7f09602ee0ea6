package net.minecraft.server;

/**
 * Stand-in for the Minecraft server's packet that plays a named sound at a place.
 */
public class Packet62NamedSoundEffect {
	private final String sound;
	private final double x;
	private final double y;
	private final double z;
	private final float volume;
	private final float pitch;

	public Packet62NamedSoundEffect(String sound, double x, double y, double z, float volume, float pitch) {
		this.sound = sound;
		this.x = x;
		this.y = y;
		this.z = z;
		this.volume = volume;
		this.pitch = pitch;
	}

	@Override
	public String toString() {
		return "sound " + sound + " at " + x + " " + y + " " + z + " volume " + volume + " pitch " + pitch;
	}
}
