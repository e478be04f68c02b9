// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

	private final boolean op;

	public Player(String name, UUID id, boolean op) {
		super(name, id);
		this.op = op;
	}

	public boolean isOp() {
		return op;
	}

	/** Follows the defaults that plugin.yml gives the permission. */
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().hasPermission(permission, op);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(getName(), message);
	}
}
