/*
 * Each test sets up members through typed lines and checks the messages sent to both sides; rights
 * follow the rank's moderator flag, and the owner counts as a moderator.
 */
package mgroups.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mgroups.net.main.Info;

import org.junit.jupiter.api.Test;

/** Invites, removals and leaving, and the invites of players who go offline. */
class MemberTest extends ServerTest {

	@Test
	void invitedPlayerAcceptsAndJoins() throws Exception {
		String out = type("join Alice", "join Bob", "Alice: /g create Red c", "Alice: /g invite Red Bob");
		assertTrue(out.contains("[Alice] You have invited Bob to Red."), out);
		assertTrue(out.contains("[Bob] Alice has invited you to Red. Type /g accept to join."), out);
		out = type("Bob: /g accept");
		assertTrue(out.contains("[Alice] [Red] Bob has joined the group (Invite)!"), out);
		assertTrue(out.contains("[Bob] You have joined Red."), out);
		assertTrue(type("Bob: /g list").contains("[Bob] Red"));
	}

	@Test
	void inviteRules() throws Exception {
		type(RED);
		assertTrue(type("Alice: /g invite Red Alice").contains("[Alice] [Error] You can't invite yourself."));
		assertTrue(type("Alice: /g invite Red Bob").contains("[Alice] [Error] Bob is already a member of Red."));
		// Bob is a plain member, and inviting needs a moderator.
		assertTrue(type("Bob: /g invite Red Carol").contains("[Bob] [Error] You are not a moderator of Red."));
		type("Alice: /g invite Red Carol");
		// Carol still holds the first invitation, so a second one is not sent.
		assertTrue(type("Alice: /g invite Red Carol").contains("[Alice] Carol is currently handling an invitation."));
		// Bob's earlier invitation ended when he accepted it in RED, so nothing is pending for
		// him.
		assertTrue(type("Bob: /g accept").contains("[Bob] [Error] You're not being invited to any group."));
	}

	@Test
	void moderatorRemovesAMember() throws Exception {
		type(RED);
		type("Alice: /g invite Red Carol", "Carol: /g accept");
		assertTrue(type("Bob: /g remove Red Carol").contains("[Bob] [Error] You are not a moderator of Red."));
		// The flag 1 makes Mod a moderator rank, so Bob may now remove plain members.
		type("Alice: /g rank Red add Mod 1", "Alice: /g setrank Red Bob Mod");
		assertTrue(type("Bob: /g remove Red Bob").contains("[Bob] [Error] You can't remove yourself, use /g leave instead."));
		// Alice owns Red and so counts as a moderator, and only owners may remove moderators.
		assertTrue(type("Bob: /g remove Red Alice").contains("[Bob] Only owners can remove moderators from the group."));
		String out = type("Bob: /g remove Red Carol");
		assertTrue(out.contains("[Bob] You have removed Carol from Red."), out);
		assertTrue(out.contains("[Carol] Bob has removed you from Red."), out);
		// The owner may remove Bob even though he holds a moderator rank.
		assertTrue(type("Alice: /g remove Red Bob").contains("[Alice] You have removed Bob from Red."));
		assertTrue(type("Bob: /g list").contains("[Bob] You are not in any groups."));
	}

	@Test
	void plainMemberLeaves() throws Exception {
		type(RED);
		// The owner counts as a moderator and may not leave.
		assertTrue(type("Alice: /g leave Red").contains("[Alice] [Error] You're a moderator in this group."));
		String out = type("Bob: /g leave Red");
		assertTrue(out.contains("[Bob] You have left Red."), out);
		assertTrue(out.contains("[Alice] [Red] Bob has left the group."), out);
		type("Alice: /g rank Red add Mod 1", "Alice: /g invite Red Carol", "Carol: /g accept", "Alice: /g setrank Red Carol Mod");
		// Once promoted to Mod, Carol is also barred from leaving.
		assertTrue(type("Carol: /g leave Red").contains("[Carol] [Error] You're a moderator in this group."));
	}

	@Test
	void invitedPlayerWhoQuitsOrIsKickedIsDropped() throws Exception {
		type(RED);
		type("join Dave", "Alice: /g invite Red Carol");
		assertTrue(type("quit Carol").contains("[Alice] [Red] Carol has left while being invited"));
		type("Alice: /g invite Red Dave");
		String out = type("kick Dave");
		// The stub server fires the kick event and then quits the player, yet only the kick
		// message may appear.
		assertTrue(out.contains("[Alice] [Red] Dave has been kicked while being invited"), out);
		assertFalse(out.contains("Dave has left"), out);
		// Both dropped invitations leave the pending invites empty.
		assertTrue(Info.groupInvites.isEmpty());
	}
}
