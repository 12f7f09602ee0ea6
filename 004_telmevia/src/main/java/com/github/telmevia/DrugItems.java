/*
 * Listens for right-clicks and, when the held item matches one of the plugin's three item sets,
 * uses up one of it and applies that set's potion effects. onItemEat tries the three types in
 * order through useDrug, which checks permission, the sneak setting and the held item, and refuses
 * if the matching effects are already active. Otherwise it cancels the click. Bath salts can also
 * require isInBath, a shape test on the water blocks around the player.
 */
package com.github.telmevia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DrugItems implements Listener {

	DrugDealer plugin;

	public DrugItems(DrugDealer instance) {
		instance.getServer().getPluginManager().registerEvents( this, instance );
		// Kept to read config values and the item sets on each event, so a reload is seen without
		// registering again.
		plugin = instance;
	}


	//List of block faces you should be checking, this makes the checking loops later much simpler
	private static final BlockFace[] faces = new BlockFace[]{ BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST, BlockFace.DOWN, BlockFace.UP };

	/*
      Returns a list of all the adjacent blocks that are water
      (flowing or still).
	 */
	@SuppressWarnings("deprecation")
	private static List<Block> getSurroundingWater( Block original ) {
		List<Block> blocks = new ArrayList<Block>();
		for ( BlockFace face : faces ) {
			  Block block = original.getRelative( face );
			  if ( block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER ) {
			    blocks.add( block );
			  }
		}
		return blocks;
	}

	/*
       From the player we get the block the player is in,
       then use getRelative( BlockFace ) to check the blocks around the player.
	 */
	@SuppressWarnings("deprecation")
	public boolean isInBath( Player p ) {
		Location pLoc = p.getLocation();
		Block blockLoc = pLoc.getBlock();
		Material materialPlayerIsIn = p.getLocation().getBlock().getType();

		Material materialDown = blockLoc.getRelative( BlockFace.DOWN ).getType();
		Material materialUp = blockLoc.getRelative( BlockFace.UP ).getType();

		//If the block the player is standing in isn't water, then we automatically know it's not in a bath tub.
		if (  materialPlayerIsIn == Material.STATIONARY_WATER || materialPlayerIsIn == Material.WATER ) {
			//Check on the block below
			if (  materialDown != Material.STATIONARY_WATER && materialDown != Material.WATER && materialDown != Material.AIR ) {
				// Counts water among all six faces; the block below has already been ruled out as
				// water.
				List<Block> foundWater = getSurroundingWater( blockLoc );
				if ( foundWater.size() == 1 ) {
					//Now, we're going to go down each of those foundWater block, and search around them.  Keep note that if there are 2 water sources next to each other, this might bug.  
					//This is why we're not just checking for != 0, we need to see if there is 1.  If there happened to be 2, the result is "not in bathtub".
					List<Block> farWater = getSurroundingWater( foundWater.get( 0 ) );
					if ( farWater.size() == 1 ) {
						if ( materialUp == Material.AIR ) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public void useDrug(PlayerInteractEvent event, String type, Player player, String node, boolean sneak, HashSet<ItemStack> set) {
		// The held item is reduced to its type and durability with amount 1 so that it can match
		// set entries whatever the stack size. When sneak is false, sneaking is not checked.
		if (player.hasPermission(node) && (sneak && player.isSneaking() || sneak == false ) && set.contains(new ItemStack(player.getItemInHand().getType(), 1, player.getItemInHand().getDurability()))) {
			if (type.equals("drugs")) {
				if (player.hasPotionEffect(PotionEffectType.CONFUSION)) {
					player.sendMessage(ChatColor.GRAY + "You're already high! Come back to earth first.");
				} else {
					// The click is cancelled only when an item is used up, so a refused use still
					// lets the normal interaction happen.
					event.setCancelled(true);
					// A last item is replaced with air rather than set to amount 0.
					if (player.getItemInHand().getAmount() == 1) {
						player.setItemInHand(new ItemStack(Material.AIR));
					} else {
						player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
					}
					// Confusion is already known to be absent here, so only SLOW has to be cleared
					// before both are re-added.
					player.removePotionEffect(PotionEffectType.SLOW);
					// Durations are seconds times 20 ticks; an Item-Effect-Time of 15 gives 300
					// ticks of SLOW and 340 of CONFUSION.
					player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (plugin.getConfig().getInt("Drugs.Item-Effect-Time") * 20) + 40, 2));
					player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, plugin.getConfig().getInt("Drugs.Item-Effect-Time") * 20, 1));
					if (!plugin.getConfig().getString("Drugs.Messages.Item-Consume-Given").isEmpty()) {
						player.sendMessage(plugin.getConfig().getString("Drugs.Messages.Item-Consume-Given").replaceAll("&", "\247").replaceAll("\\\\n", "\n"));
					}
					player.playSound(player.getLocation(), Sound.EAT, 10, 1);
				}
			}
			if (type.equals("steroids")) {
				// Refuses only when both effects are active, so a player with just one of them can
				// use another item.
				if (player.hasPotionEffect(PotionEffectType.SPEED) && player.hasPotionEffect(PotionEffectType.JUMP)) {
					player.sendMessage(ChatColor.GRAY + "You're already jacked up, hold on for a few seconds.");
				} else {
					event.setCancelled(true);
					if (player.getItemInHand().getAmount() == 1) {
						player.setItemInHand(new ItemStack(Material.AIR));
					} else {
						player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
					}
					player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, plugin.getConfig().getInt("Steroids.Item-Effect-Time") * 20, 2));
					player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, plugin.getConfig().getInt("Steroids.Item-Effect-Time") * 20, 1));
					if (!plugin.getConfig().getString("Steroids.Messages.Item-Consume-Given").isEmpty()) {
						player.sendMessage(plugin.getConfig().getString("Steroids.Messages.Item-Consume-Given").replaceAll("&", "\247").replaceAll("\\\\n", "\n"));
					}
					player.playSound(player.getLocation(), Sound.EAT, 10, 1);
				}
			}
			if (type.equals("bathsalts")) {
				// When Require-Bath is false the bath test is skipped and the item works anywhere.
				if (((plugin.getConfig().getBoolean("Bathsalts.Require-Bath")) && isInBath(player)) || (plugin.getConfig().getBoolean("Bathsalts.Require-Bath")) == false) {
					// Refuses only when all three effects are active at once.
					if (player.hasPotionEffect(PotionEffectType.BLINDNESS) && player.hasPotionEffect(PotionEffectType.CONFUSION) && player.hasPotionEffect(PotionEffectType.DAMAGE_RESISTANCE)) {
						player.sendMessage(ChatColor.GRAY + "You're already high as hell, come back to earth first.");
					} else {
						event.setCancelled(true);
						if (player.getItemInHand().getAmount() == 1) {
							player.setItemInHand(new ItemStack(Material.AIR));
						} else {
							player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
						}
						player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, plugin.getConfig().getInt("Bathsalts.Item-Effect-Time") * 20, 1));
						player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, plugin.getConfig().getInt("Bathsalts.Item-Effect-Time") * 20, 2));
						player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, plugin.getConfig().getInt("Bathsalts.Item-Effect-Time") * 20, 1));
						if (!plugin.getConfig().getString("Bathsalts.Messages.Item-Consume-Given").isEmpty()) {
							player.sendMessage(plugin.getConfig().getString("Bathsalts.Messages.Item-Consume-Given").replaceAll("&", "\247").replaceAll("\\\\n", "\n"));
						}
						player.playSound(player.getLocation(), Sound.EAT, 10, 1);
					}
				}
			}
		}
	}

	@EventHandler
	public void onItemEat( PlayerInteractEvent event ) {
		// Left-clicks and physical actions are ignored.
		if ( event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The three types are tried in turn against the same held stack, so an item listed in
			// more than one set is used up once for each matching type while the stack lasts.
			useDrug(event, "drugs", event.getPlayer(), "drugdealer.drugitem", plugin.getConfig().getBoolean("Drugs.Require-Sneak"), plugin.drugItems);
			useDrug(event, "steroids", event.getPlayer(), "drugdealer.steroiditem", plugin.getConfig().getBoolean("Steroids.Require-Sneak"), plugin.steroidItems);
			useDrug(event, "bathsalts", event.getPlayer(), "drugdealer.bathsaltitem", plugin.getConfig().getBoolean("Bathsalts.Require-Sneak"), plugin.bathsaltItems);
		}
	}
}
