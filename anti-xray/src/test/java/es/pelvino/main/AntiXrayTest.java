/*
 * Runs the plugin on scripted server lines and checks its two xray checks. The first is the share
 * of ores among broken blocks, kept under BLOCKS and turned into Xray% strikes. The second is
 * honeypot ores, placed after an ore is broken in the dark and counted in Xray. The set line takes
 * a world, coordinates, a type id and a light level, tick advances the scheduler, and data reads a
 * player's saved YAML.
 */
package es.pelvino.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

import es.pelvino.home.home;

class AntiXrayTest extends ServerTest {

	@Test
	void startWritesConfigAndWiresCommandsAndListeners() {
		String out = run("join bob", "bob /checklight", "break bob 5 5 5");
		assertTrue(file("config.yml").exists());
		assertTrue(out.contains("[bob] Usage: /checklight OnlineUser"), out);
		// Unset blocks are stone (id 1), so the break at 5 5 5 counts as one normal block.
		assertEquals(1, data("bob").getInt("BLOCKS.NormalBlocks"));
	}

	@Test
	void checkXrayReadsThePlayerData() throws Exception {
		write("PlayerData/bob.yml", "WARNS: {Xray: 6}");
		String out = run("join admin op", "admin /CheckXray bob", "admin /CheckXray carl");
		// Six honeypot hits in bob's file are enough for the red verdict, and carl, who has no
		// file, reads as 0.
		assertTrue(out.contains("[admin] The user: bob" + ChatColor.RED + " probably has XRay. HooneyPot Checks:  6"), out);
		assertTrue(out.contains("[admin] The user: carl" + ChatColor.GREEN + " probably dont't have XRay. HooneyPot Checks:  0"), out);
	}

	@Test
	void checkXrayRules() throws Exception {
		// edge sits on each limit without passing it: 45 ores to 100 normal blocks, and 5 honeypot
		// hits.
		write("PlayerData/edge.yml", "BLOCKS: {Ores: 45, NormalBlocks: 100}\nWARNS: {Xray: 5, Xray%: 0}");
		write("PlayerData/share.yml", "BLOCKS: {Ores: 46, NormalBlocks: 100}");
		// A single Xray% strike alone is enough for the red verdict.
		write("PlayerData/strike.yml", "WARNS: {Xray%: 1}");
		// One ore with no normal blocks must not count as a share over the limit.
		write("PlayerData/first.yml", "BLOCKS: {Ores: 1, NormalBlocks: 0}");
		write("x.yml", "WARNS: {Xray: 9}");
		String out = run("join admin op", "admin /CheckXray edge", "admin /CheckXray share", "admin /CheckXray strike", "admin /CheckXray first");
		assertTrue(out.contains("edge" + ChatColor.GREEN) && out.contains("first" + ChatColor.GREEN), out);
		assertTrue(out.contains("share" + ChatColor.RED) && out.contains("strike" + ChatColor.RED), out);
		// A name that reaches out of PlayerData to x.yml and a missing name both print nothing.
		assertEquals("", run("admin /CheckXray ../x", "admin /CheckXray"));
	}

	@Test
	void checklightTellsTheLightWhereThePlayerStands() {
		// Air with light 9 at bob's feet; carl is offline and only gets the usage line.
		String out = run("join admin op", "join bob", "tp bob world 3 70 3", "set world 3 70 3 0 9", "admin /checklight bob",
				"admin /checklight carl");
		assertTrue(out.contains("[admin] The user: bob" + ChatColor.AQUA + " has a light level of: 9 over 15"), out);
		assertTrue(out.contains("[admin] Usage: /checklight OnlineUser"), out);
	}

	@Test
	void breaksAreCountedAsOresOrNormalBlocks() {
		run("join bob", "set world 1 1 1 16 0", "set world 2 2 2 56 0", "break bob 3 3 3", "break bob 1 1 1", "break bob 2 2 2");
		// Of ids 1, 16 and 56 only 56 counts as an ore; 16 goes into NormalBlocks along with the
		// stone.
		assertEquals(1, data("bob").getInt("BLOCKS.Ores"));
		assertEquals(2, data("bob").getInt("BLOCKS.NormalBlocks"));
		// The broken ore is left as air, id 0.
		assertEquals(0, block(2, 2, 2).getTypeId());
	}

	@Test
	void nothingIsCountedInADisabledWorld() throws Exception {
		write("config.yml", "DisabledWorlds: [nether]");
		run("join bob", "tp bob nether 0 64 0", "break bob 1 1 1");
		assertEquals(0, data("bob").getInt("BLOCKS.NormalBlocks"));
		// The player's file is still made; only the counter stays at 0.
		assertTrue(file("PlayerData/bob.yml").exists());
	}

