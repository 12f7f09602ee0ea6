/*
 * Adds to the shared cases the info page under both names, where "\n" pins the version to exactly
 * 2.0. /druglord spares both the sender and the immune cat.
 */
package com.github.telmevia;

import org.junit.Test;

public class DrugDealerTest extends DrugDealerCases {
	@Test
	public void infoUnderBothNames() {
		assertHas(server.run("/drugdealer", "/dd"), "Version 2.0\n", "Coded by examplecoder");
	}

	@Test
	public void druglordDrugsEveryoneButTheSenderAndTheImmune() {
		assertHas(server.run("bob /druglord"), "[bob] §7Sorry, you don't have permission to do that.");
		assertHas(server.run("bob perm drugdealer.druglord", "bob /druglord", "bob status", "ann status", "cat status"), "[ann] §cbob has just drugged everyone",
				"[bob] §bYou have drugged every player", "bob: holds AIR:0 x1; effects none", "ann: holds AIR:0 x1; effects CONFUSION", "cat: holds AIR:0 x1; effects none");
	}
}
