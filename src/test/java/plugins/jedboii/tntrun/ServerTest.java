package plugins.jedboii.tntrun;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Statement;

import me.vagdedes.mysql.database.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ServerConsole;

/**
 * Runs the plugin in the stand-in server, as the start does, in a fresh folder and with empty
 * tables. Console lines go in; what the players and the console receive comes back.
 */
abstract class ServerTest {
	/** An arena a1 over a 10 by 10 floor of sand on TNT, its warps set and a join sign at 20 61 19. */
	static final String[] ARENA = { "op admin", "join admin", "join bob", "join carl", "fill 0 9 0 9 9 9 TNT", "fill 0 10 0 9 10 9 SAND",
			"fill 20 61 20 20 61 20 STONE", "admin /tntrun create a1", "admin move 30.5 70 30.5", "admin /tntrun set warp a1 mainlobby",
			"admin move 40.5 70 40.5", "admin /tntrun set warp a1 lobby", "admin move 4.5 11 4.5", "admin /tntrun set warp a1 spawn",
			"admin sign 20 61 19 NORTH [tntrun]|join|a1|" };
	/** bob and carl join by the sign and the countdown runs out: the game has started. */
	static final String[] STARTED = { "bob click 20 61 19", "carl click 20 61 19", "tick 200" };

	/**
	 * A fresh folder for each test, so the world and the plugin's files start empty.
	 */
	@TempDir
	Path folder;
	boolean running;

	@BeforeEach
	void boot() throws Exception {
		start(true);
		// The tables are dropped only after the start, since the connection opens when the MySQL
		// plugin is enabled.
		try (Statement statement = MySQL.getConnection().createStatement()) {
			statement.execute("DROP TABLE IF EXISTS statistics, powerups");
		}
	}

	@AfterEach
	void shutdown() throws Exception {
		// Stays false when a test has stopped the server itself.
		if (running) Bukkit.stop();
	}

	/** A new server process: the plugin's static arena registry starts empty, as in a new JVM. */
	void start(boolean withMySql) throws Exception {
		// These maps are static and would otherwise carry arenas and players across tests in one
		// JVM.
		Arena.getTntrunArenas().clear();
		Arena.getPlayerList().clear();
		Arena.getPlayerArena().clear();
		ServerConsole.start(folder.toFile(), withMySql);
		running = true;
	}

	void restart() throws Exception {
		Bukkit.stop();
		start(true);
	}

	/** Runs console lines and returns all they printed. */
	static String run(String... lines) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines) ServerConsole.run(line);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		// What was captured is printed again so it still shows in the test log.
		stdout.print(printed);
		return printed;
	}

	static void assertPrinted(String printed, String... expected) {
		// Each expected text only has to appear somewhere, so it may be part of a longer line.
		for (String line : expected) assertTrue(printed.contains(line), () -> "missing: " + line + "\nin:\n" + printed);
	}

	static Player player(String name) {
		return Bukkit.getPlayer(name);
	}

	static Arena arena(String name) {
		return Arena.getTntrunArenas().get(name);
	}

	static int points(String name) {
		return TNTRunPlugin.getPlugin().getTntrunDB().getPoints(player(name).getUniqueId(), player(name));
	}
}
