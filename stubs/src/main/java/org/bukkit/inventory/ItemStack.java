package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit server's item stack: a type, an amount and a durability (data) value.
 */
public class ItemStack {
	private final Material type;
	private int amount;
	private final short durability;

	/** One item. */
	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	/** The same item, whatever the amounts. */
	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && durability == other.durability;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability);
	}

	@Override
	public String toString() {
		return type + ":" + durability + " x" + amount;
	}
}
