/*
 * A Bukkit plugin that lets players and the console give potion effects to themselves, to one
 * named online player, or to every online player, and that answers help, reload and item-list
 * commands. onCommand routes each command by name. Self-use goes to addEffect with a permission; a
 * named target goes to addOtherEffect, which checks the sender and then calls addEffect with a
 * null permission; everyone goes to addAllEffect. Three item sets are built from comma-separated
 * config lists by update at enable time and again on reload. Effect lengths come from config
 * values in seconds, multiplied by 20 to get ticks.
 */
package com.github.telmevia;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Bukkit creates this JavaPlugin subclass itself and calls onEnable, onDisable and onCommand on
 * it; the config and the three item sets are the state those calls share.
 */
public class DrugDealer extends JavaPlugin {
	
	public DrugDealer plugin;
	
	public void onEnable() {
		// saveDefaultConfig writes the bundled config only when none exists yet, so the getString
		// calls below can find the item-list keys; update needs each key present.
		this.saveDefaultConfig();
		new DrugItems(this);
				
		update(this.getConfig().getString("Drugs.Items"), drugItems);
		update(this.getConfig().getString("Steroids.Items"), steroidItems);
		update(this.getConfig().getString("Bathsalts.Items"), bathsaltItems);
		
	}
	
	/**
	 * Clearing leaves the sets empty until the next onEnable fills them again.
	 */
	public void onDisable() {
		drugItems.clear();
		steroidItems.clear();
		bathsaltItems.clear();
	}
	
	/**
	 * Filled only through update, from the Drugs, Steroids and Bathsalts item lists.
	 */
	public HashSet<ItemStack> drugItems = new HashSet<ItemStack>();
	public HashSet<ItemStack> steroidItems = new HashSet<ItemStack>();
	public HashSet<ItemStack> bathsaltItems = new HashSet<ItemStack>();
	
	/**
	 * Parses a list like "1,35:14" into stacks: "1" gives a default stack of material id 1, and
	 * "35:14" gives one item of id 35 with damage value 14. Entries are only added, so callers
	 * clear the set first when replacing it.
	 */
	public void update(String itemList, HashSet<ItemStack> items) {
		for (String item : itemList.split(",")) {
			String[] data = item.split(":");
			// A non-numeric id throws NumberFormatException and stops the loop, leaving only the
			// entries before it added.
			int id = Integer.parseInt(data[0]);
			ItemStack is = null;
			// Exactly one colon sets the damage value. An entry like "1:2:3" has three parts and
			// falls to the else branch, which uses only the id.
			if (data.length == 2) {
				is = new ItemStack(Material.getMaterial(id), 1, Short.parseShort(data[1]));
			} else {
				is = new ItemStack(Material.getMaterial(id));
			}
			// Entries that build equal stacks are kept once, since the target is a HashSet.
			items.add(is);
		}
	}
	
	/**
	 * Returns true for players. For any other sender it replies with the error and returns false,
	 * so callers can use it directly in a condition.
	 */
	public boolean isPlayer(CommandSender sender) {
		if (sender instanceof Player) {
			return true;
		} else {
			sender.sendMessage(ChatColor.RED + "That command can only be run by a player.");
			return false;
		}
	}
	
