/*
 * Checks the DrugDealer plug-in with its two configured items, one drug and one steroid. Before
 * each test a fresh stub Server in a temporary folder enables the plug-in from target/classes, and
 * bob and ann join. A line starting with a slash runs a command as the console, and "bob /..."
 * runs it as bob. The tests compare the printed text, the config.yml on disk and status lines,
 * which list a player's item in hand and potion effects as type, amplifier and duration.
 */
package com.github.telmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DrugDealerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		// The refusals below show the players start without permissions, so each test grants the
		// nodes it needs with perm lines.
		server.run("join bob", "join ann");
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
	public void enablingWritesConfigAndRegistersTheItemListener() throws Exception {
		// The default config names sugar (353) as the drug item. The click needs
		// drugdealer.drugitem, sneaking and the item in hand.
		assertTrue(Files.readString(config()).contains("Drug-Item: 353"));
		assertHas(server.run("bob perm drugdealer.drugitem", "bob sneak", "bob hold 353", "bob click"), "[bob] §7You eat the sugar...");
	}

	@Test
	public void infoAndHelpPages() {
		assertHas(server.run("/drugdealer"), "Version 1.2", "Coded by quillmaker");
		assertHas(server.run("/drugdealer help"), "Drug Dealer Help (1/2)", "/druglord");
		assertHas(server.run("/drugdealer help 2"), "Drug Dealer Help (2/2)", "/steroidparty");
		assertHas(server.run("/drugdealer admin"), "Drug Dealer Admin", "/drugdealer set steroiditem [ID]");
	}

	@Test
	public void reloadRereadsTheItemsFromDisk() throws Exception {
		// Editing the file alone changes nothing. Config read both IDs into fields when enabling,
		// and only reload rereads config.yml, so get still answers sugar until then.
		Files.writeString(config(), "Drug-Item: 375\nSteroid-Item: 322\n");
		assertHas(server.run("/drugdealer get drugitem"), "currently sugar");
		assertHas(server.run("bob /drugdealer reload"), "[bob] §7Sorry, I can't let you do that.");
		assertHas(server.run("/drugdealer reload", "/drugdealer get drugitem"), "Drug Dealer has been reloaded.", "currently spider eye");
	}

	@Test
	public void setSavesTheItemAndTheListenerUsesIt() throws Exception {
		// bob is refused both set and get, each with its own wording.
		assertHas(server.run("bob /drugdealer set steroiditem 353", "bob /drugdealer get steroiditem"), "[bob] §7Sorry, I can't let you set that.", "[bob] §7Sorry, I can't let you see that.");
		// The permission check comes before the ID is parsed, so a non-numeric ID from bob still
		// gets the permission message.
		assertHas(server.run("bob /drugdealer set drugitem abc"), "[bob] §7Sorry, I can't let you set that.");
		assertHas(server.run("/drugdealer set steroiditem 375", "/drugdealer get steroiditem"), "steroid item has been set to spider eye", "steroid item is currently spider eye");
		// set also saves the new ID to config.yml.
		assertTrue(Files.readString(config()).contains("Steroid-Item: 375"));
		assertHas(server.run("bob perm drugdealer.steroiditem", "bob sneak", "bob hold 375", "bob click"), "You eat the spider eye...");
	}

	@Test
	public void setRefusesAnIdOfNoItemAndAnIdOfNoItemOnDiskIsShownAsItIs() throws Exception {
		// An ID is refused when it is not a number, as "abc", or when it names no material, as
		// 999; the file keeps both defaults.
		assertHas(server.run("/drugdealer set drugitem abc", "/drugdealer set steroiditem 999"), "There is no item with the ID abc.", "There is no item with the ID 999.");
		assertTrue(Files.readString(config()).contains("Drug-Item: 353\nSteroid-Item: 322"));
		// Written straight to disk, 999 skips that check. After reload, get shows the bare number,
		// and a click must not throw.
		Files.writeString(config(), "Drug-Item: 999\nSteroid-Item: 322\n");
		String out = server.run("/drugdealer reload", "/drugdealer get drugitem", "bob click");
		assertFalse(out, out.contains("Exception"));
		assertHas(out, "The drug item is currently 999");
	}

	@Test
	public void drugCommandForSelfAndOthers() {
		assertHas(server.run("bob /drug"), "[bob] §7Sorry, we're all out of drugs.");
		assertHas(server.run("/drug"), "This command can only be run by a player");
		// /drug on oneself gives CONFUSION 2 240 and SLOW 1 200.
		assertHas(server.run("bob perm drugdealer.drug", "bob /drug", "bob status"), "slowly slips away", "CONFUSION 2 240, SLOW 1 200");
		assertHas(server.run("bob /drug ann"), "all out of drugs for other people");
		// With drugdealer.drug.other bob can drug ann, and each of them is told.
		assertHas(server.run("bob perm drugdealer.drug.other", "bob /drug ann", "ann status"), "[ann] §cYou have been drugged by bob", "[bob] §bYou have drugged ann", "CONFUSION 2 240");
		// The console may drug any online player; zed never joined.
		assertHas(server.run("/drug bob", "/drug zed"), "[bob] §cYou have been drugged by the console!", "zed needs to be online to get high!");
		// Two arguments are too many, and the usage follows.
		assertHas(server.run("/drug a b"), "That's more words than I know what to do with!", "Please use /drug or /drug [Player]");
	}

	@Test
	public void druglordDrugsEveryoneButTheSender() {
		assertHas(server.run("ann /druglord"), "all out of drugs for everyone else");
		String out = server.run("bob perm drugdealer.druglord", "bob /druglord", "ann status", "bob status");
		// Only ann is affected; bob, the sender, shows no effects.
		assertHas(out, "[ann] §cbob has just drugged everyone!", "[bob] §bYou have drugged every player", "ann: holds AIR:0 x1; effects CONFUSION", "bob: holds AIR:0 x1; effects none");
	}

	@Test
	public void steroidsForSelfAndOthers() {
		assertHas(server.run("bob /steroids", "bob /steroids ann"), "all out of steroids.", "all out of steroids for other people.");
		// /steroids lasts 300, longer than the 200 the steroid item gives below.
		assertHas(server.run("bob perm drugdealer.steroids", "bob /steroids", "bob status"), "faster and more agile", "SPEED 2 300, JUMP 1 300");
		assertHas(server.run("bob perm drugdealer.steroids.other", "bob /steroids ann", "bob /steroids zed"), "[ann] §abob§a has given you steroids!", "zed needs to be online to be able to use steroids!");
		assertHas(server.run("/steroids ann", "/steroids zed"), "[ann] §aThe console has given you steroids!", "zed needs to be online to be able to use steroids!");
	}

	@Test
	public void steroidpartyGivesEveryoneButTheSenderSteroids() {
		assertHas(server.run("bob /steroidparty"), "all out of steroids for other people.");
		// The console sends the party here, so bob is among those who get SPEED.
		assertHas(server.run("/steroidparty", "bob status"), "[bob] §aThe console has just given everyone steroids!", "SPEED 2 300");
	}

	@Test
	public void eatingTheDrugItemNeedsSneakingAndIsRefusedWhileHigh() {
		server.run("bob perm drugdealer.drugitem", "bob hold 353 2");
		// Without sneaking, the click does nothing and prints nothing.
		assertEquals("", server.run("bob click"));
		// Clicking the block at 1 1 1 cancels the click, plays the eat sound as a packet and takes
		// one of the two sugar.
		assertHas(server.run("bob sneak", "bob click 1 1 1", "bob status"), "(the click was cancelled)", "...and feel strange",
				"[bob] (packet sound random.eat at 0.0 64.0 0.0", "holds SUGAR:0 x1; effects CONFUSION 2 240, SLOW 1 200");
		// A second click while still drugged is refused, and the stack stays at one.
		assertHas(server.run("bob click", "bob status"), "You're already high", "holds SUGAR:0 x1;");
	}

	@Test
	public void eatingTheSteroidItemIsRefusedOnlyWhileBothEffectsRun() {
		server.run("bob perm drugdealer.steroiditem", "bob hold 322 3", "bob sneak");
		// Three golden apples become two. The item's effects last 200, against 300 from /steroids.
		assertHas(server.run("bob click", "bob status"), "...and feel faster and more agile.", "holds GOLDEN_APPLE:0 x2; effects SPEED 2 200, JUMP 1 200");
		assertHas(server.run("bob click"), "You're already jacked up");
		// With only JUMP gone the item works again, so the refusal needs both SPEED and JUMP
		// running, and eating gives both again.
		server.getPlayer("bob").removePotionEffect(PotionEffectType.JUMP);
		assertHas(server.run("bob click", "bob status"), "holds GOLDEN_APPLE:0 x1; effects SPEED 2 200, JUMP 1 200");
	}
}
