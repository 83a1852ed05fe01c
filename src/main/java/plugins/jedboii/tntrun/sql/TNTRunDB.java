/*
 * Keeps per-player data in two tables keyed by the player's UUID string: statistics (wins, losses,
 * points) and powerups (double jumps, slow and speed potions). The containsPlayer methods create
 * their table when it is absent before checking for a row, and the createPlayer methods use them
 * so a row is inserted only when none exists. Getters return 0 for a player without a row. Each
 * add or subtract method reads the current value through the matching getter, changes it in Java
 * and writes the result back, and does nothing when the row is absent.
 */
package plugins.jedboii.tntrun.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import me.vagdedes.mysql.database.MySQL;
import me.vagdedes.mysql.database.SQL;

import org.bukkit.entity.Player;

public class TNTRunDB {

	/**
	 * Synchronized, so two callers cannot both see a closed connection and connect at once; it
	 * connects only when there is no connection or it is closed. An SQLException is printed and
	 * not rethrown.
	 */
	public synchronized void openConnection() {
			try {
				if(MySQL.getConnection() == null || MySQL.getConnection().isClosed()) {
					MySQL.connect();
					System.out.println("MYSQL CONNECTED");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}
	
	public boolean containsPlayer(UUID uuid) {
		if(!SQL.tableExists("statistics")) {
			SQL.createTable("statistics", "UUID STRING 00000000-0000-4000-8000-000000000000, User STRING SamplePlayer, Wins INT (0), Losses INT (0), Points (100)" );
		}
		if(SQL.exists("UUID", uuid.toString(), "statistics")) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean containsPlayer2(UUID uuid) {
		if(!SQL.tableExists("powerups")) {
			SQL.createTable("powerups", "UUID STRING 00000000-0000-4000-8000-000000000000, User STRING SamplePlayer, DoubleJumps INT (1), SlowPots INT (1), SpeedPots (1)" );
		}
		if(SQL.exists("UUID", uuid.toString(), "powerups")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Returns early when a statistics row exists, so a second call for the same UUID inserts
	 * nothing.
	 */
	public void createPlayer(UUID uuid, Player player) {
		if(containsPlayer(uuid)) {
			return;
		}
		// insertRow binds the same string "0" to Wins, Losses and Points.
		insertRow("INSERT INTO statistics (UUID, User, Wins, Losses, Points) VALUES (?, ?, ?, ?, ?)", uuid.toString(), player.getName(), "0");
	}
	
	public void createPlayer2(UUID uuid, Player player) {
		if(containsPlayer2(uuid)) {
			return;
		}
		// DoubleJumps, SlowPots and SpeedPots all start at the single string "1".
		insertRow("INSERT INTO powerups (UUID, User, DoubleJumps, SlowPots, SpeedPots) VALUES (?, ?, ?, ?, ?)", uuid.toString(), player.getName(), "1");
	}
	
	/**
	 * Binds uuid and name to placeholders 1 and 2 and value to placeholders 3 to 5, so the SQL
	 * passed in needs exactly five. The statement is closed by try-with-resources, and an
	 * SQLException is printed, so the caller cannot tell whether the row was written.
	 */
	private void insertRow(String sql, String uuid, String name, String value) {
		openConnection();
		try (PreparedStatement statement = MySQL.getConnection().prepareStatement(sql)) {
			statement.setString(1, uuid);
			statement.setString(2, name);
			for(int i = 3; i <= 5; i++) {
				statement.setString(i, value);
			}
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public Integer getDoubleJumps(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return 0;
		}
		// The Object from SQL.get is cast to Integer, so a value of another type throws
		// ClassCastException here.
		return (Integer) SQL.get("DoubleJumps", "UUID", "=", uuid.toString(), "powerups");
	}
	
	public Integer getSlowPots(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return 0;
		}
		return (Integer) SQL.get("SlowPots", "UUID", "=", uuid.toString(), "powerups");
	}
	
	public Integer getSpeedPots(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return 0;
		}
		return (Integer) SQL.get("SpeedPots", "UUID", "=", uuid.toString(), "powerups");
	}
	
	public Integer getWins(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return 0;
		}
		return (Integer) SQL.get("Wins", "UUID", "=", uuid.toString(), "statistics");
	}
	
	public Integer getLosses(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return 0;
		}
		return (Integer) SQL.get("Losses", "UUID", "=", uuid.toString(), "statistics");
	}
	
	public void addWin(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return;
		}
		// With Wins at 4, getWins reads 4 and this stores 5.
		SQL.set("Wins", getWins(uuid, player) + 1, "UUID", "=", uuid.toString(), "statistics");
		System.out.println("MYSQL ADDED A WIN FOR " + player.getName());
	}
	
	public void addLoss(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return;
		}
		SQL.set("Losses", getLosses(uuid, player) + 1, "UUID", "=", uuid.toString(), "statistics");
		System.out.println("MYSQL ADDED A LOSS FOR " + player.getName());
	}
	
	public Integer getPoints(UUID uuid, Player player) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return 0;
		}
		return (Integer) SQL.get("Points", "UUID", "=", uuid.toString(), "statistics");
	}
	
	public void addPoints(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return;
		}
		// amount is applied as given, so a negative amount lowers the total; 100 points plus 25
		// stores 125.
		SQL.set("Points", getPoints(uuid, player) + amount, "UUID", "=", uuid.toString(), "statistics");
		System.out.println("MYSQL ADDED " + amount + " POINTS FOR " + player.getName());
	}
	
	public void subtractPoints(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "statistics")) {
			return;
		}
		// No lower bound is applied: 10 points minus 25 stores -15.
		SQL.set("Points", getPoints(uuid, player) - amount, "UUID", "=", uuid.toString(), "statistics");
		System.out.println("MYSQL SUBTRACTED " + amount + " POINTS FOR " + player.getName());
	}
	
	public void addDoubleJump(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		SQL.set("DoubleJumps", getDoubleJumps(uuid, player) + amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
	public void subtractDoubleJump(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		// Like the points methods, this stores the getter's value minus amount with no floor.
		SQL.set("DoubleJumps", getDoubleJumps(uuid, player) - amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
	public void addSlowPot(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		SQL.set("SlowPots", getSlowPots(uuid, player) + amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
	public void subtractSlowPot(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		SQL.set("SlowPots", getSlowPots(uuid, player) - amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
	public void addSpeedPot(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		SQL.set("SpeedPots", getSpeedPots(uuid, player) + amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
	public void subtractSpeedPot(UUID uuid, Player player, int amount) {
		if(!SQL.exists("UUID", uuid.toString(), "powerups")) {
			return;
		}
		SQL.set("SpeedPots", getSpeedPots(uuid, player) - amount, "UUID", "=", uuid.toString(), "powerups");
	}
	
}
