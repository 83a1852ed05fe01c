/*
 * Plays whole games in arena a1, with bob holding a diamond sword in slot 3 so his saved inventory
 * can be traced. The tests follow players from the join sign through the lobby, countdown and
 * sidebar to the start at the spawn with power-ups. From there they cover the falling floor,
 * elimination, the win and the arena's reset. Further tests cover the leave bed, quitting, the
 * double jump, the shop, protections for players in an arena and a server stop.
 */
package plugins.jedboii.tntrun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.jedboii.tntrun.sql.TNTRunDB;

class GameTest extends ServerTest {
	@BeforeEach
	void arenaAndSword() {
		run(ARENA);
		player("bob").getInventory().setItem(3, new ItemStack(Material.DIAMOND_SWORD));
	}

	static Material type(int x, int y, int z) {
		return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
	}

	/**
	 * Positions compare as text such as 40.50 70.00 40.50.
	 */
	static String at(String name) {
		return player(name).getLocation().toString();
	}

	static TNTRunDB db() {
		return TNTRunPlugin.getPlugin().getTntrunDB();
	}

	static int doubleJumps(String name) {
		return db().getDoubleJumps(player(name).getUniqueId(), player(name));
	}

	@Test
	void joiningPutsThePlayerInTheLobbyWithTheGameItems() {
		// Health is lowered first to show that joining heals the player to 20.
		player("bob").setHealth(3);
		String out = run("bob click 20 61 19");
		Player bob = player("bob");
		assertPrinted(out, "[bob] bob joined the game! (1/18)");
		assertEquals("40.50 70.00 40.50", at("bob"));
		assertEquals(20, bob.getHealth());
		// Joining stores the inventory in the arena under bob's name, with the sword from slot 3.
		// It gives gunpowder in slot 0 for the shop and a bed in slot 8, and moves the hand to
		// slot 4.
		assertEquals(Material.GUNPOWDER, bob.getInventory().getItem(0).getType());
		assertEquals(Material.LEGACY_BED, bob.getInventory().getItem(8).getType());
		assertNull(bob.getInventory().getItem(3));
		assertEquals(4, bob.getInventory().getHeldItemSlot());
		assertEquals(Material.DIAMOND_SWORD, arena("a1").getPlayerInv().get("bob")[3].getType());
		// One player starts no countdown; a second player sets the timer to 10 seconds.
		assertNull(arena("a1").getTimer());
		assertPrinted(run("carl click 20 61 19"), "[bob] carl joined the game! (2/18)");
		assertEquals(10, arena("a1").getTimer());
	}

	@Test
	void aJoinSignRefusesFullAndStartedArenasAndIgnoresPlayersInGame() {
		// With a limit of 1, bob fills the arena, so his second click does nothing and carl is
		// turned away. At a limit of 3, carl gets in and 200 ticks start the game before dan
		// tries.
		run("admin /tntrun set maxplayers a1 1", "bob click 20 61 19");
		assertFalse(run("bob click 20 61 19").contains("joined"));
		assertPrinted(run("carl click 20 61 19"), "[carl] Error: That arena is full!");
		run("admin /tntrun set maxplayers a1 3", "carl click 20 61 19", "tick 200", "join dan");
		assertPrinted(run("dan click 20 61 19"), "[dan] Error: That arena has already started.");
	}

	@Test
	void countdownAndSidebar() {
		run("admin /tntrun give bob 40", "bob click 20 61 19", "tick 20");
		// Alone in the lobby, the sidebar shows a fixed Timer of 30. Once carl joins, 20 ticks
		// take the 10 down to 9.
		assertPrinted(run("bob show"), "sidebar: » Timer: 30", "sidebar: » Points: 40", "sidebar:  Players: 1/18", "sidebar: » Arena: a1");
		String out = run("carl click 20 61 19", "tick 20", "bob show");
		assertPrinted(out, "[bob] The game starts in 9 seconds!", "[carl] The game starts in 9 seconds!", "sidebar: » Timer: 9s", "sidebar: » Wins: 0");
		// The remaining 180 ticks are nine seconds: the last message says 1, and then the game
		// starts.
		out = run("tick 180");
		assertPrinted(out, "[bob] The game starts in 1 seconds!", "[bob] The game has started! Run!");
		assertPrinted(run("tick 20", "bob show"), "sidebar: » YOU ARE IN-GAME");
	}

