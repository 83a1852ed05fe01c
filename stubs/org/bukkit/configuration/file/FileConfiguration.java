// Stand-in for Bukkit's FileConfiguration: a configuration that is loaded from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public abstract void save(File file) throws IOException;

	public abstract void load(File file) throws IOException;
}
