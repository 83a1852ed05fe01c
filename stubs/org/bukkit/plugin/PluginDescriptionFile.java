// Stand-in for Bukkit's PluginDescriptionFile: name, version, main class and commands, as read
// from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands;

	public PluginDescriptionFile(String name, String version, String main) {
		this(name, version, main, new LinkedHashMap<>());
	}

	private PluginDescriptionFile(String name, String version, String main, Map<String, Map<String, Object>> commands) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.commands = commands;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		this((Map<String, Object>) new Yaml().load(stream));
	}

	@SuppressWarnings("unchecked")
	private PluginDescriptionFile(Map<String, Object> yml) {
		// A missing name, version or main becomes the text "null" here, where Bukkit rejects such
		// a plugin.yml.
		this(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")),
				yml.containsKey("commands") ? (Map<String, Map<String, Object>>) yml.get("commands") : new LinkedHashMap<>());
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