	@Test
	void theStartSendsToTheSpawnWithThePowerUps() {
		// At the start, each player moves to the spawn and is told of their power-ups. Each
		// database stock drops from 1 to 0, flight is allowed for the double jump, and a speed
		// potion replaces the lobby items.
		String out = run(STARTED);
		Player bob = player("bob");
		assertPrinted(out, "[bob] The game has started! Run!", "[carl] You have one usable double jump this game!", "[bob] You have one usable slow pot this game!");
		assertEquals("4.50 11.00 4.50", at("bob"));
		assertTrue(bob.getAllowFlight());
		assertEquals(Material.SPLASH_POTION, bob.getInventory().getItem(0).getType());
		PotionMeta speed = (PotionMeta) bob.getInventory().getItem(0).getItemMeta();
		assertEquals(PotionEffectType.SPEED, speed.getCustomEffects().get(0).getType());
		assertTrue(speed.getDisplayName().contains("Speed Potion"));
		assertNull(bob.getInventory().getItem(8));
		assertEquals(0, doubleJumps("bob"));
		assertEquals(0, db().getSpeedPots(bob.getUniqueId(), bob));
		assertEquals(0, db().getSlowPots(bob.getUniqueId(), bob));
		assertTrue(arena("a1").getHasSlowPots().contains("bob"));
	}

	@Test
	void theFloorGoesFromFiveSecondsAfterTheStart() {
		run(STARTED);
		// At 100 ticks, bob leaves his spawn block, but it is not yet removed.
		run("tick 100", "bob move 5.5 11 4.5");
		assertEquals(Material.SAND, type(4, 10, 4));
		run("tick 20", "bob move 5.5 11 4.9");
		assertEquals(Material.SAND, type(5, 10, 4));
		// With the idle counter set low, stepping off block 5,4 takes its sand and the TNT
		// beneath. It also records both blocks for the restore and resets the counter to 5.
		arena("a1").getAfkTimer().put("bob", 1);
		run("bob move 6.5 11 4.5");
		assertEquals(Material.AIR, type(5, 10, 4));
		assertEquals(Material.AIR, type(5, 9, 4));
		assertEquals(2, arena("a1").getBlockList().size());
		assertEquals(5, arena("a1").getAfkTimer().get("bob"));
	}

	@Test
	void anIdlePlayerLosesTheFloorAroundThemInAnyStartedArena() {
		run("admin /tntrun create A1");
		// a1 is put back after the waiting A1, so it comes later in the registry's order.
		Arena.getTntrunArenas().put("a1", Arena.getTntrunArenas().remove("a1"));
		run(STARTED);
		// After bob stands still on block 1,1 for 140 more ticks, the sand at 0,0 and 2,2 and the
		// TNT under him are gone, while 6,6 is left.
		run("tick 100", "bob move 1.5 11 1.5");
		assertEquals(Material.SAND, type(1, 10, 1));
		run("tick 140");
		assertEquals(Material.AIR, type(0, 10, 0));
		assertEquals(Material.AIR, type(2, 10, 2));
		assertEquals(Material.AIR, type(1, 9, 1));
		assertEquals(Material.SAND, type(6, 10, 6));
	}

