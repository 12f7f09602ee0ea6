/*
 * Checks the FilmMaker plug-in's slow and fast modes, which put a long SLOW or SPEED effect on a
 * player at a chosen level. Before each test a stub Server enables it and bob joins. Status lines
 * show each effect as type, amplifier and duration.
 */
package com.github.telmevia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilmMakerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private String started;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		// run hands back everything printed since the server was made, so started also holds the
		// log written while enabling.
		started = server.run("join bob");
	}

	private static void assertHas(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out, out.contains(part));
		}
	}

	@Test
	public void enablingLogsThePluginName() {
		assertHas(started, "[INFO] [FilmMaker] FilmMaker\n");
	}

	@Test
	public void infoHelpAndFixes() {
		assertHas(server.run("/filmmaker"), "Version 1.1", "/filmmaker fixes");
		assertHas(server.run("/filmmaker help"), "Film Maker Help (1/2)", "/filmmaker slow [#]");
		assertHas(server.run("/filmmaker help 2"), "Film Maker Help (2/2)", "/filmmaker fast [#]");
		assertHas(server.run("/filmmaker fixes"), "Please see");
	}

	@Test
	public void slowLevelsReplaceEachOtherAndOffRemovesIt() {
		// Without filmmaker.slow, bob gets the help line. The console is refused, as only players
		// may use the command.
		assertHas(server.run("bob /filmmaker slow 2", "/filmmaker slow 2"), "[bob] /filmmaker [help", "This command can only be run by a player.");
		server.run("bob perm filmmaker.slow");
		assertHas(server.run("bob /filmmaker slow"), "/filmmaker slow [1-6]");
		// Level 2 shows as amplifier 1. Only one SLOW remains after the level-6 one, and its
		// duration is 864000.
		assertHas(server.run("bob /filmmaker slow 6", "bob /filmmaker slow 2", "bob status"), "now on at level 2", "effects SLOW 1 864000;");
		// Level 7 is outside 1-6, so bob is asked to specify the command, and the status
		// afterwards lists no effects.
		assertHas(server.run("bob /filmmaker slow 7", "bob status"), "Please specify your command", "effects none");
		assertHas(server.run("bob /filmmaker slow 1", "bob /filmmaker slow off", "bob status"), "Slow filmmaking is now off", "effects none");
	}

	@Test
	public void fastLevelsReplaceEachOther() {
		assertHas(server.run("bob /filmmaker fast 3"), "[bob] /filmmaker [help");
		assertHas(server.run("bob perm filmmaker.fast", "bob /filmmaker fast 1", "bob /filmmaker fast 3", "bob status"), "now on at level 3", "effects SPEED 2 864000;");
		assertHas(server.run("bob /filmmaker fast off", "bob status"), "Fast filmmaking is now off", "effects none");
	}

	@Test
	public void offRemovesBothForAnyPlayer() {
		server.run("join ann op", "ann /filmmaker slow 4", "ann /filmmaker fast 5");
		// ann is an op and needs no perm lines. Levels 4 and 5 give amplifiers 3 and 4, one below
		// the level.
		assertHas(server.run("ann status"), "effects SLOW 3 864000, SPEED 4 864000;");
		assertHas(server.run("ann /filmmaker off", "ann status", "/filmmaker off"), "All FilmMaker effects are now off.", "effects none", "This command can only be run by a player.");
		// off needs no permission: bob holds none here and is still answered.
		assertHas(server.run("bob /filmmaker off"), "[bob] §aAll FilmMaker effects are now off.");
	}

	@Test
	public void tooManyWords() {
		assertHas(server.run("bob /filmmaker slow 1 2"), "That's too many words!");
	}
}