	/**
	 * Only "drugs" and "steroids" apply effects, but the message is sent for any type. An empty
	 * message sends nothing; a null message throws. A null permission skips the check, for a target
	 * given the effect by a sender who holds it.
	 */
	public void addEffect(String type, Player p, String permission, String message) {	
		if (permission != null && !p.hasPermission(permission)) {
			p.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
		} else { 
			if (type.equals("drugs")) {
				// Each effect is removed before it is added, so the new length and level apply
				// even when an effect of that type is already active; addPotionEffect without
				// force does not replace an existing one.
				p.removePotionEffect(PotionEffectType.CONFUSION);
				p.removePotionEffect(PotionEffectType.SLOW);
				// With Command-Effect-Time 10, slowness (level II, amplifier 1) lasts 200 ticks
				// and nausea (level III, amplifier 2) lasts 240 ticks, so nausea runs 40 ticks
				// past the slowness.
				p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, this.getConfig().getInt("Drugs.Command-Effect-Time") * 20 + 40, 2));
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, this.getConfig().getInt("Drugs.Command-Effect-Time") * 20, 1));
			} else if (type.equals("steroids")) {
				p.removePotionEffect(PotionEffectType.SPEED);
				p.removePotionEffect(PotionEffectType.JUMP);
				// With Command-Effect-Time 15, speed III and jump boost II both last 300 ticks.
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, this.getConfig().getInt("Steroids.Command-Effect-Time") * 20, 2));
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, this.getConfig().getInt("Steroids.Command-Effect-Time") * 20, 1));
			}
			if (!message.isEmpty()) {
				// Turns & colour codes into section-sign codes. The regex "\\\\n" matches a
				// backslash followed by n, so a config text holding the two characters \n becomes
				// a real line break.
				p.sendMessage(message.replaceAll("&", "§").replaceAll("\\\\n", "\n"));
			}
		}
	}
	
	/**
	 * Only "drugs" and "steroids" give any effect or reply; for any other type, a target that is
	 * online gets nothing.
	 */
	public void addOtherEffect(String type, CommandSender sender, String targetName, String permission) {
		
		// The online check comes before the permission check, so even a sender without the
		// permission is told that the target is offline.
		if (Bukkit.getServer().getPlayer(targetName) == null) {
			if (type.equals("drugs")) {
				sender.sendMessage(ChatColor.GRAY + targetName + " needs to be online to get high!");
			}
			if (type.equals("steroids")) {
				sender.sendMessage(ChatColor.GRAY + targetName + " needs to be online to be able to use steroids!");
			}
		} else {
			Player target = Bukkit.getServer().getPlayer(targetName);
			// Order of refusals: sender permission first, then target immunity, then the
			// self-target check, which only players can reach.
			if (!sender.hasPermission(permission)) {
				sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
			} else if (target.hasPermission("drugdealer.immune")) {
				sender.sendMessage(ChatColor.RED + target.getName() + " is immune from your commands.");
			} else if (sender instanceof Player) {
				Player p = (Player) sender;
				if (type.equals("drugs")) {
					// Names are compared exactly, so a player naming themselves is sent to the
					// self command and the other-target permission path is not used on themselves.
					if (p.getName().equals(target.getName())) {
						p.sendMessage(ChatColor.GRAY + "To drug yourself, use the /drug command.");
					} else {
						// Passing a null permission means the target's own permissions are not
						// checked. %drugger% in the config message becomes the sender's display
						// name.
						addEffect("drugs", target, null, this.getConfig().getString("Drugs.Messages.Player-Command-Given").replaceAll("%drugger%", p.getDisplayName()));
						p.sendMessage(ChatColor.AQUA + "You have drugged " + target.getName() + ChatColor.AQUA + "!");
					}
				} else if (type.equals("steroids")) {
					if (p.getName().equals(target.getName())) {
						p.sendMessage(ChatColor.GRAY + "To give yourself steoids, use the /steroids command.");
					} else {
						addEffect("steroids", target, null, this.getConfig().getString("Steroids.Messages.Player-Command-Given").replaceAll("%drugger%", p.getDisplayName()));
						p.sendMessage(ChatColor.AQUA + "You have given " + target.getName() + ChatColor.AQUA + " steroids!");
					}
				}
			} else if (type.equals("drugs")) {
				// Reached only when the sender is not a player, so there is no self-target check
				// and the console message has no name placeholder.
				addEffect("drugs", target, null, this.getConfig().getString("Drugs.Messages.Console-Command-Given"));
				sender.sendMessage(ChatColor.AQUA + "You have drugged " + target.getName() + ChatColor.AQUA + "!");
			} else if (type.equals("steroids")) {
				addEffect("steroids", target, null, this.getConfig().getString("Steroids.Messages.Console-Command-Given"));
				sender.sendMessage(ChatColor.AQUA + "You have given " + target.getName() + ChatColor.AQUA + " steroids!");
			}
		}
	}
	
	public void addAllEffect(String type, CommandSender sender, String permission) {
		// A single permission check covers the whole broadcast; targets are only filtered by self
		// and immunity.
		if (!sender.hasPermission(permission)) {
			sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
		} else {
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				// The sender is matched by name and only when it is a player, so a console sender
				// affects every non-immune online player.
				if (sender instanceof Player && p.getName().equals(((Player) sender).getName())) {
					// the sender is left out
				} else if (p.hasPermission("drugdealer.immune")) {
					// immune players are left out
				} else {
					// This repeats addEffect's effect steps inline, with the same durations and
					// levels, and sends a fixed broadcast line instead of a config message.
					if (type.equals("drugs")) {
						p.removePotionEffect(PotionEffectType.CONFUSION);
						p.removePotionEffect(PotionEffectType.SLOW);
						p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, this.getConfig().getInt("Drugs.Command-Effect-Time") * 20 + 40, 2));
						p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, this.getConfig().getInt("Drugs.Command-Effect-Time") * 20, 1));
						if (sender instanceof Player) {	
							p.sendMessage(ChatColor.RED + ((Player) sender).getDisplayName() + " has just drugged everyone on the server!");
						} else {
							p.sendMessage(ChatColor.RED + "The console has just drugged everyone on the server!");
						}
					} else if (type.equals("steroids")) {
						p.removePotionEffect(PotionEffectType.SPEED);
						p.removePotionEffect(PotionEffectType.JUMP);
						p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, this.getConfig().getInt("Steroids.Command-Effect-Time") * 20, 2));
						p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, this.getConfig().getInt("Steroids.Command-Effect-Time") * 20, 1));
						if (sender instanceof Player) {	
							p.sendMessage(ChatColor.GREEN + ((Player) sender).getDisplayName() + " has just given everyone on the server steroids!");
						} else {
							p.sendMessage(ChatColor.GREEN + "The console has just given everyone on the server steroids!");
						}
					}
				}
			}
			// The summary goes to the sender even when no player was affected, for example when
			// every other online player is immune.
			if (type.equals("drugs")) {
				sender.sendMessage(ChatColor.AQUA + "You have drugged every player on the server!");
			}
			if (type.equals("steroids")) {
				sender.sendMessage(ChatColor.AQUA + "You have given every player on the server steroids!");
			}
		}
	}
	
	/**
	 * Shared by "/drugdealer help" and "/drugdealer help 1".
	 */
	public void help1(CommandSender sender) {
		sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.RED + "Drug Dealer Help (1/2)" + ChatColor.YELLOW + " ]================");
		sender.sendMessage(ChatColor.RED + "/drugdealer" + ChatColor.GRAY + " - Plugin info and version number");
		sender.sendMessage(ChatColor.RED + "/dd help [Page]" + ChatColor.GRAY + " - List commands for Drug Dealer");
		sender.sendMessage(ChatColor.RED + "/dd admin" + ChatColor.GRAY + " - Admin commands for Drug Dealer");
		sender.sendMessage(ChatColor.RED + "/drug" + ChatColor.GRAY + " - Give yourself drugs for a few moments");
		sender.sendMessage(ChatColor.RED + "/drug [Player]" + ChatColor.GRAY + " - Give [Player] drugs for a few moments");
		sender.sendMessage(ChatColor.RED + "/druglord" + ChatColor.GRAY + " - Give every player on the server drugs for a few moments");
		sender.sendMessage(ChatColor.WHITE + "Type /dd help 2 to read the next page");
	}
	
	/**
	 * Routes by cmd.getName(), the registered command name, so an alias such as /dd reaches the
	 * same branch as /drugdealer. Every known name returns true, so Bukkit never shows its usage
	 * text for them; any other name returns false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("drugdealer")) {
			// Dispatch on argument count: 0 shows info, 1 handles help, admin or reload, 2 handles
			// help pages and get, and 3 or more gets the format error. An unrecognised word at 1
			// or 2 arguments sends nothing.
			if (args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Drug Dealer" + ChatColor.GRAY + " Version 2.0");
				sender.sendMessage(ChatColor.GRAY + "Coded by examplecoder");
				sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.RED + "/drugdealer help" + ChatColor.GRAY + " for more commands.");
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					help1(sender);
					
				} else if (args[0].equalsIgnoreCase("admin")) {
					sender.sendMessage(ChatColor.YELLOW + "=================[ " + ChatColor.RED + "Drug Dealer Admin" + ChatColor.YELLOW + " ]==================");
					sender.sendMessage(ChatColor.RED + "/dd reload" + ChatColor.GRAY + " - Reload the plugin from disk");
					sender.sendMessage(ChatColor.RED + "/dd get drugitem" + ChatColor.GRAY + " - Tells the current drug item");
					sender.sendMessage(ChatColor.RED + "/dd get steroiditem" + ChatColor.GRAY + " - Tells the current steroid item");
					
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("drugdealer.reload")) {
						sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
					} else {
						// reloadConfig must come first so getConfig returns the new file. The sets
						// must be cleared before update, because update only adds and stale items
						// would otherwise remain.
						this.reloadConfig();
						drugItems.clear();
						steroidItems.clear();
						bathsaltItems.clear();
						update(this.getConfig().getString("Drugs.Items"), drugItems);
						update(this.getConfig().getString("Steroids.Items"), steroidItems);
						update(this.getConfig().getString("Bathsalts.Items"), bathsaltItems);
						sender.sendMessage(ChatColor.GREEN + "Drug Dealer has been reloaded.");
					}
				}
			} else if (args.length == 2) {
				if (args[0].equalsIgnoreCase("help")) {
					if (args[1].equalsIgnoreCase("1")) {
						help1(sender);

					} else if (args[1].equalsIgnoreCase("2")) {
						sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.RED + "Drug Dealer Help (2/2)" + ChatColor.YELLOW + " ]================");
						sender.sendMessage(ChatColor.RED + "/steroids" + ChatColor.GRAY + " - Give yourself steroids for a few moments");
						sender.sendMessage(ChatColor.RED + "/steroids [Player]" + ChatColor.GRAY + " - Give [Player] steroids for a few moments");
						sender.sendMessage(ChatColor.RED + "/steroidparty" + ChatColor.GRAY + " - Give every player on the server steroids for a few moments");
					}
				}
				// This is a separate if rather than an else-if; the two first words cannot both
				// match, so at most one branch replies.
				if (args[0].equalsIgnoreCase("get")) {
					if (args[1].equalsIgnoreCase("drugitem")) {
						if (!sender.hasPermission("drugdealer.get.drugitem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
						} else {
							// Prints the raw config text with colours around the separators. For
							// "1,35:14" it shows 1, 35 and 14 in yellow, with the comma and the
							// colon in green.
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Drug Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + this.getConfig().getString("Drugs.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					} else if (args[1].equalsIgnoreCase("steroiditem")) {
						if (!sender.hasPermission("drugdealer.get.steroiditem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
						} else {
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Steroid Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + this.getConfig().getString("Steroids.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					} else if (args[1].equalsIgnoreCase("bathsaltitem")) {
						if (!sender.hasPermission("drugdealer.get.bathsaltitem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");	
						} else {
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Bath Salt Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + this.getConfig().getString("Bathsalts.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					}
				}
			} else {
				sender.sendMessage(ChatColor.GRAY + "Incorrect format! Type " + ChatColor.RED + "/drugdealer help [Page]" + ChatColor.GRAY + " for command help.");
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("drug")) {
			// A non-player with no arguments gets the error from isPlayer, and the else-if does not
			// run.
			if (args.length == 0 && isPlayer(sender)) {
				// The self path checks the player's own drugdealer.drug permission inside
				// addEffect.
				addEffect("drugs", (Player) sender, "drugdealer.drug", this.getConfig().getString("Drugs.Messages.Self-Command-Given"));
			} else if (args.length > 0) {
				addOtherEffect("drugs", sender, args[0], "drugdealer.drug.other");
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("druglord")) {
			// Console and players both reach addAllEffect; the permission check there decides
			// which may use it.
			addAllEffect("drugs", sender, "drugdealer.druglord");
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("steroids")) {
			// Works like /drug, with the steroid effects, permissions and messages.
			if (args.length == 0 && isPlayer(sender)) {
				addEffect("steroids", (Player) sender, "drugdealer.steroids", this.getConfig().getString("Steroids.Messages.Self-Command-Given"));
			} else if (args.length > 0) {
				addOtherEffect("steroids", sender, args[0], "drugdealer.steroids.other");
			}
			return true;
			
		} else if (cmd.getName().equalsIgnoreCase("steroidparty")) {
			addAllEffect("steroids", sender, "drugdealer.steroidparty");
			return true;
			
		}	return false;
	}
}