	@Test
	void eliminationBeforeAndAfterTheStart() {
		// Before the start, a fall sends bob back to the lobby. Right at the start, carl's fall to
		// y -2 leaves him where he is.
		run("bob click 20 61 19", "carl click 20 61 19", "bob move 4.5 -2 4.5");
		assertEquals("40.50 70.00 40.50", at("bob"));
		run("tick 200", "carl move 4.5 -2 4.5");
		assertEquals("4.50 -2.00 4.50", at("carl"));
		// Water eliminates carl: he goes to the main lobby, gets a loss and leaves the player
		// list.
		run("fill 0 11 0 0 11 0 WATER", "tick 20");
		String out = run("carl move 0.5 11 0.5");
		assertPrinted(out, "[bob] carl was eliminated! (1/18)");
		assertEquals("30.50 70.00 30.50", at("carl"));
		assertEquals(1, db().getLosses(player("carl").getUniqueId(), player("carl")));
		assertFalse(Arena.getPlayerList().contains("carl"));
	}

	@Test
	void theLastPlayerWinsAndTheArenaIsRestored() {
		run(STARTED);
		run("tick 120", "bob move 5.5 11 4.5");
		String out = run("carl move 4.5 -1 4.5");
		// The win adds a win and 100 points and returns bob to the main lobby with flight off and
		// his sword back. The floor is restored as sand on TNT.
		assertPrinted(out, "[admin] bob won TNTRun in a1!", "[console] bob won TNTRun in a1!");
		assertEquals(1, db().getWins(player("bob").getUniqueId(), player("bob")));
		assertEquals(100, points("bob"));
		assertEquals("30.50 70.00 30.50", at("bob"));
		assertFalse(player("bob").getAllowFlight());
		assertFalse(player("carl").getAllowFlight());
		assertEquals(Material.DIAMOND_SWORD, player("bob").getInventory().getItem(3).getType());
		assertEquals(Material.SAND, type(4, 10, 4));
		assertEquals(Material.TNT, type(4, 9, 4));
		assertTrue(arena("a1").getPlayers().isEmpty());
		// The arena returns to WAITING only on a later tick.
		run("tick 20");
		assertEquals(GameState.WAITING, arena("a1").getGameState());
	}

	@Test
	void theBedLeavesBeforeTheStartOnly() {
		run("bob click 20 61 19", "carl click 20 61 19", "tick 40");
		// Using the bed during the countdown leaves the game, and the timer stops because fewer
		// than two players remain.
		String out = run("bob hold 8", "bob use");
		assertPrinted(out, "[carl] bob left the game! (1/18)", "[carl] » Timer stopped; 2 or more players is needed to start the game!");
		assertEquals("30.50 70.00 30.50", at("bob"));
		assertEquals(Material.DIAMOND_SWORD, player("bob").getInventory().getItem(3).getType());
		assertNull(arena("a1").getTimer());
		// Once the game has started, slot 8 no longer holds the bed, so carl stays in.
		run("bob click 20 61 19", "tick 220", "carl hold 8", "carl use");
		assertTrue(arena("a1").getPlayers().contains("carl"));
	}

	@Test
	void withoutSaveInventoryNothingComesBack() {
		TNTRunPlugin.getPlugin().getSettingsConfig().set("Save-Inventory", false);
		run("bob click 20 61 19", "bob hold 8", "bob use");
		assertNull(player("bob").getInventory().getItem(3));
		assertTrue(arena("a1").getPlayerInv().isEmpty());
	}

	@Test
	void quittingLeavesTheLobbyOrEliminates() {
		run("join dan", "bob click 20 61 19", "dan click 20 61 19");
		// Quitting in the lobby counts as leaving; after the start, it counts as elimination and
		// leaves bob the winner.
		assertPrinted(run("quit dan"), "[bob] dan left the game! (1/18)");
		run(STARTED);
		assertPrinted(run("tick 20", "quit carl"), "[bob] carl was eliminated! (1/18)", "[bob] bob won TNTRun in a1!");
	}

	@Test
	void aDoubleJumpBoostsOnce() {
		run(STARTED);
		// Facing yaw 90, the jump sends carl up by 1 and toward negative x by 1, then removes his
		// flight and his one double jump.
		run("carl move 4.5 11 4.5 90 0", "carl jump");
		Player carl = player("carl");
		assertFalse(carl.getAllowFlight());
		assertEquals(1, carl.getVelocity().getY());
		assertEquals(-1, carl.getVelocity().getX(), 1e-9);
		assertFalse(arena("a1").getHasDoubleJump().contains("carl"));
	}

