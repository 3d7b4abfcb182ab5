/*
 * Drives the listener with placed and used blocks: a sponge placed with treasure.create is stored
 * in Locations under a new id, and using one with treasure.collect gives items, broadcasts,
 * deletes the location and adds a find in Players.
 */
package me.ds1995.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class listenerTest extends ConsoleTest {
	
	@Test
	public void placingASpongeCreatesATreasure() throws Exception {
		assertEquals("[to Ann] Treasure created!\n", run("join Ann treasure.create", "Ann place SPONGE 1 64 1"));
		assertEquals("1 1 64 1\n", query("Locations", "SELECT * FROM locations"));
	}
	
	@Test
	public void usingATreasureGivesItsItemsAndCountsTheFind() throws Exception {
		run("join Ann treasure.create treasure.collect", "Ann place SPONGE 1 64 1", "Ann place SPONGE 2 64 1");
		String out = run("Ann use 1 64 1");
		// Groups 1 to 4 capture the two inventory lines' amounts and materials, and the broadcast
		// must repeat them in that order.
		assertTrue(out, out.matches("\\[Ann inventory\\] \\+(\\d+) (\\w+)\n\\[Ann inventory\\] \\+(\\d+) (\\w+)\n"
				+ "\\[broadcast\\] Ann has found a treasure: \\1x \\2 \\3x \\4! 1 treasures left\\.\n"));
		assertEquals("2 2 64 1\n", query("Locations", "SELECT * FROM locations"));
		assertEquals("Ann 1\n", query("Players", "SELECT * FROM players"));
		// Fails if any open file descriptor of this process, listed from Linux's /proc, still
		// points at Locations.db.
		for(java.io.File fd : new java.io.File("/proc/self/fd").listFiles()){
			assertTrue(fd.getCanonicalPath(), !fd.getCanonicalPath().endsWith("Locations.db"));
		}
	}
	
	@Test
	public void newIdsFollowTheHighestAndOtherBlocksAreLeftAlone() throws Exception {
		// Ids 1, 2 and 3 are stored and 2 is removed, so the next sponge must get 4, one past the
		// highest, not a count-based 3.
		run("join Ann treasure.create treasure.collect", "Ann place SPONGE 1 1 1", "Ann place SPONGE 2 2 2", "Ann place SPONGE 3 3 3", "Ann use 2 2 2");
		assertEquals("", run("Ann place STONE 5 5 5"));
		run("Ann place SPONGE 4 4 4");
		assertEquals("1\n3\n4\n", query("Locations", "SELECT id FROM locations"));
	}
	
	@Test
	public void withoutPermissionsPlacingAndUsingAreCancelled() throws Exception {
		run("join Ann treasure.create", "Ann place SPONGE 1 1 1", "join Bob");
		assertEquals("[to Bob] You can't create a treasure (place a sponge)\n[cancelled] Bob place SPONGE 2 2 2\n", run("Bob place SPONGE 2 2 2"));
		assertEquals("[to Bob] You don't have permissions to collect treasures!\n[cancelled] Bob use 1 1 1\n", run("Bob use 1 1 1"));
		assertEquals("1\n", query("Locations", "SELECT id FROM locations"));
	}
	
	@Test
	public void aSecondFindCountsAndUnregisteredSpongesAndAirGiveNothing() throws Exception {
		run("join Ann treasure.create treasure.collect", "Ann place SPONGE 1 1 1", "Ann place SPONGE 2 2 2", "Ann use 1 1 1", "Ann use 2 2 2");
		assertEquals("Ann 2\n", query("Players", "SELECT * FROM players"));
		// The block stays in Console's world after its row goes, so this use reaches the listener;
		// 9 9 9 was never placed, so nothing prints.
		assertEquals("[to Ann] Treasure not registered, so not available\n", run("Ann use 1 1 1"));
		assertEquals("", run("Ann use 9 9 9"));
	}
}
