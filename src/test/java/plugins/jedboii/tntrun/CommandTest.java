/*
 * Drives /tntrun through console lines and checks its replies and effects: the version and help
 * text, who may run it, and creating, setting, deleting and giving. It also checks that deletions
 * and settings survive a restart. Two tests check the database rows made on join and how the
 * plugin finds, or misses, the MySQL plugin.
 */
package plugins.jedboii.tntrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import me.vagdedes.mysql.database.SQL;

import plugins.jedboii.tntrun.sql.TNTRunDB;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

	@Test
	void versionHelpConsoleAndUnknownWord() {
		// A line with no sender name comes from the console, which is refused because the command
		// needs a player. bob is not an operator.
		String out = run("op admin", "join admin", "join bob", "admin /tntrun", "admin /tntrun help", "/tntrun", "admin /tntrun foo", "bob /tntrun help");
		assertPrinted(out, "[admin] TNTRun - blockhopper v1.0", "[admin] Type '/tntrun help' for help!", "[admin] /TNTRun Give {PLAYER} {AMOUNT}",
				"[console] You have to be in game to do this!", "[admin] /tntrun [help|create|set|delete|give]",
				"[bob] You don't have permission to do this!");
	}

	@Test
	void createChecksCountAndExistingName() {
		String out = run("op admin", "join admin", "admin /tntrun create a1", "admin /tntrun create", "admin /tntrun create a1");
		assertPrinted(out, "[admin] Arena 'a1' created!", "[admin] Correct usage would be '/tntrun create {arenaname}'", "[admin] 'a1' already exists!");
		// A new arena allows 18 players until maxplayers is set.
		assertEquals(18, arena("a1").getMaxPlayers());
	}

	@Test
	void warpsStoreTheLocationAndRefuseBadInput() {
		String out = run("op admin", "join admin", "join bob", "admin /tntrun create a1", "admin move 3.5 12 7.5", "admin /tntrun set warp a1 lobby",
				"admin /tntrun set warp a2 lobby", "admin /tntrun set warp a1 roof", "admin /tntrun set warp a1", "bob /tntrun set warp a1 spawn");
		assertPrinted(out, "[admin] Lobby warp has been set for a1!", "[admin] That arena doesn't exist!", "[admin] Invalid warp. Warps: {MAINLOBBY | LOBBY | SPAWN}",
				"[admin] Correct usage would be '/tntrun set {warp or awardpoints} {arenaname} {value}'", "[bob] You don't have permission to do this!");
		// The lobby warp is the admin's exact location after the move. Spawn was never set, so it
		// stays null.
		assertEquals(player("admin").getLocation(), arena("a1").getLobby());
		assertNull(arena("a1").getSpawn());
	}

	@Test
	void settersTakeNumbers() {
		String out = run("op admin", "join admin", "admin /tntrun create a1", "admin /tntrun set awardpoints a1 250", "admin /tntrun set maxplayers a1 4",
				"admin /tntrun set maxplayers a1 many", "admin /tntrun set speed a1 4");
		// A word that is not a number and an unknown setter name each get their own reply rather
		// than the usage line.
		assertPrinted(out, "[admin] The award points for arena a1 has been set to 250 per win!", "[admin] The max players for arena a1 has been set to 4!",
				"[admin] That's not a number, goofy", "[admin] Invalid setter. SET {WARP | AWARDPOINTS | MAXPLAYERS}");
		assertEquals(250, arena("a1").getAwardPoints());
		assertEquals(4, arena("a1").getMaxPlayers());
	}

	@Test
	void deletedArenaStaysGoneAfterRestartAndTheOthersStay() throws Exception {
		run("op admin", "join admin", "admin /tntrun create a1", "admin /tntrun create a2", "admin /tntrun set awardpoints a2 7");
		restart();
		// The deletion runs after a restart, so it must remove a1 from the arenas file that was
		// read back, while a2 and its 7 award points stay.
		assertPrinted(run("op admin", "join admin", "admin /tntrun delete a1", "admin /tntrun delete a9"), "[admin] Arena 'a1' deleted!", "[admin] That arena doesn't exist!");
		assertTrue(TNTRunPlugin.getPlugin().getArenasConfig().contains("Arenas.a2"));
		restart();
		assertNull(arena("a1"));
		assertEquals(7, arena("a2").getAwardPoints());
	}

	@Test
	void giveAddsPointsToAnOnlinePlayer() {
		String out = run("op admin", "join admin", "join bob", "admin /tntrun give bob 40", "admin /tntrun give nobody 5", "admin /tntrun give bob lots");
		assertPrinted(out, "[admin] bob has been given 40 points!", "[admin] Error: That player isn't online", "[admin] That's not a number, goofy");
		// Neither a successful nor a refused give may fall through to printing the subcommand
		// list.
		assertFalse(out.contains("[admin] /tntrun ["), out);
		assertEquals(40, points("bob"));
	}

	@Test
	void joiningTheServerMakesTheDatabaseRows() {
		run("join bob");
		TNTRunDB db = TNTRunPlugin.getPlugin().getTntrunDB();
		// A new player starts with no wins, losses or points and one each of the three power-ups.
		assertEquals(0, db.getWins(player("bob").getUniqueId(), player("bob")));
		assertEquals(0, db.getLosses(player("bob").getUniqueId(), player("bob")));
		assertEquals(0, points("bob"));
		assertEquals(1, db.getDoubleJumps(player("bob").getUniqueId(), player("bob")));
		assertEquals(1, db.getSpeedPots(player("bob").getUniqueId(), player("bob")));
		// Slow pots are read directly from the powerups table, keyed by the player's name in the
		// User column.
		assertEquals(1, SQL.get("SlowPots", "User", "=", "bob", "powerups"));
	}

	@Test
	void theMySqlPluginIsFoundAndItsAbsenceSaid() throws Exception {
		assertSame(Bukkit.getPluginManager().getPlugin("MySQL"), TNTRunPlugin.getPlugin().getMySqlAPI());
		// The server starts again without the MySQL plugin. Its warning goes to standard output,
		// which is captured and restored in finally even if the start throws.
		Bukkit.stop();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			start(false);
		} finally {
			System.setOut(stdout);
		}
		assertPrinted(out.toString(), "this plugin needs MySQLAPI to run!");
		assertNull(TNTRunPlugin.getPlugin().getMySqlAPI());
	}
}