	@Test
	void theShopSellsForPointsAndClosesOnOtherSlots() {
		run("bob click 20 61 19", "bob hold 0", "bob use");
		assertEquals("§4§nTNTRUN SHOP", player("bob").getOpenInventory().getTitle());
		assertPrinted(run("bob slot 11"), "[bob] Error: You don't have enough points to purchase this.");
		assertNull(player("bob").getOpenInventory());
		// A click event raised directly on the menu, outside an open shop, is cancelled and gives
		// nothing.
		InventoryClickEvent click = new InventoryClickEvent(player("bob"), TNTRunPlugin.getPlugin().getShopMenu().getMenu(), 15);
		Bukkit.getPluginManager().callEvent(click);
		assertTrue(click.isCancelled());
		assertEquals(1, doubleJumps("bob"));
		// With 500 points, slot 11 sells a double jump for 200, slot 13 costs 150, and slot 0 only
		// closes the menu.
		String out = run("admin /tntrun give bob 500", "bob use", "bob slot 11");
		assertPrinted(out, "[bob] You purchased a Double Jump from the shop!");
		assertEquals(300, points("bob"));
		assertEquals(2, doubleJumps("bob"));
		assertNull(player("bob").getOpenInventory());
		run("bob use", "bob slot 13", "bob use", "bob slot 0");
		assertEquals(150, points("bob"));
		assertNull(player("bob").getOpenInventory());
		assertEquals(Material.DIAMOND_BOOTS, TNTRunPlugin.getPlugin().getShopMenu().getMenu().getItem(11).getType());
	}

	@Test
	void arenaPlayersCannotBreakBuildDropHurtStarveOrUseOtherCommands() {
		// For bob in the arena, breaking, placing, dropping, damage and hunger are cancelled.
		// /tntrun is refused, while other commands pass to the server.
		run("bob click 20 61 19", "bob break 0 10 0", "bob place 0 11 0 STONE", "bob hold 0", "bob drop", "bob hurt 5", "bob hunger");
		Player bob = player("bob");
		assertEquals(Material.SAND, type(0, 10, 0));
		assertEquals(Material.AIR, type(0, 11, 0));
		assertEquals(Material.GUNPOWDER, bob.getInventory().getItem(0).getType());
		assertEquals(20, bob.getHealth());
		assertEquals(20, bob.getFoodLevel());
		assertPrinted(run("bob /tntrun"), "[bob] Error: That command is not allowed in-game.");
		assertPrinted(run("bob /msg carl hi"), "[bob] Unknown command.");
		// carl is in no arena, so the same actions take effect.
		run("carl break 0 10 0", "carl hurt 5", "carl hunger");
		assertEquals(Material.AIR, type(0, 10, 0));
		assertEquals(15, player("carl").getHealth());
		assertEquals(19, player("carl").getFoodLevel());
		// A hit right as the game starts still lands (20 to 16); a second later the same hit is
		// cancelled.
		run("carl click 20 61 19", "tick 200", "bob hurt 4");
		assertEquals(16, bob.getHealth());
		run("tick 20", "bob hurt 4");
		assertEquals(16, bob.getHealth());
	}

	@Test
	void stoppingSendsPlayersBackAndRestoresTheFloor() throws Exception {
		run(STARTED);
		run("tick 120", "bob move 5.5 11 4.5");
		Bukkit.stop();
		// Stopping already ran, so teardown must not stop the server again.
		running = false;
		assertEquals("30.50 70.00 30.50", at("bob"));
		assertFalse(player("bob").getAllowFlight());
		assertEquals(Material.DIAMOND_SWORD, player("bob").getInventory().getItem(3).getType());
		assertNull(player("bob").getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		assertEquals(Material.SAND, type(4, 10, 4));
	}
}