	@Test
	void oreShareOver45PercentIsAStrikeThatRestartsTheCounters() throws Exception {
		write("PlayerData/bob.yml", "BLOCKS: {Ores: 46, NormalBlocks: 100}\nWARNS: {Xray%: 2}");
		write("PlayerData/ann.yml", "BLOCKS: {Ores: 45, NormalBlocks: 100}");
		write("PlayerData/cid.yml", "BLOCKS: {Ores: 1, NormalBlocks: 0}");
		run("join bob", "join ann", "join cid", "break bob 1 1 1", "break ann 1 1 1", "break cid 1 1 1");
		// 46 ores to 100 passes the limit, so strikes go from 2 to 3 and the counters restart,
		// this break making NormalBlocks 1.
		assertEquals(3, data("bob").getInt("WARNS.Xray%"));
		assertEquals(0, data("bob").getInt("BLOCKS.Ores"));
		assertEquals(1, data("bob").getInt("BLOCKS.NormalBlocks"));
		assertEquals(0, data("ann").getInt("WARNS.Xray%"));
		// At 45 to 100 there is no strike and the break is simply added: 100 + 1.
		assertEquals(101, data("ann").getInt("BLOCKS.NormalBlocks"));
		assertEquals(0, data("cid").getInt("WARNS.Xray%"));
	}

	@Test
	void afterThreeStrikesAdminsAreToldAndTheConfigKicksOrBans() throws Exception {
		String strikes = "BLOCKS: {Ores: 46, NormalBlocks: 100}\nWARNS: {Xray%: 3}";
		write("PlayerData/bob.yml", strikes);
		String out = run("join admin op", "join bob", "break bob 1 1 1");
		assertTrue(out.contains("[admin] Player: bob" + ChatColor.RED + " detected X-Ray!"), out);
		// With the default config the alert is all that happens.
		assertFalse(out.contains("kicked") || out.contains("banned"), out);

		write("PlayerData/bob.yml", strikes);
		write("config.yml", "Automatic: {Kick: true, Ban: true}");
		// Dropping the server makes the next run start a fresh one, which reads the rewritten
		// config and data.
		server = null;
		out = run("join bob", "break bob 1 1 1", "join bob");
		assertTrue(out.contains("bob was kicked") && out.contains("bob was banned"), out);
		// The second join is refused because the ban stays after the kick.
		assertTrue(out.contains("bob cannot join: banned"), out);
	}

	@Test
	void anOreBrokenInTheDarkMakesAHoneypotThatCatchesAndTurnsBack() {
		run("join admin op", "join bob", "set world 1 1 1 56 0", "break bob 1 1 1");
		// The honeypot lands at an offset of 6, 3 and -3 from the breaker, who starts at 0 64 0.
		assertEquals(56, block(6, 67, -3).getTypeId());
		assertTrue(block(6, 67, -3).hasMetadata("xrayeer"));

		String out = run("break bob 6 67 -3");
		assertTrue(out.contains("[admin] Player: bob" + ChatColor.RED + " detected X-Ray!"), out);
		// The honeypot is still ore after the hit, and the hit raises Xray to 1.
		assertEquals(56, block(6, 67, -3).getTypeId());
		assertEquals(1, data("bob").getInt("WARNS.Xray"));

		// The honeypot reverts to stone 1200 ticks on: it is still ore at 1199 and id 1 at 1200.
		run("tick 1199");
		assertEquals(56, block(6, 67, -3).getTypeId());
		run("tick 1");
		assertEquals(1, block(6, 67, -3).getTypeId());
	}

	@Test
	void noHoneypotInTheLightOrBesideAir() {
		// bob stands in light 4, and the block east of ann's would-be honeypot at 106 67 -3 is
		// air, so neither break places one.
		run("join bob", "join ann", "tp ann world 100 64 0", "set world 0 64 0 1 4", "set world 1 1 1 56 0", "break bob 1 1 1",
				"set world 107 67 -3 0 0", "set world 2 2 2 56 0", "break ann 2 2 2");
		assertEquals(1, block(6, 67, -3).getTypeId());
		assertEquals(1, block(106, 67, -3).getTypeId());
	}

	@Test
	void detectorllumMakesTheBlockAirAndAlertsInTheDark() {
		run("join admin op", "join bob", "set world 1 1 1 56 2", "set world 2 2 2 56 4");
		// Called directly rather than from an event, so a run with no lines only collects what it
		// printed.
		new home().detectorllum(block(1, 1, 1), server.getPlayer("bob"));
		String out = run();
		assertEquals(0, block(1, 1, 1).getTypeId());
		assertTrue(out.contains("[bob] " + block(1, 1, 1).getLocation() + "test"), out);
		assertTrue(out.contains("[admin] The Player: bobhas broken a :56Possible X-Ray!"), out);
		new home().detectorllum(block(2, 2, 2), server.getPlayer("bob"));
		// At light 4 no admin is told, whereas light 2 was dark enough.
		assertFalse(run().contains("[admin]"));
	}
}
