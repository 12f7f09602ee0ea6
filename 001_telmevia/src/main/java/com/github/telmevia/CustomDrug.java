package com.github.telmevia;

import java.util.Collection;

import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * Holds one drug read from config.yml. Item, message and effects stay null when the config leaves
 * out that section. getEffects hands back the stored collection itself.
 */
public class CustomDrug {
	private String drugName; //the name of the drug
	private ItemStack drugItem; //The item that is consumed as the drug
	private Collection<PotionEffect> drugEffects; //Can have multiple drug effects.
	private String drugMessage; //Message to be displayed upon drug consumption
	private boolean requireSneak; //Require sneaking for drug consumption?
	private boolean playSound; //Play sound for drug consumption?
	
	public CustomDrug(String name, ItemStack item, Collection<PotionEffect> effects, String message, boolean sneak, boolean sound) {
		this.drugName = name;
		this.drugItem = item;
		this.drugEffects = effects; //<type:amp:duration>
		this.drugMessage = message;
		this.requireSneak = sneak;
		this.playSound = sound;
	}
	
	public String getName() {
		return this.drugName;
	}
	
	public ItemStack getItem() {
		return this.drugItem;
	}
	
	public Collection<PotionEffect> getEffects() {
		return this.drugEffects;
	}
	
	public String getMessage() {
		return this.drugMessage;
	}
	
	public boolean requiresSneak() {
		return this.requireSneak;
	}
	
	public boolean playsSound() {
		return this.playSound;
	}
}
