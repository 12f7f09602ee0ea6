/*
 * Bukkit plugin entry point that turns five chat commands into timed potion effects: /drug gives
 * nausea and slowness, and /steroids gives speed and jump boost, each to the sender or to a named
 * online player, while /druglord and /steroidparty hit every online player. onEnable must run
 * before any command, because it builds the Config wrapper that onCommand later reads and reloads,
 * sets each command's permission message and registers an ItemConsumeListener. Effect lengths are
 * read from the Drug-Command-Effect-Time and Steroid-Command-Effect-Time keys of the plugin config
 * on every use, in seconds, and turned into ticks. /drugdealer prints help pages and lets
 * permitted senders read or change the Drug-Item and Steroid-Item numeric IDs, which are written
 * to the config file and then reloaded.
 */
package com.github.telmevia;

import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * All command handling lives in one onCommand method. The two fields are filled only in onEnable,
 * so they stay null until the server enables the plugin.
 */
public class DrugDealer extends JavaPlugin
{

	/**
	 * Holds the stored item IDs. onCommand reads its drugItem and steroidItem fields and calls
	 * reload() after /drugdealer reload or a successful set.
	 */
	Config config;
	
	@Override
	public void onEnable()
	{
		getLogger().log(Level.INFO, "Drug Dealer");
		// Created first because the reload, set and get branches of onCommand dereference it, and
		// no command is handled before enabling finishes.
		config = new Config(this);
		// Each of these five names must be declared as a command in the plugin descriptor, because
		// getPluginCommand returns null for an unknown name and enabling would stop with an
		// exception here. The text set here is what Bukkit sends when a sender lacks the
		// permission the descriptor attaches to that command.
		getServer().getPluginCommand("drugdealer").setPermissionMessage(ChatColor.GRAY + "Sorry, you don't have enough permission to do that.");
		getServer().getPluginCommand("drug").setPermissionMessage(ChatColor.GRAY + "Sorry, you don't have enough permission to do that.");
		getServer().getPluginCommand("druglord").setPermissionMessage(ChatColor.GRAY + "Sorry, you don't have enough permission to do that.");
		getServer().getPluginCommand("steroids").setPermissionMessage(ChatColor.GRAY + "Sorry, you don't have enough permission to do that.");
		getServer().getPluginCommand("steroidparty").setPermissionMessage(ChatColor.GRAY + "Sorry, you don't have enough permission to do that.");
		// The listener receives this plugin instance and is kept in the public field before it is
		// registered with the plugin manager.
		itemConsumeListener = new ItemConsumeListener(this);
		getServer().getPluginManager().registerEvents(itemConsumeListener, this);
	    try
	    {
	    	// Only an IOException from building or starting Metrics is caught, so enabling carries
	    	// on even when that step fails.
	    	Metrics metrics = new Metrics(this);
	    	metrics.start();

	    }
	    catch (IOException e)
	    {
	        // Errors from Metrics are ignored
	    }
	}
	
	/**
	 * Left empty, because the server itself unregisters this plugin's event listeners when the
	 * plugin is disabled.
	 */
	@Override
	public void onDisable()
	{
	}
	
