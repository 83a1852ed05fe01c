/*
 * Runs a TNT-run minigame as a Bukkit plugin. On enable it wires up the command and event
 * listeners, makes sure the settings and arena files exist, loads arenas into the static Arena
 * map, and starts a once-per-second tick that advances every arena. saveArenas, loadArenas and
 * deleteArena all work on the shared arenasConfig and arenasFile, which checkFiles assigns, so
 * checkFiles must run before any of them. On disable, players still in arenas are sent to the main
 * lobby and reset, recorded blocks are put back, and the arenas are saved.
 */
package plugins.jedboii.tntrun;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import me.vagdedes.mysql.database.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;

import plugins.jedboii.tntrun.listeners.BlockListener;
import plugins.jedboii.tntrun.listeners.GameSignListener;
import plugins.jedboii.tntrun.listeners.PlayerCommandListener;
import plugins.jedboii.tntrun.listeners.PlayerDamageListener;
import plugins.jedboii.tntrun.listeners.PlayerDropItemListener;
import plugins.jedboii.tntrun.listeners.PlayerEliminateListener;
import plugins.jedboii.tntrun.listeners.PlayerInteractListener;
import plugins.jedboii.tntrun.listeners.PlayerJoinListener;
import plugins.jedboii.tntrun.listeners.PlayerMoveListener;
import plugins.jedboii.tntrun.shop.ShopMenu;
import plugins.jedboii.tntrun.sql.TNTRunDB;
import plugins.jedboii.tntrun.utils.AFKScheduler;

public class TNTRunPlugin extends JavaPlugin {
	
	/**
	 * Assigned by checkFiles; the config is replaced with a freshly loaded object when the file is
	 * outdated.
	 */
	private File settingsFile;
	private FileConfiguration settingsConfig;
	private File arenasFile;
	private FileConfiguration arenasConfig;
	
	/**
	 * Compared with the SETTINGS_VERSION key in settings.properties; raising it makes checkFiles
	 * set the existing file aside and write the bundled copy.
	 */
	public static Integer SETTINGS_VERSION = 2;
	
	/**
	 * Name of the arena that deleteArena() removes; it must be set before that call.
	 */
	public String deleteArena;
	
	/**
	 * Static instance set at the start of onEnable; getPlugin() returns null before that.
	 */
	private static TNTRunPlugin plugin;
	
	TNTRunDB tntrunDB;
	
	private ShopMenu shopMenu;
	
