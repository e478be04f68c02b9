/*
 * Handles the /g command by matching the first argument, ignoring case, against a chain of
 * subcommand branches. Each branch checks the sender type, a permission node and the argument
 * count, then passes the parsed values to static Func helpers that do the group work and send the
 * replies. Group limits and the group map are read from Info. The sender is cast once at the top
 * into player, which stays null for the console, so each player-only branch tests sender
 * instanceof Player before using it.
 */
package mgroups.net.command;

import mgroups.net.group.Func;
import mgroups.net.main.Groups;
import mgroups.net.main.Info;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GroupCommands implements CommandExecutor {

	private Groups plugin;

	public GroupCommands(Groups p) {
		this.plugin = p;
	}

	/**
	 * Returns true once a subcommand has been handed to Func, and false for bare /g, usage,
	 * permission and parse failures, so Bukkit may also show the command's configured usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Stays null for console and command-block senders; branches that call player methods
		// guard with instanceof first.
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		// Bare /g shows page 1 of the help list, the same as /g help with no page.
		if (args.length == 0) {
			Func.sendCommands(sender, 1);
			sender.sendMessage(ChatColor.RED + "Type /g help [page] for more commands.");
			return false;
		} else if (args.length > 0) {
			String firstArg = args[0];
			// Help menu
			if (firstArg.equalsIgnoreCase("help")) {
				if (args.length == 1) {
					Func.sendCommands(sender, 1);
					sender.sendMessage(ChatColor.RED + "Type /g help [page] for more commands.");
				} else {
					int page = 1;
					// A non-numeric page such as "/g help two" ends here with an error instead of
					// falling back to page 1; the range of valid page numbers is left to
					// Func.sendCommands.
					try {
						page = Integer.parseInt(args[1]);
					} catch (Exception e) {
						Func.Error(sender, "The page must contain a number only.");
						return false;
					}
					Func.sendCommands(sender, page);
				}
				return true;

				// Create groups
			} else if (firstArg.equalsIgnoreCase("create")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.create")) {
					Func.NoPerm(player);
					return false;
				}

				// Exactly three words are required (subcommand, name, colour code), so a group
				// name cannot contain spaces.
				if (args.length != 3) {
					Func.Usage(player, "/g create [name] [chat color code]");
					return false;
				}

				// Create group here
				String groupName = args[1];
				// Only the first character of the third argument counts, so "/g create Team cx"
				// uses 'c'.
				String chatChar = args[2].substring(0, 1);

				// The joined-groups limit is checked before the owned-groups limit, so a player
				// over both sees only the joined-groups message.
				if (Func.countGroups(player) >= Info.MAX_PLAYER_GROUPS) {
					player.sendMessage(Func.repGroupLimit(Info.JOINED_MAX_GROUPS));
					return false;
				}
				if (Func.ownedGroups(player) >= Info.MAX_OWNED_GROUPS) {
					player.sendMessage(Func.repGroupLimit(Info.REACHED_MAX_GROUPS));
					return false;
				}

				// getByChar maps a legacy colour character to its ChatColor, e.g. 'c' to RED, and
				// gives null for characters that are not codes.
				ChatColor color = ChatColor.getByChar(chatChar.charAt(0));
				if (color == null) {
					Func.Error(player, "Invalid color code.");
					return false;
				}

				// The colour is stored as the ChatColor's string form, not the typed character; a
				// false return is reported as a duplicate name.
				if (!Func.createGroup(player, groupName, color.toString())) {
					Func.Error(player, "This group already exists.");
				}
				return true;

				// Chat with groups
			} else if (firstArg.equalsIgnoreCase("chat")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.chat")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length < 3) {
					Func.Usage(player, "/g chat [group] [message]");
					return false;
				}

				// Perform chat message here
				String group = args[1];
				// Every word from the third argument onward goes to Func.convertArgs to build the
				// message, so messages may contain spaces.
				String message = Func.convertArgs(2, args);

				Func.playerMessageGroup(player, group, message);

				return true;

				// Rename groups
			} else if (firstArg.equalsIgnoreCase("rename")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.rename")) {
					Func.NoPerm(player);
					return false;
				}

				// The new name must be a single word, because exactly three arguments are
				// accepted.
				if (args.length != 3) {
					Func.Usage(player, "/g rename [group] [new name]");
					return false;
				}

				// Perform renaming groups here
				String group = args[1];
				String newName = args[2];

				Func.PlayerRenameGroup(player, group, newName);

				return true;

				// Set rank to player inside the group
			} else if (firstArg.equalsIgnoreCase("setrank")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.setrank")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length != 4) {
					Func.Usage(player, "/g setrank [group] [player] [rank name]");
					return false;
				}

				String group = args[1];
				String pSet = args[2];
				String newRank = args[3];
				// Bukkit.getPlayer looks only among online players, so an offline target is
				// rejected here before Func is called.
				Player toPlayer = Bukkit.getPlayer(pSet);

				if (toPlayer == null) {
					Func.Error(player, "This player is not online.");
					return false;
				}

				Func.PlayerRankPlayer(player, toPlayer, group, newRank);

				return true;

				// Invite to player
			} else if (firstArg.equalsIgnoreCase("invite")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.invite")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length != 3) {
					Func.Usage(player, "/g invite [group] [player]");
					return false;
				}

				String group = args[1];
				String pInvite = args[2];

				// As with setrank, the invited player must be online.
				Player toPlayer = Bukkit.getPlayer(pInvite);

				if (toPlayer == null) {
					Func.Error(player, "This player is not online.");
					return false;
				}

				Func.PlayerInvite(player, toPlayer, group);

				return true;

				// Remove a player from the group
			} else if (firstArg.equalsIgnoreCase("remove")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.remove")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length != 3) {
					Func.Usage(player, "/g remove [group] [player]");
					return false;
				}

				String group = args[1];
				String pRemove = args[2];

				// The player to remove must be online; offline members cannot be removed through
				// this branch.
				Player toPlayer = Bukkit.getPlayer(pRemove);

				if (toPlayer == null) {
					Func.Error(player, "This player is not online.");
					return false;
				}

				Func.PlayerRemovePlayer(player, toPlayer, group);

				return true;

				// Show group info
			} else if (firstArg.equalsIgnoreCase("info")) {
				// Only players are checked against the permission node; the console may always
				// view group info.
				if (sender instanceof Player) {
					if (!player.hasPermission("mgroup.player.info")) {
						Func.NoPerm(player);
						return false;
					}
				}

				if (args.length != 2) {
					Func.Usage(sender, "/g info [group]");
					return false;
				}

				String group = args[1];

				// The raw sender is passed rather than player, so the console also receives the
				// output.
				Func.ShowGroupInfo(sender, group);

				return true;

				// Disband group
			} else if (firstArg.equalsIgnoreCase("disband")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.disband")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length != 2) {
					Func.Usage(player, "/g disband [group]");
					return false;
				}

				String group = args[1];

				Func.PlayerDisbandGroup(player, group);

				return true;

				// Show groups player is in
			} else if (firstArg.equalsIgnoreCase("list")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.list")) {
					Func.NoPerm(player);
					return false;
				}

				// Any words after "list" are ignored.
				Func.ShowPlayerGroups(player);

				return true;

				// List all groups
			} else if (firstArg.equalsIgnoreCase("listall")) {
				// "/g listall" alone shows page 1; otherwise exactly one more argument is parsed
				// as the page number.
				if (args.length == 1) {
					Func.DisplayGroups(sender, 1);
					return true;
				}

				if (args.length != 2) {
					Func.Usage(sender, "/g listall [page number]");
					return false;
				}

				int page = 1;
				try {
					page = Integer.parseInt(args[1]);
				} catch (Exception e) {
					Func.Error(sender, "The page must contain a number only.");
					return false;
				}

				Func.DisplayGroups(sender, page);

				return true;

				// Add / remove rank
			} else if (firstArg.equalsIgnoreCase("rank")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.rank")) {
					Func.NoPerm(player);
					return false;
				}

				// Four words are needed for both options; add additionally requires a fifth, while
				// remove ignores any extra words.
				if (args.length < 4) {
					player.sendMessage(ChatColor.GRAY + "Ranks managing:");
					Func.Usage(player, "/g rank [group] [add/remove] [rank name]");
					return false;
				}

				// Add / remove rank here
				String groupName = args[1];
				String option = args[2];
				String rankName = args[3];

				if (option.equalsIgnoreCase("add")) {

					if (args.length != 5) {
						// The usage line echoes the group and rank already typed, so only the
						// moderator flag is shown as missing.
						Func.Usage(player, "/g rank " + groupName + " add " + rankName + " [moderator(1/0)]");
						return false;
					}

					int mod = 1;
					try {
						mod = Integer.parseInt(args[4]);
					} catch (Exception e) {
						Func.Error(player, "The moderator input must contain a number only.");
						return false;
					}

					// The flag must be 0 or 1; "/g rank team add Officer 1" creates a moderator
					// rank, while 2 or -1 is rejected.
					if (mod < 0 || mod > 1) {
						Func.Error(player, "Moderator must be either 1 for true or 0 for false.");
						return false;
					}

					Func.PlayerAddRank(player, groupName, rankName, mod);

				} else if (option.equalsIgnoreCase("remove")) {

					Func.PlayerRemoveRank(player, groupName, rankName);

				} else {
					Func.Error(player, "Invalid parameter.");
					return false;
				}
				return true;

				// Player leave group
			} else if (firstArg.equalsIgnoreCase("leave")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}
				if (!player.hasPermission("mgroup.player.leave")) {
					Func.NoPerm(player);
					return false;
				}

				if (args.length != 2) {
					Func.Usage(player, "/g leave [group]");
					return false;
				}

				String group = args[1];

				Func.PlayerLeaveGroup(player, group);

				return true;

				// Player accept invite
			} else if (firstArg.equalsIgnoreCase("accept")) {
				if (!(sender instanceof Player)) {
					sender.sendMessage("Only players may perform this command.");
					return false;
				}

				// Only the player is passed; any words after "accept" are ignored.
				Func.PlayerAcceptInvite(player);

				return true;

			} else if (firstArg.equalsIgnoreCase("setowner")) {
				if (args.length != 3) {
					sender.sendMessage(ChatColor.GOLD + "Usage: " + ChatColor.AQUA + "/g setowner [group] [owner]");
					return false;
				}

				String group = args[1];
				String owner = args[2];
				// A false return from setGroupOwner is reported to the sender as a missing group.
				if (Func.setGroupOwner(player, group, owner)) {
					sender.sendMessage("Group owner changed.");
				} else {
					sender.sendMessage("Group doesn't exist.");
				}

				return true;

			} else if (firstArg.equalsIgnoreCase("save")) {
				if (sender instanceof Player) {
					// The console may always save; a player needs either the save node or op
					// status.
					if (!player.hasPermission("mgroup.op.save") && !player.isOp()) {
						Func.NoPerm(player);
						return false;
					}
				}
				Func.saveGroups();
				// The count is read from Info.groups after the save has run.
				sender.sendMessage(ChatColor.GOLD + "All " + Info.groups.size() + " groups have been saved.");
				return true;
			} else if (firstArg.equalsIgnoreCase("credits")) {
				sender.sendMessage("---------------------");
				sender.sendMessage("Credits to the author: Harlow");
				sender.sendMessage("Credits to assistant developer: QuillStudio");
			} else {
				// Any unrecognised subcommand ends here and falls through to the false return.
				Func.Error(sender, "Invalid parameter.");
			}
		}
		return false;
	}
}