    /**
     * Dispatches on command name and argument count through a fixed chain of if blocks, and the
     * first block that matches replies and returns true. A form that no block claims, such as
     * /drugdealer foo or /drugdealer set colour 5, reaches the final return false, which makes
     * Bukkit print the command's usage text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
    {
        // Bare /drugdealer checks no permission of its own, so anyone allowed the command sees
        // this info.
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 0)
        { 
            sender.sendMessage(ChatColor.RED + "Drug Dealer" + ChatColor.GRAY + " Version 1.2");
            sender.sendMessage(ChatColor.GRAY + "Coded by quillmaker");
            sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.RED + "/drugdealer help" + ChatColor.GRAY + " for more commands.");
        	// The same pattern recurs below: a console sender gets the reply but is not logged,
        	// and a player is logged under the account name rather than the display name.
        	if (sender instanceof Player)
        	{
        		Player player = (Player)sender;
        		String realPlayerName = player.getName();
        		getLogger().info(realPlayerName +": /drugdealer");
        	}
            return true;
        }
        // Page one of help. /drugdealer help 1 has two arguments, matches neither this block nor
        // the page-two block and so falls through to return false.
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 1 && args[0].equalsIgnoreCase("help"))
        { 
            sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.RED + "Drug Dealer Help (1/2)" + ChatColor.YELLOW + " ]================");
            sender.sendMessage(ChatColor.RED + "/drugdealer" + ChatColor.GRAY + " - Plugin info and version number");
            sender.sendMessage(ChatColor.RED + "/drugdealer help [Page]" + ChatColor.GRAY + " - List commands for Drug Dealer");
            sender.sendMessage(ChatColor.RED + "/drugdealer admin" + ChatColor.GRAY + " - Admin commands for Drug Dealer");
            sender.sendMessage(ChatColor.RED + "/drug" + ChatColor.GRAY + " - Give yourself drugs for a few moments");
            sender.sendMessage(ChatColor.RED + "/drug [Player]" + ChatColor.GRAY + " - Give [Player] drugs for a few moments");
            sender.sendMessage(ChatColor.RED + "/druglord" + ChatColor.GRAY + " - Give every player on the server drugs for a few moments");
            sender.sendMessage(ChatColor.WHITE + "Type /drugdealer help 2 to read the next page");
        	if (sender instanceof Player)
        	{
        		Player player = (Player)sender;
        		String realPlayerName = player.getName();
        		getLogger().info(realPlayerName +": /drugdealer help");
        	}
        	return true;
        }
        // Only the literal "2" selects this page, and any other page word falls through to return
        // false.
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 2 && args[0].equalsIgnoreCase("help") && args[1].equalsIgnoreCase("2"))
        { 
            sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.RED + "Drug Dealer Help (2/2)" + ChatColor.YELLOW + " ]================");
            sender.sendMessage(ChatColor.RED + "/steroids" + ChatColor.GRAY + " - Give yourself steroids for a few moments");
            sender.sendMessage(ChatColor.RED + "/steroids [Player]" + ChatColor.GRAY + " - Give [Player] steroids for a few moments");
            sender.sendMessage(ChatColor.RED + "/steroidparty" + ChatColor.GRAY + " - Give every player on the server steroids for a few moments");
        	if (sender instanceof Player)
        	{
        		Player player = (Player)sender;
        		String realPlayerName = player.getName();
        		getLogger().info(realPlayerName +": /drugdealer help 2");
        	}
        	return true;
        }
        // Showing the admin list needs no extra permission, because each listed subcommand checks
        // its own node when it runs.
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 1 && args[0].equalsIgnoreCase("admin"))
        { 
            sender.sendMessage(ChatColor.YELLOW + "=================[ " + ChatColor.RED + "Drug Dealer Admin" + ChatColor.YELLOW + " ]==================");
            sender.sendMessage(ChatColor.RED + "/drugdealer reload" + ChatColor.GRAY + " - Reload the plugin from disk");
            sender.sendMessage(ChatColor.RED + "/drugdealer set drugitem [ID]" + ChatColor.GRAY + " - Set the current drug item");
            sender.sendMessage(ChatColor.RED + "/drugdealer set steroiditem [ID]" + ChatColor.GRAY + " - Set the current steroid item");
            sender.sendMessage(ChatColor.RED + "/drugdealer get drugitem" + ChatColor.GRAY + " - Tells the current drug item");
            sender.sendMessage(ChatColor.RED + "/drugdealer get steroiditem" + ChatColor.GRAY + " - Tells the current steroid item");
        	if (sender instanceof Player)
        	{
        		Player player = (Player)sender;
        		String realPlayerName = player.getName();
        		getLogger().info(realPlayerName +": /drugdealer admin");
        	}
        	return true;
        }
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 1 && args[0].equalsIgnoreCase("reload"))
        { 
        	// This node is checked in code on top of whatever the descriptor requires for
        	// /drugdealer, so a sender who may use /drugdealer can still be refused here.
        	if (sender.hasPermission("drugdealer.reload"))
        	{
        		config.reload();
    			sender.sendMessage(ChatColor.GREEN + "Drug Dealer has been reloaded.");
    			if (sender instanceof Player)
            	{
            		Player player = (Player)sender;
            		String realPlayerName = player.getName();
            		getLogger().info(realPlayerName +": /drugdealer reload");
            	}
    			return true;
        	}
        	else 
        	{
        		sender.sendMessage(ChatColor.GRAY + "Sorry, I can't let you do that.");
        		return true;
        	}
        }
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 3 && args[0].equalsIgnoreCase("set"))
        { 
            // The nine-digit limit in the regex keeps parseInt from overflowing: 999999999 is
            // below 2147483647. A ten-digit "1234567890" or a signed "-5" fails the match and
            // becomes -1.
            int idToStore = 0;
            String drugItemName;
            String steroidItemName;
            int drugConfigItem = 0;
            int steroidConfigItem = 0;
            Material drugItem;
            Material steroidItem;
    		// One parsed number serves both "drugitem" and "steroiditem". Anything but a number
    		// becomes -1, which no material has.
    		idToStore = args[2].matches("\\d{1,9}") ? Integer.parseInt(args[2]) : -1;
    		// Any second word other than drugitem or steroiditem matches neither inner block, so
    		// it drops through the remaining ifs to return false.
    		if (args[1].equalsIgnoreCase("drugitem"))
    		{
    			if (sender.hasPermission("drugdealer.set.drugitem"))
    			{
    				// The ID is checked before anything is written, so a rejected value never
    				// reaches the file. The reply quotes args[2] as typed, so "abc" is echoed as
    				// abc and not as -1.
    				if (Material.getMaterial(idToStore) == null)
    				{
    					sender.sendMessage(ChatColor.GRAY + "There is no item with the ID " + args[2] + ".");
    					return true;
    				}
    				// The value is set in memory, saved to disk and then reloaded, in that order.
    				// The confirmation reads the ID back through config.drugItem after the reload
    				// instead of reusing idToStore.
    				getConfig().set("Drug-Item", idToStore);
    				saveConfig();
    				config.reload();
    				drugConfigItem = config.drugItem;
			        drugItem = Material.getMaterial(drugConfigItem);
			        // The enum name is made readable by lowercasing it and turning underscores
			        // into spaces; for example, GOLDEN_APPLE is shown as golden apple.
			        drugItemName = drugItem.toString();
			        drugItemName = drugItemName.toLowerCase();
			        drugItemName = drugItemName.replace("_", " ");
		            sender.sendMessage(ChatColor.GREEN + "The drug item has been set to " + drugItemName);
		            if (sender instanceof Player)
        	    	{
        	    		Player player = (Player)sender;
        	    		String realPlayerName = player.getName();
        	    		// The log records the readable item name rather than the numeric ID the
        	    		// sender typed.
        	    		getLogger().info(realPlayerName +": /drugdealer set drugitem " + drugItemName);
        	    	}
		            return true;
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.GRAY + "Sorry, I can't let you set that.");
    				return true;
    			}
    		}
    		// This block mirrors the drugitem block but writes the Steroid-Item key and checks
    		// drugdealer.set.steroiditem.
    		if (args[1].equalsIgnoreCase("steroiditem"))
    		{
    			if (sender.hasPermission("drugdealer.set.steroiditem"))
    			{
    				if (Material.getMaterial(idToStore) == null)
    				{
    					sender.sendMessage(ChatColor.GRAY + "There is no item with the ID " + args[2] + ".");
    					return true;
    				}
    				getConfig().set("Steroid-Item", idToStore);
    				saveConfig();
    				config.reload();
    				steroidConfigItem = config.steroidItem;
			        steroidItem = Material.getMaterial(steroidConfigItem);
			        steroidItemName = steroidItem.toString();
			        steroidItemName = steroidItemName.toLowerCase();
			        steroidItemName = steroidItemName.replace("_", " ");
		            sender.sendMessage(ChatColor.GREEN + "The steroid item has been set to " + steroidItemName);
		    		if (sender instanceof Player)
    	    		{
    	    			Player player = (Player)sender;
    	    			String realPlayerName = player.getName();
    	    			getLogger().info(realPlayerName +": /drugdealer set steroiditem " + steroidItemName);
    	    		}
		            return true;
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.GRAY + "Sorry, I can't let you set that.");
    				return true;
    			}
    		}
        }
        // Read-only counterpart of set. No reload is done here, so the reply shows whatever the
        // config wrapper currently holds.
        if (cmd.getName().equalsIgnoreCase("drugdealer") && args.length == 2 && args[0].equalsIgnoreCase("get"))
        {
        	String drugItemName;
            String steroidItemName;
            int drugConfigItem = 0;
            int steroidConfigItem = 0;
            Material drugItem;
            Material steroidItem;
    		if (args[1].equalsIgnoreCase("drugitem"))
    		{
    			if (sender.hasPermission("drugdealer.get.drugitem"))
    			{
			        // A get permission is checked separately from set, so a sender may be able to
			        // read an item without being able to change it.
			        drugConfigItem = config.drugItem;
			        drugItem = Material.getMaterial(drugConfigItem);
			        // An ID that no material has, from a hand-edited config.yml, is shown as it is.
			        drugItemName = drugItem == null ? String.valueOf(drugConfigItem) : drugItem.toString();
			        drugItemName = drugItemName.toLowerCase();
			        drugItemName = drugItemName.replace("_", " ");
			        sender.sendMessage(ChatColor.GREEN + "The drug item is currently " + drugItemName);
		            if (sender instanceof Player)
        	    	{
        	    		Player player = (Player)sender;
        	    		String realPlayerName = player.getName();
        	    		getLogger().info(realPlayerName +": /drugdealer get drugitem");
        	    	}
			        return true;
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.GRAY + "Sorry, I can't let you see that.");
    				return true;
    			}
    		}
    		if (args[1].equalsIgnoreCase("steroiditem"))
    		{
    			if (sender.hasPermission("drugdealer.get.steroiditem"))
    			{
			        // This mirrors the drugitem read but uses config.steroidItem and the
			        // drugdealer.get.steroiditem node.
			        steroidConfigItem = config.steroidItem;
			        steroidItem = Material.getMaterial(steroidConfigItem);
			        // An ID that no material has, from a hand-edited config.yml, is shown as it is.
			        steroidItemName = steroidItem == null ? String.valueOf(steroidConfigItem) : steroidItem.toString();
			        steroidItemName = steroidItemName.toLowerCase();
			        steroidItemName = steroidItemName.replace("_", " ");
			        sender.sendMessage(ChatColor.GREEN + "The steroid item is currently " + steroidItemName);
		            if (sender instanceof Player)
        	    	{
        	    		Player player = (Player)sender;
        	    		String realPlayerName = player.getName();
        	    		getLogger().info(realPlayerName +": /drugdealer get steroiditem");
        	    	}
			        return true;
    			}
    			else
    			{
    				sender.sendMessage(ChatColor.GRAY + "Sorry, I can't let you see that.");
    				return true;
    			}
    		}
        }
        // /drug with no argument needs a Player sender, because the effects go on the sender; the
        // console is refused before any permission check.
        if (cmd.getName().equalsIgnoreCase("drug") && args.length == 0)
        { 
        	if (sender instanceof Player)
        	{
        		if (sender.hasPermission("drugdealer.drug"))
        		{	
        			Player player = (Player)sender;
        			String realPlayerName = player.getName();
        			// Any running nausea and slowness are removed first, so the two effects added
        			// next are the ones the player is left with.
        			player.removePotionEffect(PotionEffectType.CONFUSION);
        			player.removePotionEffect(PotionEffectType.SLOW);
        			// Durations are in ticks at 20 per second. With Drug-Command-Effect-Time set
        			// to 10, nausea lasts 10*20+40 = 240 ticks and slowness lasts 200, so nausea
        			// runs two seconds longer. Amplifier 2 is nausea level III and amplifier 1 is
        			// slowness level II.
        			player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Drug-Command-Effect-Time") * 20 + 40, 2));
        			player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drug-Command-Effect-Time") * 20, 1));
        			sender.sendMessage(ChatColor.RED + "You feel strange as the world around you slowly slips away...");
        			getLogger().info(realPlayerName +": /drug");
        			return true;
        		}
        		else
        		{
        			sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of drugs.");
        			return true;
        		}
        	}
        	else
        	{
        		sender.sendMessage("This command can only be run by a player");
        		return true;
        	}
        }
        // There are two routes here. A player sender needs drugdealer.drug.other and is named in
        // the messages and the log. Any other sender, such as the console, goes through without a
        // permission check and is not logged.
        if (cmd.getName().equalsIgnoreCase("drug") && args.length == 1)
        { 
        	if (sender instanceof Player)
        	{
        		if (sender.hasPermission("drugdealer.drug.other"))
        		{
        			Player player = (Player)sender;
        		
        			// getPlayer returns null when no online player matches args[0], and that
        			// selects the "needs to be online" reply. The lookup is repeated on the next
        			// line to fetch the target.
        			if (player.getServer().getPlayer(args[0]) != null)
        			{
        				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
        				// Display names may carry their own colour codes, which is why
        				// ChatColor.RED follows each one in the messages below to bring back the
        				// message colour.
        				String playerName = player.getDisplayName();
        				String realPlayerName = player.getName();
        				String targetPlayername = targetPlayer.getDisplayName();
        				targetPlayer.removePotionEffect(PotionEffectType.CONFUSION);
        				targetPlayer.removePotionEffect(PotionEffectType.SLOW);
        				targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Drug-Command-Effect-Time") * 20 + 40, 2));
        				targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drug-Command-Effect-Time") * 20, 1));
        				targetPlayer.sendMessage(ChatColor.RED + "You have been drugged by " + playerName + ChatColor.RED + "!");
        				sender.sendMessage(ChatColor.AQUA + "You have drugged " + targetPlayername + ChatColor.AQUA + "!");
        				// The log pairs the sender's account name with the target's display name.
        				getLogger().info(realPlayerName + ": /drug " + targetPlayername);
        				return true;
        			}
        			else
        			{
        				sender.sendMessage(ChatColor.GRAY + args[0] + " needs to be online to get high!");
        				return true;
        			}
        		}
        		else
        		{
        			sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of drugs for other people.");
        			return true;
        		}
        	}
		    else
		    {
		    	// The console path applies the same effects and durations but names "the console"
		    	// as the source.
		    	if (Bukkit.getServer().getPlayer(args[0]) != null)
		    	{
        			Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
        			String targetPlayerName = targetPlayer.getDisplayName();
        			targetPlayer.removePotionEffect(PotionEffectType.CONFUSION);
        			targetPlayer.removePotionEffect(PotionEffectType.SLOW);
        			targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Drug-Command-Effect-Time") * 20 + 40, 2));
        			targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drug-Command-Effect-Time") * 20, 1));
        			targetPlayer.sendMessage(ChatColor.RED + "You have been drugged by the console!");
        			sender.sendMessage(ChatColor.AQUA + "You have drugged " + targetPlayerName + ChatColor.AQUA + "!");
        			return true;
		    	}
		    	else
		    	{
		    		sender.sendMessage(ChatColor.GRAY + args[0] + " needs to be online to get high!");
				    return true;
		    	}
		    }
        }
        // Two or more words get a usage hint instead of falling through to return false, so
        // Bukkit's usage text never appears for /drug.
        if (cmd.getName().equalsIgnoreCase("drug") && args.length > 1)
        {
            sender.sendMessage(ChatColor.GRAY + "That's more words than I know what to do with!");
            sender.sendMessage(ChatColor.GRAY + "Please use /drug or /drug [Player]");
    		return true;
        }
        // Any number of arguments is accepted and ignored here.
        if (cmd.getName().equalsIgnoreCase("druglord"))
        { 
        	if (sender.hasPermission("drugdealer.druglord"))
        	{
        		boolean isPlayer = sender instanceof Player;
        		if (isPlayer)
        		{
        			String excludeName = sender.getName();
        			for (Player targetPlayers : Bukkit.getOnlinePlayers())
        			{
        				// The sender is skipped by a case-insensitive match between account names,
        				// so a player never drugs themselves. The console has no matching player,
        				// so its loop below affects everyone.
        				if (! targetPlayers.getName().equalsIgnoreCase(excludeName)) 
        				{
        					targetPlayers.removePotionEffect(PotionEffectType.CONFUSION);
        					targetPlayers.removePotionEffect(PotionEffectType.SLOW);
        					targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Drug-Command-Effect-Time") * 20 + 40, 2));
        					targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drug-Command-Effect-Time") * 20, 1));
        					// Each affected player is told the sender's account name, not the
        					// display name.
        					targetPlayers.sendMessage(ChatColor.RED + excludeName + " has just drugged everyone!");
        				}
        		    }
        			getLogger().info(excludeName +": /druglord");
        		}
        		else
        		{
        			for (Player targetPlayers : Bukkit.getOnlinePlayers())
					{
        				targetPlayers.removePotionEffect(PotionEffectType.CONFUSION);
        				targetPlayers.removePotionEffect(PotionEffectType.SLOW);
        				targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, getConfig().getInt("Drug-Command-Effect-Time") * 20 + 40, 2));
        				targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, getConfig().getInt("Drug-Command-Effect-Time") * 20, 1));
        				targetPlayers.sendMessage(ChatColor.RED + "The console has just drugged everyone!");
					}
        		}
        		// This confirmation is sent no matter how many players were affected, including
        		// none when the sender is the only one online.
        		sender.sendMessage(ChatColor.AQUA + "You have drugged every player on the server!");
        		return true;
        	}
        	else
        	{
        		sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of drugs for everyone else.");
        		return true;
        	}
        }
        // /steroids has the same shape as /drug: speed at amplifier 2 (level III) and jump boost
        // at amplifier 1 (level II). Both last Steroid-Command-Effect-Time seconds with no extra
        // ticks, so a value of 15 gives 300 ticks each.
        if (cmd.getName().equalsIgnoreCase("steroids") && args.length == 0)
        { 
        	if (sender instanceof Player)
        	{
        		if (sender.hasPermission("drugdealer.steroids"))
        		{	
        			Player player = (Player)sender;
        			String playerName = player.getDisplayName();
        			// Existing speed and jump boost are removed first, so the effects added next
        			// replace them.
        			player.removePotionEffect(PotionEffectType.SPEED);
        			player.removePotionEffect(PotionEffectType.JUMP);
        			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 2));
        			player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 1));
        			sender.sendMessage(ChatColor.GREEN + "You feel guilty as you feel faster and more agile");
        			// Unlike /drug, this log line uses the sender's display name.
        			getLogger().info(playerName +": /steroids");
        			return true;
        		}
        		else
        		{	
        			sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of steroids.");
        			return true;
       			}
        	}
        	else
        	{
        		sender.sendMessage("This command can only be run by a player");
        		return true;
        	}
        }
        // Targeting another player needs drugdealer.steroids.other for a player sender, while a
        // non-player sender goes through without a permission check.
        if (cmd.getName().equalsIgnoreCase("steroids") && args.length == 1)
        { 
        	if (sender instanceof Player)
        	{
        		if (sender.hasPermission("drugdealer.steroids.other"))
        		{
        			Player player = (Player)sender;
        		
        			if (player.getServer().getPlayer(args[0]) != null)
        			{
        				Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
        				String playername = player.getDisplayName();
        				String targetPlayername = targetPlayer.getDisplayName();
        				targetPlayer.removePotionEffect(PotionEffectType.SPEED);
        				targetPlayer.removePotionEffect(PotionEffectType.JUMP);
        				targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 2));
        				targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 1));
        				// GREEN comes after the sender's display name to bring back the message
        				// colour after any codes in that name.
        				targetPlayer.sendMessage(ChatColor.GREEN + playername + ChatColor.GREEN +	" has given you steroids!");
        				sender.sendMessage(ChatColor.AQUA + "You have given " + targetPlayername + ChatColor.AQUA + " steroids!");
        				getLogger().info(playername +": /steroids " + targetPlayername);
        				return true;
        			}
        			else
        			{
        				sender.sendMessage(ChatColor.GRAY + args[0] + " needs to be online to be able to use steroids!");
        				return true;
        			}
        		}
        		else
        		{
        			sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of steroids for other people.");
        			return true;
        		}
        	}
		    else
		    {
		    	// The console path gives the same effects and names "the console" as the giver;
		    	// nothing is logged.
		    	if (Bukkit.getServer().getPlayer(args[0]) != null)
		    	{
        			Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
        			String targetPlayerName = targetPlayer.getDisplayName();
        			targetPlayer.removePotionEffect(PotionEffectType.SPEED);
        			targetPlayer.removePotionEffect(PotionEffectType.JUMP);
        			targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 2));
        			targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 1));
        			targetPlayer.sendMessage(ChatColor.GREEN + "The console has given you steroids!");
        			sender.sendMessage(ChatColor.AQUA + "You have given " + targetPlayerName + ChatColor.AQUA + " steroids!");
        			return true;
		    	}
		    	else
		    	{
		    		sender.sendMessage(ChatColor.GRAY + args[0] + " needs to be online to be able to use steroids!");
				    return true;
		    	}
		    }
        }
        // Like /druglord, this accepts any arguments and skips the sending player by a
        // case-insensitive name match.
        if (cmd.getName().equalsIgnoreCase("steroidparty"))
        { 
        	if (sender.hasPermission("drugdealer.steroidparty"))
        	{
        		boolean isPlayer = sender instanceof Player;
        		if (isPlayer)
        		{
        			String excludeName = sender.getName();
        			for (Player targetPlayers : Bukkit.getOnlinePlayers())
        			{
        				if (! targetPlayers.getName().equalsIgnoreCase(excludeName)) 
        				{
        					targetPlayers.removePotionEffect(PotionEffectType.SPEED);
        					targetPlayers.removePotionEffect(PotionEffectType.JUMP);
        					targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 2));
        					targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 1));
        					targetPlayers.sendMessage(ChatColor.GREEN + excludeName + " has just given everyone steroids!");
        				}
        		    }
        			getLogger().info(excludeName +": /steroidparty");
        		}
        		else
        		{
        			for (Player targetPlayers : Bukkit.getOnlinePlayers())
					{
        				targetPlayers.removePotionEffect(PotionEffectType.SPEED);
        				targetPlayers.removePotionEffect(PotionEffectType.JUMP);
        				targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 2));
        				targetPlayers.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, getConfig().getInt("Steroid-Command-Effect-Time") * 20, 1));
        				targetPlayers.sendMessage(ChatColor.GREEN + "The console has just given everyone steroids!");
					}
        		}
        		// This is sent even when no one else is online and nobody received the effects.
        		sender.sendMessage(ChatColor.AQUA + "You have given every player on the server steroids!");
        		return true;
        	}
        	else
        	{
        		sender.sendMessage(ChatColor.GRAY + "Sorry, we're all out of steroids for other people.");
        		return true;
        	}
        }
        // This sits after /steroidparty, but the command names differ, so the order does not
        // change which block runs; /steroids with two or more words lands only here.
        if (cmd.getName().equalsIgnoreCase("steroids") && args.length > 1)
        {
            sender.sendMessage(ChatColor.GRAY + "That's more words than I know what to do with!");
            sender.sendMessage(ChatColor.GRAY + "Please use /steroids or /steroids [Player]");
    		return true;
       }
       // Only /drugdealer forms that no block accepts reach this line, because every branch for
       // the other four commands returns true.
       return false;
    } 
    
    /**
     * Public and assigned in onEnable before it is registered, so the plugin keeps a reference to
     * the listener instance it handed to the server.
     */
    public ItemConsumeListener itemConsumeListener;
}
