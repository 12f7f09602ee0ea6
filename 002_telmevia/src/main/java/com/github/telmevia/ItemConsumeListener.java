/*
 * Turns a sneaking right-click with a configured item into a consumed item with timed potion
 * effects. Each interact event runs two independent checks in turn: the drug item gives nausea and
 * slowness, and the steroid item gives speed and jump boost. Each branch needs its own permission,
 * a right-click on air or a block, the matching item in hand and sneaking. It then cancels the
 * event, takes one item from the hand, sends two chat lines and plays an eating sound to that
 * player.
 */
package com.github.telmevia;

import net.minecraft.server.Packet62NamedSoundEffect;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ItemConsumeListener implements Listener 
{
	
	/**
	 * Read on every event for the configured item IDs and the effect durations.
	 */
	public DrugDealer plugin;
	
	public ItemConsumeListener(DrugDealer plugin) {
	        this.plugin = plugin;
	}
		
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) 
	{
		// Drug Item
		int drugConfigItem = plugin.config.drugItem;
		Material drugItem = Material.getMaterial(drugConfigItem);
		// The material name becomes readable chat text, for example GOLDEN_APPLE becomes "golden
		// apple". An ID that no material has gives "null", and no held item matches it.
		String drugItemName = String.valueOf(drugItem);
		drugItemName = drugItemName.toLowerCase();
		drugItemName = drugItemName.replace("_", " ");
		
		// Because && binds tighter than ||, this means: permission, matching held item and
		// sneaking, with either right-click action; left clicks never trigger it.
		if(event.getPlayer().hasPermission("drugdealer.drugitem") && event.getAction() == Action.RIGHT_CLICK_AIR && 
				event.getPlayer().getItemInHand().getType() == drugItem && event.getPlayer().isSneaking() ||
				event.getPlayer().hasPermission("drugdealer.drugitem") && event.getAction() == Action.RIGHT_CLICK_BLOCK &&
				event.getPlayer().getItemInHand().getType() == drugItem && event.getPlayer().isSneaking())	{
			// Cancelled before the effect check, so the item's normal use is blocked even when the
			// player is refused.
			event.setCancelled(true);
			// Only nausea is checked, so a player who has just slowness can eat again.
			if(event.getPlayer().hasPotionEffect(PotionEffectType.CONFUSION))	{
				event.getPlayer().sendMessage(ChatColor.GRAY + "You're already high, come back to earth first.");
			}
			else	{
				Player player = event.getPlayer();
				Location pLoc = player.getLocation();
				// The last item is replaced with air so no empty stack is left in the hand.
				if(player.getItemInHand().getAmount() == 1)	{
				    player.setItemInHand(new ItemStack(Material.AIR));
				}	else	{
				    player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
				}
				player.updateInventory();
				// The configured seconds become ticks at 20 per second; for example, 10 seconds
				// gives 200 ticks of slowness and 240 of nausea, so nausea outlasts slowness by
				// two seconds.
				player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (plugin.getConfig().getInt("Drug-Item-Effect-Time") * 20) + 40, 2)); 
				player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (plugin.getConfig().getInt("Drug-Item-Effect-Time") * 20), 1));
				player.sendMessage(ChatColor.GRAY + "You eat the " + drugItemName + "...");
				player.sendMessage(ChatColor.RED + "...and feel strange as the world around you slowly slips away...");
				// The packet goes only through this player's connection, so only this player hears
				// the sound.
				Packet62NamedSoundEffect packet = new Packet62NamedSoundEffect("random.eat", pLoc.getBlockX(), pLoc.getBlockY(), pLoc.getBlockZ(), 1.0F, 1.0F);
			    ((CraftPlayer) player).getHandle().netServerHandler.sendPacket(packet);
			}

		}
		
		// Steroid Item
		int steroidConfigItem = plugin.config.steroidItem;
		Material steroidItem = Material.getMaterial(steroidConfigItem);
		String steroidItemName = String.valueOf(steroidItem);
		steroidItemName = steroidItemName.toLowerCase();
		steroidItemName = steroidItemName.replace("_", " ");
		
		if(event.getPlayer().hasPermission("drugdealer.steroiditem") && event.getAction() == Action.RIGHT_CLICK_AIR && 
				event.getPlayer().getItemInHand().getType() == steroidItem && event.getPlayer().isSneaking() ||
				event.getPlayer().hasPermission("drugdealer.steroiditem") && event.getAction() == Action.RIGHT_CLICK_BLOCK &&
				event.getPlayer().getItemInHand().getType() == steroidItem && event.getPlayer().isSneaking())	{
			event.setCancelled(true);
			// Refused only when both effects are active, so a player with speed alone can eat
			// again; the return ends the handler after the drug branch has already run.
			if((event.getPlayer().hasPotionEffect(PotionEffectType.SPEED)) && (event.getPlayer().hasPotionEffect(PotionEffectType.JUMP)))	{
				event.getPlayer().sendMessage(ChatColor.GRAY + "You're already jacked up, hold on for a few seconds.");
				return;
			}
			else	{
				Player player = event.getPlayer();
				Location pLoc = player.getLocation();
				if(player.getItemInHand().getAmount() == 1)	{
				    player.setItemInHand(new ItemStack(Material.AIR));
				}	else	{
				    player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
				}
				player.updateInventory();
				// Both effects use the same tick count, so they end together.
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, (plugin.getConfig().getInt("Steroid-Item-Effect-Time") * 20), 2)); 
				player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, (plugin.getConfig().getInt("Steroid-Item-Effect-Time") * 20), 1));
				player.sendMessage(ChatColor.GRAY + "You eat the " + steroidItemName + "...");
				player.sendMessage(ChatColor.GREEN + "...and feel faster and more agile.");
				Packet62NamedSoundEffect packet = new Packet62NamedSoundEffect("random.eat", pLoc.getBlockX(), pLoc.getBlockY(), pLoc.getBlockZ(), 1.0F, 1.0F);
			    ((CraftPlayer) player).getHandle().netServerHandler.sendPacket(packet);
			}

		}
	
	}
	
}
