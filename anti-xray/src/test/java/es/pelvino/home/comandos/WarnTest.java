/*
 * Checks the warn commands end to end. /warn writes numbered entries under WARNS with a reason and
 * an author and raises WCount. /warns lists the entries to their owner or, for an op, to another
 * player, and /removewarn deletes one entry by its ID. Each test starts the plugin through
 * ServerTest and then reads the player files back.
 */
package es.pelvino.home.comandos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import es.pelvino.main.ServerTest;

class WarnTest extends ServerTest {

	@Test
	void warnStoresTheWarnAndTellsThePlayer() {
		String out = run("join admin op", "join bob", "admin /warn bob griefing spawn", "admin /warn bob", "admin /warn carl");
		assertTrue(out.contains("[admin] " + ChatColor.AQUA + "Warn saved: bob"), out);
		assertTrue(out.contains("[bob] " + ChatColor.GREEN + "U recived a WARN Reason: " + ChatColor.RED + "griefing spawn "), out);
		// The reason is kept with each word followed by a space, hence the trailing one.
		assertEquals("griefing spawn ", data("bob").getString("WARNS.1.Reason"));
		assertEquals("admin", data("bob").getString("WARNS.2.By"));
		// The bare /warn bob counts as well: WCount reaches 2, and WARNS.2 records admin as its
		// author.
		assertEquals(2, data("bob").getInt("WCount"));
		// carl never joined, yet the warn is still written to his data.
		assertEquals(1, data("carl").getInt("WCount"));
		// With no arguments only the command's usage line is printed.
		assertEquals("[admin] /warn PLAYER [REASON...]\n", run("admin /warn"));
	}

	@Test
	void warnsListsYourOwnWarnsAloneAlsoWhenYouHaveMined() {
		String out = run("join admin op", "join bob", "break bob 1 1 1", "admin /warn bob spam", "bob /warns");
		assertTrue(out.contains("[bob] " + ChatColor.DARK_RED + "Reason: " + ChatColor.RED + "spam"), out);
		assertTrue(out.contains("[bob] " + ChatColor.DARK_RED + "ID: " + ChatColor.RED + "1"), out);
		// Breaking a block first puts BLOCKS keys into bob's data; none of them may show up in the
		// listing or make it throw.
		assertFalse(out.contains("Xray") || out.contains("Exception"), out);
		assertEquals("[admin] " + ChatColor.RED + "U don't have any warns\n", run("admin /warns"));
	}

	@Test
	void warnsOfAnotherPlayerIsForAdmins() {
		String out = run("join admin op", "join bob", "break bob 1 1 1", "admin /warn bob spam", "admin /warns bob", "bob /warns admin");
		assertTrue(out.contains("[admin] " + ChatColor.DARK_RED + "Reason: " + ChatColor.RED + "spam"), out);
		assertTrue(out.contains("[admin] " + ChatColor.RED + "User: bob Warns"), out);
		assertFalse(out.contains("Xray") || out.contains("Exception"), out);
		// bob is no op, yet asking about admin, who has no warns, still gets the empty answer.
		assertTrue(out.contains("[bob] " + ChatColor.RED + "This user don't have any warns"), out);
		// A non-op asking about himself by name gets no output at all.
		assertEquals("", run("bob /warns bob"));
	}

	@Test
	void removewarnRemovesAWarnOfAnOnlinePlayer() {
		String out = run("join admin op", "join bob", "admin /warn bob spam", "admin /warn bob two", "admin /removewarn bob 1",
				"admin /warn bob three", "admin /removewarn bob 1", "admin /removewarn bob", "admin /warn carl spam", "admin /removewarn carl 1");
		assertTrue(out.contains("[admin] " + ChatColor.GREEN + "Warn Removed"), out);
		assertNull(data("bob").getConfigurationSection("WARNS.1"));
		assertEquals("two ", data("bob").getString("WARNS.2.Reason"));
		// The third warn gets ID 3 although WCount had dropped to 1 after the first removal, so
		// the new ID is not WCount plus one.
		assertEquals("three ", data("bob").getString("WARNS.3.Reason"));
		// Three warns and one removal give 3 - 1 = 2; the second removal of ID 1 left the count
		// alone.
		assertEquals(2, data("bob").getInt("WCount"));
		// Counted by splitting: n occurrences give n + 1 pieces.
		assertEquals(2, out.split("Usage: /removewarn OnlineUser ID").length - 1, out);
		assertTrue(out.contains("[admin] /removewarn OnlineUser ID\n"), out);
		// carl is not online, so his warn stays and his count is unchanged.
		assertEquals(1, data("carl").getInt("WCount"));
	}
}
