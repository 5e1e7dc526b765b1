/*
 * Checks how the plugin reports the update check at start. ServerTest points the update address at
 * version.txt in the temporary folder, so each test writes the answer there, or leaves it out,
 * before the first run starts the server with plugin version 1.0.
 */
package es.pelvino.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

class UpdateTest extends ServerTest {

	/**
	 * The file must exist before this first run, since the server, and with it the check, only
	 * starts then.
	 */
	private String startWithSpigotAnswering(String version) throws Exception {
		Files.writeString(new File(dir, "version.txt").toPath(), version);
		return run();
	}

	@Test
	void theSameVersionIsUpToDate() throws Exception {
		assertTrue(startWithSpigotAnswering("1.0").contains("[console] " + ChatColor.GREEN + "Anti-Xray is up to date."));
	}

	@Test
	void anotherVersionIsAnUpdate() throws Exception {
		String out = startWithSpigotAnswering("2.0");
		assertTrue(out.contains("[console] " + ChatColor.AQUA + "An update is available:"), out);
		assertTrue(out.contains("[console] " + ChatColor.AQUA + "Anti-Xray: 2.0"), out);
	}

	@Test
	void noAnswerIsReported() {
		// No version.txt is written, so opening it fails and the check gives FAIL_SPIGOT.
		assertTrue(run().contains("[console] " + ChatColor.RED + "The updater could not contact spigot."));
	}

	@Test
	void anAdminWhoJoinsIsToldOfTheUpdateAfter20Ticks() throws Exception {
		startWithSpigotAnswering("2.0");
		// Nineteen ticks after the joins, only the join lines have been printed.
		assertEquals("admin joined the game\nbob joined the game\n", run("join admin op", "join bob", "tick 19"));
		String out = run("tick 1");
		assertTrue(out.contains("[admin] " + ChatColor.GREEN + "Version 2.0, current version running is version 1.0"), out);
		assertEquals(3, out.lines().count(), out);
		// bob is not an op, so he is not told.
		assertFalse(out.contains("[bob]"), out);
	}
}
