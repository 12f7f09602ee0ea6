/*
 * Drives the DrugDealer plug-in through the stub Server and checks its printed text and its
 * customDrugs set. Each test may write its own config.yml into a temporary plug-ins folder, then
 * starts the server from target/classes and feeds console lines through run. Nothing is started in
 * a @Before, so a test can put a config on disk before enabling, and the plug-in reads that file
 * rather than writing its default.
 */
package com.github.telmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DrugDealerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private DrugDealer plugin;

	/** Hands back what enabling printed. */
	private String start() throws Exception {
		server = new Server(folder.getRoot());
		// The loaded plug-in is kept so tests can read its customDrugs set directly.
		plugin = (DrugDealer) server.load(new File("target/classes"));
		// take hands back everything printed since the Server was made, so this holds the warnings
		// logged while enabling.
		return server.take();
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("DrugDealer/config.yml");
	}

	private static void assertHas(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out, out.contains(part));
		}
	}

	@Test
	public void enablingWritesConfigAndLoadsEveryDrug() throws Exception {
		// The config written on enabling is expected to define two drugs.
		start();
		assertTrue(Files.exists(config()));
		assertEquals(2, plugin.customDrugs.size());
	}

	@Test
	public void drugsWithBadNamesAreLeftOutWithAWarning() throws Exception {
		// The data folder does not exist before enabling, so it is created to hold the test's own
		// config.yml.
		Files.createDirectories(config().getParent());
		// Of the three names, "bad-name" has a hyphen and "SeventeenLetters1" is 17 characters,
		// one over the 16 allowed, so only Ok_1 should load.
		Files.writeString(config(), "Custom-Drugs:\n  Ok_1: {ID: 353}\n  bad-name: {ID: 353}\n  SeventeenLetters1: {ID: 353}\n");
		assertHas(start(), "[WARNING] [DrugDealer] Drug \"bad-name\" was not loaded", "Drug \"SeventeenLetters1\" was not loaded, drug names may not be longer than 16");
		assertEquals("Ok_1", plugin.customDrugs.iterator().next().getName());
		assertEquals(1, plugin.customDrugs.size());
	}

	@Test
	public void infoCommand() throws Exception {
		start();
		assertHas(server.run("/drugdealer"), "Version 3.0", "Coded by quietfox", "/drugdealer reload");
	}

	@Test
	public void reloadRebuildsTheDrugsFromDiskOnce() throws Exception {
		start();
		Files.writeString(config(), "Custom-Drugs:\n  Sugar:\n    ID: 353\n    Require-Sneak: false\n    Effects: ['1:4:60']\n");
		// bob lacks the permission, so the reload is refused and the set still holds the two old
		// drugs, though the file on disk has changed.
		assertHas(server.run("join bob", "bob /drugdealer reload"), "[bob] §7Sorry, you don't have permission to do that.");
		assertEquals(2, plugin.customDrugs.size());
		assertHas(server.run("/drugdealer reload"), "Drug Dealer has been reloaded.");
		assertEquals(1, plugin.customDrugs.size());
		// Sugar's Require-Sneak is false, so bob clicks without sneaking. The effect '1:4:60' must
		// show in status as type, amplifier and duration: SPEED 4 60.
		assertHas(server.run("bob perm drugdealer.Sugar", "bob hold 353", "bob click", "bob status"), "effects SPEED 4 60;");
	}

	@Test
	public void takingADrugUsesOneItemAndReplacesRunningEffects() throws Exception {
		start();
		// Two sugar, so the first click leaves one in hand and the second leaves none.
		server.run("join bob", "bob perm drugdealer.Sugar", "bob hold 353 2", "bob sneak");
		// A running SLOW with duration 5 and amplifier 0 (status would show SLOW 0 5) must give
		// way to the drug's SLOW 1 200.
		server.getPlayer("bob").addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 5, 0));
		assertHas(server.run("bob click", "bob status"), "[bob] §7You sniff the sugar", "[bob] (sound EAT)", "holds SUGAR:0 x1;", "CONFUSION 2 240", "SLOW 1 200");
		// Five words make a RIGHT_CLICK_BLOCK at 5 64 5, which also takes the drug. The last sugar
		// goes and the hand shows AIR.
		assertHas(server.run("bob click 5 64 5", "bob status"), "holds AIR:0 x1;");
	}

	@Test
	public void drugIsRefusedWithoutPermissionSneakOrItsItem() throws Exception {
		start();
		server.run("join bob", "bob hold 353 2", "bob sneak");
		assertEquals("", server.run("bob click"));
		// Each sneak line toggles sneaking, so bob stops sneaking here. With the permission now
		// granted, the click is still refused because Sugar needs sneaking.
		server.run("bob perm drugdealer.Sugar", "bob sneak");
		assertEquals("", server.run("bob click"));
		// Cocoa's item is 351 with data 3. Plain 351 is refused, while 351:3 works with bob not
		// sneaking.
		server.run("bob perm drugdealer.Cocoa", "bob hold 351 2");
		assertEquals("", server.run("bob click"));
		assertHas(server.run("bob hold 351:3", "bob click", "bob status"), "You chew the cocoa beans", "SPEED 2 300");
	}

	@Test
	public void aDrugWithoutAnIdIsNeverTakenAndTheOthersStillWork() throws Exception {
		Files.createDirectories(config().getParent());
		// NoItem has no ID, yet bob holds its permission too; the click must neither fail on it
		// nor keep Sugar from working.
		Files.writeString(config(), "Custom-Drugs:\n  NoItem: {Message: no, Require-Sneak: false}\n  Sugar: {ID: 353, Require-Sneak: false}\n");
		start();
		String out = server.run("join bob", "bob perm drugdealer.NoItem", "bob perm drugdealer.Sugar", "bob hold 353 2", "bob click", "bob status");
		// "Could not pass event" is the text Bukkit prints when a listener throws, so it must not
		// appear.
		assertFalse(out, out.contains("Could not pass event"));
		assertHas(out, "[bob] (sound EAT)", "holds SUGAR:0 x1;");
	}
}
