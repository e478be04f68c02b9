package mgroups.net.main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import mgroups.net.group.Group;

import org.bukkit.entity.Player;

/**
 * Static holder for plugin-wide state. Every field is public and mutable, and the message strings
 * stay null until loadMessages has run.
 */
public class Info {
	
	// Server data
	public static List<Group> groups = new ArrayList<Group>();
	/**
	 * Holds one pending invite per player: a second put for the same player replaces the first
	 * group name. Entries are removed when the player quits or is kicked.
	 */
	public static Map<Player, String> groupInvites = new HashMap<Player, String>();				// For join/removal requests between a group and a player
	public static File dataFolder;
	public static Logger log;
	/**
	 * These initial values only apply until loadMessages overwrites them from config.yml.
	 */
	public static int MAX_RANKS = 5;	// Maximum amount of ranks that a group may have
	public static int MAX_OWNED_GROUPS = 2;								// Maximum number of groups a player can own
	public static int MAX_PLAYER_GROUPS = 2;								// Maximum amount of groups a player can be in
	public static int GROUPS_PER_PAGE = 7;
	
	// Messages, loaded from config.yml
	public static String INVALID_GROUP;
	public static String NOT_IN_GROUP;							// When a player is not in the group that is being called in a command
	public static String REMOVE_NOT_IN_GROUP;					// When a player cannot be removed from the group specified in a command as they are not in that group
	public static String REMOVE_NO;								// When a player denies a removal from a group
	public static String SET_RANK_NO;
	public static String GROUP_MESSAGE;
	public static String ERROR_MSG;
	public static String GROUP_CREATE;							// On group creation, sent to its creator
	public static String GROUP_CREATE_GLOBAL;					// On group creation, broadcast globally (aside console)
	public static String REACHED_MAX_GROUPS;					// When trying to make a group but player owns too many others
	public static String JOINED_MAX_GROUPS;						// When trying to join a group but has been in too many
	public static String NO_PERMISSION;
	public static String NOT_OWNER;
	public static String NOT_MOD;								// If the invoker does not have at least mod status
	public static String ALREADY_MEMBER;						// If a player who is already a member of a group is invited
	public static String PLAYER_SEND_INVITE;
	public static String PLAYER_GET_INVITE;
	public static String PLAYER_JOIN_GROUP;
	public static String PLAYER_DO_REMOVE;						// When a command is called to remove a player
	public static String PLAYER_GET_REMOVE;						// When a player gets removed from a group
	public static String PLAYER_LEAVE_GROUP;					// When a player gets removed automatically due to command being run on themselves
	public static String PLAYER_DISBAND_GROUP;					// When the owner of a group removes the group without having a replacement 
	public static String PLAYER_RENAME_GROUP;					// When the owner of a group renames their group
	public static String PLAYER_RANK_PLAYER;					// When a ranking is successful
	
	// Load data from the configuration file
	public static void loadMessages(Groups main) {
		dataFolder = main.getDataFolder();
		log = main.getLogger();
		MAX_RANKS = main.getConfig().getInt("max-group-ranks");
		MAX_OWNED_GROUPS = main.getConfig().getInt("max-owned-groups");
		MAX_PLAYER_GROUPS = main.getConfig().getInt("max-player-groups");
		GROUPS_PER_PAGE = main.getConfig().getInt("groups-per-page");
		ERROR_MSG =  main.getConfig().getString("error-message");
		GROUP_MESSAGE = main.getConfig().getString("group-message");
		INVALID_GROUP = main.getConfig().getString("group-invalid");
		NOT_IN_GROUP = main.getConfig().getString("not-in-group");
		REMOVE_NOT_IN_GROUP = main.getConfig().getString("remove-not-in-group");
		REMOVE_NO = main.getConfig().getString("remove-no");
		SET_RANK_NO = main.getConfig().getString("set-rank-no");
		GROUP_CREATE = main.getConfig().getString("group-create");
		GROUP_CREATE_GLOBAL = main.getConfig().getString("group-create-global");
		REACHED_MAX_GROUPS = main.getConfig().getString("reached-max-groups");
		JOINED_MAX_GROUPS = main.getConfig().getString("joined-max-groups");
		NO_PERMISSION = main.getConfig().getString("no-permission");
		NOT_OWNER = main.getConfig().getString("not-group-owner");
		NOT_MOD = main.getConfig().getString("not-group-mod");
		ALREADY_MEMBER = main.getConfig().getString("player-already-member");
		PLAYER_SEND_INVITE = main.getConfig().getString("player-send-invite");
		PLAYER_GET_INVITE = main.getConfig().getString("player-get-invite");
		PLAYER_JOIN_GROUP = main.getConfig().getString("player-accept-invite");
		PLAYER_DO_REMOVE = main.getConfig().getString("player-do-remove");
		PLAYER_GET_REMOVE = main.getConfig().getString("player-get-remove");
		PLAYER_LEAVE_GROUP = main.getConfig().getString("player-leave-group");
		PLAYER_DISBAND_GROUP = main.getConfig().getString("player-disband-group");
		PLAYER_RENAME_GROUP = main.getConfig().getString("player-rename-group");
		PLAYER_RANK_PLAYER = main.getConfig().getString("player-rank-player");
	}
}
