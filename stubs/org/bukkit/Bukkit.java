// Stand-in for Bukkit's Bukkit: the one running server. It holds one world named "world", the
// online players, the operators, the plugin manager, the scheduler and the scoreboard manager.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static File folder;
	private static World world;
	private static final Map<String, Player> players = new LinkedHashMap<>();
	private static final Set<String> operators = new HashSet<>();
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;
	private static final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private static final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[console] " + ChatColor.stripColor(message));
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	private Bukkit() {
	}

	/** Starts an empty server in the folder: its world is read back from world.txt there. */
	public static void start(File serverFolder) throws IOException {
		folder = serverFolder;
		folder.mkdirs();
		world = new World("world");
		world.load(new File(folder, "world.txt"));
		players.clear();
		operators.clear();
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
	}

	/** Disables every plugin and saves the world. */
	public static void stop() throws IOException {
		pluginManager.disablePlugins();
		world.save(new File(folder, "world.txt"));
	}

	public static File getFolder() {
		return folder;
	}

	/** A player connects at the world's spawn. */
	public static Player join(String name) {
		Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public static void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName());
	}

	/**
	 * Operators are held as names here, while Bukkit's getOperators gives OfflinePlayer objects.
	 */
	public static Set<String> getOperators() {
		return operators;
	}

	public static Player getPlayer(String name) {
		// Only an exact name, ignoring case, is matched here, unlike Bukkit, whose getPlayer also
		// returns an online player whose name merely starts with the given text.
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public static int broadcastMessage(String message) {
		for (Player player : players.values()) player.sendMessage(message);
		console.sendMessage(message);
		return players.size();
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	/** Runs a command line without its "/"; an unknown command is answered as the server does. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		for (Plugin plugin : pluginManager.getPlugins()) {
			PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
			if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	public static World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(owner, size, title);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}
}
