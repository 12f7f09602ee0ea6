package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for the Bukkit server's player. What is sent to the player prints as "[name] text".
 */
public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private final PrintStream out;
	/** The nodes granted to this player; an op holds every node. */
	public final Set<String> permissions = new HashSet<String>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private boolean sneaking;
	private Location location;
	private int foodLevel = 20;
	private int health = 20;

	/** Joins at the world's spawn. */
	public Player(Server server, String name, boolean op, PrintStream out) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.out = out;
		this.location = server.getWorld().getSpawnLocation();
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public Server getServer() {
		return server;
	}

	/** Air when the hand is empty, never null. */
	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item == null ? new ItemStack(Material.AIR) : item;
	}

	/** Nothing to resend: the console has no client. */
	public void updateInventory() {
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	/** An effect of a type that is already running is not added, and false is returned. */
	public boolean addPotionEffect(PotionEffect effect) {
		return effects.putIfAbsent(effect.getType(), effect) == null;
	}

	public boolean addPotionEffects(Collection<PotionEffect> added) {
		boolean all = true;
		for (PotionEffect effect : added) {
			all &= addPotionEffect(effect);
		}
		return all;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("(sound " + sound + ")");
	}
}
