/*
 * Runs /treasure lines as Ann, joined with the permissions in ANN, and checks the replies, the
 * printlist file and the database rows. Most tests first place and use a sponge at 1 1 1, giving
 * Ann one find.
 */
package me.ds1995.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class commandsTest extends ConsoleTest {
	
	/**
	 * A join line: the name, then the permissions held. Each test runs it before Ann's other
	 * lines, since Console refuses a player who has not yet joined.
	 */
	private static final String ANN = "join Ann treasure.create treasure.collect treasure.players treasure.players.found treasure.players.printlist treasure.reload";
	
	@Test
	public void foundTellsAPlayersCount() {
		run(ANN, "Ann place SPONGE 1 1 1", "Ann use 1 1 1");
		assertEquals("[to Ann] Ann has found 1 treasures!\n", run("Ann /treasure players found Ann"));
	}
	
	@Test
	public void printlistWritesEachPlayersCount() throws Exception {
		run(ANN, "Ann place SPONGE 1 1 1", "Ann use 1 1 1");
		assertEquals("[to Ann] Printlist created!\n", run("Ann /treasure players printlist list"));
		// The printlist argument becomes plugins/Treasure/printlists/list.yml, holding a "name:
		// count" line per player.
		assertEquals("Ann: 1\n", new String(Files.readAllBytes(Paths.get("plugins/Treasure/printlists/list.yml"))));
	}
	
	@Test
	public void reloadReadsTheConfigAndMakesTheDatabaseAgain() throws Exception {
		// '1:7' gives 7 of id 1, which is STONE in Material, as the broadcast below shows.
		Files.write(Paths.get("plugins/Treasure/config.yml"), "Message: '{name}{items}'\nTreasures:\n  1:\n    items:\n    - '1:7'\n".getBytes());
		// Reload must recreate the players table, since the find below is stored there.
		new File("plugins/Treasure/Database/Players.db").delete();
		assertEquals("[to Ann] Treasure reloaded!\n", run(ANN, "Ann /treasure reload"));
		// endsWith skips the creation reply and the inventory line printed before the broadcast.
		assertTrue(run("Ann place SPONGE 1 1 1", "Ann use 1 1 1").endsWith("[broadcast] Ann 7x STONE\n"));
		assertEquals("Ann 1\n", query("Players", "SELECT * FROM players"));
	}
	
	@Test
	public void helpListsTheCommands() {
		String help = "[to Ann] Treasure commands:\n[to Ann] /treasure players\n[to Ann] /treasure reload\n";
		String players = "[to Ann] Treasure players commands:\n[to Ann] /treasure players printlist <filename>\n[to Ann] /treasure players found <player>\n";
		assertEquals(help + help + players + players, run(ANN, "Ann /treasure", "Ann /treasure x", "Ann /treasure players", "Ann /treasure players x"));
	}
	
	@Test
	public void missingPermissionsAreRefused() {
		String no = "[to Bob] You don't have a permission to use this command!\n";
		assertEquals(no + no, run("join Bob", "Bob /treasure players found Ann", "Bob /treasure reload"));
		// Rejoining replaces Bob, so here treasure.players alone is tested: it does not grant
		// found or printlist.
		assertEquals(no + no, run("join Bob treasure.players", "Bob /treasure players found Ann", "Bob /treasure players printlist list"));
	}
	
	@Test
	public void missingAndBadNamesAreRefusedAndUnknownPlayersGetNoReply() {
		assertEquals("[to Ann] Please enter a name. /treasure players found <name>\n"
				+ "[to Ann] Please enter a filename. /treasure players printlist <filename>\n"
				+ "[to Ann] Please enter a valid filename. /treasure players printlist <filename>\n",
				run(ANN, "Ann /treasure players found", "Ann /treasure players printlist", "Ann /treasure players printlist ../x",
						"Ann /treasure players found Bob", "Ann /treasure players found Ann"));
		// A printlist named ../x would land here.
		assertFalse(new File("plugins/Treasure/x.yml").exists());
	}
}
