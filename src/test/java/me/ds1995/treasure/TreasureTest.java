/*
 * Checks that start(), run before each test on an emptied plugins folder, leaves config.yml and
 * both tables.
 */
package me.ds1995.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class TreasureTest extends ConsoleTest {
	
	@Test
	public void enablingLeavesConfigAndTables() throws Exception {
		assertTrue(new File("plugins/Treasure/config.yml").isFile());
		assertEquals("id\nx\ny\nz\n", query("Locations", "SELECT name FROM pragma_table_info('locations')"));
		assertEquals("player\nfound\n", query("Players", "SELECT name FROM pragma_table_info('players')"));
	}
}
