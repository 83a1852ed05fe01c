// Stand-in for the MySQL library plugin: the plugin named MySQL, whose one JDBC connection goes to
// MariaDB as the settings mysql.url, mysql.user and mysql.password (system properties) say.
package me.vagdedes.mysql.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

public class MySQL extends JavaPlugin {
	private static Connection connection;

	@Override
	public void onEnable() {
		connect();
	}

	@Override
	public void onDisable() {
		try {
			if (connection != null) connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void connect() {
		try {
			connection = DriverManager.getConnection(System.getProperty("mysql.url", "jdbc:mariadb://localhost:3306/tntrun"),
					System.getProperty("mysql.user", "tntrun"), System.getProperty("mysql.password", "tntrun"));
		} catch (SQLException e) {
			System.out.println("[MySQL] Could not connect: " + e.getMessage());
		}
	}

	public static Connection getConnection() {
		return connection;
	}
}
