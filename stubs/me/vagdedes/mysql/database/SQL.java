// Stand-in for the MySQL library's SQL helpers, run on MySQL's connection. Table and column names
// come from the calling code; values are bound as parameters.
package me.vagdedes.mysql.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQL {

	public static boolean tableExists(String table) {
		try (ResultSet tables = MySQL.getConnection().getMetaData().getTables(MySQL.getConnection().getCatalog(), null, table, new String[] { "TABLE" })) {
			return tables.next();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Columns are comma-separated entries: a name, an optional type word STRING (text) or INT, and
	 * an optional default. STRING makes a text column, anything else an INT. Defaults are not
	 * applied: rows are inserted with every column given.
	 */
	public static void createTable(String table, String columns) {
		List<String> definitions = new ArrayList<>();
		for (String entry : columns.split(",")) {
			String[] words = entry.trim().split("\\s+");
			definitions.add(words[0] + (words.length > 1 && words[1].equalsIgnoreCase("STRING") ? " TEXT" : " INT"));
		}
		update("CREATE TABLE IF NOT EXISTS " + table + " (" + String.join(", ", definitions) + ")");
	}

	public static boolean exists(String column, Object data, String table) {
		return query("SELECT 1 FROM " + table + " WHERE " + column + " = ?", data) != null;
	}

	public static Object get(String selected, String column, String operation, Object data, String table) {
		return query("SELECT " + selected + " FROM " + table + " WHERE " + column + " " + operation + " ?", data);
	}

	public static void set(String selected, Object object, String column, String operation, Object data, String table) {
		update("UPDATE " + table + " SET " + selected + " = ? WHERE " + column + " " + operation + " ?", object, data);
	}

	/** The first column of the first row, or null when there is no row. */
	private static Object query(String sql, Object data) {
		try (PreparedStatement statement = MySQL.getConnection().prepareStatement(sql)) {
			statement.setObject(1, data);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getObject(1) : null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void update(String sql, Object... values) {
		try (PreparedStatement statement = MySQL.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
