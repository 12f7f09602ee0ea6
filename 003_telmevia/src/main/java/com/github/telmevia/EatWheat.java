/*
 * Plugin entry point. On enable it writes the default config if none exists, registers a
 * CropListener and starts Metrics. It also handles the /eatwheat command, branching on the
 * arguments. With no argument it prints help. "reload" rereads the config. "config" prints the
 * current heal, feed, sound and message settings. Any other argument prints a hint. The reload and
 * config branches each check their own permission. Because the listener reads config on every
 * click, a reload changes crop eating without registering the listener again.
 */
package com.github.telmevia;

import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EatWheat extends JavaPlugin {
    /**
     * Created and registered once in onEnable; it receives this plugin so it can read config.
     */
    public CropListener cropListener;

    @Override
    public void onEnable() {
        getLogger().log(Level.INFO, "EatWheat");

        getConfig();
        // saveDefaultConfig writes the bundled config only when no config file exists yet, so an
        // edited config is kept.
        saveDefaultConfig();

        this.cropListener = new CropListener(this);
        getServer().getPluginManager().registerEvents(cropListener, this);
        // An IOException from Metrics is caught and ignored, so enabling still completes.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {}
    }

    @Override
    public void onDisable() {}

    /**
     * Returns true for every handled /eatwheat form, including permission refusals, so the server
     * prints no usage text; other command names return false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd,
                             String label, String[] args) {
        // The exact "reload" and "config" branches must come before the args.length >= 1 branch,
        // which would otherwise catch them.
        if (cmd.getName().equalsIgnoreCase("eatwheat") && args.length == 0) {
            sender.sendMessage(ChatColor.GREEN + "EatWheat" + ChatColor.GRAY
                               + " Version 1.0");
            sender.sendMessage(ChatColor.GRAY + "Coded by quillfern");
            sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.GREEN
                               + "/eatwheat reload" + ChatColor.GRAY
                               + " to reload the plugin and config.");
            sender.sendMessage(ChatColor.GRAY + "Type " + ChatColor.GREEN
                               + "/eatwheat config" + ChatColor.GRAY
                               + " to see the current config settings.");

            // Only player senders are logged; console use is not.
            if (sender instanceof Player) {
                Player player = (Player) sender;
                String playerName = player.getName();
                getLogger().log(Level.INFO, playerName
                                + ": /eatwheat");
            }

            return true;
        } else if (cmd.getName().equalsIgnoreCase("eatwheat")
                && (args.length == 1) && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("eatwheat.reload")) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Sorry, you don't have enough permission to do that.");
                return true;
            }

            // Rereads the config file from disk; the listener sees the new values on its next
            // click.
            reloadConfig();
            sender.sendMessage(ChatColor.GREEN
                               + "EatWheat has been reloaded.");

            if (sender instanceof Player) {
                Player player = (Player) sender;
                String playerName = player.getName();
                getLogger().log(Level.INFO, playerName
                                + ": /eatwheat reload");
            }

            return true;
        } else if (cmd.getName().equalsIgnoreCase("eatwheat")
                && (args.length == 1) && args[0].equalsIgnoreCase("config")) {
            if (!sender.hasPermission("eatwheat.config")) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Sorry, you don't have enough permission to do that.");
                return true;
            }

            sender.sendMessage(ChatColor.YELLOW
                               + "================="
                               + "[ "
                               + ChatColor.GREEN
                               + "EatWheat Settings"
                               + ChatColor.YELLOW
                               + " ]"
                               + "===================");

            // 0 is shown in red, 1 uses the singular "half-heart", and any other value uses the
            // plural.
            if (getConfig().getInt("Crop-Eat-Heal-Amount") == 0) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will heal you " + ChatColor.RED
                                   + 0 + ChatColor.GRAY + " half-hearts.");
            } else if (getConfig().getInt("Crop-Eat-Heal-Amount") == 1) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will heal you " + ChatColor.GREEN
                                   + 1 + ChatColor.GRAY + " half-heart.");
            } else {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will heal you " + ChatColor.GREEN
                                   + getConfig().getInt("Crop-Eat-Heal-Amount")
                                   + ChatColor.GRAY + " half-hearts.");
            }

            // Same wording rules for the feed amount: red 0, singular for 1, plural otherwise.
            if (getConfig().getInt("Crop-Eat-Feed-Amount") == 0) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will feed you " + ChatColor.RED
                                   + 0 + ChatColor.GRAY + " half-food levels.");
            } else if (getConfig().getInt("Crop-Eat-Feed-Amount") == 1) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will feed you " + ChatColor.GREEN
                                   + 1 + ChatColor.GRAY + " half-food level.");
            } else {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating crops will feed you " + ChatColor.GREEN
                                   + getConfig().getInt("Crop-Eat-Feed-Amount")
                                   + ChatColor.GRAY + " half-food levels.");
            }

            if (getConfig().getBoolean("Crop-Eat-Sounds")) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating sounds are " + ChatColor.GREEN
                                   + "enabled" + ChatColor.GRAY + ".");
            } else {
                sender.sendMessage(ChatColor.GRAY
                                   + "Eating sounds are " + ChatColor.RED
                                   + "disabled" + ChatColor.GRAY + ".");
            }

            String stringCropEatMessage = getConfig().getString("Crop-Eat-Message");

            // An empty message is reported as disabled, matching the listener, which sends nothing
            // in that case.
            if (stringCropEatMessage.isEmpty()) {
                sender.sendMessage(ChatColor.GRAY
                                   + "Crop-eating messages are " + ChatColor.RED
                                   + "disabled" + ChatColor.GRAY + ".");
            } else {
                // Uses the same &-code translation as the listener, so the preview matches what
                // players see; RESET keeps the preceding gray from tinting the message.
                String messageToSend = stringCropEatMessage
                    .replaceAll("(&([a-f0-9]))", "\u00A7$2");
                sender.sendMessage(ChatColor.GRAY
                                   + "The crop-eating message is: "
                                   + ChatColor.RESET + messageToSend);
            }

            if (sender instanceof Player) {
                Player player = (Player) sender;
                String playerName = player.getName();
                getLogger().log(Level.INFO, playerName
                                + ": /eatwheat config");
            }

            return true;
        } else if (cmd.getName().equalsIgnoreCase("eatwheat")
                   && (args.length >= 1)) {
            if (!args[0].equalsIgnoreCase("reload")
                || !args[0].equalsIgnoreCase("config")) {
                sender.sendMessage(ChatColor.YELLOW + "[" + ChatColor.GREEN
                                   + "EW" + ChatColor.YELLOW + "]" + ChatColor.GRAY
                                   + " I didn't understand that! Type "
                                   + ChatColor.GREEN + "/eatwheat"
                                   + ChatColor.GRAY + " for help.");
                return true;
            }
        } else {
            // Commands other than eatwheat are not handled here.
            return false;
        }

        return false;
    }
}
