package com.github.telmevia;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DrugDealer extends JavaPlugin implements Listener {
	public void onEnable() {
		// Writes the bundled config.yml only when none exists yet, so loadDrugs has a Custom-Drugs
		// section to read.
		this.saveDefaultConfig();
		loadDrugs();
		this.getServer().getPluginManager().registerEvents(this, this); //Plugin Listener
		// An IOException from Metrics is ignored, so the plugin still enables.
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {}
	}
	
	//[=========================================================BEGIN_LOADING_DRUGS_FROM_CONFIG.YML====================================================\\
	
	public HashSet<CustomDrug> customDrugs = new HashSet<CustomDrug>();
	
	private void loadDrugs() {
		// getKeys(false) gives only the direct children, so each key is one drug name.
		for (String drugName: this.getConfig().getConfigurationSection("Custom-Drugs").getKeys(false)) { //For each drug in config.yml
			// The name becomes part of the permission node drugdealer.<name>, so any character
			// outside letters, digits and underscore skips the drug.
			if (drugName.matches("^.*[^a-zA-Z0-9_].*$")) { //If the drug name is invalid...
				this.getLogger().warning("Drug \"" + drugName + "\" was not loaded, drug names may only contain numbers, letters, and underscores."); //Display warning
					continue;
			}
			if (drugName.length() > 16) {
				this.getLogger().warning("Drug \"" + drugName + "\" was not loaded, drug names may not be longer than 16 characters."); //Display warning
				continue;
			}
			ItemStack drugItemStack = null;
			String message = null;
			// Sound and sneaking default to on when their keys are absent.
			boolean playSound = true; 
			boolean requireSneak = true;
			Collection<PotionEffect> drugEffects = null;
			for (String drugConfigurationSection: this.getConfig().getConfigurationSection("Custom-Drugs." + drugName).getKeys(false)) { //For each section in the drug...
				if (drugConfigurationSection.equals("ID")) { //If the section is "ID"...
					String item = this.getConfig().getString("Custom-Drugs." + drugName + ".ID");
					// "ID:durability" form, e.g. "10:2" gives material id 10 with durability 2 and
					// a stack of one.
					if (item.contains(":")) { //If the ID and durability are specified...
						String[] id = item.split(":");
						drugItemStack = new ItemStack(Material.getMaterial(Integer.parseInt(id[0])), 1, Short.parseShort(id[1])); //ItemStack with specified ID/durability
					} else { //If only the ID is specified...
						drugItemStack = new ItemStack(Material.getMaterial(Integer.parseInt(item))); //Item with qty = 1 and durability = 0
					}
				}
				if (drugConfigurationSection.equals("Message")) { //If the section is "Message"...
					message = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Custom-Drugs." + drugName + ".Message")); //Sets the message to the one in the config
					// Turns the literal text \\n in the config into a line break.
					message = message.replace("\\\\n", "\n");
				}
				if (drugConfigurationSection.equals("Play-Sound")) { //If the section is "Play-Sound"...
					playSound = this.getConfig().getBoolean("Custom-Drugs." + drugName + ".Play-Sound");			
				}
				if (drugConfigurationSection.equals("Require-Sneak")) { //If the section is "Require-Sneak"...
					requireSneak = this.getConfig().getBoolean("Custom-Drugs." + drugName + ".Require-Sneak");
				}
				if (drugConfigurationSection.equals("Effects")) {
					HashSet<PotionEffect> effectSet = new HashSet<PotionEffect>();
					for (String effect: this.getConfig().getStringList("Custom-Drugs." + drugName + ".Effects")) {
						String[] effectParts = effect.split(":");
						// Each entry is "type:amplifier:duration", e.g. "1:2:200" gives type id 1,
						// amplifier 2 and 200 ticks. PotionEffect takes duration before amplifier,
						// hence part 2 before part 1.
						effectSet.add(new PotionEffect(PotionEffectType.getById(Integer.parseInt(effectParts[0])), Integer.parseInt(effectParts[2]), Integer.parseInt(effectParts[1])));
					}
					drugEffects = effectSet;
				}
			}
			customDrugs.add(new CustomDrug(drugName, drugItemStack, drugEffects, message, requireSneak, playSound));
		}
	}

//[=========================================================END_LOADING_DRUGS_FROM_CONFIG.YML======================================================\\	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { //Plugin Commands.
		if (args.length == 0) { //If the command is /drugdealer
			sender.sendMessage(ChatColor.RED + "Drug Dealer" + ChatColor.GRAY + " Version 3.0");
			sender.sendMessage(ChatColor.GRAY + "Coded by quietfox");
			sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.RED + "/drugdealer reload" + ChatColor.GRAY + " to reload the plugin.");
			return true;
		}
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("reload")) { //If the command is /drugdealer <reload>
				if (!sender.hasPermission("drugdealer.commands.reload")) { //If they don't have permission to use the reload command...
					sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
				} else {
					// CustomDrug has no equals, so without clearing, every reload would add a
					// second copy of each drug.
					this.customDrugs.clear();
					this.reloadConfig();
					this.loadDrugs();
					sender.sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.RED + "DD" + ChatColor.DARK_GRAY + "] " + ChatColor.GRAY + "Drug Dealer has been reloaded.");
				}
			}
			// Any single argument returns true, so no usage text is shown. Two or more arguments
			// return false.
			return true;
		}
		return false;
	}
	
	@EventHandler
	public void onDrugConsume(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
			// There is no break, so every matching drug the player may use takes one item from the
			// stack.
			for (CustomDrug customDrug: this.customDrugs) {
				if (!player.hasPermission("drugdealer." + customDrug.getName())) { //If they don't have permission to use these drugs...
					continue;
				}
				// A drug without an ID has a null item, which isSimilar matches with nothing.
				if (player.getItemInHand().isSimilar(customDrug.getItem()) && ((customDrug.requiresSneak() && player.isSneaking()) || !customDrug.requiresSneak())) { //If they're holding the correct item and are sneaking (if needed)...						
					// A stack of one is swapped for air rather than set to zero.
					if (player.getItemInHand().getAmount() == 1) { //If they've only got one left...
						player.setItemInHand(new ItemStack(Material.AIR)); //Sets the item in hand to air
					} else { //If they have more than one left...
						player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1); //Decrements the stack size
					}
					if (customDrug.getMessage() != null) {
						player.sendMessage(customDrug.getMessage()); //Displays the message to the player
					}
					if (customDrug.playsSound()) {
						player.playSound(player.getLocation(), Sound.EAT, 10, 1); //Plays the eating sound
					}
					if (customDrug.getEffects() != null) { //Drugs without an Effects section have no effects
						// Each type is cleared first, so the new amplifier and duration replace
						// any effect of that type already running.
						for (PotionEffect potionEffect: customDrug.getEffects()) {
							player.removePotionEffect(potionEffect.getType());
						}
						player.addPotionEffects(customDrug.getEffects());
					}
				}
			}
		}
	}
}
