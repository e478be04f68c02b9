// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
