/*
 * Checks what the plugin keeps in its plugins/TNTRun folder across restarts. The bundled files are
 * written out, and an older settings file is renamed to the next free .outdated#N name. Arenas and
 * their join signs are saved on stop and read back, and each sign shows and colours its arena's
 * state.
 */
package plugins.jedboii.tntrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ArenaFilesTest extends ServerTest {

	File data(String name) {
		return folder.resolve("plugins/TNTRun/" + name).toFile();
	}

	@Test
	void filesAreCopiedAndAnOutdatedSettingsFileIsMovedAside() throws Exception {
		assertTrue(data("arenas.yml").exists());
		// Version 1 with Save-Inventory false is older than the bundled file, and #0 is already
		// taken, so the move must choose #1.
		Files.writeString(data("settings.properties").toPath(), "SETTINGS_VERSION: 1\nSave-Inventory: false\n");
		Files.writeString(data("settings.properties.outdated#0").toPath(), "older\n");
		restart();
		assertEquals("SETTINGS_VERSION: 1\nSave-Inventory: false\n", Files.readString(data("settings.properties.outdated#1").toPath()));
		assertEquals(2, TNTRunPlugin.getPlugin().getSettingsConfig().getInt("SETTINGS_VERSION"));
		assertTrue(TNTRunPlugin.getPlugin().getSettingsConfig().getBoolean("Save-Inventory"));
	}

	@Test
	void arenasAreSavedOnStopAndReadBack() throws Exception {
		run(ARENA);
		run("admin /tntrun set awardpoints a1 30", "admin /tntrun set maxplayers a1 6");
		// No command sets the lose level, so it is set on the object and must still reach the file
		// when the server stops.
		arena("a1").setLoseLevel(3);
		restart();
		Arena a1 = arena("a1");
		assertEquals(30, a1.getAwardPoints());
		assertEquals(6, a1.getMaxPlayers());
		assertEquals(3, a1.getLoseLevel());
		assertEquals(40, a1.getLobby().getBlockX());
		assertEquals(11, a1.getSpawn().getBlockY());
		assertEquals(30, a1.getMainLobby().getBlockZ());
		assertEquals(1, a1.getGameSigns().size());
		// The block behind the sign is set back to stone, so the green wool seen afterwards can
		// only come from a sign refresh after the restart. With bob in and a limit of 6, the sign
		// reads 1/6.
		run("fill 20 61 20 20 61 20 STONE", "join bob", "bob click 20 61 19", "tick 20");
		assertPrinted(run("look 20 61 19", "look 20 61 20"), "[look] OAK_WALL_SIGN | TNTRun | WAITING | a1 | 1/6", "[look] GREEN_WOOL");
	}

	@Test
	void joinSignShowsTheArenaAndAnUnknownArenaBreaksIt() {
		run(ARENA);
		// The block behind the sign is green while waiting, yellow during the countdown and red
		// once started. The limit shown is the default of 18.
		assertPrinted(run("tick 20", "look 20 61 19", "look 20 61 20"), "[look] OAK_WALL_SIGN | TNTRun | WAITING | a1 | 0/18", "[look] GREEN_WOOL");
		assertPrinted(run(STARTED[0], STARTED[1], "tick 20", "look 20 61 19", "look 20 61 20"), "| STARTING | a1 | 2/18", "[look] YELLOW_WOOL");
		assertPrinted(run("tick 200", "look 20 61 19", "look 20 61 20"), "| STARTED | a1 | 2/18", "[look] RED_WOOL");
		String out = run("admin sign 22 61 19 NORTH [TNTRun]|JOIN|a7|", "look 22 61 19");
		assertPrinted(out, "[admin] Error: That arena doesn't exist.", "[look] AIR");
	}

	@Test
	void breakingAJoinSignTakesAnOpWithPermission() throws Exception {
		run(ARENA);
		assertPrinted(run("bob break 20 61 19", "look 20 61 19"), "[bob] Error: You don't have permission to do this.", "[look] OAK_WALL_SIGN");
		assertEquals(1, arena("a1").getGameSigns().size());
		run(STARTED);
		assertPrinted(run("admin break 20 61 19"), "[admin] That sign for a1 has been deleted!");
		assertEquals(2, arena("a1").getPlayers().size());
		restart();
		assertTrue(arena("a1").getGameSigns().isEmpty());
	}

	@Test
	void aBrokenSignStaysGoneAfterRestartAndTheOtherComesBackOnce() throws Exception {
		run(ARENA);
		// A second sign with its own stone block lets the surviving sign be identified by its x
		// after the other is broken.
		run("fill 22 61 20 22 61 20 STONE", "admin sign 22 61 19 NORTH [tntrun]|join|a1|");
		restart();
		String out = run("op admin", "join admin", "admin break 20 61 19", "tick 40");
		assertFalse(out.contains("Exception"), out);
		restart();
		assertEquals(1, arena("a1").getGameSigns().size());
		assertEquals(22, arena("a1").getGameSigns().values().iterator().next().getClickSign().getBlockX());
		assertFalse(run("tick 40").contains("Exception"));
	}
}
