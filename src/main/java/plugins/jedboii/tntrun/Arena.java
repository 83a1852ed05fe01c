package plugins.jedboii.tntrun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Suppresses deprecation warnings for the whole class, including the player-name lookups through
 * Bukkit.getPlayer(String).
 */
@SuppressWarnings("deprecation")
public class Arena {

	// Lists and Maps
	private static List<String> playerList = new ArrayList<String>(); // Players who are in game
	/**
	 * Static and shared. It maps a player name to the name of the arena that player is in; the key
	 * is removed on leave, elimination and win.
	 */
	private static Map<String, String> playerArena = new HashMap<String, String>(); // Arena of player
	/**
	 * Static registry of all arenas, keyed by arena name.
	 */
	private static Map<String, Arena> tntrunArenas = new HashMap<String, Arena>(); // Current Tntrun Arena games
	private Location mainLobby, lobby, spawn; // Main Lobby, lobby, spawn
	private String name; // Arena Name
	/**
	 * Null means no countdown is running. A positive value counts seconds to the start, zero is
	 * the start tick, and negative values count seconds since the start.
	 */
	private Integer timer; // Timer for joining arena
	private Integer awardPoints; // Points to award winner
	private Integer maxPlayers; // Max Players
	private Integer loseLevel; // Y level that you will lose at
	private List<String> hasDoubleJump = new ArrayList<String>(); // List of players who have double jump
	private List<String> hasSpeedPots = new ArrayList<String>(); // List of players who have speed pots
	private List<String> hasSlowPots = new ArrayList<String>(); // List of players who have slow pots
	/**
	 * A null timer puts a new arena in the waiting state until a second player joins.
	 */
	public Arena(String name) { // Load arena with default settings
		this.name = name;
		this.awardPoints = 100;
		this.maxPlayers = 18;
		this.loseLevel = -1;
		this.timer = null;
	}
	public Arena(String name, int awardPoints, int maxPlayers, int loseLevel) { // Load arena with the given settings
		this.name = name;
		this.awardPoints = awardPoints;
		this.maxPlayers = maxPlayers;
		this.loseLevel = loseLevel;
		this.timer = null;
	}
	/**
	 * Every sign keyed here is refreshed by updateSigns whenever it runs.
	 */
	private Map<Integer, GameSign> gameSigns = new HashMap<Integer, GameSign>();
	private GameState gameState;
	private List<String> players = new ArrayList<String>();
	/**
	 * Holds the original state of each block, keyed by location, so endGame can put the floor
	 * back.
	 */
	private Map<Location, BlockState> blockList = new HashMap<Location, BlockState>();
	/**
	 * Saved armour and inventory are stored only when Save-Inventory is on, and are keyed by
	 * player name.
	 */
	private Map<String, ItemStack[]> playerArmor = new HashMap<String, ItemStack[]>();
	private Map<String, ItemStack[]> playerInv = new HashMap<String, ItemStack[]>();
	/**
	 * Player name to AFK seconds. It is filled five seconds after the start and cleared when the
	 * game ends.
	 */
	private Map<String, Integer> afkTimer = new HashMap<String, Integer>();
	/**
	 * Maps the timer to a state. Null gives WAITING, 1 to 10 gives STARTING, and 0 or below gives
	 * STARTED. A value above 10 leaves the previous state unchanged.
	 */
	public void updateGameState() {
		if (timer == null) { // If the timer is disabled because there less than two players
			this.gameState = GameState.WAITING; // Game state is waiting for players
		} else if (timer != null) { // If there are enough players enter the below
			if (timer > 0 && timer <= 10) { // If the timer is between 1 and 10
				this.gameState = GameState.STARTING; // Game state is starting
			} else if (timer <= 0) { // If the timer is at or below zero
				this.gameState = GameState.STARTED; // Game state will be started
			}
		} 
	}
	public void updateSigns() {
		// Each GameSign redraws itself from this arena's player list and its current state.
		for (int i : this.gameSigns.keySet()) { // For each sign within the game sign
			gameSigns.get(i).updateSigns(this.players, this.gameState); // Run the sign and update it
		}
	}
	public void updateScoreboard() {
		// With no players there is no one to show a board to.
		if (this.players.size() >= 1) { // If there are more than/or 1 players
			for (String names : this.players) { // For each player in the players that are playing
	            Player p = Bukkit.getPlayer(names); // Add and get name
	            // Each player gets a fresh board every call, so nothing from an earlier call is
	            // kept.
	            Scoreboard sb = Bukkit.getScoreboardManager().getNewScoreboard(); // Generate scoreboard for player
	            Objective obj = sb.registerNewObjective("points", "dummy"); // New Objective
	            obj.setDisplaySlot(DisplaySlot.SIDEBAR); // Display on sidebar
	            obj.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.UNDERLINE + "TNTRun"); // Name of display
	            // Sidebar entries are keyed by their text. The blank lines therefore use different
	            // numbers of spaces, and the closing separator carries a trailing space, so they
	            // stay separate lines. The scores 8 down to -3 set the order from top to bottom.
	            obj.getScore(ChatColor.GRAY + "Oo------oOo------oO").setScore(8); // Separator
	            obj.getScore("      ").setScore(7); // Space
	            obj.getScore(ChatColor.DARK_RED + "» " + ChatColor.RED + "Arena: " + ChatColor.GOLD + this.name).setScore(6); // Arena
	            obj.getScore(ChatColor.DARK_RED + " " + ChatColor.RED + "Players: " + ChatColor.GOLD + this.players.size() + ChatColor.RED + "/" + ChatColor.GOLD + this.maxPlayers).setScore(5); // Players
	            obj.getScore(" " ).setScore(4); // Space
	            if (this.timer == null) { // If the Timer is null
	            	// While no countdown runs, the board shows a fixed 30 and not a live value.
	            	obj.getScore(ChatColor.DARK_RED + "» " + ChatColor.RED + "Timer: " + ChatColor.GOLD + "30").setScore(3); // No time
	            } else if (this.timer > 0) {
	            	obj.getScore(ChatColor.DARK_RED + "» " + ChatColor.RED + "Timer: " + ChatColor.GOLD + timer + "s").setScore(3); // There is a timer
	            } else if (this.timer <= 0) {
	            	obj.getScore(ChatColor.DARK_RED + "» " + ChatColor.RED + "YOU ARE IN-GAME").setScore(3); // Game is in session
	            }
	            obj.getScore("  " ).setScore(2); // Space
	            // Wins, losses and points are read from the database for each player on every
	            // refresh.
	            obj.getScore(ChatColor.DARK_RED + "» Wins: " + ChatColor.GOLD + TNTRunPlugin.getPlugin().getTntrunDB().getWins(p.getUniqueId(), p)).setScore(1); // Total wins
	            obj.getScore(ChatColor.DARK_RED + "» Losses: " + ChatColor.GOLD + TNTRunPlugin.getPlugin().getTntrunDB().getLosses(p.getUniqueId(), p)).setScore(0); // Total losses
	            obj.getScore(ChatColor.DARK_RED + "» Points: " + ChatColor.GOLD + TNTRunPlugin.getPlugin().getTntrunDB().getPoints(p.getUniqueId(), p)).setScore(-1); // Total points
	            obj.getScore("   " ).setScore(-2); // Space
	            obj.getScore(ChatColor.GRAY + "Oo------oOo------oO " ).setScore(-3); // Separator
	            p.setScoreboard(sb); // Finish up with scoreboard
			}
		}
	}
	/**
	 * Meant to run once per second. It does nothing while the timer is null.
	 */
	public void countdown() {
		if (this.timer != null) { // If the timer is not null (Therefore enough players are available)
			// The decrement comes before the checks, so a timer set to 10 first announces 9.
			timer = timer - 1; // Remove one from timer
			// Announcements go out at 30, 20 and every second from 10 down to 1. The timer keeps
			// falling below zero after the start.
			if (this.timer == 30 || this.timer == 20 || (this.timer > 0 && this.timer <= 10)) { // If the timer is at a certain amount
				for (String names : this.players) { // For each player found in players that are playing
		            Player p = Bukkit.getPlayer(names); // Add and get name
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Timer").replaceAll("#timer", timer + ""))); // Timer message
				}
				
			}
			// Fires once, on the tick the timer reaches exactly zero.
			if (this.timer == 0) { // If the timer has expired
				startGame(); // Run method startGame
			}
			// Five seconds after the start, each remaining player gets an AFK value of 5.
			if (this.timer == -5) { // Five seconds after the game has started
				for (String names : this.players) { // For each player found in players that are playing
		            Player p = Bukkit.getPlayer(names); // Add and get name
					this.afkTimer.put(p.getName(), 5); // Start the afk timer for the player
				}
			}
		}
	}
	/**
	 * The player is added to both static lookups and to this arena's list before the join message
	 * goes out. Because of that, #size already counts the joining player.
	 */
	public void joinGame(Player player) {
		playerList.add(player.getName()); // Add player to game
		playerArena.put(player.getName(), this.name); // Remember which arena the player is in
		this.players.add(player.getName()); // Add player to arena
		player.setGameMode(GameMode.SURVIVAL); // Arena gamemode is SURVIVAL
		// Requires the lobby location to be set, since it is used directly as the teleport target.
		player.teleport(this.lobby); // Teleport to the lobby
		player.setAllowFlight(false); // Disable flight
        player.setHealth(20); // Heal the player
        player.setFoodLevel(20); // You're not hungry
        player.setFallDistance(0); // Avoid death
        if (TNTRunPlugin.getPlugin().getSettingsConfig().getBoolean("Save-Inventory")) { // If save inventory is true
        	// The inventory is saved before it is cleared below. Reversing this order would save
        	// an empty inventory.
        	this.playerArmor.put(player.getName(), player.getInventory().getArmorContents()); // Save the players armor
        	this.playerInv.put(player.getName(), player.getInventory().getContents()); // Save the inventory
        } // End of save-inventory boolean
        player.getInventory().clear(); // Clear player inventory
        player.getInventory().setHeldItemSlot(4); // Set held slot
        player.updateInventory(); // Update inventory
        // Clears every effect, so none is carried into the game.
        for (PotionEffect effects : player.getActivePotionEffects()) { // For each potion effect found in the players active potion effects
            player.removePotionEffect(effects.getType()); // Remove potion effects within game
        } // End of potion effects
        for (String names : this.players) { // For each player found in players that are playing
            Player players = Bukkit.getPlayer(names); // Add and get name
    		players.sendMessage(ChatColor.translateAlternateColorCodes('&', TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Join") // Join configuration
        			.replaceAll("#player", player.getName()) // Replace #player with event player name
        			.replaceAll("#size", this.players.size() + "") // Replace #size with current size
        			.replaceAll("#maxplayers", this.maxPlayers + ""))); // Replace #maxplayers with max player size of arena
        } // End of player for loop
		// The leave bed goes in slot 8 and the shop item in slot 0. The held slot is set to 4
		// above.
		ItemStack is = new ItemStack(Material.LEGACY_BED); // Bed item
        ItemMeta im = is.getItemMeta(); // Item meta
        im.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Leave Game " + ChatColor.GRAY + "[Right-Click]"); // Bed name
        is.setItemMeta(im); // Set meta
        ItemStack ShopMenu = new ItemStack(Material.GUNPOWDER); // Gun powder
        ItemMeta sm = ShopMenu.getItemMeta(); // Meta
        sm.setDisplayName(ChatColor.RED + "TNTRUN SHOP " + ChatColor.GOLD + "[Right-Click]"); // Gun powder name
        ShopMenu.setItemMeta(sm); // Set meta
        player.getInventory().setItem(0, ShopMenu); // Shop has slot 0 position in inventory
        player.getInventory().setItem(8, is); // Bed has slot 8 position in inventory
        player.updateInventory();
        // Creates the player's database record before the wins and losses are read back below.
        TNTRunPlugin.getPlugin().getTntrunDB().createPlayer(player.getUniqueId(), player);
        System.out.println(player.getName() + " has " + TNTRunPlugin.getPlugin().getTntrunDB().getWins(player.getUniqueId(), player) + " wins!"); // Log total wins
        System.out.println(player.getName() + " has " + TNTRunPlugin.getPlugin().getTntrunDB().getLosses(player.getUniqueId(), player) + " losses!"); // Log total losses
        // Only the second join starts the countdown, at 10. Later joins do not reset a running
        // timer.
        if (this.players.size() == 2) { // If the players on the arena is 2
        	timer = 10; // Timer is 10
        } // End of 2 player phase of arena
	}
	/**
	 * Removes the player from every list first, so #size in the leave message counts only those
	 * who stay.
	 */
	public void leaveGame(Player player) {
		playerList.remove(player.getName()); // Remove player from the game
		playerArena.remove(player.getName()); // Remove player from arena
		this.players.remove(player.getName()); // Remove player from arena
		player.setGameMode(GameMode.SURVIVAL);
		// Requires the main lobby location to be set.
		player.teleport(this.mainLobby); // Teleport back to the main lobby
        player.setAllowFlight(false); // Disable flight
        player.setHealth(20); // Heal the player
        player.setFoodLevel(20); // You're not hungry
        player.setFallDistance(0); // Avoid death
        player.getInventory().clear(); // Remove the inventory from the player
        player.updateInventory(); // Update inventory
        for (PotionEffect effects : player.getActivePotionEffects()) { // For each potion effect found in the players active potion effects
            player.removePotionEffect(effects.getType()); // Remove potion effects
        }
        for (String names : this.players) { // For each player found in players that are playing
            Player players = Bukkit.getPlayer(names); // Add and get name
    		players.sendMessage(ChatColor.translateAlternateColorCodes('&',  TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Leave") // Leave configuration
        			.replaceAll("#player", player.getName()) // Replace #player with event player name
        			.replaceAll("#size", this.players.size() + "") // Replace #size with current size
        			.replaceAll("#maxplayers", this.maxPlayers + ""))); // Replace #maxplayers with max player size of arena
        } // End of player for loop
        // Scoreboard remove
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard()); // Remove the ScoreBoard from the player
        // What happens depends on the timer. If the countdown is running and fewer than two
        // players remain, it stops. If the game is running, a loss is recorded. A timer of exactly
        // 0 takes neither branch.
        if (this.timer != null) { // If the timer is not equal to null
        	if (this.timer > 0) { // If the timer is above zero
        		if (this.players.size() < 2) { // If the players on the arena is less than two
        			this.timer = null; // Disable timer
                	for (String names : this.players) { // For each player found in players that are playing
                        // Add and get name of players
                        Player players = Bukkit.getPlayer(names);
        				players.sendMessage("§f§l» §4§lTimer stopped; 2 or more players is needed to start the game!"); // Send message
        			} // End of player for loop
        		} // End of lowered player handling
        	} else if (this.timer < 0) { // If the timer is below zero and therefore a game going on
        		// Add to losses database of player
        		TNTRunPlugin.getPlugin().getTntrunDB().addLoss(player.getUniqueId(), player); // Add loss to player
        		// endGame only acts once exactly one player remains. Otherwise it does nothing.
        		endGame(); // Run method endGame
        	} // End of timer bound checking
        } // End of timer
        // Only the saved inventory depends on Save-Inventory; the item and AFK lists below are
        // cleared either way.
        if (TNTRunPlugin.getPlugin().getSettingsConfig().getBoolean("Save-Inventory")) { // If saving the inventory is true
        	// Retrieve the players armor and inventory list
        	player.getInventory().setArmorContents(this.playerArmor.get(player.getName())); // Put the players armor back into inventory
        	// Restores whatever was saved at join under this name.
        	player.getInventory().setContents(this.playerInv.get(player.getName())); // Put all the saved items back into the inventory of the player
        	player.updateInventory();
        } // End of saving inventory
        // Remove player from potential items
        if (this.hasDoubleJump.contains(player.getName())) { // If player still has latent double jump that wasn't used
            this.hasDoubleJump.remove(player.getName()); // Remove player from double jump array
        } // End of Double jump
        if (this.hasSlowPots.contains(player.getName())) { // If player still has latent slow potion that wasn't used
            this.hasSlowPots.remove(player.getName()); // Remove player from slow potion array
        } // End of slow potions
        if (this.hasSpeedPots.contains(player.getName())) { // If player still has latent speed potion that wasn't used
            this.hasSpeedPots.remove(player.getName()); // Remove player from speed potion array
        } // End of speed potions
        if (this.afkTimer.containsKey(player.getName())) { // If AFK timer still contains player
            this.afkTimer.remove(player.getName()); // Remove player from the afk timer
        }
	}
	/**
	 * Runs like leaveGame, except the countdown is not checked. A loss is always recorded, and
	 * endGame is called after every elimination.
	 */
	public void eliminatePlayer(Player player) {
		playerList.remove(player.getName()); // Remove player from the game
		playerArena.remove(player.getName()); // Remove player from arena
		this.players.remove(player.getName()); // Remove player from arena
		// The game mode and health are left as they are, unlike in leaveGame.
		player.teleport(this.mainLobby); // Teleport back to the main lobby
        player.setAllowFlight(false); // Disable flight
        player.setFallDistance(0); // Avoid death
        player.setFoodLevel(20); // You're not hungry
        for (PotionEffect effects : player.getActivePotionEffects()) { // For each potion effect found in the players active potion effects
            player.removePotionEffect(effects.getType()); // Remove potion effects
        }
        player.getInventory().clear(); // Remove the inventory from the player
        player.updateInventory(); // Update inventory
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard()); // Remove the ScoreBoard from the player
        for (String names : this.players) { // For each player found in players that are playing
            // Add and get name of players
            Player players = Bukkit.getPlayer(names);
    		players.sendMessage(ChatColor.translateAlternateColorCodes('&', TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Eliminated") // Eliminated configuration
        			.replaceAll("#player", player.getName()) // Replace #player with event player name
        			.replaceAll("#size", this.players.size() + "") // Replace #size with current size
        			.replaceAll("#maxplayers", this.maxPlayers + ""))); // Replace #maxplayers with max player size of arena
        } // End of player for loop
        // Add to losses database of player
        TNTRunPlugin.getPlugin().getTntrunDB().addLoss(player.getUniqueId(), player); // Add loss to player
        // This is called before the inventory is restored, so when one player is left, that winner
        // is handled before this eliminated player gets their items back.
        endGame(); // Run method endGame
        if (TNTRunPlugin.getPlugin().getSettingsConfig().getBoolean("Save-Inventory")) { // If saving inventory is true
        	// Retrieve the players armor and inventory list
        	player.getInventory().setArmorContents(this.playerArmor.get(player.getName())); // Put the players armor back into inventory
        	player.getInventory().setContents(this.playerInv.get(player.getName())); // Put all the saved items back into the inventory of the player
        	player.updateInventory();
        }
        // Remove player from potential items
        if (this.hasDoubleJump.contains(player.getName())) { // If player still has latent double jump that wasn't used
            this.hasDoubleJump.remove(player.getName()); // Remove player from double jump array
        } // End of Double jump
        if (this.hasSlowPots.contains(player.getName())) { // If player still has latent slow potion that wasn't used
            this.hasSlowPots.remove(player.getName()); // Remove player from slow potion array
        } // End of slow potions
        if (this.hasSpeedPots.contains(player.getName())) { // If player still has latent speed potion that wasn't used
            this.hasSpeedPots.remove(player.getName()); // Remove player from speed potion array
        } // End of speed potions
        if (this.afkTimer.containsKey(player.getName())) { // If AFK timer still contains player
            this.afkTimer.remove(player.getName()); // Remove player from the afk timer
        }
	}
	/**
	 * Runs on the tick the timer reaches 0. It teleports everyone to the spawn, which must be set,
	 * and clears their inventories before any purchased items are added.
	 */
	private void startGame() {
        for (String names : this.players) { // For each player found in players that are playing
            // Add and get name of players
            Player players = Bukkit.getPlayer(names);
            players.setFoodLevel(20); // Remove hunger
            players.teleport(this.spawn); // Teleport to spawn
            players.sendMessage(ChatColor.translateAlternateColorCodes('&', TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Start"))); // Start Message
            players.getInventory().clear(); // Clear items
            players.updateInventory();
            // If player has a double jump
            if (TNTRunPlugin.getPlugin().getTntrunDB().getDoubleJumps(players.getUniqueId(), players) >= 1) { // If the database determines that the player has more than/or 1 double jumps
            	this.hasDoubleJump.add(names); // Adds the player to the double jump list
                TNTRunPlugin.getPlugin().getTntrunDB().subtractDoubleJump(players.getUniqueId(), players, 1); // Database will remove 1 of the double jumps
            	players.sendMessage(ChatColor.GREEN + "You have one usable double jump this game!"); // Prompts the player
            	// Flight is allowed only for players with a double jump. Leaving, elimination and
            	// the win turn it off again.
            	players.setAllowFlight(true); // Enable flight
            } // End of Double jump
            if (TNTRunPlugin.getPlugin().getTntrunDB().getSpeedPots(players.getUniqueId(), players) >= 1) { // If the database determines that the player has more than/or 1 speed potion
            	// Add items speed potion
            	this.hasSpeedPots.add(names); // Adds the player to the speed pot list
            	TNTRunPlugin.getPlugin().getTntrunDB().subtractSpeedPot(players.getUniqueId(), players, 1); // Database will remove 1 of the speed potions
            	ItemStack speed = new ItemStack(Material.SPLASH_POTION);
                PotionMeta pm2 = (PotionMeta) speed.getItemMeta();
                // 3600 ticks is 180 seconds at 20 ticks per second. Amplifier 1 is level II.
                pm2.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 3600, 1), false);
                pm2.setColor(Color.AQUA);
                pm2.setDisplayName(ChatColor.RED + "" + ChatColor.UNDERLINE + "Speed Potion");
                pm2.setLore(Arrays.asList(ChatColor.GRAY + "Splash this on yourself to double your speed!", " ", ChatColor.GRAY + "NOTE: " + ChatColor.DARK_GRAY + "BE CAREFUL WHEN USING IT NEAR OTHERS!"));
                speed.setItemMeta(pm2);
            	players.getInventory().addItem(speed);
            	players.updateInventory();
            	players.sendMessage(ChatColor.GREEN + "You have one usable speed pot this game!");
            } // End of Speed Potion construction
            // Add slow pot if they have one
            if (TNTRunPlugin.getPlugin().getTntrunDB().getSlowPots(players.getUniqueId(), players) >= 1) { // If the database determines that the player has more than/or 1 slow potion
            	// Add items slow potion
            	this.hasSlowPots.add(names); // Adds the player to the slow pot list
            	TNTRunPlugin.getPlugin().getTntrunDB().subtractSlowPot(players.getUniqueId(), players, 1); // Database will remove 1 of the slow potions
            	ItemStack slowness = new ItemStack(Material.SPLASH_POTION);
                PotionMeta pm = (PotionMeta) slowness.getItemMeta();
                // This has the same duration and level as the speed potion.
                pm.addCustomEffect(new PotionEffect(PotionEffectType.SLOW, 3600, 1), false);
                pm.setColor(Color.NAVY);
                pm.setDisplayName(ChatColor.RED + "" + ChatColor.UNDERLINE + "Slowness Potion");
                pm.setLore(Arrays.asList(ChatColor.GRAY + "Splash this on someone to slow them down!", " ", ChatColor.GRAY + "NOTE: " + ChatColor.DARK_GRAY + "BE CAREFUL WHEN USING IT NEAR YOURSELF!"));
                slowness.setItemMeta(pm);
            	players.getInventory().addItem(slowness);
            	players.updateInventory();
            	players.sendMessage(ChatColor.GREEN + "You have one usable slow pot this game!");
            } // End of Slow Potions construction
        } // End of addition items
	} // End of startGame method
	/**
	 * Acts only when exactly one player remains. With zero or several players it changes nothing,
	 * and the timer and block list are kept.
	 */
	private void endGame() {
		if (this.players.size() == 1) { // If there is only one player remaining
			for ( String names : this.players) { // For each player found in players that are playing
				// The winner is removed from the static lookups here, because leaveGame and
				// eliminatePlayer never run for them.
				playerList.remove(names);
				playerArena.remove(names);
				
				Player player = Bukkit.getPlayer(names); // Player is from BukkitAPI
				player.teleport(this.mainLobby); // Send player back to the main lobby
				player.setAllowFlight(false); // Disable flight
		        player.setHealth(20); // Heal the player
		        player.setFoodLevel(20); // You're not hungry
		        player.setFallDistance(0); // Avoid death
		        player.getInventory().clear(); // Remove the inventory from the player
		        player.updateInventory(); // Update inventory
		        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard()); // Remove the ScoreBoard from the player
		        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&',TNTRunPlugin.getPlugin().getSettingsConfig().getString("Messages.Win").replaceAll("#player", player.getName()).replaceAll("#arena", this.name))); // Send win message
		        TNTRunPlugin.getPlugin().getTntrunDB().addWin(player.getUniqueId(), player); // Add win to player
		        // The winner gets this arena's awardPoints, which default to 100.
		        TNTRunPlugin.getPlugin().getTntrunDB().addPoints(player.getUniqueId(), player, this.awardPoints); // Add points to player
		        // The inventory is restored before the potion effects are removed, the reverse of
		        // the order in leaveGame. Effects are not stored in the inventory, so both ways
		        // produce the same result.
		        if (TNTRunPlugin.getPlugin().getSettingsConfig().getBoolean("Save-Inventory")) { // If saving inventory is true
		        	// Retrieve the players armor and inventory list
			        player.getInventory().setArmorContents(this.playerArmor.get(player.getName())); // Put the players armor back into inventory
			        player.getInventory().setContents(this.playerInv.get(player.getName())); // Put all the saved items back into the inventory of the player
			        player.updateInventory();
		        } // End of saving inventory
	    		for (PotionEffect e : player.getActivePotionEffects()) { // For each potion effect found in the players active potion effects
	    			player.removePotionEffect(e.getType()); // Remove potion effects
	    		} // End of potion effects
	    		// Remove player from potential items
	    		 if (this.hasDoubleJump.contains(names)) { // If player still has latent double jump that wasn't used
	    	            this.hasDoubleJump.remove(names); // Remove player from double jump array
	    	        } // End of Double jump
	    	        if (this.hasSlowPots.contains(names)) { // If player still has latent slow potion that wasn't used
	    	            this.hasSlowPots.remove(names); // Remove player from slow potion array
	    	        } // End of slow potions
	    	        if (this.hasSpeedPots.contains(names)) { // If player still has latent speed potion that wasn't used
	    	            this.hasSpeedPots.remove(names); // Remove player from speed potion array
	    	        } // End of speed potions
			} // End of player for loop
			for (Location loc : blockList.keySet()) { // For each block in Location and blocklist
				// Sets the type first and then the data, so the saved block data is applied to a
				// block of the matching type.
				loc.getBlock().setType(blockList.get(loc).getType()); // Restore it back to the item
				loc.getBlock().setBlockData(blockList.get(loc).getBlockData()); // Restore the data
			} // End of block restoration
			// A null timer returns the arena to WAITING the next time the state is updated.
			this.timer = null; // Reset the timer
			// The list is cleared after the loop has finished, so the loop above never sees it
			// change while iterating.
			this.players.clear(); // Empty the arena players
			this.blockList.clear(); // Empty the block list
			this.afkTimer.clear(); // Clear the afk timer
		} // End of only one player remaining
	}
	public static Map<String, Arena> getTntrunArenas() {
		return tntrunArenas;
	}
	public static void setTntrunArenas(Map<String, Arena> tntrunArenas) {
		Arena.tntrunArenas = tntrunArenas;
	}
	public Location getMainLobby() {
		return mainLobby;
	}
	public void setMainLobby(Location mainLobby) {
		this.mainLobby = mainLobby;
	}
	public Location getLobby() {
		return lobby;
	}
	public void setLobby(Location lobby) {
		this.lobby = lobby;
	}
	public Location getSpawn() {
		return spawn;
	}
	public void setSpawn(Location spawn) {
		this.spawn = spawn;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getTimer() {
		return timer;
	}
	public void setTimer(Integer timer) {
		this.timer = timer;
	}
	public Integer getAwardPoints() {
		return awardPoints;
	}
	public void setAwardPoints(Integer awardPoints) {
		this.awardPoints = awardPoints;
	}
	public Integer getMaxPlayers() {
		return maxPlayers;
	}
	public void setMaxPlayers(Integer maxPlayers) {
		this.maxPlayers = maxPlayers;
	}
	public Map<Integer, GameSign> getGameSigns() {
		return gameSigns;
	}
	public void setGameSigns(Map<Integer, GameSign> gameSigns) {
		this.gameSigns = gameSigns;
	}
	public GameState getGameState() {
		return gameState;
	}
	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}
	public List<String> getPlayers() {
		return players;
	}
	public void setPlayers(List<String> players) {
		this.players = players;
	}
	public static List<String> getPlayerList() {
		return playerList;
	}
	public static void setPlayerList(List<String> playerList) {
		Arena.playerList = playerList;
	}
	public static Map<String, String> getPlayerArena() {
		return playerArena;
	}
	public static void setPlayerArena(Map<String, String> playerArena) {
		Arena.playerArena = playerArena;
	}
	public Map<Location, BlockState> getBlockList() {
		return blockList;
	}
	public void setBlockList(Map<Location, BlockState> blockList) {
		this.blockList = blockList;
	}
	public Map<String, ItemStack[]> getPlayerArmor() {
		return playerArmor;
	}
	public void setPlayerArmor(Map<String, ItemStack[]> playerArmor) {
		this.playerArmor = playerArmor;
	}
	public Map<String, ItemStack[]> getPlayerInv() {
		return playerInv;
	}
	public void setPlayerInv(Map<String, ItemStack[]> playerInv) {
		this.playerInv = playerInv;
	}
	public Integer getLoseLevel() {
		return loseLevel;
	}
	public void setLoseLevel(Integer loseLevel) {
		this.loseLevel = loseLevel;
	}
	public List<String> getHasDoubleJump() {
		return hasDoubleJump;
	}
	public void setHasDoubleJump(List<String> hasDoubleJump) {
		this.hasDoubleJump = hasDoubleJump;
	}
	public List<String> getHasSpeedPots() {
		return hasSpeedPots;
	}
	public void setHasSpeedPots(List<String> hasSpeedPots) {
		this.hasSpeedPots = hasSpeedPots;
	}
	public List<String> getHasSlowPots() {
		return hasSlowPots;
	}
	public void setHasSlowPots(List<String> hasSlowPots) {
		this.hasSlowPots = hasSlowPots;
	}
	public Map<String, Integer> getAfkTimer() {
		return afkTimer;
	}
	public void setAfkTimer(Map<String, Integer> afkTimer) {
		this.afkTimer = afkTimer;
	}
}
