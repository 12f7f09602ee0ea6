/*
 * Checks the EatWheat plug-in, which lets a permitted player right-click a ripe crop to gain food
 * and health. Each test enables it on a fresh stub Server, clicks the crop with a "click x y z"
 * line and reads food and health from the status line. The default config feeds 3 and heals 2. A
 * reload after editing config.yml changes what the next click does.
 */
package com.github.telmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EatWheatTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private EatWheat plugin;

	/** bob may eat crops; a ripe crop stands at 20 64 0, outside the spawn radius. */
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		plugin = (EatWheat) server.load(new File("target/classes"));
		// 59:7 is CROPS with data 7, the last CropState, RIPE.
		server.run("join bob", "bob perm eatwheat.eatcrops", "block 20 64 0 59:7");
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("EatWheat/config.yml");
	}

	private static void assertHas(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out, out.contains(part));
		}
	}

	@Test
	public void enablingWritesConfigAndTheSettingsHoldFromTheFirstClick() {
		assertTrue(Files.exists(config()));
		// From food 10 and health 10, one click gives 13 and 12, so the defaults hold without a
		// reload.
		assertHas(server.run("bob food 10", "bob health 10", "bob click 20 64 0", "bob status"), "food 13; health 12");
	}

	@Test
	public void helpAndUnknownWords() {
		assertHas(server.run("/eatwheat"), "Version 1.0", "/eatwheat config");
		assertHas(server.run("/eatwheat foo", "/eatwheat reload now"), "I didn't understand that!");
	}

	@Test
	public void reloadUsesTheEditedAmountOnTheNextCrop() throws Exception {
		// Only the feed amount is changed in the default file already on disk.
		Files.writeString(config(), Files.readString(config()).replace("Crop-Eat-Feed-Amount: 3", "Crop-Eat-Feed-Amount: 5"));
		assertHas(server.run("bob /eatwheat reload"), "[bob] §7Sorry, you don't have enough permission to do that.");
		// After the reload, food 10 + 5 gives 15.
		assertHas(server.run("/eatwheat reload", "bob food 10", "bob click 20 64 0", "bob status"), "EatWheat has been reloaded.", "food 15;");
	}

	@Test
	public void configShowsTheSettings() throws Exception {
		assertHas(server.run("bob /eatwheat config"), "[bob] §7Sorry, you don't have enough permission to do that.");
		assertHas(server.run("/eatwheat config"), "heal you §a2§7 half-hearts.", "feed you §a3§7 half-food levels.", "sounds are §aenabled", "message is: §r§aYou eat the wheat.");
		Files.writeString(config(), "Crop-Eat-Feed-Amount: 0\nCrop-Eat-Heal-Amount: 1\nCrop-Eat-Sounds: false\nCrop-Eat-Message: ''\n");
		// A heal of 1 reads as singular, a feed of 0 shows in red, and an empty message is
		// reported as disabled.
		assertHas(server.run("/eatwheat reload", "/eatwheat config"), "heal you §a1§7 half-heart.", "feed you §c0§7 half-food levels.", "sounds are §cdisabled", "messages are §cdisabled");
	}

	@Test
	public void eatingARipeCropRestoresUpToTwenty() {
		// Food 19 + 3 stops at 20, and health 15 + 2 gives 17. The eaten crop becomes air.
		assertHas(server.run("bob food 19", "bob health 15", "bob click 20 64 0", "bob status"), "[bob] (packet sound random.eat at 0.0 64.0 0.0", "[bob] §aYou eat the wheat. §7Tasty!", "food 20; health 17");
		assertEquals("AIR", server.getWorld().getBlockAt(20, 64, 0).getType().name());
	}

	@Test
	public void cropsAreNotEatenWhenARuleRefuses() throws Exception {
		// 21 64 0 holds data 6, not yet ripe. 2 64 0 is ripe but is meant to lie inside the spawn
		// radius, which the stub server gives as 16.
		server.run("block 21 64 0 59:6", "block 2 64 0 59:7");
		assertEquals("", server.run("bob food 10", "bob click 21 64 0", "bob click 2 64 0"));
		// With food at 20 the ripe crop is refused.
		assertEquals("", server.run("bob food 20", "bob click 20 64 0"));
		Files.writeString(config(), "Crop-Eat-Feed-Amount: 3\nCrop-Eat-Heal-Amount: 0\nCrop-Eat-Sounds: false\nCrop-Eat-Message: ''\n");
		// With heal 0 and food still 20, a click at health 10 would restore nothing and is
		// refused. The reload message is stripped so only the click's output is compared.
		assertEquals("", server.run("/eatwheat reload", "bob health 10", "bob click 20 64 0").replace("§aEatWheat has been reloaded.\n", ""));
		// ann joins as op, and as op may eat the ripe crop inside the spawn radius.
		server.run("join ann op", "ann perm eatwheat.eatcrops", "ann food 10");
		assertHas(server.run("ann click 2 64 0", "ann status"), "food 13;");
		// A listener registered under this plug-in cancels every block break. The test expects the
		// crop then to stay, so eating must respect a cancelled break.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onBreak(BlockBreakEvent event) {
				event.setCancelled(true);
			}
		}, plugin);
		server.run("bob food 10", "bob click 20 64 0");
		assertEquals("CROPS", server.getWorld().getBlockAt(20, 64, 0).getType().name());
	}
}
