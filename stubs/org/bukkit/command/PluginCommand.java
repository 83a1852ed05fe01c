// Stand-in for Bukkit's PluginCommand: a command declared in plugin.yml and run by its executor;
// when the executor returns false, the sender gets the usage with <command> replaced by the label.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name, usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor == null || executor.onCommand(sender, this, label, args)) return true;
		if (getUsage() != null && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) sender.sendMessage(line);
		}
		return false;
	}
}
