/*
 * Static helpers for a Bukkit group plugin: they print help and listing pages, find groups by name
 * in the shared Info.groups list, send chat to online members, check and apply player actions
 * (create, rename, disband, leave, invite and accept, remove, ranks) and keep groups.yml in
 * Info.dataFolder in step with memory. Pending invites live in Info.groupInvites, one group name
 * per Player. Each action changes the in-memory Group first and then calls saveGroup or
 * saveGroups, while loadGroups clears both shared collections and rebuilds them from the file.
 * Text templates from Info have their placeholders filled before '^' colour codes are translated.
 */
package mgroups.net.group;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mgroups.net.main.Info;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Func {
    
    // Help pages 1-2
    public static void sendCommands(CommandSender sender, int page) {
        // The header is printed for any page up to 2, including zero or negative pages, so page 0
        // shows a "Page 0/2" header followed by the invalid-page line, while page 3 shows only the
        // invalid-page line.
        if (page <= 2) {
            sender.sendMessage(ChatColor.GOLD + "|==========Group Commands (Page " + ChatColor.WHITE + page + "/2" + ChatColor.GOLD + ")==========|");
        }
        switch(page) {
        case 1:
            gMsg(sender, "/g create - Create a new group.");
            gMsg(sender, "/g chat - Message a group you're in.");
            gMsg(sender, "/g invite - Invite another player to your group.");
            gMsg(sender, "/g remove - Removes a player from your group.");
            gMsg(sender, "/g info - Display info about a group.");
            gMsg(sender, "/g setrank - Change a member's group rank.");
            gMsg(sender, "/g leave - Leave a group you're in.");
            break;
        case 2:
            gMsg(sender, "/g disband - Destroy your own group.");
            gMsg(sender, "/g list - Lists all the groups you're in.");
            gMsg(sender, "/g listall - Lists all the server groups.");
            gMsg(sender, "/g rename - Rename a group you own.");
            gMsg(sender, "/g rank - Manage ranks of a group you own.");
            gMsg(sender, "/g save - Save all server groups.");
            gMsg(sender, "/g credits.");
            break;
        default:
            sender.sendMessage("Invalid help page.");
            break;
        }
    }
    
    public static int countGroupPages() {
        /*
         * Returns the number of pages needed to list all server groups,
         * with Info.GROUPS_PER_PAGE groups per page. Used to decide the
         * largest valid page for the /listall command.
         */
        int pages = 0;
        int count = 0;
        // Only the final index goes through the else branch, so a full last page is not counted
        // twice: with 5 groups per page and 10 groups, index 4 closes page 1 and index 9 takes the
        // else branch with count 5, giving 2 pages.
        for (int i = 0; i < Info.groups.size(); i++) {
            count++;
            if (i+1 < Info.groups.size()) {
                if (count == Info.GROUPS_PER_PAGE) {
                    pages++;
                    count=0;
                }
            } else {
                if (count > 0) pages++;
                break;
            }
        }
        
        if (pages == 0 && Info.groups.size() > 0) pages=1;
        
        return pages;
    }
    
    public static void DisplayGroups(CommandSender sender, int page) {
        if (Info.groups.isEmpty() == true) {
            sender.sendMessage(ChatColor.DARK_GREEN + "=======" + ChatColor.YELLOW + " Active Groups (Page: 0/0, Total groups: 0)" + ChatColor.DARK_GREEN + " =======");
            sender.sendMessage(ChatColor.RED + "There are no groups in this server.");
            return;
        }
        
        int maxPages = countGroupPages();
        // Any page outside 1..maxPages falls back to the first page instead of showing an error.
        if (page > maxPages || page <= 0) page = 1;
        
        /*
         * Walks through the groups page by page to find the index
         * where the requested page starts.
         */
        int pages = 0;
        int count = 0;
        int startIndex = 0;
        // With 5 groups per page and 12 groups, asking for page 3 closes pages 1 and 2 at indexes
        // 4 and 9, then reaches the last index 11 with count 2, so startIndex is 12 - 2 = 10 and
        // indexes 10 and 11 are shown.
        for (int i = 0; i < Info.groups.size(); i++) {
            count++;
            if (count == Info.GROUPS_PER_PAGE) {
                pages++;
                if (pages == page) {
                    // A full page ends at index i, so it starts GROUPS_PER_PAGE entries earlier:
                    // page 2 with 5 per page ends at index 9 and starts at 10 - 5 = 5.
                    startIndex = i+1 - Info.GROUPS_PER_PAGE;
                    if (startIndex < 0) startIndex = 0;
                    break;
                }
                count = 0;
            } else {
                // Last group reached: the remaining groups form the final page.
                if (i+1 >= Info.groups.size()) {
                    if (count > 0) {
                        pages++;
                        if (pages == page) {
                            if (count != Info.GROUPS_PER_PAGE) {
                                startIndex = i+1 - count;
                            } else {
                                startIndex = i+1 - Info.GROUPS_PER_PAGE;
                            }
                            if(startIndex < 0) startIndex = 0;
                        }
                    }
                    break;
                }
            }
        }
        sender.sendMessage(ChatColor.DARK_GREEN + "=======" + ChatColor.YELLOW + " Active Groups (Page: " + page + "/" + maxPages + ", Total groups: " + Info.groups.size() + ")" + ChatColor.DARK_GREEN + " =======");
        // The loop stops at the page size or at the end of the list, whichever comes first, so a
        // short last page prints only the groups that exist.
        for (int i = startIndex; i < startIndex + Info.GROUPS_PER_PAGE && i < Info.groups.size(); i++) {
            if (Info.groups.get(i) == null) continue;
            Group group = Info.groups.get(i);
            sender.sendMessage(String.format("%s - %d online, %d total members",
            (ChatColor.YELLOW + group.getName() + ChatColor.AQUA), group.onlineMembers(), group.getMembers().size()));
        }
    }
    
    public static void gMsg(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.AQUA + message);
    }
    
    /**
     * The match is exact and case-sensitive and returns the first group with that name, or null
     * when none matches. Every action below relies on this null result to report an unknown group.
     */
    public static Group getGroup(String name) {
        for (Group group : Info.groups) {
            if (group.getName().equals(name)) return group;
        }
        return null;
    }
    
    /**
     * Does nothing when the name matches no group. Only online players who are members receive the
     * line, prefixed with the group's colour and the bracketed name exactly as passed in.
     */
    public static void messageGroup(String groupName, String message) {
        Group group = getGroup(groupName);
        if (group == null) return;
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (group.isMember(p)) {
                p.sendMessage(group.getChatColor() + "[" + groupName + "] " + ChatColor.RESET + message);
            }
        }
    }
    
    /**
     * Chat is refused unless the group exists and the sender is a member. Each online member gets
     * Info.GROUP_MESSAGE filled with the sender's name, group name and rank, with the text wrapped
     * in the group colour and reset afterwards.
     */
    public static void playerMessageGroup(Player player, String groupName, String message) {
        Group group = getGroup(groupName);
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        }
        
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (group.isMember(p)) {
                p.sendMessage(repPGRM(Info.GROUP_MESSAGE, player.getName(), group.getName(), group.memberRank(player), group.getChatColor() + message + ChatColor.RESET));
            }
        }
    }
    
    public static void Broadcast(String message) {
        Bukkit.broadcastMessage(tColor(message));
    }

    /**
     * Unlike the other senders here, the usage text is sent without '^' translation.
     */
    public static void Usage(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.GOLD + "Usage: " + ChatColor.GRAY + message);
    }

    public static void NoPerm(Player player) {
        player.sendMessage(tColor(Info.NO_PERMISSION));
    }

    public static void Error(CommandSender sender, String message) {
        sender.sendMessage(tColor(Info.ERROR_MSG + " " + message));
    }

    /**
     * '^' is the alternate colour character, so "^cHello" becomes red "Hello" once Bukkit
     * translates it.
     */
    public static String tColor(String str) {
        return ChatColor.translateAlternateColorCodes('^', str);
    }

    public static String tColor(char let, String str) {
        return ChatColor.translateAlternateColorCodes(let, str);
    }
    
    /**
     * Each rep helper fills placeholders before translating colours, so '^' codes inside
     * substituted values, such as a group name, are translated too. %error% is replaced last, so
     * Info.ERROR_MSG may itself carry '^' codes.
     */
    public static String repGroupLimit(String str) {
        str = str.replace("%grouplimit%", Integer.toString(Info.MAX_OWNED_GROUPS));
        str = str.replace("%p-grouplimit%", Integer.toString(Info.MAX_PLAYER_GROUPS));
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    public static String repPlayer(String str, String playerName) {
        str = str.replace("%player%", playerName);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    public static String repGroup(String str, String groupName) {
        str = str.replace("%group%", groupName);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    public static String repRank(String str, String rankName) {
        str = str.replace("%rank%", rankName);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    public static String repPG(String str, String playerName, String groupName) {
        str = str.replace("%player%", playerName);
        str = str.replace("%group%", groupName);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    public static String repPGR(String str, String playerName, String groupName, String rankName) {
        str = str.replace("%player%", playerName);
        str = str.replace("%group%", groupName);
        str = str.replace("%rank%", rankName);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }

    /**
     * The message is inserted after the player, group and rank placeholders are filled, so
     * "%player%" typed in a message stays literal. A "%error%" or '^' code in the message is still
     * processed, because the error replacement and colour translation come afterwards.
     */
    public static String repPGRM(String str, String playerName, String groupName, String rankName, String message) {
        str = str.replace("%player%", playerName);
        str = str.replace("%group%", groupName);
        str = str.replace("%rank%", rankName);
        str = str.replace("%message%", message);
        str = str.replace("%error%", Info.ERROR_MSG);
        return tColor(str);
    }
    

    /**
     * Joins all arguments with single spaces; an empty array gives "". For example {"a", "b"}
     * gives "a b".
     */
    public static String convertArgs(String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                sb.append(args[i]);
            } else {
                sb.append(" " + args[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Starts joining at startIndex, so {"rename", "x", "New", "Name"} with startIndex 2 gives "New
     * Name"; a startIndex at or past the array length gives "".
     */
    public static String convertArgs(int startIndex, String[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = startIndex; i < args.length; i++) {
            if (i == startIndex) {
                sb.append(args[i]);
            } else {
                sb.append(" " + args[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Returns false with no message when a group of exactly this name already exists. On success
     * the group is added to Info.groups and the whole file is rewritten through saveGroups before
     * the creator and the server are told.
     */
    public static boolean createGroup(Player player, String groupName, String chatColor) {
        if (getGroup(groupName) != null) return false;
        
        Group group = new Group(groupName, player.getName(), chatColor, true);
        Info.groups.add(group);
        saveGroups();
        player.sendMessage(repGroup(Info.GROUP_CREATE, groupName));
        Broadcast(repPG(Info.GROUP_CREATE_GLOBAL, player.getName(), groupName));
        // The colour string is put directly in front of the sample text so the creator sees the
        // group's chat colour.
        player.sendMessage(chatColor + "This is the chat color of this group.");
        return true;
    }
    
    /**
     * Lists every group the player belongs to, coloured by role. The moderator-only check comes
     * before the owner check, and any other member gets aqua.
     */
    public static void ShowPlayerGroups(Player player) {
        StringBuilder sb = new StringBuilder();
        player.sendMessage("Legend: " + ChatColor.RED + "MOD" + ChatColor.WHITE + " | " + ChatColor.YELLOW + "OWNER" + ChatColor.WHITE + " | " + ChatColor.AQUA + "MEMBER");
        
        int count = 0;
        for (Group group : Info.groups) {
            if (group == null) continue;
            if (group.isMember(player)) {
                // A comma follows each name except the last one; for a player in 3 groups, the
                // first two get ", ". countGroups scans all groups again on each pass.
                if (count+1 < countGroups(player)) {
                    if (group.isModOnly(player) == true) {
                        sb.append(ChatColor.RED + group.getName() + ChatColor.RESET + ", ");
                    } else if (group.isOwner(player) == true) {
                        sb.append(ChatColor.YELLOW + group.getName() + ChatColor.RESET + ", ");
                    } else {
                        sb.append(ChatColor.AQUA + group.getName() + ChatColor.RESET + ", ");
                    }
                } else {
                    if (group.isModOnly(player) == true) {
                        sb.append(ChatColor.RED + group.getName() + ChatColor.RESET);
                    } else if (group.isOwner(player) == true) {
                        sb.append(ChatColor.YELLOW + group.getName() + ChatColor.RESET);
                    } else {
                        sb.append(ChatColor.AQUA + group.getName() + ChatColor.RESET);
                    }
                }
                count++;
            }
        }
        player.sendMessage(count > 0 ? sb.toString() : "You are not in any groups.");
    }
    
    /**
     * Prints the creation value, the owner, then online and offline member names, then the rank
     * list through DisplayGroupRanks. Unknown names get Info.INVALID_GROUP.
     */
    public static void ShowGroupInfo(CommandSender sender, String groupName) {
        Group group = getGroup(groupName);
        if (group == null) {
            sender.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        }
        
        sender.sendMessage(ChatColor.BOLD + "|======" + ChatColor.RESET + ChatColor.AQUA + group.getName() + ChatColor.BOLD + "======|");
        sender.sendMessage(ChatColor.AQUA + "Created: " + ChatColor.GOLD + group.getCreated());
        sender.sendMessage(ChatColor.AQUA + "Owner: " + ChatColor.GOLD + group.getOwner());
        StringBuilder sb = new StringBuilder();
        int members = 0;
        for (UUID id : group.getMembers().keySet()) {
            // Bukkit.getPlayer(UUID) returns null for players who are not online, so this first
            // pass lists only online members.
            if (Bukkit.getPlayer(id) == null) {
                continue;
            }
            if (Bukkit.getPlayer(id) != null) {
                // Comma placement compares against group.onlineMembers(), so the last online name
                // listed has no trailing comma.
                if (members+1 < group.onlineMembers()) {
                    sb.append(Bukkit.getPlayer(id).getName()+", ");
                } else {
                    sb.append(Bukkit.getPlayer(id).getName());
                }
                members++;
            }
        }
        sender.sendMessage(members > 0 ? ChatColor.AQUA + "Online members: " + ChatColor.GOLD + sb.toString() : ChatColor.AQUA + "Online members: No online members");
        sb = new StringBuilder();
        members = 0;
        for (UUID id : group.getMembers().keySet()) {
            if (Bukkit.getOfflinePlayer(id) == null) {
                continue;
            }
            // This second pass takes only members who are not online, and places commas against
            // group.offlineMembers().
            if (Bukkit.getOfflinePlayer(id) != null && Bukkit.getPlayer(id) == null) {
                if (members+1 < group.offlineMembers()) {
                    sb.append(Bukkit.getOfflinePlayer(id).getName()+", ");
                } else {
                    sb.append(Bukkit.getOfflinePlayer(id).getName());
                }
                members++;
            }
        }
        sender.sendMessage(members > 0 ? ChatColor.AQUA + "Offline members: " + ChatColor.GOLD + sb.toString() : ChatColor.AQUA + "Offline members: No offline members");
        
        DisplayGroupRanks(sender, group);
    }
    
    public static void DisplayGroupRanks(CommandSender sender, Group group) {
        if (group == null) {
            sender.sendMessage("The given group is invalid.");
            return;
        }
        // StringBuilder to store the rank names.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        
        // Loop through each rank, and add their names to the list.
        for (Rank rank : group.getRanks()) {
            if (rank == null) continue;
            // Commas are placed by comparing the running count with the size of the rank list, so
            // "A, B, C" is printed for three ranks.
            if (count+1 < group.getRanks().size()) {
                sb.append(rank.getName()+", ");
            } else {
                sb.append(rank.getName());
            }
            count++;
        }
        // Display the ranks to the sender.
        sender.sendMessage(count > 0 ? ChatColor.AQUA + "Ranks: " + ChatColor.GOLD + sb.toString() : ChatColor.AQUA +"Ranks: This group has no ranks");
    }
    
    /**
     * Each check returns on its first failure: unknown group, not a member, not the owner, same
     * name, or a name already taken. Only the owner can rename.
     */
    public static void PlayerRenameGroup(Player player, String groupName, String newName) {
        Group group = getGroup(groupName);
        
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isOwner(player) == false) {
            player.sendMessage(repGroup(Info.NOT_OWNER, groupName));
            return;
        } else if (newName.equals(group.getName())) {
            Error(player, "The name cannot be identical to the current one.");
            return;
        } else if (getGroup(newName) != null) {
            Error(player, "This group already exists.");
            return;
        }
        
        // The group is told while it still has its old name, because messageGroup looks groups up
        // by name and could not find it after setName.
        messageGroup(groupName, String.format("Owner %s has renamed the group to: %s.", player.getName(), newName));
        player.sendMessage(repGroup(Info.PLAYER_RENAME_GROUP, groupName).replace("%newgroup%", newName));
        
        group.setName(newName);
        // saveGroups rewrites the whole file, not just this group; saveGroup keys its section by
        // the current name, so it alone would leave the old-name section in the file next to the
        // new one.
        saveGroups();
    }
    
    /**
     * Only the owner may disband. Members are told before the group is removed, because
     * messageGroup cannot reach a group that is no longer in Info.groups.
     */
    public static void PlayerDisbandGroup(Player player, String groupName) {
        Group group = getGroup(groupName);
        
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isOwner(player) == false) {
            player.sendMessage(repGroup(Info.NOT_OWNER, groupName));
            return;
        }
        
        messageGroup(groupName, String.format("Owner %s deleted the group.", player.getName()));
        player.sendMessage(repGroup(Info.PLAYER_DISBAND_GROUP, groupName));
        
        Info.groups.remove(group);
        // The full rewrite drops the disbanded group's section, which saveGroup alone would never
        // remove.
        saveGroups();
    }
    
    public static void PlayerLeaveGroup(Player player, String groupName) {
        Group group = getGroup(groupName);
        
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isMod(player) == true) {
            Error(player, "You're a moderator in this group.");
            player.sendMessage(ChatColor.AQUA + "[If you're the group owner]");
            player.sendMessage(ChatColor.RED + "Use /g leader to give leadership to someone else.");
            player.sendMessage(ChatColor.RED + "You can use /g disband to completely remove the group.");
            return;
        }
        
        group.removeMember(player);
        // saveGroup replaces the members section, so the leaver's entry is gone from the file.
        saveGroup(group);
        // The leaver is removed before this notice, so the group notice does not reach them; they
        // get Info.PLAYER_LEAVE_GROUP directly.
        messageGroup(groupName, String.format("%s has left the group.", player.getName()));
        player.sendMessage(repGroup(Info.PLAYER_LEAVE_GROUP, groupName));
    }
    
    public static void PlayerAcceptInvite(Player player) {
        if (hasInvite(player) == false) {
            Error(player, "You're not being invited to any group.");
            return;
        }
        
        // The map holds at most one group name per player, so only the latest pending invite can
        // be accepted.
        String groupName = Info.groupInvites.get(player);
        Group group = getGroup(groupName);
        if (group == null) {
            // The invite is cleared on every path past the hasInvite check, so a stale or
            // pointless invite cannot block new ones that PlayerInvite would refuse while it is
            // pending.
            removeInvite(player);
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == true) {
            removeInvite(player);
            player.sendMessage(repPG(Info.ALREADY_MEMBER, player.getName(), groupName));
            return;
        }
        
        removeInvite(player);
        // A new member joins with the rank string "Invalid" until a moderator sets one.
        group.addMember(player, "Invalid");
        saveGroup(group);
        // The member is added first, so the join notice also reaches the newcomer if online.
        messageGroup(groupName, String.format("%s has joined the group (Invite)!", player.getName()));
        player.sendMessage(repPG(Info.PLAYER_JOIN_GROUP, player.getName(), groupName));
    }
    
    /**
     * Checks run in order: self-removal, unknown group, actor not a member, actor not a moderator,
     * target not a member, then a non-owner trying to remove a moderator. Only owners can remove
     * moderators.
     */
    public static void PlayerRemovePlayer(Player player, Player toPlayer, String groupName) {
        Group group = getGroup(groupName);
        if (player.equals(toPlayer)) {
            Error(player, "You can't remove yourself, use /g leave instead.");
            return;
        } else if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isMod(player) == false) {
            player.sendMessage(repGroup(Info.NOT_MOD, groupName));
            return;
        } else if (group.isMember(toPlayer) == false) {
            player.sendMessage(repPG(Info.REMOVE_NOT_IN_GROUP, toPlayer.getName(), groupName));
            return;
        } else if (group.isOwner(player) == false && group.isMod(toPlayer) == true) {
            player.sendMessage(ChatColor.RED + "Only owners can remove moderators from the group.");
            player.sendMessage(repPG(Info.REMOVE_NO, toPlayer.getName(), groupName));
            return;
        }
        
        group.removeMember(toPlayer);
        saveGroup(group);
        messageGroup(groupName, String.format("%s has removed %s from the group.", player.getName(), toPlayer.getName()));
        player.sendMessage(repPG(Info.PLAYER_DO_REMOVE, toPlayer.getName(), groupName));
        // The removed player is told directly, because messageGroup no longer reaches them after
        // removeMember.
        toPlayer.sendMessage(repPG(Info.PLAYER_GET_REMOVE, player.getName(), groupName));
    }
    
    /**
     * Owner-only. A rank name already found by getRank or a group already holding Info.MAX_RANKS
     * ranks is refused. Passing moderator 1 makes a moderator rank; any other value makes a normal
     * rank.
     */
    public static void PlayerAddRank(Player player, String groupName, String newRank, int moderator) {
        Group group = getGroup(groupName);
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isOwner(player) == false) {
            player.sendMessage(repGroup(Info.NOT_OWNER, groupName));
            return;
        }
        
        Rank rank = group.getRank(newRank);
        if (rank != null) {
            Error(player, String.format("The rank %s already exists.", newRank));
            return;
        } else if (group.countRanks() >= Info.MAX_RANKS) {
            Error(player, String.format("A group can't have more than %d ranks.", Info.MAX_RANKS));
            return;
        }
        
        group.addRank(newRank, moderator == 1 ? true : false);
        saveGroup(group);
        player.sendMessage(ChatColor.DARK_GREEN + "You have added a new rank: " + ChatColor.GRAY + newRank + ChatColor.DARK_GREEN + ", to group: " + groupName + ".");
    }
    
    /**
     * Owner-only. Removes the rank by name once getRank finds it; members' stored rank strings are
     * not changed in this method.
     */
    public static void PlayerRemoveRank(Player player, String groupName, String rankName) {
        Group group = getGroup(groupName);
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isOwner(player) == false) {
            player.sendMessage(repGroup(Info.NOT_OWNER, groupName));
            return;
        }
        
        Rank rank = group.getRank(rankName);
        if (rank == null) {
            Error(player, String.format("The rank %s doesn't exists.", rankName));
            return;
        }
        
        group.removeRank(rankName);
        saveGroup(group);
        player.sendMessage(ChatColor.DARK_GREEN + "You have removed rank: " + ChatColor.GRAY + rankName + ChatColor.DARK_GREEN + ", from group: " + groupName + ".");
    }
    
    /**
     * Needs a moderator actor, and a non-owner may not change another moderator's rank. The target
     * may be the actor, as the check before the final message shows.
     */
    public static void PlayerRankPlayer(Player player, Player toPlayer, String groupName, String newRank) {
        Group group = getGroup(groupName);
        if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isMod(player) == false) {
            player.sendMessage(repGroup(Info.NOT_MOD, groupName));
            return;
        } else if (group.isMember(toPlayer) == false) {
            player.sendMessage(repPG(Info.REMOVE_NOT_IN_GROUP, toPlayer.getName(), groupName));
            return;
        } else if (group.isOwner(player) == false && group.isMod(toPlayer) == true) {
            player.sendMessage(ChatColor.RED + "Only owners can change moderator's ranks.");
            player.sendMessage(repPG(Info.SET_RANK_NO, toPlayer.getName(), groupName));
            return;
        }
        
        Rank rank = group.getRank(newRank);
        if (rank == null) {
            Error(player, String.format("%s is an invalid rank.", newRank));
            DisplayGroupRanks(player, group);
            return;
        } else if (group.memberRank(toPlayer).equalsIgnoreCase(newRank)) {
            Error(player, String.format("%s is already assigned to that rank.", toPlayer.getName()));
            return;
        }
        
        group.setMemberRank(toPlayer, newRank);
        saveGroup(group);
        messageGroup(groupName, String.format("%s changed %s's rank to %s.", player.getName(), toPlayer.getName(), newRank));
        // When players rank themselves, the actor message is skipped so they get only the direct
        // notice below.
        if (player.equals(toPlayer) == false) player.sendMessage(repPlayer(Info.PLAYER_RANK_PLAYER, toPlayer.getName()).replace("%newrank%", newRank));
        toPlayer.sendMessage(ChatColor.DARK_GREEN + "Your rank has been changed to: " + ChatColor.GRAY + newRank + ChatColor.DARK_GREEN + ".");
    }

    /**
     * Checks run in order and stop at the first failure: self-invite, unknown group, inviter not a
     * member, inviter not a moderator, target lacking mgroup.player.join, already a member, target
     * at Info.MAX_PLAYER_GROUPS, or a pending invite already held.
     */
    public static void PlayerInvite(Player player, Player toPlayer, String groupName) {
        Group group = getGroup(groupName);
        if (player.equals(toPlayer)) {
            Error(player, "You can't invite yourself.");
            return;
        } else if (group == null) {
            player.sendMessage(repGroup(Info.INVALID_GROUP, groupName));
            return;
        } else if (group.isMember(player) == false) {
            player.sendMessage(repGroup(Info.NOT_IN_GROUP, groupName));
            return;
        } else if (group.isMod(player) == false) {
            player.sendMessage(repGroup(Info.NOT_MOD, groupName));
            return;
        } else if (toPlayer.hasPermission("mgroup.player.join") == false) {
            player.sendMessage(ChatColor.GOLD+toPlayer.getName() + ChatColor.AQUA + " doesn't have permission to join groups.");
            return;
        } else if (group.isMember(toPlayer) == true) {
            player.sendMessage(repPG(Info.ALREADY_MEMBER, toPlayer.getName(), groupName)); return;
        } else if (countGroups(toPlayer) >= Info.MAX_PLAYER_GROUPS) {
            player.sendMessage(repGroupLimit(Info.JOINED_MAX_GROUPS));
            return;
        } else if (hasInvite(toPlayer) == true) {
            player.sendMessage(ChatColor.GOLD+toPlayer.getName()+ChatColor.AQUA+" is currently handling an invitation.");
            return;
        }
        
        addPlayerInvite(toPlayer, groupName);
        messageGroup(groupName, String.format("%s has invited %s to join the group.", player.getName(), toPlayer.getName()));
        
        player.sendMessage(repPG(Info.PLAYER_SEND_INVITE, toPlayer.getName(), groupName));
        toPlayer.sendMessage(repPG(Info.PLAYER_GET_INVITE, player.getName(), groupName));
    }
    
    public static void addPlayerInvite(Player player, String groupName) {
        // put replaces any earlier entry for this player; PlayerInvite checks hasInvite first so
        // that does not happen on that path.
        Info.groupInvites.put(player, groupName);
    }
    
    public static void removeInvite(Player player) {
        if (Info.groupInvites.containsKey(player)) {
            Info.groupInvites.remove(player);
        }
    }
    
    public static boolean hasInvite(Player player) {
        if (Info.groupInvites.containsKey(player)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The owner is stored as a name string. The group is looked up by name up to three times, and
     * only this group's section is written.
     */
    public static boolean setGroupOwner(Player player, String groupName, String owner) {
        if (getGroup(groupName) == null) return false;
        
        getGroup(groupName).setOwner(owner);
        saveGroup(getGroup(groupName));
        return true;
    }
    
    public static int countGroups(Player player) {
        int count = 0;
        for (Group group : Info.groups) {
            if (group == null) continue;
            if (group.isMember(player)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Ownership is matched by player name without case, because Group stores the owner as a name
     * rather than a UUID.
     */
    public static int ownedGroups(Player player) {
        int count = 0;
        for (Group group : Info.groups) {
            if (group == null) continue;
            if (group.getOwner().equalsIgnoreCase(player.getName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads groups.yml from disk, updates only this group's section under "groups.<name>", and
     * saves the file again. Save errors are printed, not thrown, so the caller cannot tell whether
     * the write worked.
     */
    public static void saveGroup(Group group) {
        File file = new File(Info.dataFolder, "groups.yml");
        FileConfiguration con = YamlConfiguration.loadConfiguration(file);
        
        String gName = "groups." + group.getName();
        
        // Chat color, chat flag, owner and creation time are written on every call, so a changed
        // owner is kept; members and ranks are cleared and rewritten on every call.
        if (!con.isSet(gName)) {
            con.createSection(gName);
        }
        con.set(gName + ".chatcolor", group.getChatColor());
        con.set(gName + ".chaton", group.isChatOn());
        con.set(gName + ".owner", group.getOwner());
        con.set(gName + ".created", group.getCreated());
        // A new empty section replaces the old one, so an empty list is still stored for loadGroups.
        con.createSection(gName + ".members");
        
        // Each member is written as "<uuid>: <rank string>", which loadGroups reads back with
        // UUID.fromString.
        Iterator<Map.Entry<UUID, String>> it = group.getMembers().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, String> pair = it.next();
            if (!con.isSet(gName + ".members." + pair.getKey())) {
                con.set(gName + ".members." + pair.getKey(), pair.getValue());
            }
        }
        
        con.createSection(gName + ".ranks");
        
        // Each rank becomes its own section holding a mod flag, so ranks come back in file order
        // when loaded.
        for (Rank rank : group.getRanks()) {
            if (!con.isSet(gName + ".ranks." + rank.getName())) {
                con.createSection(gName + ".ranks." + rank.getName());
                con.set(gName + ".ranks." + rank.getName() + ".mod", rank.isMod());
            }
        }
        try { con.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
    
    /**
     * Clears the whole "groups" tree and saves it first, then each saveGroup reloads and appends
     * its group, so the file is written once plus once per group. With no groups the file is left
     * with an empty tree, and sections of groups no longer in memory disappear.
     */
    public static void saveGroups() {
        File file = new File(Info.dataFolder, "groups.yml");
        FileConfiguration con = YamlConfiguration.loadConfiguration(file);
        
        con.set("groups", null);
        try { con.save(file); } catch (IOException e) { e.printStackTrace(); }
        
        for (Group group : Info.groups) {
            if (group == null) continue;
            saveGroup(group);
        }
    }
    
    /**
     * Both shared collections are cleared first, so any pending invites are lost on reload and
     * groups already in memory are replaced.
     */
    public static void loadGroups() {
        Info.groups.clear();
        Info.groupInvites.clear();
        int count = 0;
        File file = new File(Info.dataFolder, "groups.yml");
        // The config is read before the existence check, so a missing file gives an empty
        // configuration and createNewFile only leaves an empty file on disk.
        FileConfiguration con = YamlConfiguration.loadConfiguration(file);
        
        if (!file.exists()) {
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        if (!con.isSet("groups")) {
            // The section is created in memory only, so getConfigurationSection below returns a
            // section even for an empty file.
            con.createSection("groups");
        }
        
        Set<String> gNames = con.getConfigurationSection("groups").getKeys(false);
        for (String group : gNames) {
            String gCon = "groups." + group;
            String chatColor = con.getString(gCon + ".chatcolor");
            // A missing chaton key reads as false, Bukkit's default for getBoolean.
            boolean chatOn = con.getBoolean(gCon + ".chaton");
            String owner = con.getString(gCon + ".owner");
            String created = con.getString(gCon + ".created");
            
            Map<UUID, String> members = new HashMap<UUID, String>();
            // Each stored group must have a members and a ranks section; saveGroup writes both on
            // every call, even when empty.
            Set<String> newMembers = con.getConfigurationSection(gCon + ".members").getKeys(false);
            for (String member : newMembers) {
                // Member keys must be valid UUID strings, since UUID.fromString throws on anything
                // else.
                members.put(UUID.fromString(member), con.getString(gCon + ".members." + member));
            }
            
            List<Rank> ranks = new ArrayList<Rank>();
            Set<String> newRanks = con.getConfigurationSection(gCon + ".ranks").getKeys(false);
            for (String rankName : newRanks) {
                ranks.add(new Rank(rankName, con.getBoolean(gCon + ".ranks." + rankName + ".mod")));
            }
            
            Group newGroup = new Group(group, owner, created, chatColor, chatOn, members, ranks);
            Info.groups.add(newGroup);
            count++;
        }
        Info.log.info("Loaded " + count + " groups.");
    }
}
