/*
 * Bukkit plugin that answers the /filmmaker command: it prints an info line and help pages, and
 * lets a player set or clear a long Slowness or Speed potion effect on themselves at one of six
 * levels. onCommand tests the arguments against a chain of if blocks in order, and the first block
 * that matches sends its messages and returns true. Each effect change is logged with the player's
 * display name. Nothing is stored between calls; the player's active potion effects are the only
 * state touched.
 */
package com.github.telmevia;

import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FilmMaker extends JavaPlugin{
	
	@Override
	public void onEnable(){
		// Only logs at startup; no executor is set, so the command reaches the onCommand override
		// below through JavaPlugin's default handling.
		getLogger().log(Level.INFO, "FilmMaker");
	}
	@Override
	public void onDisable(){
		
	 }
		/**
		 * Every block first checks the command name, so any other command falls straight through
		 * to return false. Order matters where conditions overlap: the single-word block for slow
		 * and fast returns only for those two words, so a lone "off" still reaches the block after
		 * it.
		 */
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("filmmaker")&& args.length == 0){
			sender.sendMessage(ChatColor.GREEN + "Film Maker" + ChatColor.GRAY + " Version 1.1");
			sender.sendMessage(ChatColor.GRAY + "Coded by reelcrafter");
			sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.GREEN  + "/filmmaker help" + ChatColor.GRAY + " for more commands.");	
			sender.sendMessage(ChatColor.GRAY + "See "+ ChatColor.GREEN + "/filmmaker fixes" + ChatColor.GRAY + " for common FAQ and fixes");
		return true;
		}
		// Only a bare "help" matches here; "help 2" is caught by the next block, and any other
		// page such as "help 3" matches nothing and ends at return false.
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 1 && (args[0].equalsIgnoreCase("help"))){
			sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.GREEN + "Film Maker Help (1/2)" + 
			ChatColor.YELLOW + " ]=================");
			sender.sendMessage(ChatColor.GREEN  + "/filmmaker" + ChatColor.GRAY  + " Plugin info and version number");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker help [Page]" + ChatColor.GRAY + " List commands for Film Maker");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker fixes" + ChatColor.GRAY + " For common FAQ and fixes");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker off" + ChatColor.GRAY + " Turns off any and all active Film Maker effects");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker slow [#]" + ChatColor.GRAY +" Slow yourself to different velocities leveled 1 to 6, with 6 being the strongest");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker slow off" + ChatColor.GRAY +" Turn off the effects of slow filmmaking completely");
			sender.sendMessage(ChatColor.WHITE + "Type /filmmaker help 2 to read the next page");
													   						
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 2 && (args[0].equalsIgnoreCase("help")) && (args[1].equalsIgnoreCase("2"))){
			sender.sendMessage(ChatColor.YELLOW + "===============[ " + ChatColor.GREEN + "Film Maker Help (2/2)" + 
			ChatColor.YELLOW + " ]=================");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker fast [#]" + ChatColor.GRAY +" Speed yourself up to different velocities leveled 1 to 6, with 6 being the strongest");
			sender.sendMessage(ChatColor.GREEN + "/filmmaker fast off" + ChatColor.GRAY +" Turn off the effects of fast filmmaking completely");
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 1 && (args[0].equalsIgnoreCase("fixes"))){
			sender.sendMessage(ChatColor.GRAY + "Please see " + ChatColor.GREEN + "http://filmmaker.example/");
			return true;
		}
		// A bare "slow" or "fast" only prints the hint, with no player or permission check; other
		// single words fall through to the later blocks.
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 1){
			if(args[0].equalsIgnoreCase("slow")){
				sender.sendMessage(ChatColor.GRAY + "Please specify your desired speed using" + ChatColor.GREEN + " /filmmaker slow [1-6]");
				return true;
			}
			if(args[0].equalsIgnoreCase("fast")){
				sender.sendMessage(ChatColor.GRAY + "Please specify your desired speed using" + ChatColor.GREEN + " /filmmaker fast [1-6]");
				return true;
			}
		}
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 1 && (args[0].equalsIgnoreCase("off"))){
			// Console and other non-player senders get a message and return, so the cast below
			// only runs for a Player.
			Boolean canUse = false;
			if (sender instanceof Player) {
				canUse = true;
			} else {
				canUse = false;
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}
			if (canUse) {
				Player player = (Player) sender;
				String playerName = player.getDisplayName();
			// Removes both effects whether or not the player has them, and this path checks no
			// permission.
			player.removePotionEffect(PotionEffectType.SLOW);
			player.removePotionEffect(PotionEffectType.SPEED);
			sender.sendMessage(ChatColor.GREEN + "All FilmMaker effects are now off.");
			getLogger().info(playerName + ": /filmmaker off");
			return true;
			}
		}
		// Effect durations below are 864000 ticks (12 hours)
		if(cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 2 && (args[0].equalsIgnoreCase("slow"))){
			Boolean canUse = false;	
			if (sender instanceof Player) {
				// A player without filmmaker.slow leaves canUse false; no later block matches a
				// two-word "slow", so the method ends at return false and sends no message of its
				// own.
				if (sender.hasPermission("filmmaker.slow")) {
					canUse = true;
			}
			} else {
				canUse = false;
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}

			if (canUse){
			Player player = (Player) sender;
			String playerName = player.getDisplayName();
			// Clears any current Slowness before the argument is read, so "off" needs no removal
			// of its own and each level is applied to a player with no Slowness.
			player.removePotionEffect(PotionEffectType.SLOW);
			if(args[1].equalsIgnoreCase("off")){	
			sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now off");
			getLogger().info(playerName + ": /filmmaker slow off");
			return true;
			}
			// Exact string match, so "1" works but "01" or " 1" does not. Level N uses amplifier
			// N-1 because potion amplifiers are zero-based: "slow 3" gives amplifier 2.
			if ((args[1].equals("1"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 0));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 1");
				getLogger().info(playerName + ": /filmmaker slow 1");
				return true;
				}
			if ((args[1].equals("2"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 1));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 2");
				getLogger().info(playerName + ": /filmmaker slow 2");
				return true;
				}
			if ((args[1].equals("3"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 2));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 3");
				getLogger().info(playerName + ": /filmmaker slow 3");
				return true;
				}
			if ((args[1].equals("4"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 3));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 4");
				getLogger().info(playerName + ": /filmmaker slow 4");
				return true;
				}
			if ((args[1].equals("5"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 4));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 5");
				getLogger().info(playerName + ": /filmmaker slow 5");
				return true;
				}
			if ((args[1].equals("6"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 5));
				sender.sendMessage(ChatColor.GREEN + "Slow filmmaking is now on at level 6");
				getLogger().info(playerName + ": /filmmaker slow 6");
				return true;
				}
				// Reached for any other second word, e.g. "7" or "abc"; the Slowness was already
				// removed above, so the player is left with none.
				sender.sendMessage(ChatColor.GRAY + "Please specify your command using" + ChatColor.GREEN + " /filmmaker slow [1-6]");
				return true;
			}
		}
		// Same flow as the slow block, using Speed and the filmmaker.fast permission; a player
		// without it also ends at return false with no message.
		if (cmd.getName().equalsIgnoreCase("filmmaker") && args.length == 2 && (args[0].equalsIgnoreCase("fast"))){
			Boolean canUse = false;
			if (sender instanceof Player) {
				if (sender.hasPermission("filmmaker.fast")) {
					canUse = true;
			}
			} else {
				canUse = false;
				sender.sendMessage("This command can only be run by a player.");
				return true;
			}
	

			if (canUse){
			Player player = (Player) sender;
			String playerName = player.getDisplayName();
			// Clears any current Speed first, so "fast off" only has to report, and "fast 4" gives
			// amplifier 3 on a player with no Speed.
			player.removePotionEffect(PotionEffectType.SPEED);
			if ((args[1].equalsIgnoreCase("off"))){
			sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now off");
			getLogger().info(playerName + ": /filmmaker fast off");
			return true;
			}
			if ((args[1].equals("1"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 0));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 1");
				getLogger().info(playerName + ": /filmmaker fast 1");
				return true;
				}
			if ((args[1].equals("2"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 1));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 2");
				getLogger().info(playerName + ": /filmmaker fast 2");
				return true;
				}
			if ((args[1].equals("3"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 2));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 3");
				getLogger().info(playerName + ": /filmmaker fast 3");
				return true;
				}
			if ((args[1].equals("4"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 3));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 4");
				getLogger().info(playerName + ": /filmmaker fast 4");
				return true;
				}
			if ((args[1].equals("5"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 4));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 5");
				getLogger().info(playerName + ": /filmmaker fast 5");
				return true;
				}
			if ((args[1].equals("6"))) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 864000, 5));
				sender.sendMessage(ChatColor.GREEN + "Fast filmmaking is now on at level 6");
				getLogger().info(playerName + ": /filmmaker fast 6");
				return true;
				}
				// Any second word other than "off" or "1" to "6" ends here, after the Speed was
				// already removed.
				sender.sendMessage(ChatColor.GRAY + "Please specify your command using" + ChatColor.GREEN + " /filmmaker fast [1-6]");
				return true;
			}
		}
		// Three or more arguments get a hint; with exactly two, an unknown first word such as
		// "help 3" or "foo bar" matches no block and returns false.
		if (cmd.getName().equalsIgnoreCase("filmmaker") && args.length > 2){
			sender.sendMessage(ChatColor.GRAY + "That's too many words! Use " + ChatColor.GREEN + "/filmmaker help" + ChatColor.GRAY + " for help.");
			return true;
		}
	
		// Returning false makes Bukkit show the command's usage text.
		return false; 
		}
	}
