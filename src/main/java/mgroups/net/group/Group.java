/*
 * Holds one group's state: name, owner name, chat colour string, chat toggle, a map from member
 * UUID to rank name, the list of Rank objects and a creation timestamp. Members refer to ranks
 * only by name, so the membership and moderator checks go through memberRank, which resolves that
 * name with a linear, case-sensitive scan in getRank. The owner is matched by player name while
 * other members are matched by UUID. The getters return the live map and list, so changes a caller
 * makes to them alter the group directly.
 */
package mgroups.net.group;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Group {

	private String name;
	private String owner;
	private String chatColor;
	private boolean chatOn;
	/**
	 * Keys are player UUIDs; values are rank names that are meant to match a Rank in ranks.
	 */
	private Map<UUID, String> members;
	private List<Rank> ranks;
	/**
	 * Kept as already-formatted text rather than a Date.
	 */
	private String created;

	/**
	 * Used when loading a saved group; the given map and list are stored as they are, not copied.
	 */
	public Group(String name, String owner, String created, String chatColor, boolean chatOn, Map<UUID, String> members, List<Rank> ranks) {
		this.name = name;
		this.owner = owner;
		this.chatColor = chatColor;
		this.chatOn = chatOn;
		this.members = members;
		this.ranks = ranks;
		this.created = created;
	}

	/**
	 * Creates a new group: an "Owner" moderator rank is added first and given to the owner. The
	 * owner name must resolve through Bukkit.getPlayer to an online player, because addMember
	 * reads that player's UUID.
	 */
	public Group(String name, String owner, String chatColor, boolean chatOn) {
		this.name = name;
		this.owner = owner;
		this.chatColor = chatColor;
		this.chatOn = chatOn;
		this.members = new HashMap<>();
		this.ranks = new ArrayList<>();

		// Add Owner rank
		this.addRank("Owner", true);

		// Add the owner to members
		this.addMember(Bukkit.getPlayer(owner), "Owner");

		// Set the date created
		DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy - HH:mm");
		// The pattern gives an abbreviated month, day, four-digit year and 24-hour time.
		this.created = dateFormat.format(new Date());
	}

	// --------------------------------------------
	// Methods
	// --------------------------------------------
	public Map<UUID, String> getMembers() {
		return this.members;
	}

	public void setMembers(Map<UUID, String> members) {
		this.members = members;
	}

	public void addRank(String name, boolean mod) {
		this.ranks.add(new Rank(name, mod));
	}

	public void addMember(Player player, String rank) {
		this.members.put(player.getUniqueId(), rank);
	}

	/**
	 * The rank is matched by exact name; members still holding that name afterwards get "Invalid"
	 * from memberRank.
	 */
	public boolean removeRank(String rankName) {
		if (this.getRank(rankName) == null) {
			return false;
		}
		this.getRanks().remove(this.getRank(rankName));
		return true;
	}

	public boolean removeMember(Player player) {
		if (!this.isMember(player)) {
			return false;
		}
		this.members.remove(player.getUniqueId());
		return true;
	}

	/**
	 * Together with offlineMembers this always adds up to the size of the members map, counted at
	 * call time.
	 */
	public int onlineMembers() {
		int count = 0;
		for (UUID id : this.getMembers().keySet()) {
			if (Bukkit.getPlayer(id) != null) {
				count++;
			}
		}
		return count;
	}

	public int offlineMembers() {
		int count = 0;
		for (UUID id : this.getMembers().keySet()) {
			if (Bukkit.getPlayer(id) == null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Null entries are skipped, so the result can be smaller than ranks.size().
	 */
	public int countRanks() {
		int count = 0;
		for(Rank rank : this.getRanks()) {
			if(rank == null) {
				continue;
			}
			count++;
		}
		return count;
	}
	
	/**
	 * The owner counts as a moderator whatever their stored rank; a non-member gets "Invalid",
	 * which matches no rank unless one has that exact name.
	 */
	public boolean isMod(Player player) {
		if (this.isOwner(player)) {
			return true;
		}

		String rankName = this.memberRank(player);
		Rank rank = this.getRank(rankName);
		if (rank == null) {
			return false;
		}

		if (rank.isMod()) {
			return true;
		}

		return false;
	}

	/**
	 * Same test as isMod but false for the owner, so callers can tell moderators apart from the
	 * owner.
	 */
	public boolean isModOnly(Player player) {
		if (this.isOwner(player)) {
			return false;
		}

		String rankName = this.memberRank(player);
		Rank rank = this.getRank(rankName);
		if (rank == null) {
			return false;
		}

		if (rank.isMod()) {
			return true;
		}

		return false;
	}

	public boolean isOwner(Player player) {
		// Exact, case-sensitive comparison of the stored owner name with the player's current
		// name.
		if (this.getOwner().equals(player.getName())) {
			return true;
		}

		return false;
	}

	public boolean isMember(Player player) {
		// The owner passes by name even when their UUID is absent from the members map.
		if (this.getOwner().equals(player.getName())) {
			return true;
		}

		for (UUID ID : this.members.keySet()) {
			if (ID.equals(player.getUniqueId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the player if they are not already present, so this also works as a way to add a
	 * member.
	 */
	public void setMemberRank(Player player, String rank) {
		if (this.getMembers().containsKey(player.getUniqueId())) {
			this.getMembers().remove(player.getUniqueId());
		}
		this.getMembers().put(player.getUniqueId(), rank);
	}

	/**
	 * Returns the sentinel "Invalid" both for non-members and for members whose stored rank name
	 * matches no Rank.
	 */
	public String memberRank(Player player) {
		if (!this.isMember(player)) {
			return "Invalid";
		}
		Iterator<Map.Entry<UUID, String>> it = this.getMembers().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, String> pair = it.next();
			if (pair.getKey().equals(player.getUniqueId())) {
				Rank rank = this.getRank(pair.getValue());
				if (rank == null) {
					return "Invalid";
				} else {
					return rank.getName();
				}
			}
		}

		return "Invalid";
	}

	/**
	 * Case-sensitive; if two ranks share a name, the first one in the list is returned.
	 */
	public Rank getRank(String rankName) {
		for (Rank rank : this.getRanks()) {
			if (rank.getName().equals(rankName)) {
				return rank;
			}
		}
		return null;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChatColor() {
		return this.chatColor;
	}

	public void setChatColor(String chatColor) {
		this.chatColor = chatColor;
	}

	public boolean isChatOn() {
		return this.chatOn;
	}

	public void setChatOn(boolean chatOn) {
		this.chatOn = chatOn;
	}

	public List<Rank> getRanks() {
		return ranks;
	}

	public void setRanks(List<Rank> ranks) {
		this.ranks = ranks;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

}
