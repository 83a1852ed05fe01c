// Stand-in for Bukkit's JavaPlugin: a plugin with its description, data folder plugins/<name>,
// bundled resources and the commands it declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private PluginDescriptionFile description;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** Called by the server before onEnable. */
	public final void init(PluginDescriptionFile description, File pluginsFolder) {
		this.description = description;
		this.dataFolder = new File(pluginsFolder, description.getName());
		description.getCommands().forEach((name, values) -> commands.put(name.toLowerCase(),
				new PluginCommand(name, values == null || values.get("usage") == null ? "" : String.valueOf(values.get("usage")))));
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		// Only the bare name is looked up; Bukkit also accepts the plugin:command form.
		return commands.get(name.toLowerCase());
	}

	/** Copies a bundled file into the data folder; an existing file is kept unless replace. */
	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		if (out.exists() && !replace) {
			System.out.println("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			out.getParentFile().mkdirs();
			Files.write(out.toPath(), in.readAllBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}
