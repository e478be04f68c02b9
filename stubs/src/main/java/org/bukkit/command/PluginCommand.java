// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit.command;

/** A command declared in plugin.yml; the server hands what is typed to its executor. */
public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	/** The usage that plugin.yml gives, sent when the executor returns false. */
	public String getUsage() {
		return usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