	@Override
	public void onEnable() {
		// Set first so getPlugin() already returns this instance to anything constructed or called
		// later in this method.
		setPlugin(this);
		this.getCommand("tntrun").setExecutor(new TNTRunCommand());
		Bukkit.getPluginManager().registerEvents(new GameSignListener(), this);
		Bukkit.getPluginManager().registerEvents(new BlockListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerCommandListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerDamageListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerEliminateListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerInteractListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerMoveListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerDropItemListener(), this);
		// checkFiles assigns arenasFile and arenasConfig, which loadArenas reads, so this order is
		// required.
		checkFiles();
		loadArenas();
		
		// No delay and a period of 20 ticks, which is once per second at the normal 20 ticks per
		// second; for each arena the state is updated before the signs, countdown and scoreboard.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				for(String arenaName : Arena.getTntrunArenas().keySet()) {
					Arena arena = Arena.getTntrunArenas().get(arenaName);
					arena.updateGameState();
					arena.updateSigns();
					arena.countdown();
					arena.updateScoreboard();
				}
			}
		}, 0L, 20L);
		
		// AFK function for tntrun
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new AFKScheduler(), 0L, 20L);
		
		System.out.println("TNTRUN v" + this.getDescription().getVersion() + " ENABLED!");
		
		// Set up MySQL database, and ShopMenu
		tntrunDB = new TNTRunDB();
		shopMenu = new ShopMenu();
		
		// Run the disable routine if MySQLAPI plugin not found
		if(Bukkit.getPluginManager().getPlugin("MySQL") == null) {
			System.out.print("Sorry but this plugin needs MySQLAPI to run! ( get it here https://www.spigotmc.org/resources/mysql-api.23932/ )");
			// Runs the same teardown as shutdown: players are returned, blocks restored and arenas
			// saved.
			this.onDisable();
		}
	}
	
	@Override
	public void onDisable() {
		// Each arena's remaining players are reset one by one before its recorded blocks are
		// restored.
		for(String arenaName : Arena.getTntrunArenas().keySet()) {
			Arena arena = Arena.getTntrunArenas().get(arenaName);
			for(String names : arena.getPlayers()) {
				Player p = Bukkit.getPlayer(names);
				p.teleport(arena.getMainLobby());
				p.setAllowFlight(false);
				p.getInventory().clear();
				p.updateInventory();
				
				// With Save-Inventory on, the armor and contents stored under the player's name
				// are put back after the clear.
				if(settingsConfig.getBoolean("Save-Inventory")) {
					p.getInventory().setArmorContents(arena.getPlayerArmor().get(p.getName()));
					p.getInventory().setContents(arena.getPlayerInv().get(p.getName()));
					p.updateInventory();
				}
				// A new empty scoreboard replaces the arena's scoreboard.
				p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				for(PotionEffect e : p.getActivePotionEffects()) {
					p.removePotionEffect(e.getType());
				}
			}
			
			// Each recorded location gets its saved block type first and then its block data.
			for(Location locs : arena.getBlockList().keySet()) {
				locs.getBlock().setType(arena.getBlockList().get(locs).getType());
				locs.getBlock().setBlockData(arena.getBlockList().get(locs).getBlockData());
			}
		}
		// Saving happens after the restore, so the file holds the arena settings rather than
		// in-game state.
		this.saveArenas();
	}
	
	/**
	 * Returns the plugin registered as "MySQL" cast to the API type, or null when it isn't
	 * installed or is of another type.
	 */
	public MySQL getMySqlAPI() {
		Plugin mySqlAPI = Bukkit.getPluginManager().getPlugin("MySQL");
		if(mySqlAPI instanceof MySQL) return (MySQL) mySqlAPI;
		return null;
	}
	
	/**
	 * Writes every arena under "Arenas.<name>." with one save at the end. Locations are stored as
	 * a world name and block coordinates, so fractions, yaw and pitch are lost: getBlockX floors,
	 * so 10.7 is stored as 10 and -0.5 as -1.
	 */
	public void saveArenas() {
		for(String arenaName : Arena.getTntrunArenas().keySet()) {
			Arena arena = Arena.getTntrunArenas().get(arenaName);
			String path = "Arenas." + arenaName + ".";
			if(arena.getMainLobby() != null) {
				Location loc = arena.getMainLobby();
				arenasConfig.set(path + "MainLobby.World", loc.getWorld().getName());
				arenasConfig.set(path + "MainLobby.X", loc.getBlockX());
				arenasConfig.set(path + "MainLobby.Y", loc.getBlockY());
				arenasConfig.set(path + "MainLobby.Z", loc.getBlockZ());
			}
			if(arena.getLobby() != null) {
				Location loc = arena.getLobby();
				arenasConfig.set(path + "Lobby.World", loc.getWorld().getName());
				arenasConfig.set(path + "Lobby.X", loc.getBlockX());
				arenasConfig.set(path + "Lobby.Y", loc.getBlockY());
				arenasConfig.set(path + "Lobby.Z", loc.getBlockZ());
			}
			if(arena.getSpawn() != null) {
				Location loc = arena.getSpawn();
				arenasConfig.set(path + "Spawn.World", loc.getWorld().getName());
				arenasConfig.set(path + "Spawn.X", loc.getBlockX());
				arenasConfig.set(path + "Spawn.Y", loc.getBlockY());
				arenasConfig.set(path + "Spawn.Z", loc.getBlockZ());
			}
			// Signs that are gone are dropped before the current ones are written.
			arenasConfig.set(path + "GameSigns", null);
			// Each sign is written under its map key, so keys 0 and 2 produce GameSigns.0 and
			// GameSigns.2.
			if(arena.getGameSigns() != null && !arena.getGameSigns().isEmpty()) {
				for(Integer i : arena.getGameSigns().keySet()) {
					Location loc = arena.getGameSigns().get(i).getClickSign();
					arenasConfig.set(path + "GameSigns." + i + ".World", loc.getWorld().getName());
					arenasConfig.set(path + "GameSigns." + i + ".X", loc.getBlockX());
					arenasConfig.set(path + "GameSigns." + i + ".Y", loc.getBlockY());
					arenasConfig.set(path + "GameSigns." + i + ".Z", loc.getBlockZ());
				}
			}
			// These Integer values are written only when they are non-null, so an unset value
			// leaves whatever the file already holds.
			if(arena.getAwardPoints() != null) arenasConfig.set(path + "AwardPoints", arena.getAwardPoints());
			if(arena.getMaxPlayers() != null) arenasConfig.set(path + "MaxPlayers", arena.getMaxPlayers());
			if(arena.getLoseLevel() != null) arenasConfig.set(path + "LoseLevel", arena.getLoseLevel());
		}
		try {
			arenasConfig.save(arenasFile);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void loadArenas() {
		try {
			// Reloads from disk, so entries added to arenasConfig in memory and not yet saved are
			// dropped; arenas already loaded keep their state and take only the signs.
			arenasConfig.load(arenasFile);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Without an Arenas section nothing is loaded and the in-memory arenas are left as they
		// are.
		if (arenasConfig.getConfigurationSection("Arenas") != null) {
			for(String arenaName : arenasConfig.getConfigurationSection("Arenas").getKeys(false)) {
				String path = "Arenas." + arenaName + ".";
				// getInt returns 0 for a missing key, so an arena without AwardPoints, MaxPlayers
				// or LoseLevel starts with 0.
				Arena arena = new Arena(arenaName, arenasConfig.getInt(path + "AwardPoints"), arenasConfig.getInt(path + "MaxPlayers"), arenasConfig.getInt(path + "LoseLevel"));
				
				if(arenasConfig.getConfigurationSection(path + "MainLobby") != null) {
					String path2 = path + "MainLobby.";
					// Bukkit.getWorld returns null when no world with that name is loaded, so the
					// Location is built with a null world.
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"), arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setMainLobby(loc);
				}
				if(arenasConfig.getConfigurationSection(path + "Lobby") != null) {
					String path2 = path + "Lobby.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"), arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setLobby(loc);
				}
				if(arenasConfig.getConfigurationSection(path + "Spawn") != null) {
					String path2 = path + "Spawn.";
					Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"), arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
					arena.setSpawn(loc);
				}
				if(arenasConfig.getConfigurationSection(path + "GameSigns") != null) {
					// Signs are renumbered from 0 in key order, so saved keys "3" and "7" become 0
					// and 1.
					int i = 0;
					for(String num : arenasConfig.getConfigurationSection(path + "GameSigns").getKeys(false)) {
						String path2 = path + "GameSigns."  + num + ".";
						Location loc = new Location(Bukkit.getWorld(arenasConfig.getString(path2 + "World")), arenasConfig.getInt(path2 + "X"), arenasConfig.getInt(path2 + "Y"), arenasConfig.getInt(path2 + "Z"));
						arena.getGameSigns().put(i, new GameSign(loc, arena));
						i++;
					}
				}
				if(arenasConfig.getConfigurationSection(path + "AwardPoints") != null) {
					arena.setAwardPoints(arenasConfig.getInt(path + "AwardPoints"));
				}
				if(arenasConfig.getConfigurationSection(path + "MaxPlayers") != null) {
					arena.setMaxPlayers(arenasConfig.getInt(path + "MaxPlayers"));
				}
				if(arenasConfig.getConfigurationSection(path + "LoseLevel") != null) {
					arena.setLoseLevel(arenasConfig.getInt(path + "LoseLevel"));
				}
				// An arena already loaded keeps its players, timer and removed blocks and takes
				// only the signs read again.
				Arena live = Arena.getTntrunArenas().get(arenaName);
				if(live != null) {
					// The signs are repointed at the existing arena before replacing its sign map,
					// so they don't refer to the temporary object.
					for(GameSign sign : arena.getGameSigns().values()) sign.setArena(live);
					live.setGameSigns(arena.getGameSigns());
				} else {
					Arena.getTntrunArenas().put(arenaName, arena);
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * Removes the arena named by the deleteArena field from the file, then saves and reloads it;
	 * the Arena map in memory is not touched here.
	 */
	public void deleteArena() {
		// The empty path gives the root section; nothing happens unless an Arenas section exists
		// and holds the name.
		if(arenasConfig.getConfigurationSection("").contains("Arenas") 
				&& arenasConfig.getConfigurationSection("Arenas").contains(deleteArena)) {
			// Counts the arenas in the file; when the named arena is the only one, the whole
			// section is cleared instead of one entry.
			Iterator<String> iterator = arenasConfig.getConfigurationSection("Arenas").getKeys(false).iterator();
			int count = 0;
			while (iterator.hasNext()) {
				count++;
				iterator.next();
			}
			// With three arenas, only the named entry is set to null; with one arena, the whole
			// Arenas key is cleared.
			if(count != 1) {
				arenasConfig.set("Arenas." + deleteArena, null);
				try {
					arenasConfig.save(arenasFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
				// Reloading after the save makes arenasConfig hold exactly what was written to
				// disk.
				arenasConfig.load(arenasFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
				} else {
					arenasConfig.set("Arenas", null);
					try {
						arenasConfig.save(arenasFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
					arenasConfig.load(arenasFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		} else {
			return;
		}
	}

	/**
	 * Creates each file from the bundled resource when it is missing, then loads it.
	 */
	public void checkFiles() {
		// Settings
		settingsFile = new File(this.getDataFolder(), "settings.properties");
		if(!settingsFile.exists()) saveResource("settings.properties", false);
		settingsConfig = YamlConfiguration.loadConfiguration(settingsFile);
		// A missing SETTINGS_VERSION reads as 0, so any file without the key is treated as
		// outdated. The old file is renamed first so saveResource can write a fresh copy in its
		// place, which is then read.
		if (settingsConfig.getInt("SETTINGS_VERSION", 0) != SETTINGS_VERSION) {
			moveFile(settingsFile);
			saveResource("settings.properties", false);
			settingsConfig = YamlConfiguration.loadConfiguration(settingsFile);
		}

		// Arenas
		arenasFile = new File(this.getDataFolder(), "arenas.yml");
		// arenas.yml has no version check; an existing file is loaded as it is.
		if(!arenasFile.exists()) saveResource("arenas.yml", false);
		arenasConfig = YamlConfiguration.loadConfiguration(arenasFile);
	}
	
	/**
	 * Renames the file to the first free ".outdated#n" name and returns whether the rename worked;
	 * checkFiles ignores the result.
	 */
	private boolean moveFile(File file) {
		System.out.println("[TNTRun]: Moving outdated file " + file.getName());
		
		String name = file.getName();
		File nextFile = new File(this.getDataFolder(), getNextName(name, 0));
		return file.renameTo(nextFile);
	}
	
	/**
	 * Tries n, n+1 and so on recursively until the name is free: if settings.properties.outdated#0
	 * and #1 exist, this returns settings.properties.outdated#2.
	 */
	private String getNextName(String name, int n) {
		File file = new File(this.getDataFolder(), name + ".outdated#" + n);
		if(!file.exists()) {
			return file.getName();
		}
		return getNextName(name, n + 1);
	}

	public File getSettingsFile() {
		return settingsFile;
	}

	public void setSettingsFile(File settingsFile) {
		this.settingsFile = settingsFile;
	}

	/**
	 * checkFiles may replace this object, so a reference taken earlier keeps the old settings.
	 */
	public FileConfiguration getSettingsConfig() {
		return settingsConfig;
	}

	public void setSettingsConfig(FileConfiguration settingsConfig) {
		this.settingsConfig = settingsConfig;
	}

	public File getArenasFile() {
		return arenasFile;
	}

	public void setArenasFile(File arenasFile) {
		this.arenasFile = arenasFile;
	}

	/**
	 * loadArenas and deleteArena reload this same object in place, so references to it stay
	 * current.
	 */
	public FileConfiguration getArenasConfig() {
		return arenasConfig;
	}

	public void setArenasConfig(FileConfiguration arenasConfig) {
		this.arenasConfig = arenasConfig;
	}

	public static TNTRunPlugin getPlugin() {
		return plugin;
	}

	public static void setPlugin(TNTRunPlugin plugin) {
		TNTRunPlugin.plugin = plugin;
	}

	/**
	 * Null until onEnable creates the database object.
	 */
	public TNTRunDB getTntrunDB() {
		return tntrunDB;
	}

	public void setTntrunDB(TNTRunDB tntrunDB) {
		this.tntrunDB = tntrunDB;
	}

	public ShopMenu getShopMenu() {
		return shopMenu;
	}

	public void setShopMenu(ShopMenu shopMenu) {
		this.shopMenu = shopMenu;
	}
}
