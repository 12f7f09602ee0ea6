/*
 * Runs the plugin's chat commands, which give potion effects to the sender, to a named player or
 * to every online player. It also keeps three item sets that the DrugItems listener checks when a
 * player right-clicks. onEnable writes the default config if it is missing, registers that
 * listener and fills the sets from the config; onDisable empties them, and the reload subcommand
 * clears and refills them. onCommand sends each command name to addEffect, addOtherEffect or
 * addAllEffect, which read durations and messages from the config on every call, so a reload takes
 * effect at once.
 */
package com.github.telmevia;

import java.io.IOException;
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

public class DrugDealer extends JavaPlugin {

	public DrugDealer plugin;

	@Override
	public void onEnable() {
		// Must run before any getConfig lookup below, so that the item lists and effect times
		// exist on a first start.
		saveDefaultConfig();
		// The instance is not kept; creating it registers it as a listener, and it reads the item
		// sets through this plugin.
		new DrugItems(this);
		// Each set is filled from its own comma-separated config list; a malformed list stops
		// onEnable with an exception before metrics start.
		update(getConfig().getString("Drugs.Items"), drugItems);
		update(getConfig().getString("Steroids.Items"), steroidItems);
		update(getConfig().getString("Bathsalts.Items"), bathsaltItems);
		// Only IOException is caught, so failing to start metrics never blocks the plugin from
		// enabling.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// Metrics errors are ignored
		}
	}


	@Override
	public void onDisable() {
		// The sets are public and read by the listener; clearing them leaves nothing matching if
		// the same instance is enabled again before onEnable refills them.
		drugItems.clear();
		steroidItems.clear();
		bathsaltItems.clear();
	}

	/**
	 * Each stack has amount 1 so that useDrug, which builds an amount-1 copy of the held item,
	 * finds it through HashSet equality.
	 */
	public HashSet<ItemStack> drugItems = new HashSet<ItemStack>();
	public HashSet<ItemStack> steroidItems = new HashSet<ItemStack>();
	public HashSet<ItemStack> bathsaltItems = new HashSet<ItemStack>();

	/**
	 * Parses entries of the form id or id:data and only adds to the set, so callers must clear it
	 * first to drop old entries; items must not be null.
	 */
	public void update( String items, HashSet<ItemStack> set ) {

		// Example: "351:3,353" yields two stacks, material id 351 with data 3, and id 353 with the
		// default data of 0, so the second only matches held items with durability 0.
		for ( String entry : items.split(",") ) {
			String[] idAndData = entry.split(":");
			// A non-numeric id or data throws NumberFormatException, which ends the loop after the
			// entries already added.
			int id = Integer.parseInt(idAndData[0]);
			ItemStack stack = null;
			if (idAndData.length == 2) {
				short data = Short.parseShort(idAndData[1]);
				stack = new ItemStack(Material.getMaterial(id), 1, data);
			} else {
				stack = new ItemStack(Material.getMaterial(id));
			}
			set.add(stack);
		}
	}

	/**
	 * Sends the player-only error as a side effect, so callers test it last in a condition where
	 * that message is wanted.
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
	 * Applies the self-use effect for "drugs" or "steroids". Any other type still sends the
	 * message. Durations are in ticks: a Command-Effect-Time of 10 gives 200 ticks of SLOW and 240
	 * of CONFUSION, which outlasts SLOW by 2 seconds. Amplifier 2 is level III. A null node skips
	 * the permission check, for a target given the effect by a sender who holds the node.
	 */
	@SuppressWarnings("deprecation")
	public void addEffect(String type, Player player, String node, String message) {
		if (node != null && !player.hasPermission(node)) {
			player.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
		} else {
			if (type.equals("drugs")) {
				// Removes any running effects of these types first, so each use restarts both from
				// the configured time.
				player.removePotionEffect(PotionEffectType.CONFUSION);
				player.removePotionEffect(PotionEffectType.SLOW);
				player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (getConfig().getInt("Drugs.Command-Effect-Time") * 20) + 40, 2));
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drugs.Command-Effect-Time") * 20, 1));
			} else if (type.equals("steroids")) {
				player.removePotionEffect(PotionEffectType.SPEED);
				player.removePotionEffect(PotionEffectType.JUMP);
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroids.Command-Effect-Time") * 20, 2));
				player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroids.Command-Effect-Time") * 20, 1));
			}
			// An empty config message sends nothing; otherwise every "&" becomes "\247" and each
			// literal backslash-n pair in the text becomes a line break.
			if (!message.isEmpty()) {
				player.sendMessage(message.replaceAll("&", "\247").replaceAll("\\\\n", "\n"));
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void addOtherEffect(String type, CommandSender sender, String targetName, String node) {
		// An offline target is reported before any permission check, and types other than drugs or
		// steroids get no reply.
		if (Bukkit.getServer().getPlayer(targetName) == null) {
			if (type.equals("drugs")) {
				sender.sendMessage(ChatColor.GRAY + targetName + " needs to be online to get high!");
			}
			if (type.equals("steroids")) {
				sender.sendMessage(ChatColor.GRAY + targetName + " needs to be online to be able to use steroids!");
			}
		} else {
			Player target = Bukkit.getServer().getPlayer(targetName);
			// Order of checks: the sender's permission, then the target's immunity, then whether
			// the sender is a player.
			if (!sender.hasPermission(node)) {
				sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
			} else if (target.hasPermission("drugdealer.immune")) {
				sender.sendMessage(ChatColor.RED + target.getName() + " is immune from your commands.");
			} else if (sender instanceof Player) {
				Player p = (Player) sender;
				if (type.equals("drugs")) {
					// Names are compared exactly, so a player who names themselves is sent to the
					// self command instead of getting effects here.
					if (p.getName().equals(target.getName())) {
						p.sendMessage(ChatColor.GRAY + "To drug yourself, use the /drug command.");
					} else {
						// The null node lets the target receive effects they could not take
						// themselves, and %drugger% in the message becomes the sender's display
						// name.
						addEffect("drugs", target, null, getConfig().getString("Drugs.Messages.Player-Command-Given").replaceAll("%drugger%", p.getDisplayName()));
						p.sendMessage(ChatColor.AQUA + "You have drugged " + target.getName() + ChatColor.AQUA +  "!");
					}
				} else if (type.equals("steroids")) {
					if (p.getName().equals(target.getName())) {
						p.sendMessage(ChatColor.GRAY + "To give yourself steoids, use the /steroids command.");
					} else {
						addEffect("steroids", target, null, getConfig().getString("Steroids.Messages.Player-Command-Given").replaceAll("%drugger%", p.getDisplayName()));
						p.sendMessage(ChatColor.AQUA + "You have given " + target.getName() + ChatColor.AQUA + " steroids!");
					}
				}
			} else {
				if (type.equals("drugs")) {
					// The console branch uses the Console-Command-Given message, which has no
					// %drugger% substitution.
					addEffect("drugs", target, null, getConfig().getString("Drugs.Messages.Console-Command-Given"));
					sender.sendMessage(ChatColor.AQUA + "You have drugged " + target.getName() + ChatColor.AQUA + "!");
				} else if (type.equals("steroids")) {
					addEffect("steroids", target, null, getConfig().getString("Steroids.Messages.Console-Command-Given"));
					sender.sendMessage(ChatColor.AQUA + "You have given " + target.getName() + ChatColor.AQUA + " steroids!");
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void addAllEffect(String type, CommandSender sender, String node) {
		// Effects are applied inline rather than through addEffect, so each affected player gets
		// this broadcast line instead of a configured message.
		if (sender.hasPermission(node)) {
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				// Immune players are skipped silently, yet the sender is still told every player
				// was affected; the sender is included if online and not immune.
				if (!player.hasPermission("drugdealer.immune")) {
					if (type.equals("drugs")) {
						player.removePotionEffect(PotionEffectType.CONFUSION);
						player.removePotionEffect(PotionEffectType.SLOW);
						player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (getConfig().getInt("Drugs.Command-Effect-Time") * 20) + 40, 2));
						player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drugs.Command-Effect-Time") * 20, 1));
						if (sender instanceof Player) {
							player.sendMessage(ChatColor.RED + ((Player) sender).getDisplayName() + " has just drugged everyone on the server!");
						} else {
							player.sendMessage(ChatColor.RED + "The console has just drugged everyone on the server!");
						}
					} else if (type.equals("steroids")) {
						player.removePotionEffect(PotionEffectType.SPEED);
						player.removePotionEffect(PotionEffectType.JUMP);
						player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroids.Command-Effect-Time") * 20, 2));
						player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroids.Command-Effect-Time") * 20, 1));
						if (sender instanceof Player) {
							player.sendMessage(ChatColor.GREEN + ((Player) sender).getDisplayName() + " has just given everyone on the server steroids!");
						} else {
							player.sendMessage(ChatColor.GREEN + "The console has just given everyone on the server steroids!");
						}
					}
				}
			}
			if (type.equals("drugs")) {
				sender.sendMessage(ChatColor.AQUA + "You have drugged every player on the server!");
			}
			if (type.equals("steroids")) {
				sender.sendMessage(ChatColor.AQUA + "You have given every player on the server steroids!");
			}
		} else {
			sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
		}
	}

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

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Each handled command returns true, so Bukkit never prints the usage text for it; only
		// unmatched names fall through to false.
		if (cmd.getName().equalsIgnoreCase("drugdealer")) {
			if ((args.length == 0)) {
				sender.sendMessage(ChatColor.RED + "Drug Dealer" + ChatColor.GRAY + " Version 2.0.1");
				sender.sendMessage(ChatColor.GRAY + "Coded by plugin_author");
				sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.RED + "/drugdealer help" + ChatColor.GRAY + " for more commands.");
			} else if ((args.length == 1)) {
				if ((args[0].equalsIgnoreCase("help"))) {
					help1(sender);
				} else if ((args[0].equalsIgnoreCase("admin"))) {
					sender.sendMessage(ChatColor.YELLOW + "=================[ " + ChatColor.RED + "Drug Dealer Admin" + ChatColor.YELLOW + " ]==================");
					sender.sendMessage(ChatColor.RED + "/dd reload" + ChatColor.GRAY + " - Reload the plugin from disk");
					sender.sendMessage(ChatColor.RED + "/dd get drugitem" + ChatColor.GRAY + " - Tells the current drug item");
					sender.sendMessage(ChatColor.RED + "/dd get steroiditem" + ChatColor.GRAY + " - Tells the current steroid item");
				} else if ((args[0].equalsIgnoreCase("reload"))) {
					if (!sender.hasPermission("drugdealer.reload")) {
						sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
					} else {
						// Clearing before update is required because update only adds, so entries
						// removed from the config would otherwise stay active.
						this.reloadConfig();
						drugItems.clear();
						steroidItems.clear();
						bathsaltItems.clear();
						update(getConfig().getString("Drugs.Items"), drugItems);
						update(getConfig().getString("Steroids.Items"), steroidItems);
						update(getConfig().getString("Bathsalts.Items"), bathsaltItems);
						sender.sendMessage(ChatColor.GREEN + "Drug Dealer has been reloaded.");
					}
				}
			} else if ((args.length == 2)) {
				// Pages other than 1 and 2, and unknown two-word subcommands, send nothing.
				if ((args[0].equalsIgnoreCase("help"))) {
					if ((args[1].equalsIgnoreCase("1"))) {
						help1(sender);
					} else if ((args[1].equalsIgnoreCase("2"))) {
						sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.RED + "Drug Dealer Help (2/2)" + ChatColor.YELLOW + " ]================");
						sender.sendMessage(ChatColor.RED + "/steroids" + ChatColor.GRAY + " - Give yourself steroids for a few moments");
						sender.sendMessage(ChatColor.RED + "/steroids [Player]" + ChatColor.GRAY + " - Give [Player] steroids for a few moments");
						sender.sendMessage(ChatColor.RED + "/steroidparty" + ChatColor.GRAY + " - Give every player on the server steroids for a few moments");
					}
				}
				if ((args[0].equalsIgnoreCase("get"))) {
					if ((args[1].equalsIgnoreCase("drugitem"))) {
						if (!sender.hasPermission("drugdealer.get.drugitem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
						} else {
							// Shows the raw config string, with commas and colons recolored as
							// separators, not the parsed set, so entries that failed to parse
							// still appear.
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Drug Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + getConfig().getString("Drugs.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					} else if ((args[1].equalsIgnoreCase("steroiditem"))) {
						if (!sender.hasPermission("drugdealer.get.steroiditem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
						} else {
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Steroid Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + getConfig().getString("Steroids.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					} else if ((args[1].equalsIgnoreCase("bathsaltitem"))) {
						if (!sender.hasPermission("drugdealer.get.bathsaltitem")) {
							sender.sendMessage(ChatColor.GRAY + "Sorry, you don't have permission to do that.");
						} else {
							sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.RED + "Bath Salt Items" + ChatColor.GRAY + "] " + ChatColor.YELLOW + getConfig().getString("Bathsalts.Items").replaceAll(",", ChatColor.GREEN + ", " + ChatColor.YELLOW).replaceAll(":", ChatColor.GREEN + ":" + ChatColor.YELLOW));
						}
					}
				}
			} else {
				sender.sendMessage(ChatColor.GRAY + "Incorrect format! Type " + ChatColor.RED + "/drugdealer help [Page]" + ChatColor.GRAY + " for command help.");
			}
			return true;
		}
		// Only args[0] is used as the target name; extra arguments are ignored.
		if (cmd.getName().equalsIgnoreCase("drug")) {
			// isPlayer comes last so a non-player with no args gets the player-only message. Because
			// the else-if needs args, nothing else runs.
			if ((args.length == 0) && isPlayer(sender)) {
				addEffect("drugs", (Player) sender, "drugdealer.drug", getConfig().getString("Drugs.Messages.Self-Command-Given"));

			} else if ((args.length > 0)) {
				addOtherEffect("drugs", sender, args[0], "drugdealer.drug.other");
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("druglord")) {
			addAllEffect("drugs", sender, "drugdealer.druglord");
			return true;
		} else
			if (cmd.getName().equalsIgnoreCase("steroids")) {
				if ((args.length == 0) && isPlayer(sender)) {
					addEffect("steroids", (Player) sender, "drugdealer.steroids", getConfig().getString("Steroids.Messages.Self-Command-Given"));
				} else if ((args.length > 0)) {
					addOtherEffect("steroids", sender, args[0], "drugdealer.steroids.other");
				}
				return true;
			} else if (cmd.getName().equalsIgnoreCase("steroidparty")) {
				addAllEffect("steroids", sender, "drugdealer.steroidparty");
				return true;
			}
		// Unmatched command names return false so Bukkit can show their usage.
		return false;

	}
}
