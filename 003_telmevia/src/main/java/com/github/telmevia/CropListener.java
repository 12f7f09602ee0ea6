/*
 * Lets a player with the eatwheat.eatcrops permission eat a ripe wheat crop by right-clicking it:
 * the crop block becomes air, food and health rise by configured amounts capped at 20, an eating
 * sound may be sent to that player, and a configured chat message is shown. onPlayerInteract runs
 * the ripeness, permission and usefulness checks and then calls onRightClickBlock. That method
 * fires a BlockBreakEvent so other listeners can veto the removal, and it applies the spawn-radius
 * rule to non-ops. Config values are read from the plugin on every click, so a reload takes effect
 * at once.
 */
package com.github.telmevia;

import net.minecraft.server.Packet62NamedSoundEffect;

import org.bukkit.Bukkit;
import org.bukkit.CropState;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.material.Crops;

public class CropListener implements Listener {
    /**
     * Owning plugin; its config is read on every click.
     */
    public EatWheat plugin;

    public CropListener(EatWheat eatwheat) {
        this.plugin = eatwheat;
    }

    /**
     * Returns true only when the block was cleared; false means a listener cancelled the break or
     * the block lies inside the spawn radius and the player is not op.
     */
    public boolean onRightClickBlock(Player p, Block b) {
        // Dispatching a break event lets any plugin that guards block breaking also guard crop
        // eating.
        BlockBreakEvent event = new BlockBreakEvent(b, p);
        Bukkit.getPluginManager().callEvent(event);

        if (event.isCancelled()) {
            return false;
        }

        // Squared distance is compared with the squared radius, so no square root is taken; e.g.
        // radius 16 gives 256, and a crop 10 blocks from spawn (100) is refused to non-ops.
        if (b
            .getLocation()
            .distanceSquared(b.getWorld().getSpawnLocation()) < Math.pow(p.getServer().getSpawnRadius(), 2) && !p.isOp()) {
            return false;
        }

        event.getBlock().setType(Material.AIR);

        return true;
    }

    /**
     * LOWEST priority makes this handler run before handlers of other priorities for the same
     * event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        final Player player = event.getPlayer();

        if (player.hasPermission("eatwheat.eatcrops")) {
            if ( (event.getAction() == Action.RIGHT_CLICK_BLOCK)
                 && (event.getClickedBlock().getType() == Material.CROPS)) {
                // The cast holds because the clicked block's type was just checked to be CROPS.
                Crops crops = (Crops) event.getClickedBlock().getState().getData();

                if (crops.getState() == CropState.RIPE) {
                    boolean canUse = true;
                    boolean useFood = true;
                    boolean useHealth = true;

                    // With both bars full there is nothing to gain, so the crop is left standing.
                    if ((player.getFoodLevel() >= 20)
                        && (player.getHealth() == 20)) {
                        canUse = false;
                    }

                    // A feed amount of 0 turns feeding off, so only missing health can justify
                    // eating.
                    if (plugin.getConfig().getInt("Crop-Eat-Feed-Amount") == 0) {
                        useFood = false;

                        if (player.getHealth() == 20) {
                            canUse = false;
                        }
                    }

                    // A heal amount of 0 turns healing off, so only missing food can justify
                    // eating.
                    if (plugin.getConfig().getInt("Crop-Eat-Heal-Amount") == 0) {
                        useHealth = false;

                        if (player.getFoodLevel() >= 20) {
                            canUse = false;
                        }
                    }

                    if (canUse) {
                        if (onRightClickBlock(player, event.getClickedBlock())) {
                            event.getClickedBlock().setType(Material.AIR);

                            if (useFood) {
                                int currentHunger = player.getFoodLevel();
                                int addHunger = plugin.getConfig().getInt("Crop-Eat-Feed-Amount");

                                // Clamped at 20: food 17 plus 5 gives 22, so the next branch sets
                                // 20; 15 plus 5 is stored as 20 directly.
                                if ( (currentHunger + addHunger) <= 20) {
                                    player.setFoodLevel(currentHunger
                                                        + addHunger);
                                }

                                if ( (currentHunger + addHunger) > 20) {
                                    player.setFoodLevel(20);
                                }
                            }

                            if (useHealth) {
                                int currentHealth = player.getHealth();
                                int addHealth = plugin.getConfig().getInt("Crop-Eat-Heal-Amount");

                                // Same clamp for health: 18 plus 4 sets 20.
                                if ( (currentHealth + addHealth) <= 20) {
                                    player.setHealth(currentHealth + addHealth);
                                }

                                if ( (currentHealth + addHealth) > 20) {
                                    player.setHealth(20);
                                }

                            }

                            if (plugin.getConfig().getBoolean("Crop-Eat-Sounds")) {
                                Location pLoc = player.getLocation();
                                // The packet goes only to the eating player's connection, so only
                                // that player receives this sound.
                                Packet62NamedSoundEffect packet = new Packet62NamedSoundEffect(
                                        "random.eat", pLoc.getBlockX(), pLoc
                                        .getBlockY(), pLoc.getBlockZ(),
                                        1.0F, 1.0F);
                                ((CraftPlayer) event.getPlayer()).getHandle().netServerHandler
                                    .sendPacket(packet);
                            }

                            String stringCropEatMessage = plugin.getConfig().getString("Crop-Eat-Message");

                            // An empty message disables the chat line; the crop and stat changes
                            // are already applied before this return.
                            if (stringCropEatMessage.isEmpty()) {
                                return;
                            }

                            // Translate &-color codes into section-sign color codes
                            String messageToSend = stringCropEatMessage
                                .replaceAll("(&([a-f0-9]))", "\u00A7$2");
                            player.sendMessage(messageToSend);
                        }
                    }
                }
            }
        }
    }
}
