/*
 * Runs the DrugDealer plug-in on a fresh stub Server for each test. Its drug, steroid and bath
 * salt lists are read from config.yml into the drugItems, steroidItems and bathsaltItems sets.
 * Tests script players with console lines and check the printed text and status lines, and some
 * read the sets directly. server and assertHas are protected for the subclasses, while the plug-in
 * stays private here.
 */
package com.github.telmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs that 004 and 005 share. Each part's DrugDealerTest adds the ones where they differ;
 * 005 compiles this file from 004's tests, as it does DrugItems.
 */
public abstract class DrugDealerCases {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	private DrugDealer plugin;

	/** bob and ann are online, cat is immune. */
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		plugin = (DrugDealer) server.load(new File("target/classes"));
		// cat holds drugdealer.immune, which the commands below must respect.
		server.run("join bob", "join ann", "join cat", "cat perm drugdealer.immune");
	}

	private Path config() {
		return folder.getRoot().toPath().resolve("DrugDealer/config.yml");
	}

	protected static void assertHas(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out, out.contains(part));
		}
	}

	@Test
	public void enablingFillsTheItemSetsFromTheListsAndDisablingEmptiesThem() {
		// Entries are ItemStacks, so 351:1 matches INK_SACK with amount 1 and data 1. The default
		// list '353,351:1' gives two entries.
		assertTrue(plugin.drugItems.contains(new ItemStack(Material.INK_SACK, 1, (short) 1)));
		assertEquals(2, plugin.drugItems.size());
		assertHas(server.run("bob perm drugdealer.drugitem", "bob sneak", "bob hold 353", "bob click"), "[bob] §7You take the drugs...");
		// Disabling must clear all three sets, not only the drug one.
		server.disable();
		assertEquals(0, plugin.drugItems.size() + plugin.steroidItems.size() + plugin.bathsaltItems.size());
	}

	@Test
	public void helpPagesUnderBothNames() {
		// /dd is an alias of /drugdealer. help with no page and help 1 show the same page.
		assertHas(server.run("/dd help", "/dd help 1"), "Drug Dealer Help (1/2)");
		assertHas(server.run("/dd help 2"), "Drug Dealer Help (2/2)");
		assertHas(server.run("/dd admin"), "Drug Dealer Admin");
		// A third word after get is rejected.
		assertHas(server.run("/dd get drugitem now"), "Incorrect format!");
	}

	@Test
	public void reloadRebuildsTheSetsSoARemovedItemNoLongerWorks() throws Exception {
		// 353 is dropped from the drug list by editing the config text.
		Files.writeString(config(), Files.readString(config()).replace("'353,351:1'", "'351:1'"));
		assertHas(server.run("bob /dd reload"), "[bob] §7Sorry, you don't have permission to do that.");
		assertHas(server.run("/dd reload"), "Drug Dealer has been reloaded.");
		// After the reload, sugar no longer counts as a drug item, so the click prints nothing.
		assertEquals("", server.run("bob perm drugdealer.drugitem", "bob sneak", "bob hold 353", "bob click"));
		assertEquals(1, plugin.drugItems.size());
	}

	@Test
	public void getShowsTheListsWithColouredSeparators() {
		assertHas(server.run("bob /dd get drugitem"), "[bob] §7Sorry, you don't have permission to do that.");
		// Numbers show in yellow (§e), while commas and colons show in green (§a).
		assertHas(server.run("/dd get drugitem", "/dd get steroiditem", "/dd get bathsaltitem"), "§cDrug Items§7] §e353§a, §e351§a:§e1", "§cSteroid Items§7] §e322", "§cBath Salt Items§7] §e375");
	}

	@Test
	public void drugCommandForSelfAndOthers() {
		assertHas(server.run("/drug", "bob /drug"), "That command can only be run by a player.", "[bob] §7Sorry, you don't have permission to do that.");
		assertHas(server.run("bob perm drugdealer.drug", "bob /drug", "bob status"), "[bob] §cYou feel strange", "CONFUSION 2 240, SLOW 1 200");
		assertHas(server.run("ann /drug bob", "ann /drug zed"), "[ann] §7Sorry, you don't have permission to do that.", "zed needs to be online to get high!");
		server.run("bob perm drugdealer.drug.other");
		assertHas(server.run("bob /drug ann", "ann status"), "[ann] §cbob has drugged you!", "[bob] §bYou have drugged ann", "ann: holds AIR:0 x1; effects CONFUSION 2 240");
		// Naming oneself is pointed to /drug. The immune cat is refused to bob and to the console
		// alike.
		assertHas(server.run("bob /drug bob", "bob /drug cat", "/drug cat"), "[bob] §7To drug yourself, use the /drug command.", "[bob] §ccat is immune", "§ccat is immune");
		assertHas(server.run("/drug bob"), "[bob] §cThe console has drugged you!", "You have drugged bob");
	}

	@Test
	public void steroidsForSelfAndOthers() {
		assertHas(server.run("bob perm drugdealer.steroids", "bob /steroids", "bob status"), "[bob] §aYou feel guilty", "SPEED 2 300, JUMP 1 300");
		assertHas(server.run("/steroids zed", "/steroids cat"), "zed needs to be online to be able to use steroids!", "cat is immune");
		assertHas(server.run("/steroids ann", "ann status"), "[ann] §aThe console has given you steroids!", "ann: holds AIR:0 x1; effects SPEED 2 300");
	}

	@Test
	public void steroidpartyGivesEveryoneButTheImmuneSteroids() {
		// The immune cat gets no effects.
		assertHas(server.run("/steroidparty", "ann status", "cat status"), "[ann] §aThe console has just given everyone", "ann: holds AIR:0 x1; effects SPEED 2 300", "cat: holds AIR:0 x1; effects none");
	}

	@Test
	public void drugItemMatchesTypeAndDataAndIsRefusedWhileHigh() {
		// Plain 351 has data 0 and does not match 351:1, so the click is refused.
		server.run("bob perm drugdealer.drugitem", "bob hold 351 2", "bob sneak");
		assertEquals("", server.run("bob click"));
		// This sneak line turns sneaking off again, so the matching item is refused. The next line
		// turns sneaking back on.
		assertEquals("", server.run("bob hold 351:1 2", "bob sneak", "bob click"));
		// Two ink sacks become one.
		assertHas(server.run("bob sneak", "bob click", "bob status"), "[bob] §7You take the drugs...", "[bob] (sound EAT)", "holds INK_SACK:1 x1; effects CONFUSION 2 240, SLOW 1 200");
		assertHas(server.run("bob click"), "You're already high!");
	}

	@Test
	public void steroidItemIsRefusedOnlyWhileBothEffectsRun() {
		// /steroids first gives SPEED 2 300 and JUMP 1 300, so the item is refused while both run.
		server.run("ann perm drugdealer.steroiditem", "ann perm drugdealer.steroids", "ann hold 322 3", "ann sneak", "ann /steroids");
		assertHas(server.run("ann click"), "You're already jacked up");
		server.getPlayer("ann").removePotionEffect(PotionEffectType.SPEED);
		// With SPEED gone the item is taken. The running JUMP 1 300 stays as it was, and the item
		// adds SPEED 2 200.
		assertHas(server.run("ann click", "ann status"), "You take the steroids...", "holds GOLDEN_APPLE:0 x2; effects JUMP 1 300, SPEED 2 200");
	}

	@Test
	public void bathSaltsOnlyInABath() {
		// Stationary water (9) at 0 64 0 sits on stone (1) at 0 63 0, and with this single water
		// block the click is refused.
		server.run("bob perm drugdealer.bathsaltitem", "bob hold 375 3", "block 0 64 0 9", "block 0 63 0 1");
		assertEquals("", server.run("bob click"));
		// With water added at 1 64 0 (8) and 2 64 0 (9), the click is still refused.
		server.run("block 1 64 0 8", "block 2 64 0 9");
		assertEquals("", server.run("bob click"));
		// Clearing 2 64 0 but putting a crop (59) at 0 65 0, right above the water, still leads to
		// a refusal.
		server.run("block 2 64 0 0", "block 0 65 0 59");
		assertEquals("", server.run("bob click"));
		// Only with 0 65 0 cleared again does the click work, giving BLINDNESS 1 200, CONFUSION 2
		// 200 and DAMAGE_RESISTANCE 1 200.
		assertHas(server.run("block 0 65 0 0", "bob click", "bob status"), "You take the bath salts...", "effects BLINDNESS 1 200, CONFUSION 2 200, DAMAGE_RESISTANCE 1 200");
		// While those effects run, a second click is refused, and the three spider eyes stay at
		// two.
		assertHas(server.run("bob click", "bob status"), "You're already high as hell", "holds SPIDER_EYE:0 x2");
	}
}
