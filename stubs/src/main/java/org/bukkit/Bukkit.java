// Stand-in for the Bukkit API (not served by any reachable registry): only what the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/** The online player of this name, in any case, or null. */
	public static Player getPlayer(String name) {
		return server.online.get(name.toLowerCase());
	}

	public static Player getPlayer(UUID id) {
		for (Player player : server.online.values()) {
			if (player.getUniqueId().equals(id)) return player;
		}
		return null;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	/** Sends the message to every online player and to the console. */
	public static int broadcastMessage(String message) {
		for (Player player : server.online.values()) {
			player.sendMessage(message);
		}
		server.console.sendMessage(message);
		return server.online.size();
	}

	/** Never null; the name is known for every player who ever joined this server. */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		Player player = getPlayer(id);
		return player != null ? player : new OfflinePlayer(server.userCache.getProperty(id.toString()), id);
	}
}
