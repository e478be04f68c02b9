package mgroups.net.listener;

import mgroups.net.group.Func;
import mgroups.net.main.Info;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Drops a player's pending invite when they go offline and notifies the group. Invites are keyed
 * by the Player object itself.
 */
public class PlayerEventListener implements Listener {

	// Check if player has quit while having an invite pending
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		if (Info.groupInvites.containsKey(player)) {
			String group = Info.groupInvites.get(player);
			Func.messageGroup(group, String.format("%s has left while being invited", player.getName()));
			Info.groupInvites.remove(player);
		}
	}
	
	// Check if player has been kicked while having an invite pending
	@EventHandler 
	public void onPlayerKick(PlayerKickEvent e) {
		Player player = e.getPlayer();
		if (Info.groupInvites.containsKey(player)) {
			String group = Info.groupInvites.get(player);
			Func.messageGroup(group, String.format("%s has been kicked while being invited", player.getName()));
			// Removing the entry here means a later quit event for the same player finds nothing
			// and sends no second message.
			Info.groupInvites.remove(player);
		}
	}
	
}
